/*
 * Writes a top score into the HighScore store while the MIDlet is stopped, restarts it, and checks
 * that the High score form shows the score and that Back returns to the menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreScreenTest extends GameHarness {
    @Test
    public void showsTheSavedTopScoreAndBackGoesToTheMenu() throws Exception {
        start();
        mainMenu();
        command("Exit");
        RecordStore store = RecordStore.openRecordStore("HighScore", false);
        // Bytes 1, 23 and 45 read as 12345, two decimal digits to a byte.
        store.setRecord(1, new byte[] {1, 23, 45}, 0, 3);
        store.closeRecordStore();
        restart();
        mainMenu();
        select("High Score");
        assertEquals("Top Score: 12345", text(shown(Form.class, "High score")));
        command("Back");
        shown(List.class, "Menu");
    }
}
