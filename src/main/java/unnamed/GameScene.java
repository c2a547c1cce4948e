package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScene extends GameScreen {

    public static int mode;

    private TileBoard board;
    private Group group;

    private Actor popup;
    private Actor cursor;
    private int stepBase = 15;
    private int selRow;
    private int selCol;
    private int moves;
    private boolean active;
    public static int timeLeft;
    private boolean paused = false;
    private int cursorIndex = 0;
    private int choice;
    private int state = 0; // 0=intro, 1=game, 2=menu, 3=game over
    private int phase;
    private int[] scores = new int[1];

    public Actor grid;

    public GameScene() {
        super();
        timeLeft = 3 * 60 * 1000;
    }

    public void init() {
    } //init()

    public void runSetupStep() {
        switch (setupStep) {
            case 0:
                stage = new Actor();
                stage.setAnimated(false);
                stage.setCapacity(6);
                setupStep = 8;
                break;
            case 1:
                stage.setDepth(41);
                addActor(stage);
                setupStep--;
                break;
            case 2:
                stage.addSprite(3080, 3075, cursor.getFrame(0) + 8, 0, 0);
                setupStep--;
                break;
            case 3:
                stage.addImage(2052, 2048, 2, 0, 0);
                setupStep--;
                break;
            case 4:
                stage.addSprite(2052, 2048, 2, 0, 240);
                setupStep--;
                break;
            case 5:
                stage.addSprite(2052, 2048, 0, 0, 0);
                setupStep--;
                break;
            case 6:
                stage.addImage(2052, 2048, 9, 0, 0);
                setupStep--;
                break;
            case 7:
                cursor.setDepth(42);
                addActor(cursor);
                setupStep--;
                break;
            case 8:
                cursor = new Actor();
                cursor.setCapacity(1);
                cursor.addSprite(3080, 3075, GameManager.nextRandom() % 8, 0, 0);
                setupStep--;
                break;
        } //switch setupStep
    } //runSetupStep()

    public void paint(Graphics g) {
        if (state == 2) {
            if (group != null) {
                group.draw(g);
            }
            if (popup != null && popup.isVisible()) {
                popup.draw(g);
            }
        } else if (board != null) {
            board.draw(g);
        }
    }

    public void runBoardStep() {
        switch (boardStep) {
            case 0:
                board = new TileBoard();
                if (mode == 1) {
                    board.setMuted(true);
                }
                coords = stage.getRects(0);
                board.setPositions(coords);
                cursor.setPosition(0, board.getTileX(0), board.getTileY(0));
                stage.setPosition(4, board.getTileX(0), board.getTileY(0));
                boardStep = stepBase + 2;
                break;
            case 1:
                active = true;
                coords = board.chooseTarget(active);
                selRow = coords[0];
                selCol = coords[1];
                moves = coords[2];
                boardStep--;
                break; //choose target
            case 2:
                grid = new Actor();
                grid.setAnimated(false);
                grid.setCapacity(9);
                for (int k = 0; k < 9; k++) {
                    grid.addSprite(3077, 3072, 12, 0, 0);
                }
                grid.setDepth(45);
                addActor(grid);
                boardStep--;
                break; //grid
            default:
                board.spawnTile();
                boardStep--;
                break;
        }
    } //runBoardStep()

    public void buildHud() {
        hud = new Hud();
        hud.setTextCount(6);
        coords = stage.getRect(0, 10);
        int offset = 0;
        for (int k = 0; k < selRow; k++) {
            offset += Lookup.rowSizes[k];
        }
        int index = offset + selCol;
        hud.addTextId(31 + index, coords[0], coords[1]);
        coords = stage.getRect(0, 11);
        hud.addText("x" + moves, coords[0], coords[1], coords[2]);
        coords = stage.getRect(0, 7);
        hud.addLabel(board.score + "", coords[0], coords[1]);
        for (int n = 0; n < 3; n++) {
            hud.addTextId(0, 0, 0);
        }
        hud.setTextStyle(4, 1);
        hud.setVisible(false);
        hud.setDepth(43);
        addActor(hud);
        phase = 0; //init
    } //buildHud()

    private void updateHud() {
        // update.
        coords = board.chooseTarget(active);
        if (selRow != coords[0] && selCol != coords[1]) {
            selRow = coords[0];
            selCol = coords[1];
            moves = coords[2];
            int offset = 0;
            for (int k = 0; k < selRow; k++) {
                offset += Lookup.rowSizes[k];
            }
            int index = offset + selCol;

            if (board.bonusTurn) {
                hud.setText(0, "[" + GameManager.levelInfo.getText(1 + coords[0]) + "]");
            } else {
                hud.setText(0, GameManager.levelInfo.getText(31 + index));
            }
            hud.setText(1, "x" + moves);
        } else {
            hud.setText(1, "x" + (--moves));
        }
        hud.setText(2, board.score + "");


    } //updateHud()

    public void tickTimer() {
        // the countdown runs faster as the turn count grows
        int delta = tickMs * (board.turnCount - 1) * 50 / 1000 + tickMs;
        if (delta < tickMs) {
            delta = tickMs;
        }
        timeLeft -= delta;
        if (timeLeft < 0) {
            timeLeft = 0;
            state = 3; // game over.
            phase = 0;
            board.freeze();
        }

        // bar
        coords = stage.getRect(2, 2); // background
        int maxWidth = coords[2];
        int barWidth = coords[2] * Math.min(timeLeft, 3 * 60 * 1000) / (3 * 60 * 1000);
        stage.setFillCount(5);
        int[] colors = new int[]{0x00F0EFCA, 0x00FFFBD0, 0x00FFED6C, 0x00FFD43B, 0x00F0CA41};
        for (int k = 0; k < 5; k++) {
            coords = stage.getRect(2, k);
            coords[2] = Math.min(Math.max(barWidth - maxWidth + coords[2], 0), coords[2]);
            stage.setFill(k, coords, colors[k]);
        }
    } //tick()

    public void applyBonus() {
        // the bonus is paid once no grid cell shows frame 12 any more
        boolean allCleared = true;
        for (int k = 0; k < grid.getSpriteCount(); k++) {
            if (grid.getFrame(k) == 12) {
                allCleared = false;
            }
        }
        if (allCleared) {
            board.score += 15000;
            for (int k = 0; k < grid.getSpriteCount(); k++) {
                grid.setFrame(k, 12);
            }
            hud.setText(2, board.score + "");
        }
    } // apply bonus.

    public void openMenu() {
        if (state == 1) {
            GameManager.instance.playSound(1);
            phase = 0;
            choice = 0;
            state = 2;
            Input.pushState();
            popup = new Actor();
            popup.setAnimated(false);
            popup.setCapacity(1);
            coords = stage.getRect(3, 1);
            popup.addImage(4099, 4097, 0, 150, coords[1] - coords[3] / 2);
            popup.setVisible(false);
            group = new Group(2, 0);
            coords = stage.getRects(3);
            group.setPositions(coords);
            group.setItem(0, 6, 0);
            group.setItem(1, 12, 0);
            coords = popup.getRect(0, 0);
            hud.placeText(3, Strings.get(344), coords[0], coords[1], coords[2]);
            coords = stage.getRect(1, 10);
            hud.placeText(4, Strings.get(353), 0, coords[1] + coords[3] * 2, 300);
            cursor.setVisible(false);
            stage.setSpriteCount(stage.getSpriteCount() - 1);
        }
    } //openMenu()

    private void updatePhase() {
        if (group != null) {
            group.update();
        }
        switch (phase) {
            case 0:
                coords = popup.getRect(0, 0);
                if (choice == 0) {
                    hud.placeTextBox(3, Strings.get(354), coords[0], coords[1], coords[2], coords[3]);
                } else {
                    hud.placeTextBox(3, Strings.get(338), coords[0], coords[1], coords[2], coords[3]);
                }
                phase++;
                break;
            case 1:
                if (!cursor.isVisible() && group.tiles[0].getFrame(0) == 7 && !cursor.isVisible()) {
                    stage.setSpriteCount(stage.getSpriteCount() + 1);
                    stage.setPosition(4, group.getTileX(0), group.getTileY(0));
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
                stage.setSpriteCount(stage.getSpriteCount() - 1);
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
                boolean scrolled = true;
                for (int k = 0; k < group.tiles.length; k++) {
                    if (group.tiles[k] != null) {
                        scrolled = false;
                    }
                }
                if (scrolled) {
                    phase += 10;
                }
                break;
            default:
                handlePhase();
        }
    } // update phases

    private void handlePhase() {
        switch (phase) {
            case 2:
                int count = 2;

                if (Input.isPressed(18) || Input.isPressed(14)) {
                    choice--;
                    if (choice < 0) {
                        choice = count - 1;
                    }
                    coords = popup.getRect(0, 0);
                    if (choice == 0) {
                        hud.placeTextBox(3, Strings.get(354), coords[0], coords[1], coords[2], coords[3]);
                    } else {
                        hud.placeTextBox(3, Strings.get(338), coords[0], coords[1], coords[2], coords[3]);
                    }
                    popup.setVisible(true);
                    cursor.setPosition(0, group.getTileX(choice), group.getTileY(choice));
                    stage.setPosition(4, group.getTileX(choice), group.getTileY(choice));
                } else if (Input.isPressed(17) || Input.isPressed(16)) {
                    choice++;
                    if (choice >= count) {
                        choice = 0;
                    }
                    coords = popup.getRect(0, 0);
                    if (choice == 0) {
                        hud.placeTextBox(3, Strings.get(354), coords[0], coords[1], coords[2], coords[3]);
                    } else {
                        hud.placeTextBox(3, Strings.get(338), coords[0], coords[1], coords[2], coords[3]);
                    }
                    popup.setVisible(true);
                    cursor.setPosition(0, group.getTileX(choice), group.getTileY(choice));
                    stage.setPosition(4, group.getTileX(choice), group.getTileY(choice));
                } else if (Input.isPressed(15)) {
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
                Input.popState();
                hud.setText(4, "");
                hud.setText(5, "");
                group.release();
                group = null;
                popup.dispose();
                popup = null;
                state = 1;
                stage.setSpriteCount(stage.getSpriteCount() + 1);
                cursor.setPosition(0, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
                stage.setPosition(4, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
                break;
            case 41:
                Input.popState();
                hud.setText(4, "");
                hud.setText(5, "");
                group.release();
                group = null;
                popup.dispose();
                popup = null;
                phase = 0;
                state = 3;
                board.freeze();
                break;
        }
    } //handle phase

    public void update() {
        super.update();
        if (!suspended) {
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
                                if (board.tiles[k] != null && board.tiles[k].getFrame(0) == 7) {
                                    allGone = false;
                                }
                            }
                            if (!allGone) {
                                int[] points = stage.getRects(1);
                                for (int k = 0; k < 9; k++) {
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
                    handleMove();
                    tickTimer();
                    applyBonus();
                    break;
                case 2: // pop-up.
                    updatePhase();
                    break;
                case 3: // game over.
                    runIntro();
                    break;
            }
        }
    } //update()

    private void handleMove() {
        board.update();
        boolean moved = false;
        if (Input.isPressed(14)) {
            if (cursorIndex % board.columns != 0) {
                cursorIndex--;
                moved = true;
            }
        } else if (Input.isPressed(16)) {
            if (cursorIndex % board.columns != board.columns - 1) {
                cursorIndex++;
                moved = true;
            }
        } else if (Input.isPressed(18)) {
            if (cursorIndex - board.columns >= 0) {
                cursorIndex -= board.columns;
                moved = true;
            }
        } else if (Input.isPressed(17)) {
            if (cursorIndex + board.columns < board.columns * board.rows) {
                cursorIndex += board.columns;
                moved = true;
            }
        } else if (Input.isPressed(15)) {
            if (board.hitAt(cursorIndex % board.columns, cursorIndex / board.columns)) {
                updateHud();
            }
        } else if (Input.isPressed(13)) {
            openMenu();
        }
        if (moved) {
            cursor.setPosition(0, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
            stage.setPosition(4, board.getTileX(cursorIndex), board.getTileY(cursorIndex));
        }
    } //handleMove()

    private void runIntro() {
        switch (phase) {
            case 0:
                GameManager.instance.playSound(0);
                GameManager.progress.onGameOver();
                cursor.setVisible(false);
                stage.setSpriteCount(stage.getSpriteCount() - 1);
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
                    if (board.tiles[k] != null && board.tiles[k].getFrame(0) == 7 && !board.tiles[k].moving) {
                        phase++;
                        break;
                    }
                }
                break;
            case 4:
                stage.setFrame(0, 10);
                coords = stage.getRect(0, 2);
                hud.placeTextBox(3, Strings.get(343), coords[0], coords[1], coords[2], coords[3]);
                coords = stage.getRect(0, 0);
                hud.placeTextBox(4, Strings.get(363), coords[0], coords[1], coords[2], coords[3]);
                coords = stage.getRect(0, 1);
                hud.placeTextBox(5, Strings.get(349) + ":" + board.score, coords[0], coords[1], coords[2], coords[3]);
                phase++;
                break;
            case 5:
                if (Input.isPressed(15)) {
                    phase++;
                }
                break;
            default:
                updateScores();
        }
    } // game over.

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
                if (score > scores[9]) {
                    for (int k = 0; k < 10; k++) {
                        if (score >= scores[k]) {
                            if (insertAt == -1) {
                                // copy top scores, leaving a blank slot to be added (shift down).
                                int shift = k;
                                int[] resized = new int[10];
                                System.arraycopy(scores, 0, resized, 0, k);
                                System.arraycopy(scores, k, resized, k + 1, 10 - (k + 1));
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
                                int shift = k;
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
                Input.changeScreen((short) 38);
                break;
            case 31:
                Scores.secondTable = scores;
                GameManager.progress.saveSecondTable();
                Input.changeScreen((short) 39);
                break;
            case 32:
                Scores.thirdTable = scores;
                GameManager.progress.saveThirdTable();
                Input.changeScreen((short) 40);
                break;
            default:
        }
    } //update scores.

    public void release() {
        super.release();
        if (board != null) {
            board.release();
            board = null;
        }
    }
}
