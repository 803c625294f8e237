/*
 * Moves the player's ambulance along a 16-pixel tile grid, one step per update call, and turns it
 * when the direction queued by a key press is allowed. Holding the key for the current heading
 * doubles the speed, and releasing any key drops it back. Tile overlays are collected only when
 * the ambulance sits exactly on a tile corner, and they change the score, patient count, coins,
 * time or speed in the shared Level. Reaching the exit tile with no patients left moves the Level
 * to state 6. As the position updates show, direction 0 is right, 1 is down, 2 is left and 3 is
 * up.
 */
import javax.microedition.lcdui.Canvas;

/**
 * This is the Ambulance class which is responsible for the processing
 * that comes with the objects of the ambulance class such as updating
 * movement and the items that the ambulance picks up.
 */
public class Ambulance {
    /**
     * Pixel position; tile coordinates are these values divided by 16.
     */
    private int posX;
    private int posY;
    /**
     * Sprite index set at the end of each update, from 0 to 7: two animation frames for each
     * direction.
     */
    private int frame;
    private int direction;
    /**
     * Direction requested by the last key press, where -1 means none yet; it stays set after the
     * key is released.
     */
    private int queuedDirection;
    /**
     * Pixels moved per update: 1 normally, 2 while a key is held in the travel direction or a
     * pickup boost is running.
     */
    private int stepX;
    private int stepY;
    private Level model;
    private int tickCount;
    private int animFrame;
    /**
     * Set by any key press; cleared by a key release or once the heading matches the queued
     * direction.
     */
    private boolean turnPending = false;
    /**
     * Ticks left on a pickup speed change; while it is above zero, unforced calls to
     * setSpeedAndAlign are ignored.
     */
    private int boostTimer;
    private GameEngine manager;

    public Ambulance(GameEngine manager, Level model) {
        this.model = model;
        this.manager = manager;
        // boostTimer is still 0 here, so this sets a step of 1, and since every position is a
        // multiple of 1 nothing is realigned.
        this.setSpeedAndAlign(1, 1, false);
        direction = 1;
        queuedDirection = -1;
    }

