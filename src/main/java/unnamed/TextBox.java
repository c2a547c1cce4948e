package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text broken into lines no wider than a width, at spaces and line breaks.
 */
public class TextBox {
	private TextRenderer renderer;
	private String[] lines = new String[0];

	public TextBox(GameCanvas canvas) {
	}

	public void setText(TextRenderer renderer, String text, int width) {
		this.renderer = renderer;
		Vector result = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0)
				end = text.length();
			wrap(text.substring(start, end), width, result);
			start = end + 1;
		}
		lines = new String[result.size()];
		result.copyInto(lines);
	}

	private void wrap(String paragraph, int width, Vector result) {
		StringBuffer line = new StringBuffer();
		int start = 0;
		while (start < paragraph.length()) {
			int end = paragraph.indexOf(' ', start);
			if (end < 0)
				end = paragraph.length();
			String word = paragraph.substring(start, end);
			String joined = line.length() == 0 ? word : line.toString() + " " + word;
			if (line.length() > 0 && renderer.stringWidth(joined) > width) {
				result.addElement(line.toString());
				line.setLength(0);
				line.append(word);
			} else {
				line.setLength(0);
				line.append(joined);
			}
			start = end + 1;
		}
		result.addElement(line.toString());
	}

	public int getLineCount() {
		return lines.length;
	}

	public int getLineHeight() {
		return renderer.getHeight();
	}

	// Draws the lines downwards from y, each at the horizontal anchor (LEFT, HCENTER or RIGHT).
	public void paint(Graphics graphics, int x, int y, int anchor) {
		for (int i = 0; i < lines.length; i++)
			renderer.drawString(graphics, lines[i], x, y + i * getLineHeight(), anchor | Graphics.TOP);
	}
}
