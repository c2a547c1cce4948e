package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it creates the canvas and the game, and hands the life-cycle on to the canvas.
 */
public class BubblePop extends MIDlet {
	private MenuScreen canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new MenuScreen(this);
			new GameManager(canvas);
			Display.getDisplay(this).setCurrent(canvas);
			canvas.onMenuSelect(0);
		} else
			canvas.onMenuSelect(2);
	}

	protected void pauseApp() {
		canvas.onMenuSelect(1);
	}

	protected void destroyApp(boolean unconditional) {
		canvas.onMenuSelect(1);
	}
}
