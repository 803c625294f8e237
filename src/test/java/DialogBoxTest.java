import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DialogBoxTest {
    @BeforeClass
    public static void startTheEmulator() throws Exception {
        GameHarness.start();
    }

    /** The width of the text drawn on each of the box's four lines, glyphs being solid in the placeholder font. */
    private static int[] lineWidths(String message) {
        DialogBox dialog = new DialogBox(new ImageManager());
        dialog.setText(0, 1, message, 75);
        // One tick per character lets the whole message appear before painting.
        for (int i = 0; i < message.length(); i++) {
            dialog.tick();
        }
        Image image = Image.createImage(176, 208);
        dialog.paint(image.getGraphics());
        int[] widths = new int[4];
        int[] row = new int[176];
        for (int line = 0; line < 4; line++) {
            // Text lines start at y 172, 9 pixels apart; each non-white pixel counts as one pixel
            // of width.
            image.getRGB(row, 0, 176, 0, 172 + line * 9, 176, 1);
            for (int x = 0; x < 176; x++) {
                // Alpha is masked off so only the RGB is compared with white.
                if ((row[x] & 0xFFFFFF) != 0xFFFFFF) {
                    widths[line]++;
                }
            }
        }
        return widths;
    }

    @Test
    public void setTextBreaksAtTheLastSpaceBeforeEightyNinePixels() {
        // "thanks a lot for " "helping me out " "of the car."
        assertArrayEquals(new int[] {90, 79, 56, 0}, lineWidths("thanks a lot for helping me out of the car."));
        // "some turists " "drove their cars " "into the canals."
        assertArrayEquals(new int[] {70, 89, 82, 0}, lineWidths("some turists drove their cars into the canals."));
        // A short message stays on the first line.
        assertArrayEquals(new int[] {38, 0, 0, 0}, lineWidths("urgent!"));
    }

    @Test
    public void stringWidthAddsTheWidthsOfKnownCharactersOnly() {
        BitmapFont font = new BitmapFont(null, new byte[] {6, 2, 3}, (byte) 8, new char[] {'a', 'i', ' '});
        // 6 + 2 + 3 + 6 = 17 for "a", "i", space, "a".
        assertEquals(17, font.stringWidth("ai a"));
        // 'X' is not in the font and adds nothing: 6 + 2.
        assertEquals(8, font.stringWidth("aXi"));
        assertEquals(8, font.stringWidth("aia i".toCharArray(), 1, 3));
    }
}
