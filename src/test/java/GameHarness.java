import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/**
 * Runs GameMidlet in MicroEmulator without a window, in this JVM, and plays
 * it as a player would: keys, commands and what the display shows.
 * Each test class runs in a JVM of its own (see pom.xml).
 */
public abstract class GameHarness {

    /**
     * May throw so conditions can read the game through reflection, as level() does.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the emulator with empty record stores in memory. */
    public static void start() throws Exception {
        // Record stores kept in memory start empty in each JVM.
        Headless.main(new String[] {"--rms", "memory", "--usesystemclassloader", "GameMidlet"});
        // Waits, as the canvas is the sign the game is running.
        await("the game canvas", () -> display().getCurrent() instanceof GameCanvas);
    }

    /** The next start of the MIDlet on the same phone, with the same record stores. */
    public static void restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        await("the game canvas", () -> display().getCurrent() instanceof GameCanvas);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Level level() throws Exception {
        // GameMidlet's private field state holds the Level; it stays the same object across a
        // pause (DrivingTest).
        Field field = GameMidlet.class.getDeclaredField("state");
        field.setAccessible(true);
        return (Level) field.get(MIDletBridge.getCurrentMIDlet());
    }

    public static void await(String what, Condition condition) throws Exception {
        // Polls every 20 ms for up to 20 s; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    public static void press(int keyCode) {
        // A tap: the key is released straight after.
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    /** Skips the splash with two keys and waits for the main menu. */
    public static List mainMenu() throws Exception {
        // One press passes the company logo, the next the game logo (SplashScreenTest).
        press(-5);
        press(-5);
        return shown(List.class, "Menu");
    }

    public static <T extends Displayable> T shown(Class<T> type, String title) throws Exception {
        // The pause menu is also a List titled "Menu", so callers that need the main menu check
        // its items too.
        await(type.getSimpleName() + " " + title, () -> type.isInstance(display().getCurrent())
                && title.equals(display().getCurrent().getTitle()));
        return type.cast(display().getCurrent());
    }

    /** The colour the current screen paints at this point. */
    public static int pixel(int x, int y) {
        // Paints the current screen offscreen at 176 × 208 and reads back one pixel.
        Image image = Image.createImage(176, 208);
        display().paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so callers compare plain RGB.
        return rgb[0] & 0xFFFFFF;
    }

    public static String[] items(List list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        return items;
    }

    public static String text(Form form) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            // Every item is taken to be a StringItem; any other kind throws ClassCastException.
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    /** Runs the command of the current screen that has this label. */
    public static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                // Runs the command on the current screen as if the player chose it.
                display().commandAction(command, display().getCurrent());
                return;
            }
        }
        fail("no command " + label);
    }

    /** Picks an item of the current list with its Select command. */
    public static void select(String item) {
        List list = (List) display().getCurrent();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                // The item is selected first, as the Select command acts on the selection.
                list.setSelectedIndex(i, true);
                command("Select");
                return;
            }
        }
        fail("no item " + item);
    }

    /** New Game, then 5 to skip the briefing, and waits until the ambulance drives. */
    public static Level drive() throws Exception {
        mainMenu();
        select("New Game");
        skipBriefing();
        await("driving", () -> level().getState() == 2);
        return level();
    }

    /** Waits for the briefing, takes any item off the tile the ambulance starts on, and presses 5. */
    public static void skipBriefing() throws Exception {
        await("the briefing", () -> display().getCurrent() instanceof GameCanvas && level().getState() == 8);
        TileMap map = level().getMap();
        // Clears the start tile so no item there is picked up when driving starts and changes
        // score or time.
        map.clearOverlay(map.getExitRow(), map.getExitCol());
        // 53 is the key code of the 5 key.
        press(53);
    }

    public static byte[] record(String store, int id) throws Exception {
        // false: a missing store throws rather than being created.
        RecordStore recordStore = RecordStore.openRecordStore(store, false);
        try {
            return recordStore.getRecord(id);
        } finally {
            // Closed even when reading the record throws.
            recordStore.closeRecordStore();
        }
    }
}
