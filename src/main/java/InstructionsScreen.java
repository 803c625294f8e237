/*
 * Builds a read-only Form of play instructions each time the screen is shown, and returns to
 * screen 1 when its Back command fires. Because the Form is shown through Display, the screen
 * draws nothing on the canvas, ignores engine ticks and keys, and reacts only through
 * commandAction.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This is the InstructionsScreen class which is responsible for
 * the instructions screen as well as allowing the user to see the
 * instructions and go back to the main menu.
 */
public class InstructionsScreen implements ScreenListener, CommandListener {
    private int screenId;
    private GameEngine manager;
    private Display display;
    private Form form;

    public InstructionsScreen(int screenId, GameEngine manager,
            Display display) {
        this.screenId = screenId;
        this.manager = manager;
        this.display = display;
    }

    public void onShow() {
        // A new Form is built on every showing and dropped in onHide, so no Form is held while
        // another screen is active.
        form = new Form("Instructions");
        form.append("Instructions : ");
        form.append("\nYou need to drive the ambulance and rescue all the injured as quickly as possible. When you have rescued everyone, you have to bring them back to the hospital quickly. To locate patients, you can use the radar.");
        form.append("\n");
        form.append("\nInstructions : ");
        form.append("\n2/up - Moves up");
        form.append("\n8/down - Moves down");
        form.append("\n4/left - Moves left");
        form.append("\n6/right - Moves right");
        form.append("\n5 - View the radar");
        form.append("\n");
        form.append("\nThere are different items on the road which include:");
        form.append("\nCoin - you will receive bonus salary;");
        form.append("\nSpecial Tires - will increase your speed for 10 seconds;");
        form.append("\nMedical Box - will add 10 seconds on the time;");
        form.append("\nFire - will deduct 10 seconds on the time.");
        form.append("");
        // commandAction matches this command by its label, so the two strings must stay identical.
        form.addCommand(new Command("Back", Command.CANCEL, 1));
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void onHide() {
        form = null;
    }

    public void onUpdate() {}

    public void onKeyReleased(int keyCode) {}

    public void onKeyPressed(int keyCode) {}

    /**
     * Returns null because this screen is shown through Display rather than drawn on the game
     * canvas.
     */
    public Drawable getDrawable() {
        return null;
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getLabel().equals("Back")) {
            manager.showScreen(1);
        }
    }
}
