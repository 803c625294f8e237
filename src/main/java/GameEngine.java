/*
 * Runs the game loop on its own thread and sends each update, draw and key event to the current
 * ScreenListener in the screens array, picked by currentScreen. It also lazily creates the shared
 * canvas, image, sound and record-storage objects. The dispatch and screen-switch methods are
 * synchronized on the engine, so a switch cannot interleave with an update, draw or key call.
 * setScreens must run before start or any dispatch, because every dispatch indexes screens. Sound
 * settings persist in the record store "GameEffect", with record 1 for sound and record 2 for
 * vibration.
 */
import javax.microedition.lcdui.Graphics;

public class GameEngine implements Runnable {

    /**
     * Target frame period in milliseconds: the loop sleeps whatever is left of it after onUpdate,
     * so 40 ms gives about 25 updates per second.
     */
    private static int frameDelayMs = 40;
    private int currentScreen;
    private ScreenListener[] screens;
    private GameCanvas gameCanvas;
    private ImageManager imageManager;
    private SoundManager effectSettings;
    private RecordStorage recordStorage;
    /**
     * A running blend rather than a true average: each frame halves the old value and adds half
     * the new update time, e.g. 0 then 20 ms gives 10, then 40 ms gives (10 + 40) / 2 = 25.
     */
    public int averageFrameMs;

    public void start() {
        new Thread(this).start();
    }

    /**
     * The old screen is hidden before the new one is shown, and currentScreen changes only
     * afterwards; because currentScreen starts at 0, the first switch calls onHide on screens[0].
     */
    public synchronized void showScreen(int screenId) {
        screens[currentScreen].onHide();
        screens[screenId].onShow();
        currentScreen = screenId;
        System.gc();
        System.out.println("Free Memory : " + Runtime.getRuntime().freeMemory());
        System.out.println("Total Memory : " + Runtime.getRuntime().totalMemory());
    }

    public synchronized void onUpdate() {
        screens[currentScreen].onUpdate();
    }

    public synchronized void renderScreen(Graphics g) {
        if (screens[currentScreen].getDrawable() != null) {
            screens[currentScreen].getDrawable().draw(g);
        }
    }

    public synchronized void onKeyReleased(int keyCode) {
        screens[currentScreen].onKeyReleased(keyCode);
    }

    public synchronized void onKeyPressed(int keyCode) {
        screens[currentScreen].onKeyPressed(keyCode);
    }

    /**
     * Only onUpdate is timed, so an update taking 40 ms or more skips the sleep entirely; the loop
     * never ends, and any exception from sleep is swallowed.
     */
    public void run() {
        while (true) {
            long startTime = System.currentTimeMillis();
            onUpdate();
            long updateTime = System.currentTimeMillis() - startTime;
            averageFrameMs = (averageFrameMs + (int) updateTime) / 2;
            try {
                if (updateTime < frameDelayMs) {
                    Thread.sleep(frameDelayMs - updateTime);
                }
            } catch (Exception e) {
            }
        }
    }

    public void setScreens(ScreenListener[] screens) {
        this.screens = screens;
    }

    public GameCanvas getGameCanvas() {
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
        }
        return gameCanvas;
    }

    public ImageManager getImageManager() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }

    /**
     * On first use, loads the saved flags: a stored byte of 0 disables the feature and any other
     * value enables it. A failed read returns {-1} and so counts as enabled. If the store is
     * missing, defaults are written as sound on (1) and vibration off (0), relying on a new store
     * numbering its first two records 1 and 2. On that first run the SoundManager keeps its
     * constructor's settings.
     */
    public SoundManager getSoundManager() {
        if (effectSettings == null) {
            effectSettings = new SoundManager();
            RecordStorage storage = getRecordStorage();
            if (storage.recordStoreExists("GameEffect")) {
                byte[] soundData = storage.readRecord("GameEffect", 1);
                byte[] vibrationData = storage.readRecord("GameEffect", 2);
                if (soundData[0] == 0) {
                    effectSettings.setSoundEnabled(false);
                } else {
                    effectSettings.setSoundEnabled(true);
                }
                if (vibrationData[0] == 0) {
                    effectSettings.setVibrationEnabled(false);
                } else {
                    effectSettings.setVibrationEnabled(true);
                }
            } else {
                storage.createRecordStore("GameEffect");
                storage.addRecord("GameEffect", new byte[]{1});
                storage.addRecord("GameEffect", new byte[]{0});
            }
        }
        return effectSettings;
    }

    public RecordStorage getRecordStorage() {
        if (recordStorage == null) {
            recordStorage = new RecordStorage();
        }
        return recordStorage;
    }
}
