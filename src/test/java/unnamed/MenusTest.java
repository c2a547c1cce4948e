/*
 * Walks the menu screens of a fresh game with key presses and checks the scene ids, cursor
 * indices, texts and settings each choice leads to. mainMenu, cursor, item, page and walk are
 * helpers shared by the tests: cursor reads the scene's selectedIndex, item and page read the
 * Hud's private itemTexts and text box lines by reflection. The ids checked include 11 for the
 * language menu, 10 for sound and 2 for the main menu. Each test boots a new game, but settings
 * kept in statics, such as the sound and autoSelect flags, carry over between tests.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenusTest {
	static final int UP = Game.UP, DOWN = Game.DOWN, LEFT = Game.LEFT, RIGHT = Game.RIGHT, FIRE = Game.FIRE;

	// A new game through the language (English) and sound (no) menus to the main menu.
	static void mainMenu() throws Exception {
		Game.boot();
		// The first language, then the second sound item, No.
		Game.choose(0);
		Game.choose(1);
		assertEquals(2, Game.sceneId());
	}

	static int cursor() throws Exception {
		return (Integer) Game.field(Game.scene(), "selectedIndex");
	}

	static String text(int id) {
		return GameManager.strings.get(id);
	}

	// Item k of the screen's Hud: 0 is the hint (or name) of the item under the cursor.
	static String item(int k) throws Exception {
		return ((String[]) Game.field(Game.scene().hud, "itemTexts"))[k];
	}

	// The text page of the screen, its wrapped lines joined again.
	static String page() throws Exception {
		return String.join(" ", (String[]) Game.field(Game.field(Game.scene().hud, "textBox"), "lines"));
	}

	// Presses each key and checks the cursor after it: key, index, key, index, ...
	static void walk(int... keysAndIndices) throws Exception {
		for (int i = 0; i < keysAndIndices.length; i += 2) {
			int from = cursor();
			Game.press(keysAndIndices[i], 2);
			// The name is found by negating the key code, so only codes -1 to -5 can be passed.
			String key = new String[] {"", "UP", "DOWN", "LEFT", "RIGHT", "FIRE"}[-keysAndIndices[i]];
			assertEquals("scene " + Game.sceneId() + ": " + key + " from " + from, keysAndIndices[i + 1], cursor());
		}
	}

	@Test
	public void theLanguageChosenIsLoadedAndTheFirstStartGoesOnToSound() throws Exception {
		Game.boot();
		// Two RIGHTs from the first language reach Deutsch.
		Game.press(RIGHT, 2);
		Game.press(RIGHT, 2);
		assertEquals("Deutsch", item(0));
		Game.press(FIRE, 80);
		// A first start goes on to the sound menu (10) instead of the main menu.
		assertEquals(10, Game.sceneId());
		assertEquals("Spielen", GameManager.strings.get(339));
		// Both the global table and the scene's own table must hold the new language.
		assertEquals("Spielen", Game.scene().strings.get(339));
	}

	@Test
	public void soundYesTurnsTheEffectsOnAndNoOff() throws Exception {
		Game.boot();
		Game.choose(0);
		// Yes turns the effects on and, on a first start, leads to the main menu.
		Game.choose(0);
		assertTrue(GameManager.effectsEnabled);
		assertEquals(2, Game.sceneId());
		Game.choose(1);
		// Main menu item 1, then its item 0, reopen the sound menu.
		Game.choose(0);
		assertEquals(10, Game.sceneId());
		Game.choose(1);
		// A later No turns the effects off and returns to the main menu.
		assertFalse(GameManager.effectsEnabled);
		assertEquals(2, Game.sceneId());
	}

	@Test
	public void eachMainMenuItemHintsAndLeadsToItsScreenAndBack() throws Exception {
		mainMenu();
		// For each main menu item: the scene it opens, the string id of its hint, and how many
		// RIGHTs on that scene reach the choice that returns.
		int[] screens = {3, 5, 21, 36, 6, 7, 8}, hints = {339, 340, 351, 349, 337, 336, 338}, backs = {3, 3, 0, 3, 0, 0, 1};
		for (int i = 0; i < 7; i++) {
			if (i == 6)
				Game.press(LEFT, 2); // from the first item to the last
			for (int k = 0; k < i && i < 6; k++)
				Game.press(RIGHT, 2);
			assertEquals("hint of item " + i, text(hints[i]), item(0));
			Game.press(FIRE, 4);
			int closing = 0;
			for (Tile tile : ((Group) Game.field(Game.scene(), "bubbleGrid")).tiles)
				closing += tile != null && tile.closing ? 1 : 0;
			// After only 4 frames the main menu is still shown with some, but not all 7, bubbles
			// closing.
			assertTrue("the items leave one by one: " + closing + " closing", Game.sceneId() == 2 && closing > 0 && closing < 7);
			// 4 plus 76 frames make the 80 that choose waits.
			Game.frames(76);
			assertEquals("screen of item " + i, screens[i], Game.sceneId());
			if (screens[i] == 21)
				Game.press(UP, 2);
			Game.choose(backs[i]);
			assertEquals("back from screen " + screens[i], 2, Game.sceneId());
		}
	}

	@Test
	public void aDifficultySetsTheModeAndStartsTheGame() throws Exception {
		mainMenu();
		Game.choose(0);
		// Main menu item 0 opens the difficulty menu; item 1 is Medium, mode 1.
		Game.choose(1);
		assertTrue(Game.scene() instanceof GameScene);
		assertEquals(1, GameScene.mode);
	}

	@Test
	public void optionsSetAutoSelectAndALaterLanguageReturnsToTheMainMenu() throws Exception {
		mainMenu();
		// autoSelect is a private static, so it is read with a null owner.
		java.lang.reflect.Field autoSelect = TileBoard.class.getDeclaredField("autoSelect");
		autoSelect.setAccessible(true);
		Game.choose(1);
		// Options item 1 opens scene 37, whose item 0 turns autoSelect on.
		Game.choose(1);
		assertEquals(37, Game.sceneId());
		Game.choose(0);
		assertTrue(autoSelect.getBoolean(null));
		assertEquals(2, Game.sceneId());
		Game.choose(1);
		Game.choose(1);
		// The same path with item 1 turns it off.
		Game.choose(1);
		assertFalse(autoSelect.getBoolean(null));
		Game.choose(1);
		// Options item 2 opens the language menu; a later choice returns to the main menu instead
		// of going on to sound.
		Game.choose(2);
		assertEquals(11, Game.sceneId());
		Game.choose(1);
		assertEquals(2, Game.sceneId());
		assertEquals("Jouer", GameManager.strings.get(339));
	}

	@Test
	public void aCategoryNamesItsFoundItemsOnly() throws Exception {
		mainMenu();
		// Only item 1 of category 2 is found.
		Progress.collected[2] = new boolean[10];
		Progress.collected[2][1] = true;
		Game.choose(2);
		Game.choose(2);
		assertEquals(41, Game.sceneId());
		// Slot 1 names the category: string 1 + category, here 3.
		assertEquals(text(3), item(1));
		// The unfound item under the cursor shows string 357 instead of its name.
		assertEquals(text(357), item(0));
		Game.press(RIGHT, 2);
		// A found item shows string 31 + 10 * category + variant, here 52.
		assertEquals(text(31 + 10 * 2 + 1), item(0));
	}

	@Test
	public void theCollectionGridsMoveByRowsAndJumpToAndFromBack() throws Exception {
		mainMenu();
		Game.choose(2);
		// 21: rows 0..6, 7..14, 15..22, 23..29; back (30) at the top right
		walk(LEFT, 0, UP, 30, LEFT, 30, RIGHT, 30, UP, 30, DOWN, 6, UP, 30, DOWN, 6, RIGHT, 6, LEFT, 5, LEFT, 4, LEFT, 3, DOWN, 10,
				DOWN, 18, RIGHT, 19, RIGHT, 20, RIGHT, 21, RIGHT, 22, RIGHT, 22, DOWN, 29, DOWN, 29, UP, 22, UP, 14);
		Game.press(FIRE, 80);
		assertEquals(41, Game.sceneId());
		// 41: rows 0..2, 3..6, 7..9; back (10) at the top right; FIRE only on back
		walk(LEFT, 0, UP, 10, RIGHT, 10, UP, 10, DOWN, 2, RIGHT, 2, LEFT, 1, DOWN, 4, DOWN, 8, DOWN, 8, RIGHT, 9,
				RIGHT, 9, UP, 6, DOWN, 9, LEFT, 8, LEFT, 7, LEFT, 7, UP, 4, LEFT, 3, LEFT, 3, UP, 0, FIRE, 0);
		assertEquals(41, Game.sceneId());
		walk(UP, 10);
		Game.press(FIRE, 80);
		assertEquals(21, Game.sceneId());
	}

	@Test
	public void highScoresShowTheTableOfEachDifficulty() throws Exception {
		mainMenu();
		int[][] tables = new int[3][10];
		for (int i = 0; i < 30; i++)
			tables[i / 10][i % 10] = 1000 * (i / 10 + 1) + 9 - i % 10;
		Scores.firstTable = tables[0];
		Scores.secondTable = tables[1];
		Scores.thirdTable = tables[2];
		for (int t = 0; t < 3; t++) {
			Game.choose(3);
			Game.choose(t);
			assertEquals(38 + t, Game.sceneId());
			for (int i = 0; i < 10; i++)
				assertEquals("table " + t + " place " + (i + 1), "" + tables[t][i], item(2 + 2 * i).trim());
			Game.press(FIRE, 80);
			assertEquals(2, Game.sceneId());
		}
	}

	// Page, slots drawn (2 or 3 + the arrows), and which arrow slot 2 shows (by its place).
	static void help(int page, int count, int arrowX) throws Exception {
		assertEquals(page, cursor());
		// Page n shows string 376 + n.
		assertEquals(text(376 + page), page());
		assertEquals("slots drawn on page " + page, count, Game.scene().basePanel.getCount());
		assertEquals("arrow of slot 2 on page " + page, arrowX, Game.scene().basePanel.getX(2));
	}

	@Test
	public void helpPagesTurnWithArrowsShownOnlyTowardsAPage() throws Exception {
		mainMenu();
		Game.choose(4);
		// The x places of the left and right arrows, from parts 4 and 5 of the panel's frame 0.
		int left = Game.scene().basePanel.getPartRect(0, 4)[0], right = Game.scene().basePanel.getPartRect(0, 5)[0];
		Game.press(LEFT, 2);
		// LEFT on page 0 stays there: the first page shows only the right arrow, 3 slots.
		help(0, 3, right);
		Game.press(RIGHT, 2);
		help(1, 4, left);
		assertEquals(right, Game.scene().basePanel.getX(3));
		for (int i = 0; i < 5; i++)
			Game.press(RIGHT, 2);
		// Page 5 is the last; it shows only the left arrow, and the middle pages show both, 4
		// slots.
		help(5, 3, left);
		Game.press(LEFT, 2);
		help(4, 4, left);
		for (int i = 0; i < 4; i++)
			Game.press(LEFT, 2);
		help(0, 3, right);
		// LEFT_SOFT leaves help for the main menu.
		Game.press(Game.LEFT_SOFT, 2);
		assertEquals(2, Game.sceneId());
	}

	@Test
	public void aboutShowsTheVersionAndItsText() throws Exception {
		mainMenu();
		Game.choose(5);
		assertEquals(7, Game.sceneId());
		// page joins the wrapped lines with spaces, so the newlines are compared as spaces.
		assertEquals(("BubblePop v1.4.0\n" + text(383)).replace('\n', ' '), page());
	}

	@Test
	public void exitYesEndsTheMidlet() throws Exception {
		mainMenu();
		Game.choose(6);
		// FIRE on the first exit item, Yes, with no frames run yet.
		Game.press(FIRE, 0);
		// MicroEmulator's MIDlet.notifyDestroyed sets its `destroyed`; the frames stop there (the canvas's loop would)
		for (int i = 0; i < 80 && !(Boolean) Game.field(Game.canvas.midlet, "destroyed"); i++)
			Game.frame();
		assertTrue("the MIDlet is not destroyed", (Boolean) Game.field(Game.canvas.midlet, "destroyed"));
	}
}
