/*
 * Describes one frame of a sprite sheet: a source rectangle at an origin, an inner content
 * rectangle (offset plus width and height), and an anchor into a shared Image. Flag value 2
 * mirrors horizontally and value 1 vertically, each by negating a coordinate and subtracting the
 * extent; toRect also honours value 4, which swaps the axes. paintFrame clips to the source
 * rectangle and draws the image shifted by the anchor, using Nokia DirectGraphics for flipped
 * draws. The static helpers mirror raw pixel arrays in place, with offset as the row width and
 * length as the row count.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents a single frame of animation in a Sprite.
 */
public class Sprite extends SpriteBase {
    public short originX;
    public short originY;
    public short sourceWidth;
    public short sourceHeight;
    public short offsetX;
    public short offsetY;
    /**
     * Comes from the low 15 bits of the packed value in readFields; the top bit becomes rotated.
     */
    public short width;
    public short height;
    public byte rotated;
    /**
     * Position of this frame's source rectangle inside the shared image, subtracted when drawing.
     */
    short anchorX;
    short anchorY;
    private static int reservedValue = 55524;
    Image image;

    /**
     * Copies position, size and rotation fields from this frame to {@code other}.
     */
    void copyTo(Sprite other) {
        other.originX = this.originX;
        other.originY = this.originY;
        other.sourceWidth = this.sourceWidth;
        other.sourceHeight = this.sourceHeight;
        other.offsetX = this.offsetX;
        other.offsetY = this.offsetY;
        other.width = this.width;
        other.height = this.height;
        other.rotated = this.rotated;
    }

    /**
     * Returns the effective X position in a flip frame.
     */
    public int getFlippedX(int flags) {
        // Mirroring maps the span origin..origin+width onto its negation. With originX -5 and
        // sourceWidth 20, the span -5 to 15 becomes -15 to 5.
        return ((flags & 2) == 0) ? this.originX : -(this.originX + this.sourceWidth);
    }

    /**
     * Returns the effective Y position in a flip frame.
     */
    public int getFlippedY(int flags) {
        return ((flags & 1) == 0) ? this.originY : -(this.originY + this.sourceHeight);
    }

    /**
     * Returns the full source width of this frame's frame rectangle.
     */
    public int getSourceWidth(int flags) {
        return this.sourceWidth;
    }

    /**
     * Returns the full source height of this frame's frame rectangle.
     */
    public int getSourceHeight(int flags) {
        return this.sourceHeight;
    }

    /**
     * Applies the same mirroring to the content rectangle rather than the source rectangle.
     */
    public final int getX(int flags) {
        return ((flags & 2) == 0)
                ? originX + offsetX
                : -(originX + offsetX + width);
    }

    public final int getY(int flags) {
        return ((flags & 1) == 0)
                ? originY + offsetY
                : -(originY + offsetY + height);
    }

    public final int getWidth(int flags) {
        return width;
    }

    public final int getHeight(int flags) {
        return height;
    }

    /**
     * Writes the content rectangle, shifted by (x, y), into outRect even when it is empty, and
     * returns whether it has area. The type is 3 for unrotated frames and 4 for rotated ones, and
     * the index is always -1.
     */
    public boolean toRect(Rect outRect, int x, int y, int flags) {
        if (flags == 0) {
            outRect.x = originX + offsetX;
            outRect.y = originY + offsetY;
            outRect.width = width;
            outRect.height = height;
        } else if ((flags & 4) == 0) {
            outRect.x = ((flags & 2) == 0) ? this.originX + this.offsetX : -(this.originX + this.offsetX + this.width);
            outRect.y = ((flags & 1) == 0) ? this.originY + this.offsetY : -(this.originY + this.offsetY + this.height);
            outRect.width = this.width;
            outRect.height = this.height;
        } else {
            // Value 4 swaps axes: x comes from the Y fields (flipped by value 1), y comes from the
            // X fields (flipped by value 2), and width and height trade places.
            outRect.x = ((flags & 1) == 0) ? this.originY + this.offsetY : -(this.originY + this.offsetY + this.height);
            outRect.y = ((flags & 2) == 0) ? this.originX + this.offsetX : -(this.originX + this.offsetX + this.width);
            outRect.width = this.height;
            outRect.height = this.width;
        }
        outRect.index = -1;
        outRect.type = this.rotated == 0 ? 3 : 4;
        outRect.x += x;
        outRect.y += y;
        return (this.width > 0 && this.height > 0);
    }

