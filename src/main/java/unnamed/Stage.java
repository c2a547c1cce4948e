/*
 * Singleton that runs the current game screen above a shared background panel. setState releases
 * the old screen, calls Settings.release and builds the screen for the new state, either at once
 * or through staged loading. update animates the panel, respawns the sprites that have left the
 * top of the screen, steps the intro and then ticks the screen. paint draws the panel first, so
 * the screen is drawn on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Stage {
	private GameCanvas input;
	private short stateId;
	/**
	 * Static, so any code can reach the running screen.
	 */
	public static GameScreen currentScene;
	public Panel overlay;
	public static Stage instance;
	public boolean introActive;

	public Stage() {
		instance = this;
		input = GameManager.canvas;
		// Starting at -1 makes the setState(0) call below differ, so the title scene gets built.
		stateId = -1;
		initOverlay();
		setState((short) 0);
	}

	public void initOverlay() {
		// Built once, with nine sprites: a background at 0, five animated ones at 1 to 5 that
		// start at the bottom edge with random frames and x, and three placeholders at 6 to 8 that
		// the intro replaces. Indices 0 to 5 get bounds covering the full 300 by 240 screen.
		if (overlay == null) {
			overlay = new Panel();
			overlay.setColor(25247);
			overlay.setEnabled(true);
			overlay.allocate(9);
			int[] bounds = new int[4];
			bounds[2] = 300;
			bounds[3] = 240;
			overlay.addSprite(2062, 2049, 0, 0, 0);
			for (int i = 0; i < 5; i++) {
				// By precedence this is (nextRandom() % 300) / 2, so a non-negative random gives x
				// from 75 to 224.
				overlay.addAnimatedSprite(3078, 3073, GameManager.nextRandom() % 8, 75 + GameManager.nextRandom() % 300 / 2, 240);
				overlay.setBounds(i, bounds);
			}
			overlay.setBounds(5, bounds);
			overlay.addSprite(2052, 2048, 0, 0, 0);
			overlay.addSprite(2052, 2048, 0, 0, 0);
			overlay.addSprite(2052, 2048, 0, 0, 0);
			introActive = false;
		}
	}

	public void beginIntro() {
		// The two sprites start one screen width off the left and right edges.
		overlay.setAnimatedSprite(6, 4098, 4096, 0, -300, 240);
		overlay.setAnimatedSprite(7, 4098, 4096, 3, 300, 240);
		introActive = true;
	}

	public void clearIntro() {
		for (int i = 6; i < 9; i++) {
			overlay.setSprite(i, 2052, 2048, 0, 0, 0);
		}
	}

	private void advanceIntro() {
		// Once sprite 6 shows frame 2 and sprite 7 shows frame 5, sprite 8 is started at frame 6;
		// the intro ends when sprite 8 reaches frame 7.
		if (overlay.getFrame(6) == 2 && overlay.getFrame(7) == 5)
			if (overlay.getFrame(8) == 0)
				overlay.setAnimatedSprite(8, 4098, 4096, 6, 0, 0);
			else if (overlay.getFrame(8) == 7)
				introActive = false;
	}

	public void setState(short newState) {
		// Asking for the current state again does nothing, so the scene is not rebuilt.
		if (stateId != newState) {
			if (currentScene != null) {
				currentScene.release();
				currentScene = null;
			}
			Settings.release();
			stateId = newState;
			createScene();
		}
	}

	private void createScene() {
		switch (stateId) {
		case 0:
			currentScene = new TitleScene();
			break;
		case 2:
		case 3:
		case 10:
		case 11:
		case 38:
		case 39:
		case 40:
			currentScene = new BubblePopScene(stateId);
			// A loading scene stays transitioning, so the init below is skipped and tick builds it
			// stage by stage.
			currentScene.startLoading(true);
			break;
		case 34:
			currentScene = new GameScene();
			currentScene.startLoading(true);
			break;
		}
		if (!currentScene.transitioning)
			currentScene.init();
	}

	public boolean isActionPressed(int action) {
		// Actions 12 to 19 accept any of several keys, and some keys serve more than one action;
		// an action with no case returns false.
		switch (action) {
		case 0:
			return input.isKeyPressed((byte) 16);
		case 1:
			return input.isKeyPressed((byte) 17);
		case 2:
			return input.isKeyPressed((byte) 18);
		case 3:
			return input.isKeyPressed((byte) 19);
		case 4:
			return input.isKeyPressed((byte) 20);
		case 5:
			return input.isKeyPressed((byte) 21);
		case 6:
			return input.isKeyPressed((byte) 22);
		case 7:
			return input.isKeyPressed((byte) 23);
		case 8:
			return input.isKeyPressed((byte) 24);
		case 9:
			return input.isKeyPressed((byte) 25);
		case 10:
			return input.isKeyPressed((byte) 10);
		case 11:
			return input.isKeyPressed((byte) 3);
		case 12:
			return input.isKeyPressed((byte) 27) || input.isKeyPressed((byte) 15);
		case 13:
			return input.isKeyPressed((byte) 29) || input.isKeyPressed((byte) 7);
		case 14:
			return input.isKeyPressed((byte) 2) || input.isKeyPressed((byte) 32) || input.isKeyPressed((byte) 17) || input.isKeyPressed((byte) 20)
					|| input.isKeyPressed((byte) 23);
		case 15:
			return input.isKeyPressed((byte) 8) || input.isKeyPressed((byte) 34) || input.isKeyPressed((byte) 21);
		case 16:
			return input.isKeyPressed((byte) 5) || input.isKeyPressed((byte) 33) || input.isKeyPressed((byte) 19) || input.isKeyPressed((byte) 22)
					|| input.isKeyPressed((byte) 25);

		case 17:
			return input.isKeyPressed((byte) 6) || input.isKeyPressed((byte) 31) || input.isKeyPressed((byte) 23) || input.isKeyPressed((byte) 24)
					|| input.isKeyPressed((byte) 25);

		case 18:
			return input.isKeyPressed((byte) 1) || input.isKeyPressed((byte) 30) || input.isKeyPressed((byte) 17) || input.isKeyPressed((byte) 18)
					|| input.isKeyPressed((byte) 19);

		case 19:
			return input.isKeyPressed((byte) 4) || input.isKeyPressed((byte) 15);
		case 21:
			return input.isKeyPressed((byte) 7);
		case 22:
			return input.isKeyPressed((byte) 15);
		}
		return false;
	}

	public void update() {
		if (overlay != null) {
			overlay.animate();
			for (int i = 1; i < 6; i++)
				if (overlay.getY(i) + overlay.getHeight(i) < 0) {
					overlay.setFrame(i, GameManager.nextRandom() % 8);
					overlay.setPosition(i, 75 + GameManager.nextRandom() % 300 / 2, 240);
				}

		}
		if (introActive)
			advanceIntro();
		if (currentScene != null)
			currentScene.tick();
	}

	public void paint(Graphics graphics) {
		if (overlay != null)
			overlay.paintItems(graphics);
		if (currentScene != null)
			currentScene.paintAll(graphics);
	}

	// Stops the sound of the scene; the scene itself is not ticked while the game is paused.
	public void pause() {
		GameManager.instance.stopSound();
	}

	// Starts the frame clock anew, so that the time paused is not counted.
	public void resume() {
		input.updateTimers();
	}

	public void notifyScene() {
		if (currentScene != null) {
			currentScene.onStart();
		}
	}

	public void resetNavigation() {

		switch (stateId) {

		}
	}
}
