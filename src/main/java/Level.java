/**
 * Holds one playable stage. loadLevel builds a TileMap from mapFiles[index], places a new
 * ambulance at the map exit, then runs a per-level setup that sets the timer, patient count,
 * overlay items and traffic cars, and queues intro messages. update is the per-frame step: it
 * advances the frame counter, the ambulance, the eased score, a timer that ticks once every 25
 * frames, random chatter, the cars and the dialog. State codes are read and written through the
 * inherited getState and setState. Collision helpers test 16x16 boxes against cars and the
 * ambulance. loadLevel must run before update, since map and ambulance are created there.
 */
public class Level extends ScreenFlow {

    /**
     * Indexed by level number, so loadLevel accepts 0 to 11; any other index throws when the array
     * is read.
     */
    public static final String[] mapFiles = new String[12];

    static {
        mapFiles[0] = new String("/map1.dat");
        mapFiles[1] = new String("/map2.dat");
        mapFiles[2] = new String("/map3.dat");
        mapFiles[3] = new String("/map4.dat");
        mapFiles[4] = new String("/map5.dat");
        mapFiles[5] = new String("/map6.dat");
        mapFiles[6] = new String("/map7.dat");
        mapFiles[7] = new String("/map8.dat");
        mapFiles[8] = new String("/map9.dat");
        mapFiles[9] = new String("/map10.dat");
        mapFiles[10] = new String("/map11.dat");
        mapFiles[11] = new String("/map11.dat");


    }
    public static final byte[] pickupTone = new byte[]{0x2, 0x4a, 0x3a, 0x51, -0x33, -0x5f, -0x43, -0x30, 0x4, 0x0, 0x11, 0x28, -0x35, -0x5a, 0x68, 0x42, -0x79, 0x28, 0x66, -0x7c, -0x58, 0x0};
    private TileMap map;
    private Ambulance ambulance;
    private int levelIndex;
    private int timeLeft;
    private int patientCount;
    private int displayedScore;
    private int targetScore;
    private int frameCount;
    /**
     * Fixed pool of 50 slots: spawnCars fills it from index 0, and every loop over it skips null
     * slots.
     */
    private TrafficCar[] cars;
    private DialogBox dialog;
    private int totalPatients;
    private int coinCount = 0;
    private int bonus = 0;
    private int messageIndex;
    /**
     * Parallel to messages and messageDelays and indexed by messageIndex; each value is passed to
     * DialogBox.setText as its first argument.
     */
    private int[] messageTypes;
    private String[] messages;
    /**
     * showNextMessage reads this array at messageIndex, so the current messages array must be no
     * longer than this one. setupFinale replaces it with four entries of 50, and loadLevel does
     * not restore it.
     */
    private int[] messageDelays = {100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
    private GameEngine engine;

    public Level(GameEngine engine) {
        this.cars = new TrafficCar[50];
        this.dialog = new DialogBox(engine.getImageManager());
        this.engine = engine;
    }

    public TileMap getMap() {
        return map;
    }

    /**
     * Runs once per game frame and needs loadLevel to have run first.
     */
    public void update() {
        frameCount++;
        ambulance.update();
        updateDisplayedScore();
        // Every 25th frame the timer loses one unit. Once it is already 0, each such tick sets
        // state 5 on normal levels and state 6 on the bonus levels 3 and 7, and it keeps doing so
        // every 25 frames while the time stays at 0.
        if (frameCount % 25 == 0) {
            if (timeLeft > 0) {
                timeLeft--;
            } else if (getLevelIndex() != 3 && getLevelIndex() != 7) {
                setState(5);
            } else {
                setState(6);
            }
        }
        // Chatter only plays in state 2 while no dialog is running, and only when
        // map.nextRandom(100) rolls above 98, so lines are rare. The three patient lines are
        // chosen at random.
        if (getState() == 2 && !getDialog().isRunning()) {
            int chance = map.nextRandom(100);
            if (chance > 98) {
                if (getPatientCount() != 0) {
                    switch (map.nextRandom(3)) {
                        case 0:
                            getDialog().setText(0, 2, "my ambulance is so slow!", 75);
                            break;
                        case 1:
                            getDialog().setText(0, 2, "i really need to hurry.", 75);
                            break;
                        case 2:
                            getDialog().setText(0, 2, "where are the other  patients?", 75);
                            break;
                    }
                } else {
                    // With no patients left on a normal level, the patient urges a return to the
                    // hospital. Bonus levels 3 and 7 start with zero patients, so they are
                    // excluded.
                    if (getPatientCount() == 0 && getLevelIndex() != 3 && getLevelIndex() != 7) {
                        getDialog().setText(1, 1, "hurry back to the hospital, i am bleeding!", 75);
                    }
                }
            }
        }
        for (int i = 0; i < cars.length; i++) {
            if (cars[i] != null) {
                cars[i].update();
            }
        }
        dialog.tick();
    }

    /**
     * Moves the shown score toward the target. A gap over 10 closes by a tenth per frame, and a
     * smaller gap closes at once. For example, 0 toward 500 gives 50, then 95, and so on until
     * within 10. A target below the shown score gives a negative gap, which is never divided, so
     * it snaps in one frame.
     */
    public void updateDisplayedScore() {
        int diff = targetScore - displayedScore;
        if (diff > 10) {
            diff /= 10;
        }
        displayedScore += diff;
    }

    /**
     * The old map reference is dropped and the collector is run before the new TileMap is built,
     * so both maps are not held at once. The ambulance is created before the per-level setup,
     * because bonus setups move it and spawnCars checks candidate spots against its position.
     */
    public void loadLevel(int index) {
        this.levelIndex = index;
        map = null;
        System.gc();
        this.map = new TileMap(mapFiles[index]);
        this.map.load();
        this.ambulance = new Ambulance(engine, this);
        ambulance.setDirection(1);
        // Row and column are passed in this order here and in spawnCars' exit check, so the two
        // stay consistent.
        ambulance.setPosition(map.getExitRow(), map.getExitCol());
        switch (index) {
            case 0:
                setupTutorial();
                break;
            case 1:
                setupDrowning();
                break;
            case 2:
                setupFire();
                break;
            case 3:
                setupBonus();
                break;
            case 4:
                setupCalls();
                break;
            case 5:
                setupRacing();
                break;
            case 6:
                setupFlood();
                break;
            case 7:
                setupBonusRound();
                break;
            case 8:
                setupVolcano();
                break;
            case 9:
                setupCanals();
                break;
            case 10:
                setupCyclone();
                break;
            case 11:
                setupFinale();
                break;
        }

        System.gc();
    }

    /**
     * Clears all 50 slots, then creates totalCars cars in slots 0 to totalCars - 1, so totalCars
     * must not exceed 50. Each car gets a random cell that is passable, is not the exit, and does
     * not overlap any existing car or the ambulance. The cell is redrawn until all three hold, so
     * the loop cannot end if no such cell exists.
     */
    private void spawnCars(int totalCars) {
        for (int i = 0; i < cars.length; i++) {
            cars[i] = null;
        }
        for (int i = 0; i < totalCars; i++) {
            cars[i] = new TrafficCar(this, 1 + map.nextRandom(3), i);
            int x, y;
            do {
                x = map.nextRandom(map.getWidth());
                y = map.nextRandom(map.getHeight());
            }
            while ((x == map.getExitRow() && y == map.getExitCol()) || !map.isPassable(x, y) || collidesWithOthers(x, y, i));

            cars[i].setPosition(x, y);
            // Heading comes from the first passable neighbour, checked in this order: y - 1 gives
            // 3, y + 1 gives 1, x + 1 gives 0, x - 1 gives 2. A car with no passable neighbour
            // keeps whatever direction its constructor set.
            if (map.isPassable(x, y - 1)) {
                cars[i].setDirection(3);
            } else if (map.isPassable(x, y + 1)) {
                cars[i].setDirection(1);
            } else if (map.isPassable(x + 1, y)) {
                cars[i].setDirection(0);
            } else if (map.isPassable(x - 1, y)) {
                cars[i].setDirection(2);
            }
        }
    }

    /**
     * Only this setup zeroes displayedScore and targetScore, so every other level carries the
     * score over from the previous one.
     */
    private void setupTutorial() {
        timeLeft = 120;
        patientCount = 5;
        totalPatients = patientCount;
        displayedScore = 0;
        targetScore = 0;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 3, 1);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);
        spawnCars(0);

