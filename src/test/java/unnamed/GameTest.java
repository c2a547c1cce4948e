/*
 * Plays real games through the Game driver and checks the board's scoring, combo, time,
 * special-tile card, game over and pop-up rules. Each test starts a fresh game with play, then
 * reads private fields such as state, board, hud and cursorIndex by reflection and steers with key
 * presses, so renaming those fields breaks these tests. The states checked are 1 for a board in
 * play, 2 for the pop-up and 3 for game over. Static values such as GameScene.timeLeft,
 * Progress.collected and the Scores tables are shared by every test in the JVM and are set
 * directly before acting.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {
	/**
	 * Both are set by play for each test; board is read once, so the Resume test checks that the
	 * scene still holds this same object.
	 */
	private GameScene scene;
	private TileBoard board;

	private void play(int difficulty) throws Exception {
		scene = Game.playGame(difficulty);
		board = (TileBoard) Game.field(scene, "board");
		// playGame gives up after 300 frames, so this assertion turns a board that never became
		// ready into a clear failure.
		assertEquals("the board is not ready", 1, state());
	}

	private int state() throws Exception {
		return (Integer) Game.field(scene, "state");
	}

	private String hud(int item) throws Exception {
		// Slot 2 holds the score text and slot 0 the target's name, as the tests below check.
		return ((String[]) Game.field(Game.field(scene, "hud"), "itemTexts"))[item];
	}

	// The first tile that is (or, with hit false, is not) the target; never a special tile.
	private int find(boolean hit) {
		// Without these frames a tile still rising, or one just popped, could be picked.
		Game.frames(9); // new tiles rise into place, popped ones go
		for (int i = 0; i < board.tiles.length; i++) {
			Tile tile = board.tiles[i];
			// A tile is the target when its type equals target[0] and, outside a bonus turn, its
			// variant equals target[1]; hit false picks the first tile failing that test.
			if (tile != null && !tile.special && tile.getFrame(0) == 7 && !tile.moving && hit == (tile.getType() == board.target[0]
					&& (board.bonusTurn || tile.getVariant() == board.target[1])))
				return i;
		}
		throw new AssertionError("no such tile on the board");
	}

	// Moves the cursor to the tile with the arrow keys and presses FIRE on it.
	private void fireAt(int index) throws Exception {
		// The board has 7 columns, so index % 7 is the column and each UP or DOWN moves by 7; the
		// column is matched first, then the row, e.g. from 0 to 16 two RIGHTs reach 2 and two
		// DOWNs reach 9 and 16.
		int at = (Integer) Game.field(scene, "cursorIndex");
		for (; at % 7 < index % 7; at++)
			Game.press(Game.RIGHT, 1);
		for (; at % 7 > index % 7; at--)
			Game.press(Game.LEFT, 1);
		for (; at < index; at += 7)
			Game.press(Game.DOWN, 1);
		for (; at > index; at -= 7)
			Game.press(Game.UP, 1);
		Panel cursor = (Panel) Game.field(scene, "cursor");
		// Checking the cursor sprite before FIRE makes a wrong step fail here instead of as a
		// wrong score later.
		assertEquals(board.getTileX(index), cursor.getX(0));
		assertEquals(board.getTileY(index), cursor.getY(0));
		Game.press(Game.FIRE, 1);
	}

	@Test
	public void aHitScoresWithItsComboFindsTheItemAndAddsTimeAMissResetsTheCombo() throws Exception {
		play(0);
		int target = find(true);
		Tile tile = board.tiles[target];
		// Cleared first so the test sees the pop set it.
		Progress.collected[tile.getType()][tile.getVariant()] = false;
		GameScene.timeLeft = 60000;
		fireAt(target);
		assertEquals("first hit: 1000 * (100 + 1) / 100", 1010, board.score);
		assertTrue("the item popped is marked found", Progress.collected[tile.getType()][tile.getVariant()]);
		// The upper bound of 69000 leaves room for the clock time taken by the frames after the
		// hit.
		assertTrue("a hit adds 9 s: " + GameScene.timeLeft, GameScene.timeLeft > 68000 && GameScene.timeLeft <= 69000);
		assertEquals("" + board.score, hud(2));

		// 175000 plus 9000 would pass 180000, so the cap must apply.
		GameScene.timeLeft = 175000;
		fireAt(find(true));
		// Combo 2 gives 1000 * (100 + 2) / 100 = 1020.
		assertEquals("second hit in a row: combo 2", 1010 + 1020, board.score);
		assertTrue("the time is kept at most 180 s: " + GameScene.timeLeft, GameScene.timeLeft > 179000 && GameScene.timeLeft <= 180000);

		int other = find(false);
		tile = board.tiles[other];
		fireAt(other);
		// Gives a wrong pop time to happen before the tile is compared.
		Game.frames(10);
		assertSame("a miss does not pop the tile", tile, board.tiles[other]);
		assertEquals(2030, board.score);
		fireAt(find(true));
		// Back to combo 1, so 1010 again.
		assertEquals("the miss has reset the combo", 2030 + 1010, board.score);
	}

	@Test
	public void theBonusTurnTakesAnyVariantOfItsCategory() throws Exception {
		play(0);
		// With the turn count at 5 and target[2] set, the next hit must start a bonus turn.
		board.turnCount = 5;
		board.target[2] = 1;
		fireAt(find(true));
		assertTrue("every 5th turn is a bonus turn", board.bonusTurn);
		// The bonus turn names only the category: string 1 + target[0], in brackets.
		assertEquals("[" + GameManager.strings.get(1 + board.target[0]) + "]", hud(0));
		int score = board.score;
		int target = find(true);
		Tile tile = board.tiles[target];
		fireAt(target);
		assertEquals("a tile of the category (variant " + tile.getVariant() + ") is a hit on the bonus turn",
				score + 1020, board.score);
		assertTrue(Progress.collected[tile.getType()][tile.getVariant()]);
	}

	@Test
	public void specialTilesFillTheirCardCellsAndAFullCardPays15000() throws Exception {
		play(0);
		// A fixed seed makes the revealed symbols repeat run after run, so the card fills within
		// the 200 rounds.
		GameManager.random = new java.util.Random(11);
		// the cells each symbol 1..6 fills, in order; symbol v shows frame 2 * (v - 1)
		int[][] cells = {{0, 2, 3}, {1}, {4}, {5}, {6, 8}, {7}};
		int[] card = new int[9];
		// 12 is the frame of an empty card cell, as the grid shows after a paid card.
		java.util.Arrays.fill(card, 12);
		for (int round = 0; round < 200; round++) {
			// A special tile is placed at index 0 each round; the 8 frames let it settle before
			// fireAt.
			board.placeSpecialTile(0, 0);
			Game.frames(8);
			int score = board.score;
			fireAt(0);
			int symbol = board.tiles[0].getValue(1);
			assertTrue("the special tile reveals a symbol 1..6: " + symbol, symbol >= 1 && symbol <= 6);
			// A symbol fills the first still empty cell of its list: symbol 1 fills 0, then 2,
			// then 3, and a fourth symbol 1 fills nothing.
			for (int cell : cells[symbol - 1])
				if (card[cell] == 12) {
					card[cell] = 2 * (symbol - 1);
					break;
				}
			int empty = 0;
			for (int k = 0; k < 9; k++)
				empty += card[k] == 12 ? 1 : 0;
			if (empty == 0) {
				assertEquals("a full card pays 15000", score + 15000, board.score);
				for (int k = 0; k < 9; k++)
					assertEquals("the paid card is cleared", 12, scene.grid.getFrame(k));
				return;
			}
			for (int k = 0; k < 9; k++)
				assertEquals("symbol " + symbol + ": card cell " + k, card[k], scene.grid.getFrame(k));
			// A card not yet full pays nothing.
			assertEquals(score, board.score);
		}
		fail("the card was never filled");
	}

	@Test
	public void theTimeRunningOutEndsTheGameAndTheScoreEntersItsTable() throws Exception {
		play(2);
		Scores.thirdTable = new int[] {10000, 9000, 8000, 7000, 6000, 5000, 4000, 3000, 2000, 1000};
		// Set here to check below that the found items are saved too.
		Progress.collected[29][9] = true;
		board.score = 5500;
		// One millisecond left, so the next frame ends the game.
		GameScene.timeLeft = 1;
		Game.frame();
		assertEquals("game over", 3, state());
		Game.frames(60);
		assertSame("the game over waits for FIRE", scene, Game.scene());
		Game.press(Game.FIRE, 10);
		assertEquals("the hard mode's table", 40, Game.sceneId());
		// 5500 goes in between 6000 and 5000 and the lowest entry, 1000, drops out.
		int[] table = {10000, 9000, 8000, 7000, 6000, 5500, 5000, 4000, 3000, 2000};
		assertArrayEquals(table, Scores.thirdTable);
		Scores.thirdTable = null;
		Progress.collected = new boolean[30][10];
		// Cleared first, so a new Progress can only show these values by reading them back from
		// the store.
		new Progress();
		assertArrayEquals("the table is saved", table, Scores.thirdTable);
		assertTrue("the items found are saved", Progress.collected[29][9]);
	}

	@Test
	public void thePopUpResumesThePlayWhereItWasOrQuitsTheGame() throws Exception {
		play(0);
		// From index 0, DOWN goes to 7 and RIGHT to 8.
		Game.press(Game.DOWN, 1);
		Game.press(Game.RIGHT, 1);
		// A copy, so the tile objects can be compared after the pop-up closes.
		Tile[] tiles = board.tiles.clone();
		Game.press(Game.RIGHT_SOFT, 30);
		assertEquals("the pop-up", 2, state());
		// FIRE on the pop-up's first item resumes.
		Game.press(Game.FIRE, 60);
		assertEquals("Resume", 1, state());
		assertSame(board, Game.field(scene, "board"));
		for (int i = 0; i < tiles.length; i++)
			if (tiles[i] != null)
				assertSame("tile " + i, tiles[i], board.tiles[i]);
		Panel cursor = (Panel) Game.field(scene, "cursor");
		assertTrue("the cursor is shown again after Resume", cursor.isVisible());
		assertEquals(board.getTileX(8), cursor.getX(0));
		assertEquals(board.getTileY(8), cursor.getY(0));
		Game.press(Game.LEFT, 1);
		assertEquals("the play goes on", 7, Game.field(scene, "cursorIndex"));

		Game.press(Game.RIGHT_SOFT, 30);
		// RIGHT moves to the pop-up's second item, Quit.
		Game.press(Game.RIGHT, 1);
		Game.press(Game.FIRE, 60);
		assertEquals("Quit ends the game", 3, state());
	}
}
