/*
 * Runs one timed round of a tile-hitting game drawn with MIDP Graphics. stageOne and stageTwo
 * build the base panel, the cursor, the TileBoard and the bonus grid one step per call, using the
 * inherited step and boardStep counters, and stageThree then builds the HUD. tick drives a state
 * machine held in state and phase: the intro waits for the board to show tiles; play moves the
 * cursor, counts down timeLeft and pays the grid bonus; the menu animates a Group open and closed;
 * game over plays out the board, shows the result and files the score into one of three high-score
 * tables chosen by mode. The shared coords array is scratch space that many methods overwrite.
 * basePanel sprite 4 follows the cursor, and each setCount decrement that hides it is paired with
 * a later increment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Relies on inherited basePanel, hud, step, boardStep, manager, input, strings, frameTime and
 * transitioning.
 */
public class GameScene extends GameScreen {

    /**
     * Selects the board setup and the score table: 1 locks the board in stageTwo, and updateScores
     * maps 0, 1 and 2 to the first, second and third table.
     */
    public static int mode;

    private TileBoard board;
    private Group group;

    private Panel popup;
    private Panel cursor;
    /**
     * Number of spawnTile calls stageTwo makes: boardStep starts at stepBase + 2 = 17 and the
     * default case runs for 17 down to 3.
     */
    private int stepBase = 15;
    /**
     * Target type, variant and remaining count as last taken from board.chooseTarget; type and
     * variant together pick the HUD icon and label index.
     */
    private int targetType;
    private int targetVariant;
    private int targetCount;
    /**
     * Passed to chooseTarget; set true in stageTwo and not changed afterwards in this class.
     */
    private boolean active;
    /**
     * Remaining round time, reset to 180000 by each new GameScene and lowered on every play tick
     * by tickTimer; the bar treats 180000 as full width.
     */
    public static int timeLeft;
    private boolean paused = false;
    /**
     * Row-major board index of the cursor: column is cursorIndex % columns, row is cursorIndex /
     * columns.
     */
    private int cursorIndex = 0;
    /**
     * Highlighted menu entry, 0 or 1; confirming sets phase to 10 + choice.
     */
    private int choice;
    private int state = 0; // 0=intro, 1=game, 2=menu, 3=game over
    /**
     * Sub-step within the current state; in the menu the tens digit marks the stage and the units
     * digit keeps the choice.
     */
    private int phase;
    /**
     * Working copy of one high-score table during game over; replaced before any read.
     */
    private int[] scores = new int[1];

    /**
     * Nine bonus markers; applyBonus pays out once none of them shows frame 12.
     */
    public Panel grid;

    /**
     * Scratch array for bounds, rectangles and target data; each use overwrites it, so nothing in
     * it survives between calls.
     */
    private int[] coords;

    public GameScene() {
        super();
        timeLeft = 3 * 60 * 1000;
    }

    public void init() {
    } //init()

    /**
     * Builds the base panel and cursor one step per call: case 0 creates basePanel and jumps to 8,
     * then each call counts step down to 1. The cursor therefore exists (case 8) before case 2
     * reads its frame, and the sprites land at basePanel indices 0 to 4 in the order of cases 6
     * down to 2. A further call with step at 0 would create a new basePanel.
     */
    public void stageOne() {
        switch (step) {
            case 0:
                basePanel = new Panel();
                basePanel.setAnimated(false);
                basePanel.allocate(6);
                step = 8;
                break;
            case 1:
                basePanel.setDepth(41);
                addLayer(basePanel);
                step--;
                break;
            case 2:
                // Sprite 4, the one moved together with the cursor; its frame is the cursor's
                // random frame plus 8.
                basePanel.addSprite(3080, 3075, cursor.getFrame(0) + 8, 0, 0);
                step--;
                break;
            case 3:
                basePanel.addSprite(2052, 2048, 2, 0, 0);
                step--;
                break;
            case 4:
                basePanel.addSprite(2052, 2048, 2, 0, 240);
                step--;
                break;
            case 5:
                basePanel.addSprite(2052, 2048, 0, 0, 0);
                step--;
                break;
            case 6:
                basePanel.addSprite(2052, 2048, 9, 0, 0);
                step--;
                break;
            case 7:
                cursor.setDepth(42);
                addLayer(cursor);
                step--;
                break;
            case 8:
                cursor = new Panel();
                cursor.allocate(1);
                // Starting frame comes from GameManager.nextRandom() % 8.
                cursor.addSprite(3080, 3075, GameManager.nextRandom() % 8, 0, 0);
                step--;
                break;
        } //switch step
    } //stageOne()

