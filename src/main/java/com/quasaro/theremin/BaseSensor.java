package com.quasaro.theremin;

/**
 * A sensor that hands its readings to a Callback while it runs. It starts paused; resume() starts
 * it and pause() stops it.
 */
public abstract class BaseSensor {
    protected volatile boolean isPaused = true;

    public boolean isPaused() {
        return isPaused;
    }

    public void resume() {
        isPaused = false;
    }

    public void pause() {
        isPaused = true;
    }

    public interface Callback {
        void azimuth(float value);

        void azimG(double value);

        void tesla(double value);
    }
}
