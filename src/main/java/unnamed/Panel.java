package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scene part made of slots. A slot shows one frame of an animation/layout table drawn with
 * the images of a sprite set (or a whole image) at its own position; animated slots step
 * through their frames and move. Layout frames also carry image-part bounds and marker
 * rectangles that the scenes read to place things.
 */
public class Panel extends Component {
	private int size;
	private int count;
	private int[] animationIds;
	private int[] spriteSetIds;
	private int[][][][] frames;
	private Sprite[][] sprites;
	private Bitmap[] images;
	private int[] frame;
	private int[] x;
	private int[] y;
	private int[] ticks;
	private boolean[] moving;
	private int[][] clips;
	private int fillCount;
	private int[][] fills = new int[0][];
	private int color;
	private boolean enabled;
	protected boolean animated = true;
	private boolean persistent = true;

	public void allocate(int capacity) {
		animationIds = new int[capacity];
		spriteSetIds = new int[capacity];
		frames = new int[capacity][][][];
		sprites = new Sprite[capacity][];
		images = new Bitmap[capacity];
		frame = new int[capacity];
		x = new int[capacity];
		y = new int[capacity];
		ticks = new int[capacity];
		moving = new boolean[capacity];
		clips = new int[capacity][];
		size = 0;
		count = 0;
	}

	public void addSprite(int animationId, int spriteSetId, int frameIndex, int px, int py) {
		setSprite(size, animationId, spriteSetId, frameIndex, px, py);
	}

	public void addAnimatedSprite(int animationId, int spriteSetId, int frameIndex, int px, int py) {
		setAnimatedSprite(size, animationId, spriteSetId, frameIndex, px, py);
	}

	public void setAnimatedSprite(int slot, int animationId, int spriteSetId, int frameIndex, int px, int py) {
		setSprite(slot, animationId, spriteSetId, frameIndex, px, py);
		moving[slot] = true;
	}

	public void setSprite(int slot, int animationId, int spriteSetId, int frameIndex, int px, int py) {
		animationIds[slot] = animationId;
		spriteSetIds[slot] = spriteSetId;
		frames[slot] = Resources.loadFrames(animationId);
		sprites[slot] = Resources.loadSprites(spriteSetId);
		images[slot] = null;
		moving[slot] = false;
		ticks[slot] = 0;
		frame[slot] = frameIndex;
		setPosition(slot, px, py);
		use(slot);
	}

	// A slot showing a whole image resource.
	public void appendImage(int imageId) {
		replaceImage(size, imageId);
	}

	public void replaceImage(int slot, int imageId) {
		images[slot] = Resources.loadBitmap(imageId);
		frames[slot] = null;
		sprites[slot] = null;
		moving[slot] = false;
		use(slot);
	}

	private void use(int slot) {
		if (slot >= size) {
			size = slot + 1;
			count = size;
		}
	}

	public void setPosition(int slot, int px, int py) {
		x[slot] = px;
		y[slot] = py;
	}

	public int getX(int slot) {
		return x[slot];
	}

	public int getY(int slot) {
		return y[slot];
	}

	public int getFrame(int slot) {
		return frame[slot];
	}

	public void setFrame(int slot, int frameIndex) {
		frame[slot] = frameIndex;
		ticks[slot] = 0;
	}

	// How many slots are drawn, from the first.
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setBounds(int slot, int[] clip) {
		clips[slot] = clip;
	}

	public void setColor(int color) {
		this.color = color;
	}

	// Fills the play area with the colour before drawing.
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	// A non-persistent actor gives its tables and images back to the cache when released.
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public void setFillCount(int fillCount) {
		if (fills.length < fillCount) {
			int[][] grown = new int[fillCount][];
			System.arraycopy(fills, 0, grown, 0, fills.length);
			fills = grown;
		}
		this.fillCount = fillCount;
	}

	public void setFill(int index, int[] rect, int fillColor) {
		fills[index] = new int[] {rect[0], rect[1], rect[2], rect[3], fillColor};
	}

	private int[] header(int slot) {
		return frames[slot][frame[slot]][0];
	}

	private int[] parts(int slot) {
		return frames[slot][frame[slot]][1];
	}