    /**
     * During the menu only the group and pop-up are drawn, not the board; every other state draws
     * just the board.
     */
    public void paint(Graphics g) {
        if (state == 2) {
            if (group != null) {
                group.paintAll(g);
            }
            if (popup != null && popup.isVisible()) {
                popup.paintItems(g);
            }
        } else if (board != null) {
            board.paintAll(g);
        }
    }

    /**
     * Sets up the board over several calls: case 0 builds it and sets boardStep to 17, calls at 17
     * down to 3 each spawn one tile, case 2 adds the grid and case 1 picks the first target.
     */
    public void stageTwo() {
        switch (boardStep) {
            case 0:
                board = new TileBoard();
                if (mode == 1) {
                    board.setLocked(true);
                }
                // The board area is basePanel bounds entry 0; the cursor and sprite 4 start on
                // tile 0.
                coords = basePanel.getBounds(0);
                board.setArea(coords);
                cursor.setPosition(0, board.getTileX(0), board.getTileY(0));
                basePanel.setPosition(4, board.getTileX(0), board.getTileY(0));
                boardStep = stepBase + 2;
                break;
            case 1:
                active = true;
                coords = board.chooseTarget(active);
                targetType = coords[0];
                targetVariant = coords[1];
                targetCount = coords[2];
                boardStep--;
                break; //choose target
            case 2:
                grid = new Panel();
                grid.setAnimated(false);
                grid.allocate(9);
                // All nine grid markers start at frame 12, the frame applyBonus treats as not yet
                // cleared.
                for (int k = 0; k < 9; k++) {
                    grid.addSprite(3077, 3072, 12, 0, 0);
                }
                grid.setDepth(45);
                addLayer(grid);
                boardStep--;
                break; //grid
            default:
                board.spawnTile();
                boardStep--;
                break;
        }
    } //stageTwo()

    /**
     * Builds the six-item HUD: item 0 is the target icon, item 1 the count, item 2 the score, and
     * items 3 to 5 are blanks that the menu and game over later use as text boxes. The HUD stays
     * hidden until the intro ends in tick.
     */
    public void stageThree() {
        hud = new Hud();
        hud.allocateItems(6);
        coords = basePanel.getPartRect(0, 10);
        int offset = 0;
        // Flattens type and variant into one index: if variantCounts starts 3, 4, then type 1
        // variant 2 gives offset 3, index 5 and icon 36.
        for (int k = 0; k < targetType; k++) {
            offset += Tile.variantCounts[k];
        }
        int index = offset + targetVariant;
        hud.addItem(31 + index, coords[0], coords[1]);
        coords = basePanel.getPartRect(0, 11);
        hud.addTextItemWithWidth("x" + targetCount, coords[0], coords[1], coords[2]);
        coords = basePanel.getPartRect(0, 7);
        hud.addTextItem(board.score + "", coords[0], coords[1]);
        for (int n = 0; n < 3; n++) {
            hud.addItem(0, 0, 0);
        }
        hud.setItemSlot(4, 1);
        hud.setVisible(false);
        hud.setDepth(43);
        addLayer(hud);
        phase = 0; //init
    } //stageThree()

    /**
     * Called after a successful hit. It takes the board's new target, label and count only when
     * both type and variant differ from the held ones. Otherwise it decrements the held count by
     * one and shows it. The score text is refreshed in both cases.
     */
    private void updateHud() {
        // update.
        coords = board.chooseTarget(active);
        if (targetType != coords[0] && targetVariant != coords[1]) {
            targetType = coords[0];
            targetVariant = coords[1];
            targetCount = coords[2];
            int offset = 0;
            for (int k = 0; k < targetType; k++) {
                offset += Tile.variantCounts[k];
            }
            int index = offset + targetVariant;

            // On a bonus turn the label is the bracketed type name (string 1 + type) instead of
            // the variant name (string 31 + index).
            if (board.bonusTurn) {
                hud.setText(0, "[" + GameManager.strings.get(1 + coords[0]) + "]");
            } else {
                hud.setText(0, GameManager.strings.get(31 + index));
            }
            hud.setText(1, "x" + targetCount);
        } else {
            hud.setText(1, "x" + (--targetCount));
        }
        hud.setText(2, board.score + "");


    } //updateHud()

