package com.nokia.mid.sound;

/**
 * Plain stand-in for the Nokia Sound API's tone player on the phone: it
 * takes the tone data and the play calls but makes no sound.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
