package com.telveren.perfecttune.utilities.math;

import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;

/**
 * Math helpers shared by the protocol, the model and the views.
 */
public class RFMath {

    /**
     * CRC-8, polynomial 0x07, init 0, no reflection, no final XOR: the CRC over data followed by
     * its own CRC is 0, which ShortHeader.unPack relies on.
     */
    public static int CalcCRC8(Byte[] data) {
        int crc = 0;
        for (Byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }

    public static int Clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** NaN stays NaN (Crossover checks isNaN after clamping). */
    public static float Clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double Clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Sound travels 13.5039 inches per millisecond. */
    public static float InchesToMilliseconds(Float inches) {
        return inches / 13.5039f;
    }

    public static float RoundNearestHalf(float value) {
        return Math.round(value * 2) / 2f;
    }

    public static float RoundNearestFifth(float value) {
        return Math.round(value * 5) / 5f;
    }

    public static double CartesianDistance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** The next lower frequency of the 1/3-octave grid, or the grid's lowest. */
    public static int NextLowestFrequency(Float frequency) {
        float next = ChannelEq.DEFAULT_FREQ[0];
        for (float f : ChannelEq.DEFAULT_FREQ) {
            if (f < frequency) {
                next = f;
            }
        }
        return (int) next;
    }

    /** The next higher frequency of the 1/3-octave grid, or the grid's highest. */
    public static int NextHighestFrequency(Float frequency) {
        for (float f : ChannelEq.DEFAULT_FREQ) {
            if (f > frequency) {
                return (int) f;
            }
        }
        return (int) ChannelEq.DEFAULT_FREQ[ChannelEq.DEFAULT_FREQ.length - 1];
    }
}
