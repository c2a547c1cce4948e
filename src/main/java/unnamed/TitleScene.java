/*
 * Splash screen showing one centred sprite panel; once elapsed frame time reaches 3000 it loads
 * strings, starts the Stage intro and switches to state 11.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitleScene extends GameScreen {
	public void stageOne() {
		basePanel = new Panel();
		basePanel.setColor(25247);
		basePanel.setEnabled(true);
		basePanel.allocate(1);
		basePanel.addAnimatedSprite(1025, 1024, 0, 0, 0);
		// Example: a sprite 100 wide lands at x 100.
		basePanel.setPosition(0, (300 - basePanel.getWidth(0)) / 2, (240 - basePanel.getHeight(0)) / 2);
		addLayer(basePanel);
	}

	public void paint(Graphics graphics) {}

	public void stageTwo() {}

	public void stageThree() {}

	public void tick() {
		super.tick();
		if (elapsedTime >= 3000) {
			GameManager.instance.loadStrings(41984);
			GameManager.instance.useFrameSet(1);
			Stage.instance.beginIntro();
			// setState releases this scene, so this must be the last call.
			Stage.instance.setState((short) 11);
		}
	}
}
