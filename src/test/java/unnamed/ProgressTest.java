/*
 * Checks what Progress keeps in record stores and what a pause of the MIDlet does to a game in
 * play. The first test deletes the four stores so that a new Progress starts from the default
 * score tables, then saves two rounds of different data and has a fresh Progress read each back.
 * The second test pauses and resumes the real MIDlet and checks that the scene, tiles and cursor
 * stay and that the paused time is not taken off the clock.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;

public class ProgressTest {
	@Test
	public void anEmptyStoreGivesTheStartingTablesAndWhatOneProgressSavesTheNextReads() throws Exception {
		Game.start();
		for (String name : new String[] {"found", "scores1", "scores2", "scores3"})
			try {
				// Deleting makes the next constructor see no records at all.
				RecordStore.deleteRecordStore(name);
			} catch (RecordStoreException e) {
				// not saved yet
			}
		new Progress();
		for (int[] table : new int[][] {Scores.firstTable, Scores.secondTable, Scores.thirdTable}) {
			assertArrayEquals(Scores.defaultTable(), table);
			assertEquals(10, table.length);
			// Defaults must be ten scores, strictly falling and all above 0.
			assertTrue("the starting scores are best first and above 0", table[9] > 0);
			for (int i = 1; i < 10; i++)
				assertTrue("the starting scores are best first", table[i - 1] > table[i]);
		}

		// the first save adds the records, the next one replaces them
		for (int round = 0; round < 2; round++) {
			Progress progress = new Progress();
			boolean[][] found = new boolean[30][10];
			int[][] tables = new int[3][10];
			for (int i = 0; i < 300; i++)
				found[i / 10][i % 10] = (i + round) % 3 == 0;
			for (int i = 0; i < 30; i++)
				tables[i / 10][i % 10] = 100 * (30 - i) + round;
			Progress.collected = found;
			Scores.firstTable = tables[0];
			Scores.secondTable = tables[1];
			Scores.thirdTable = tables[2];
			// These four calls together must write the found items and the three tables, since the
			// fields are cleared next and only a new Progress can bring them back.
			progress.onGameOver();
			progress.saveFirstTable();
			progress.saveSecondTable();
			progress.saveThirdTable();
			Progress.collected = new boolean[30][10];
			Scores.firstTable = Scores.secondTable = Scores.thirdTable = null;
			new Progress();
			assertArrayEquals("round " + round, found, Progress.collected);
			assertArrayEquals(tables[0], Scores.firstTable);
			assertArrayEquals(tables[1], Scores.secondTable);
			assertArrayEquals(tables[2], Scores.thirdTable);
		}
	}

	@Test
	public void afterPauseAndResumeTheGameGoesOnWhereItWasAndThePauseIsNotCounted() throws Exception {
		GameScene scene = Game.playGame(0);
		TileBoard board = (TileBoard) Game.field(scene, "board");
		Game.press(Game.DOWN, 1);
		Tile[] tiles = board.tiles.clone();
		int time = GameScene.timeLeft;
		BubblePop midlet = (BubblePop) Game.canvas.midlet;
		midlet.pauseApp();
		Thread.sleep(300);
		// startApp restarts the canvas's loop, so it is stopped again before the test runs frames.
		midlet.startApp();
		Game.stopLoop();
		Game.frame();
		assertTrue("the 300 ms paused were taken off the time bar: " + (time - GameScene.timeLeft) + " ms",
				GameScene.timeLeft > time - 150);
		assertSame(scene, Game.scene());
		assertEquals(1, Game.field(scene, "state"));
		for (int i = 0; i < tiles.length; i++)
			if (tiles[i] != null)
				assertSame("tile " + i, tiles[i], board.tiles[i]);
		Game.press(Game.RIGHT, 1);
		// DOWN left the cursor at 7, so RIGHT gives 8.
		assertEquals("the play goes on from the cursor where it was", 8, Game.field(scene, "cursorIndex"));
		Thread.sleep(50);
		Game.frame();
		// After 50 ms more than 40 ms must have gone from the clock.
		assertTrue("the time runs again", GameScene.timeLeft < time - 40);
	}
}
