/*
 * Turns sound off in the settings opened from the pause menu and checks that OK returns to driving
 * and stores 0 as record 1 of GameEffect. It then leaves the game and checks that after a restart
 * the sound choice is still off.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class SettingsTest extends GameHarness {
    @Test
    public void soundOffIsSavedOkGoesBackToTheGameAndTheNextStartReadsItBack() throws Exception {
        start();
        Level level = drive();
        press(-6);
        shown(List.class, "Menu");
        select("Settings");
        // Choice 0 of the form's first item is the sound flag, which is selected by default.
        ChoiceGroup sound = (ChoiceGroup) shown(Form.class, "Settings").get(0);
        assertTrue(sound.isSelected(0));
        sound.setSelectedIndex(0, false);
        command("OK");
        await("driving", () -> display().getCurrent() instanceof GameCanvas && level.getState() == 2);
        assertArrayEquals(new byte[] {0}, record("GameEffect", 1));
        press(-6);
        shown(List.class, "Menu");
        select("Back to title");
        // Exit is taken from the main menu so that restart starts the MIDlet anew on the same
        // stores.
        await("the main menu", () -> items((List) display().getCurrent()).length == 7);
        command("Exit");

        restart();
        mainMenu();
        select("Settings");
        assertFalse(((ChoiceGroup) shown(Form.class, "Settings").get(0)).isSelected(0));
    }
}
