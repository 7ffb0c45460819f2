package com.telveren.perfecttune.utilities;

import com.telveren.perfecttune.utilities.math.RFByte;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * ByteStream<br>
 * A wrapper for an ArrayList of Bytes with a built in read position tracker
 * and simple ways to add or get single bytes or series of bytes packed to
 * hold values (including unsigned ones not covered by Java) in little endian form.
 */
public class ByteStream {

    /**
     * @brief byteOrder
     * <p>
     * This defines the byteOrder of multibyte values.
     */
    static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    private static final boolean LOGY_ENABLE = false;
    private static final String CLASSNAME = "ByteStream";
    /**
     * Backing list of the stream. clone() assigns this reference rather than copying it, so
     * streams joined by clone() see each other's adds and removals.
     */
    ArrayList<Byte> data;
    /**
     * When true, getByte() removes the byte at readHead instead of advancing readHead, so the head
     * stays put and the stream shrinks as it is read.
     */
    boolean readIsDestructive = false;
    private int readHead = 0;
    /**
     * Byte count of the most recent add call. repeatAdd() and repeatToIndex() use it to find where
     * the last value starts. An addRaw() call counts all its bytes as one value.
     */
    private int newestValueSize = 0;
    /**
     * Holds -1 until saveReadHead() is first called.
     */
    private int __savedReadHead = -1;

    public ByteStream() {
        this.data = new ArrayList<>();
    }

    /**
     * @param destructive whether reading a byte removes it from the stream
     */
    public ByteStream(boolean destructive) {
        this.data = new ArrayList<>();
        this.readIsDestructive = destructive;
    }

    /**
     * With fromReadPos, only the other stream's unread bytes are copied, and they are read out of
     * it, so its head advances (or, if destructive, the bytes are removed). Otherwise every byte
     * is copied, its head is left alone, and newestValueSize is not updated here.
     */
    public ByteStream append(ByteStream otherStream, boolean fromReadPos) {
        if (fromReadPos) {
            this.addRaw(otherStream.getBasicBytesSafe(otherStream.remainderSize()));
        } else {
            this.data.addAll(otherStream.data);
        }

        return this;
    }

    /**
     * Shares the other stream's list and copies its read state. newestValueSize is not copied.
     */
    public ByteStream clone(ByteStream otherStream) {
        this.data = otherStream.data;
        this.readHead = otherStream.readHead;
        this.readIsDestructive = otherStream.readIsDestructive;

        return this;
    }

    /**
     * Throws an unchecked exception, so it always runs and callers need no throws clause.
     */
    private void Assert(boolean c, String onFailMsg) {
        if (!c) {
            throw new RuntimeException(onFailMsg);
        }
    }

    /**
     * Returns the READ position to the 0th position. Does not affect the data itself.
     */
    public void resetReadPosition() {
        this.setReadPosition(0);
    }

