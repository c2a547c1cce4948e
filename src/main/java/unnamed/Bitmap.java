package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A whole image resource, drawn as it is.
 */
public class Bitmap {
	private Image image;

	public Bitmap(Image image) {
		this.image = image;
	}

	public void draw(Graphics graphics, int x, int y, int anchor) {
		graphics.drawImage(image, x, y, anchor);
	}
}
