/*
 * Keeps a screen's layer components in a growable slot array and builds them through three
 * subclass stages. The build runs all at once in init, or, after startLoading(true), one stage
 * call per tick through the phase switch in tick. Both paths end with trim and sortByPriority,
 * which compact the array and fill order with child indices sorted by layer. paintAll walks order
 * and slots the subclass's own paint between the layers below 40 and those at 40 or above.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
	public GameCanvas input;
	public Stage manager;
	public boolean transitioning;
	public int phase;
	public int elapsedTime;
	public int frameTime;
	public long lastTime;
	public int accumulatedTime;
	public int frameDelta;
	/**
	 * Must equal children.length, because grow copies exactly capacity entries.
	 */
	public int capacity;
	/**
	 * Amount the next grow adds; it halves on each grow, with a floor of 5.
	 */
	public int growStep;
	public Component[] children;
	/**
	 * Indices into children in ascending layer order, rebuilt by sortByPriority.
	 */
	public int[] order;
	public StringTable strings;
	public boolean active;
	public int[] scratch;
	protected Panel basePanel;
	protected Hud hud;
	/**
	 * A stageOne call leaves this nonzero to ask for another stageOne call; boardStep does the
	 * same for stageTwo.
	 */
	public int step;
	public int boardStep;

	public GameScreen() {
		transitioning = false;
		elapsedTime = 0;
		lastTime = System.currentTimeMillis();
		accumulatedTime = 0;
		capacity = 20;
		growStep = capacity;
		children = null;
		strings = null;
		active = true;
		scratch = new int[5];
		input = GameManager.canvas;
		manager = Stage.instance;
		strings = GameManager.strings;
		children = new Component[capacity];
		order = new int[capacity];
		scratch = new int[5];
	}

	/**
	 * capacity comes from the argument, but growStep keeps the default 20, so the first grow still
	 * adds 10.
	 */
	public GameScreen(int capacity) {
		transitioning = false;
		elapsedTime = 0;
		lastTime = System.currentTimeMillis();
		accumulatedTime = 0;
		this.capacity = 20;
		growStep = this.capacity;
		this.children = null;
		strings = null;
		active = true;
		scratch = new int[5];
		input = GameManager.canvas;
		manager = Stage.instance;
		strings = GameManager.strings;
		this.capacity = capacity;
		children = new Component[capacity];
		order = new int[capacity];
		scratch = new int[5];
	}

	/**
	 * When the scan runs off the end, grow extends the arrays and index then points at the first
	 * new, empty slot, so the next pass places the child.
	 */
	public void addLayer(Component child) {
		int index = 0;
		boolean placed = false;
		if (children.length == 0)
			grow();
		do {
			if (children[index] == null) {
				children[index] = child;
				placed = true;
				continue;
			}
			if (++index != children.length)
				continue;
			grow();
		} while (!placed);
	}

	/**
	 * Only a strictly greater layer swaps, so equal layers keep slot order. Example with layers
	 * [50,10,30]: order goes [1,0,2], then [1,2,0]. getLayer is read for every slot, and init and
	 * phase 3 call this right after trim.
	 */
	public void sortByPriority() {
		for (int index = 0; index < children.length; index++)
			order[index] = index;
		// Swap out-of-order neighbours and restart the scan from the beginning
		for (int p = 0; p < children.length - 1; p++) {
			if (children[order[p]].getLayer() > children[order[p + 1]].getLayer()) {
				int temp = order[p];
				order[p] = order[p + 1];
				order[p + 1] = temp;
				p = -1;
			}
		}
	}

	protected abstract void paint(Graphics graphics);
	protected abstract void stageOne();
	protected abstract void stageTwo();
	protected abstract void stageThree();

	public void grow() {
		// Example from 20 slots with growStep 20: growStep becomes 10 and the arrays 30; then 5
		// and 35; after that it stays 5.
		growStep = (growStep / 2 > 5) ? (growStep / 2) : 5;
		Component[] grown = new Component[capacity + growStep];
		System.arraycopy(children, 0, grown, 0, capacity);
		children = grown;
		int[] grownOrder = new int[capacity + growStep];
		System.arraycopy(order, 0, grownOrder, 0, capacity);
		order = grownOrder;
		capacity += growStep;
	}

	public void trim() {
		// count ends one past the last non-null slot, so only trailing empties go: filled slots 0
		// and 3 of 20 give 4. The next grow then adds count/2, or at least 5.
		int count = 0;
		for (int index = 0; index < children.length; index++)
			if (children[index] != null)
				count = index + 1;
		Component[] trimmed = new Component[count];
		System.arraycopy(children, 0, trimmed, 0, count);
		children = trimmed;
		int[] trimmedOrder = new int[count];
		System.arraycopy(order, 0, trimmedOrder, 0, count);
		order = trimmedOrder;
		growStep = count;
		capacity = count;
	}

	public void onStart() {}

	public void tick() {
		frameTime = input.getFrameTime();
		elapsedTime += frameTime;
		// frameTime comes from the canvas, while frameDelta is measured here from the wall clock;
		// each feeds its own total.
		frameDelta = (int) (System.currentTimeMillis() - lastTime);
		accumulatedTime += frameDelta;
		lastTime = System.currentTimeMillis();
		if (transitioning) {
			switch (phase) {
				case 0 -> {
					stageOne();
					// The phase moves on only when stageOne leaves step at 0; otherwise stageOne
					// runs again next tick.
					if (step == 0) {
						phase++;
					}
				}
				case 1 -> {
					stageTwo();
					if (boardStep == 0) {
						phase++;
					}
				}
				case 2 -> {
					stageThree();
					phase++;
				}
				// Same finish as init; clearing transitioning hands later ticks to the child loop
				// and lets paintAll draw.
				case 3 -> {
					trim();
					sortByPriority();
					phase++;
					transitioning = false;
				}
				// Reached only if transitioning is set again without resetting phase.
				case 4 -> {
					transitioning = false;
				}
			}
		} else {
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i] != null) {
						if (children[i].isVisible()) {
							children[i].onTick();
						}
						if (children[i].autoUpdate) {
							children[i].update();
						}
					}
				}
			}
		}
	}

	public void startLoading(boolean loading) {
		transitioning = loading;
		// A new load always begins at stageOne.
		phase = 0;
	}

	public void init() {
		elapsedTime = 0;
		accumulatedTime = 0;
		lastTime = System.currentTimeMillis();
		// Does nothing while transitioning, since tick builds then. Each do-while runs its stage
		// at least once; step and boardStep are cleared first so that a stage which leaves them 0
		// ends its loop.
		if (!transitioning) {
			step = 0;
			do {
				stageOne();
			} while (step != 0);
			boardStep = 0;
			do {
				stageTwo();
			} while (boardStep != 0);
			stageThree();
			trim();
			sortByPriority();
		}
	}

	public void reset() {
		// release empties the slots but keeps the arrays, so init refills them through addLayer.
		release();
		init();
	}

	public void setClip(Graphics graphics, int x, int y, int width, int height) {
		input.setClip(graphics, x, y, width, height);
	}

	public void paintAll(Graphics graphics) {
		setClip(graphics, 0, 0, 300, 240);
		if (!transitioning) {
			boolean painted = false;
			if (children != null) {
				for (int index = 0; index < order.length; index++) {
					// paint goes before everything when the first layer is 40 or more, after the
					// last layer below 40, or after the last child. Example with layers 10, 30,
					// 45: paint follows index 1.
					if (!painted && index == 0 && children[order[index]].getLayer() >= 40) {
						paint(graphics);
						painted = true;
					}
					if (children[order[index]] != null && children[order[index]].isVisible())
						children[order[index]].paintItems(graphics);

					if (!painted && (index + 1 >= order.length || children[order[index]].getLayer() < 40 && children[order[index + 1]].getLayer() >= 40)) {
						paint(graphics);
						painted = true;
					}
				}
			}
			// Covers a null child list or an empty order array.
			if (!painted) {
				paint(graphics);
			}
		}
		input.resetClip(graphics);
	}

	public void release() {
		if (children != null) {
			for (int index = 0; index < children.length; index++) {
				if (children[index] != null) {
					children[index].releaseImages();
					children[index] = null;
				}
			}
		}
		if (basePanel != null) {
			basePanel.releaseImages();
			basePanel = null;
		}
		if (hud != null) {
			hud.releaseImages();
			hud = null;
		}
	}
}
