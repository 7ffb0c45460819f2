/*
 * Models the 20-byte serial-port header described below. It parses that layout from a ByteStream
 * or Byte array, and getData serializes the current fields back, writing eight 0xFF reserved bytes
 * and ending with a checksum from RFMath.CalcCRC8 over the first 19 bytes. Option bits, message
 * type (a group/index pair) and ack state are held as enums whose get methods map wire values back
 * and throw RuntimeException on unknown ones. equals and toString both go through getData, so they
 * show the current fields and a freshly computed checksum rather than the parsed one.
 */
package com.telveren.perfecttune.experimental;

import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.util.Arrays;

/**
 * This byte stream models the Serial Port header.
 */
public class Header2 {
    // ---- Format, in order ----
    //    Start (1 Byte)
    //    Option Bits (1 Byte)
    //    Message Type Group (1 Byte)
    //    Message Type Index (1 Byte)
    //    Data Packet Count (2 Bytes)
    //    Data Byte Count (2 Bytes)
    //    ACK/NAK Message Type Group (1 Byte)
    //    ACK/NAK Message Type Index (1 Byte)
    //    ACK/NAK Code (1 Byte)
    //    Reserved (8 Bytes)
    //    CRC (1 Byte)

// ********************* Construction *********************
    public Header2() {
    }
    /**
     * Wraps the raw bytes in a new ByteStream and parses them with the same rules as the stream
     * constructor.
     */
    public Header2(Byte[] header) {
        ByteStream stream = new ByteStream();
        stream.addRaw(header);
        fromStream(stream);
    }
    public Header2(ByteStream stream) {
        fromStream(stream);
    }
    private void fromStream(ByteStream stream) {
        // Fewer than 20 bytes cannot hold the layout (1+1+1+1+2+2+1+1+1+8+1 = 20), so this throws
        // at once instead of parsing part of a header.
        if(stream.size() < 20)
            throw new RuntimeException("Header can not parse Stream of size less than 20!");
        // A BadReadException is only logged, so fields read before it keep their parsed values and
        // the rest keep their defaults.
        try {
            start = stream.getByte();
            // The enum lookups throw RuntimeException on unknown values; that is not caught here
            // and reaches the caller.
            optionBits = OptionBit.get(stream.getByte());
            // Java evaluates the two arguments left to right, so the first byte read is the group
            // and the second is the index.
            messageType = MessageType.get(stream.getByte(),stream.getByte());
            dataPacketCount = stream.getShort();
            dataByteCount = stream.getShort();
            ackMessageType = MessageType.get(stream.getByte(),stream.getByte());
            ackState = AckState.get(stream.getByte());
            // The reserved bytes are skipped; their contents are neither checked nor kept.
            for(int i=0;i<8;i++)
                stream.getByte();
            // The checksum is stored as read and is not compared with one computed from the other
            // bytes.
            crc8 = stream.getByte();
        } catch(ByteStream.BadReadException bre) {
            Logy.ErrorPrint(true, "Header2", "fromStream", bre.getMessage());
        }
    }
    public static boolean isHeader(Byte[] header) {
        // Only the start marker is tested; an empty array throws, and length and checksum are not
        // examined.
        return header[0] == (byte)0xBB;
    }

// ********************* Public Interface *********************
    public Byte[] getData() {
        // Rebuilt on every call from the current fields, so changes made through setters appear
        // here.
        ByteStream stream = new ByteStream();
        stream.addByte(start);
        stream.addByte(optionBits.val);
        stream.addByte((short)messageType.group);
        stream.addByte((short)messageType.index);
        stream.addShort(dataPacketCount);
        stream.addShort(dataByteCount);
        stream.addByte((short)ackMessageType.group);
        stream.addByte((short)ackMessageType.index);
        stream.addByte((short)ackState.val);
        // Add Reserved...
        for(int i=0;i<8;i++)
            stream.addByte((short)0xFF);
        // Do CRC
        stream.addByte((short)RFMath.CalcCRC8(stream.getData()));
        return stream.getData();
    }
    /**
     * Commands and responses expect an acknowledgement, requests expect a response, and an ACK
     * header expects neither.
     */
    public boolean isAckExpected() {
        return optionBits == OptionBit.COMMAND || optionBits == OptionBit.RESPONSE;
    }
    public boolean isResponseExpected() {
        return optionBits == OptionBit.REQUEST;
    }
    public OptionBit getOptionBits() {
        return optionBits;
    }
    public void setOptionBits(OptionBit optionBits) {
        this.optionBits = optionBits;
    }
    public MessageType getMessageType() {
        return messageType;
    }
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
    public Integer getDataPacketCount() {
        return dataPacketCount;
    }
    public void setDataPacketCount(Integer dataPacketCount) {
        this.dataPacketCount = dataPacketCount;
    }
    public Integer getDataByteCount() {
        return dataByteCount;
    }
    public void setDataByteCount(Integer dataByteCount) {
        this.dataByteCount = dataByteCount;
    }
    public MessageType getAckMessageType() {
        return ackMessageType;
    }
    public void setAckMessageType(MessageType ackMessageType) {
        this.ackMessageType = ackMessageType;
    }
    public AckState getAckState() {
        return ackState;
    }
    public void setAckState(AckState ackState) {
        this.ackState = ackState;
    }
    /**
     * Returns the byte read by the parser, or 0 for a header built in code; it is not the checksum
     * getData computes.
     */
    public Byte getCRC() {
        return crc8;
    }

// ********************* Overrides *********************
    @Override
    public boolean equals(final Object o) {
        boolean value = false;
        if(o instanceof Header2) {
            // Compares serialized bytes, so two headers with equal fields are equal even when
            // their stored checksums differ.
            value = Arrays.equals(getData(), ((Header2) o).getData());
        }
        return value;
    }
    @Override
    public String toString() {
        // Example: a default header prints as BB 03 followed by nine 00 bytes, eight FF bytes and
        // its checksum, with a space after every byte.
        Byte[] data = getData();
        String return_value = "";
        for(Byte b : data) {
            return_value += String.format("%02X ",b);
        }
        return return_value;
    }

// ********************* Member Fields *********************
    private Byte start = (byte)0xBB;
    private OptionBit optionBits = OptionBit.ACK;
    private MessageType messageType = MessageType.ACKNOWLEDGEMENT;
    private Integer dataPacketCount;
    /**
     * The chained assignment sets both counts to 0; it runs after dataPacketCount's bare
     * declaration, so neither count starts as null.
     */
    private Integer dataByteCount = dataPacketCount = 0;
    private MessageType ackMessageType = MessageType.ACKNOWLEDGEMENT;
    private AckState ackState = AckState.POSITIVE;
    private Byte reserved = (byte)0xFF; // 8 bytes
    private Byte crc8 = (byte)0;

// ********************* Inner Class Definition(s) *********************
    public enum OptionBit
    {
        /**
         * Wire values are type | noAck: COMMAND 0, REQUEST 1, RESPONSE 2, and ACK 0b11 | 0b001 =
         * 3.
         */
        COMMAND         (0b0,0b000),
        REQUEST         (0b1,0b000),
        RESPONSE        (0b10,0b000),
        ACK             (0b11,0b001)
        ;

