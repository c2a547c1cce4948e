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
		String[] paragraphs = Resources.split(text, '\n');
		for (int i = 0; i < paragraphs.length; i++)
			wrap(Resources.split(paragraphs[i], ' '), width, result);
		lines = new String[result.size()];
		result.copyInto(lines);
	}

	private void wrap(String[] words, int width, Vector result) {
		String line = words[0];
		for (int i = 1; i < words.length; i++) {
			String joined = line + " " + words[i];
			if (renderer.stringWidth(joined) > width) {
				result.addElement(line);
				line = words[i];
			} else
				line = joined;
		}
		result.addElement(line);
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