    public void tickTimer() {
        // the countdown runs faster as the turn count grows
        int delta = frameTime * (board.turnCount - 1) * 50 / 1000 + frameTime;
        // With turnCount 0 the extra term is negative (50 * -1 * 50 / 1000 = -2), so delta is
        // raised back to frameTime and time never runs slower than the frame clock.
        if (delta < frameTime) {
            delta = frameTime;
        }
        timeLeft -= delta;
        // On time-out the round switches to game over at phase 0 and freezes the board; the rest
        // of this tick, including applyBonus, still runs.
        if (timeLeft < 0) {
            timeLeft = 0;
            state = 3; // game over.
            phase = 0;
            board.freeze();
        }

        // bar
        coords = basePanel.getPartRect(2, 2); // background
        // maxWidth is the width of part 2 of entry 2; barWidth scales it by the remaining time,
        // capped at full width.
        int maxWidth = coords[2];
        int barWidth = coords[2] * Math.min(timeLeft, 3 * 60 * 1000) / (3 * 60 * 1000);
        basePanel.setFillCount(5);
        int[] colors = new int[]{0x00F0EFCA, 0x00FFFBD0, 0x00FFED6C, 0x00FFD43B, 0x00F0CA41};
        for (int k = 0; k < 5; k++) {
            coords = basePanel.getPartRect(2, k);
            // Each layer loses as many pixels as the bar, maxWidth - barWidth, clamped to between
            // 0 and its own width: with maxWidth 200 and barWidth 100, a 200-wide layer keeps 100
            // and an 80-wide layer keeps 0.
            coords[2] = Math.min(Math.max(barWidth - maxWidth + coords[2], 0), coords[2]);
            basePanel.setFill(k, coords, colors[k]);
        }
    } //tickTimer()

    public void applyBonus() {
        // the bonus is paid once no grid cell shows frame 12 any more
        boolean allCleared = true;
        for (int k = 0; k < grid.getCount(); k++) {
            if (grid.getFrame(k) == 12) {
                allCleared = false;
            }
        }
        // Paying 15000 and resetting every marker to 12 in the same step means each full clear
        // pays once, even though this check runs on every play tick.
        if (allCleared) {
            board.score += 15000;
            for (int k = 0; k < grid.getCount(); k++) {
                grid.setFrame(k, 12);
            }
            hud.setText(2, board.score + "");
        }
    } // apply bonus.

    /**
     * Opens the menu only from play. It saves the input state, which popState in phase 40 or 41
     * restores. It builds a hidden one-sprite pop-up and a two-item Group over basePanel bounds
     * entry 3, and fills HUD boxes 3 and 4. The cursor and sprite 4 stay hidden until updatePhase
     * reveals them.
     */
    public void openMenu() {
        if (state == 1) {
            GameManager.instance.playSound(1);
            phase = 0;
            choice = 0;
            state = 2;
            input.pushState();
            popup = new Panel();
            popup.setAnimated(false);
            popup.allocate(1);
            coords = basePanel.getPartRect(3, 1);
            // The pop-up sits at x 150, centred vertically on part 1 of entry 3 (top minus half
            // the height).
            popup.addSprite(4099, 4097, 0, 150, coords[1] - coords[3] / 2);
            popup.setVisible(false);
            group = new Group(2, 0);
            coords = basePanel.getBounds(3);
            group.setArea(coords);
            group.setItem(0, 6, 0);
            group.setItem(1, 12, 0);
            coords = popup.getPartRect(0, 0);
            hud.setItemBox(3, strings.get(344), coords[0], coords[1], coords[2]);
            coords = basePanel.getPartRect(1, 10);
            hud.setItemBox(4, strings.get(353), 0, coords[1] + coords[3] * 2, 300);
            cursor.setVisible(false);
            // Lowering the count by one hides sprite 4, the last sprite; phase 1 of updatePhase
            // adds it back.
            basePanel.setCount(basePanel.getCount() - 1);
        }
    } //openMenu()