        public final Byte type;
        public final Byte noAck;
        public final Byte val;       // Byte result
        OptionBit(int Type, int NoAck) {
            type = (byte)Type;
            noAck = (byte)NoAck;
            val = (byte)(type | noAck);
        }
        public byte val() {
            return this.val;
        }
        /**
         * Both 0b011 and 0b111 parse to ACK, so a header read with 7 is written back with 3; any
         * other value throws.
         */
        public static OptionBit get(int value) {
            OptionBit opt;
            switch(value) {
                case 0b000 : opt = COMMAND;       break;
                case 0b001 : opt = REQUEST;       break;
                case 0b010 : opt = RESPONSE;        break;
                case 0b011 :
                case 0b111 : opt = ACK;           break;
                default    :
                    throw new RuntimeException("There is no OptionBit of value "+(int)value);
            }
            return opt;
        }
    }
    public enum MessageType
    {
         /**
          * Each constant is a (group, index) pair written as two header bytes; a new constant also
          * needs a matching case in get, or parsing it throws.
          */
         ACKNOWLEDGEMENT                    (0b0,0b0000)
        ,DEVICE_DETECT                      (0b0,0b0001)
        ,MTU_NEGOTIATE                      (0b0,0b0010)
        ,DEVICE_IDENTIFY                    (0b0,0b0011)
        ,TIME_SLOT_GRANT                    (0b0,0b0100)
        ,TIME_SLOT_REVOKE                   (0b0,0b0101)
        ,QUERY_ERROR                        (0b0,0b0110)
        ,MESSAGE_LIST                       (0b0,0b0111)

        ,LOOPBACK                           (0b1,0b0000)
        ,PRINT                              (0b1,0b0001)

