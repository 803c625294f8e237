/*
 * Tests RecordStorage against the emulator's in-memory record stores. It covers creating a store,
 * adding records with ids from 1, overwriting and reading records by id, and the values given back
 * when a store or record is missing. It also covers the sound and vibration settings that a new
 * engine writes to GameEffect and later reads back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStorageTest {
    @BeforeClass
    public static void startTheEmulator() throws Exception {
        GameHarness.start();
    }

    @Test
    public void recordsAreAddedSetAndReadBackByIndex() {
        RecordStorage storage = new RecordStorage();
        // The stores start empty with each emulator start, and each test class runs in its own
        // JVM, so Scores does not exist yet.
        assertFalse(storage.recordStoreExists("Scores"));
        assertTrue(storage.createRecordStore("Scores"));
        assertTrue(storage.recordStoreExists("Scores"));
        // addRecord returns the new record's id, counting from 1.
        assertEquals(1, storage.addRecord("Scores", new byte[] {1, 2, 3}));
        assertEquals(2, storage.addRecord("Scores", new byte[] {4}));
        assertTrue(storage.setRecord("Scores", 1, new byte[] {7, 8}));
        assertArrayEquals(new byte[] {7, 8}, storage.readRecord("Scores", 1));
        assertArrayEquals(new byte[] {4}, storage.readRecord("Scores", 2));
    }

    @Test
    public void aMissingStoreOrRecordFailsQuietly() {
        RecordStorage storage = new RecordStorage();
        // Failures come back as values rather than exceptions: a one-byte array holding -1 for a
        // read, -1 for an add and false for a set.
        assertArrayEquals(new byte[] {-1}, storage.readRecord("Missing", 1));
        assertEquals(-1, storage.addRecord("Missing", new byte[] {1}));
        assertFalse(storage.setRecord("Missing", 1, new byte[] {1}));
        storage.createRecordStore("Empty");
        assertArrayEquals(new byte[] {-1}, storage.readRecord("Empty", 3));
    }

    @Test
    public void theEffectSettingsAreCreatedSoundOnThenReadBack() {
        // The first engine finds no settings, so it writes record 1 as 1 (sound on) and record 2
        // as 0 (vibration off).
        SoundManager first = new GameEngine().getSoundManager();
        assertTrue(first.isSoundEnabled());
        assertFalse(first.isVibrationEnabled());
        RecordStorage storage = new RecordStorage();
        assertArrayEquals(new byte[] {1}, storage.readRecord("GameEffect", 1));
        assertArrayEquals(new byte[] {0}, storage.readRecord("GameEffect", 2));
        storage.setRecord("GameEffect", 1, new byte[] {0});
        storage.setRecord("GameEffect", 2, new byte[] {1});
        // A later engine reads the flipped bytes back instead of writing the defaults.
        SoundManager next = new GameEngine().getSoundManager();
        assertFalse(next.isSoundEnabled());
        assertTrue(next.isVibrationEnabled());
    }
}
