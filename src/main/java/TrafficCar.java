/**
 * This is the TrafficCar class which is responsible for the car objects
 * that appear on the screen and move around the road. It processes
 * the movement processing and it's direction depending on the road.
 */
public class TrafficCar {
    private int posX;
    private int posY;
    private int displayDir;
    private int direction;
    private int stepX;
    private int stepY;
    private int tickCount;
    private int carType;
    private int carIndex;
    private Level model;

    /**
     * A new car moves right one pixel per step until setPosition and setDirection place it;
     * carIndex is passed to collision checks along with its position.
     */
    public TrafficCar(Level model, int carType, int carIndex) {
        this.model = model;
        this.carType = carType;
        this.carIndex = carIndex;
        stepX = 1;
        stepY = 1;
        direction = 0;
    }

    public void update() {
        TileMap map = model.getMap();
        tickCount++;

        // Cars more than 176 pixels across or 208 pixels down from the ambulance are not updated
        // at all, so they freeze until the ambulance comes near.
        if ((Math.abs(posX - model.getAmbulance().getPosX()) > 176) ||
                (Math.abs(posY - model.getAmbulance().getPosY()) > 208)) {
            return;
        }

        boolean blocked = false;

        // Each direction moves one step if the tile ahead is passable and no other car is at the
        // new position; otherwise the car is marked blocked and does not move.
        if (direction == 3) {
            if (((map.isPassable(posX / 16, (posY - stepY) / 16)) &&
                    (model.collidesWithOthers(posX, posY - stepY, carIndex) == false)) == false) {
                blocked = true;
            } else {
                posY -= stepY;
            }
        } else if (direction == 1) {
            if (((map.isPassable(posX / 16, (posY / 16) + 1)) &&
                    (model.collidesWithOthers(posX, posY + stepY, carIndex) == false)) == false) {
                blocked = true;
            } else {
                posY += stepY;
            }
        } else if (direction == 0) {
            if (!((map.isPassable((posX / 16) + 1, posY / 16)) &&
                    !(model.collidesWithOthers(posX + stepX, posY, carIndex)))) {
                blocked = true;
            } else {
                posX += stepX;
            }
        } else if (direction == 2) {
            if (!((map.isPassable((posX - stepX) / 16, posY / 16)) &&
                    !(model.collidesWithOthers(posX - stepX, posY, carIndex)))) {
                blocked = true;
            } else {
                posX -= stepX;
            }
        }

        // A blocked car reverses (for example, heading 1 becomes 3) and tries to move the other
        // way on the next update.
        if (blocked == true) {
            map.nextRandom(4);

            switch (direction) {
            case 0:
                direction = 2;

                break;

            case 1:
                direction = 3;

                break;

            case 2:
                direction = 0;

                break;

            case 3:
                direction = 1;

                break;
            }
        }

        int tileX = posX / 16;
        int tileY = posY / 16;
        int aligned = 0;

        // Turns are considered only on exact tile corners.
        if (((posX % 16) == 0) && ((posY % 16) == 0)) {
            aligned = 1;
        }

        if (aligned == 1) {
            // A random direction is taken only if that side of the tile is open and a second draw
            // from nextRandom(10) exceeds 7; the draw can also pick the current heading or a
            // reversal.
            int newDirection = map.nextRandom(4);

            if ((map.isOpenSide(tileX, tileY, newDirection) == true) &&
                    (map.nextRandom(10) > 7)) {
                direction = newDirection;
            }
        }

        // getDirection reports this copy of the heading after this update's changes; an update
        // skipped for distance leaves it unchanged.
        displayDir = direction;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    /**
     * Takes tile coordinates and stores pixels, so a placed car starts aligned.
     */
    public void setPosition(int x, int y) {
        posX = x * 16;
        posY = y * 16;
    }

    public int getDirection() {
        return displayDir;
    }

    public void setDirection(int dir) {
        direction = dir;
    }

    public int getCarType() {
        return carType;
    }
}
