/*
 * Plays level one in the emulator: it clears the ambulance's row ahead, puts a coin two tiles on
 * and holds right, then checks the speed while the key is held and after it is released, the coin
 * pick-up and its 50 on the panel, and the clock. It then checks that pausing and restarting the
 * MIDlet keeps the same Level, still in state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DrivingTest extends GameHarness {
    @Test
    public void holdingAnArrowDrivesFasterPicksUpACoinTheClockRunsDownAndAPauseKeepsTheLevel() throws Exception {
        start();
        Level level = drive();
        int time = level.getTime();
        Ambulance ambulance = level.getAmbulance();
        int startX = ambulance.getPosX();
        int startY = ambulance.getPosY();
        // Positions are in pixels and /16 gives the tile; every overlay from the start to the
        // map's edge is cleared, so the placed coin is the only item ahead.
        for (int row = startX / 16; row < level.getMap().getWidth(); row++) {
            level.getMap().clearOverlay(row, startY / 16);
        }
        level.getMap().setOverlay(startX / 16 + 2, startY / 16, (byte) 4);
        display().keyPressed(-4);
        await("the ambulance past the coin", () -> ambulance.getPosX() > startX + 40);
        assertEquals(2.0, pixelsPerFrame(level), 0.35);
        display().keyReleased(-4);
        assertEquals(1.0, pixelsPerFrame(level), 0.35);
        assertEquals(startY, ambulance.getPosY());
        assertEquals(0, level.getMap().getOverlay(startX / 16 + 2, startY / 16));
        await("the coin's 50 on the panel", () -> level.getDisplayedScore() == 50);
        await("the clock", () -> level.getTime() < time);
        assertEquals(2, level.getState());
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(level, level());
        assertEquals(2, level.getState());
    }

    private static double pixelsPerFrame(Level level) throws InterruptedException {
        int frame = level.getFrameCount();
        int x = level.getAmbulance().getPosX();
        // Dividing by the frames counted rather than by the 800 ms makes the result a speed per
        // frame, whatever the frame rate.
        Thread.sleep(800);
        return (level.getAmbulance().getPosX() - x) / (double) (level.getFrameCount() - frame);
    }
}