    /**
     * Returns 1 for a frame with area and 0 otherwise; a visible frame fills only outRects[0],
     * unshifted.
     */
    public int collectRects(int flags, Rect[] outRects, int offset) {
        final boolean visible = this.width > 0 && this.height > 0;
        int count = visible ? 1 : 0;
        if (visible && outRects.length >= 1) {
            toRect(outRects[0], 0, 0, flags);
        }
        return count;
    }

    public int collectBounds(int flags, int[] bounds, int offset) {
        final boolean visible = this.width > 0 && this.height > 0;
        int count = visible ? 1 : 0;
        // Writes x, y, width, height and then -1, only when all five fit.
        if (visible && bounds.length >= 5) {
            bounds[0] = getX(flags);
            bounds[1] = getY(flags);
            bounds[2] = getWidth(flags);
            bounds[3] = getHeight(flags);
            bounds[4] = -1;
        }
        return count;
    }

    public int hasArea() {
        return this.width > 0 && this.height > 0 ? 1 : 0;
    }

    public int getLayer() {
        return 0;
    }

    /**
     * Flips integer array pixel data; modifies the array in place.
     */
    static void transformInts(int[] pixels, int offset, int length, int mode) {
        // Mode 3 means both flips. Reversing the whole row-major array gives the same result as
        // mirroring rows and then columns when the array holds exactly offset times length values.
        if (mode == 3) {
            reverseInts(pixels, offset, length);
        } else {
            if ((mode & 2) != 0) {
                mirrorRows(pixels, offset, length);
            }
            if ((mode & 1) != 0) {
                mirrorColumns(pixels, offset, length);
            }
        }
    }

    static void reverseInts(int[] pixels, int offset, int length) {
        int i = 0;
        for (int j = pixels.length - 1; i < j; i++, j--) {
            int temp = pixels[i];
            pixels[i] = pixels[j];
            pixels[j] = temp;
        }
    }

    /**
     * Mirrors each of length rows of offset values left to right. With offset 4 and length 2, a b
     * c d e f g h becomes d c b a h g f e.
     */
    static void mirrorRows(int[] pixels, int offset, int length) {
        int start = 0;
        for (int i = 0; i < length; i++) {
            int left = start;
            int right = start + offset - 1;
            int swaps = offset >>> 1;
            for (int j = 0; j < swaps; j++) {
                int temp = pixels[left];
                pixels[left] = pixels[right];
                pixels[right] = temp;
                left++;
                right--;
            }
            start += offset;
        }
    }

    /**
     * Swaps rows top to bottom, one column at a time. With offset 2 and length 3, column 0 swaps
     * index 0 with index 4 and leaves index 2 in place.
     */
    static void mirrorColumns(int[] pixels, int offset, int length) {
        for (int x = 0; x < offset; x++) {
            int top = x;
            int bottom = top + offset * (length - 1);
            int swaps = length >>> 1;
            for (int i = 0; i < swaps; i++) {
                int temp = pixels[top];
                pixels[top] = pixels[bottom];
                pixels[bottom] = temp;
                top += offset;
                bottom -= offset;
            }
        }
    }

    /**
     * Flips byte array pixel data; modifies the array in place.
     */
    static void transformBytes(byte[] pixels, int offset, int length, int mode) {
        // Follows the same mode rules as transformInts, applied to byte pixels.
        if (mode == 3) {
            reverseBytes(pixels, offset, length);
        } else {
            if ((mode & 2) != 0) {
                mirrorRowsBytes(pixels, offset, length);
            }
            if ((mode & 1) != 0) {
                mirrorColumnsBytes(pixels, offset, length);
            }
        }
    }

    static void reverseBytes(byte[] pixels, int offset, int length) {
        int i = 0;
        for (int j = pixels.length - 1; i < j; i++, j--) {
            byte temp = pixels[i];
            pixels[i] = pixels[j];
            pixels[j] = temp;
        }
    }

    static void mirrorRowsBytes(byte[] pixels, int offset, int length) {
        int start = 0;
        for (int i = 0; i < length; i++) {
            int left = start;
            int right = start + offset - 1;
            int swaps = offset >>> 1;
            for (int j = 0; j < swaps; j++) {
                byte temp = pixels[left];
                pixels[left] = pixels[right];
                pixels[right] = temp;
                left++;
                right--;
            }
            start += offset;
        }
    }

    static void mirrorColumnsBytes(byte[] pixels, int offset, int length) {
        for (int x = 0; x < offset; x++) {
            int top = x;
            int bottom = top + offset * (length - 1);
            int swaps = length >>> 1;
            for (int i = 0; i < swaps; i++) {
                byte temp = pixels[top];
                pixels[top] = pixels[bottom];
                pixels[bottom] = temp;
                top += offset;
                bottom -= offset;
            }
        }
    }

