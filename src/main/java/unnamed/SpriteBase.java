package unnamed;

/**
 * A frame that can hand out its own instance: shared frames are copied, dynamic ones are not.
 */
public abstract class SpriteBase {
	public abstract Sprite createInstance();

	public abstract boolean isDynamic();
}
