/*
 * Draws a component made of fixed-capacity text items, plus an optional wrapped text box inside an
 * optional frame. allocateItems must run first to size the parallel item arrays; the add methods
 * then fill slots in order and drop items once full. paintItems draws the frame or clip area, then
 * the text box between drawFrame and drawOverlay, then each item. releaseImages and release both
 * drop the frame and overlay images, but only releaseImages passes their slot pairs to
 * Settings.freeImage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Hud extends Component {
	private int itemCapacity;
	private boolean enabled;
	private int itemCount;
	/**
	 * Parallel arrays indexed by item slot; a width or height of 0 means no centring on that axis.
	 */
	private int[][] itemPositions;
	private int[] itemWidths;
	private int[] itemHeights;
	/**
	 * Frame set selected before each item is drawn.
	 */
	private int[] itemSlots;
	private String[] itemTexts;
	protected boolean showFrame;
	protected boolean needsRedraw;
	protected int frameX;
	protected int frameY;
	protected int frameWidth;
	protected int frameHeight;
	protected int textX;
	protected int textY;
	protected int textWidth;
	protected int textHeight;
	protected TextBox textBox;
	protected int pageId;
	private int lineCount;
	private int linesPerPage;
	private int scrollOffset;
	protected int baseX;
	protected int baseY;
	/**
	 * Slot pair handed to Settings.freeImage for frameImage, and -1 once released; slotC and slotD
	 * play the same role for overlayImage.
	 */
	private int slotA;
	private int slotB;
	protected Bitmap frameImage;
	protected boolean visible;
	protected boolean focused;
	protected boolean scrolling;
	protected int selectedIndex;
	protected int topIndex;
	protected int screenWidth;
	protected int screenHeight;
	protected int offsetX;
	protected int offsetY;
	protected int slotC;
	protected int slotD;
	protected Bitmap overlayImage;
	protected int stateCode;
	
	public Hud() {
		itemCapacity = 0;
		itemCount = 0;
		showFrame = false;
		needsRedraw = false;
		visible = false;
		focused = false;
		scrolling = false;
		selectedIndex = 0;
		topIndex = 0;
		screenWidth = 300;
		screenHeight = 240;
		offsetX = 0;
		offsetY = 0;
		enabled = true;
		stateCode = 0;
		pageId = 0;
	}
	
	/**
	 * Discards any earlier items; every add method checks against this capacity.
	 */
	public void allocateItems(int capacity) {
		itemCapacity = capacity;
		itemPositions = new int[itemCapacity][2];
		itemTexts = new String[itemCapacity];
		itemWidths = new int[itemCapacity];
		itemHeights = new int[itemCapacity];
		itemSlots = new int[itemCapacity];
		int i = 0;
		while (i < itemCapacity) {
			itemWidths[i] = 0;
			itemHeights[i] = 0;
			itemSlots[i] = 0;
			i++;
		}
		itemCount = 0;
	}
	
	public void addItem(int id, int x, int y) {
		if (itemCount < itemCapacity) {
			itemTexts[itemCount] = GameManager.strings.get(id);
			itemPositions[itemCount][0] = x;
			itemPositions[itemCount][1] = y;
			itemCount++;
		}
	}
	
	public void addTextItem(String text, int x, int y) {
		if (itemCount < itemCapacity) {
			itemTexts[itemCount] = text;
			itemPositions[itemCount][0] = x;
			itemPositions[itemCount][1] = y;
			itemCount++;
		}
	}
	
	public void setTitle(int id, int x, int y, int width) {
		if (itemCount < itemCapacity) {
			// The width is written at itemCount before addItem fills and advances that same slot,
			// so this order is needed.
			itemWidths[itemCount] = width;
			addItem(id, x, y);
		}
	}
	
	public void addTextItemWithWidth(String text, int x, int y, int width) {
		if (itemCount < itemCapacity) {
			itemWidths[itemCount] = width;
			addTextItem(text, x, y);
		}
	}
	
	public void setCaption(int id, int x, int y, int width, int height) {
		if (itemCount < itemCapacity) {
			// Height goes in first; setTitle then stores the width and the text in the same slot.
			itemHeights[itemCount] = height;
			setTitle(id, x, y, width);
		}
	}
	
	public void setItemSlot(int index, int slot) {
		// Unlike setText, this has no capacity check, so index must be below the capacity.
		itemSlots[index] = slot;
	}
	
	public void setText(int index, String text) {
		if (index < itemCapacity)
			itemTexts[index] = text;
	}
	
	public void setItemBox(int index, String text, int x, int y, int width) {
		setText(index, text);
		if (index < itemCapacity) {
			itemPositions[index][0] = x;
			itemPositions[index][1] = y;
			itemWidths[index] = width;
		}
	}
	
	public void placeTextBox(int index, String text, int x, int y, int width, int height) {
		setItemBox(index, text, x, y, width);
		if (index < itemCapacity)
			itemHeights[index] = height;
	}
	
	public void setText(String text, int x, int y, int width, int height) {
		textX = x;
		textY = y;
		textWidth = width;
		textHeight = height;
		baseX = x;
		baseY = y;
		scrollOffset = 0;
		GameManager.instance.useFrameSet(pageId);
		textBox = new TextBox(canvas);
		textBox.setText(GameManager.textRenderer, text, textWidth);
		lineCount = textBox.getLineCount();
		// linesPerPage is the smaller of the line count and the whole lines that fit the height.
		// Example: height 60 and line height 15 fit 4 lines, so 12 lines give 4 and 3 lines give
		// 3.
		linesPerPage = (textBox.getLineCount() < textHeight / textBox.getLineHeight()) ? lineCount : textHeight / textBox.getLineHeight();
	}
	
	// A boxed Hud draws its frame before its text and items.
	public void setBoxed(boolean boxed) {
		showFrame = boxed;
	}

	public void drawText(Graphics graphics) {
		GameManager.instance.useFrameSet(pageId);
		if (textBox != null)
			if (scrolling)
				textBox.paint(graphics, textX, textY + scrollOffset * GameManager.textRenderer.getHeight(), 4);
			else
				textBox.paint(graphics, textX, textY, 4);
	}
	
	// Hook for subclasses, called from update().
	public void onUpdateHook() {}

	public void update() {
		onUpdateHook();
	}
	
	// Per-tick hook; empty here.
	public void onTick() {}
	
	public void paintItems(Graphics graphics) {
		graphics.setColor(8537370);
		// With a frame, a filled and outlined rectangle is drawn unless frameImage is set, and the
		// text is clipped to the frame; without one, the text is clipped to the text box area.
		if (showFrame) {
			if (frameImage == null) {
				graphics.setColor(8537370);
				graphics.fillRect(frameX, frameY, frameWidth, frameHeight);
				graphics.setColor(25247);
				graphics.drawRect(frameX, frameY, frameWidth, frameHeight);
			} else
				frameImage.draw(graphics, frameX, frameY, 0);
			drawFrame(graphics, frameX, frameY, frameWidth, frameHeight);
			graphics.setColor(8537370);
			drawText(graphics);
			drawOverlay(graphics);
		} else if (textBox != null) {
			drawFrame(graphics, textX, textY, textWidth, textHeight);
			graphics.setColor(8537370);
			drawText(graphics);
			drawOverlay(graphics);
		}
		// An item is centred horizontally when it has a width and vertically when it has a height;
		// anchor 20 is TOP|LEFT in MIDP. Example: width 100 and a string 40 wide start at x+30;
		// height 20 with font height 12 starts at y+4.
		for (int i = 0; i < itemCount; i++) {
			GameManager.instance.useFrameSet(itemSlots[i]);
			if (itemHeights[i] > 0)
				if (itemWidths[i] > 0) {
					GameManager.textRenderer.drawString(graphics, itemTexts[i], itemPositions[i][0] + ((itemWidths[i] - GameManager.textRenderer.stringWidth(itemTexts[i])) / 2), itemPositions[i][1] + (itemHeights[i] - GameManager.textRenderer.getHeight()) / 2, 20);
				} else
					GameManager.textRenderer.drawString(graphics, itemTexts[i], itemPositions[i][0], itemPositions[i][1] + (itemHeights[i] - GameManager.textRenderer.getHeight()) / 2, 20);
			else if (itemWidths[i] > 0)
				GameManager.textRenderer.drawString(graphics, itemTexts[i], itemPositions[i][0] + ((itemWidths[i] - GameManager.textRenderer.stringWidth(itemTexts[i])) / 2), itemPositions[i][1], 20);
			else
				GameManager.textRenderer.drawString(graphics, itemTexts[i], itemPositions[i][0], itemPositions[i][1], 20);
		}
	}
	
	public void drawFrame(Graphics graphics, int x, int y, int width, int height) {
		// Only sets the clip; drawOverlay resets it, so anything drawn between the two is cut to
		// this rectangle.
		canvas.setClip(graphics, x, y, width, height);
	}
	
	public void drawOverlay(Graphics graphics) {
		canvas.resetClip(graphics);
	}

	public void releaseImages() {
		// Each held image's slot pair is freed and set to -1; a second call skips it because the
		// image reference is already null.
		if (frameImage != null) {
			frameImage = null;
			Settings.freeImage(slotA, slotB);
			slotA = slotB = -1;
		}
		if (overlayImage != null) {
			overlayImage = null;
			Settings.freeImage(slotC, slotD);
			slotC = slotD = -1;
		}
	}

	/**
	 * Drops the images and marks their slots -1 without calling Settings.freeImage.
	 */
	public void release() {
		if (frameImage != null) {
			frameImage = null;
			slotA = slotB = -1;
		}
		if (overlayImage != null) {
			overlayImage = null;
			slotC = slotD = -1;
		}
	}
}
