/*
 * Drives the ambulance of a newly loaded first level onto one overlay item at a time and checks
 * what the item does to patients, coins, time, score, speed and the level state. driveOnto puts
 * the item under the ambulance and runs one update, which must empty the tile. score steps the
 * displayed score until it catches up with the real one. stepRight measures how far one update
 * moves the ambulance after a right tap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class AmbulanceTest {
    private Level level;
    private Ambulance ambulance;

    @BeforeClass
    public static void startTheEmulator() throws Exception {
        GameHarness.start();
    }

    /** Level 1 with the ambulance on a road tile it cannot leave heading down. */
    private void driveOnto(int item) {
        // Each call builds a new engine and level, so tests share no game state; only the emulator
        // started once in startTheEmulator is shared.
        level = new Level(new GameEngine());
        level.loadLevel(0);
        level.setState(2);
        ambulance = level.getAmbulance();
        ambulance.setPosition(13, 8);
        level.getMap().setOverlay(13, 8, (byte) item);
        ambulance.update();
        // The pick-up empties the tile, which is why fireTakesTenSecondsButNotBelowZero puts the
        // fire back before its second update.
        assertEquals(0, level.getMap().getOverlay(13, 8));
    }

    private int score() {
        // A hundred steps are enough for the panel to catch up, as LevelTest shows a single step
        // already moving it 100 towards 1000.
        for (int i = 0; i < 100; i++) {
            level.updateDisplayedScore();
        }
        return level.getDisplayedScore();
    }

    @Test
    public void aPatientIsTakenAboardForAHundred() {
        driveOnto(1);
        assertEquals(4, level.getPatientCount());
        assertEquals(100, score());
        assertEquals(1, level.getDialog().getSpeaker());
    }

    @Test
    public void aCoinIsFifty() {
        driveOnto(4);
        assertEquals(1, level.getCoinCount());
        assertEquals(50, score());
    }

    @Test
    public void aMedicalBoxAddsTime() {
        driveOnto(6);
        // Fire costs ten seconds and leaves 110, so the level starts at 120 and the box adds 20.
        assertEquals(140, level.getTime());
        assertEquals(100, score());
    }

    @Test
    public void fireTakesTenSecondsButNotBelowZero() {
        driveOnto(8);
        assertEquals(110, level.getTime());
        // Taking 105 of the 110 leaves 5, so a second fire would give -5 and must stop at 0
        // instead.
        level.reduceTime(105);
        level.getMap().setOverlay(13, 8, (byte) 8);
        ambulance.update();
        assertEquals(0, level.getTime());
        assertEquals(0, score());
    }

    /** Taps right, then how far one step goes. */
    private int stepRight() {
        // -4 is the right key, as the comment above says; pressing and releasing it before the
        // updates means any extra speed comes from the item, not from a held key.
        ambulance.keyPressed(-4);
        ambulance.keyReleased(-4);
        ambulance.update();
        int x = ambulance.getPosX();
        ambulance.update();
        return ambulance.getPosX() - x;
    }

    @Test
    public void tyresKeepTheAmbulanceFastAfterTheKeyIsReleased() {
        driveOnto(3);
        assertEquals(100, score());
        // With tyres one update moves 2 pixels, against 1 after the slow item in the next test.
        assertEquals(2, stepRight());
    }

    @Test
    public void theSlowItemEndsABoostAndTyresEndASlowDown() {
        driveOnto(3);
        level.getMap().setOverlay(13, 8, (byte) 7);
        ambulance.update();
        assertEquals(1, stepRight());

        driveOnto(7);
        level.getMap().setOverlay(13, 8, (byte) 3);
        ambulance.update();
        assertEquals(2, stepRight());
    }

    @Test
    public void theHospitalEndsTheLevelOnlyWithEveryPatientAboard() {
        driveOnto(0);
        // With patients still out, reaching the hospital exit leaves the level in state 2.
        ambulance.setPosition(level.getMap().getExitRow(), level.getMap().getExitCol());
        ambulance.update();
        assertEquals(2, level.getState());
        // A running dialog is set up so the test can see that finishing the level stops it.
        level.getDialog().setText(0, 1, "rush back to the hospital.", 75);
        level.setPatientCount(0);
        ambulance.update();
        // State 6 is the state FinishLevelTest waits on as the finish.
        assertEquals(6, level.getState());
        assertFalse(level.getDialog().isRunning());
    }
}
