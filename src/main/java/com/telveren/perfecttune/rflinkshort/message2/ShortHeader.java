/*
 * Builds and parses a fixed-size message header of SIZE bytes. packetize writes the start marker,
 * option bits, message type, packet and byte counts, acknowledgement fields and fill, then appends
 * a CRC-8 over everything before it. unPack checks the CRC, verifies the start byte and decodes
 * the same fields in the same order through OptionBits.get and MsgType.get. A caller building a
 * header sets the types through a constructor and the counts through setByteInfo before calling
 * packetize.
 */
package com.telveren.perfecttune.rflinkshort.message2;

import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

public class ShortHeader implements iUnpacks, iPacketizable {
    private static final boolean LOGY_ENABLE = false;
    private static final String CLASS = "ShortHeader";

    /**
     * Total header length; unPack reads exactly this many bytes.
     */
    public static final int SIZE = 20;
    private static final int start = 0xbb;
    private static final int fill =  0xff;

    public ShortHeader() {}

    public ShortHeader(OptionBits ops, MsgType messageType) {
        init(ops, messageType, MsgType.DONT_CARE);
    }

    public ShortHeader(OptionBits ops, MsgType messageType, MsgType ackMsgInfo) {
        init(ops, messageType, ackMsgInfo);
    }

    public ShortHeader(ByteStream stream) throws IncompleteException, BadCrc, BadStartException {
        unPack(stream);
    }

    public OptionBits optionBits;
    public MsgType messageType;
    public int dataPacketCount;
    public int dataByteCount;
    /**
     * The DONT_CARE default writes 0xFF, 0xFF; after unPack those bytes come back as UNKNOWN,
     * since MsgType.get never returns DONT_CARE.
     */
    public MsgType ackMessageInfo = MsgType.DONT_CARE;
    public int acknowledgeState = 0xFF;

    public int crc8;

    public String toString() {
        return optionBits + " " + messageType + " packetCount: " + dataPacketCount + " byteCount: " + dataByteCount + " ackMsgInfo: " + ackMessageInfo + " crc: " + crc8;
    }

    private void init(OptionBits ops, MsgType msgInfo, MsgType ackMsgInfo) {
        this.optionBits = ops;
        this.messageType = msgInfo;
        this.ackMessageInfo = ackMsgInfo;
    }

    public void setByteInfo(int byteCount) {
        dataByteCount = byteCount;
        // Example: 33 bytes gives 33 / 16 = 2.0625, rounded up to 3 packets; 32 gives 2 and 0
        // gives 0.
        dataPacketCount = (int)Math.ceil(byteCount / 16f); // round up to whole 16-byte packets
    }


    /**
     * optionBits and messageType must be set first, because a null for either throws
     * NullPointerException here; the default constructor leaves both null.
     */
    public ByteStream packetize() {
        Logy.CallPrint(LOGY_ENABLE, CLASS, "packetize");   // add this to functions to enable dumps
        ByteStream header = new ByteStream();

        header
                .addByte(start)
                .addByte(optionBits.value)
                .addByte(messageType.group)
                .addByte(messageType.index)
                .addShort(dataPacketCount)
                .addShort(dataByteCount)
                .addByte(ackMessageInfo.group)
                .addByte(ackMessageInfo.index)
                .addByte(acknowledgeState)
                .addByte(fill)
                .repeatToIndex(SIZE-1);
        // The CRC covers every byte written so far and is appended as the final byte; unPack runs
        // the same CRC over the whole received buffer and requires 0.
        header.addByte((short)RFMath.CalcCRC8(header.getData()));
        Logy.CallPrint(LOGY_ENABLE, CLASS, "packetize - output: " + header.toString());

        return header;
    }

    private boolean __isValid = false;
    public boolean isValid() {
        return __isValid;
    }

    @Override
    public boolean unPack(ByteStream dataStream) throws IncompleteException, BadCrc, BadStartException {
        // The CRC check runs over everything getData returns, before any field is read; on failure
        // no field changes.
        if(RFMath.CalcCRC8(dataStream.getData()) != 0) {
            throw new BadCrc();
        }

        ByteStream headerByteStream;
        // A short stream makes getBytes fail, which is reported as IncompleteException before any
        // field is assigned.
        try {
            headerByteStream = new ByteStream().addRaw(dataStream.getBytes(SIZE)); // trick to make sure we have enough data-size
        } catch (ByteStream.BadReadException e) {
            throw new IncompleteException();
        }
        try {
            int startByte = headerByteStream.getUByte();
            if( startByte != start) {
                // Carries the expected and actual start bytes plus a dump of the header bytes.
                throw new BadStartException(start, startByte,"headerByteStream:", headerByteStream.toString(true));
            }

            optionBits = OptionBits.get(headerByteStream.getUByte());

            int msgTypeCode = headerByteStream.getUByte(); //always 2 of these
            int msgIndexCode = headerByteStream.getUByte();
            messageType = MsgType.get(msgTypeCode,msgIndexCode);

            dataPacketCount = headerByteStream.getShort();
            dataByteCount = headerByteStream.getShort();

            // Java evaluates arguments left to right, so the first byte read is the group and the
            // second is the index.
            ackMessageInfo = MsgType.get(headerByteStream.getUByte(),headerByteStream.getUByte());
            acknowledgeState = headerByteStream.getUByte();

            // Set only after every field is read; a failure partway leaves the earlier fields
            // overwritten but this flag unchanged.
            __isValid = true;

            return __isValid;
        } catch (ByteStream.BadReadException e) {
            throw new IncompleteException();
        }
    }
}
