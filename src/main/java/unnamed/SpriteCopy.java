package unnamed;

/**
 * A caller's own copy of a loaded frame; it shares the frame's image.
 */
public class SpriteCopy extends Sprite {
	public SpriteCopy(Sprite source) {
		source.copyTo(this);
		anchorX = source.anchorX;
		anchorY = source.anchorY;
		image = source.image;
	}

	public boolean isDynamic() {
		return true;
	}
}
