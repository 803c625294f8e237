/*
 * Checks both splash screens by one pixel at the centre of the 176 by 208 screen: the company logo
 * first, the game logo after one key, and the main menu with its six items after a second key.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class SplashScreenTest extends GameHarness {
    @Test
    public void companyLogoThenGameLogoSlidesInThenMainMenu() throws Exception {
        start();
        await("the company logo", () -> pixel(88, 104) == 0xFFFFFF);
        press(-5);
        await("the game logo over the radar", () -> pixel(88, 104) == 0xC81E1E);
        press(-5);
        List menu = shown(List.class, "Menu");
        assertArrayEquals(new String[] {"New Game", "Settings", "High Score", "Instructions", "About", "Exit Game"},
                items(menu));
    }
}