    /**
     * Drives the menu on each tick. Phases 0 and 1 open it and phase 2 takes input. After a pick,
     * choice 0 runs phases 10, 20, 30 and 40 and resumes play, while choice 1 runs 11, 21, 31 and
     * 41 and ends the round.
     */
    private void updatePhase() {
        if (group != null) {
            group.update();
        }
        switch (phase) {
            case 0:
                coords = popup.getPartRect(0, 0);
                if (choice == 0) {
                    hud.placeTextBox(3, strings.get(354), coords[0], coords[1], coords[2], coords[3]);
                } else {
                    hud.placeTextBox(3, strings.get(338), coords[0], coords[1], coords[2], coords[3]);
                }
                phase++;
                break;
            case 1:
                // Waits until the group's first tile shows frame 7, then places the cursor and
                // sprite 4 on it.
                if (!cursor.isVisible() && group.tiles[0].getFrame(0) == 7 && !cursor.isVisible()) {
                    basePanel.setCount(basePanel.getCount() + 1);
                    basePanel.setPosition(4, group.getTileX(0), group.getTileY(0));
                    cursor.setPosition(0, group.getTileX(0), group.getTileY(0));
                    cursor.setVisible(true);
                    popup.setVisible(true);
                    phase = 2;
                }
                break;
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
                // Hides the cursor, sprite 4, text box 3 and the pop-up once, then moves on to the
                // 20s.
                basePanel.setCount(basePanel.getCount() - 1);
                cursor.setVisible(false);
                hud.setText(3, "");
                popup.setVisible(false);
                phase += 10;
                break;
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
                // Starts closing at most one tile per tick; the phase moves on only when every
                // remaining tile is already closing.
                boolean flag = false;
                for (int k = 0; k < group.tiles.length; k++) {
                    if (!flag && group.tiles[k] != null && !group.tiles[k].closing) {
                        group.tiles[k].close();
                        flag = true;
                    }
                }
                if (!flag) {
                    phase += 10;
                }
                break;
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
                // Waits until every tile slot in the group has been cleared to null.
                boolean allGone = true;
                for (int k = 0; k < group.tiles.length; k++) {
                    if (group.tiles[k] != null) {
                        allGone = false;
                    }
                }
                if (allGone) {
                    phase += 10;
                }
                break;
            default:
                handlePhase();
        }
    } // update phases

