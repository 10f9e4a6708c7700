/*
 * Checks DammiLaNota's key frequencies and note names and Stereo's panning on plain values, with
 * no Android parts.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class NotesTest {
    @Test
    public void keysGiveSemitonesFromA0AndEachNamesItsOwnNote() {
        DammiLaNota notes = new DammiLaNota();
        assertEquals(55, notes.tasti(1), 0);
        assertEquals(440, notes.tasti(37), 0);
        assertEquals(6645.12f, notes.tasti(84), 0);
        // Keys outside 1 to 84 give the lowest note's 55 Hz.
        assertEquals(55, notes.tasti(0), 0);
        assertEquals(55, notes.tasti(85), 0);
        Set<String> names = new HashSet<>();
        for (int key = 1; key <= 84; key++) {
            // Within 0.2 percent of equal temperament, each key a twelfth root of 2 above the one
            // below, with key 37 at 440 Hz.
            assertEquals(Math.pow(2, (key - 37) / 12.0), notes.tasti(key) / 440, 0.002);
            names.add(notes.laNota(notes.tasti(key)));
        }
        assertEquals(84, names.size());
        assertEquals("A0", notes.laNota(55));
        assertEquals("G#7", notes.laNota(6645.12f));
    }

    @Test
    public void aFrequencyOutsideEveryBandKeepsThePreviousNote() {
        DammiLaNota notes = new DammiLaNota();
        // A fresh instance has no previous note, so a frequency below every band gives null.
        assertNull(notes.laNota(20));
        assertEquals("A3", notes.laNota(445));
        // 445 falls in A3's band; 20000 is above every band, so A3 stays.
        assertEquals("A3", notes.laNota(20000));
    }

    @Test
    public void stereoPansFromLeftToRight() {
        Stereo stereo = new Stereo();
        assertArrayEquals(new float[]{1.2f, 0.2f}, stereo.panpot(0, 100), 1e-5f);
        assertArrayEquals(new float[]{0.2f, 1.2f}, stereo.panpot(450, 100), 1e-5f);
        assertArrayEquals(new float[]{0.35f, 0.35f}, stereo.panpotKey(30, 50), 1e-5f);
    }
}
