/*
 * Checks that a boot reaches the language menu with its cursor shown, and that a pressed key turns
 * on its action for one updateKeys only.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void theMidletReachesTheLanguageMenuWithItsCursor() throws Exception {
		Game.boot();
		assertTrue(Game.scene() instanceof BubblePopScene);
		assertEquals(11, Game.sceneId());
		assertEquals(5, Game.scene().basePanel.getFrame(0));
		assertTrue(((Panel) Game.field(Game.scene(), "cursorSprite")).isVisible());
	}

	@Test
	public void aKeyIsSeenForItsActionExactlyOnce() throws Exception {
		Game.start();
		Game.canvas.keyPressed(Game.RIGHT);
		Game.canvas.updateKeys();
		// Only action 16 is seen for RIGHT.
		assertTrue(Stage.instance.isActionPressed(16));
		assertFalse(Stage.instance.isActionPressed(14));
		assertFalse(Stage.instance.isActionPressed(15));
		Game.canvas.updateKeys();
		// The second update clears it, so a held press counts once.
		assertFalse(Stage.instance.isActionPressed(16));
	}
}
