package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bubble of a board or a menu. It rises 240 px into its place while its appear run plays
 * (frames 0..7 of the tile set 3074), then shows a menu icon (set 2050), an item (set 3076, a
 * darker frame when locked) or a special symbol (the card set 3072). It pops when collected,
 * shakes when rejected, flashes when highlighted and sinks away when it closes.
 */
public class Tile extends Panel {
	// items in each of the 30 categories
	public static final int[] variantCounts = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
			10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
	public boolean special;
	public boolean moving;
	public boolean closing;
	public boolean finished;
	private boolean locked;
	private boolean popping;
	private int type = -1;
	private int variant;
	private int value;
	private Sprite[] content;
	private int contentFrame;
	private int rise;
	private int shake;
	private int glow;
	private int reveal;

	public Tile(boolean locked) {
		this.locked = locked;
		allocate(1);
		addSprite(3079, 3074, 0, 0, 0);
		rise = 240;
		moving = true;
	}

	// A menu icon: icon set 0..12, its variant 0..4.
	public void setImage(int set, int frame) {
		content = Resources.loadSprites(2050);
		contentFrame = set * 5 + frame;
	}

	// An item: category 0..29 and its variant; a locked item is drawn dark.
	public void setAnimation(int type, int variant) {
		this.type = type;
		this.variant = variant;
		content = Resources.loadSprites(3076);
		contentFrame = (locked ? 301 : 0) + type * 10 + variant;
	}

	// A random item, never the one the target {type, variant or -1 for any, count} asks for.
	public void assignType(int[] target) {
		int t;
		int v;
		do {
			t = GameManager.nextRandom() % variantCounts.length;
			v = GameManager.nextRandom() % variantCounts[t];
		} while (t == target[0] && (target[1] < 0 || v == target[1]));
		setAnimation(t, v);
	}

	// A special tile: type 31, its symbol hidden until activated.
	public void makeSpecial() {
		special = true;
		type = 31;
		value = 0;
		content = Resources.loadSprites(3072);
		contentFrame = 12;
	}

	// Reveals the symbol 1..6, shows it a moment, then pops.
	public void activate() {
		value = 1 + GameManager.nextRandom() % 6;
		contentFrame = (value - 1) * 2;
		reveal = 25;
	}

	public int getType() {
		return type;
	}

	public int getVariant() {
		return variant;
	}

	public int getValue(int index) {
		return value;
	}

	public void collect() {
		popping = true;
		setFrame(0, 8);
	}

	public void reject() {
		shake = 8;
	}

	public void highlight() {
		glow = 60;
	}

	public void close() {
		closing = true;
	}

	public void step() {
		int px = getX(0);
		int py = getY(0);
		if (moving) {
			int d = Math.min(30, rise);
			py -= d;
			rise -= d;
			moving = rise > 0;
		}
		if (closing) {
			py += 30;
			finished = py > 240;
		}
		if (shake > 0)
			px += shake-- % 2 == 0 ? 2 : -2;
		setPosition(0, px, py);
		int frame = getFrame(0);
		if (popping) {
			if (frame < 11)
				setFrame(0, frame + 1);
			else
				finished = true;
		} else if (frame < 7)
			setFrame(0, animated ? frame + 1 : 7);
		if (glow > 0)
			glow--;
		if (reveal > 0 && --reveal == 0)
			collect();
	}

	public void paintItems(Graphics graphics) {
		super.paintItems(graphics);
		if (content != null && getFrame(0) == 7 && glow / 4 % 2 == 0) {
			Sprite sprite = content[contentFrame];
			sprite.paintFrame(graphics, getX(0) + (getWidth(0) - sprite.sourceWidth) / 2,
					getY(0) + (getHeight(0) - sprite.sourceHeight) / 2, 0);
		}
	}

	public void release() {
		super.release();
		content = null;
	}
}
