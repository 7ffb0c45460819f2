/*
 * Converts between byte arrays and numbers through java.nio.ByteBuffer, formats bytes as hex or
 * text, and computes byte sums. Readers wrap the given array and take a value from its first
 * bytes, in little-endian or a caller-chosen order; writers allocate a new buffer and return its
 * backing array. The BytewiseAdd overloads add the unsigned bytes of a value's 4-byte
 * little-endian encoding. All methods are static and keep no state.
 */
package com.telveren.perfecttune.utilities.math;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * RFByte is a utility class for manipulating arrays of bytes
 * into useful data.
 *
 */
public class RFByte {


    /**
     * Reads the first two bytes and masks the result to 0..65535, so {0x34, 0x12} gives 4660 and
     * {0xFF, 0xFF} gives 65535, not -1. Fewer than two bytes throws BufferUnderflowException, and
     * extra bytes are ignored.
     */
    public static int LittleEndianToShort(byte[] byteArr) {

        ByteBuffer data = ByteBuffer.wrap(byteArr);
        data.order(ByteOrder.LITTLE_ENDIAN);

        short x = data.getShort();
        return x & 0xFFFF;
    }

    @SuppressWarnings("unused")
    public static int ToShort(byte[] byteArr, ByteOrder order) {

        ByteBuffer data = ByteBuffer.wrap(byteArr);
        data.order(order);

        short x = data.getShort();
        return x & 0xFFFF;


    }

    /**
     * Signed and unmasked; it needs at least four bytes.
     */
    public static int LittleEndianToInteger(byte[] byteArr) {

        ByteBuffer data = ByteBuffer.wrap(byteArr);
        data.order(ByteOrder.LITTLE_ENDIAN);

        return data.getInt();
    }

    @SuppressWarnings("unused")
    public static int ToInteger(byte[] byteArr, ByteOrder order) {

        ByteBuffer data = ByteBuffer.wrap(byteArr);
        data.order(order);

        return data.getInt();
    }

    public static float LittleEndianToFloat(byte[] byteArr) {

        ByteBuffer data = ByteBuffer.wrap(byteArr);
        data.order(ByteOrder.LITTLE_ENDIAN);

        return data.getFloat();
    }

    @SuppressWarnings("unused")
    public static float ToFloat(byte[] byteArr, ByteOrder order) {

        ByteBuffer data = ByteBuffer.wrap(byteArr);
        data.order(order);

        return data.getFloat();
    }

    /**
     * The result holds a's bytes followed by b's; a null argument throws NullPointerException.
     */
    public static byte[] ConcatByteArray(byte[] a, byte[] b) {

        int lenA = a.length;
        int lenB = b.length;

        byte[] c = new byte[lenA + lenB];

        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, lenA, b.length);

