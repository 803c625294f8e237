/*
 * Shows a Form with one Sound checkbox. On OK it applies the choice to the sound manager and saves
 * the sound and vibration flags as one-byte records 1 and 2 of the GameEffect store. A shared
 * state of 3 means the screen was opened from the in-game menu, so it resumes the game; otherwise
 * it goes to the main menu.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This is the SettingsScreen class which is responsible for the setting screen.
 * It allows the user to turn the sound on or off and saves the sound
 * and music settings.
 */
public class SettingsScreen implements ScreenListener, CommandListener {
    private int screenId;
    private GameEngine manager;
    private Display display;
    private ScreenFlow progress;
    private Form form;
    private ChoiceGroup soundChoice;

    public SettingsScreen(int screenId, GameEngine manager,
            Display display, ScreenFlow progress) {
        this.screenId = screenId;
        this.manager = manager;
        this.display = display;
        this.progress = progress;
    }

    public void onShow() {
        form = new Form("Settings");
        soundChoice = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
        soundChoice.append("Sound", null);
        // The checkbox starts from the current sound setting, so pressing OK without changes keeps
        // it.
        soundChoice.setSelectedIndex(0,
            manager.getSoundManager().isSoundEnabled());
        form.append(soundChoice);
        form.addCommand(new Command("OK", Command.CANCEL, 1));
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void onHide() {
        form = null;
    }

    public void onUpdate() {}

    public void onKeyReleased(int keyCode) {}

    public void onKeyPressed(int keyCode) {}

    public Drawable getDrawable() {
        return null;
    }
    public void commandAction(Command c, Displayable d) {
        if (c.getLabel().equals("OK")) {
        	manager.getSoundManager().setSoundEnabled(soundChoice.isSelected(0));

            if (manager.getSoundManager().isSoundEnabled() == true) {
            	manager.getRecordStorage()
                        .setRecord("GameEffect", 1, new byte[] { 1 });
            } else {
            	manager.getRecordStorage()
                        .setRecord("GameEffect", 1, new byte[] { 0 });
            }
            // Vibration cannot be changed here; its current value is saved alongside the sound
            // flag.
            if (manager.getSoundManager().isVibrationEnabled() == true) {
            	manager.getRecordStorage()
                        .setRecord("GameEffect", 2, new byte[] { 1 });
            } else {
            	manager.getRecordStorage()
                        .setRecord("GameEffect", 2, new byte[] { 0 });
            }

            // State 4 makes GameState.onShow skip the countdown, and the game canvas must be made
            // current again because this Form replaced it.
            if (progress.getState() == 3) {
                progress.setState(4);
                manager.showScreen(7);
                display.setCurrent(manager.getGameCanvas());
            } else {
                manager.showScreen(1);
            }
        }
    }
}
