/*
 * Converts between frequencies in hertz and note names using one table of 84 reference pitches,
 * listed twice in the same order. laNota tests a frequency against a window around every pitch and
 * returns the name of the last window that holds it. ranges builds each window, and tasti returns
 * the pitch for a 1-based key index. Because laNota keeps its answer in a field, a frequency that
 * matches no window returns whatever the object found last.
 */
package com.quasaro.theremin;

public class DammiLaNota {

    /**
     * Holds the last matched name between calls; it is null until some call of laNota finds a
     * match.
     */
    String nota;

    /**
     * All 84 tests run on every call with no early exit, so when two neighbouring windows overlap,
     * the later, higher pitch wins. Both bounds are strict, so a frequency exactly on a window
     * edge is outside that window.
     */
    public String laNota(float freq){

        // The lowest window starts at about 53.46, so lower frequencies, zero and negative values
        // never match here and leave nota as it was.
        if (freq > ranges(55)[0] && freq < ranges(55)[1]) {nota = "A0";}
        if (freq > ranges(58.27f)[0] && freq < ranges(58.27f)[1]) {nota = "A#0";}
        if (freq > ranges(61.74f)[0] && freq < ranges(61.74f)[1]) {nota = "B0";}
        if (freq > ranges(65.41f)[0] && freq < ranges(65.41f)[1]) {nota = "C1";}
        if (freq > ranges(69.3f)[0] && freq < ranges(69.3f)[1]) {nota = "C#1";}
        if (freq > ranges(73.42f)[0] && freq < ranges(73.42f)[1]) {nota = "D1";}
        if (freq > ranges(77.78f)[0] && freq < ranges(77.78f)[1]) {nota = "D#1";}
        if (freq > ranges(82.41f)[0] && freq < ranges(82.41f)[1]) {nota = "E1";}
        if (freq > ranges(87.31f)[0] && freq < ranges(87.31f)[1]) {nota = "F1";}
        if (freq > ranges(92.5f)[0] && freq < ranges(92.5f)[1]) {nota = "F#1";}
        if (freq > ranges(98)[0] && freq < ranges(98)[1]) {nota = "G1";}
        if (freq > ranges(103.83f)[0] && freq < ranges(103.83f)[1]) {nota = "G#1";}
        if (freq > ranges(110)[0] && freq < ranges(110)[1]) {nota = "A1";}
        if (freq > ranges(116.54f)[0] && freq < ranges(116.54f)[1]) {nota = "A#1";}
        if (freq > ranges(123.48f)[0] && freq < ranges(123.48f)[1]) {nota = "B1";}
        if (freq > ranges(130.82f)[0] && freq < ranges(130.82f)[1]) {nota = "C2";}
        if (freq > ranges(138.6f)[0] && freq < ranges(138.6f)[1]) {nota = "C#2";}
        if (freq > ranges(146.84f)[0] && freq < ranges(146.84f)[1]) {nota = "D2";}
        if (freq > ranges(155.56f)[0] && freq < ranges(155.56f)[1]) {nota = "D#2";}
        if (freq > ranges(164.82f)[0] && freq < ranges(164.82f)[1]) {nota = "E2";}
        if (freq > ranges(174.62f)[0] && freq < ranges(174.62f)[1]) {nota = "F2";}
        if (freq > ranges(185)[0] && freq < ranges(185)[1]) {nota = "F#2";}
        if (freq > ranges(196)[0] && freq < ranges(196)[1]) {nota = "G2";}
        if (freq > ranges(207.66f)[0] && freq < ranges(207.66f)[1]) {nota = "G#2";}
        if (freq > ranges(220)[0] && freq < ranges(220)[1]) {nota = "A2";}
        if (freq > ranges(233.08f)[0] && freq < ranges(233.08f)[1]) {nota = "A#2";}
        if (freq > ranges(246.96f)[0] && freq < ranges(246.96f)[1]) {nota = "B2";}
        if (freq > ranges(261.64f)[0] && freq < ranges(261.64f)[1]) {nota = "C3";}
        if (freq > ranges(277.2f)[0] && freq < ranges(277.2f)[1]) {nota = "C#3";}
        if (freq > ranges(293.68f)[0] && freq < ranges(293.68f)[1]) {nota = "D3";}
        if (freq > ranges(311.12f)[0] && freq < ranges(311.12f)[1]) {nota = "D#3";}
        if (freq > ranges(329.64f)[0] && freq < ranges(329.64f)[1]) {nota = "E3";}
        if (freq > ranges(349.24f)[0] && freq < ranges(349.24f)[1]) {nota = "F3";}
        if (freq > ranges(370)[0] && freq < ranges(370)[1]) {nota = "F#3";}
        if (freq > ranges(392)[0] && freq < ranges(392)[1]) {nota = "G3";}
        if (freq > ranges(415.32f)[0] && freq < ranges(415.32f)[1]) {nota = "G#3";}
        // The window for 440 is about 427.65 to 453.08, so 430 gives "A3" and 454 gives "A#3". Its
        // lower edge sits slightly below the upper edge of the 415.32 window, about 427.67. A
        // value such as 427.66 therefore matches both windows and ends as "A3", because this test
        // comes later.
        if (freq > ranges(440)[0] && freq < ranges(440)[1]) {nota = "A3";}
        if (freq > ranges(466.16f)[0] && freq < ranges(466.16f)[1]) {nota = "A#3";}
        if (freq > ranges(493.92f)[0] && freq < ranges(493.92f)[1]) {nota = "B3";}
        if (freq > ranges(523.28f)[0] && freq < ranges(523.28f)[1]) {nota = "C4";}
        if (freq > ranges(554.4f)[0] && freq < ranges(554.4f)[1]) {nota = "C#4";}
        if (freq > ranges(587.36f)[0] && freq < ranges(587.36f)[1]) {nota = "D4";}
        if (freq > ranges(622.24f)[0] && freq < ranges(622.24f)[1]) {nota = "D#4";}
        if (freq > ranges(659.28f)[0] && freq < ranges(659.28f)[1]) {nota = "E4";}
        if (freq > ranges(698.48f)[0] && freq < ranges(698.48f)[1]) {nota = "F4";}
        if (freq > ranges(740)[0] && freq < ranges(740)[1]) {nota = "F#4";}
        if (freq > ranges(784)[0] && freq < ranges(784)[1]) {nota = "G4";}
        if (freq > ranges(830.64f)[0] && freq < ranges(830.64f)[1]) {nota = "G#4";}
        if (freq > ranges(880)[0] && freq < ranges(880)[1]) {nota = "A4";}
        if (freq > ranges(932.32f)[0] && freq < ranges(932.32f)[1]) {nota = "A#4";}
        if (freq > ranges(987.84f)[0] && freq < ranges(987.84f)[1]) {nota = "B4";}
        if (freq > ranges(1046.56f)[0] && freq < ranges(1046.56f)[1]) {nota = "C5";}
        if (freq > ranges(1108.8f)[0] && freq < ranges(1108.8f)[1]) {nota = "C#5";}
        if (freq > ranges(1174.72f)[0] && freq < ranges(1174.72f)[1]) {nota = "D5";}
        if (freq > ranges(1244.48f)[0] && freq < ranges(1244.48f)[1]) {nota = "D#5";}
        if (freq > ranges(1318.56f)[0] && freq < ranges(1318.56f)[1]) {nota = "E5";}
        if (freq > ranges(1396.96f)[0] && freq < ranges(1396.96f)[1]) {nota = "F5";}
        if (freq > ranges(1480)[0] && freq < ranges(1480)[1]) {nota = "F#5";}
        if (freq > ranges(1568)[0] && freq < ranges(1568)[1]) {nota = "G5";}
        if (freq > ranges(1661.28f)[0] && freq < ranges(1661.28f)[1]) {nota = "G#5";}
        if (freq > ranges(1760)[0] && freq < ranges(1760)[1]) {nota = "A5";}
        if (freq > ranges(1864.64f)[0] && freq < ranges(1864.64f)[1]) {nota = "A#5";}
        if (freq > ranges(1975.68f)[0] && freq < ranges(1975.68f)[1]) {nota = "B5";}
        if (freq > ranges(2093.12f)[0] && freq < ranges(2093.12f)[1]) {nota = "C6";}
        if (freq > ranges(2217.6f)[0] && freq < ranges(2217.6f)[1]) {nota = "C#6";}
        if (freq > ranges(2349.44f)[0] && freq < ranges(2349.44f)[1]) {nota = "D6";}
        if (freq > ranges(2488.96f)[0] && freq < ranges(2488.96f)[1]) {nota = "D#6";}
        if (freq > ranges(2637.12f)[0] && freq < ranges(2637.12f)[1]) {nota = "E6";}
        if (freq > ranges(2793.92f)[0] && freq < ranges(2793.92f)[1]) {nota = "F6";}
        if (freq > ranges(2960)[0] && freq < ranges(2960)[1]) {nota = "F#6";}
        if (freq > ranges(3136)[0] && freq < ranges(3136)[1]) {nota = "G6";}
        if (freq > ranges(3322.56f)[0] && freq < ranges(3322.56f)[1]) {nota = "G#6";}
        if (freq > ranges(3520)[0] && freq < ranges(3520)[1]) {nota = "A6";}
        if (freq > ranges(3729.28f)[0] && freq < ranges(3729.28f)[1]) {nota = "A#6";}
        if (freq > ranges(3951.36f)[0] && freq < ranges(3951.36f)[1]) {nota = "B6";}
        if (freq > ranges(4186.24f)[0] && freq < ranges(4186.24f)[1]) {nota = "C7";}
        if (freq > ranges(4435.2f)[0] && freq < ranges(4435.2f)[1]) {nota = "C#7";}
        if (freq > ranges(4698.88f)[0] && freq < ranges(4698.88f)[1]) {nota = "D7";}
        if (freq > ranges(4977.92f)[0] && freq < ranges(4977.92f)[1]) {nota = "D#7";}
        if (freq > ranges(5274.24f)[0] && freq < ranges(5274.24f)[1]) {nota = "E7";}
        if (freq > ranges(5587.84f)[0] && freq < ranges(5587.84f)[1]) {nota = "F7";}
        if (freq > ranges(5920)[0] && freq < ranges(5920)[1]) {nota = "F#7";}
        if (freq > ranges(6272)[0] && freq < ranges(6272)[1]) {nota = "G7";}
        // The top window ends near 6842.7; anything above it matches nothing.
        if (freq > ranges(6645.12f)[0] && freq < ranges(6645.12f)[1]) {nota = "G#7";}

        // May return null or an older result when no test above matched.
        return nota;}

