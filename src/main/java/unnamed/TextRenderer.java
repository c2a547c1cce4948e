package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text with a bitmap font: frame i of the font's sprite set is the glyph of character 32 + i.
 */
public class TextRenderer {
	private Sprite[] font;

	public void setFont(Sprite[] font) {
		this.font = font;
	}

	private Sprite glyph(char c) {
		int i = c - 32;
		return i >= 0 && i < font.length ? font[i] : font['?' - 32];
	}

	public int getHeight() {
		return font[0].sourceHeight;
	}

	public int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++)
			width += glyph(text.charAt(i)).sourceWidth;
		return width;
	}

	// Draws a line of text at the MIDP anchor (LEFT/HCENTER/RIGHT with TOP/VCENTER/BOTTOM).
	public void drawString(Graphics graphics, String text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0)
			x -= stringWidth(text) / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= stringWidth(text);
		if ((anchor & Graphics.VCENTER) != 0)
			y -= getHeight() / 2;
		else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
			y -= getHeight();
		for (int i = 0; i < text.length(); i++) {
			Sprite sprite = glyph(text.charAt(i));
			sprite.paintFrame(graphics, x, y, 0);
			x += sprite.sourceWidth;
		}
	}
}
