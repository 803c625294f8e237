/*
 * Checks that key 5 while driving opens the radar, state 3, and holds the clock still for more
 * than a second, and that key 1 returns to driving with the clock running again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RadarTest extends GameHarness {
    @Test
    public void fiveShowsTheSweepAndAnyKeyGoesBackToDriving() throws Exception {
        start();
        Level level = drive();
        press(53);
        await("the radar", () -> level.getState() == 3 && pixel(20, 20) == 0x00641F);
        int time = level.getTime();
        Thread.sleep(1200);
        assertEquals(time, level.getTime());
        press(49);
        await("driving", () -> level.getState() == 2 && pixel(20, 20) != 0x00641F);
        await("the clock", () -> level.getTime() < time);
    }
}
