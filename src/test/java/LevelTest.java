/*
 * Checks Level directly, each level built on a new engine inside the running emulator. It covers
 * box overlap, blocking between cars and the ambulance, traffic car movement, the clock running
 * out on each of eleven levels, the finale's empty car slots, and how the displayed score catches
 * up with the real one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {
    @BeforeClass
    public static void startTheEmulator() throws Exception {
        GameHarness.start();
    }

    /**
     * Puts the loaded level in state 2, the state the harness waits on as driving, so update runs
     * as it does during play.
     */
    private static Level level(int index) {
        Level level = new Level(new GameEngine());
        level.loadLevel(index);
        level.setState(2);
        return level;
    }

    @Test
    public void boxesOverlapOnlyWhenAnEdgeOrCornerPointIsInside() {
        Level level = level(0);
        assertTrue(level.boxesOverlap(0, 0, 16, 16, 8, 0, 16, 16));
        assertTrue(level.boxesOverlap(0, 0, 16, 16, 10, 10, 16, 16));
        // Touching edges do not count: a box starting at x 16 lies just outside the first box's
        // 0..15.
        assertFalse(level.boxesOverlap(0, 0, 16, 16, 16, 0, 16, 16));
        assertFalse(level.boxesOverlap(0, 0, 16, 16, 0, 40, 16, 16));
    }

    @Test
    public void carsBlockTheAmbulanceAndEachOtherButNotThemselves() {
        Level level = level(0);
        TrafficCar car = new TrafficCar(level, 1, 0);
        car.setPosition(20, 8);
        level.getCars()[0] = car;
        // The car at tile (20, 8) sits at pixel (320, 128), and a point 8 pixels to its left
        // overlaps it.
        assertTrue(level.hitsCar(20 * 16 - 8, 8 * 16));
        assertFalse(level.hitsCar(20 * 16, 8 * 16));
        assertFalse(level.hitsCar(18 * 16, 8 * 16));
        // The third argument names the car that asks; car 0 is not blocked by itself, while car 1
        // is blocked by it.
        assertFalse(level.collidesWithOthers(20 * 16 - 8, 8 * 16, 0));
        assertTrue(level.collidesWithOthers(20 * 16 - 8, 8 * 16, 1));
        Ambulance ambulance = level.getAmbulance();
        // The ambulance blocks cars too: a point 8 pixels to its right collides for car 1.
        assertTrue(level.collidesWithOthers(ambulance.getPosX() + 8, ambulance.getPosY(), 1));
    }

    @Test
    public void aTrafficCarDrivesTheWayItIsSetAndStopsAgainstTheAmbulance() {
        Level level = level(0);
        TrafficCar up = new TrafficCar(level, 1, 0);
        up.setPosition(12, 5);
        up.setDirection(3);
        up.update();
        // Direction 3 moves the car up one pixel per update, from y 80 on row 5 to 79, with x
        // unchanged.
        assertEquals(5 * 16 - 1, up.getPosY());
        assertEquals(12 * 16, up.getPosX());

        TrafficCar left = new TrafficCar(level, 2, 1);
        left.setPosition(11, 8);
        left.setDirection(2);
        left.update();
        // The ambulance starts on the exit tile (10, 8), per TileMapTest, so moving left from x
        // 176 would run into it and the car stays where it is.
        assertEquals(11 * 16, left.getPosX());
    }

    @Test
    public void theClockRunningOutEndsTheGameButFinishesABonusLevel() {
        for (int index = 0; index < 11; index++) {
            Level level = level(index);
            level.reduceTime(level.getTime());
            for (int frame = 0; frame < 25; frame++) {
                level.update();
            }
            // Indexes 3 and 7, the fourth and eighth levels, end in state 6 like a finished level;
            // every other index ends in 5, the game over state.
            assertEquals("level " + (index + 1), index == 3 || index == 7 ? 6 : 5, level.getState());
        }
    }

    @Test
    public void theFinaleStartsWithoutTheCarsOfTheLevelBefore() {
        Level level = level(10);
        level.loadLevel(11);
        // Loading index 11 after 10 leaves all 50 car slots null.
        assertArrayEquals(new TrafficCar[50], level.getCars());
    }

    @Test
    public void theDisplayedScoreClimbsATenthAtATimeThenTheLastStepAndANewGameStartsAtZero() {
        Level level = level(0);
        level.addScore(1000);
        level.updateDisplayedScore();
        // One step from 0 towards 1000 adds 100, and from 995 one step lands exactly on 1000, not
        // beyond it.
        assertEquals(100, level.getDisplayedScore());
        level.setDisplayedScore(995);
        level.updateDisplayedScore();
        assertEquals(1000, level.getDisplayedScore());
        // Reloading level 0 resets the score, so the next step brings the panel back to 0.
        level.loadLevel(0);
        level.updateDisplayedScore();
        assertEquals(0, level.getDisplayedScore());
    }
}
