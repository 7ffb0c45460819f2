/*
 * Describes one addressable DSP parameter and serializes it as four packed address bytes followed
 * by an optional value. toStream packs channel type and number into the first byte, function
 * number and type into the second, the band into the third, and data type with parameter number
 * into the fourth. It then appends a float or an int, chosen by dataType. The static make_ helpers
 * fill these fields for common controls, and some return arrays of related parameters that
 * ParameterMessage.addParameter accepts whole.
 */
package com.telveren.perfecttune.experimental;

import com.telveren.perfecttune.utilities.ByteStream;

public class Parameter2
{
    public static final String CLASSNAME = "Parameter";
    public static final boolean LOGY_ENABLE = true;

    public enum FunctionType {
        TRIM(0x00),
        MUTE(0x01),
        DELAY(0x02),
        POLARITY(0x03),
        MIXER(0x04),
        ROUTER(0x05),
        FILTER(0x06),
        PARAMETRIC_EQ(0x07),
        COMPRESSOR(0x08),
        NOISE_GATE(0x09),
        METER(0x0A),
        PUNCH_EQ(0x0B),
        INPUT_SELECT(0x0C),
        BALANCE_CONTROL(0x0D),
        FADE_CONTROL(0x0E),
        TONE_BASE(0x0F),
        TONE_TREBLE(0x10),
        TONE_MIDLE(0x11),
        UNKNOWN(0x1F);

        public final byte val;
        FunctionType(int val) {
            // The type code shares byte2 with functionNum shifted left by five, so it has only
            // five bits; any code above 31 would spill into the function number bits.
            if (val > 31) throw new RuntimeException("Enum FunctionType can not except 31 types!");
            this.val = (byte) val;
        }

        public byte val() {
            return val;
        }
    }

    /**
     * Two-bit code that toStream places in the top bits of the first address byte; codes 0..3 fill
     * those two bits exactly.
     */
    public enum ChannelType {
        OUTPUT(0x00),
        INPUT(0x01),
        ALL(0x02),
        UNSPECIFIED(0x03);
        public final byte val;
        ChannelType(int val) {
            this.val = (byte)val;
        }
    }

    /**
     * Three-bit code shifted into bits 5..7 of the fourth address byte; it also picks whether
     * toStream appends the value as a float or an int.
     */
    public enum DataType {
        BOOLEAN(0x00),
        FLOAT(0x01),
        UINTEGER(0x02),
        INTEGER(0x03);

        public final byte val;
        DataType(int val) {
            this.val = (byte) val;
        }

        public byte val() {
            return val;
        }
    }

    /**
     * Codes for these three enums are sent by make_filter as UINTEGER values of parameters 0, 1
     * and 2.
     */
    public enum FilterType {
        AllPass(0x00),
        PeakingEq(0x01),
        LowPass(0x02),
        HighPass(0x03),
        LowShelf(0x04),
        HighShelf(0x05),
        BandPass(0x06);

        public final Integer val;
        FilterType(Integer val) {
            this.val = val;
        }
    }

    public enum SlopeType {
        dB6(0x00),
        dB12(0x01),
        dB18(0x02),
        dB24(0x03),
        dB30(0x04),
        dB36(0x05),
        dB42(0x06),
        dB48(0x07);

        public final Integer val;
        SlopeType(Integer val) {
            this.val = val;
        }
    }

    public enum AlignmentType {
        VariableQ(0x00),
        Bessel(0x01),
        Linkwitz(0x02),
        Butterworth(0x03),
        Chebychev(0x04);

        public final Integer val;
        AlignmentType(Integer val) {
            this.val = val;
        }
    }

    /**
     * Selects the address and function that make_mute builds; only Normal uses the MUTE function,
     * and the others drive a TRIM gain.
     */
    public enum MuteType {
        Normal,
        SubwooferLeft,
        SubwooferRight,
        Master
    }

