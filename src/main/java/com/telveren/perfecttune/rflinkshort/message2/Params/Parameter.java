/*
 * Models one addressed device parameter (channel type and number, band, function number and type,
 * parameter type) plus a numeric value, and converts it to and from bytes. unpack reads four index
 * bytes, decodes them with the IndexZero to IndexThree helpers, then reads a value whose format is
 * chosen by the data type; packetize writes the same four index bytes and, unless only the index
 * is wanted, the value. setup always derives the data type from the parameter type. A static map
 * from boxed class names to DataType, filled on the first setup call, checks that a value's Java
 * class fits that data type.
 */
package com.telveren.perfecttune.rflinkshort.message2.Params;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.ChannelType;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.DataType;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.FunctionType;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.IndexOne;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.IndexThree;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.IndexTwo;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.IndexZero;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.ParamType;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;

import java.util.HashMap;

public class Parameter<T extends Number> {
    private static final String CLASSNAME = Parameter.class.getSimpleName() + "<T>";
    private static final boolean LOGY_ENABLE = false;

    public ChannelType channelType;
    public int channelNumber; // Speaker channel
    /**
     * 0xff is kept when a constructor takes no band argument.
     */
    public int bandNumber = 0xff; // EQ or XOVE Band
    public int functionNumber; // Function Index
    public FunctionType functionType;

    public DataType dataType;
    public ParamType paramType;

    public Number value;

    /**
     * Keyed by simple class name, so both Integer and Long count as UINT32 and both Float and
     * Double as FLOAT; no class maps to INT32 or BOOLEAN.
     */
    private static HashMap<String, DataType> valueTypeMap = null;

    private Parameter() {}

    /**
     * Unlike the other value-taking constructors, this one does not compare the value's class with
     * the data type.
     */
    public Parameter(ChannelType channelType, int channelNumber, int functionNumber, FunctionType functionType,
                     ParamType pType, T value) {
        setup(channelType, channelNumber, 0xff, functionNumber, functionType, pType);
        this.value = value;
    }

    /**
     * Leaves value null, so packetize(false) on a FLOAT, INT32, UINT32 or BOOLEAN type throws
     * while reading the value and falls back to the all-ones word.
     */
    public Parameter(ChannelType channelType, int channelNumber, int funcNum, int typeNum, FunctionType fType) {
        setup(channelType, channelNumber, 0xff, funcNum, fType, ParamType.get(fType, typeNum));
    }

    /**
     * The type check only logs; for example a Float value on a UINT32 parameter is kept, and
     * packetize later sends value.longValue(), so 1.5f goes out as 1. setup must run first because
     * it creates the map the check reads.
     */
    public Parameter(ChannelType channelType, int channelNumber, int funcNum, int paramNum, FunctionType fType, T value) {
        setup(channelType, channelNumber, 0xff, funcNum, fType, ParamType.get(fType, paramNum));
        this.value = value;
        if (valueTypeMap.get(value.getClass().getSimpleName()) != dataType) {
            Logy.ErrorPrint(true, "Message2::Parameter", "ctor", "Attempted to create Parameter withfloat but expected dataType was:" + dataType);
        }
    }

    public Parameter(ChannelType channelType, int channelNumber, int bandNumber, int funcNum, int typeNum, FunctionType fType, T value) {
        setup(channelType, channelNumber, bandNumber, funcNum, fType, ParamType.get(fType, typeNum));
        this.value = value;
        if (valueTypeMap.get(value.getClass().getSimpleName()) != dataType) {
            Logy.ErrorPrint(true, "Message2::Parameter", "ctor", "Attempted to create Parameter withfloat but expected dataType was:" + dataType);
        }
    }

    public Parameter(ChannelType channelType, int channelNumber, int bandNumber, int funcNum, FunctionType fType, ParamType pType, T value) {
        setup(channelType, channelNumber, bandNumber, funcNum, fType, pType);
        this.value = value;
        if (valueTypeMap.get(value.getClass().getSimpleName()) != dataType) {
            Logy.ErrorPrint(true, "Message2::Parameter", "ctor", "Attempted to create Parameter withfloat but expected dataType was:" + dataType);
        }
    }

    // The data type is taken from the parameter type; dType is not used
    public Parameter(ChannelType channelType, int channelNumber, int bandNumber, int funcNum, int typeNum, FunctionType fType, DataType dType) {
        setup(channelType, channelNumber, bandNumber, funcNum, fType, ParamType.get(fType, typeNum));
    }






    /**
     * Fills the static map only once; every setup call goes through here, so constructors and
     * unpack can read the map right after setup.
     */
    private static void setupMap() {

        if (valueTypeMap == null) {
            valueTypeMap = new HashMap<>();
            valueTypeMap.put(Integer.class.getSimpleName(), DataType.UINT32);
            valueTypeMap.put(Long.class.getSimpleName(), DataType.UINT32);
            valueTypeMap.put(Float.class.getSimpleName(), DataType.FLOAT);
            valueTypeMap.put(Double.class.getSimpleName(), DataType.FLOAT);
        }
    }

    public String toString() {
        String str = "Parameter {ChType: " + channelType.toString() + ", ";
        str += "\tChNo: " + channelNumber + ", ";
        str += "\nBand: " + bandNumber+", ";
        str += "\tFuncNo: " + functionNumber + ", ";
        str += "\t" + functionType.toString() + ", ";
        str += "\nDType: " + dataType.toString() + ", ";
        str += "\tPType: " + paramType.toString() + ", ";
        str += "\tVal: " + value;
        str += "\n}";
        return str;
    }

