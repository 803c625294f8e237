/*
 * Entry point that, on first start, builds the engine, the Level and the ten screens, restores the
 * saved high score and level from record stores, and shows the splash screen. On destroy it writes
 * the current level index to the Continue store. quit destroys the MIDlet and then notifies the
 * platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This is the GameMidlet class that extends from the MIDlet class.
 * It allows the midlet to be run.
 */
public class GameMidlet extends MIDlet {
    private static GameMidlet midlet = null;
    private Level state;
    public GameMidlet() {
        midlet = this;

    }
    // These are the methods of the MIDlet class
    public void startApp() {
        // startApp can run again after a pause, so setup happens only once.
        if (state != null) {
            return;
        }
        Display display = Display.getDisplay(this);
        GameEngine manager = new GameEngine();
        state = new Level(manager);
        RecordStorage storage = manager.getRecordStorage();

        if (storage.recordStoreExists("HighScore") == true) {
            byte[] response = storage.readRecord("HighScore", 1);

            if (response.length >= 3) {
                // The score is stored as three base-100 digits: bytes 1, 23 and 45 read back as
                // 12345.
                state.setHighScore(response[0] * 10000 + response[1] * 100 +
                        response[2]);
            }
        } else {
            storage.createRecordStore("HighScore");
            storage.addRecord("HighScore", new byte[] { 0, 0, 0 });
        }

        // A saved level is loaded and the state is set to 9, the same value MenuScreen sets when
        // returning to the title.
        if (storage.recordStoreExists("Continue") == true) {
            byte[] response = storage.readRecord("Continue", 1);
            state.loadLevel(response[0]);
            state.setState(9);
        }

        // Array positions match the ids given to each screen and passed to showScreen, so 0 is the
        // splash screen and 7 is the game.
        ScreenListener[] target = new ScreenListener[10];
        target[0] = new SplashScreen(0, manager);
        target[1] = new MainMenu(1, manager, display, state);
        target[2] = new SettingsScreen(2, manager, display, state);
        target[3] = new HighScoreScreen(3, manager, display, state);
        target[4] = new InstructionsScreen(4, manager, display);
        target[5] = new AboutScreen(5, manager, display);
        target[6] = new MenuScreen(6, manager, display, state);
        target[7] = new GameState(7, manager, state);
        target[8] = new SweepRadar(8, manager, state);
        target[9] = new GameView(9, manager, state);
        manager.setScreens(target);
        manager.showScreen(0);
        manager.start();
        display.setCurrent(manager.getGameCanvas());
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        RecordStorage storage = new RecordStorage();
        if (storage.recordStoreExists("Continue") == true) {
            storage.setRecord("Continue", 1,
                    new byte[] { (byte) state.getLevelIndex() });
        } else {
            storage.createRecordStore("Continue");
            storage.addRecord("Continue",
                    new byte[] { (byte) state.getLevelIndex() });
        }
    }

    /**
     * Relies on the static instance set by the constructor, and clears it afterwards.
     */
    public static void quit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        midlet = null;
    }
}