        // Each patient takes two cells: overlay 9 on a random passable cell, and overlay 1 on its
        // right neighbour, or its lower neighbour if the right one is not passable. Only the first
        // cell must have overlay 0. Failed picks are redrawn, so each of the five patients is
        // always placed before moving on.
        for (int i = 0; i < patientCount; i++) {
            while (true) {
                int x = map.nextRandom(map.getWidth());
                int y = map.nextRandom(map.getHeight());

                if (map.isPassable(x, y) && map.isPassable(x + 1, y)) {
                    if (map.getOverlay(x, y) == 0) {
                        map.setOverlay(x + 1, y, (byte) 1);
                        map.setOverlay(x, y, (byte) 9);
                        break;
                    }
                }
                if (map.isPassable(x, y) && map.isPassable(x, y + 1)) {
                    if (map.getOverlay(x, y) == 0) {
                        map.setOverlay(x, y + 1, (byte) 1);
                        map.setOverlay(x, y, (byte) 9);
                        break;
                    }
                }
            }
        }
        messageIndex = 0;
        messageTypes = new int[]{2, 2, 2, 1, 0, 2, 2, 0};
        messages = new String[]{
                "urgent!", "there are 5 car accidents downtown.", "drive out, rescue the people injured.",
                "i need help quickly. i am bleeding.", "okay, i will rescue them.",
                "you can press '5' to see the radar,", "it will track down the patients.", "acknowledged."};
    }

    private void setupDrowning() {
        timeLeft = 120;
        patientCount = 10;
        this.totalPatients = patientCount;
        this.coinCount = 0;
        this.bonus = 0;

        // Here patients are single overlay-1 cells spread by scatter, unlike the paired 9 and 1
        // placement of the tutorial and racing levels.
        map.scatter((byte) 1, patientCount);
        map.scatter((byte) 3, 1);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);

        spawnCars(4);
        messageIndex = 0;
        messageTypes = new int[]{2, 1, 2, 2, 2, 0};
        messages = new String[]{
                "people are drowning.",
                "help me, i can't swim!",
                "let me remind you one thing.",
                "if you hold the direction key,",
                "the ambulance will drive faster.",
                "acknowledged. i will try it."};
    }

    /**
     * Longest timer at 180, with no traffic, 12 patients and four overlay-6 items.
     */
    private void setupFire() {
        timeLeft = 180;
        patientCount = 12;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;
        int x, y, type;

        map.scatter((byte) 1, patientCount);
        map.scatter((byte) 3, 1);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 4);

        spawnCars(0);
        messageIndex = 0;
        messageTypes = new int[]{2, 1, 0, 2};
        messages = new String[]{
                "there is a hill fire spreading.",
                "help me! the fire is here.",
                "okay, i will go save them.",
                "be careful in your mission."};

        // Writes overlay 8 into 60 cells that held overlay 0. A filled cell no longer reads 0, so
        // the 60 are distinct, and the loop needs at least 60 empty cells to finish.
        for (int i = 60; i > 0; i--) {
            do {
                x = map.nextRandom(map.getWidth());
                y = map.nextRandom(map.getHeight());
                type = map.getOverlay(x, y);
            }
            while (type != 0);
            map.setOverlay(x, y, (byte) 8);
        }
    }

    /**
     * Bonus stage: 30 time units, zero patients and 50 overlay-4 items. The ambulance is moved
     * from the map exit to (8, 8).
     */
    private void setupBonus() {
        timeLeft = 30;
        patientCount = 0;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 4, 50);

        messageIndex = 0;
        messageTypes = new int[]{2, 0};
        messages = new String[]{
                "you deserve a bonus for your efforts.",
                "that is great news."
        };
        int centerX = 8;
        int centerY = 8;
        ambulance.setPosition(centerX, centerY);
    }

    private void setupCalls() {
        timeLeft = 120;
        patientCount = 15;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 3, 2);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);
        map.scatter((byte) 1, patientCount);

        spawnCars(10);
        messageIndex = 0;
        messageTypes = new int[]{2, 1, 0, 2, 2};
        messages = new String[]{
                "patients are calling us desperately.",
                "help me!",
                "okay, i will rescue the injured.",
                "let me remind you one more thing.",
                "avoid driving behind other cars."};
    }

    /**
     * Uses the same paired patient placement as the tutorial. Cars are spawned only after the
     * patients are placed.
     */
    private void setupRacing() {
        timeLeft = 120;
        patientCount = 15;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 3, 5);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);
        for (int i = 0; i < patientCount; i++) {
            while (true) {
                int x = map.nextRandom(map.getWidth());
                int y = map.nextRandom(map.getHeight());

                if (map.isPassable(x, y) && map.isPassable(x + 1, y)) {
                    if (map.getOverlay(x, y) == 0) {
                        map.setOverlay(x + 1, y, (byte) 1);
                        map.setOverlay(x, y, (byte) 9);
                        break;
                    }
                }
                if (map.isPassable(x, y) && map.isPassable(x, y + 1)) {
                    if (map.getOverlay(x, y) == 0) {
                        map.setOverlay(x, y + 1, (byte) 1);
                        map.setOverlay(x, y, (byte) 9);
                        break;
                    }
                }
            }
        }
        spawnCars(10);

        messageIndex = 0;
        messageTypes = new int[]{2, 1, 0, 2};
        messages = new String[]{
                "some racing cars have collided!",
                "i am stuck in between 2 cars.",
                "i will rescue the injured racing drivers.",
                "be careful."};
    }

    private void setupFlood() {
        timeLeft = 120;
        patientCount = 15;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 3, 2);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);
        map.scatter((byte) 1, patientCount);
        spawnCars(10);

        messageIndex = 0;
        messageTypes = new int[]{2, 2, 1, 0, 2};
        messages = new String[]{
                "river seine is flooding down town paris!",
                "people will drown, hurry!",
                "help me, my kitchen is flooded!",
                "i will rescue the people.",
                "take care, the water is powerful!"};
    }

    private void setupBonusRound() {
        timeLeft = 30;
        patientCount = 0;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 4, 50);
        spawnCars(0);
        messageIndex = 0;
        messageTypes = new int[]{2, 0};
        messages = new String[]{
                "you deserve a bonus for your efforts.",
                "that is great news."
        };

        int centerX = 8;
        int centerY = 8;
        ambulance.setPosition(centerX, centerY);
    }

    /**
     * Adds 20 overlay-8 items through scatter on top of patients and items, with no traffic cars.
     */
    private void setupVolcano() {
        timeLeft = 120;
        patientCount = 15;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 1, patientCount);
        map.scatter((byte) 3, 3);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 4);
        map.scatter((byte) 8, 20);
        spawnCars(0);

        messageIndex = 0;
        messageTypes = new int[]{2, 2, 1, 0, 2};
        messages = new String[]{
                "the volcano is erupting!",
                "lava is everywhere.",
                "arghhh... the lava is coming! hurry!",
                "i will rescue the trapped people.",
                "you must be very careful."};
    }

    private void setupCanals() {
        timeLeft = 120;
        patientCount = 20;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 3, 2);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);
        map.scatter((byte) 1, patientCount);
        spawnCars(10);

        messageIndex = 0;
        messageTypes = new int[]{2, 2, 1, 0};
        messages = new String[]{
                "some turists drove their cars into the canals.",
                "people will drown if you don't hurry!",
                "help me, i am trapped inside the car.",
                "i will rescue the injured."};
    }

    private void setupCyclone() {
        timeLeft = 120;
        patientCount = 20;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 3, 2);
        map.scatter((byte) 4, 20);
        map.scatter((byte) 6, 1);
        map.scatter((byte) 1, patientCount);
        spawnCars(10);

        messageIndex = 0;
        messageTypes = new int[]{2, 2, 1, 0};
        messages = new String[]{
                "there is a cyclone coming.",
                "the cyclone is destroying everything.",
                "help me, the roof just blew off.",
                "i will rescue the injured."};
    }

    /**
     * 70 overlay-4 items, 20 patients and no cars. The shorter four-entry delay array set here
     * replaces messageDelays for this and any later load.
     */
    private void setupFinale() {
        timeLeft = 120;
        patientCount = 20;
        totalPatients = patientCount;
        coinCount = 0;
        bonus = 0;

        map.scatter((byte) 4, 70);
        map.scatter((byte) 1, patientCount);
        spawnCars(0);
        messageIndex = 0;
        messageTypes = new int[]{2, 0, 2, 0};
        messages = new String[]{"Urgent! There have hill fire", "Huh~!", "Be careful!.", "Okay."};
        messageDelays = new int[]{50, 50, 50, 50};
    }


    /**
     * Returns false once every queued message has been shown, so a caller can keep advancing until
     * false. Each call shows the next line in its own style and delay.
     */
    public boolean showNextMessage() {
        if (messageIndex >= messages.length) {
            return false;
        }
        dialog.setText(messageTypes[messageIndex], 1, messages[messageIndex], messageDelays[messageIndex]);
        messageIndex++;
        return true;
    }

    /**
     * A car whose position exactly equals (x, y) is skipped, so a car testing its own spot does
     * not hit itself. Any other car at exactly that spot is skipped too.
     */
    public boolean hitsCar(int x, int y) {
        for (int i = 0; i < cars.length; i++) {
            if (cars[i] != null) {
                if (x == cars[i].getPosX() && y == cars[i].getPosY()) {
                    continue;
                }
                if (boxesOverlap(x, y, 16, 16, cars[i].getPosX(), cars[i].getPosY(), 16, 16)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike hitsCar, this skips by slot index, and it also tests the ambulance, which must
     * already exist.
     */
    public boolean collidesWithOthers(int x, int y, int carIndex) {
        for (int i = 0; i < cars.length; i++) {
            if (cars[i] != null) {
                if (i == carIndex) {
                    continue;
                }
                if (boxesOverlap(x, y, 16, 16, cars[i].getPosX(), cars[i].getPosY(), 16, 16)) {
                    return true;
                }
            }
        }
        if (boxesOverlap(x, y, 16, 16, ambulance.getPosX(), ambulance.getPosY(), 16, 16)) {
            return true;
        }
        return false;
    }

    /**
     * Tests eight points of the first box (four edge points set 8 pixels in, then four corners)
     * for lying strictly inside the second box. For example, box (0,0) against box (10,5): point
     * (16, 8) is inside, so they overlap. Two boxes at the same position report false, because
     * every sampled point lies on the second box's border. The fixed offset of 8 is the edge
     * midpoint only for 16-wide boxes.
     */
    public boolean boxesOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (pointInBox(x1 + 8, y1, x2, y2, w2, h2) || pointInBox(x1 + 8, y1 + h1, x2, y2, w2, h2) || pointInBox(x1, y1 + 8, x2, y2, w2, h2) || pointInBox(x1 + w1, y1 + 8, x2, y2, w2, h2)) {
            return true;
        }
        if (pointInBox(x1, y1, x2, y2, w2, h2) || pointInBox(x1, y1 + h1, x2, y2, w2, h2) || pointInBox(x1 + w1, y1, x2, y2, w2, h2) || pointInBox(x1 + w1, y1 + h1, x2, y2, w2, h2)) {
            return true;
        }
        return false;
    }

    /**
     * All comparisons are strict, so a point on the box's border counts as outside.
     */
    public boolean pointInBox(int px, int py, int boxX, int boxY, int boxW, int boxH) {
        if (px > boxX && px < boxX + boxW && py > boxY && py < boxY + boxH) {
            return true;
        }
        return false;
    }

    public Ambulance getAmbulance() {
        return ambulance;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void addTime(int time) {
        timeLeft += time;
    }

    /**
     * Clamped at 0, unlike addTime, which adds without any limit.
     */
    public void reduceTime(int time) {
        timeLeft -= time;
        if (timeLeft < 0) {
            timeLeft = 0;
        }
    }

    public int getTime() {
        return timeLeft;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(int count) {
        this.patientCount = count;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Only the target moves here; updateDisplayedScore then eases the shown score toward it frame
     * by frame.
     */
    public void addScore(int points) {
        targetScore += points;
    }

    public void setDisplayedScore(int score) {
        displayedScore = score;
    }

    public TrafficCar[] getCars() {
        return cars;
    }

    public DialogBox getDialog() {
        return dialog;
    }

    public int getTotalPatients() {
        return totalPatients;
    }

    public void setCoinCount(int count) {
        this.coinCount = count;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getBonus() {
        return bonus;
    }

    public int getDisplayedScore() {
        return displayedScore;
    }
}
