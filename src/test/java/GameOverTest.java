/*
 * Runs the clock out twice. The first time, 1234 points beat the empty HighScore store, so the
 * score is saved and shown. The second time, Continue on level index 1 keeps the same 1234, which
 * does not beat the top score, so the main menu comes back and the record is unchanged.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class GameOverTest extends GameHarness {
    @Test
    public void theClockAtZeroSavesAScoreAboveTheTopAndShowsItElseTheMainMenu() throws Exception {
        start();
        Level level = drive();
        level.addScore(1234);
        await("the score on the panel", () -> level.getDisplayedScore() == 1234);
        level.reduceTime(level.getTime());
        await("game over", () -> level.getState() == 5);
        Form form = shown(Form.class, "High score");
        assertEquals("Top Score: 1234", text(form));
        // Each byte holds two decimal digits: 0, 12 and 34 read as 1234.
        assertArrayEquals(new byte[] {0, 12, 34}, record("HighScore", 1));

        command("Back");
        shown(List.class, "Menu");
        level.loadLevel(1);
        select("Continue");
        skipBriefing();
        await("driving", () -> level.getState() == 2 && level.getDisplayedScore() == 1234);
        level.reduceTime(level.getTime());
        await("game over", () -> level.getState() == 5);
        shown(List.class, "Menu");
        assertArrayEquals(new byte[] {0, 12, 34}, record("HighScore", 1));
    }
}
