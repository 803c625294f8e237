/*
 * Opens Instructions from the main menu, checks that the form's text holds the goal of the game
 * and the radar key, then checks that Back returns to the menu list.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class InstructionsTest extends GameHarness {
    @Test
    public void showsTheInstructionsAndBackGoesToTheMenu() throws Exception {
        start();
        mainMenu();
        select("Instructions");
        String text = text(shown(Form.class, "Instructions"));
        assertTrue(text.contains("You need to drive the ambulance and rescue all the injured"));
        assertTrue(text.contains("5 - View the radar"));
        command("Back");
        shown(List.class, "Menu");
    }
}
