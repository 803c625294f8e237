/**
 * This is the ImageTable class which holds the resource paths
 * of the images used by the other classes in the program.
 */
public class ImageTable {
	
    /**
     * Each block maps an index from 1 to 29 to a slot in imagePaths as i + 30n for block n; for
     * example, indexBlock2[4] is 64.
     */
    public final static int[] indexBlock0 = new int[30];
    public final static int[] indexBlock1 = new int[30];
    public final static int[] indexBlock2 = new int[30];
    public final static int[] indexBlock3 = new int[30];
    /**
     * imagePaths slots for the three talking images and the icons set below; iconIds[0] (slot 220)
     * gets no path.
     */
    public final static int[] talkingIds = { 217, 218, 219 };
    public final static int[] iconIds = { 220, 221, 222 };
    /**
     * Slots that are never assigned a path stay null.
     */
    public final static String[] imagePaths = new String[230];
    

    static {
        // The loop starts at 1, so entry 0 of every block stays 0.
        for (int i = 1; i < 30; i++) {
            indexBlock0[i] = i;
            indexBlock1[i] = i + 30;
            indexBlock2[i] = i + (30 * 2);
            indexBlock3[i] = i + (30 * 3);
        }

        // Slots 200 and above are assigned directly rather than through a block.
        imagePaths[200] = new String("/others/co_logo.png");        
        imagePaths[201] = new String("/others/logoCover.png");
        imagePaths[202] = new String("/Layer4/000ambulance.png");
        imagePaths[203] = new String("/others/smallerClock.png");
        imagePaths[204] = new String("/others/smallerPeople.png");
        imagePaths[205] = new String("/others/smaller0-9.png");
        imagePaths[206] = new String("/others/pointpoint.png");
        imagePaths[207] = new String("/others/x.png");
        imagePaths[208] = new String("/others/a-z.png");
        imagePaths[209] = new String("/others/layerOneSet.png");
        imagePaths[211] = new String("/others/bigClock.png");
        imagePaths[212] = new String("/others/bigPeople.png");
        imagePaths[213] = new String("/others/0-9A.png");
        imagePaths[214] = new String("/others/small0-9.png");
        imagePaths[215] = new String("/others/smallText.png");
        imagePaths[216] = new String("/others/smallerscore.png");
        imagePaths[223] = new String("/others/skip.png");
        imagePaths[224] = new String("/others/n60win.png");
        // talkingIds[1] and talkingIds[2] are assigned out of order, so slot 218 gets
        // talkingPatience.png and slot 219 gets talkingNurse.png.
        imagePaths[talkingIds[0]] = new String("/others/talkingDriver.png");
        imagePaths[talkingIds[2]] = new String("/others/talkingNurse.png");
        imagePaths[talkingIds[1]] = new String("/others/talkingPatience.png");
        imagePaths[iconIds[1]] = new String("/others/icon_talk.png");
        imagePaths[iconIds[2]] = new String("/others/icon_think.png");

        // Block 2 fills slots 61 to 71, except slot 65, which gets no path.
        imagePaths[indexBlock2[1]] = new String("/Layer3/000patience.png");
        imagePaths[indexBlock2[2]] = new String("/Layer3/001star.png");
        imagePaths[indexBlock2[3]] = new String("/Layer3/002wheel.png");
        imagePaths[indexBlock2[4]] = new String("/Layer3/003goldCoin.png");
        imagePaths[indexBlock2[6]] = new String("/Layer3/005medicine.png");

        // Slot 67 reuses the same wheel image as slot 62.
        imagePaths[indexBlock2[7]] = new String("/Layer3/002wheel.png");
        imagePaths[indexBlock2[8]] = new String("/Layer3/008fire.png");
        imagePaths[indexBlock2[9]] = new String("/Layer3/009carFire.png");
        imagePaths[indexBlock2[10]] = new String("/Layer3/010waterPatient.png");
        imagePaths[indexBlock2[11]] = new String("/Layer3/011water.png");
        // Block 3 slots 91 to 93 hold the three car images.
        imagePaths[indexBlock3[1]] = new String("/Layer4/001car.png");
        imagePaths[indexBlock3[2]] = new String("/Layer4/002car.png");
        imagePaths[indexBlock3[3]] = new String("/Layer4/003car.png");
    }
}
