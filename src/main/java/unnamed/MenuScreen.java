package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MenuScreen extends GameCanvas {

    public MenuScreen(MIDlet midlet) {
        super(midlet);
    }

    /**
     * Ids 0, 1 and 2 get handling here, then every id, these included, still reaches the base
     * class handler.
     */
    public void onMenuSelect(int menuId) {
        if (menuId == 0) {
            setState(40);
        } else if (menuId == 1) {
            GameManager.instance.pause();
        } else if (menuId == 2) {
            // The redraw flag is set before resume() is called, so it is already raised while
            // resume() runs.
            GameManager.needsRedraw = true;
            GameManager.instance.resume();
        }
        super.onMenuSelect(menuId);
    }

    public void onActivate() {
        // Keys and timers are refreshed first, so the game update sees this tick's state.
        this.updateKeys();
        this.updateTimers();
        GameManager.instance.update();
    }

    public void paintScreen(javax.microedition.lcdui.Graphics g) {
        GameManager.instance.paintScene(g);
    }

    public void onData(int i, byte[] data) {
    }
}
