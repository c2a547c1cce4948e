/*
 * Checks resource loading and layout without a game in play: a string table's lookups, the error
 * for a missing resource, a text box's word wrapping, and the tile places and Hud rectangles that
 * a board panel gives. The wrapping and panel tests need Game.start first, since they use the
 * canvas and the loaded sprites.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResourcesTest {
	@Test
	public void aStringTableGivesTheTextOfAnIdAndEmptyForNone() {
		StringTable table = Resources.loadStrings(41984);
		assertEquals("Play", table.get(339));
		assertEquals("A bubble puzzle game.\nPop the bubble that holds the target!\nMIDP 2.0 edition.", table.get(383));
		// An id with no text gives the empty string instead of failing.
		assertEquals("", table.get(342));
		assertEquals("", table.get(384));
	}

	@Test
	public void aMissingResourceFailsForItsCaller() {
		try {
			Resources.loadStrings(41989);
			fail("a missing string table loaded");
		} catch (RuntimeException e) {
			// The message must name the id that was asked for.
			assertTrue(e.getMessage(), e.getMessage().contains("41989"));
		}
	}

	@Test
	public void aTextBoxWrapsALongTextIntoLinesNoWiderThanItsWidth() throws Exception {
		Game.start();
		TextRenderer renderer = new TextRenderer();
		renderer.setFont(Resources.loadSprites(9217));
		String text = Resources.loadStrings(41984).get(381);
		TextBox box = new TextBox(Game.canvas);
		box.setText(renderer, text, 120);
		String[] lines = (String[]) Game.field(box, "lines");
		assertTrue(box.getLineCount() > 3);
		assertEquals(lines.length, box.getLineCount());
		// Joining with single spaces restores the text, so lines break only at spaces and the
		// breaking space is dropped.
		assertEquals(text, String.join(" ", lines));
		for (int i = 0; i < lines.length; i++) {
			assertTrue("too wide: " + lines[i], renderer.stringWidth(lines[i]) <= 120);
			if (i + 1 < lines.length)
				assertTrue("broken too early: " + lines[i], renderer.stringWidth(lines[i] + " " + lines[i + 1].split(" ")[0]) > 120);
		}
	}

	@Test
	public void theBoardLayoutGivesTheTilePlacesAndTheHudRectangles() throws Exception {
		Game.start();
		Panel panel = new Panel();
		panel.allocate(2);
		panel.addSprite(2052, 2048, 9, 0, 0);
		panel.addSprite(2052, 2048, 9, 150, 20);
		// Each part takes 5 ints, the first four x, y, width and height; the second sprite is
		// placed 150 right and 20 down.
		int[] b = panel.getBounds(0), moved = panel.getBounds(1);
		assertEquals(35 * 5, b.length);
		// parts 7..34: the 28 tile places, 7 in a row, 4 rows, on the 300x240 screen
		int w = b[7 * 5 + 2], h = b[7 * 5 + 3], dx = b[8 * 5] - b[7 * 5], dy = b[14 * 5 + 1] - b[7 * 5 + 1];
		assertTrue(w > 0 && h > 0 && dx >= w && dy >= h);
		assertTrue(b[7 * 5] >= 0 && b[34 * 5] + w <= 300 && b[34 * 5 + 1] + h <= 240);
		for (int k = 7; k < 35; k++) {
			// Part k sits at column (k - 7) % 7 and row (k - 7) / 7 from part 7, e.g. part 15 is
			// one step right and one step down.
			int[] expected = {b[35] + (k - 7) % 7 * dx, b[36] + (k - 7) / 7 * dy, w, h};
			for (int j = 0; j < 4; j++) {
				assertEquals("part " + k, expected[j], b[k * 5 + j]);
				assertEquals("moved part " + k, expected[j] + (j == 0 ? 150 : j == 1 ? 20 : 0), moved[k * 5 + j]);
			}
		}
		// markers 7 score, 10 target, 11 count: side by side above the board
		assertArrayEquals(new int[] {54, 5, 130, 12}, panel.getPartRect(0, 10));
		// The second sprite's rectangle is the first moved by exactly 150 and 20.
		assertArrayEquals(new int[] {204, 25, 130, 12}, panel.getPartRect(1, 10));
		int[][] r = {panel.getPartRect(0, 10), panel.getPartRect(0, 11), panel.getPartRect(0, 7)};
		for (int i = 0; i < 3; i++) {
			// Each rectangle ends above the first tile row and the three stand left to right, 10,
			// 11, 7, without overlapping.
			assertTrue(r[i][2] > 0 && r[i][3] > 0 && r[i][1] + r[i][3] <= b[36]);
			if (i > 0)
				assertTrue(r[i - 1][0] + r[i - 1][2] <= r[i][0]);
		}
	}
}