    public void update() {
        TileMap map = model.getMap();
        tickCount++;

        // When the boost runs out, speed falls back to 1 even if a key is still held.
        if (boostTimer > 0) {
            boostTimer--;

            if (boostTimer == 0) {
                this.setSpeedAndAlign(1, 1, false);
            }
        }

        // Holding the key for the current heading doubles the speed, but a running boost
        // suppresses this because the call is not forced.
        if (turnPending == true) {
            if (queuedDirection == direction) {
                turnPending = false;
                this.setSpeedAndAlign(2, 2, false);
            }
        }

        // Each branch moves only if the tile ahead is passable and no car occupies the new
        // position; otherwise the ambulance stays put for this tick without changing direction.
        if (direction == 3) {
            if (map.isPassable(posX / 16, (posY - stepY) / 16) &&
                    (model.hitsCar(posX, posY - stepY) == false)) {
                posY -= stepY;
            }
        } else if (direction == 1) {
            if (map.isPassable(posX / 16, (posY / 16) + 1) &&
                    (model.hitsCar(posX, posY + stepY) == false)) {
                posY += stepY;
            }
        } else if (direction == 0) {
            if (map.isPassable((posX / 16) + 1, posY / 16) &&
                    (model.hitsCar(posX + stepX, posY) == false)) {
                posX += stepX;
            }
        } else if (direction == 2) {
            if (map.isPassable((posX - stepX) / 16, posY / 16) &&
                    (model.hitsCar(posX - stepX, posY) == false)) {
                posX -= stepX;
            }
        }

        // Pickups and side turns are checked only on exact tile corners: for example (32, 48) is
        // aligned on tile (2, 3), but (33, 48) is not.
        int tileX = posX / 16;
        int tileY = posY / 16;
        int aligned = 0;

        if (((posX % 16) == 0) && ((posY % 16) == 0)) {
            aligned = 1;
        }

        // Opposite headings differ by 2 (0 and 2, 1 and 3), so a reversal is taken at once at any
        // pixel; other turns wait for alignment and an open side.
        if ((Math.abs(direction - queuedDirection) == 2) &&
                (queuedDirection != -1)) {
            direction = queuedDirection;
        } else if ((aligned == 1) &&
                (map.isOpenSide(tileX, tileY, queuedDirection) == true) &&
                (queuedDirection != -1)) {
            direction = queuedDirection;
        }

        if (aligned == 1) {
            // Each collected overlay is cleared so it takes effect only once.
            switch (map.getOverlay(tileX, tileY)) {
            case 1:
            case 10:
                model.setPatientCount(model.getPatientCount() - 1);
                model.addScore(100);
                map.clearOverlay(tileX, tileY);

                switch (map.nextRandom(5)) {
                case 0:
                    model.getDialog().setText(1, 1,
                        "thanks a lot for saving me!", 75);

                    break;

                case 1:
                    model.getDialog().setText(1, 1,
                        "thanks a lot for helping me out of the car.", 75);

                    break;

                case 2:
                    model.getDialog().setText(1, 1,
                        "aghhhhhhhh... it hurts everywhere.", 75);

                    break;

                case 3:
                    model.getDialog().setText(1, 1,
                        "my leg is broken. drive faster!", 75);

                    break;

                case 4:
                    model.getDialog().setText(1, 1,
                        "i need oxygen soon. please drive faster!", 75);

                    break;
                }

                // Once the last patient is collected, the exit check below can succeed.
                if (model.getPatientCount() == 0) {
                    model.getDialog().setText(0, 1,
                        "rush back to the hospital.", 75);
                }

                manager.getSoundManager().playSound(Level.pickupTone);

                break;

            case 4:
                model.setCoinCount(model.getCoinCount() + 1);

                model.addScore(50);
                map.clearOverlay(tileX, tileY);
                model.getDialog().setText(0, 1, "just made 50 bucks!", 50);
                manager.getSoundManager().playSound(Level.pickupTone);

                break;

            case 6:
                model.addTime(20);
                model.addScore(100);
                map.clearOverlay(tileX, tileY);
                model.getDialog().setText(0, 1,
                    "survival time is extended by 10 seconds.", 75);
                manager.getSoundManager().playSound(Level.pickupTone);

                break;

            case 3:
                // Forced, so it overrides any running boost, and it realigns the position to even
                // pixels so tile corners can still be reached at step 2.
                this.setSpeedAndAlign(2, 2, true);
                boostTimer = 250;
                model.addScore(100);
                map.clearOverlay(tileX, tileY);
                model.getDialog().setText(0, 1,
                    "wow! i can drive much faster now.", 75);
                manager.getSoundManager().playSound(Level.pickupTone);

                break;

            case 7:
                // Also forced, so it replaces a speed boost with step 1 for the same 250 ticks.
                this.setSpeedAndAlign(1, 1, true);
                boostTimer = 250;
                map.clearOverlay(tileX, tileY);
                model.getDialog().setText(0, 1,
                    "wow! i can drive much slower now.", 75);
                manager.getSoundManager().playSound(Level.pickupTone);

                break;

            case 8:
                model.reduceTime(10);
                map.clearOverlay(tileX, tileY);
                model.getDialog().setText(0, 1,
                    "my ambulance is on fire. 10 seconds lost.", 75);
                manager.getSoundManager().playSound(Level.pickupTone);

            }

            // Finishing needs alignment on the exit tile and zero remaining patients; state 6
            // starts the finish delay in GameState.
            if ((tileX == map.getExitRow()) &&
                    (tileY == map.getExitCol()) &&
                    (model.getPatientCount() == 0)) {
                model.getDialog().reset();
                model.setState(6);
                manager.getSoundManager().stop();
            }
        }

        // The animation frame toggles every 8 ticks; for example, facing left (2) gives frame 4 or
        // 5.
        if ((tickCount % 8) == 0) {
            if (animFrame == 0) {
                animFrame = 1;
            } else {
                animFrame = 0;
            }
        }

        frame = (direction * 2) + animFrame;
    }

    /**
     * Any key release drops the speed to 1 and cancels the pending speed-up, but the queued
     * direction is kept.
     */
    public void keyReleased(int keyCode) {
        turnPending = false;
        this.setSpeedAndAlign(1, 1, false);
    }

    /**
     * The negative codes are mapped alongside number keys 2, 6, 8 and 4; any other key leaves the
     * queued direction unchanged but still marks a turn as pending.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
        case -1:
        case Canvas.KEY_NUM2:
            queuedDirection = 3;

            break;

        case -4:
        case Canvas.KEY_NUM6:
            queuedDirection = 0;

            break;

        case -2:
        case Canvas.KEY_NUM8:
            queuedDirection = 1;

            break;

        case -3:
        case Canvas.KEY_NUM4:
            queuedDirection = 2;

            break;
        }

        turnPending = true;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * Takes tile coordinates and stores pixels, so the ambulance starts aligned.
     */
    public void setPosition(int x, int y) {
        posX = x * 16;
        posY = y * 16;
    }

    public void setDirection(int dir) {
        direction = dir;
    }

    /**
     * Without force this does nothing during a boost. Otherwise each coordinate is rounded up to
     * the next multiple of the step, e.g. posX 17 with speed 2 becomes 18, so that later steps can
     * land on multiples of 16.
     */
    public void setSpeedAndAlign(int speedX, int speedY, boolean force) {
        if ((force == false) && (boostTimer > 0)) {
            return;
        }

        stepX = speedX;
        stepY = speedY;

        if ((posX % speedX) != 0) {
            posX += speedX - (posX % speedX);
        }

        if ((posY % speedY) != 0) {
            posY += speedY - (posY % speedY);
        }
    }
}
