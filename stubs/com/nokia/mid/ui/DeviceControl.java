package com.nokia.mid.ui;

/**
 * Plain stand-in for the Nokia UI API's DeviceControl on the phone: there is
 * no vibrator or backlight to drive, so both calls do nothing.
 */
public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
    }

    public static void setLights(int num, int level) {
    }
}
