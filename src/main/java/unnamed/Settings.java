package unnamed;

/**
 * The resource cache: sprite sets and frame tables loaded by Resources, keyed by resource id.
 */
public class Settings {
	static IntHashMap cache = new IntHashMap();

	// Drops every cached resource (on each scene change).
	public static void release() {
		cache = new IntHashMap();
	}

	// Drops one animation/layout table and the sprite set it draws.
	public static void freeImage(int animationId, int spriteSetId) {
		cache.remove(animationId);
		cache.remove(spriteSetId);
	}
}
