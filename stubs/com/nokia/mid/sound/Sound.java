/*
 * Stand-in for the Nokia UI API's Sound, which no package registry serves. It stands for the
 * phone's sound device: it keeps the playing/stopped state the game asks about and plays no audio.
 */
package com.nokia.mid.sound;

/**
 * Tracks play state only; unlike Nokia's Sound, it plays nothing and ignores loop.
 */
public class Sound {

    public static final int SOUND_PLAYING = 0;

    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    private boolean started;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
        started = true;
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    /** Goes on with a tune that was played and then stopped; a tune never played stays silent. */
    public void resume() {
        if (started)
            state = SOUND_PLAYING;
    }

    public int getState() {
        return state;
    }
}
