/*
 * Checks that About, picked from the main menu, shows a form with the game's name and version, and
 * that its Back command returns to the menu list.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class AboutTest extends GameHarness {
    @Test
    public void showsTheAboutTextAndBackGoesToTheMenu() throws Exception {
        start();
        mainMenu();
        select("About");
        assertTrue(text(shown(Form.class, "About")).contains("Racing Rescue\nv. 1.00"));
        command("Back");
        shown(List.class, "Menu");
    }
}
