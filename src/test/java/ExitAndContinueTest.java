/*
 * Checks that Exit Game ends the MIDlet after saving the current level index, 4 here, as record 1
 * of the Continue store. It also checks that the next start on the same record stores lists
 * Continue first and briefs that level.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitAndContinueTest extends GameHarness {
    @Test
    public void exitGameSavesTheLevelAndTheNextStartContinuesThere() throws Exception {
        start();
        mainMenu();
        level().loadLevel(4);
        select("Exit Game");
        await("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
        assertArrayEquals(new byte[] {4}, record("Continue", 1));

        restart();
        List menu = mainMenu();
        assertEquals("Continue", items(menu)[0]);
        select("Continue");
        await("the briefing", () -> display().getCurrent() instanceof GameCanvas && level().getState() == 8);
        assertEquals(4, level().getLevelIndex());
    }
}