    /**
     * pType must be non-null, since its type field becomes dataType.
     */
    private void setup(ChannelType channelType, int channelNumber, int bandNumber, int functionNumber,  FunctionType fType, ParamType pType) {
        setupMap();
        this.channelType = channelType;
        this.channelNumber = channelNumber;
        this.bandNumber = bandNumber;
        this.functionNumber = functionNumber;
        this.paramType = pType;
        this.functionType = fType;
        this.dataType = pType.type;
    }

    /**
     * A failed index read is only logged and the unread indices stay 0, so decoding continues with
     * zero bytes. The value is read before the type check, so the stream advances past it even
     * when the result ends up marked UNKNOWN.
     */
    public static Parameter unpack(ByteStream bs) {
        int indexZero = 0;
        int indexOne = 0;
        int indexTwo = 0;
        int indexThree = 0;
        try {
            indexZero = bs.getUByte();
            indexOne = bs.getUByte();
            indexTwo = bs.getUByte();
            indexThree = bs.getUByte();
        } catch (ByteStream.BadReadException e) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "unpack(ByteStream): Got error: " + e.getMessage() + "\n" + e.getStackTrace());
        }
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Unpack\n" +
                "Index 0 " + Integer.toBinaryString(indexZero) + "\n" +
                "Index 1 " + Integer.toBinaryString(indexOne) + "\n" +
                "Index 2 " + Integer.toBinaryString(indexTwo) + "\n" +
                "Index 3 " + Integer.toBinaryString(indexThree)
        );
        Parameter inst = new Parameter();
        // The parameter type is decoded from both the function byte and the fourth byte, so the
        // same fourth byte can mean different types for different functions.
        inst.setup(
                IndexZero.getChannelType(indexZero),
                IndexZero.getChannelNumber(indexZero),
                IndexTwo.getBandNumber(indexTwo),
                IndexOne.getFunctionNumber(indexOne),
                IndexOne.getFunctionType(indexOne),
                IndexThree.getParamType(indexOne, indexThree)
        );

        try {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "unpack: dataType is: " + inst.dataType);
            switch (inst.dataType) {
                case FLOAT:
                    inst.value = bs.getFloat();
                    break;
                case INT32:
                    inst.value = bs.getInt();
                    break;
                case UINT32:
                    inst.value = bs.getUInt32();
                    break;
                case BOOLEAN:
                    inst.value = bs.getUInt32();
                    break;
                // Any other data type still consumes a getUInt32 read; no map entry can equal such
                // a type, so the check below throws and dataType ends as UNKNOWN.
                default:
                    inst.value = bs.getUInt32();
            }

            // No map entry yields BOOLEAN or INT32, so both would always fail this check and are
            // excluded.
            if (inst.dataType != DataType.BOOLEAN && inst.dataType != DataType.INT32 && valueTypeMap.get(inst.value.getClass().getSimpleName()) != inst.dataType) {
                throw new Exception("DATA TYPE MISMATCH - WE SHOULDN'T HIT THIS YET SOMEHOW WE DID!" + "\n" +
                        "this.value.class: " + inst.value.getClass().getSimpleName() + "\n" +
                        "this.dataType: " + inst.dataType.name()
                );
            }
        } catch (Exception e) {
            // Any read failure or mismatch keeps the instance but marks it UNKNOWN, so callers get
            // an object back instead of an exception and must check dataType themselves.
            Logy.ErrorPrint(true, "Parameter", "unpack(ByteStream)", e.toString() + "\n" + e.getStackTrace());
            inst.dataType = DataType.UNKNOWN;
        }
        return inst;
    }

    /**
     * The four index bytes are written in the same order unpack reads them; with justIndex true
     * only those bytes are returned.
     */
    public byte[] packetize(boolean justIndex) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "packetizing: JustIndex = " + justIndex + "\n I am: " + toString());
        ByteStream data = new ByteStream()
                .addByte((short) IndexZero.getIndex(channelType, channelNumber))
                .addByte((short) IndexOne.getIndex(functionNumber, functionType))
                .addByte((short) IndexTwo.getIndex(bandNumber))
                .addByte((short) IndexThree.getIndex(dataType, paramType.number))
                ;

        if (!justIndex) {
            try {
                switch (dataType) {
                    case FLOAT:
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "packetize Adding FLOAT value of: " + value);
                        data.addFloat(value.floatValue());
                        break;
                    case INT32:
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "packetize Adding INT32 value of: " + value);
                        data.addInt(value.intValue());
                        break;
                    case UINT32:
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "packetize Adding UINT32 value of: " + value);
                        data.addUInt32(value.longValue());
                        break;
                    // BOOLEAN is written in the same form as UINT32, matching how unpack reads it.
                    case BOOLEAN:
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "packetize Adding BOOLEAN value of: " + value);
                        data.addUInt32(value.longValue());
                        break;
                    // Data types without a value format get a fixed four-byte filler instead of a
                    // value.
                    default:
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "packetize Adding UNKNOWN/DEFAULT ");
                        data.addByte(0xba).addByte(0xdd).addByte(0xbe).addByte(0xef);
                }
            } catch (Exception e) {
                // A failure while adding the value, such as a null value, is replaced by an
                // all-ones word so that something still follows the index bytes.
                Logy.ErrorPrint(true, CLASSNAME, "packetize", e.getMessage() + "\n" + e.toString());
                data.addUInt32(0xffffffffL);
            }
        }


        return data.getDataUnboxed();
    }
}
