/*
 * Game-play screen that moves the shared Level through numbered states once per engine tick. It
 * runs a 50-tick countdown (1), then play (2) where Level.update runs, and pause (3) while the
 * menu or radar screen is shown. After a 75-tick delay in state 5 the run ends; after a 50-tick
 * delay in state 6 a bonus tally (7) runs, then it loads the next level or ends the run. During
 * play some keys open the menu or radar; all other keys go to the ambulance. High scores are
 * written to the HighScore store in the three-byte form that GameMidlet reads.
 */
import javax.microedition.lcdui.Canvas;

/**
 * This is the GameState class which is the actual screen that the
 * game is played on. It allows processing that will move between the
 * various stages of the game to be easy. The other screen helper classes
 * are called in this class in order for them to be displayed.
 */
public class GameState implements ScreenListener {
    private GameScreen view;
    private int screenId;
    private GameEngine manager;
    private Level model;
    private int frameCount = 0;
    private int countdown = 0;
    private int transitionTimer;
    private int stateTicks;
    private int endTimer;

    public GameState(int screenId, GameEngine manager, Level model) {
        this.screenId = screenId;
        this.manager = manager;
        this.model = model;
        view = new GameScreen(manager.getImageManager(), this, model,
                manager.getGameCanvas());
    }

    public void onShow() {
        // A resumed game goes straight back to playing, otherwise a countdown starts.
        if (model.getState() != 4) {
            model.setState(1);
            countdown = 50;
        } else {
            model.setState(2);
        }

        // Reset on every showing, so the finish delay and the bonus tally start from the
        // beginning.
        transitionTimer = 50;
        stateTicks = 0;
    }

    public void onHide() {
        view.releaseTextRenderer();
    }

    public void onUpdate() {
        manager.getSoundManager().update();
        frameCount++;

        if (model.getState() == 2) {
        	model.update();
        } else if (model.getState() == 1) {
            countdown--;

            if (countdown == 0) {
            	model.setState(2);
            }
        }

        // After 50 ticks in state 6 the tally state begins, with the timer rearmed for the next
        // time.
        if (model.getState() == 6) {
            transitionTimer--;

            if (transitionTimer == 0) {
            	model.setState(7);
                transitionTimer = 50;
            }
        }

        if (model.getState() == 5) {
            endTimer++;

            // After 75 ticks in state 5 the run ends: a new high score is saved and shown on
            // screen 3, otherwise screen 1 is shown.
            if (endTimer == 75) {
            	model.setState(9);

                if (model.getDisplayedScore() > model.getHighScore()) {
                	model.setHighScore(model.getDisplayedScore());
                    byte[] response = new byte[3];
                    // Splits the score into base-100 digits: 12345 gives 1, 23 and 45.
                    response[0] = (byte) (model.getDisplayedScore() / 100 / 100 %
                        100);
                    response[1] = (byte) (model.getDisplayedScore() / 100 % 100);
                    response[2] = (byte) (model.getDisplayedScore() % 100);
                    manager.getRecordStorage().setRecord("HighScore", 1,
                        response);
                    manager.showScreen(3);
                } else {
                    manager.showScreen(1);
                }

                endTimer = 0;
            }
        }

        if (model.getState() == 7) {
        	model.updateDisplayedScore();
            stateTicks++;

            // The bonus builds in three stages 25 ticks apart: 3 coins, 5 patients and 40 time
            // units give 30, then 80, then 480, which is added to the score at tick 75.
            if (stateTicks == 25) {
            	model.setBonus(model.getCoinCount() * 10);
            }

            if (stateTicks == 50) {
            	model.setBonus(model.getBonus() +
                    (model.getTotalPatients() * 10));
            }

            if (stateTicks == 75) {
            	model.setBonus(model.getBonus() +
                    (model.getTime() * 10));
                model.addScore(model.getBonus());
            }

            if (stateTicks > 150) {
                // Level index 10 is the last; for earlier levels the next one is loaded and the
                // game switches to screen 9 in state 8.
                if (model.getLevelIndex() != 10) {
                	model.loadLevel(model.getLevelIndex() + 1);
                	model.setState(8);
                    manager.showScreen(9);
                } else {
                    if (model.getDisplayedScore() > model.getHighScore()) {
                    	model.setHighScore(model.getDisplayedScore());
                        byte[] response = new byte[3];
                        response[0] = (byte) (model.getDisplayedScore() / 100 / 100 %
                            100);
                        response[1] = (byte) (model.getDisplayedScore() / 100 % 100);
                        response[2] = (byte) (model.getDisplayedScore() % 100);
                        manager.getRecordStorage().setRecord("HighScore", 1,
                            response);
                        manager.showScreen(3);
                    } else {
                    	model.setState(9);
                        manager.showScreen(1);
                    }
                }

                countdown = 50;
                stateTicks = 0;
            }
        }
    }

    public void onKeyReleased(int keyCode) {
    	model.getAmbulance().keyReleased(keyCode);
    }

    public void onKeyPressed(int keyCode) {
        // During play, codes -6 and -7 open the menu screen (6) and key 5 opens the radar screen
        // (8); both pause the game and return before the ambulance sees the key.
        if ((keyCode == -7) || (keyCode == -6)) {
            if (model.getState() == 2) {
            	model.setState(3);
                manager.showScreen(6);
                return;
            }
        } else if (keyCode == Canvas.KEY_NUM5) {
            if (model.getState() == 2) {
            	model.setState(3);
                manager.showScreen(8);
                return;
            }
        }

        model.getAmbulance().keyPressed(keyCode);
    }

    public Drawable getDrawable() {
        return view;
    }

    public int getStateTicks() {
        return stateTicks;
    }
}
