/**
 * This is the ScreenFlow class which is used to process the flow of the
 * various screens in the game.
 */
public class ScreenFlow {
    private int flowState = 0;
    private int pendingState = 0;

    public void setState(int flowState) {
        this.flowState = flowState;
    }

    public int getState() {
        return flowState;
    }

    public void setHighScore(int pendingState) {
        this.pendingState = pendingState;
    }

    public int getHighScore() {
        return pendingState;
    }
}
