package com.telveren.perfecttune.utilities;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * RFByteStream<br>
 * A ByteStream that also reads and writes length-prefixed strings.
 */
public class RFByteStream extends ByteStream {

    public final static boolean LOGY_ENABLE = true;
    public final static String CLASSNAME = "RFByteStream";

    /**
     *
     * The string formats that can be written ahead of a string's bytes.
     *
     */
    public enum RFStringFormat {

        UTF_16((byte) 0),
        US_ASCII((byte) 1);

        /**
         * Caps the string's bytes. With the length and format bytes added, an entry takes at most
         * 252 bytes, so the length fits in one unsigned byte.
         */
        public static final int MAX_CHARACTERS = 250;

        public final byte value;

        private RFStringFormat(int val) {
            this.value = (byte) val;
        }
    }

    public RFByteStream() {
        super();
    }

    /**
     * @param destructive whether reading a byte removes it from the stream
     */
    public RFByteStream(boolean destructive) {
        super(destructive);
    }

    /**
     * These overrides narrow the return type so chained calls keep the RFByteStream type.
     */
    public RFByteStream append(ByteStream otherStream, boolean fromReadPos) {
        super.append(otherStream, fromReadPos);
        return this;
    }

    public RFByteStream clone(ByteStream otherStream) {
        super.clone(otherStream);
        return this;
    }

    // Writes a length byte, a format byte and then the string's bytes
    public RFByteStream addString(String s) {

        // Pure ASCII strings are encoded as US-ASCII, others as UTF-16. The cap below counts
        // bytes, not characters.
        boolean ascii = StandardCharsets.US_ASCII.newEncoder().canEncode(s);
        byte[] bytes = s.getBytes(ascii ? StandardCharsets.US_ASCII : StandardCharsets.UTF_16);
        byte[] rawShorts;

        // Check the string before we go
        if (bytes.length > RFStringFormat.MAX_CHARACTERS) {
            // A 300-byte string keeps only its first 250 bytes.
            rawShorts = Arrays.copyOf(bytes, RFStringFormat.MAX_CHARACTERS);
        } else {
            rawShorts = bytes;
        }

        // Truncate the size so that we take up max 252 bytes
        // also account for formatting character
        int encodeLengthInfo = Math.min(rawShorts.length + 2, RFStringFormat.MAX_CHARACTERS + 2);

        // Save the length of the string with the format
        this.addByte(encodeLengthInfo);

        // Tag the format that matches the encoding used above
        this.addByte(ascii ? RFStringFormat.US_ASCII.value : RFStringFormat.UTF_16.value);

        // addRaw() sets newestValueSize to the string's byte count alone, so a following repeat
        // copies those bytes without the two header bytes.
        super.addRaw(rawShorts);

        return this;
    }

    /**
     * Reads a string written as a length byte, a format byte and the string's bytes.
     *
     * @return the string, or an empty string if it couldn't be read
     */
    public String getString() {

        // UTF-16 unless the format byte says otherwise
        String encoding = "UTF-16";

        // Get the length.
        int length = 0;
        // A missing header byte is swallowed. With no length byte the length stays 0, and an empty
        // string results.
        try {
            // Masking gives 0..255 before subtracting 2, so a stored 7 means 5 string bytes.
            length = (int) (getByte() & 0xFF)-2; // -2 accounts for the length and format bytes

            // The byte is signed, so 1..127 select US-ASCII, while 0 and 128..255 keep UTF-16.
            if (getByte() > 0)
                encoding = "US-ASCII";

        } catch (BadReadException ignored) {
        }

        ByteStream strBytes = new ByteStream();
        String s = "";
        try {

            // This reads from this stream, advancing past the string. Too few bytes throws before
            // any are read, leaving the head just after the header.
            strBytes.addRaw(getPrimBytes(length));
            s = new String(strBytes.getPrimBytes(strBytes.size()), encoding);

            return s;

        } catch (BadReadException | UnsupportedEncodingException ignored) {
        }

        return s;
    }

    public RFByteStream prune() {

        // super.prune() returns this, so the cast holds for an RFByteStream.
        return (RFByteStream) super.prune();
    }

    /**
     * Just Adds the given byte array without tampering. Useful if you pass it bytes that are pre byteswapped or whatever you want.
     *
     * @param rawBytes
     * @return
     */
    public RFByteStream addRaw(byte[] rawBytes) {

        return (RFByteStream) super.addRaw(rawBytes);
    }

    /**
     * Just Adds the given byte array without tampering. Useful if you pass it bytes that are pre byteswapped or whatever you want.
     *
     * @param rawBytes
     * @return
     */
    public RFByteStream addRaw(Byte[] rawBytes) {

        return (RFByteStream) super.addRaw(rawBytes);
    }

    /**
     * Adds each given value as a single byte.
     *
     * @param rawShorts
     * @return
     */
    public RFByteStream addRaw(Short[] rawShorts) {

        return (RFByteStream) super.addRaw(rawShorts);
    }

    /**
     * Adds each given value as a single byte.
     *
     * @param rawInts
     * @return
     */
    public RFByteStream addRaw(Integer[] rawInts) {

        return (RFByteStream) super.addRaw(rawInts);
    }

    /**
     * Adds to the stream a Byte value
     */
    public RFByteStream addByte(Byte byteValue) {

        return (RFByteStream) super.addByte(byteValue);
    }

    /**
     * Adds to the stream a Byte value
     */
    public RFByteStream addByte(short byteValue) {

        return (RFByteStream) super.addByte(byteValue);
    }

    /**
     * Adds to the stream a Byte value
     */
    public RFByteStream addByte(int byteValue) {

        return (RFByteStream) super.addByte(byteValue);
    }

    /**
     * Adds to the stream a value as a two byte unsigned value. If
     * given a negative or too large value, it will assert.
     */
    public RFByteStream addShort(Integer val) {

        return (RFByteStream) super.addShort(val);
    }


    /**
     * Adds to the stream a value as a four byte value.
     */
    public RFByteStream addInt(Integer val) {

        return (RFByteStream) super.addInt(val);
    }

    /**
     * Adds to the stream a value as a four byte unsigned value. If
     * given a value greater than uint32 max, it will assert.
     */
    public RFByteStream addUInt32(Long val) {

        return (RFByteStream) super.addUInt32(val);
    }

    /**
     * Adds a value as float for our ***LITTLE ENDIAN*** setup.
     *
     * @param val
     */
    public RFByteStream addFloat(Float val) {

        return (RFByteStream) super.addFloat(val);
    }

    /**
     * Repeats the last value so that it appears the given number of times.
     */
    public RFByteStream repeatAdd(int times) {

        return (RFByteStream) super.repeatAdd(times);
    }

    /**
     * REPEATs the bytes of the newest value until the stream's size reaches
     * the desired index. The last copy may be cut short to stop exactly at the index.
     *
     * @param index  to REPEAT to.
     * @return
     */
    public RFByteStream repeatToIndex(int index) {

        return (RFByteStream) super.repeatToIndex(index);
    }
}
