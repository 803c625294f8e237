/*
 * Plays a two-phase intro. Phase 0 shows image 200 centred for 75 ticks; phase 1 draws a radar
 * sweep over a dark green background while image 201 slides in from the right, and after 75 more
 * ticks it switches to screen 1. A key press ends the current phase early. onUpdate advances the
 * timers and the sweep angle, draw renders from them, and onHide releases both images. All
 * positions assume a 176 by 208 screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is the SplashScreen class which is the first screen that
 * is processed when the game begins to show the logo of the
 * company.
 */
public class SplashScreen implements ScreenListener, Drawable {
    private int screenId;
    private GameEngine manager;
    private ImageManager resources;
    private int elapsed;
    private int phase;
    private int arcAngle;
    private Image buffer;
    private int logoCenterX;
    private int logoX;

    public SplashScreen(int screenId, GameEngine manager) {
        this.screenId = screenId;
        this.manager = manager;
        resources = manager.getImageManager();
        // Left edge that centres image 201 on a 176-pixel width; logoX starts at 176, just off the
        // right edge.
        logoCenterX = (176 -
            resources.getImage(201).getWidth()) / 2;
        logoX = 176;
    }

    public void onHide() {
        resources.releaseImage(200);
        resources.releaseImage(201);
        buffer = null;
    }

    public void onShow() {
        // Background buffer copied to the screen on each phase 1 frame.
        buffer = Image.createImage(176,
                208);
        resources.getImage(201);
        this.fillBackground();
        // Sweep start angle in degrees; draw paints its wedges relative to it.
        arcAngle = 180;
    }

    public void onUpdate() {
        if (phase == 0) {
            if (elapsed < 75) {
                elapsed++;
            } else {
                this.setPhase(1);
            }
        } else if (phase == 1) {
            if (elapsed < 75) {
                elapsed++;
            } else {
                this.setPhase(2);
            }
        }

        // The angle falls 12 degrees per tick while above -230, so from 180 it stops at -240 after
        // 35 ticks.
        if ((phase == 1) && (arcAngle > -230)) {
            arcAngle -= 12;
        }
    }

    /**
     * Resetting elapsed gives each phase its own 75-tick span; phase 2 moves to screen 1 at once.
     */
    private void setPhase(int newPhase) {
        elapsed = 0;
        phase = newPhase;

        if (newPhase == 2) {
            manager.showScreen(1);
        }
    }

    public void onKeyReleased(int keyCode) {}

    public void onKeyPressed(int keyCode) {
        if (phase == 0) {
            this.setPhase(1);
        } else if (phase == 1) {
            this.setPhase(2);
        }
    }

    public Drawable getDrawable() {
        return this;
    }

    public void fillBackground() {
        Graphics g = buffer.getGraphics();
        g.setColor(1, 87, 22);
        g.fillRect(0, 0, 176,
            208);
    }

    public void draw(Graphics g) {
        if (phase == 0) {
            g.drawImage(resources.getImage(200),
                (176 - resources.getImage(200).getWidth()) / 2,
                (208 -
                resources.getImage(200).getHeight()) / 2, Graphics.TOP |
                Graphics.LEFT);
        } else if (phase == 1) {
            for (int i = 0; i < 500; i++) {
                manager.getImageManager();
            }

            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Once the sweep passes -180 degrees, the wedges are clipped to the lower half (from y
            // 104), and the clip is restored after them.
            if (arcAngle < -180) {
                g.setClip(0, 104,
                    176, 208);
            }

            // A 2-degree yellow leading edge is followed by nine 4-degree wedges whose green falls
            // from 232 to 136, giving a fading trail.
            g.setColor(204, 204, 51);
            g.fillArc(-40, -40, 256, 288, arcAngle, 2);

            for (int i = 1; i < 10; i++) {
                g.setColor(0, 244 - (i * 12), 0);
                g.fillArc(-40, -40, 256, 288, arcAngle - 2 + (i * 4), 4);
            }

            if (arcAngle < -180) {
                g.setClip(0, 0, 176,
                    208);
            }

            // Three range rings centred on (88, 104), plus crosshair lines that stop short of the
            // centre.
            int size = 208;
            int mediumSize = 138;
            int smallSize = 69;

            g.setColor(0, 64, 8);
            g.drawArc((176 - size) / 2,
                (208 - size) / 2, size, size, 0, 360);
            g.drawArc((176 - mediumSize) / 2,
                (208 - mediumSize) / 2, mediumSize,
                mediumSize, 0, 360);
            g.drawArc((176 - smallSize) / 2,
                (208 - smallSize) / 2, smallSize,
                smallSize, 0, 360);
            g.drawLine(88, 124, 88, 208);
            g.drawLine(88 + 17, 104, 176, 104);
            g.drawLine(88, 0, 88, 83);
            g.drawLine(0, 104, 88 - 18, 104);

            // The logo appears once the sweep passes -100 degrees, 24 ticks in. It moves inside
            // draw, so once per paint, by a quarter of the remaining gap plus 2: a gap of 138
            // moves 36 pixels. It is clamped so it never overshoots the centre.
            if (arcAngle < -100) {
                if (logoX > logoCenterX) {
                    int step = (logoX - logoCenterX) / 4;
                    step += 2;

                    logoX -= step;

                    if (logoX < logoCenterX) {
                        logoX = logoCenterX;
                    }
                }

                g.drawImage(resources.getImage(201), logoX,
                    (208 -
                    resources.getImage(201).getHeight()) / 2, Graphics.TOP |
                    Graphics.LEFT);
            }
        }
    }
}
