/*
 * Shows the main menu as a native LCDUI List rather than drawing on the canvas, which is why
 * getDrawable returns null and the update and key hooks do nothing. onShow rebuilds the list and
 * its commands each time and makes it current on the Display. commandAction reads the selected
 * label, then either starts a level and hands the display to the game canvas, switches to another
 * screen id through the engine, or quits. onHide drops the list, and commandAction ignores
 * commands after that.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu implements ScreenListener,CommandListener {

    private int screenId;
    private GameEngine gameEngine;
    private Display display;
    private Level stage;
    private List menuList;
    private Command selectCommand;
    private Command exitCommand;
    private static final String[] MENU_ITEMS = {
        "Continue", "New Game", "Settings", "High Score",
        "Instructions", "About", "Exit Game"
    };
    private boolean visible;

    public MainMenu(int screenId, GameEngine engine, Display display, Level stage) {
        this.screenId = screenId;
        this.gameEngine = engine;
        this.display = display;
        this.stage = stage;
    }

    public void onShow() {
        visible = false;
        menuList = new List("Menu", List.IMPLICIT);
        int startIndex = 1;
        // "Continue" is listed only when the stage is in state 9, so list positions shift by one.
        // For that reason commandAction matches the label text rather than the index.
        if (stage.getState() == 9) {
            startIndex = 0;
        }
        for (int i = startIndex; i < MENU_ITEMS.length; i++) {
            menuList.append(MENU_ITEMS[i], null);
        }
        selectCommand = new Command("Select", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        menuList.addCommand(selectCommand);
        menuList.addCommand(exitCommand);
        menuList.setCommandListener(this);
        menuList.setSelectedIndex(0, true);
        display.setCurrent(menuList);
    }

    public void onHide() {
        menuList = null;
    }

    public void onUpdate() {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyPressed(int keyCode) {
    }

    public Drawable getDrawable() {
        return null;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Commands arriving after onHide nulled the list are ignored.
        if (menuList == null) {
            return;
        }
        String selected = menuList.getString(menuList.getSelectedIndex());
        // Type 1 is Command.SCREEN, the type of List.SELECT_COMMAND, which an IMPLICIT list fires
        // when an item is chosen directly.
        if (command.equals(selectCommand) || command.getCommandType() == 1) {
            if (selected.equals(MENU_ITEMS[0])) {
                // Continue zeroes only the shown score and reloads the current level index. The
                // target score is untouched, so the shown score climbs back to it through easing.
                stage.setDisplayedScore(0);
                stage.loadLevel(stage.getLevelIndex());
                display.setCurrent(gameEngine.getGameCanvas());
                gameEngine.showScreen(9);
            }
            if (selected.equals(MENU_ITEMS[1])) {
                stage.loadLevel(0);
                gameEngine.showScreen(9);
                display.setCurrent(gameEngine.getGameCanvas());
            }
            if (selected.equals(MENU_ITEMS[2])) {
                gameEngine.showScreen(2);
            }
            if (selected.equals(MENU_ITEMS[3])) {
                gameEngine.showScreen(3);
            }
            if (selected.equals(MENU_ITEMS[4])) {
                gameEngine.showScreen(4);
            }
            if (selected.equals(MENU_ITEMS[5])) {
                gameEngine.showScreen(5);
            }
            if (selected.equals(MENU_ITEMS[6])) {
                GameMidlet.quit();
            }
        }
        // The Exit soft command quits no matter which item is selected.
        if (command.equals(exitCommand)) {
            GameMidlet.quit();
        }
    }
}
