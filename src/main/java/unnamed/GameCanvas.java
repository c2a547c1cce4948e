package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The engine canvas: a full-screen canvas with the frame loop, latched keys and the frame clock.
 * Key indices: MIDP game actions (1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE, 9..12 GAME_A..D),
 * 16..25 the digits 0..9, 15 the left soft key, 7 the right soft key.
 */
public abstract class GameCanvas extends Canvas implements Runnable {
	protected MIDlet midlet;
	private volatile Thread loop;
	/**
	 * The frame period in ms: 40 gives 25 frames a second.
	 */
	private int state = 40;
	/**
	 * At most four states can be pushed at once, and each popState must match an earlier
	 * pushState.
	 */
	private int[] savedStates = new int[4];
	private int savedCount;
	private long pressedSince;
	private long pressed;
	private long lastTime = System.currentTimeMillis();
	private int frameTime;
	private int originX;
	private int originY;

	public GameCanvas(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	// One frame of the game: called by the loop before each repaint.
	public abstract void onActivate();

	public abstract void paintScreen(Graphics g);

	protected void paint(Graphics g) {
		paintScreen(g);
	}

	public void run() {
		Thread self = Thread.currentThread();
		// The loop ends after its current frame once loop is cleared or points to another thread.
		while (loop == self) {
			long start = System.currentTimeMillis();
			onActivate();
			repaint();
			serviceRepaints();
			// The loop sleeps for the rest of the period: a 15 ms frame at period 40 sleeps 25 ms.
			// It sleeps at least 1 ms even when a frame overruns.
			long wait = state - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// The canvas state: the frame period of the loop in ms.
	public void setState(int state) {
		this.state = state;
	}

	public void pushState() {
		savedStates[savedCount++] = state;
	}

	public void popState() {
		state = savedStates[--savedCount];
	}

	// 0 start, 1 pause, 2 resume, 3 quit.
	public void onMenuSelect(int menuId) {
		// A thread is started only when none runs, so repeated starts or resumes never run two
		// loops.
		if (menuId == 0 || menuId == 2) {
			if (loop == null) {
				loop = new Thread(this);
				loop.start();
			}
		} else {
			// Clearing loop makes the running thread return after its frame, both on pause and on
			// quit.
			loop = null;
			if (menuId == 3)
				midlet.notifyDestroyed();
		}
	}

	private int keyIndex(int keyCode) {
		if (keyCode == -6)
			return 15;
		if (keyCode == -7)
			return 7;
		// The digits 0..9 map to indices 16..25, e.g. KEY_NUM3 gives 19.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return 16 + keyCode - KEY_NUM0;
		try {
			// getGameAction throws IllegalArgumentException for a code that is not a valid key,
			// and that key is ignored.
			int action = getGameAction(keyCode);
			return action > 0 ? action : -1;
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	/**
	 * This shares the lock with updateKeys, so a press cannot fall between the latch and the
	 * reset.
	 */
	protected synchronized void keyPressed(int keyCode) {
		int index = keyIndex(keyCode);
		if (index >= 0)
			pressedSince |= 1L << index;
	}

	// Latches the keys pressed since the last call; isKeyPressed reads them until the next call.
	public synchronized void updateKeys() {
		pressed = pressedSince;
		pressedSince = 0;
	}

	public boolean isKeyPressed(byte index) {
		return (pressed & (1L << index)) != 0;
	}

	/**
	 * Only the latched keys are cleared; presses since the last updateKeys are kept.
	 */
	public void clearKeys() {
		pressed = 0;
	}

	public synchronized void resetKeys() {
		pressed = 0;
		pressedSince = 0;
	}

	// The time since the last call becomes the frame time.
	public void updateTimers() {
		long now = System.currentTimeMillis();
		// The first call measures from the canvas's construction.
		frameTime = (int) (now - lastTime);
		lastTime = now;
	}

	public int getFrameTime() {
		return frameTime;
	}

	// Where the play area starts on the canvas; clips are set inside it.
	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void setClip(Graphics g, int x, int y, int width, int height) {
		resetClip(g);
		g.clipRect(x, y, width, height);
	}

	// The clip of the whole play area.
	public void resetClip(Graphics g) {
		// The origin is left as a margin on both sides: a 320-wide canvas with originX 10 gives a
		// clip 300 wide.
		g.setClip(0, 0, getWidth() - 2 * originX, getHeight() - 2 * originY);
	}
}