    /**
     * Low six bits of the first address byte, so 0..63; it is OR-ed in without masking, so a
     * larger number would overwrite the channel type bits.
     */
    public int channelNum = 0x00;
    ChannelType channelType = ChannelType.OUTPUT;
    FunctionType functionType = FunctionType.TRIM;
    public int functionNum = 0x00;
    /**
     * Written as the third address byte; it stays 0xFF unless an EQ helper sets a band.
     */
    public int bandNum = 0xFF;
    public int parameterNum = 0x00;
    public DataType dataType = DataType.INTEGER;
    /**
     * Null means toStream writes only the four address bytes and no value.
     */
    public Number value = null;

    public Parameter2(){}
    public Parameter2(FunctionType functionType, int parameterNum, DataType dataType, Number value) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = dataType;
        this.value = value;
    }

    /**
     * A Boolean is stored as the int 1 or 0 under BOOLEAN; a null value fails when unboxed.
     */
    public Parameter2(FunctionType functionType, int parameterNum, Boolean value) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = DataType.BOOLEAN;
        this.value = value ? 1 : 0;
    }

    public Parameter2(FunctionType functionType, int parameterNum, Float value) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = DataType.FLOAT;
        this.value = value;
    }

    /**
     * signed only chooses between INTEGER and UINTEGER; toStream writes both the same way, as an
     * int.
     */
    public Parameter2(FunctionType functionType, int parameterNum, Integer value, Boolean signed) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = signed ? DataType.INTEGER : DataType.UINTEGER;
        this.value = value;
    }

    public Byte[] getData() {
        return toStream(new ByteStream()).getData();
    }
    public ByteStream toStream(ByteStream stream) {
        // Example: make_mute Master gives type ALL (2) and channel 0x3F, so byte1 = 2<<6 | 0x3F =
        // 0xBF.
        int byte1 = channelType.val << 6;
        // functionNum occupies bits 5..7 above the five-bit function type; the subwoofer mutes set
        // it to 1, which gives byte2 = 0x20 for TRIM.
        int byte2 = functionNum << 5;

        // Channel Number and Type
        byte1 |= channelNum;
        stream.addByte(byte1);

        // Function Number and Type
        byte2 |= functionType.val;
        stream.addByte(byte2);

        // Band Number
        stream.addByte(bandNum);

        // Param Number and Datatype
        int byte4 = dataType.val << 5;
        byte4 |= parameterNum;
        stream.addByte(byte4);

        // BOOLEAN, UINTEGER and INTEGER all go out through addInt, so a receiver can tell them
        // apart only by the data type bits in byte4.
        if (value != null)
        {
            switch (dataType) {
                case FLOAT:
                    stream.addFloat(value.floatValue());
                    break;
                case UINTEGER:
                case INTEGER:
                case BOOLEAN:
                    stream.addInt(value.intValue());
                    break;
            }
        }

        return stream;
    }

    public static Parameter2 make_trim(int channelNum, Float decibels)
    {
        Parameter2 p = new Parameter2(FunctionType.TRIM, 0x00, decibels);
        p.channelType = ChannelType.OUTPUT;
        p.channelNum = channelNum;
        p.functionNum = 0;
        return p;
    }

    /**
     * Normal sends a BOOLEAN MUTE on the given channel. The other modes ignore channelNum and set
     * a TRIM of 0.0 when muted or 1.0 when not: on every channel (0x3F, type ALL) for Master, or
     * on output channels 6 and 7 with functionNum 1 for the subwoofer sides.
     */
    public static Parameter2 make_mute(int channelNum, Boolean muted, MuteType muteType)
    {
        Parameter2 p;
        Float valueTrim;
        switch (muteType)
        {
            case Normal:
                p = new Parameter2(FunctionType.MUTE, 0x00, muted);
                p.channelNum = channelNum;
                break;
            case Master:
                valueTrim = muted ? 0.0f : 1.0f;
                p = new Parameter2(FunctionType.TRIM, 0x00, valueTrim);
                p.channelNum = 0x3F;
                p.channelType = Parameter2.ChannelType.ALL;
                break;
            case SubwooferLeft:
                valueTrim = muted ? 0.0f : 1.0f;
                p = new Parameter2(FunctionType.TRIM, 0x00, valueTrim);
                p.channelNum = 0x06;
                p.functionNum = 1;
                break;
            case SubwooferRight:
                valueTrim = muted ? 0.0f : 1.0f;
                p = new Parameter2(FunctionType.TRIM, 0x00, valueTrim);
                p.channelNum = 0x07;
                p.functionNum = 1;
                break;
            default:
                throw new RuntimeException("Pass in a valid MuteType!");
        }
        return p;
    }

    /**
     * Parameter 0 is the BOOLEAN enable flag and parameter 1 the FLOAT delay; if added at an even
     * list position, one ParameterMessage sub-packet carries both.
     */
    public static Parameter2[] make_delay(int channelNum, Boolean enabled, Float microseconds)
    {
        int i;
        Parameter2[] p = new Parameter2[2];
        p[0] = new Parameter2(FunctionType.DELAY, 0x00, enabled);
        p[1] = new Parameter2(FunctionType.DELAY, 0x01, microseconds);

        for (i = 0; i < 2; i++)
            p[i].channelNum = channelNum;

        return p;
    }

    public static Parameter2 make_polarity(int channelNum, Boolean isPolarityInverted)
    {
        Parameter2 p = new Parameter2(FunctionType.POLARITY, 0x00, isPolarityInverted);
        p.channelNum = channelNum;
        return p;
    }

    /**
     * Array order matches parameter numbers 0..6: the three enum codes as UINTEGER values, then
     * the low and high frequencies, gain and Q as FLOATs.
     */
    public static Parameter2[] make_filter(int channelNum, FilterType filterType, SlopeType slope, AlignmentType alignmentType, float loHz, float hiHz, float gain, float qFactor)
    {
        int i;
        Parameter2[] p = new Parameter2[7];
        p[0] = new Parameter2(FunctionType.FILTER, 0x00, DataType.UINTEGER, filterType.val);
        p[1] = new Parameter2(FunctionType.FILTER, 0x01, DataType.UINTEGER, slope.val);
        p[2] = new Parameter2(FunctionType.FILTER, 0x02, DataType.UINTEGER, alignmentType.val);
        p[3] = new Parameter2(FunctionType.FILTER, 0x03, DataType.FLOAT, loHz);
        p[4] = new Parameter2(FunctionType.FILTER, 0x04, DataType.FLOAT, hiHz);
        p[5] = new Parameter2(FunctionType.FILTER, 0x05, DataType.FLOAT, gain);
        p[6] = new Parameter2(FunctionType.FILTER, 0x06, DataType.FLOAT, qFactor);

        for (i = 0; i < 7; i++)
            p[i].channelNum = channelNum;

        return p;
    }

    /**
     * Sends parameters 1..3 (frequency, gain, Q) for one band on the INPUT channel type;
     * channelNum stays at its default 0.
     */
    public static Parameter2[] make_master_eq(int bandNum, float hz, float gain, float qFactor)
    {
        int i;
        Parameter2[] p = new Parameter2[3];
        p[0] = new Parameter2(FunctionType.PARAMETRIC_EQ, 0x01, Float.valueOf(hz));
        p[1] = new Parameter2(FunctionType.PARAMETRIC_EQ, 0x02, Float.valueOf(gain));
        p[2] = new Parameter2(FunctionType.PARAMETRIC_EQ, 0x03, Float.valueOf(qFactor));

        for (i = 0; i < 3; i++)
        {
            p[i].bandNum = bandNum;
            p[i].channelType = ChannelType.INPUT;
        }

        return p;
    }

    /**
     * Same three EQ parameters as make_master_eq, but addressed to a numbered OUTPUT channel.
     */
    public static Parameter2[] make_channel_eq(int channelNum, int bandNum, float hz, float gain, float qFactor)
    {
        int i;
        Parameter2[] p = new Parameter2[3];
        p[0] = new Parameter2(FunctionType.PARAMETRIC_EQ, 0x01, Float.valueOf(hz));
        p[1] = new Parameter2(FunctionType.PARAMETRIC_EQ, 0x02, Float.valueOf(gain));
        p[2] = new Parameter2(FunctionType.PARAMETRIC_EQ, 0x03, Float.valueOf(qFactor));

        for (i = 0; i < 3; i++)
        {
            p[i].channelNum = channelNum;
            p[i].bandNum = bandNum;
            p[i].channelType = ChannelType.OUTPUT;
        }

        return p;
    }
}