    /**
     * Indexed by flags, which must be 0 to 3 here. Value 1 selects FLIP_VERTICAL, matching the Y
     * flip, and value 2 selects FLIP_HORIZONTAL, matching the X flip.
     */
    static final short[] FLIP_MASKS = new short[]{0, DirectGraphics.FLIP_VERTICAL, DirectGraphics.FLIP_HORIZONTAL, DirectGraphics.FLIP_VERTICAL | DirectGraphics.FLIP_HORIZONTAL};

    public void paintFrame(Graphics g, final int x, final int y, final int flags) {
        int drawX = x + (
                (flags & 2) == 0
                        ? this.originX
                        : -(this.originX + this.sourceWidth)
        );
        int drawY = y + (
                (flags & 1) == 0
                        ? this.originY
                        : -(this.originY + this.sourceHeight)
        );
        // Saves the caller's clip so it can be restored after clipping to this frame.
        final int oldClipX = g.getClipX();
        final int oldClipY = g.getClipY();
        final int oldClipW = g.getClipWidth();
        final int oldClipH = g.getClipHeight();
        int offsetX = 0;
        int offsetY = 0;
        // For flipped draws, any translation is taken off the Graphics and folded into the draw
        // position and clip, so the DirectGraphics call runs with zero translation; the
        // translation is put back afterwards.
        if (flags != 0) {
            offsetX = g.getTranslateX();
            offsetY = g.getTranslateY();
            if (offsetX != 0 || offsetY != 0) {
                g.translate(-offsetX, -offsetY);
                drawX += offsetX;
                drawY += offsetY;
                g.setClip(oldClipX + offsetX, oldClipY + offsetY, oldClipW, oldClipH);
            }
        }
        // Intersects with the caller's clip, so only this frame's part of the shared image shows.
        g.clipRect(drawX, drawY, this.sourceWidth, this.sourceHeight);
        // When mirrored, the anchor is measured from the image's opposite edge. With anchorX 10,
        // sourceWidth 20 and an image 100 wide, the image is drawn at drawX - 70, so mirrored
        // columns 70 to 89 (source columns 10 to 29) land at drawX.
        int rotX = drawX + (
                (flags & 2) == 0
                        ? -this.anchorX
                        : this.anchorX + this.sourceWidth - this.image.getWidth()
        );
        int rotY = drawY + (
                (flags & 1) == 0
                        ? -this.anchorY
                        : this.anchorY + this.sourceHeight - this.image.getHeight()
        );
        if (flags == 0) {
            // 20 is Graphics.TOP | Graphics.LEFT.
            g.drawImage(this.image, rotX, rotY, 20);
        } else {
            final DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            dg.drawImage(this.image, rotX, rotY, 20, FLIP_MASKS[flags]);
        }
        if (flags != 0 && (offsetX != 0 || offsetY != 0)) {
            g.translate(offsetX, offsetY);
        }
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    /**
     * Every frame in the array gets the same Image object.
     */
    static void loadImages(Sprite[] frames, int resourceId, byte[] data, DataInputStream stream) {
        Image image = Resources.loadImage(resourceId, data);
        for (int i = 0; i < frames.length; i++) {
            frames[i].image = image;
        }
    }

    /**
     * Expects at least ten values: origin, anchor, source size, offset, the packed width and
     * rotation value, then height.
     */
    void readFields(short[] s) {
        this.originX = s[0];
        this.originY = s[1];
        this.anchorX = s[2];
        this.anchorY = s[3];
        this.sourceWidth = s[4];
        this.sourceHeight = s[5];
        this.offsetX = s[6];
        this.offsetY = s[7];
        this.width = (short) (s[8] & 32767);
        this.height = s[9];
        // The packed short is sign-extended before the shift, so rotated is nonzero exactly when
        // its top bit is set. For example, 0x8010 gives width 16 and a nonzero rotated.
        this.rotated = (byte) (s[8] >>> 15);
    }

    /**
     * Registers the copy with Resources, then wraps this frame in a SpriteCopy.
     */
    @Override public Sprite createInstance() {
        Resources.noteCopy();
        return new SpriteCopy(this);
    }

    @Override public boolean isDynamic() {
        return false;
    }

    public void onTick(int i) {
    }

    /**
     * Replaces each entry with its own instance unless the array is empty or already dynamic; only
     * the first entry is checked.
     */
    public static void cloneAll(Sprite[] sa) {
        if (sa.length <= 0 || sa[0].isDynamic()) {
            return;
        }
        for (int i = 0; i < sa.length; i++) {
            sa[i] = sa[i].createInstance();
        }
    }

    Sprite() {
    }
}
