package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DirectGraphics on the phone: only the
 * colour call the game makes.
 */
public interface DirectGraphics {
    void setARGBColor(int argbColor);
}
