import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * This is the MenuScreen class which is responsible for the the menu
 * that is shown when the user presses a soft key during the game.
 * It allows the user to return to the game, go to the settings and go
 * back to the title screen.
 */
public class MenuScreen implements ScreenListener, CommandListener {
    private int screenId;
    private GameEngine manager;
    private Display display;
    private ScreenFlow progress;
    private List list;
    private Command selectCommand;
    /**
     * commandAction compares these strings with the selected entry, so both must stay identical.
     */
    private static final String[] menuItems = { "Resume game", "Settings", "Back to title" };

    public MenuScreen(int screenId, GameEngine manager, Display display,
            ScreenFlow progress) {
        this.screenId = screenId;
        this.manager = manager;
        this.display = display;
        this.progress = progress;
    }

    public void onShow() {
        list = new List("Menu", List.IMPLICIT);

        for (int i = 0; i < menuItems.length; i++) {
            list.append(menuItems[i], null);
        }

        selectCommand = new Command("Select", Command.OK, 1);
        list.addCommand(selectCommand);
        list.setCommandListener(this);
        list.setSelectedIndex(0, true);
        display.setCurrent(list);
    }

    public void onHide() {
        list = null;
    }

    public void onUpdate() {}

    public void onKeyReleased(int keyCode) {}

    public void onKeyPressed(int keyCode) {}

    public Drawable getDrawable() {
        return null;
    }

    /**
     * Both the explicit Select command and the implicit list selection are handled. The selected
     * label is read first, so the list must not be null here.
     */
    public void commandAction(Command c, Displayable d) {
        String label = list.getString(list.getSelectedIndex());

        if (c.equals(selectCommand) || c == List.SELECT_COMMAND) {
            // The user selected "Resume game".
            if (label.equals(menuItems[0])) {
                // State 4 makes GameState.onShow resume without the countdown. The canvas must be
                // made current again, because the list replaced it.
                progress.setState(4);
                manager.showScreen(7);
                display.setCurrent(manager.getGameCanvas());
            }

            // The user selected "Settings".
            if (label.equals(menuItems[1])) {
                manager.showScreen(2);
            }

            // The user selected "Back to title".
            if (label.equals(menuItems[2])) {
                // State 9 is also the start-up state after a saved level is loaded.
                progress.setState(9);
                manager.showScreen(1);
            }
        }
    }
}
