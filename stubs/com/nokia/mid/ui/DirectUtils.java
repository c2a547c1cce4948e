/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves.
 * getDirectGraphics wraps a MIDP 2.0 Graphics; flipped images are drawn with drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                // Rotation bits are ignored here, unlike Nokia's API, which also rotates.
                boolean h = (manipulation & FLIP_HORIZONTAL) != 0;
                boolean v = (manipulation & FLIP_VERTICAL) != 0;
                int transform = h && v ? Sprite.TRANS_ROT180
                        : h ? Sprite.TRANS_MIRROR
                        : v ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
