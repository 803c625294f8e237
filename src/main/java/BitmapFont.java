import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from one horizontal strip image. Glyphs sit side by side in the same order as
 * charSet, each glyph's width is at the same index in charWidths, and all glyphs share charHeight.
 */
public class BitmapFont {


    private byte[] charWidths;
    private short[] charOffsets;
    private byte charHeight;
    private char[] charSet;
    private Image sheet;
    private Image[] glyphImages;

    /**
     * Creates a BitmapFont using the font sheet Image, each character's width.
     * and the character set array
     *
     * @param sheet      the font sheet that contains the character bitmaps
     * @param charWidths an array with all of the width of each character in
     *                   the character set
     * @param charHeight the height of every character
     * @param charSet    the character set in order of the font sheet
     */
    public BitmapFont(Image sheet, byte[] charWidths, byte charHeight, char[] charSet) {
        this(sheet, charWidths, charHeight, charSet, false);
    }

    /**
     * Creates a BitmapFont using the font sheet Image, each character's width.
     * and the character set array
     *
     * @param sheet        the font sheet that contains the character bitmaps
     * @param charWidths   an array with all of the width of each character in
     *                     the character set
     * @param charHeight   the height of every character
     * @param charSet      the character set in order of the font sheet
     * @param preRenderAll determines if each character should be pre rendered as
     *                     an image.
     */
    public BitmapFont(Image sheet, byte[] charWidths, byte charHeight, char[] charSet, boolean preRenderAll) {
        this.sheet = sheet;
        this.charWidths = charWidths;
        this.charHeight = charHeight;
        this.charSet = charSet;
        // charOffsets[i] is the x position of glyph i within the sheet, which is the sum of the
        // widths before it. Glyph 0 starts at 0.
        charOffsets = new short[charWidths.length];

        // Example: widths {3, 5, 4} give offsets {0, 3, 8}. The running sums are stored as shorts,
        // so the total sheet width must fit in a short.
        for (int i = 1; i < charWidths.length; i++) {
            charOffsets[i] += charOffsets[i - 1] + charWidths[i - 1];
        }

        // Pre-rendering costs one image per glyph, but later draws then need no clipping.
        if (preRenderAll) {
            glyphImages = createGlyphImages();
        }
    }

    /**
     * draws a string to the screen.
     *
     * @param g    the Graphics object to draw to
     * @param x1   the x coord to start drawing the string at
     * @param y1   the y coord to start drawing the string at
     * @param text the string to render to the screen
     */
    public void drawString(Graphics g, int x1, int y1, String text) {
        drawString(g, x1, y1, text.toCharArray());
    }

    /**
     * draws a actual character to the screen.
     *
     * @param g     the Graphics object to draw to
     * @param x1    the x coord to start drawing the string at
     * @param y1    the y coord to start drawing the string at
     * @param chars the char array to render to the screen
     */
    public void drawString(Graphics g, int x1, int y1, char[] chars) {
        drawChars(g, x1, y1, chars, 0, chars.length);
    }

    /**
     * draws a actual character to the screen.
     *
     * @param g     the Graphics object to draw to
     * @param x1    the x coord to start drawing the string at
     * @param y1    the y coord to start drawing the string at
     * @param chars the char array to render to the screen
     * @param start index of the first char that will be drawn to the screen
     * @param len   index after the last char that will be drawn to the screen
     */
    public void drawChars(Graphics g, int x1, int y1, char[] chars, int start, int len) {
        // dx advances only for characters found in charSet. Unknown characters are skipped and
        // take no space.
        int dx = 0;


        // The caller's clip is saved here and restored after the loop, because the sheet path
        // narrows the clip for each glyph.
        int cx, cy, cw, ch;
        cx = g.getClipX();
        cy = g.getClipY();
        cw = g.getClipWidth();
        ch = g.getClipHeight();
        // len is an end index, not a count: the loop covers chars[start] up to chars[len - 1].
        for (int i = start; i < len; i++) {
            int k = indexOf(chars[i]);

            if (k != -1) {
                if (glyphImages == null) {
                    // Clip to the glyph's cell, then shift the whole sheet left by the glyph's
                    // offset so that only this glyph falls inside the clip.
                    g.setClip(x1 + dx, y1, charWidths[k], charHeight);
                    g.drawImage(sheet, x1 + dx - charOffsets[k], y1, 0);
                } else {
                    g.drawImage(glyphImages[k], x1 + dx, y1, 0);
                }

                dx += charWidths[k];
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Gets the index of a character inside the characterSet
     *
     * @param c the character to search for
     * @return the index of the character, -1 if not found
     */
    public int indexOf(char c) {
        // Linear scan. If charSet holds a character twice, the first index wins.
        for (int i = 0; i < charSet.length; i++) {
            if (charSet[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the width in pixels a character takes up
     *
     * @param c the character
     * @return a positive value describing length or -1 if the Character isn't valid
     */
    public int charWidth(char c) {
        int index = indexOf(c);
        if (index != -1) {
            // charWidths is read at the charSet index, so both arrays must be in the same order.
            return charWidths[index];
        }

        return -1;
    }

    /**
     * gets the width of a string in pixels.
     *
     * @param str the string formatted to a char array
     * @return the summed width of the characters found in the
     *         BitmapFont's character set.
     */
    public int stringWidth(char[] str) {
        return stringWidth(str, 0, str.length);
    }

    /**
     * gets the width of a string in pixels.
     *
     * @param str    the string formatted to a char array
     * @param s_offs the index of the first char to measure
     * @param len    the index after the last char to measure
     * @return the summed width of the characters found in the
     *         BitmapFont's character set.
     */
    public int stringWidth(char[] str, int s_offs, int len) {
        int w = 0;
        // As in drawChars, len is an end index. Characters not in charSet add nothing, which
        // matches how drawChars advances.
        for (int i = s_offs; i < len; i++) {
            int charW = charWidth(str[i]);

            if (charW != -1) {
                w += charW;
            }
        }
        return w;
    }

    /**
     * gets the width of a string in pixels.
     *
     * @param str the string to measure
     * @return the summed width of the characters found in the
     *         BitmapFont's character set.
     */
    public int stringWidth(String str) {
        return stringWidth(str.toCharArray());
    }

    /**
     * creates an array of Images representing each character in the
     * character set
     *
     * @return the Image array where each index is the corresponding character
     *         in the character set.
     */
    public Image[] createGlyphImages() {
        Image[] glyphs = new Image[charSet.length];

        for (int i = 0; i < glyphs.length; i++) {
            // Each glyph becomes a mutable image of its own width. Drawing the sheet at minus the
            // offset copies just that glyph into it.
            glyphs[i] = Image.createImage(charWidths[i], charHeight);
            glyphs[i].getGraphics().drawImage(sheet, 0 - charOffsets[i], 0, 0);
        }

        return glyphs;
    }
}