        return c;
    }

    @SuppressWarnings("unused")
    public static long ToLong(byte[] data, ByteOrder endianFormat) {
        //Pad out to 8 bytes if not already
        return ByteBuffer.wrap(prepBytesForLong(data)).order(endianFormat).getLong();
    }

    public static long LittleEndianToLong(byte[] data) {
        //Pad out to 8 bytes if not already
        return ByteBuffer.wrap(prepBytesForLong(data)).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }

    /**
     * Shorter input is copied into the low indices and zero-filled to 8, so little-endian {0x01,
     * 0x02} reads as 0x0201 = 513. With big-endian order those same bytes land at the high end of
     * the long. Longer arrays are returned unchanged, and getLong reads their first 8 bytes.
     */
    private static byte[] prepBytesForLong(byte[] data) {
        if (data.length < 8) {
            byte[] tmp = new byte[8];
            for(int i = 0; i < data.length; i++) {
                tmp[i] = data[i];
            }
            data = tmp;
        }
        return data;
    }


    public static byte[] ToLittleEndian(short val) {

        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(val).array();
    }

    public static byte[] IntToLittleEndian(int val) {

        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(val).array();
    }
    public static byte[] ToLittleEndian(float val) {

        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(val).array();
    }
    public static byte[] ToLittleEndian(long val) {

        // The (int) cast keeps only the low 32 bits, so 0x100000001L encodes as {01, 00, 00, 00}.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int)val).array();
    }

    /**
     * Bytes are separated by single spaces with none trailing; no arguments give an empty string.
     */
    public static String toHexString(byte... bytes) {

        String hex = "";
        for (byte b : bytes) {
            if(hex.length() > 0) {
                hex += " ";
            }
            hex += String.format("%02X", b & 0xFF);
        }

        return hex;
    }

    public static String ByteArrayToHexString(byte[] data) {

        String hex = "";
        for(int i = 0; i < data.length; i++){
            // Unlike toHexString, every byte is followed by a space, so {0x0A, 0xFF} gives "0A FF
            // ".
            hex += String.format("%02X ", data[i] & 0xFF);
        }
        return hex;
    }

    public static String toHexString(List<Byte> bytes) {

        String hex = "";
        // Each element is unboxed, so a null in the list throws NullPointerException.
        for (byte b : bytes) {
            if(hex.length() > 0) {
                hex += " ";
            }
            hex += String.format("%02X", b & 0xFF);
        }

        return hex;
    }

    public static String ByteArrayToString(byte[] data, boolean asHex) {

        String result = "";
        for(int i = 0; i < data.length; i++){
            if(asHex)
                result += String.format("%02X ", data[i] & 0xFF);
            else
                result += (char)data[i];
        }
        return result;
    }

    //RF-Style byte-wise addition of the little-endian bytes
    public static long BytewiseAdd(float data) {
        ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(data);
        ((Buffer) b).flip();
        byte[] bytes = new byte[4];
        b.get(bytes);

        long sum = 0;
        for(int i = 0; i < 4; i++) {
            // The sum is 0 to 1020; for example 1.0f is 0x3F800000, stored as 00 00 80 3F, so 0x80
            // + 0x3F = 191.
            sum += bytes[i] & 0xFF;
        }
        return sum;
    }

    //RF-Style byte-wise addition of the little-endian bytes
    public static long BytewiseAdd(int data) {
        ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data);
        ((Buffer) b).flip();
        byte[] bytes = new byte[4];
        b.get(bytes);

        long sum = 0;
        for(int i = 0; i < 4; i++) {
            // For example 258 = 0x00000102 sums to 2 + 1 = 3, and -1 sums to 4 * 255 = 1020.
            sum += bytes[i] & 0xFF;
        }
        return sum;
    }

    //RF-Style byte-wise addition of the little-endian bytes, as a float
    public static long BytewiseAdd(double data) {
        // The value is narrowed to float first, so the result equals BytewiseAdd((float) data).
        ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat((float)data);
        ((Buffer) b).flip();
        byte[] bytes = new byte[4];
        b.get(bytes);

        long sum = 0;
        for(int i = 0; i < 4; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum;
    }


    /**
     * Converts an array of boxed Bytes to a primitive byte[] array
     *
     */
    public static byte[] UnBoxArray( Byte[] barr ) {

        byte[] bprim = new byte[barr.length];

        for( int i = 0; i < barr.length; i++ ) {
            // Each element is unboxed, so a null entry throws NullPointerException.
            bprim[i] = barr[i];
        }

        return bprim;
    }

    //Represent a boolean as a byte of 0 or 1
    public static byte BoolToByte(boolean data) {

        if(data) {
            return (byte)1;
        }
        else {
            return (byte)0;
        }
    }

    //RF-Style byte-wise addition, a boolean counts as 0 or 1
    public static long BytewiseAdd(boolean data) {

        if(data) {
            return (long)1;
        }
        else {
            return (long)0;
        }
    }

    //To boolean
    public static boolean toBool (byte b) {
        // The byte is signed, so only 1 to 127 give true; 0x80 to 0xFF are negative and give
        // false.
        return (b > 0);
    }

    //To unsigned int
    public static int toUInt8(byte b) {
        // Masking removes the sign extension, so (byte) 0xF0 gives 240 instead of -16.
        return b & 0xFF;
    }

    //To unsigned int, alias for toUInt8()
    public static int unsign(byte b) { return b & 0xFF; }
}
