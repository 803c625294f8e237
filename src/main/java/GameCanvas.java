/*
 * Full-screen canvas that runs its own thread to request a repaint about every 80 milliseconds. It
 * hands each paint to GameEngine.renderScreen and forwards key presses and releases to GameEngine.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is the GameCanvas class which renders and displays
 * the screen of the game.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Target frame period, in milliseconds, for the repaint loop.
     */
    private static int frameDelay = 80;
    private Image backBuffer = null;
    private Graphics backGraphics = null;
    private GameEngine manager;
    private int avgFrameTime;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private boolean painting = false;

    public GameCanvas(GameEngine manager) {
        this.manager = manager;

        Thread thr = new Thread(this);
        thr.start();
    }

    public void paint(Graphics g) {
        painting = true;

        long sTime = System.currentTimeMillis();

        g.setFont(font);
        manager.renderScreen(g);

        long fTime = System.currentTimeMillis();
        fTime -= sTime;

        // Running average that gives the newest frame half the weight: an average of 20 and a 40
        // ms frame give 30.
        avgFrameTime = (avgFrameTime + (int) fTime) / 2;

        painting = false;
    }

    public void keyReleased(int i) {
        manager.onKeyReleased(i);
    }

    public void keyPressed(int i) {
        manager.onKeyPressed(i);
    }

    /**
     * repaint only queues a paint, so the measured time is small and the loop sleeps for most of
     * the 80 ms; an interrupted sleep is ignored and the loop carries on.
     */
    public void run() {
        while (true) {
            long sTime = System.currentTimeMillis();
            repaint();

            long curTime = System.currentTimeMillis();
            long fTime = curTime - sTime;

            try {
                if (fTime < frameDelay) {
                    Thread.sleep(frameDelay - fTime);
                }
            } catch (Exception e) {}
        }
    }
}
