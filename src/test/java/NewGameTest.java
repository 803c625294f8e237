/*
 * Follows New Game through the briefing of level one: the map overview, state 8 with the nurse
 * speaking first and then the patient, and after key 5 the level title state 1 followed by driving
 * in state 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest extends GameHarness {
    @Test
    public void loadsLevelOneAndPlaysTheBriefingUntilFiveSkipsIt() throws Exception {
        start();
        mainMenu();
        select("New Game");
        await("the map overview", () -> display().getCurrent() instanceof GameCanvas && pixel(20, 20) == 0x00641F);
        Level level = level();
        assertEquals(0, level.getLevelIndex());
        assertEquals(8, level.getState());
        await("the nurse's first line", () -> level.getDialog().isRunning() && level.getDialog().getSpeaker() == 2);
        await("the patient's line", () -> level.getDialog().getSpeaker() == 1);
        press(53);
        await("the level title", () -> level.getState() == 1);
        await("the game screen", () -> level.getState() == 2);
    }
}
