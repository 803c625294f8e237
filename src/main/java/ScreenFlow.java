/**
 * This is the ScreenFlow class which is used to process the flow of the
 * various screens in the game.
 */
public class ScreenFlow {
    /**
     * This is the state code shared by the screens. It starts at 0.
     */
    private int flowState = 0;
    private int highScore = 0;

    public void setState(int flowState) {
        this.flowState = flowState;
    }

    public int getState() {
        return flowState;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public int getHighScore() {
        return highScore;
    }
}
