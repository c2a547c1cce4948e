/*
 * Runs a grid of tiles that spawn into random empty cells; hitting a cell succeeds when the tile
 * there matches the current target type and, outside bonus turns, its variant. placeTile and hitAt
 * keep per-type and per-variant counts of normal tiles in step, and chooseTarget uses those counts
 * to set how many matches a target needs. hitAt scores hits with a combo bonus and adds time,
 * rejects wrong tiles and handles special tiles separately. update spawns a tile every 7000 time
 * units, can highlight a match after 8000 idle units, and drops finished tiles. Cell positions
 * come from setArea.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TileBoard extends GameScreen {

    private static boolean autoSelect = false;

    public int columns = 5;
    public int rows = 6;

    /**
     * typeCounts[type][variant] counts normal tiles of that kind on the board; typeTotals holds
     * the sum for each type.
     */
    public int[][] typeCounts;

    public int[] typeTotals;

    /**
     * target[0] is the wanted type, [1] the wanted variant (or -1 on a bonus turn), and [2] the
     * matches still needed; a new target is picked only when [2] is 0.
     */
    public int[] target;

    public boolean bonusTurn;

    private boolean locked;

    private int spawnTimer;

    private int lastHitIndex;

    protected int[] tileX;

    protected int[] tileY;

    private boolean hit;

    private boolean lastHit;

    public int score;

    public int turnCount;

    private int combo;

    private int idleTimer;

    private boolean autoPlayed;

    protected int offset;

    private boolean frozen;

    private boolean showBonus;

    private int bonusY;

    private int bonusIndex;

    private int bonusValue;

    private int spawnCount;

    public Tile[] tiles;

    /**
     * The 7 by 4 grid replaces the field defaults of 5 by 6 before init sizes the arrays from it,
     * giving 28 cells.
     */
    public TileBoard() {
        columns = 7;
        rows = 4;
        // setArea skips this many records before reading tile positions.
        offset = 7;
        bonusY = 0;
        bonusIndex = 0;
        bonusValue = 0;
        spawnCount = 0;
        showBonus = false;
        bonusTurn = false;
        init();
    }

    public void init() {
        tiles = new Tile[rows * columns];
        tileX = new int[rows * columns];
        tileY = new int[rows * columns];
        target = new int[3];
        target[0] = -1;
        target[1] = -1;
        target[2] = 0;
        typeCounts = new int[Tile.variantCounts.length][];
        typeTotals = new int[Tile.variantCounts.length];
        for (int i = 0; i < Tile.variantCounts.length; i++) {
            typeTotals[i] = 0;
            typeCounts[i] = new int[Tile.variantCounts[i]];
            for (int j = 0; j < typeCounts[i].length; j++) {
                typeCounts[i][j] = 0;
            }
        }
        locked = false;
        hit = false;
        lastHit = false;
        autoPlayed = false;
        frozen = false;
        spawnTimer = 0;
        turnCount = 0;
        combo = 0;
        lastHitIndex = -1;
        // The three stage hooks do nothing in this class.
        stageOne();
        stageTwo();
        stageThree();
        trim();
        sortByPriority();
    }

    public void stageOne() {
    }

    public void paint(Graphics g) {
        int i;
        if (tiles != null) {
            for (i = 0; i < columns * rows; i++) {
                if (tiles[i] != null)
                    tiles[i].paintItems(g);
            }
        }
        // The combo label rises one unit per paint as bonusY decreases, and it stops once the
        // tile's cell is emptied. A combo of 50 shows string 358 instead of X50.
        if (showBonus) {
            if (tiles[bonusIndex] != null) {
                GameManager.instance.useFrameSet(2);
                if (bonusValue == 50) {
                    GameManager.textRenderer.drawString(g, GameManager.strings.get(358), tileX[bonusIndex], tileY[bonusIndex] + tiles[bonusIndex].getHeight(0) / 2 + bonusY, 36);
                } else {
                    GameManager.textRenderer.drawString(g, (new StringBuffer("X")).append(bonusValue).toString(), tileX[bonusIndex], tileY[bonusIndex] + tiles[bonusIndex].getHeight(0) / 2 + bonusY, 36);
                }
                bonusY--;
            } else {
                showBonus = false;
            }
        }
    }

    public void stageTwo() {
    }

    public void stageThree() {
    }

    public boolean hitAt(int x, int y) {
        hit = false;
        // The probe is the cell's position plus 2 on each axis, with zero size. Tiles are tested
        // in index order, and the first intersecting tile that is not the special case ends the
        // search.
        scratch[0] = tileX[columns * y + x] + 2;
        scratch[1] = tileY[columns * y + x] + 2;
        scratch[2] = 0;
        scratch[3] = 0;
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == null
                    || !tiles[i].intersects(0, 0, scratch))
                continue;
            // On a bonus turn, any variant of the target type counts.
            if (tiles[i].getType() == target[0]
                    && (bonusTurn || target[1] == tiles[i].getVariant())) {
                tiles[i].collect();
                Progress.collected[tiles[i].getType()][tiles[i].getVariant()] = true;
                typeCounts[tiles[i].getType()][tiles[i].getVariant()]--;
                typeTotals[tiles[i].getType()]--;
                spawnTile();
                // The 51st hit in a row adds 15000 and resets combo to 1. Each hit then adds
                // 1000*(100+combo)/100, so combo 1 gives 1010 and combo 10 gives 1100.
                if (++combo > 50) {
                    score += 1500 * 10;
                    combo = 1;
                }
                score += 1000 * (100 + combo) / 100;
                // Each hit adds 9000 to the remaining time except in mode 2, and the result is
                // capped at 180000.
                if (GameScene.mode != 2)
                    GameScene.timeLeft += 9000;
                if (GameScene.timeLeft > 180000)
                    GameScene.timeLeft = 180000;
                target[2]--;
                lastHit = true;
                hit = true;
                idleTimer = 0;
                autoPlayed = false;
                lastHitIndex = i;
                // The label appears only from the second hit in a row.
                if (combo != 1) {
                    showBonus = true;
                    bonusValue = combo;
                    bonusY = 0;
                    bonusIndex = lastHitIndex;
                }
                return true;
            }
            // anything but a special tile of type 31 with value 0 is a miss
            if (!tiles[i].special || tiles[i].getType() != 31 || tiles[i].getValue(1) != 0) {
                tiles[i].reject();
                lastHit = false;
                combo = 0;
                lastHitIndex = i;
                return false;
            }
            // The tile is activated before its value is read below, and the loop then carries on
            // with later tiles.
            tiles[i].activate();
            hit = true;
            // The panel is the current scene's second-to-last child. Each case changes one of its
            // frames that shows 12 to another frame; value 1 tries frames 0, 2 and 3 in order, and
            // value 5 tries 6 then 8.
            Panel card = (Panel) Stage.currentScene.children[Stage.currentScene.children.length - 2];
            switch (tiles[i].getValue(1)) {
                case 1:
                    if (card.getFrame(0) == 12) {
                        card.setFrame(0, 0);
                    } else if (card.getFrame(2) == 12) {
                        card.setFrame(2, 0);
                    } else if (card.getFrame(3) == 12)
                        card.setFrame(3, 0);
                    break;

                case 2:
                    if (card.getFrame(1) == 12)
                        card.setFrame(1, 2);
                    break;

                case 3:
                    if (card.getFrame(4) == 12)
                        card.setFrame(4, 4);
                    break;

                case 4:
                    if (card.getFrame(5) == 12)
                        card.setFrame(5, 6);
                    break;

                case 5:
                    if (card.getFrame(6) == 12) {
                        card.setFrame(6, 8);
                    } else if (card.getFrame(8) == 12)
                        card.setFrame(8, 8);
                    break;

                case 6:
                    if (card.getFrame(7) == 12)
                        card.setFrame(7, 10);
                    break;
            }
        }
        // Reached when no tile intersected, or only special tiles did.
        lastHitIndex = -1;
        return false;
    }

    /**
     * The array holds five ints per record, starting with x and y, and tile i reads record i +
     * offset; with offset 7, tile 0 reads a[35] and a[36]. Cells whose record lies past the
     * array's end keep their old position.
     */
    public void setArea(int[] a) {
        for (int i = 0; i < rows * columns; i++)
            if (a.length > (i + offset) * 5 + 1) {
                tileX[i] = a[(i + offset) * 5];
                tileY[i] = a[(i + offset) * 5 + 1];
            }

    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public static void setAutoSelect(boolean autoSelect) {
        TileBoard.autoSelect = autoSelect;
    }

    public void freeze() {
        frozen = true;
    }

    public int getTileX(int i) {
        return tileX[i];
    }

    public int getTileY(int i) {
        return tileY[i];
    }

    /**
     * Makes up to tiles.length random tries for an empty cell and fills the first one found; if
     * every try lands on an occupied cell, nothing is placed. The counter starts at 0 and restarts
     * at 0 before being incremented to 1, so the twelfth spawn is special and every eleventh after
     * it.
     */
    public void spawnTile() {
        boolean f = false;
        for (int j = 0; j < tiles.length; j++)
            if (!f) {
                int x = GameManager.nextRandom() % columns;
                int y = GameManager.nextRandom() % rows;
                if (tiles[columns * y + x] == null) {
                    if (spawnCount > 10) {
                        placeSpecialTile(x, y);
                        spawnCount = 0;
                    } else
                        placeTile(x, y);
                    spawnCount++;
                    f = true;
                }
            }

    }

    /**
     * The new tile starts 240 below its cell's y, takes its type from assignType with the current
     * target, and is added to the counts.
     */
    public void placeTile(int tx, int ty) {
        tiles[columns * ty + tx] = new Tile(locked);
        tiles[columns * ty + tx].setPosition(0, tileX[columns * ty + tx], tileY[columns * ty + tx] + 240);
        tiles[columns * ty + tx].assignType(target);
        typeCounts[tiles[columns * ty + tx].getType()][tiles[columns * ty + tx].getVariant()]++;
        typeTotals[tiles[columns * ty + tx].getType()]++;
    }

    /**
     * Special tiles ignore locked and are not added to the counts.
     */
    public void placeSpecialTile(int tx, int ty) {
        tiles[columns * ty + tx] = new Tile(false);
        tiles[columns * ty + tx].setPosition(0, tileX[columns * ty + tx], tileY[columns * ty + tx] + 240);
        tiles[columns * ty + tx].makeSpecial();
    }

    /**
     * Highlights only the first tile matching the target; autoPlayed then stays set, pausing
     * idleTimer, until the next hit clears it.
     */
    public void autoSelectTile() {
        for (int i = 0; i < tiles.length; i++)
            if (!autoPlayed
                    && tiles[i] != null
                    && target[0] == tiles[i].getType()
                    && (bonusTurn || target[1] == tiles[i].getVariant())) {
                tiles[i].highlight();
                autoPlayed = true;
            }
    }

    /**
     * Acts only when no matches remain. It draws random cells until one holds a tile that is not
     * type 31 and differs from the previous target in both type and variant. Turns where turnCount
     * is 5, 10 and so on are bonus turns: any variant counts, and the needed total is the sum over
     * all variants of the type.
     */
    public int[] chooseTarget(boolean isGood) {
        if (target[2] == 0) {
            boolean f = false;
            do {
                int rand = GameManager.nextRandom() % (columns * rows);
                if (tiles[rand] != null
                        && tiles[rand].getType() != 31
                        && target[0] != tiles[rand].getType()
                        && target[1] != tiles[rand].getVariant()) {
                    if (turnCount % 5 == 0 && turnCount != 0)
                        bonusTurn = true;
                    else
                        bonusTurn = false;
                    target[0] = tiles[rand].getType();
                    target[1] = tiles[rand].getVariant();
                    if (bonusTurn) {
                        target[1] = -1;
                        target[2] = 0;
                        for (int j = 0; j < typeCounts[target[0]].length; j++)
                            target[2] += typeCounts[target[0]][j];

                    } else {
                        target[2] = typeCounts[target[0]][target[1]];
                    }
                    turnCount++;
                    f = true;
                }
            } while (!f);
        }
        return target;
    }

    public void update() {
        super.tick();
        if (!frozen) {
            // Subtracting rather than zeroing keeps the overshoot: 7300 spawns one tile and leaves
            // 300.
            spawnTimer += frameTime;
            if (spawnTimer >= 7000) {
                spawnTile();
                spawnTimer -= 7000;
            }
            if (autoSelect) {
                if (!autoPlayed)
                    idleTimer += frameTime;
                if (idleTimer >= 8000) {
                    idleTimer = 0;
                    autoSelectTile();
                }
            }
        }
        // Tiles keep stepping even while frozen; finished tiles are released here and their cells
        // emptied.
        for (int i = 0; i < columns * rows; i++)
            if (tiles[i] != null) {
                if (!tiles[i].finished) {
                    tiles[i].step();
                } else {
                    tiles[i].release();
                    tiles[i] = null;
                }
            }

    }

    public void release() {
        super.release();
        if (tiles != null) {
            for (int i = 0; i < tiles.length; i++)
                if (tiles[i] != null) {
                    tiles[i].release();
                    tiles[i] = null;
                }

            tiles = null;
        }
    }
}
