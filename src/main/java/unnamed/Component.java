package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A part of a scene: it is ticked and painted by GameScreen in the order of its layer.
 */
public abstract class Component {
	protected GameCanvas canvas;
	public boolean autoUpdate;
	private boolean shown;
	private int layer;

	public Component() {
		canvas = GameManager.canvas;
		autoUpdate = true;
		shown = true;
	}

	public boolean isVisible() {
		return shown;
	}

	public void setVisible(boolean visible) {
		shown = visible;
	}

	public int getLayer() {
		return layer;
	}

	public void setDepth(int layer) {
		this.layer = layer;
	}

	// Per-tick hook of visible components.
	public void onTick() {}

	public void update() {}

	public abstract void paintItems(Graphics graphics);

	public void releaseImages() {}

	public void release() {}
}
