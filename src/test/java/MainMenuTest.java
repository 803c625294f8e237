/*
 * Checks the six items of the main menu on a first start, when there is no saved level to
 * continue, and checks that the Exit command ends the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest extends GameHarness {
    @Test
    public void offersTheGamesItemsAndTheExitCommandEndsTheMidlet() throws Exception {
        start();
        List menu = mainMenu();
        assertArrayEquals(new String[] {"New Game", "Settings", "High Score", "Instructions", "About", "Exit Game"},
                items(menu));
        command("Exit");
        await("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
    }
}
