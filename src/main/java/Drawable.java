import javax.microedition.lcdui.Graphics;

/**
 * This Drawable interface is used for the classes that need
 * to be drawn by another class.
 */
public interface Drawable {
    /**
     * Paints this object onto the Graphics context passed in by its owner.
     */
    void draw(Graphics g);
}
