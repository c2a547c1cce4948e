package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

/**
 * Test driver: the real MIDlet started in MicroEmulator's headless host; its frame loop is
 * stopped and the tests run the frames themselves, pressing keys on the canvas in between.
 */
class Game {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static MenuScreen canvas;
	private static Image screen;

	// Starts the MIDlet once per test JVM and waits for its title scene.
	static void start() throws Exception {
		// The emulator is started only once per JVM; later calls reuse its canvas.
		if (canvas != null)
			return;
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240", "unnamed.BubblePop"});
		// This waits up to 5 s, 500 times 10 ms, for the title scene.
		for (int i = 0; i < 500 && Stage.currentScene == null; i++)
			Thread.sleep(10);
		canvas = (MenuScreen) GameManager.canvas;
		// Pause clears the loop; the 200 ms let the canvas's own thread finish its frame.
		canvas.onMenuSelect(1);
		Thread.sleep(200);
		GameManager.instance.resume();
		// This is an offscreen image the size of the emulated 320 x 240 screen.
		screen = Image.createImage(320, 240);
	}

	// A new game from its title to the language menu with the cursor on the first language.
	static void boot() throws Exception {
		start();
		// The stage is dropped first, so the new GameManager builds a stage of its own over the
		// same canvas.
		GameManager.stage = null;
		GameManager.frameIds = null; // the fonts of the previous game are not the new one's
		GameManager.activeFrameId = 0;
		new GameManager(canvas);
		frame();
		// The frame clock follows the wall clock, so the timed steps of the start run out during
		// the sleep.
		Thread.sleep(3000);
		frames(40);
	}

	// One frame: the keys, the clock and the game's update, then a paint of the whole screen.
	static void frame() {
		canvas.onActivate();
		canvas.paintScreen(screen.getGraphics());
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	// A key pressed and the frames for the screen to answer it.
	static void press(int keyCode, int then) {
		canvas.keyPressed(keyCode);
		frames(then);
	}

	// Moves the menu cursor `rights` items to the right, chooses it and waits for the next screen.
	static void choose(int rights) {
		for (int i = 0; i < rights; i++)
			press(RIGHT, 1);
		press(FIRE, 80);
	}

	static GameScreen scene() {
		return Stage.currentScene;
	}

	/**
	 * The search walks up the superclasses. A name found nowhere ends in a NullPointerException
	 * past Object.
	 */
	static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}

	static int sceneId() throws Exception {
		return (Integer) field(scene(), "sceneId");
	}

	// A new game of the given difficulty (0 Easy, 1 Medium, 2 Hard) with its board ready to play.
	static GameScene playGame(int difficulty) throws Exception {
		boot();
		press(FIRE, 80);
		press(FIRE, 80);
		press(FIRE, 80);
		choose(difficulty);
		GameScene scene = (GameScene) scene();
		// This runs at most 300 frames for the board to reach state 1.
		for (int i = 0; i < 300 && (Integer) field(scene, "state") != 1; i++)
			frame();
		return scene;
	}

	// Stops the canvas's own frame loop (a resume starts it again) so that the test runs the frames.
	static void stopLoop() throws Exception {
		// loop is volatile, so clearing it makes run return. join waits out its last frame, so
		// test frames never overlap it.
		Field loop = GameCanvas.class.getDeclaredField("loop");
		loop.setAccessible(true);
		Thread thread = (Thread) loop.get(canvas);
		loop.set(canvas, null);
		if (thread != null)
			thread.join();
	}
}
