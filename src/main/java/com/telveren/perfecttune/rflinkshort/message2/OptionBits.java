package com.telveren.perfecttune.rflinkshort.message2;

public enum OptionBits {
    UNKNOWN(0xff, 0xff),
    COMMAND(0x00, 0x00),
    REQUEST(0x01, 0x01),
    RESPONSE(0x02, 0x00),
    ACK(0x03, 0x01),
    // just fill in the rest if needed. these seem to be enough for what is currently needed to track
    ;

    public final int value;

    /**
     * Type goes in bits 0-1 and the ack flag in bit 2. For example, REQUEST (1,1) gives 0x5,
     * RESPONSE (2,0) gives 0x2, and ACK gives 0x7.
     */
    OptionBits(int type, int ack) {
        value = (ack << 2) | type;
    }

    /**
     * Bit 2 set means no ack, so COMMAND and RESPONSE return true while REQUEST and ACK return
     * false.
     */
    public boolean needAck() {
        // remember that a 1 means ACK *NOT* required
        int mask = 0x4;
        return ((value & mask) == 0x0);
    }

    public static OptionBits get(int value) {
        // Only the low two bits are read, so the ack bit is dropped and the default branch is
        // unreachable. An incoming 0x1 still yields REQUEST, whose value is 0x5.
        int type = value & 0x3;

        switch (type) {
            case 0x00:

                return COMMAND;

            case 0x01:

                return REQUEST;

            case 0x02:

                return RESPONSE;

            case 0x03:

                return ACK;

            default:

                return UNKNOWN;
        }
    }
}
