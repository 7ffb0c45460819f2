/*
 * Pins the results of RFMath's pure helpers with worked values: the CRC8 of a frame header,
 * clamping of ints, floats, doubles and NaN, rounding, distance, inch-to-millisecond conversion
 * and stepping between frequencies.
 */
package com.telveren.perfecttune.utilities.math;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RFMathTest {

    @Test
    public void crcOfFrameFollowedByItsCrcIsZero() {
        // The DSR1 example header: REQUEST DSP_PARAMETER_CONFIG, 1 packet, 4 bytes.
        Byte[] header = {(byte) 0xBB, 0x05, 0x04, 0x01, 0x01, 0x00, 0x04, 0x00, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        // 0x69 is the CRC8 of the 19 header bytes; appending it as byte 20 must make the CRC over
        // all 20 bytes come out 0, the check a receiver can run on a whole frame.
        assertEquals(0x69, RFMath.CalcCRC8(header));
        Byte[] withCrc = new Byte[20];
        System.arraycopy(header, 0, withCrc, 0, 19);
        withCrc[19] = (byte) 0x69;
        assertEquals(0, RFMath.CalcCRC8(withCrc));
    }

    @Test
    public void clampsKeepRangeAndNaN() {
        assertEquals(10, RFMath.Clamp(12, 0, 10));
        assertEquals(-60f, RFMath.Clamp(-70f, -60f, 0f), 0f);
        assertEquals(0.5, RFMath.Clamp(0.5, 0.0, 1.0), 0.0);
        // The test expects NaN to come back unchanged rather than pinned to either bound, so
        // callers cannot rely on Clamp to get rid of NaN.
        assertTrue(Float.isNaN(RFMath.Clamp(Float.NaN, 20f, 10000f)));
    }

    @Test
    public void roundingAndFrequencySteps() {
        // -2.3 goes to -2.5 and -5.13 to -5.2, so the rounding is to the nearest half and fifth,
        // not toward zero.
        assertEquals(-2.5f, RFMath.RoundNearestHalf(-2.3f), 0f);
        assertEquals(-5.2f, RFMath.RoundNearestFifth(-5.13f), 1e-6f);
        assertEquals(5.0, RFMath.CartesianDistance(0, 0, 3, 4), 1e-9);
        assertEquals(1.0f, RFMath.InchesToMilliseconds(13.5039f), 1e-6f);
        // Each step moves to the next value of a fixed frequency table (80, 100 and 125 are
        // neighbours); at the ends, 20 and 20000, a further step returns the same value.
        assertEquals(80, RFMath.NextLowestFrequency(100f));
        assertEquals(100, RFMath.NextHighestFrequency(90f));
        assertEquals(125, RFMath.NextHighestFrequency(100f));
        assertEquals(20, RFMath.NextLowestFrequency(20f));
        assertEquals(20000, RFMath.NextHighestFrequency(20000f));
    }
}
