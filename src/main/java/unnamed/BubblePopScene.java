/*
 * Drives a family of menu screens from one GameScreen subclass, picking which menu to build and
 * run from sceneId. stageOne builds the chosen screen one step per call, counting step down from
 * 10, 5 or 2. This order puts the background sprite in place before the menu panel, grid and
 * cursor, which are positioned from its rectangles. stageThree then adds the hud with the title
 * and texts. tick runs an integer stage machine shared by the grid menus: stage 1 waits for the
 * first highlight, stage 2 takes input, and stages 10 to 49 carry the chosen entry in their last
 * digit while the items close and the action runs. Actions either switch screens by calling
 * setSceneId and then releaseAndInit, or hand control to the manager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BubblePopScene extends GameScreen
{
	/**
	 * Single-sprite panel at depth 49, centred vertically on part 1 of the background. It stays
	 * hidden until showHint first shows it, and in scene 41 it is shown only while the back entry
	 * is selected.
	 */
	private Panel menuPanel;
	/**
	 * Cursor panel at depth 41. Its visibility doubles as the flag that the first highlight has
	 * been done, and both tick stage 1 and showHint read it.
	 */
	private Panel cursorSprite;
	/**
	 * Index of the highlighted grid tile, -1 until the first highlight. Handlers keep it within
	 * the tiles their scene built. Scene 21 leaves it at the chosen collection entry, and scene 41
	 * then reads that value.
	 */
	private int selectedIndex;
	/**
	 * Menu state. It is 0 until stageThree sets 1 or 40, and 2 while input is taken. For chosen
	 * entry k it then runs through 10+k, 20+k, 30+k and 40+k as tick and the handlers advance it.
	 * The language menu also uses 48.
	 */
	private int stage;

	/**
	 * Selects which screen every stage method builds and which handler tick calls. It is changed
	 * through setSceneId, and every caller here follows that with releaseAndInit.
	 */
	private int sceneId;

	/**
	 * Grid of selectable tiles. It is null for scenes 6, 7 and 38 to 40, and releaseAndInit sets
	 * it back to null so that paint and tick skip it.
	 */
	private Group bubbleGrid;

	/**
	 * Collection row chosen in scene 21. showHint sets it, and scene 41 reads it for its title and
	 * hint text ids.
	 */
	private int categoryIndex;

	/**
	 * Scratch rectangle refilled by each getBounds or getPartRect call. Elements 0 and 1 serve as
	 * the x and y for placement, and the array is overwritten before each use.
	 */
	private int[] bounds;

	public BubblePopScene(int sceneId)
	{
		this.sceneId = sceneId;
		// -1 marks that nothing is highlighted yet.
		this.selectedIndex = -1;

		// Swaps frame set 0 out for frame set 1 when the scene object is created.
		GameManager.instance.unloadFrameSet(0);
		GameManager.instance.useFrameSet(1);
	}

	/**
	 * Runs one build step per call for the current sceneId, then lowers step by one. Step 0
	 * creates basePanel and jumps step to the top value: 10 for the grid menus, 5 for scene 6 and
	 * 2 for the background-only screens. Later calls therefore run from high to low: background
	 * sprite, menu panel, grid, cursor, cursor layer, and at step 1 the base and menu layers. In
	 * the grid menus, steps with no case of their own only count down.
	 */
	public void stageOne( )
	{
		switch (this.sceneId)
		{
			// Main menu with seven entries. Unlike the other grid menus, the cursor is created at
			// step 6 and layered at step 5; both still come after the grid at step 8.
			case 2:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 5:
						// Depth 41 keeps the cursor below the menu panel's 49 and the hud's 50.
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 6:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						// The frame is nextRandom() % 8, which is 0 to 7 for a non-negative random
						// value. showHint later adds a matching sprite using this frame plus 8.
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Seven tiles laid into basePanel's first bounds, entry k holding value k
						// + 6. The odd entries 1, 3 and 5 have animation turned off.
						this.bubbleGrid = new Group( 7, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						for (int i = 0; i < 7; i++)
						{
							this.bubbleGrid.setItem(i, i + 6, 0);
							if ((i % 2) == 1)
								this.bubbleGrid.tiles[i].setAnimated(false);
						}
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						// Reads part rectangle 1 of basePanel's sprite 0, which step 10 adds, so
						// this step must run after it.
						this.bounds = this.basePanel.getPartRect(0, 1);
						// x is fixed at 150, and y is the vertical middle of that part, top plus
						// half the height. For example, top 200 and height 40 give y 220.
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						// Background sprite with frame 7, added first so the later steps can read
						// its bounds and part rectangles.
						this.basePanel.addSprite(2052, 2048, 7, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			// Difficulty menu: three entries with values 3 to 5, plus slot 3 with value 12, which
			// handleDifficultyInput uses to return to scene 2.
			case 3:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Four slots: the loop fills 0 to 2 and slot 3 is set after it. Only slot
						// 1 has animation turned off.
						this.bubbleGrid = new Group( 4, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						for (int i = 0; i < 3; i++)
						{
							this.bubbleGrid.setItem(i, i + 3, 0);
							if ((i % 2) == 1)
								this.bubbleGrid.tiles[i].setAnimated(false);
						}
						this.bubbleGrid.setItem(3, 12, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 4, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			// Options menu whose entries 0 to 3 lead to scenes 10, 37 and 11, or back to 2, in
			// handleOptionsInput.
			case 5:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						this.bubbleGrid = new Group( 4, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						this.bubbleGrid.setItem(0, 0, 1);
						this.bubbleGrid.setItem(1, 1, 1);
						this.bubbleGrid.setItem(2, 2, 0);
						this.bubbleGrid.setItem(3, 12, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 4, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			// Help screen with no grid, menu panel or cursor. Four sprite slots hold the
			// background plus three images that handleHelpInput swaps while paging.
			case 6:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 5;
						this.basePanel.allocate(4);
						break;
					case 1:
						addLayer(this.basePanel);
						this.step--;
						break;
					case 2:
						this.bounds = this.basePanel.getPartRect(0, 5);
						this.basePanel.appendImage(2064);
						this.basePanel.setPosition(3, this.bounds[0], this.bounds[1]);
						// Slot 3 is filled but then dropped from the count, so the first page
						// shows three sprites until handleHelpInput raises the count.
						this.basePanel.setCount(this.basePanel.getCount( ) - 1);
						this.step--;
						break;
					case 3:
						this.bounds = this.basePanel.getPartRect(0, 5);
						this.basePanel.appendImage(2064);
						this.basePanel.setPosition(2, this.bounds[0], this.bounds[1]);
						this.step--;
						break;
					case 4:
						this.bounds = this.basePanel.getPartRect(0, 0);
						this.basePanel.appendImage(2063);
						this.basePanel.setPosition(1, this.bounds[0], this.bounds[1]);
						this.step--;
						break;
					case 5:
						this.basePanel.addSprite(2052, 2048, 16, 0, 0);
						this.step--;
						break;
					default:
						break;
				}
				break;
			// Background-only build for the screen whose text stageThree adds; steps run 2, then
			// 1.
			case 7:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 2;
						this.basePanel.allocate(1);
						break;
					case 1:
						addLayer(this.basePanel);
						this.step--;
						break;
					case 2:
						this.basePanel.addSprite(2052, 2048, 11, 0, 0);
						this.step--;
						break;
					default:
						break;
				}
				break;
			// Two entries, both with value 12. handleExitInput calls input.onMenuSelect(3) for
			// entry 0 and returns to scene 2 for entry 1.
			case 8:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						this.bubbleGrid = new Group( 2, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						this.bubbleGrid.setItem(0, 12, 2);
						this.bubbleGrid.setItem(1, 12, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 2, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			case 10:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Two entries: handleSoundInput starts sound for entry 0 and releases it
						// for entry 1.
						this.bubbleGrid = new Group( 2, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						this.bubbleGrid.setItem(0, 0, 1);
						this.bubbleGrid.setItem(1, 0, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 2, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			case 11:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Five entries, all with value 2 and the entry index as the third
						// argument. handleLanguageInput maps them to five language ids.
						this.bubbleGrid = new Group( 5, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						for (int i = 0; i < 5; i++)
						{
							this.bubbleGrid.setItem(i, 2, i);
						}
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
					{
						this.basePanel.addSprite(2052, 2048, 5, 0, 0);
						this.step--;
						break;
					}
					default:
						this.step--;
						break;
				}
				break;
			case 21:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Thirty collection tiles in slots 0 to 29, plus a back entry in slot 30.
						// handleCollectionInput walks them as rows of 7, 8, 8 and 7.
						this.bubbleGrid = new Group( 5, 7, 2);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						for (int row = 0; row < 6; row++)
						{
							for (int col = 0; col < 5; col++)
							{
								// Slot row * 5 + col gets that same number as its value; for
								// example, row 2, col 3 is slot 13 with value 13.
								this.bubbleGrid.setItemLocked(row * 5 + col, row * 5 + col, 0, false);
								// Only tiles with an even row and column 0 stay animated, which
								// gives slots 0, 10 and 20.
								if ((row % 2) != 0 || col != 0)
									this.bubbleGrid.tiles[row * 5 + col].setAnimated(false);
							}
						}
						this.bubbleGrid.setItem(30, 12, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 14, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			case 36:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Same layout as scene 3, but all three entries stay animated.
						// handleHighScoresInput opens scenes 38 to 40 or returns to scene 2.
						this.bubbleGrid = new Group( 4, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						for (int i = 0; i < 3; i++)
						{
							this.bubbleGrid.setItem(i, i + 3, 0);
						}
						this.bubbleGrid.setItem(3, 12, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 4, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			case 37:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Two entries whose handler turns TileBoard auto select on or off.
						this.bubbleGrid = new Group( 2, 0);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						this.bubbleGrid.setItem(0, 1, 1);
						this.bubbleGrid.setItem(1, 1, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 2, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			// The three score tables share one background-only build.
			case 38:
			case 39:
			case 40:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 2;
						this.basePanel.allocate(1);
						break;
					case 1:
						addLayer(this.basePanel);
						this.step--;
						break;
					case 2:
						// the layer is added in the same step
						this.basePanel.addSprite(2052, 2048, 11, 0, 0);
						this.step--;
						addLayer(this.basePanel);
						this.step--;
						break;
					default:
						break;
				}
				break;
			case 41:
				switch (this.step)
				{
					case 0:
						this.basePanel = new Panel( );
						this.basePanel.setPersistent(false);
						this.step = 10;
						this.basePanel.allocate(9);
						break;
					case 1:
						addLayer(this.basePanel);
						addLayer(this.menuPanel);
						this.step--;
						break;
					case 6:
						this.cursorSprite.setDepth(41);
						addLayer(this.cursorSprite);
						this.step--;
						break;
					case 7:
						this.cursorSprite = new Panel( );
						this.cursorSprite.allocate(1);
						this.cursorSprite.addSprite(3080, 3075, GameManager.nextRandom( ) % 8, 0, 0);
						this.cursorSprite.setVisible(false);
						this.step--;
						break;
					case 8:
						// Ten items of the chosen category in slots 0 to 9, plus a back entry in
						// slot 10. handleCategoryInput walks them as rows of 3, 4 and 3.
						this.bubbleGrid = new Group( 5, 3, 3);
						this.bounds = this.basePanel.getBounds(0);
						this.bubbleGrid.setArea(this.bounds);
						for (int i = 0; i < 10; i++)
						{
							// selectedIndex must hold the category picked in scene 21 when this
							// step runs; scene 21 switches here only with a slot other than 30. An
							// item is locked while Progress.collected marks it as not collected.
							this.bubbleGrid.setItemLocked(i, this.selectedIndex, i, !Progress.collected[this.selectedIndex][i]);
							if ((i % 2) == 1)
								this.bubbleGrid.tiles[i].setAnimated(false);
						}
						this.bubbleGrid.setItem(10, 12, 0);
						this.step--;
						break;
					case 9:
						this.menuPanel = new Panel( );
						this.menuPanel.setPersistent(false);
						this.menuPanel.allocate(1);
						this.bounds = this.basePanel.getPartRect(0, 1);
						this.menuPanel.addSprite(4099, 4097, 0, 150, (this.bounds[1] + (this.bounds[3] / 2)));
						this.menuPanel.setVisible(false);
						this.menuPanel.setDepth(49);
						this.step--;
						break;
					case 10:
						this.basePanel.addSprite(2052, 2048, 15, 0, 0);
						this.step--;
						break;
					default:
						this.step--;
						break;
				}
				break;
			default:
				break;
		}
	}

	// The menus load in one step list (stageOne) and build their texts in stageThree.
	public void stageTwo( )
	{
	}

	/**
	 * Draws only bubbleGrid, which is null before the grid step of stageOne and after
	 * releaseAndInit.
	 */
	public void  paint( Graphics g)
	{
		if (bubbleGrid != null)
			bubbleGrid.paintAll(g);
	}

	/**
	 * Sets the inherited elapsedTime back to 0.
	 */
	public void resetTimer(){
		this.elapsedTime = 0;
	}

	/**
	 * Adds the hud for the current scene: its title, its texts and the stage tick starts from.
	 * Grid menus start at stage 1 with a hud that the closing switch hides until showHint reveals
	 * it. Scenes 6 and 38 to 40 start at stage 40 and scene 7 at stage 1, and their huds stay
	 * visible.
	 */
	public void stageThree( )
	{
		switch (sceneId)
		{
			case 6:
			{
				hud = new Hud( );
				GameManager.instance.playSound(1);
				hud.allocateItems(1);
				bounds = basePanel.getPartRect(0, 2);
				GameManager.instance.useFrameSet(1);
				hud.setTitle(337, 0, bounds[1], 300);
				hud.setItemSlot(0, 1);
				bounds = basePanel.getPartRect(0, 3);
				// This is page 0 of the help text; handleHelpInput shows text 376 + page for pages
				// 0 to 5.
				hud.setText(strings.get(376), bounds[0], bounds[1], bounds[2], bounds[3]);
				addLayer(hud);
				// The help page counter starts at 0. Stage 40 makes tick's stage switch do nothing
				// for scene 6, and with no grid tick calls handleHelpInput every frame.
				this.selectedIndex = 0;
				stage = 40;
				break;
			}
			case 7:
			{
				hud = new Hud( );
				GameManager.instance.playSound(1);
				hud.allocateItems(1);
				bounds = basePanel.getPartRect(0, 2);
				GameManager.instance.useFrameSet(1);
				hud.setTitle(336, 0, bounds[1], 300);
				hud.setItemSlot(0, 1);
				bounds = basePanel.getPartRect(0, 3);
				hud.setText(new StringBuffer( ).append("BubblePop v1.4.0\n").append(strings.get(383)).toString( ), bounds[0], bounds[1], bounds[2], bounds[3]);
				addLayer(hud);
				stage = 1;
				break;
			}
			case 38:
			case 39:
			case 40:
			{
				hud = new Hud( );
				GameManager.instance.playSound(1);
				hud.allocateItems(22);
				bounds = basePanel.getPartRect(0, 2);
				// Title ids 346, 347 and 348 for scenes 38, 39 and 40.
				hud.setTitle(346 + (sceneId - 38), 0, bounds[1], 300);
				// Replaced by one of the three tables in the switch below. Each table must hold at
				// least ten scores for the loop that follows.
				int[] scores = new int[1];

				switch (sceneId)
				{
					case 38:
						scores = Scores.firstTable;
						break;
					case 39:
						scores = Scores.secondTable;
						break;
					case 40:
						scores = Scores.thirdTable;
						break;
				}
				hud.setItemSlot(0, 1);
				bounds = basePanel.getPartRect(0, 3);
				GameManager.instance.useFrameSet(0);

				// Row i sits at top + height * i / 10, so the ten rows fill part 3; for example,
				// top 40 and height 200 put row 3 at y 100. Ranks are left aligned. Each score
				// starts at bounds[2] minus the measured width of its digits.
				for (int i = 0; i < 10; i++)
				{
					hud.addTextItem(new StringBuffer( ).append("  ").append(i + 1).toString( ), bounds[0], (bounds[1] + ((bounds[3] * i) / 10)));
					hud.addTextItem(new StringBuffer( ).append(" ").append(scores[i]).toString( ), (bounds[2] - GameManager.textRenderer.stringWidth(new StringBuffer( ).append(scores[i]).toString( ))), (bounds[1] + ((bounds[3] * i) / 10)));
				}
				// Footer text is centred vertically in the space between the bottom of part 3 and
				// y 240. For example, a bottom of 200 with a 16 pixel line gives 200 + (240 - 216)
				// / 2 = 212.
				hud.addTextItemWithWidth(strings.get(343), bounds[0], (bounds[1] + bounds[3] + ((240 - (bounds[1] + bounds[3] + GameManager.textRenderer.getHeight( ))) / 2)), bounds[2]);
				hud.setDepth(50);
				hud.setBoxed(true);
				hud.setVisible(true);
				addLayer(hud);
				stage = 40;
				break;
			}
			// Scene 41's title is 1 + categoryIndex, the same text id scene 21 showed as the hint
			// for that category.
			case 41:
			{
				hud = new Hud( );
				GameManager.instance.playSound(2);
				hud.allocateItems(2);
				// The caption goes into the menu panel's part 0, where showHint later places each
				// hint text.
				bounds = menuPanel.getPartRect(0, 0);
				hud.setCaption(344, bounds[0], bounds[1], bounds[2], bounds[3]);
				hud.setItemSlot(0, 0);
				bounds = basePanel.getPartRect(0, 2);
				hud.setTitle(1 + categoryIndex, 0, bounds[1], 300);
				hud.setDepth(50);
				hud.setBoxed(true);
				addLayer(hud);
				stage = 1;
				break;
			}
			default:
			{
				hud = new Hud( );
				GameManager.instance.playSound(2);
				hud.allocateItems(2);
				bounds = menuPanel.getPartRect(0, 0);
				hud.setCaption(344, bounds[0], bounds[1], bounds[2], bounds[3]);
				hud.setItemSlot(0, 0);
				bounds = basePanel.getPartRect(0, 2);
				GameManager.instance.useFrameSet(1);
				// Title id per scene; scene 2 keeps 0.
				int i = 0;
				switch (sceneId)
				{
					case 2:
						i = 0;
						break;
					case 3:
						i = 345;
						break;
					case 5:
						i = 340;
						break;
					case 8:
						i = 338;
						break;
					case 10:
						i = 335;
						break;
					case 11:
						i = 367;
						break;
					case 21:
						i = 351;
						break;
					case 36:
						i = 350;
						break;
					case 37:
						i = 352;
						break;
				}
				hud.setItemSlot(1, 1);
				hud.setTitle(i, 0, bounds[1], 300);
				hud.setDepth(50);
				hud.setBoxed(true);
				addLayer(hud);
				stage = 1;
				break;
			}
		}

		// Grid menus start with the hud hidden; showHint shows it together with the cursor and
		// menu panel on the first highlight.
		switch ( this.sceneId )
		{
			case 6:
			case 7:
			case 38:
			case 39:
			case 40:
				break;
			default:
				hud.setVisible( false );
				break;
		}
	}

	/**
	 * Only stores the id; every caller here follows it with releaseAndInit.
	 */
	public void setSceneId(int scene) {
		this.sceneId = scene;
	}

	/**
	 * Tears down the current screen and calls init for whatever sceneId now holds, so callers set
	 * the new id first, as every handler here does. bubbleGrid is set to null so tick and paint
	 * skip it. Every entry of children is released and cleared.
	 */
	public void releaseAndInit( )
	{
		if ( this.basePanel != null )
			this.basePanel.release( );

		if ( this.hud != null )
			this.hud.release( );
		if(this.bubbleGrid!=null){
			this.bubbleGrid.release();
			this.bubbleGrid = null;
		}
		if ( this.menuPanel != null )
			this.menuPanel.release( );

		for (int i = 0; i < this.children.length; i++)
		{
			this.children[i].release( );
			this.children[i] = null;
		}

		this.init( );
	}

	/**
	 * Places the hint text for the entry in the menu panel's part 0 and moves the highlight to
	 * selectedIndex. The text id comes from a per-scene table, from 1 + selectedIndex in scene 21,
	 * or from the collection layout in scene 41. Every caller passes selectedIndex, so index and
	 * selectedIndex agree.
	 */
	private void showHint(int index )
	{
		int stringId = -1;

		switch (sceneId)
		{
			case 2:
			{
				int[] ids = { 339, 340, 351, 349, 337, 336, 338 };
				// index must lie within the table, which holds one id per grid entry of the scene.
				stringId = ids[index];
				break;
			}
			case 3:
			{
				int[] ids = { 346, 347, 348, 361 };
				stringId = ids[index];
				break;
			}
			case 5:
			{
				int[] ids = { 341, 352, 367, 361 };
				stringId = ids[index];
				break;
			}
			case 8:
			{
				int[] ids = { 359, 360 };
				stringId = ids[index];
				break;
			}
			case 10:
			{
				int[] ids = { 355, 356 };
				stringId = ids[index];
				break;
			}
			case 11:
			{
				int[] ids = { 368, 371, 372, 373, 374 };
				stringId = ids[index];
				break;
			}
			case 21:
			{
				// Slot 30 is the back entry; any other slot also records the category for scene
				// 41.
				if (selectedIndex == 30)
					stringId = 361;
				else
				{
					stringId = 1 + selectedIndex;
					this.categoryIndex = this.selectedIndex;
				}
				break;
			}
			case 36:
			{
				int[] ids = { 346, 347, 348, 361 };
				stringId = ids[index];
				break;
			}
			case 37:
			{
				int[] ids = { 355, 356 };
				stringId = ids[index];
				break;
			}
			case 41:
			{
				// Slot 10 is the back entry.
				if (selectedIndex == 10)
					stringId = 361;
				else
				{
					// Items not yet collected all share text 357.
					if (Progress.collected[categoryIndex][selectedIndex])
					{
						// text ids of the earlier categories come first
						int offset = 0;

						for (int i = 0; i < categoryIndex; i++)
							offset += Tile.variantCounts[i];

						// Ids count from 31 across all categories. For example, if the earlier
						// categories hold 10 and 12 variants, category 2 item 4 gives 31 + 22 + 4
						// = 57.
						stringId = 31 + (offset + selectedIndex);
					}
					else
						stringId = 357;
				}
				break;
			}
		}

		bounds = this.menuPanel.getPartRect(0,0);
		this.hud.placeTextBox(0, strings.get(stringId), this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
		// The highlight starts only once the first tile's frame 0 has reached 7. Until then, tick
		// stage 1 calls here again each frame.
		if (this.bubbleGrid.tiles[0].getFrame(0) == 7)
		{
			if ( !this.cursorSprite.isVisible( ) )
			{
				// On the first highlight this adds a sprite using the cursor frame plus 8, reveals
				// the cursor, menu panel and hud, and moves to stage 2 so the input handlers run.
				this.basePanel.addSprite(3080, 3075, this.cursorSprite.getFrame( 0 ) + 8, 0, 0);
				this.cursorSprite.setVisible(true);
				this.menuPanel.setVisible(true);
				this.hud.setVisible(true);
				stage = 2;
			}
			// The cursor and basePanel sprite 1 both follow the selected tile.
			this.cursorSprite.setPosition(0, this.bubbleGrid.getTileX(this.selectedIndex), this.bubbleGrid.getTileY(this.selectedIndex));
			this.basePanel.setPosition(1, this.bubbleGrid.getTileX(this.selectedIndex), this.bubbleGrid.getTileY(this.selectedIndex));
		}
		// In scene 41 the menu panel is shown only on the back entry.
		if (this.sceneId == 41)
		{
			if (selectedIndex != 10)
				this.menuPanel.setVisible(false);
			else
				this.menuPanel.setVisible(true);
		}
	}

	/**
	 * Runs once per frame after the base tick and does nothing while transitioning. With a grid
	 * and a non-zero stage it updates the grid; otherwise scenes 6, 7 and 38 to 40 read input
	 * here. The stage switch then advances the shared state machine, handing off to the scene's
	 * handler for stage 2 and for stages from 40 up. For example, main menu entry 3 goes through
	 * stages 13, 23, 33 and 43, and handleMainMenuInput then opens scene 36.
	 */
	public void tick( )
	{
		super.tick( );
		if (!transitioning)
		{
			if (bubbleGrid != null && stage != 0)
			{
				bubbleGrid.update( );
			}
			else
			{
				switch (sceneId)
				{
					case 6:
						handleHelpInput();
						break;
					case 7:
					case 38:
					case 39:
					case 40:
						handleBackInput();
						break;
				}
			}

			switch (this.stage)
			{
				case 1:
				{
					switch (sceneId)
					{
						case 6:
						case 7:
						case 38:
						case 39:
						case 40:
							break;
						default:
							// Repeats each frame until showHint's first highlight makes the cursor
							// visible and sets stage 2.
							if (!cursorSprite.isVisible( ))
							{
								cursorSprite.setPosition(0, 0, 0);
								selectedIndex = 0;
								showHint(selectedIndex);
							}
							break;
					}
					break;
				}
				// an entry was chosen: hide the menu
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				{
					// Drops the last sprite from basePanel's count and hides the cursor, hud and
					// menu panel. Adding 10 keeps the entry in the last digit.
					basePanel.setCount(basePanel.getCount( ) - 1);
					cursorSprite.setVisible(false);
					hud.setVisible(false);
					menuPanel.setVisible(false);
					this.stage += 10;
					break;
				}
				// let the items leave one at a time
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				{
					// i is a flag: on each frame only the first tile that is present and not
					// already closing gets closed, so the items leave one per frame.
					int i = 0;

					for (int j = 0; j < this.bubbleGrid.tiles.length; j++)
					{
						if (i == 0 && this.bubbleGrid.tiles[j] != null && !this.bubbleGrid.tiles[j].closing)
						{
							this.bubbleGrid.tiles[j].close();
							i = 1;
						}
					}

					// Once no tile is left to start closing, the machine moves on to waiting.
					if (i == 0)
						this.stage += 10;

					break;
				}
				// wait until all items are gone
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
				{
					// Waits until every slot in tiles is null before entering stage 40 + k.
					boolean allGone = true;
					for (int k = 0; k < this.bubbleGrid.tiles.length;k++)
					{
						if(this.bubbleGrid.tiles[k] != null)
							allGone = false;
					}
					if ( allGone )
						this.stage += 10;

					break;
				}
				default:
					switch (sceneId)
					{
						case 2:
							handleMainMenuInput();
							break;
						case 3:
							handleDifficultyInput();
							break;
						case 5:
							handleOptionsInput();
							break;
						case 7:
							handleBackInput();
							break;
						case 8:
							handleExitInput();
							break;
						case 10:
							handleSoundInput();
							break;
						case 11:
							handleLanguageInput();
							break;
						case 21:
							handleCollectionInput();
							break;
						case 36:
							handleHighScoresInput();
							break;
						case 37:
							handleAutoSelectInput();
							break;
						case 41:
							handleCategoryInput();
							break;
					}
					break;
			}
		}
	}

	/**
	 * Two entries. At stage 2, action 14 moves to the previous entry and action 16 to the next,
	 * both wrapping, and action 15 confirms by setting stage 10 + entry. Stage 40 starts sound
	 * with initSounds(100), stage 41 releases it, and both then return to scene 2.
	 */
	private void handleSoundInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 2;

				if (manager.isActionPressed(14)) {
					// Wrapping: entry 0 moves to the last entry, which is 1 here.
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				GameManager.instance.initSounds(100);
				setSceneId(2);
				releaseAndInit( );
				break;
			case 41:
				GameManager.instance.releaseSound( );
				setSceneId(2);
				releaseAndInit( );
				break;
		}

	}

	/**
	 * Same two-entry pattern as handleSoundInput; entry 0 turns TileBoard auto select on, entry 1
	 * turns it off, and scene 2 is then rebuilt.
	 */
	private void handleAutoSelectInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 2;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				TileBoard.setAutoSelect(true);
				setSceneId(2);
				releaseAndInit( );
				break;
			case 41:
				TileBoard.setAutoSelect(false);
				setSceneId(2);
				releaseAndInit( );
				break;
		}

	}

	/**
	 * Seven entries with wrapping moves. Confirming entry k sets stage 10 + k, and after the
	 * closing stages, 40 + k opens scenes 3, 5, 21, 36, 6, 7 or 8 in that order.
	 */
	private void handleMainMenuInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 7;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;

								case 2:
									this.stage = 12;
									break;

								case 3:
									this.stage = 13;
									break;

								case 4:
									this.stage = 14;
									break;

								case 5:
									this.stage = 15;
									break;

								case 6:
									this.stage = 16;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				this.setSceneId(3);
				this.releaseAndInit( );
				break;
			case 41:
				this.setSceneId(5);
				this.releaseAndInit( );
				break;
			case 42:
				input.clearKeys( );
				this.setSceneId(21);
				this.releaseAndInit( );
				break;
			case 43:
				this.setSceneId(36);
				this.releaseAndInit( );
				break;
			case 44:
				// Scenes 6 and 7 have no grid, so tick reads their input from their first frame;
				// the keys are cleared before switching to them.
				input.clearKeys( );
				this.setSceneId(6);
				this.releaseAndInit( );
				break;
			case 45:
				input.clearKeys( );
				this.setSceneId(7);
				this.releaseAndInit( );
				break;
			case 46:
				this.setSceneId(8);
				this.releaseAndInit( );
				break;
		}

	}

	/**
	 * Four entries. Entries 0 to 2 set GameScene.mode to 0, 1 or 2 and switch the manager to state
	 * 34 rather than rebuilding this screen; entry 3 returns to scene 2.
	 */
	private void handleDifficultyInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 4;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;

								case 2:
									this.stage = 12;
									break;

								case 3:
									this.stage = 13;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				input.clearKeys( );
				GameScene.mode = 0;
				manager.setState((short)34);
				break;
			case 41:
				input.clearKeys( );
				GameScene.mode = 1;
				manager.setState((short)34);
				break;
			case 42:
				input.clearKeys( );
				GameScene.mode = 2;
				manager.setState((short)34);
				break;
			case 43:
				this.setSceneId(2);
				this.releaseAndInit( );
				break;
		}
	}

	/**
	 * Four entries leading to scenes 10, 37 and 11, or back to scene 2, with the same wrapping
	 * moves.
	 */
	private void handleOptionsInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 4;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;

								case 2:
									this.stage = 12;
									break;

								case 3:
									this.stage = 13;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				this.setSceneId(10);
				this.releaseAndInit( );
				break;
			case 41:
				this.setSceneId(37);
				this.releaseAndInit( );
				break;
			case 42:
				this.setSceneId(11);
				this.releaseAndInit( );
				break;
			case 43:
				this.setSceneId(2);
				this.releaseAndInit( );
				break;
		}

	}

	/**
	 * Five entries. Stages 40 to 44 store a language id and move to stage 48, which tick reaches
	 * through its default branch on the next frame. There the strings are reloaded and this
	 * scene's strings reference refreshed before the next screen is built.
	 */
	private void handleLanguageInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 5;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;

								case 2:
									this.stage = 12;
									break;

								case 3:
									this.stage = 13;
									break;

								case 4:
									this.stage = 14;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				GameManager.languageId = 41984;
				stage = 48;
				break;
			case 41:
				GameManager.languageId = 41985;
				stage = 48;
				break;
			case 42:
				GameManager.languageId = 41987;
				stage = 48;
				break;
			case 43:
				GameManager.languageId = 41986;
				stage = 48;
				break;
			case 44:
				GameManager.languageId = 41988;
				stage = 48;
				break;

			case 48:
				GameManager.instance.loadStrings( GameManager.languageId );
				this.strings = GameManager.strings;
				GameManager.instance.useFrameSet(1);

				// When GameManager.initialized is set, the flow goes on to scene 10 and clears the
				// flag; otherwise it returns to scene 2.
				if (GameManager.initialized)
				{
					setSceneId(10);
					GameManager.initialized = false;
				}
				else
				{
					this.setSceneId(2);
				}
				this.releaseAndInit( );
				break;
		}

	}

	/**
	 * Four entries: the first three open score tables 38, 39 and 40 with the keys cleared, and the
	 * last returns to scene 2.
	 */
	private void handleHighScoresInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 4;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;

								case 2:
									this.stage = 12;
									break;

								case 3:
									this.stage = 13;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				input.clearKeys( );
				this.setSceneId(38);
				this.releaseAndInit( );
				break;
			case 41:
				input.clearKeys( );
				this.setSceneId(39);
				this.releaseAndInit( );
				break;
			case 42:
				input.clearKeys( );
				this.setSceneId(40);
				this.releaseAndInit( );
				break;
			case 43:
				this.setSceneId(2);
				this.releaseAndInit( );
				break;
		}
	}

	/**
	 * Moves over the 30 collection slots, laid out as rows 0-6, 7-14, 15-22 and 23-29, with slot
	 * 30 as the back entry above the first row. Actions 18 and 17 change row, actions 14 and 16
	 * move within a row without wrapping, and action 15 confirms any slot. At stage 40, slot 30
	 * returns to scene 2 and any other slot opens scene 41 for that category.
	 */
	private void handleCollectionInput( )
	{
		switch (this.stage)
		{
			case 2:
				{
					if (manager.isActionPressed(18)) {

						// Action 18 moves from the first row to slot 30. Slot 7 maps to 0, slots 8
						// to 22 move back 8, and slots 23 to 29 move back 7, so 26 goes to 19.
						// Slot 30 stays where it is.
						if (this.selectedIndex < 7)
						{
							this.selectedIndex = 30;
							this.showHint(this.selectedIndex);
						}
						else
						{
							if (this.selectedIndex == 7)
							{
								this.selectedIndex -= 7;
								this.showHint(this.selectedIndex);
							}
							else
							{
								if (this.selectedIndex < 23)
								{
									this.selectedIndex -= 8;
									this.showHint(this.selectedIndex);
								}
								else
								{
									if (this.selectedIndex != 30)
									{
										this.selectedIndex -= 7;
										this.showHint(this.selectedIndex);
									}
								}
							}
						}
					}
					else
					{
						if (manager.isActionPressed(17)) {

							// Action 17: slots 0 to 6 and slot 22 move on 7, so 22 goes to 29.
							// Slots 7 to 21 move on 8, so 10 goes to 18. Slot 30 wraps to 6, and
							// slots 23 to 29 stay.
							if ((this.selectedIndex >= 7) && (this.selectedIndex != 22)) {

								if ( this.selectedIndex < 22 )
								{
									this.selectedIndex += 8;
									this.showHint( this.selectedIndex );
								}
								else
								{
									if ( this.selectedIndex == 30 )
									{
										this.selectedIndex = 6;
										this.showHint( this.selectedIndex );
									}
								}
							}
							else
							{
								this.selectedIndex += 7;
								this.showHint( this.selectedIndex );
							}

						}
						else
						{
							if (manager.isActionPressed(14)) {
								if (this.selectedIndex != 30)
								{
									// The row starts 0, 7, 15 and 23 block moving left.
									if ((this.selectedIndex != 0) && (this.selectedIndex != 7) && (this.selectedIndex != 15) && (this.selectedIndex != 23))
									{
										this.selectedIndex--;
										this.showHint( this.selectedIndex );
									}
								}
							}
							else
							{
								if (manager.isActionPressed(16)) {
									if (this.selectedIndex != 30)
									{
										// The row ends 6, 14, 22 and 29 block moving right.
										if((this.selectedIndex != 6) && (this.selectedIndex != 14) && (this.selectedIndex != 22) && (this.selectedIndex != 29))
										{
											this.selectedIndex++;
											this.showHint( this.selectedIndex );
										}

									}
								}
								else
								{
									if (manager.isActionPressed(15)) {
										this.stage = 10;
									}

								}
							}
						}
					}
					break;
				}
			case 40:
				if(this.selectedIndex==30){
					input.resetKeys( );
					setSceneId(2);
				}
				else
					setSceneId(41);

				releaseAndInit( );
				break;
		}
	}

	/**
	 * Moves over the ten items of scene 41, laid out as rows 0-2, 3-6 and 7-9, with slot 10 as the
	 * back entry above the first row. Action 15 acts only on slot 10, which leads back to scene
	 * 21.
	 */
	private void handleCategoryInput( )
	{

		switch (this.stage)
		{
			case 2:
			{
				if (manager.isActionPressed(18))
				{
					// Action 18: slots 0 to 2 go to 10 and slot 3 goes to 0. Slots 4 to 6 move
					// back 4 and slots 7 to 9 move back 3, so 8 goes to 5.
					if (this.selectedIndex < 3)
					{
						this.selectedIndex = 10;
						this.showHint( this.selectedIndex );
					}
					else
					{
						if (this.selectedIndex == 3)
						{
							this.selectedIndex -= 3;
							this.showHint( this.selectedIndex );
						}
						else
						{
							if (this.selectedIndex < 7)
							{
								this.selectedIndex -= 4;
								this.showHint( this.selectedIndex );
							}
							else
							{
								if (this.selectedIndex != 10)
								{
									this.selectedIndex -= 3;
									this.showHint( this.selectedIndex );
								}
							}
						}
					}
				}
				else
				{
					if (manager.isActionPressed(17))
					{
						// Action 17: slots 0 to 2 and slot 6 move on 3, and slots 3 to 5 move on
						// 4, so 4 goes to 8. Slot 10 wraps to 2, and slots 7 to 9 stay.
						if ((this.selectedIndex >= 3) && (this.selectedIndex != 6) )
						{
							if ( this.selectedIndex < 6 )
							{
								this.selectedIndex += 4;
								this.showHint( this.selectedIndex );
							}
							else
							{
								if (this.selectedIndex == 10)
								{
									this.selectedIndex = 2;
									this.showHint( this.selectedIndex );
								}
							}
						}
						else
						{
							this.selectedIndex += 3;
							this.showHint( this.selectedIndex );
						}
					}
					else
					{
						if (manager.isActionPressed(14))
						{
							// The row starts 0, 3 and 7, and slot 10, block moving left.
							if ((this.selectedIndex != 10 && this.selectedIndex!= 0))
							{
								if ((this.selectedIndex != 3) && (this.selectedIndex != 7))
								{
									this.selectedIndex--;
									this.showHint( this.selectedIndex );
								}
							}
						}
						else
						{
							if (manager.isActionPressed(16))
							{
								if (this.selectedIndex != 10)
								{
									// The row ends 2, 6 and 9 block moving right.
									if((this.selectedIndex != 2) && (this.selectedIndex != 6) && (this.selectedIndex != 9))
									{
										this.selectedIndex++;
										this.showHint( this.selectedIndex );
									}

								}
							}
							else
							{
								if (manager.isActionPressed(15))
								{
									if (this.selectedIndex == 10)
									{
										this.stage = 10;
									}
								}
							}
						}
					}
				}
				break;
			}
			case 40:
				this.setSceneId(21);
				this.releaseAndInit( );
				break;
		}

	}

	/**
	 * Pages through help texts 376 to 381, with selectedIndex running 0 to 5 and no wrapping, and
	 * adjusts basePanel's sprites as it goes. The count is 3 on the first and last page and 4 in
	 * between, and image slots 2 and 3 are replaced where the count rises. Any of actions 22, 19,
	 * 15, 21 or 13 returns to scene 2.
	 */
	private void handleHelpInput( )
	{
		int i = 7;

		if (manager.isActionPressed(14))
		{
			if (--this.selectedIndex < 0)
			{
				this.selectedIndex = 0;
			}
			else
			{
				GameManager.instance.playSound(1);
				bounds = this.basePanel.getPartRect(0, 3);
				this.hud.setText(strings.get(376 + this.selectedIndex), this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
				// Stepping back from page 5 to page 4 brings slot 3 back with image 2064 at part
				// 5.
				if (this.selectedIndex == i - 3)
				{
					this.basePanel.setCount(basePanel.getCount( ) + 1);
					bounds = this.basePanel.getPartRect(0, 5);
					this.basePanel.replaceImage(3, 2064);
					this.basePanel.setPosition(3, bounds[0], bounds[1]);
				}
				else
				{
					// Returning to page 0 hides one sprite again and puts image 2064 back in slot
					// 2 at part 5.
					if (this.selectedIndex == 0)
					{
						this.basePanel.setCount(basePanel.getCount( ) - 1);
						bounds = this.basePanel.getPartRect(0, 5);
						this.basePanel.replaceImage(2, 2064);
						this.basePanel.setPosition(2, bounds[0], bounds[1]);
					}
				}
			}
		}
		else
		{
			if (manager.isActionPressed(16))
			{
				// i - 1 is 6, so page 5 is the last.
				if ((++this.selectedIndex >= i - 1))
				{
					this.selectedIndex--;
				}
				else
				{
					GameManager.instance.playSound(1);
					this.bounds = this.basePanel.getPartRect(0, 3);
					this.hud.setText(strings.get(376 + this.selectedIndex), this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
					// Reaching page 5 hides the last sprite.
					if (this.selectedIndex == i - 2)
					{
						this.basePanel.setCount(basePanel.getCount( ) - 1);
					}
					else
					{
						// Leaving page 0 shows one more sprite and puts image 2061 in slot 2 at
						// part 4.
						if (this.selectedIndex == 1)
						{
							this.basePanel.setCount(basePanel.getCount( ) + 1);
							this.bounds = this.basePanel.getPartRect(0, 4);
							this.basePanel.replaceImage(2, 2061);
							this.basePanel.setPosition(2, this.bounds[0], this.bounds[1]);
						}
					}
				}
			}
			else
			{
				if ((manager.isActionPressed(22)) || (manager.isActionPressed( 19 )) || (manager.isActionPressed( 15 )) || (manager.isActionPressed( 21 )) || (manager.isActionPressed( 13 )))
				{
					input.resetKeys( );
					setSceneId(2);
					releaseAndInit( );
				}
			}
		}
	}

	/**
	 * Called from tick for scenes 7 and 38 to 40: action 15 resets the keys and returns to scene
	 * 2.
	 */
	private void handleBackInput( )
	{
		if (manager.isActionPressed(15))
		{
			input.resetKeys( );
			setSceneId(2);
			releaseAndInit( );
		}
	}

	/**
	 * Two entries with the same wrapping moves. Entry 0 passes 3 to input.onMenuSelect, and entry
	 * 1 returns to scene 2.
	 */
	private void handleExitInput( )
	{
		switch (this.stage)
		{
			case 2:
			{
				int i = 2;

				if (manager.isActionPressed(14)) {
					if (--selectedIndex < 0)
						selectedIndex = i - 1;

					this.showHint(this.selectedIndex);
				}
				else
				{
					if (manager.isActionPressed(16)) {
						if (++selectedIndex >= i)
							selectedIndex = 0;

						this.showHint(this.selectedIndex);
					}
					else
					{
						if (manager.isActionPressed(15)) {

							switch (this.selectedIndex)
							{
								case 0:
									this.stage = 10;
									break;

								case 1:
									this.stage = 11;
									break;
							}
						}
					}

				}
				break;

			}
			case 40:
				input.onMenuSelect(3);
				break;
			case 41:
				this.setSceneId(2);
				this.releaseAndInit( );
				break;
		}
	}
}