	// The bounds of the image parts of the slot's frame: x, y, width, height, sprite index each.
	public int[] getBounds(int slot) {
		int[] parts = parts(slot);
		int[] bounds = new int[parts.length / 4 * 5];
		int[] part = new int[5];
		for (int i = 0; i * 4 < parts.length; i++) {
			sprites[slot][parts[i * 4]].collectBounds(parts[i * 4 + 3], part, 0);
			bounds[i * 5] = x[slot] + parts[i * 4 + 1] + part[0];
			bounds[i * 5 + 1] = y[slot] + parts[i * 4 + 2] + part[1];
			bounds[i * 5 + 2] = part[2];
			bounds[i * 5 + 3] = part[3];
			bounds[i * 5 + 4] = parts[i * 4];
		}
		return bounds;
	}

	// The k-th marker rectangle of the slot's frame, placed at the slot.
	public int[] getPartRect(int slot, int k) {
		int[] rects = frames[slot][frame[slot]][2];
		return new int[] {x[slot] + rects[k * 4], y[slot] + rects[k * 4 + 1], rects[k * 4 + 2], rects[k * 4 + 3]};
	}

	public int getWidth(int slot) {
		return extent(slot, 0);
	}

	public int getHeight(int slot) {
		return extent(slot, 1);
	}

	private int extent(int slot, int axis) {
		int[] bounds = getBounds(slot);
		int low = Integer.MAX_VALUE;
		int high = Integer.MIN_VALUE;
		for (int i = 0; i < bounds.length; i += 5) {
			low = Math.min(low, bounds[i + axis]);
			high = Math.max(high, bounds[i + axis] + bounds[i + 2 + axis]);
		}
		return high > low ? high - low : 0;
	}

	// Whether the given image part of the slot's frame meets the rectangle {x, y, width, height}.
	public boolean intersects(int slot, int part, int[] rect) {
		int[] bounds = getBounds(slot);
		int i = part * 5;
		return i < bounds.length && bounds[i] <= rect[0] + rect[2] && rect[0] <= bounds[i] + bounds[i + 2]
				&& bounds[i + 1] <= rect[1] + rect[3] && rect[1] <= bounds[i + 1] + bounds[i + 3];
	}

	// Steps the animated slots: they move each tick and go on to the next frame after its delay.
	public void animate() {
		if (!animated)
			return;
		for (int slot = 0; slot < size; slot++)
			if (moving[slot] && frames[slot] != null) {
				int[] header = header(slot);
				x[slot] += header[2];
				y[slot] += header[3];
				if (header[0] > 0 && ++ticks[slot] >= header[0]) {
					frame[slot] = header[1];
					ticks[slot] = 0;
				}
			}
	}

	public void update() {
		animate();
	}

	public void paintItems(Graphics graphics) {
		if (enabled) {
			canvas.resetClip(graphics);
			graphics.setColor(color);
			graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
		}
		for (int slot = 0; slot < count && slot < size; slot++) {
			if (clips[slot] != null)
				canvas.setClip(graphics, clips[slot][0], clips[slot][1], clips[slot][2], clips[slot][3]);
			else
				canvas.resetClip(graphics);
			paintSlot(graphics, slot);
		}
		canvas.resetClip(graphics);
		for (int i = 0; i < fillCount; i++)
			if (fills[i] != null) {
				graphics.setColor(fills[i][4]);
				graphics.fillRect(fills[i][0], fills[i][1], fills[i][2], fills[i][3]);
			}
	}

	protected void paintSlot(Graphics graphics, int slot) {
		if (images[slot] != null) {
			images[slot].draw(graphics, x[slot], y[slot], Graphics.TOP | Graphics.LEFT);
			return;
		}
		int[] parts = parts(slot);
		for (int i = 0; i < parts.length; i += 4)
			sprites[slot][parts[i]].paintFrame(graphics, x[slot] + parts[i + 1], y[slot] + parts[i + 2], parts[i + 3]);
	}

	public void releaseImages() {
		for (int slot = 0; slot < size; slot++) {
			if (!persistent && frames[slot] != null)
				Settings.freeImage(animationIds[slot], spriteSetIds[slot]);
			sprites[slot] = null;
			images[slot] = null;
			frames[slot] = null;
		}
		size = 0;
		count = 0;
	}

	public void release() {
		releaseImages();
	}
}
