/*
 * Holds one process-wide speaker configuration as an int made of 4-bit fields, one per channel
 * group at the OFFSET_ bit positions. It also converts between the Speaker enum and its numeric
 * codes. SetSpeaker rewrites a single field using GetSpeaker, and GetPackedValue returns the whole
 * word.
 */
package com.telveren.perfecttune.utilities;

/**
 * Packs the speaker configuration of each channel group into 4 bits of one int.
 */
public class OCPack {

    public static final int OFFSET_CENTER = 8;

    public static final int OFFSET_FRONT = 0;

    public static final int OFFSET_REAR = 4;

    public static final int OFFSET_SUB = 12;

    public static final int NOT_CONNECTED = 0;
    public static final int FULL_RANGE = 1;
    public static final int TWO_WAY = 2;
    public static final int THREE_WAY = 3;
    public static final int WOOFER = 4;

    public static final int Ffr = 1;

    public static final int F2w = 2;

    public static final int F3w = 3;

    /**
     * Presets are codes shifted into their fields; for example, FfrRfr is 1 | (1 << 4) = 0x11.
     */
    public static final int FfrRfr = (Ffr << OFFSET_FRONT) | (Ffr << OFFSET_REAR);

    public static final int F2wRfr = (F2w << OFFSET_FRONT) | (Ffr << OFFSET_REAR);

    public static final int F2wCfr = (F2w << OFFSET_FRONT) | (Ffr << OFFSET_CENTER);

    public static final int FfrCfr = (Ffr << OFFSET_FRONT) | (Ffr << OFFSET_CENTER);

    public static final int FfrRfrCfr = (Ffr << OFFSET_FRONT) | (Ffr << OFFSET_REAR) | (Ffr << OFFSET_CENTER);

    private static final int MASK = 0xF;

    /**
     * Keeps bits 0-11 and drops the sub field at bit 12; for example, 0x1234 becomes 0x234.
     */
    private static final int NO_SUB_MASK = 0xFFF;

    public enum Speaker {
        NOT_CONNECTED,
        FULL_RANGE,
        TWO_WAY,
        THREE_WAY,
        WOOFER
    }

    /**
     * Starts with FULL_RANGE in the front field and 0 in every other field; it is static, so all
     * callers share it.
     */
    private static int configEncode = FULL_RANGE;

    public static int Speaker(Speaker S) {
        switch (S) {

            case NOT_CONNECTED:
                return NOT_CONNECTED;

            case FULL_RANGE:
                return FULL_RANGE;

            case TWO_WAY:
                return TWO_WAY;

            case THREE_WAY:
                return THREE_WAY;

            case WOOFER:
                return WOOFER;
        }

        return -1;
    }

    /**
     * Any index outside 0-4 throws IllegalArgumentException.
     */
    public static Speaker Speaker(int index) {
        switch (index) {
            case 0:
                return Speaker.NOT_CONNECTED;
            case 1:
                return Speaker.FULL_RANGE;
            case 2:
                return Speaker.TWO_WAY;
            case 3:
                return Speaker.THREE_WAY;
            case 4:
                return Speaker.WOOFER;
            default:
                throw new java.lang.IllegalArgumentException("Invalid index. Must be between 0 and 4");
        }
    }

    public static int GetSpeaker(int alsoReadSub) {
        // With 0x21 and OFFSET_REAR, (0x21 >> 4) & 0xF gives 2.
        return (configEncode >> alsoReadSub) & MASK;
    }

    public static void SetSpeaker(Speaker S, int olsoWriteSub) {
        int bitMask = (GetSpeaker(olsoWriteSub)) << olsoWriteSub;
        // XOR with the field's current bits zeroes just that field before the OR; rear 2 to 1 in
        // 0x21 gives 0x21 ^ 0x20 = 0x01, then 0x01 | 0x10 = 0x11.
        configEncode ^= bitMask;
        configEncode |= (Speaker(S) << olsoWriteSub);

    }

    public static void SetSpeaker(int S, int olsoWriteSub) {

        // Validates the index
        Speaker(S);
        configEncode ^= ((GetSpeaker(olsoWriteSub)) << olsoWriteSub);
        configEncode |= (S << olsoWriteSub);
    }


    /**
     *
     * return the encoding used
     */
    public static int GetPackedValue(boolean includeSub) {


        return includeSub ? configEncode : configEncode & NO_SUB_MASK;
    }

}
