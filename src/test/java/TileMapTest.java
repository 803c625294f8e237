/*
 * Loads the first level's map before each test. It checks the map's size, how tiles are indexed
 * and where the hospital exit is, which tiles can be driven on, which sides of a road tile are
 * open, and that scatter puts items only on empty road.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TileMapTest {
    private TileMap map;

    @Before
    public void load() {
        map = new TileMap(Level.mapFiles[0]);
        map.load();
    }

    @Test
    public void loadReadsTheSizeTheTilesWithTheFirstIndexOutermostAndTheHospitalExit() {
        assertEquals(40, map.getWidth());
        assertEquals(40, map.getHeight());
        // getTile(1, 10, 7) is 23 but getTile(1, 7, 10) is 14, so the order of the last two
        // arguments matters.
        assertEquals(23, map.getTile(1, 10, 7));
        assertEquals(14, map.getTile(1, 7, 10));
        assertEquals(10, map.getExitRow());
        assertEquals(8, map.getExitCol());
    }

    @Test
    public void onlyRoadTilesInsideTheMapArePassable() {
        assertTrue(map.isPassable(4, 5));
        assertFalse(map.isPassable(5, 5));
        assertFalse(map.isPassable(10, 7));
        // A coordinate outside 0..39 on either axis is never passable.
        assertFalse(map.isPassable(-1, 4));
        assertFalse(map.isPassable(4, -1));
        assertFalse(map.isPassable(40, 4));
        assertFalse(map.isPassable(4, 40));
    }

    @Test
    public void openSidesFollowTheRoadAndNoneOnTheEdge() {
        // Road tile (4, 5) is open on sides 1 and 3 only; -1 is not a side.
        assertTrue(map.isOpenSide(4, 5, 1));
        assertTrue(map.isOpenSide(4, 5, 3));
        assertFalse(map.isOpenSide(4, 5, 0));
        assertFalse(map.isOpenSide(4, 5, 2));
        assertFalse(map.isOpenSide(4, 5, -1));
        assertTrue(map.isPassable(1, 4));
        // Although (1, 4) is road, side 0 at x 0 and side 2 at x 39 stay closed on the map's edge.
        assertFalse(map.isOpenSide(0, 4, 0));
        assertFalse(map.isOpenSide(39, 4, 2));
    }

    @Test
    public void scatterPutsItemsOnlyOnFreeRoad() {
        int freeRow = 4;
        int freeCol = 21;
        // Every passable tile except (4, 21) gets the filler item 9, so the one item scatter
        // places can only land there.
        for (int row = 0; row < map.getWidth(); row++) {
            for (int col = 0; col < map.getHeight(); col++) {
                if (map.isPassable(row, col) && !(row == freeRow && col == freeCol)) {
                    map.setOverlay(row, col, (byte) 9);
                }
            }
        }
        map.scatter((byte) 4, 1);
        assertEquals(4, map.getOverlay(freeRow, freeCol));
        for (int row = 0; row < map.getWidth(); row++) {
            for (int col = 0; col < map.getHeight(); col++) {
                if (!(row == freeRow && col == freeCol)) {
                    // Road that was filled keeps its 9 and other tiles stay 0, so scatter neither
                    // overwrites an item nor places one off the road.
                    assertEquals(map.isPassable(row, col) ? 9 : 0, map.getOverlay(row, col));
                }
            }
        }
    }
}