    /**
     * Returns {lower, upper} for a pitch a: the lower bound lies halfway from a down to a /
     * 1.059463, and the upper bound halfway from a up to a * 1.059463. That factor is close to the
     * step between neighbouring table entries (58.27 / 55 ≈ 1.0595). Adjacent windows therefore
     * meet at nearly the same edge, apart from small differences caused by the rounded table
     * values.
     */
    public float[] ranges(float a){
        float[] dueVal = new float[2];
        // For a = 440: 440 / 1.059463 ≈ 415.30, half the distance is ≈ 12.35, giving ≈ 427.65.
        dueVal[0] = a - (a-a/1.059463f)/2;
        // For a = 440: 440 * 1.059463 ≈ 466.16, half the step is ≈ 13.08, giving ≈ 453.08, which
        // is also about where the 466.16 window begins.
        dueVal[1] = a + (a*1.059463f-a)/2;
        return dueVal;

    }

    /**
     * Maps key index 1 to 84 onto the same pitches laNota recognises, in the same order. Each
     * pitch is the centre of its own window, so tasti(k) falls in the window named for the k-th
     * entry; e.g. tasti(37) is 440, which laNota returns as "A3".
     */
    public float tasti(int a){
        // Any index outside 1 to 84, including 0 and negatives, matches no case and keeps this 55,
        // the same as index 1.
        float val = 55;
        // Indices follow the table upward, one pitch per step; moving 12 indices up doubles the
        // pitch in these examples: 1 gives 55, 13 gives 110, 25 gives 220.
        switch (a){
            case 1 :
                val = 55;
                break;
            case 2 :
                val = 58.27f;
                break;
            case 3 :
                val = 61.74f;
                break;
            case 4 :
                val = 65.41f;
                break;
            case 5 :
                val = 69.3f;
                break;
            case 6 :
                val = 73.42f;
                break;
            case 7 :
                val = 77.78f;
                break;
            case 8 :
                val = 82.41f;
                break;
            case 9 :
                val = 87.31f;
                break;
            case 10 :
                val = 92.5f;
                break;
            case 11 :
                val = 98;
                break;
            case 12 :
                val = 103.83f;
                break;
            case 13 :
                val = 110;
                break;
            case 14 :
                val = 116.54f;
                break;
            case 15 :
                val = 123.48f;
                break;
            case 16 :
                val = 130.82f;
                break;
            case 17 :
                val = 138.6f;
                break;
            case 18 :
                val = 146.84f;
                break;
            case 19 :
                val = 155.56f;
                break;
            case 20 :
                val = 164.82f;
                break;
            case 21 :
                val = 174.62f;
                break;
            case 22 :
                val = 185;
                break;
            case 23 :
                val = 196;
                break;
            case 24 :
                val = 207.66f;
                break;
            case 25 :
                val = 220;
                break;
            case 26 :
                val = 233.08f;
                break;
            case 27 :
                val = 246.96f;
                break;
            case 28 :
                val = 261.64f;
                break;
            case 29 :
                val = 277.2f;
                break;
            case 30 :
                val = 293.68f;
                break;
            case 31 :
                val = 311.12f;
                break;
            case 32 :
                val = 329.64f;
                break;
            case 33 :
                val = 349.24f;
                break;
            case 34 :
                val = 370;
                break;
            case 35 :
                val = 392;
                break;
            case 36 :
                val = 415.32f;
                break;
            case 37 :
                val = 440;
                break;
            case 38 :
                val = 466.16f;
                break;
            case 39 :
                val = 493.92f;
                break;
            case 40 :
                val = 523.28f;
                break;
            case 41 :
                val = 554.4f;
                break;
            case 42 :
                val = 587.36f;
                break;
            case 43 :
                val = 622.24f;
                break;
            case 44 :
                val = 659.28f;
                break;
            case 45 :
                val = 698.48f;
                break;
            case 46 :
                val = 740;
                break;
            case 47 :
                val = 784;
                break;
            case 48 :
                val = 830.64f;
                break;
            case 49 :
                val = 880;
                break;
            case 50 :
                val = 932.32f;
                break;
            case 51 :
                val = 987.84f;
                break;
            case 52 :
                val = 1046.56f;
                break;
            case 53 :
                val = 1108.8f;
                break;
            case 54 :
                val = 1174.72f;
                break;
            case 55 :
                val = 1244.48f;
                break;
            case 56 :
                val = 1318.56f;
                break;
            case 57 :
                val = 1396.96f;
                break;
            case 58 :
                val = 1480;
                break;
            case 59 :
                val = 1568;
                break;
            case 60 :
                val = 1661.28f;
                break;
            case 61 :
                val = 1760;
                break;
            case 62 :
                val = 1864.64f;
                break;
            case 63 :
                val = 1975.68f;
                break;
            case 64 :
                val = 2093.12f;
                break;
            case 65 :
                val = 2217.6f;
                break;
            case 66 :
                val = 2349.44f;
                break;
            case 67 :
                val = 2488.96f;
                break;
            case 68 :
                val = 2637.12f;
                break;
            case 69 :
                val = 2793.92f;
                break;
            case 70 :
                val = 2960;
                break;
            case 71 :
                val = 3136;
                break;
            case 72 :
                val = 3322.56f;
                break;
            case 73 :
                val = 3520;
                break;
            case 74 :
                val = 3729.28f;
                break;
            case 75 :
                val = 3951.36f;
                break;
            case 76 :
                val = 4186.24f;
                break;
            case 77 :
                val = 4435.2f;
                break;
            case 78 :
                val = 4698.88f;
                break;
            case 79 :
                val = 4977.92f;
                break;
            case 80 :
                val = 5274.24f;
                break;
            case 81 :
                val = 5587.84f;
                break;
            case 82 :
                val = 5920;
                break;
            case 83 :
                val = 6272;
                break;
            case 84 :
                // Index 84 is the highest pitch, matching the last window tested in laNota.
                val = 6645.12f;
                break;
        }



        // The result is always one of the table values or the default 55.
        return val;
    }

}
