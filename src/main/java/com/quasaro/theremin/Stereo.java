/*
 * Turns a position x and a level into left and right volumes, written into one array that every
 * call reuses.
 */
package com.quasaro.theremin;

public class Stereo {
    float[] VolSD = new float[2];

    /**
     * Example: x=450 and value=100 give percentuale 100, left 0.2 and right 1.2.
     */
    public float[] panpot(float x, int value) {
        float percentuale = (float) (x * 0.222222222222222);
        VolSD[0]= (value * (100 - percentuale + 20)) / 10000;
        VolSD[1] = (value * (percentuale + 20)) / 10000;
        return VolSD;
    }

    public float[] panpotKey(float x, int value) {
        float percentuale = (float) (x * 1.6666666666666667);
        VolSD[0] = (value * (100 - percentuale + 20)) / 10000;
        VolSD[1] = (value * (percentuale + 20)) / 10000;
        return VolSD;
    }

}
