package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitleScene extends GameScreen {
	public void stageOne() {
		menu = new Actor();
		menu.setColor(25247);
		menu.setEnabled(true);
		menu.allocateSprites(1);
		menu.addAnimatedSprite(1025, 1024, 0, 0, 0);
		menu.setPosition(0, (300 - menu.getWidth(0)) / 2, (240 - menu.getHeight(0)) / 2);
		addChild(menu);
	}

	public void paint(Graphics graphics) {}

	public void stageTwo() {}

	public void stageThree() {}

	public void tick() {
		super.tick();
		if (elapsedTime >= 3000) {
			GameManager.instance.loadLevel(41984);
			GameManager.instance.useFrameSet(1);
			GameManager2.instance.beginIntro();
			GameManager2.instance.setState((short) 11);
		}
	}
}
