/*
 * Keeps the game's shared state in static fields (canvas, stage, strings, text renderer, random
 * source, frame sets and sound), and the constructor publishes itself as instance. It must be
 * constructed first: it creates the renderer and random source, then selects frame set 0 as the
 * font. Each update creates or advances the stage unless paused. paintScene redraws the tiled
 * background only when asked, then paints the stage in a centred 300 by 240 area. Sounds are
 * loaded by initSounds and play only while effects are enabled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameManager {

    public static GameCanvas canvas = null;
    public static GameManager instance = null;
    public static Stage stage;
    public static Progress progress;
    public static Settings settings;
    /**
     * Holds the resource id loaded into each of the three slots, or -1 after unloadFrameSet.
     * useFrameSet compares it with activeFrameId to skip redundant font changes.
     */
    public static int[] frameIds;// for sprite resources
    public static int languageId;// string table id of the language (current)
    public static int activeFrameId;// current font id
    public static int selectedItem;
    public static java.util.Random random;// random number source
    public static TextRenderer textRenderer;// text renderer - global
    public static StringTable strings;// strings of the language (current)
    private Sprite[][] frames = null; //frame sprite resources
    private boolean paused; // if the game is paused
    public static boolean needsRedraw; // if the game needs redraw
    public static boolean initialized; // if the game is initialized
    public static boolean effectsEnabled; // if sound effects are enabled
    public static boolean effectPending;// if sound is currently playing
    private SoundPlayer soundPlayer;// sound player object

    public GameManager(GameCanvas canvas) {
        GameManager.canvas = canvas;
        progress = new Progress();
        settings = new Settings();
        textRenderer = new TextRenderer();
        random = new java.util.Random(System.currentTimeMillis());
        instance = this;
        paused = false;
        initialized = true;
        effectPending = false;
        effectsEnabled = false;
        needsRedraw = true;
        useFrameSet(0);
    }

    public void update() {
        // While paused nothing happens, not even creating the stage. The first unpaused tick only
        // creates the stage, and updates begin on the next tick.
        if (!paused) {
            if (stage == null)
                stage = new Stage();
            else
                stage.update();
        }
    }

    /**
     * The slot id must be 0, 1 or 2; it is loaded on demand, and the font changes only when its
     * resource differs from the active one. activeFrameId starts at 0, so the first call sets the
     * font.
     */
    public void useFrameSet(int id) {
        if (frames == null || frames[id] == null) {
            loadFrameSet(id);
        }
        if (activeFrameId != frameIds[id]) {
            activeFrameId = frameIds[id];
            textRenderer.setFont(frames[id]);
        }
    }

    public void loadFrameSet(int id) {
        if (frameIds == null) {
            frameIds = new int[3];
        }
        if (frames == null) {
            frames = new Sprite[3][];
        }
        int[] resourceIds = {
                9217, 9216, 9218
        };
        if (frameIds[id] != resourceIds[id]) {
            frames[id] = null;
            frameIds[id] = resourceIds[id];
            frames[id] = Resources.loadSprites(frameIds[id]);
            Resources.finishLoading();
        }
    }

    public void unloadFrameSet(int id) {
        if (frames[id] != null) {
            frames[id] = null;
        }
        frameIds[id] = -1;
    }

    public static int nextRandom() {
        // The unsigned shift clears the sign bit, so the result is never negative and can be used
        // with %. For example, nextInt() of -2 gives 2147483647.
        return random.nextInt() >>> 1;
    }

    public void pause() {
        paused = true;
        if (stage != null)
            stage.pause();
    }

    public void loadStrings(int id) {
        languageId = id;
        strings = Resources.loadStrings(id);
        Resources.finishLoading();
    }

    public void resume() {
        paused = false;
        if (stage != null)
            stage.resume();
    }

    public void paintScene(Graphics g) {
        if (needsRedraw) {
            g.setColor(0);
            g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            // This local array shadows the frames field, so the loaded frame sets are left
            // untouched; only its first sprite is tiled.
            Sprite[] frames = Resources.loadSprites(1026);
            // The <= bound adds one tile per axis to cover a partial edge. A 240-wide canvas with
            // 32-wide tiles gives 240/32 = 7, so columns 0 to 7 span 256 pixels.
            for (int i = 0; i <= canvas.getWidth() / frames[0].sourceWidth; i++) {
                for (int j = 0; j <= canvas.getHeight() / frames[0].sourceHeight; j++) {
                    frames[0].paintFrame(g, frames[0].sourceWidth * i, frames[0].sourceHeight * j, 0);
                }
            }
            frames[0] = null;
            // Centres the 300 by 240 area; a 360 by 300 canvas gives an origin of (30, 30).
            canvas.setOrigin((canvas.getWidth() - 300) / 2, (canvas.getHeight() - 240) / 2);
            needsRedraw = false;
        }
        // The same offsets shift the stage's drawing and are undone after it paints.
        g.translate((canvas.getWidth() - 300) / 2, (canvas.getHeight() - 240) / 2);
        if (stage != null)
            stage.paint(g);
        g.translate(-(canvas.getWidth() - 300) / 2, -(canvas.getHeight() - 240) / 2);
    }

    /**
     * The player is created once; later calls unload slots 0 to 3 before refilling them.
     */
    public void initSounds(int itemId) {
        if (soundPlayer == null)
            soundPlayer = new SoundChannel(canvas, 10);
        else {
            soundPlayer.unload(0);
            soundPlayer.unload(1);
            soundPlayer.unload(2);
            soundPlayer.unload(3);
        }
        soundPlayer.load(0, 43011, 1, 0);
        soundPlayer.load(1, 43008, 1, 0);
        soundPlayer.load(2, 43009, 1, 0);
        soundPlayer.load(3, 43010, 1, 0);
        Resources.finishLoading();
        effectsEnabled = true;
        effectPending = false;
        selectedItem = itemId;
    }

    /**
     * Stops the effect previously started here before playing; nothing plays until initSounds has
     * enabled effects.
     */
    public void playSound(int id) {
        stopSound();
        if (effectsEnabled) {
            soundPlayer.play(0, id);
            effectPending = true;
        }
    }

    public void stopSound() {
        if (effectsEnabled && effectPending) {
            soundPlayer.stop(-1);
            effectPending = false;
        }
    }

    /**
     * Disables effects and clears selectedItem but keeps the player and its loaded sounds, so
     * initSounds can re-enable them.
     */
    public void releaseSound() {
        if (soundPlayer != null) {
            stopSound();
            effectsEnabled = false;
            selectedItem = -1;
        }
    }
}