        ,RESET                              (0b10,0b0000)
        ,POWER                              (0b10,0b0001)
        ,DFU_BOOT                           (0b10,0b0010)

        ,MEMORY_LIST                        (0b11,0b0000)
        ,MEMORY_ACCESS                      (0b11,0b0001)
        ,MEMORY_ERASE                       (0b11,0b0010)
        ,PIN_CODE_LOCK                      (0b11,0b0011)
        ,PIN_CODE_CHANGE                    (0b11,0b0100)

        ,PARAMETER_LIST                     (0b100,0b0000)
        ,PARAMETER_CONFIG                   (0b100,0b0001)
        ,PARAMETER_UNSOLICITED_NOTIFY       (0b100,0b0010)
        ,CHANNEL_CONFIGURATION              (0b100,0b1000)
        ,DSP_CALIBRATION                    (0b100,0b1001)
        ,PLC_REMOTE_CONFIGURATION           (0b100,0b1010)
        ;

        public final byte group;
        public final byte index;
        MessageType(int Group, int Index) {
            group = (byte)Group;
            index = (byte)Index;
        }
        public static MessageType get(int Group, int Index) {
            // Packs the group into the high byte and the index into the low byte. For example,
            // group 4 and index 9 give 0x409, which selects DSP_CALIBRATION. Keys stay unique only
            // while Index is between 0 and 255.
            int combo = (Group<<8)|Index;
            MessageType msg_type;
            switch(combo) {
                case ((0b0<<8)|0b0):    msg_type = ACKNOWLEDGEMENT; break;
                case ((0b0<<8)|0b1):    msg_type = DEVICE_DETECT; break;
                case ((0b0<<8)|0b10):   msg_type = MTU_NEGOTIATE; break;
                case ((0b0<<8)|0b11):   msg_type = DEVICE_IDENTIFY; break;
                case ((0b0<<8)|0b100):  msg_type = TIME_SLOT_GRANT; break;
                case ((0b0<<8)|0b101):  msg_type = TIME_SLOT_REVOKE; break;
                case ((0b0<<8)|0b110):  msg_type = QUERY_ERROR; break;
                case ((0b0<<8)|0b111):  msg_type = MESSAGE_LIST; break;
                case ((0b1<<8)|0b0):    msg_type = LOOPBACK; break;
                case ((0b1<<8)|0b1):    msg_type = PRINT; break;
                case ((0b10<<8)|0b0):   msg_type = RESET; break;
                case ((0b10<<8)|0b1):   msg_type = POWER; break;
                case ((0b10<<8)|0b10):  msg_type = DFU_BOOT; break;
                case ((0b11<<8)|0b0):   msg_type = MEMORY_LIST; break;
                case ((0b11<<8)|0b1):   msg_type = MEMORY_ACCESS; break;
                case ((0b11<<8)|0b10):  msg_type = MEMORY_ERASE; break;
                case ((0b11<<8)|0b11):  msg_type = PIN_CODE_LOCK; break;
                case ((0b11<<8)|0b100): msg_type = PIN_CODE_CHANGE; break;
                case ((0b100<<8)|0b0):  msg_type = PARAMETER_LIST; break;
                case ((0b100<<8)|0b1):  msg_type = PARAMETER_CONFIG; break;
                case ((0b100<<8)|0b10): msg_type = PARAMETER_UNSOLICITED_NOTIFY; break;
                case ((0b100<<8)|0b1000):  msg_type = CHANNEL_CONFIGURATION; break;
                case ((0b100<<8)|0b1001):  msg_type = DSP_CALIBRATION; break;
                case ((0b100<<8)|0b1010): msg_type = PLC_REMOTE_CONFIGURATION; break;
                default : throw new RuntimeException("No Group/Index combo exists for "+ Group+ "/"+ Index);
            }
           return msg_type;
        }
    }
    public enum AckState
    {
        /**
         * Values 0 to 3 are written as the ack code byte; get maps them back and throws on
         * anything else.
         */
        POSITIVE(0),
        NEGATIVE(1),
        NOT_SUPPORTED(2),
        MSG_ERROR(3)
        ;
        AckState(int v) {
            this.val = (byte)v;
        }
        public final byte val;
        public static AckState get(int value) {
            AckState state;
            switch(value) {
                case 0 : state = POSITIVE;     break;
                case 1 : state = NEGATIVE;     break;
                case 2 : state = NOT_SUPPORTED;break;
                case 3 : state = MSG_ERROR;    break;
                default:
                    throw new RuntimeException("No valid state exists for value of "+(int)value);
            }
            return state;
        }
    }
}
