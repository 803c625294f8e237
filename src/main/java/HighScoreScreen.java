/*
 * Shows the stored top score in a form with a Back command and returns to screen 1 when Back is
 * chosen. The form is rebuilt on each onShow and dropped in onHide. Input goes through the form's
 * command listener, so the key callbacks are empty and getDrawable returns null.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// •`„¦high score screen¦„•`
public class HighScoreScreen implements ScreenListener, CommandListener {
	private int screenId;
	private GameEngine game;
	private Display display;
	private ScreenFlow scores;
	private Form form;
	
	public HighScoreScreen(int screenId, GameEngine game, Display display, ScreenFlow scores) {
		this.screenId = screenId;
		this.game = game;
		this.display = display; 
		this.scores = scores;
	}
	public void onShow() {
		form = new Form("High score");
		form.append("Top Score: "+scores.getHighScore());
		Command returnCommand = new Command("Back", Command.CANCEL, 1);
		form.addCommand(returnCommand); 
		form.setCommandListener(this);
		display.setCurrent(form);
	}
	public void onHide() {
		form = null;
	}
	public void onUpdate() {
	}
	public void onKeyReleased(int key) {
	}
	public void onKeyPressed(int key) {
	}
	public Drawable getDrawable() {
		return null;
	}	
	public void commandAction(Command c, Displayable s) {
		// The command is matched by its label text, so this string must match the one given to the
		// Command in onShow.
		if(c.getLabel().equals("Back")) {     
			game.showScreen(1);        
		}
	}
}
