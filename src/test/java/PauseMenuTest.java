/*
 * Checks the menu opened from play by keys -6 and -7: its three items, that Resume game and the -5
 * key each return to driving, and that Back to title gives the main menu with Continue added.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class PauseMenuTest extends GameHarness {
    @Test
    public void aSoftKeyPausesResumeDrivesOnAndBackToTitleOffersContinue() throws Exception {
        start();
        Level level = drive();
        press(-6);
        List menu = shown(List.class, "Menu");
        assertArrayEquals(new String[] {"Resume game", "Settings", "Back to title"}, items(menu));
        select("Resume game");
        await("driving", () -> display().getCurrent() instanceof GameCanvas && level.getState() == 2);
        press(-6);
        shown(List.class, "Menu");
        press(-5);
        await("driving", () -> display().getCurrent() instanceof GameCanvas && level.getState() == 2);
        press(-7);
        shown(List.class, "Menu");
        select("Back to title");
        // Seven items are the six of a first start plus Continue at the top.
        await("the main menu", () -> items((List) display().getCurrent()).length == 7);
        assertEquals("Continue", items((List) display().getCurrent())[0]);
    }
}