    /**
     * Shift the read Position by some given amount as long as
     * (Pos + Shift) is within range.
     *
     * @param shift
     */
    public boolean shiftReadPosition(int shift) {
        // The bound is strict, so the head can land on the last byte but not one past it. With
        // size 10 and head 6, a shift of 3 succeeds and a shift of 4 fails.
        if (this.readHead + shift < this.data.size()) {
            this.readHead += shift;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set the position of the next read Index. Does not affect the data existing.
     * Be careful when using this, as it can easily cause offset desyncs when reading.
     *
     * @param pos This is where to place the readHead.
     */
    public void setReadPosition(int pos) {
        // No bounds check. A head at or past the end makes the next getByte() throw
        // BadReadException.
        this.readHead = pos;
    }

    /**
     * Check if at least X bytes remain from the read position. Good to use before
     * unpacking because the Get functions may fail partway through a read.
     */
    public boolean inRange(int offset) {
        // The bound is inclusive. With size 10 and head 6, inRange(4) is true and inRange(5) is
        // false.
        return this.readHead + offset <= this.data.size();
    }

    /**
     * Get the index of the next byte to be read.
     */
    public int getReadPos() {
        return this.readHead;
    }

    /**
     * Get the size of the stream, not the remaining length.
     */
    public int size() {
        return this.data.size();
    }

    /**
     * @return the number of bytes remaining from the read position.
     */
    public int remainderSize() {
        // This is negative if setReadPosition() put the head past the end.
        return this.size() - this.readHead;
    }

    /**
     * Get the data back as boxed bytes.
     */
    public Byte[] getData() {
        return data.toArray(new Byte[data.size()]);
    }

    /**
     * Get the data back as primitive bytes.
     */
    public byte[] getDataUnboxed() {
        return RFByte.UnBoxArray(getData());
    }

    /**
     * Get the byteOrder used for multibyte values.
     */
    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    /**
     * Remove all data before the read position.
     *
     * @return this stream
     */
    public ByteStream prune() {

        // Remove [0, readHead); the end index of subList() is exclusive
        this.data.subList(0, this.readHead).clear();
        this.resetReadPosition(); // After prune, the old readHead is invalid, but position 0 now
        // points to the next available element.

        return this;
    }

    /**
     * Removes all data and resets the read position.
     */
    public void clear() {
        // The destructive-read mode is kept.
        this.newestValueSize = 0;
        this.data.clear();
        this.resetReadPosition();
    }

    /**
     * Just Adds the given list of bytes.
     *
     * @param rawBytes
     * @return
     */
    public ByteStream addRaw(List<Byte> rawBytes) {

        // Each addByte() call resets newestValueSize to 1, so it is set to the full count after
        // the loop.
        for (Byte b : rawBytes) {
            this.addByte(b);
        }

        // An empty list sets this to 0, which makes repeatAdd() and repeatToIndex() add nothing.
        this.newestValueSize = rawBytes.size();

        return this;
    }

    /**
     * Just Adds the given byte array without tampering.
     *
     * @param rawBytes
     * @return
     */
    public ByteStream addRaw(byte[] rawBytes) {

        for (byte b : rawBytes) {
            // The cast selects addByte(short). A byte is always in -128..127, so the range check
            // passes.
            this.addByte((short) b);
        }

        this.newestValueSize = rawBytes.length;

        return this;
    }

    /**
     * Just Adds the given byte array without tampering.
     *
     * @param rawBytes
     * @return
     */
    public ByteStream addRaw(Byte[] rawBytes) {

        for (Byte b : rawBytes) {
            this.addByte((short) b);
        }

        this.newestValueSize = rawBytes.length;

        return this;
    }

    /**
     * Adds each given value as a single byte.
     *
     * @param rawShorts
     * @return
     */
    public ByteStream addRaw(Short[] rawShorts) {

        for (Short s : rawShorts) {
            // Each Short is unboxed into addByte(short). Values from 128 to 255 are stored as
            // their low 8 bits, e.g. 200 is stored as -56. Values outside -128..255 throw.
            this.addByte(s);
        }

        this.newestValueSize = rawShorts.length;

        return this;
    }

    /**
     * Adds each given value as a single byte.
     *
     * @param rawInts
     * @return
     */
    public ByteStream addRaw(Integer[] rawInts) {

        for (Integer i : rawInts) {
            // Each Integer is unboxed into addByte(int), with the same -128..255 range as above.
            this.addByte(i);
        }

        this.newestValueSize = rawInts.length;

        return this;
    }

    /**
     * Adds to the stream a Byte value
     */
    public ByteStream addByte(Byte byteValue) {

        this.Assert(byteValue >= -128, "Can not add value less than -128 Argument = " + byteValue);
        this.Assert(byteValue <= 127, "Can not add value greater than Byte! " + byteValue + " < 127");

        this.data.add(byteValue);
        this.newestValueSize = 1;

        return this;
    }

    /**
     * Adds to the stream a Byte value
     */
    public ByteStream addByte(short byteValue) {

        // Both signed and unsigned byte values are accepted. The cast keeps the low 8 bits, so 255
        // and -1 store the same byte.
        this.Assert(byteValue >= -128, "Can not add negative value as Byte!");
        this.Assert(byteValue <= 255, "Can not add value greater than Byte!");

        this.data.add((byte) byteValue);
        this.newestValueSize = 1;

        return this;
    }

    /**
     * Adds to the stream a Byte value
     */
    public ByteStream addByte(int byteValue) {

        this.Assert(byteValue >= -128, "Can not add negative value as Byte!");
        this.Assert(byteValue <= 255, "Can not add value greater than Byte!");

        this.data.add((byte) byteValue);
        this.newestValueSize = 1;

        return this;
    }

    /**
     * Adds to the stream a value as a two byte unsigned value. If
     * given a negative or too large value, it will assert.
     */
    public ByteStream addShort(Integer val) {

        // The accepted range is 0..65535. The low byte is written first, e.g. 0x1234 is written as
        // 34 12.
        this.Assert(val > -1, "Can not add negative value as Short!");
        this.Assert(val <= 65535, "Can not add value greater than Short!");

        this.addByte(val & 0xFF);
        this.addByte((val >> 8) & 0xFF);
        this.newestValueSize = 2;

        return this;
    }

    /**
     * Adds to the stream a value as a four byte value.
     */
    public ByteStream addInt(Integer val) {

        this.Assert(val <= Integer.MAX_VALUE, "Can not add value greater than Int!");

        // The low byte is written first. A negative value is written as two's complement, e.g. -1
        // becomes FF FF FF FF.
        this.addByte(val & 0xFF);
        this.addByte((val >> 8) & 0xFF);
        this.addByte((val >> 16) & 0xFF);
        this.addByte((val >> 24) & 0xFF);

        this.newestValueSize = Integer.BYTES;

        return this;
    }

    /**
     * Adds to the stream a value as a four byte unsigned value. If
     * given a value greater than uint32 max, it will assert.
     */
    public ByteStream addUInt32(Long val) {

        // Only the upper bound is checked. The low 32 bits are written low byte first, e.g.
        // 4294967295 becomes FF FF FF FF.
        this.Assert(val <= 4294967295L, "Can not add value greater than Int!");

        this.addByte((int) (val & 0xFF));
        this.addByte((int) ((val >> 8) & 0xFF));
        this.addByte((int) ((val >> 16) & 0xFF));
        this.addByte((int) ((val >> 24) & 0xFF));

        this.newestValueSize = Integer.BYTES;

        return this;
    }

    /**
     * Adds a value as float for our ***LITTLE ENDIAN*** setup.
     *
     * @param val
     */
    public ByteStream addFloat(Float val) {

        // The buffer is ordered little endian, so the IEEE 754 bytes come out low byte first, e.g.
        // 1.0f becomes 00 00 80 3F.
        byte[] bytes = ByteBuffer //
                .allocate(Float.BYTES) //
                .order(byteOrder) //
                .putFloat(val).array();

        byte[] rbytes = new byte[bytes.length];

        for (byte b : bytes) {
            this.addByte((short) b);
        }

        // Passing false as the first argument to CallPrint() turns these log lines off.
        Logy.CallPrint(false, CLASSNAME, "AddFloat for val: " + val + " bytes : " + RFByte.ByteArrayToHexString(bytes));
        Logy.CallPrint(false, CLASSNAME, "AddFloat for val: " + val + " bytes (reversed): " + RFByte.ByteArrayToHexString(rbytes));

        this.newestValueSize = Float.BYTES;

        return this;
    }

    private void saveReadHead() {
        __savedReadHead = this.readHead;
    }

    private void saveReadHead(int clampedReadHead) {
        int setReadHead = RFMath.Clamp(clampedReadHead, 0, size() - 1);
        __savedReadHead = setReadHead;
    }

    private void restoreReadHead() {
        // Only valid after saveReadHead(). Otherwise the head is set to -1.
        this.readHead = __savedReadHead;
    }

    /**
     * Repeats the last value (using same size values) so that it appears the given number of times.
     *
     * @param times
     */
    public ByteStream repeatAdd(int times) {

        // times is the total count wanted, including the copy already present. After addShort(7),
        // repeatAdd(3) appends two more 2-byte copies.
        times -= 1;

        // We can't repeat anything that's < 1. It's already there.
        if (times < 1) {
            return this;
        }

        // Save the read position
        saveReadHead();

        // Back the readHead to the beginning of the last newest value
        this.setReadPosition(this.size() - this.newestValueSize);

        // Grab the bytes
        boolean destructive = this.readIsDestructive;
        this.readIsDestructive = false;
        byte[] data = this.getBasicBytesSafe(this.newestValueSize);
        this.readIsDestructive = destructive;

        // Return the Read position so as to not affect what we were doing before.
        restoreReadHead();

        // addRaw() keeps newestValueSize equal to one copy's size, so repeat calls can be chained.
        for (int i = 0; i < times; i++) {
            this.addRaw(data);
        }

        return this;
    }

    /**
     * REPEATs the bytes of the newest value until the stream's size reaches
     * the desired index. The last copy may be cut short to stop exactly at the index.
     *
     * @param index  to REPEAT to.
     * @return
     */
    public ByteStream repeatToIndex(int index) {

        // Save the read position
        this.saveReadHead();

        // Back the readHead to the beginning of the last newest value
        this.readHead = this.size() - this.newestValueSize;

        // Grab the bytes
        boolean destructive = this.readIsDestructive;
        this.readIsDestructive = false;
        byte[] data = this.getBasicBytesSafe(this.newestValueSize);
        this.readIsDestructive = destructive;

        // Return the Read position so as to not affect what we were doing before.
        this.restoreReadHead();

        // Nothing to do if the index is already reached or there is no value to repeat.
        if (this.size() >= (index) || data.length == 0) {
            return this;
        }

        // Keep adding until we reach the index
        while (this.size() < index) {
            // The inner check can stop partway through a copy. After addShort(0x1234) on an empty
            // stream, repeatToIndex(5) leaves 34 12 34 12 34.
            for (byte b : data) {
                if (this.size() < index) {
                    this.addByte((short) b);
                } else {
                    break;
                }
            }
        }

        return this;
    }

    /**
     * Grab a number of bytes from the stream without any conversion.
     *
     * @param numBytes
     * @return Array of Bytes
     * @throws BadReadException
     */
    public byte[] getPrimBytes(int numBytes) throws BadReadException {
        System.out.println("readhead: " + readHead + " size: " + numBytes + " dataSize" + data.size());
        // This is the same as readHead + numBytes > size. The check happens before any read, so a
        // failure consumes nothing. With head 8 and size 10, 2 bytes can be read and 3 throw.
        if (readHead + numBytes - 1 >= data.size()) {
            throw new BadReadException();
        } else {
            byte[] vals = new byte[numBytes];
            for (int i = 0; i < numBytes; i++) {
                // In destructive mode the head stays put while each byte is removed, so the
                // up-front check on the original size still covers every read.
                vals[i] = this.getByte();
            }

            return vals;
        }
    }


    public Byte[] getBytes(int q) throws BadReadException {

        System.out.println("readhead = " + readHead + " size = " + q + " dataSize = " + data.size() + " RH+S = " + (readHead + q - 1));
        // This uses the same bound as getPrimBytes(), checked before any byte is consumed.
        if (readHead + q - 1 < data.size()) {
            Byte[] vals = new Byte[q];
            for (int i = 0; i < q; i++) {
                vals[i] = this.getByte();
            }

            return vals;
        } else {
            throw new BadReadException();
        }
    }


    /**
     * Grab up to a number of bytes from the stream without any conversion,
     * limited to the bytes remaining. Returns an empty array on a failed read.
     *
     * @param numBytes
     * @return Array of Bytes
     */
    public byte[] getBasicBytesSafe(int numBytes) {

        // The request is clamped to what remains, so an over-long request returns the rest instead
        // of failing. Asking for 8 bytes with 3 left returns 3.
        numBytes = Math.min(numBytes, this.remainderSize());

        try {
            return getPrimBytes(numBytes);
        } catch (BadReadException d) {
            return new byte[0];
        }
    }


    /**
     * Grab up to a number of bytes from the stream without any conversion,
     * limited to the bytes remaining. Returns an empty array on a failed read.
     *
     * @param numBytes
     * @return Array of Bytes
     */
    public Byte[] getBytesSafe(int numBytes) {

        numBytes = Math.min(numBytes, this.remainderSize());

        try {
            return getBytes(numBytes);
        } catch (BadReadException d) {
            return new Byte[0];
        }
    }

    /**
     * Get a number of SHORT values in the order they are located
     * where each prim is 2 bytes wide written in LE form.
     *
     * @param num the number of values to retrieve
     * @return
     * @throws BadReadException Thrown if fewer than 2*num bytes remain.
     */
    public Integer[] getShorts(int num) throws BadReadException {

        // The check comes before reading, so when it fails no byte is consumed.
        if (num * 2 <= this.remainderSize()) {
            Integer[] vals = new Integer[num];
            for (int i = 0; i < num; i++) {
                vals[i] = this.getShort();
            }
            return vals;
        } else {
            throw new BadReadException("Not enough data to return " + num + " values of funcType Short!.");
        }
    }

    /**
     * Get a number of INT32 values in the order they are located
     * where each prim is 4 bytes wide written in LE form.
     *
     * @param num the number of values to retrieve.
     * @return
     * @throws BadReadException Thrown if fewer than 4*num bytes remain.
     */
    public Integer[] getInt32s(int num) throws BadReadException {

        if (num * Integer.BYTES <= this.remainderSize()) {
            Integer[] vals = new Integer[num];
            for (int i = 0; i < num; i++) {
                vals[i] = this.getInt();
            }
            return vals;
        } else {
            throw new BadReadException("Not enough data to return " + num + " values of funcType Int32!.");
        }
    }

    /**
     * Get a number of UINT32 values in the order they are located
     * where each prim is 4 bytes wide written in LE form.
     *
     * @param num the number of values to retrieve.
     * @return
     * @throws BadReadException Thrown if fewer than 4*num bytes remain.
     */
    public Long[] getUint32s(int num) throws BadReadException {

        if (num * Integer.BYTES <= this.remainderSize()) {
            Long[] vals = new Long[num];
            for (int i = 0; i < num; i++) {
                vals[i] = this.getUInt32();
            }
            return vals;
        } else {
            throw new BadReadException("Not enough data to return " + num + " values of funcType Short!.");
        }
    }

    /**
     * Gets WITHOUT conversion. Removes the byte if reading is destructive.
     *
     * @return the next Byte.
     * @throws BadReadException
     */
    public Byte getByte() throws BadReadException {

        if (this.readHead < this.data.size()) {

            Byte val;

            if (this.readIsDestructive) {
                // The head does not move here. Removing the byte shifts the next one into this
                // index.
                val = this.data.remove(this.readHead);
            } else
                val = this.data.get(this.readHead++);

            return val;
        } else {
            throw new BadReadException();
        }
    }

    public int getUByte() throws BadReadException {
        return RFByte.unsign(this.getByte());
    }

    /**
     * Retrieves the next 2 bytes from the byte stream and converts them into
     * a short value (as an Integer). Throws if fewer than 2 bytes remain.
     */
    public Integer getShort() throws BadReadException {

        if (this.inRange(Short.BYTES)) {
            // Array initializers are evaluated left to right, so the first byte read becomes
            // element 0, which is the low byte in little endian.
            return RFByte.ToShort(new byte[]{this.getByte(), this.getByte()}, byteOrder);
        } else {
            throw new BadReadException();
        }

    }

    /**
     * Retrieves the next 4 bytes from the byte stream and converts them into
     * an int32_t value. Throws if fewer than 4 bytes remain.
     */
    public Integer getInt() throws BadReadException {

        if (this.inRange(Integer.BYTES)) {
            return RFByte.ToInteger(new byte[]{this.getByte(), this.getByte(), this.getByte(), this.getByte()}, byteOrder);
        } else {
            throw new BadReadException();
        }
    }

    /**
     * Retrieves the next 4 bytes from the byte stream and converts them into
     * a uint32_t value (as a Long). Throws if fewer than 4 bytes remain.
     */
    public Long getUInt32() throws BadReadException {

        // Float.BYTES and Integer.BYTES are both 4.
        if (this.inRange(Float.BYTES)) {
            return RFByte.ToLong(new byte[]{this.getByte(), this.getByte(), this.getByte(), this.getByte()}, byteOrder);
        } else {
            throw new BadReadException();
        }
    }

    /**
     * Retrieves the next 4 bytes from the byte stream as a float.
     *
     * @throws BadReadException
     */
    public Float getFloat() throws BadReadException {

        if (this.inRange(Float.BYTES)) {
            byte[] bytes = new byte[]{this.getByte(), this.getByte(), this.getByte(), this.getByte()};

            Logy.CallPrint(false, CLASSNAME, "GetFloat - bytes: " + RFByte.ByteArrayToHexString(bytes));

            // For example, bytes 00 00 80 3F give 1.0f.
            Float val = ByteBuffer.wrap(bytes).order(byteOrder).getFloat();

            return val;
        } else {
            throw new BadReadException();
        }
    }

    @Override
    public String toString() {
        return this.toString(false);
    }

    /**
     * @param indicateSplitMarker whether to mark the byte at the read position with brackets
     * @return the data as hex, 20 values per line
     */
    public String toString(boolean indicateSplitMarker) {

        String ret = "";

        try {
            if (this.size() > 0) {
                // A head at or past the end gets no marker. Instead " [ ] " is appended after all
                // the bytes.
                boolean insertMarker = this.readHead < this.size();

                if (insertMarker) {
                    ret += RFByte.toHexString(this.data.subList(0, this.readHead)) +
                            (indicateSplitMarker ? " [" : " ") +
                            RFByte.toHexString(new byte[]{this.data.get(this.readHead)}) +
                            (indicateSplitMarker ? "] " : " ") +
                            RFByte.toHexString(this.data.subList(this.readHead + 1, this.data.size()));
                }
                // The read head is past the end of the data
                else {
                    ret += RFByte.toHexString(this.data) + " [ ] ";
                }

                String[] words = ret.split("\\s");

                String Result = "";
                for (int i = 0; i < words.length; i++) {
                    Result += words[i] + " ";

                    // A line break follows words 20, 40 and so on. The first line therefore holds
                    // 21 words and later lines hold 20. Bracket markers count as words.
                    if (i > 0 && i % 20 == 0)
                        Result += "\n";
                }

                return Result;

            } else {
                return "empty";
            }
        } catch (Exception e) {
            // Any exception is turned into a message, so toString() never throws.
            return "ByteStream messed up and can't toString(). SORRY! " + e.toString();

        }
    }

    /**
     * This is a non-static inner class, so it can only be created through an enclosing stream
     * instance.
     */
    public class BadReadException extends Exception {

        String info;

        public BadReadException() {
        }

        public BadReadException(String info) {
            this.info = info;
        }

        @Override
        public String getMessage() {
            // After the no-arg constructor, info is null and the message ends in "null".
            return "Not enough bytes to complete read! " + this.info;
        }
    }
}