    /**
     * Handles the menu phases that updatePhase passes on: 2 reads input, 40 resumes play and 41
     * ends the round. Both exits undo openMenu by popping the input state, clearing boxes 4 and 5,
     * releasing the group and pop-up, and restoring sprite 4.
     */
    private void handlePhase() {
        switch (phase) {
            case 2:
                int count = 2;

                // Up (18) or left (14) steps back and wraps: from choice 0 it goes to count - 1 =
                // 1.
                if (manager.isActionPressed(18) || manager.isActionPressed(14)) {
                    choice--;
                    if (choice < 0) {
                        choice = count - 1;
                    }
                    coords = popup.getPartRect(0, 0);
                    if (choice == 0) {
                        hud.placeTextBox(3, strings.get(354), coords[0], coords[1], coords[2], coords[3]);
                    } else {
                        hud.placeTextBox(3, strings.get(338), coords[0], coords[1], coords[2], coords[3]);
                    }
                    popup.setVisible(true);
                    cursor.setPosition(0, group.getTileX(choice), group.getTileY(choice));
                    basePanel.setPosition(4, group.getTileX(choice), group.getTileY(choice));
                } else if (manager.isActionPressed(17) || manager.isActionPressed(16)) {
                    choice++;
                    if (choice >= count) {
                        choice = 0;
                    }
                    coords = popup.getPartRect(0, 0);
                    if (choice == 0) {
                        hud.placeTextBox(3, strings.get(354), coords[0], coords[1], coords[2], coords[3]);
                    } else {
                        hud.placeTextBox(3, strings.get(338), coords[0], coords[1], coords[2], coords[3]);
                    }
                    popup.setVisible(true);
                    cursor.setPosition(0, group.getTileX(choice), group.getTileY(choice));
                    basePanel.setPosition(4, group.getTileX(choice), group.getTileY(choice));
                } else if (manager.isActionPressed(15)) {
                    switch (choice) {
                        case 0:
                            phase = 10;
                            break;
                        case 1:
                            phase = 11;
                            break;
                        default:
                            break;
                    } //picked
                }
                break;
            case 40:
                GameManager.instance.playSound(1);
                input.popState();
                hud.setText(4, "");
                hud.setText(5, "");
                group.release();
                group = null;
                popup.release();
                popup = null;
                state = 1;
                basePanel.setCount(basePanel.getCount() + 1);
                cursor.setVisible(true);
                // The cursor returns to the board tile it was on before the menu opened.
                cursor.setPosition(0, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
                basePanel.setPosition(4, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
                break;
            case 41:
                input.popState();
                hud.setText(4, "");
                hud.setText(5, "");
                group.release();
                group = null;
                popup.release();
                popup = null;
                basePanel.setCount(basePanel.getCount() + 1);
                phase = 0;
                // Game over starts at phase 0, where runGameOver removes sprite 4 again, balancing
                // the increment above.
                state = 3;
                board.freeze();
                break;
        }
    } //handle phase

    /**
     * Runs the inherited tick first, does nothing more while transitioning, and otherwise advances
     * one step of the current state.
     */
    public void tick() {
        super.tick();
        if (!transitioning) {
            switch (state) {
                case 0: // intro
                    switch (phase) {
                        case 0:
                            board.update();
                            GameManager.instance.playSound(1);
                            phase++;
                            break;
                        case 1:
                            boolean allGone = true;
                            board.update();
                            for (int k = 0; k < board.tiles.length; k++) {
                                // allGone turns false as soon as any tile shows frame 7, so the
                                // intro ends once the first tile has appeared.
                                if (board.tiles[k] != null && board.tiles[k].getFrame(0) == 7) {
                                    allGone = false;
                                }
                            }
                            if (!allGone) {
                                int[] points = basePanel.getBounds(1);
                                for (int k = 0; k < 9; k++) {
                                    // Grid sprite k takes x and y from entries (3 + k) * 5 and (3
                                    // + k) * 5 + 1 of bounds entry 1: k = 0 uses 15 and 16, and k
                                    // = 8 uses 55 and 56.
                                    grid.setPosition(k, points[(3 + k) * 5], points[(3 + k) * 5 + 1]);
                                }
                                state = 1;
                                phase = 0;
                                hud.setVisible(true);
                            }
                            break;
                    } //update phase
                    break;
                case 1: // in game
                    // Order within a play tick: move or hit first, then the timer, then the bonus
                    // check.
                    handleMove();
                    tickTimer();
                    applyBonus();
                    break;
                case 2: // pop-up.
                    updatePhase();
                    break;
                case 3: // game over.
                    runGameOver();
                    break;
            }
        }
    } //tick()

    /**
     * Reads at most one action per tick, in the priority 14 left, 16 right, 18 up, 17 down, 15
     * hit, 13 menu. Moves stop at the edges: with 6 columns, index 6 is column 0, so left is
     * ignored there. Down is ignored once index + columns reaches columns * rows.
     */
    private void handleMove() {
        board.update();
        boolean moved = false;
        if (manager.isActionPressed(14)) {
            if (cursorIndex % board.columns != 0) {
                cursorIndex--;
                moved = true;
            }
        } else if (manager.isActionPressed(16)) {
            if (cursorIndex % board.columns != board.columns - 1) {
                cursorIndex++;
                moved = true;
            }
        } else if (manager.isActionPressed(18)) {
            if (cursorIndex - board.columns >= 0) {
                cursorIndex -= board.columns;
                moved = true;
            }
        } else if (manager.isActionPressed(17)) {
            if (cursorIndex + board.columns < board.columns * board.rows) {
                cursorIndex += board.columns;
                moved = true;
            }
        } else if (manager.isActionPressed(15)) {
            // A hit counts only when hitAt returns true, and only then do the target count and
            // score text change.
            if (board.hitAt(cursorIndex % board.columns, cursorIndex / board.columns)) {
                updateHud();
            }
        } else if (manager.isActionPressed(13)) {
            openMenu();
        }
        // The cursor and sprite 4 are repositioned only after an actual move.
        if (moved) {
            cursor.setPosition(0, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
            basePanel.setPosition(4, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
        }
    } //handleMove()

    /**
     * Plays out the end of the round: phase 0 hides the cursor and sprite 4, phase 1 waits until
     * no tile shows frame 0, phase 2 sets each tile to frame 0, phase 3 waits for a settled tile
     * at frame 7, phase 4 shows the result text, phase 5 waits for action 15, and phase 6 onward
     * hands over to updateScores.
     */
    private void runGameOver() {
        switch (phase) {
            case 0:
                GameManager.instance.playSound(0);
                // The sound and onGameOver run once, on the first game-over tick.
                GameManager.progress.onGameOver();
                cursor.setVisible(false);
                basePanel.setCount(basePanel.getCount() - 1);
                phase++;
                break;
            case 1:
                boolean allGone = true;
                board.update();
                for (int k = 0; k < board.tiles.length; k++) {
                    if (board.tiles[k] != null && board.tiles[k].getFrame(0) == 0) {
                        allGone = false;
                    }
                }
                if (allGone) {
                    phase++;
                }
                break;
            case 2:
                for (int k = 0; k < board.tiles.length; k++) {
                    if (board.tiles[k] != null) {
                        board.tiles[k].setFrame(0, 0);
                    }
                }
                phase++;
                break;
            case 3:
                board.update();
                for (int k = 0; k < board.tiles.length; k++) {
                    // This break leaves only the inner loop, so phase rises by exactly one and the
                    // tick ends.
                    if (board.tiles[k] != null && board.tiles[k].getFrame(0) == 7 && !board.tiles[k].moving) {
                        phase++;
                        break;
                    }
                }
                break;
            case 4:
                basePanel.setFrame(0, 10);
                coords = basePanel.getPartRect(0, 2);
                hud.placeTextBox(3, strings.get(343), coords[0], coords[1], coords[2], coords[3]);
                coords = basePanel.getPartRect(0, 0);
                hud.placeTextBox(4, strings.get(363), coords[0], coords[1], coords[2], coords[3]);
                coords = basePanel.getPartRect(0, 1);
                // Box 5 shows string 349, a colon and the final score.
                hud.placeTextBox(5, strings.get(349) + ":" + board.score, coords[0], coords[1], coords[2], coords[3]);
                phase++;
                break;
            case 5:
                if (manager.isActionPressed(15)) {
                    phase++;
                }
                break;
            default:
                updateScores();
        }
    } // game over.

    /**
     * Phase 6 picks the table by mode (10 + mode), phases 10 to 12 load it, 20 to 22 insert the
     * score, and 30 to 32 store the array back, save it and set the manager state to 38, 39 or 40.
     * Each stage adds 10, so the units digit keeps the mode.
     */
    private void updateScores() {
        int score = board.score;
        switch (phase) {
            case 6:
                phase = 10 + mode;
                break;
            case 10:
                scores = Scores.firstTable;
                phase += 10;
                break;
            case 11:
                scores = Scores.secondTable;
                phase += 10;
                break;
            case 12:
                scores = Scores.thirdTable;
                phase += 10;
                break;
            case 20:
            case 21:
            case 22:
                int insertAt = -1;
                // Tables hold ten scores in descending order; a score enters only if it beats the
                // last entry.
                if (score > scores[9]) {
                    for (int k = 0; k < 10; k++) {
                        // The first k with score >= scores[k] takes the new score, so a tie ranks
                        // above the existing entry. Example: [90,80,70,60,50,40,30,20,10,5] with
                        // 65 stops at k = 3 and gives [90,80,70,65,60,50,40,30,20,10], dropping
                        // the 5.
                        if (score >= scores[k]) {
                            if (insertAt == -1) {
                                // copy top scores, leaving a blank slot to be added (shift down).
                                int[] resized = new int[10];
                                System.arraycopy(scores, 0, resized, 0, k);
                                System.arraycopy(scores, k, resized, k + 1, 10 - (k + 1));
                                // The insert builds a new array, so the static table keeps its old
                                // contents until phase 30, 31 or 32 assigns this one back.
                                scores = resized;
                                scores[k] = score;
                                break;
                            } else if (insertAt == k) {
                                // slot in place.
                                scores[k] = score;
                                break;
                            } else {
                                // slot in place, bulk move.
                                for (int shift = insertAt; shift > k; shift--) {
                                    scores[shift] = scores[shift - 1];
                                }
                                scores[k] = score;
                                break;
                            }
                        }
                    }
                }
                phase += 10;
                break;
            case 30:
                Scores.firstTable = scores;
                GameManager.progress.saveFirstTable();
                manager.setState((short) 38);
                break;
            case 31:
                Scores.secondTable = scores;
                GameManager.progress.saveSecondTable();
                manager.setState((short) 39);
                break;
            case 32:
                Scores.thirdTable = scores;
                GameManager.progress.saveThirdTable();
                manager.setState((short) 40);
                break;
            default:
        }
    } //update scores.

    /**
     * Releases the inherited resources and then the board; the menu group and pop-up are released
     * instead when the menu closes in handlePhase.
     */
    public void release() {
        super.release();
        if (board != null) {
            board.release();
            board = null;
        }
    }
}
