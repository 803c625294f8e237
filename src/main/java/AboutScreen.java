import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutScreen implements ScreenListener, CommandListener {
    private int menuId;
    private GameEngine navigator;
    private Display display;
    private Form aboutForm;

    public AboutScreen(int menu, GameEngine engine, Display display) {
        menuId = menu;
        navigator = engine;
        this.display = display;
    }

    public void commandAction(Command aC, Displayable aD) {
        // Matches on the label text, so renaming the Back command built in onShow would stop this
        // branch from firing.
        if (aC.getLabel().equals("Back")) //Back
            navigator.showScreen(1);
    }

    public void onShow() {
        aboutForm = new Form("About");
        aboutForm.append("examplesoft\n");
        aboutForm.append("Racing Rescue\n");
        aboutForm.append("v. 1.00\n\n");
        aboutForm.append("Program by examplesoft\n");
        aboutForm.append("(c) examplesoft 2003.\n");
        aboutForm.append("All rights reserved.");
        aboutForm.addCommand(new Command("Back", Command.CANCEL, 1));
        aboutForm.setCommandListener(this);
        display.setCurrent(aboutForm);
    }

    public void onHide() {
        aboutForm = null;
    }

    public void onUpdate() {
    }

    public void onKeyPressed(int aKey) {
    }

    public void onKeyReleased(int aKey) {
    }

    public Drawable getDrawable() {
        return null;
    }
}
