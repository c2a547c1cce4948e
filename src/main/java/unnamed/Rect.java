package unnamed;

/**
 * A rectangle filled in by Sprite.toRect: position, size, part index and kind.
 */
public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;
	public int index;
	public int type;
}
