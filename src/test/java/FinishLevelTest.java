/*
 * Finishes level one by setting the patient count to zero. It then follows the finish, tally and
 * next-level briefing states and checks that the bonus is ten per coin plus fifty plus ten per
 * second left, and that this bonus reaches the score. Last, it loads level index 10 and finishes
 * it to reach the high score form.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class FinishLevelTest extends GameHarness {
    @Test
    public void theHospitalWithEveryPatientAboardTalliesThenBriefsTheNextLevel() throws Exception {
        start();
        Level level = drive();
        level.setPatientCount(0);
        await("finish", () -> level.getState() == 6);
        int time = level.getTime();
        // For example, 3 coins and 90 seconds left give 30 + 50 + 900 = 980.
        int total = level.getCoinCount() * 10 + 5 * 10 + time * 10;
        await("the results tally", () -> level.getState() == 7 && level.getBonus() == total);
        await("the next level's briefing", () -> level.getState() == 8 && level.getLevelIndex() == 1);
        await("the total added to the score", () -> level.getDisplayedScore() == total);

        Field engine = Level.class.getDeclaredField("engine");
        engine.setAccessible(true);
        synchronized (engine.get(level)) { // between two of the game's ticks, as the game loads a level
            level.loadLevel(10);
        }
        skipBriefing();
        await("driving the last level", () -> level.getState() == 2);
        level.setPatientCount(0);
        // Finishing level index 10 completes the missions, and the high score form then shows the
        // displayed score.
        await("missions completed", () -> level.getState() == 6 && pixel(88, 50) == 0x003C78);
        Form form = shown(Form.class, "High score");
        assertEquals("Top Score: " + level.getDisplayedScore(), text(form));
    }
}
