/*
 * Describes a parameter to read back, serialized as the same four packed address bytes as
 * Parameter2 but with no value after them. Constructors take a value argument only to choose the
 * data type, and then drop it. The make_ helpers build the same addresses as those in Parameter2,
 * and make_filter addresses all seven filter parameters of a channel without needing their values.
 */
package com.telveren.perfecttune.experimental;

import com.telveren.perfecttune.utilities.ByteStream;

public class ParameterRequest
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
            // Five bits are available for the type in byte2, below functionNum shifted left by
            // five, hence the limit of 31.
            if (val > 31) throw new RuntimeException("Enum FunctionType can not except 31 types!");
            this.val = (byte) val;
        }

        public byte val() {
            return val;
        }
    }

    /**
     * Placed in the top two bits of the first address byte.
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
     * Three-bit code in bits 5..7 of the fourth address byte; requests carry no value, so here it
     * only labels the expected type.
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
     * Null carries a null code rather than a number, so unboxing its val would throw.
     */
    public enum FilterType {
        AllPass(0x00),
        PeakingEq(0x01),
        LowPass(0x02),
        HighPass(0x03),
        LowShelf(0x04),
        HighShelf(0x05),
        BandPass(0x06),
        Null(null);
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
        dB48(0x07),
        Null(null);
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
        Chebychev(0x04),
        Null(null);

        public final Integer val;
        AlignmentType(Integer val) {
            this.val = val;
        }
    }

    public enum MuteType {
        Normal,
        SubwooferLeft,
        SubwooferRight,
        Master
    }

    /**
     * Low six bits of byte1, 0..63; a larger number is OR-ed in unmasked and would overwrite the
     * channel type bits.
     */
    public int channelNum = 0x00;
    ChannelType channelType = ChannelType.OUTPUT;
    FunctionType functionType = FunctionType.TRIM;
    public int functionNum = 0x00;
    /**
     * Sent as byte3; 0xFF unless set.
     */
    public int bandNum = 0xFF;
    public int parameterNum = 0x00;
    public DataType dataType = DataType.INTEGER;

    public ParameterRequest(){}
    public ParameterRequest(FunctionType functionType, int parameterNum, DataType dataType) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = dataType;
    }
    /**
     * value is ignored and never unboxed, so null is accepted here.
     */
    public ParameterRequest(FunctionType functionType, int parameterNum, Boolean value) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = DataType.BOOLEAN;
    }
    public ParameterRequest(FunctionType functionType, int parameterNum, Float value) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = DataType.FLOAT;
    }
    /**
     * signed is unboxed and must not be null; value is ignored.
     */
    public ParameterRequest(FunctionType functionType, int parameterNum, Integer value, Boolean signed) {
        this.functionType = functionType;
        this.parameterNum = parameterNum;
        this.dataType = signed ? DataType.INTEGER : DataType.UINTEGER;
    }

    public Byte[] getData() {
        return toStream(new ByteStream()).getData();
    }
    /**
     * Example: data type FLOAT (1) with parameter 3 gives byte4 = 1<<5 | 3 = 0x23.
     */
    public ByteStream toStream(ByteStream stream) {
        int byte1 = channelType.val << 6;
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

        return stream;
    }

    /**
     * decibels only selects the FLOAT data type.
     */
    public static ParameterRequest make_trim(int channelNum, Float decibels)
    {
        ParameterRequest p = new ParameterRequest(FunctionType.TRIM, 0x00, decibels);
        p.channelType = ChannelType.OUTPUT;
        p.channelNum = channelNum;
        p.functionNum = 0;
        return p;
    }

    /**
     * Addresses match Parameter2.make_mute. muted is still unboxed in the non-Normal cases to
     * compute a trim value that is then discarded, so a null there fails.
     */
    public static ParameterRequest make_mute(int channelNum, Boolean muted, MuteType muteType)
    {
        ParameterRequest p;
        Float valueTrim;
        switch (muteType)
        {
            case Normal:
                p = new ParameterRequest(FunctionType.MUTE, 0x00, muted);
                p.channelNum = channelNum;
                break;
            case Master:
                valueTrim = muted ? 0.0f : 1.0f;
                p = new ParameterRequest(FunctionType.TRIM, 0x00, valueTrim);
                p.channelNum = 0x3F;
                p.channelType = ParameterRequest.ChannelType.ALL;
                break;
            case SubwooferLeft:
                valueTrim = muted ? 0.0f : 1.0f;
                p = new ParameterRequest(FunctionType.TRIM, 0x00, valueTrim);
                p.channelNum = 0x06;
                p.functionNum = 1;
                break;
            case SubwooferRight:
                valueTrim = muted ? 0.0f : 1.0f;
                p = new ParameterRequest(FunctionType.TRIM, 0x00, valueTrim);
                p.channelNum = 0x07;
                p.functionNum = 1;
                break;
            default:
                throw new RuntimeException("Pass in a valid MuteType!");
        }
        return p;
    }

    /**
     * enabled and microseconds only select BOOLEAN and FLOAT for parameters 0 and 1.
     */
    public static ParameterRequest[] make_delay(int channelNum, Boolean enabled, Float microseconds)
    {
        int i;
        ParameterRequest[] p = new ParameterRequest[2];
        p[0] = new ParameterRequest(FunctionType.DELAY, 0x00, enabled);
        p[1] = new ParameterRequest(FunctionType.DELAY, 0x01, microseconds);

        for (i = 0; i < 2; i++)
            p[i].channelNum = channelNum;

        return p;
    }

    public static ParameterRequest make_polarity(int channelNum, Boolean isPolarityInverted)
    {
        ParameterRequest p = new ParameterRequest(FunctionType.POLARITY, 0x00, isPolarityInverted);
        p.channelNum = channelNum;
        return p;
    }

    /**
     * Requests parameters 0..6 of a channel's FILTER with the same data types that
     * Parameter2.make_filter sends.
     */
    public static ParameterRequest[] make_filter(int channelNum)
    {
        int i;
        ParameterRequest[] p = new ParameterRequest[7];
        p[0] = new ParameterRequest(FunctionType.FILTER, 0x00, DataType.UINTEGER);
        p[1] = new ParameterRequest(FunctionType.FILTER, 0x01, DataType.UINTEGER);
        p[2] = new ParameterRequest(FunctionType.FILTER, 0x02, DataType.UINTEGER);
        p[3] = new ParameterRequest(FunctionType.FILTER, 0x03, DataType.FLOAT);
        p[4] = new ParameterRequest(FunctionType.FILTER, 0x04, DataType.FLOAT);
        p[5] = new ParameterRequest(FunctionType.FILTER, 0x05, DataType.FLOAT);
        p[6] = new ParameterRequest(FunctionType.FILTER, 0x06, DataType.FLOAT);

        for (i = 0; i < 7; i++)
            p[i].channelNum = channelNum;

        return p;
    }
}
