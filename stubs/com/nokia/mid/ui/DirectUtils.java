package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the Nokia UI API's DirectUtils on the phone. Its
 * DirectGraphics sets the Graphics colour from the RGB part of an ARGB
 * colour; the alpha part is not blended.
 */
public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void setARGBColor(int argbColor) {
                g.setColor(argbColor & 0xFFFFFF);
            }
        };
    }
}
