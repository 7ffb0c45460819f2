/*
 * Encodes and decodes the four-byte address of a DSP parameter: byte 0 holds channel type and
 * channel number, byte 1 function number and function type, byte 2 a band number, and byte 3 data
 * type and parameter number. The FunctionType, ChannelType and ParamType constructors register
 * each constant in the outer class's static tables. Lookups therefore work once the enum class has
 * been initialized. Decoding runs from the IndexOne byte through FunctionType.get, and
 * ParamType.get then searches that function's table by parameter number. The getIndex methods of
 * the Index classes do the reverse bit packing.
 */
package com.telveren.perfecttune.rflinkshort.message2.Params;

import android.util.SparseArray;

import com.telveren.perfecttune.utilities.Logy;

import java.util.HashMap;
import java.util.Map;


@SuppressWarnings("WeakerAccess")

public abstract class ParamDef {
  private static final String CLASSNAME = ParamDef.class.getSimpleName();
  private static final boolean LOGY_ENABLE = false;

  /**
   * Keyed by the raw ChannelType flag value.
   */
  private static final SparseArray<ParamDef.ChannelType> channelTypeMap = new SparseArray<>();
  /**
   * Keyed by the low five bits of a function value; SparseArray.put overwrites, so a constant
   * whose masked value matches an earlier one replaces it.
   */
  private static final SparseArray<ParamDef.FunctionType> functionTypeMap = new SparseArray<>();
  /**
   * Two-level table from function type, then parameter number, to ParamType; ParamType.addToMap
   * creates each inner map on first use.
   */
  private static final Map<ParamDef.FunctionType, Map<Integer, ParamDef.ParamType>> paramTypeMap = new HashMap<>();

  /**
   * Three-bit data type carried in bits 5-7 of index byte 3.
   */
  enum DataType {
    BOOLEAN(0),
    FLOAT(1),
    UINT32(2),
    INT32(3),
    UNKNOWN(0x07),
    ERROR(0x07);

    public final int value;

    DataType(int v) {
      // Stores the code already shifted into place, so it can be ORed straight into the byte:
      // FLOAT 1 becomes 0x20, and UNKNOWN and ERROR (7) both become 0xE0.
      this.value = ((v << 5) & 0xE0);
    }

    public static DataType get(int indexThree) {
      // Example: 0x43 & 0xE0 = 0x40, and shifting right by 5 gives 2, so UINT32. Codes 4 to 7 fall
      // to UNKNOWN, and this switch never returns ERROR.
      int type = ((indexThree & 0xE0) >> 5);
      switch (type) {
        case 0:
          return DataType.BOOLEAN;
        case 1:
          return DataType.FLOAT;
        case 2:
          return DataType.UINT32;
        case 3:
          return DataType.INT32;
        default:
          return DataType.UNKNOWN;
      }
    }
  }

  /**
   * Function kinds stored in the low five bits of index byte 1.
   */
  public enum FunctionType {
    TRIM(0, "Trim"),
    MUTE(1, "Mute"),
    DELAY(2, "Delay"),
    POLARITY(3, "Polarity"),
    MIXER(4, "Mixer"),
    ROUTER(5, "Router"),
    FILTER(6, "Filter"),
    PARAMETRIC_EQ(7, "Parametric(Generic) Eq"),
    CHANNEL_EQ(0xFE, "Parametric(Channel) Eq"),
    MASTER_EQ(0xFD, "Parametric(Master) Eq"),
    COMPRESSOR(0x08, "Compressor"),
    NOISE_GATE(0x09, "Noise Gate"),
    METER(0x0A, "Meter"),
    PUNCH_EQ(0x0B, "Punch Eq"),
    INPUT_SELECT(0x0C, "Input Select"),
    BALANCE_CONTROL(0x0D, "Balance Control"),
    FADE(0x0E, "Face"),
    TONE_BASE(0x0F, "Tone Base"),
    TONE_TREBLE(0x10, "Tone Treble"),
    TONE_MIDDLE(0x11, "Tone Middle"),
    DUCKER(0x12,"Ducker"),
    UNKNOWN(0xFE, "UNKNOWN PARAMETER!"),                  //UNKNOWN PARAM DOESN'T MATCH OTHER PARAMS
    ERROR(0xFF, "ERROR!");
    public final int val;
    public final String name;

    FunctionType(int functionVal, String name) {
      // Only the low five bits are kept, so 0xFE becomes 0x1E and 0xFD becomes 0x1D; the map is
      // keyed by this masked value.
      this.val = functionVal & 0x1F;
      this.name = name;
      addToMap(this.val, this);
    }

    private static void addToMap(int k, FunctionType functionType) {
      if (ParamDef.functionTypeMap == null) {
        Logy.ErrorPrint(true, ParamDef.CLASSNAME, "FunctionType::addToMap()", ("ParamDef.functionTypeMap is null!"));
      }

      ParamDef.functionTypeMap.put(k, functionType);
      Logy.CallPrint(LOGY_ENABLE, ParamDef.CLASSNAME, "FunctionType::addToMap", "added", functionType.toString());
    }

    public static FunctionType get(int functionTypeIndex) {
      // Masks out the function number in bits 5-7 first, so 0x26 and 0x06 both give FILTER. Masked
      // values with no registered constant, 0x13 through 0x1C, return ERROR rather than UNKNOWN.
      int index = functionTypeIndex & 0x1F;
      if (ParamDef.functionTypeMap.indexOfKey(index) > -1) {
        return ParamDef.functionTypeMap.get(index, UNKNOWN);
      } else {
        return ERROR;
      }
    }

    @Override
    public String toString() {
      return "+FuncType: " + this.name() + " FuncTypeIndex: " + this.val;
    }
  }

  /**
   * Channel kinds stored in bits 6-7 of index byte 0; flag is the value already in position.
   */
  public enum ChannelType {
    Output(0x00), Input(0x40), Global(0x80), Unspecified(0xC0),
    ERROR(-1), UNKNOWN(-1);

    final int flag;

    ChannelType(int chanFlag) {
      this.flag = chanFlag;
      addToMap(this);
    }

    private static void addToMap(ChannelType v) {
      if (ParamDef.channelTypeMap == null) {
        Logy.ErrorPrint(true, ParamDef.CLASSNAME, "ChannelType::addToMap()", ("ParamDef.channelTypeMap is null!"));
      }
      ParamDef.channelTypeMap.put(v.flag, v);
    }

    public static ChannelType get(int chanTypeIndex) {
      // Masking keeps only bits 6-7, giving 0x00, 0x40, 0x80 or 0xC0, and each of these is
      // registered. Example: 0x85 yields Global and 0x05 yields Output; a sign-extended negative
      // byte masks the same way.
      int index = chanTypeIndex & 0xC0;
      if (ParamDef.channelTypeMap.get(index, null) != null) {
        return ParamDef.channelTypeMap.get(index, ChannelType.UNKNOWN);
      } else {
        return ERROR;
      }
    }
  }

  /**
   * Each constant names one parameter of a function type by its parameter number, and records the
   * data type its value uses.
   */
  public enum ParamType {
    //Functional Type, ParamNo, Data Type,

    TRIM_TRIM(FunctionType.TRIM, 0, DataType.FLOAT),

    MUTE_MUTE(FunctionType.MUTE, 0, DataType.BOOLEAN),

    DELAY_ENABLED(FunctionType.DELAY, 0, DataType.BOOLEAN),
    DELAY_DELAY(FunctionType.DELAY, 1, DataType.FLOAT),
    DELAY_DISTANCE(FunctionType.DELAY, 2, DataType.FLOAT),

    POLARITY_POLARITY(FunctionType.POLARITY, 0, DataType.BOOLEAN),

    MIXER_INPUT_TRIM(FunctionType.MIXER, 0, DataType.FLOAT),
    MIXER_OUTPUT_TRIM(FunctionType.MIXER, 1, DataType.FLOAT),

    ROUTER_INPUT_CHAN(FunctionType.ROUTER, 0, DataType.UINT32),

    FILTER_TYPE(FunctionType.FILTER, 0, DataType.UINT32),
    FILTER_SLOPE(FunctionType.FILTER, 1, DataType.UINT32), //enum
    FILTER_ALIGN(FunctionType.FILTER, 2, DataType.UINT32),
    FILTER_LP_FREQ(FunctionType.FILTER, 3, DataType.FLOAT),
    FILTER_HP_FREQ(FunctionType.FILTER, 4, DataType.FLOAT),
    FILTER_GAIN(FunctionType.FILTER, 5, DataType.FLOAT),
    FILTER_Q(FunctionType.FILTER, 6, DataType.FLOAT),

    PARAMETRIC_EQ_ENABLE(FunctionType.PARAMETRIC_EQ, 0, DataType.BOOLEAN),
    PARAMETRIC_EQ_FREQUENCY(FunctionType.PARAMETRIC_EQ, 1, DataType.FLOAT),
    PARAMETRIC_EQ_GAIN(FunctionType.PARAMETRIC_EQ, 2, DataType.FLOAT),
    PARAMETRIC_EQ_Q(FunctionType.PARAMETRIC_EQ, 3, DataType.FLOAT),

    NOISE_GATE_ENABLE(FunctionType.NOISE_GATE, 0, DataType.BOOLEAN),
    NOISE_GATE_THRESHOLD(FunctionType.NOISE_GATE, 1, DataType.FLOAT),  //dB
    NOISE_GATE_DEPTH(FunctionType.NOISE_GATE, 2, DataType.FLOAT),      //dB
    NOISE_GATE_ATTACK(FunctionType.NOISE_GATE, 3, DataType.FLOAT),     //msec
    NOISE_GATE_RELEASE(FunctionType.NOISE_GATE, 4, DataType.FLOAT),    //msec
    NOISE_GATE_HOLD(FunctionType.NOISE_GATE, 5, DataType.FLOAT),       //msec
    NOISE_GATE_STATE(FunctionType.NOISE_GATE, 6, DataType.BOOLEAN),
    NOISE_GATE_DETECTED_LEVEL(FunctionType.NOISE_GATE, 7, DataType.FLOAT),

    METER_MODE(FunctionType.METER, 0, DataType.UINT32),
    METER_COEFFICIENT(FunctionType.METER, 1, DataType.FLOAT),
    METER_HOLD_COUNT(FunctionType.METER, 2, DataType.UINT32),
    METER_LEVEL(FunctionType.METER, 3, DataType.FLOAT),   //Read Only!

    PUNCH_EQ_MODE(FunctionType.PUNCH_EQ, 0, DataType.UINT32),
    PUNCH_EQ_GAIN(FunctionType.PUNCH_EQ, 1, DataType.FLOAT),

    INPUT_SELECT_CHANNEL_NO(FunctionType.INPUT_SELECT, 0, DataType.UINT32),

    BALANCE_CONTROL_BALANCE(FunctionType.BALANCE_CONTROL, 0, DataType.UINT32),

    FADE_CONTROL(FunctionType.FADE, 0, DataType.UINT32),

    TONE_BASE(FunctionType.TONE_BASE, 0, DataType.FLOAT),
    TONE_TREBLE(FunctionType.TONE_TREBLE, 0, DataType.FLOAT),
    TONE_MIDDLE(FunctionType.TONE_MIDDLE, 0, DataType.FLOAT),

    DUCKER_MODE(FunctionType.DUCKER, 0, DataType.UINT32),
    DUCKER_ATTACK(FunctionType.DUCKER, 1, DataType.FLOAT),
    DUCKER_RELEASE(FunctionType.DUCKER, 2, DataType.FLOAT),
    DUCKER_THRESHOLD(FunctionType.DUCKER, 3, DataType.FLOAT),
    DUCKER_HOLD_TIME(FunctionType.DUCKER, 4, DataType.FLOAT),
    DUCKER_DEPTH(FunctionType.DUCKER, 5, DataType.FLOAT),

    UNKNOWN(FunctionType.UNKNOWN, 0xFF, DataType.UNKNOWN),
    ERROR(FunctionType.ERROR, 0xFE, DataType.ERROR);

    public final FunctionType functionType;
    public final int number;
    public final DataType type;

    ParamType(FunctionType parentFunctionType, int bandNumber, DataType dataType) {
      this.functionType = parentFunctionType;
      this.number = bandNumber;
      this.type = dataType;
      // Evaluating the FunctionType argument has already initialized FunctionType, so its table
      // exists before this registration.
      ParamType.addToMap(this);
    }

    @Override
    public String toString() {
      return "{ func:" + this.functionType + ", param:" + this.name() + ", Number:" + this.number + ", DataType:" + this.type + "}";
    }

    private static void addToMap(ParamType pType) {
      final boolean LOGY_ENABLE = false;
      // The first constant seen for a function type creates its inner map; a later constant with
      // the same function and number replaces the earlier entry.
      if (!ParamDef.paramTypeMap.containsKey(pType.functionType)) {
        Logy.CallPrint(LOGY_ENABLE, ParamDef.CLASSNAME, "ParamType::addToMap, adding new list for func " + pType.functionType + " funcNum:" + pType.functionType.val);
        ParamDef.paramTypeMap.put(pType.functionType, new HashMap<>());
        Logy.CallPrint(LOGY_ENABLE, ParamDef.CLASSNAME, "ParamType::addToMap, added, funcMap size is now: " + ParamDef.paramTypeMap.size());
      }
      Logy.CallPrint(LOGY_ENABLE, ParamDef.CLASSNAME, "ParamType::addToMap, adding new paramType" + pType);
      Map<Integer, ParamDef.ParamType> paramList = ParamDef.paramTypeMap.get(pType.functionType);
      paramList.put(pType.number, pType);
      Logy.CallPrint(LOGY_ENABLE, ParamDef.CLASSNAME, "ParamType::addToMap, Added, " + pType.name() + "-list size is now: " + paramList.size());
    }

    /**
     * Takes the function type from the low five bits of indexOne and the parameter number from the
     * low five bits of indexThree. The data type bits of indexThree are not checked, so the
     * result's DataType comes from the enum, not the byte. Example: indexOne 0x26 gives FILTER,
     * indexThree 0x23 gives parameter 3, FILTER_LP_FREQ.
     */
    public static ParamType get(int indexOne, int indexThree) {
      FunctionType funcType = IndexOne.getFunctionType(indexOne);
      int paramIndex = (indexThree & 0x1F);
      Logy.CallPrint(Boolean.valueOf(LOGY_ENABLE), ParamDef.CLASSNAME + ".ParamType", "get: indexOne" + indexOne + " indexThree" + indexThree + " funcType: [" + funcType + "] paramNo: " + paramIndex);
      return ParamType.get(funcType, paramIndex);
    }

    /**
     * Returns ERROR when the function type has no parameters registered, as with COMPRESSOR or
     * MASTER_EQ. Returns null when the function is known but the number is not, so callers must
     * handle both outcomes.
     */
    public static ParamType get(FunctionType funcType, int paramNumber) {
      final Map<Integer, ParamDef.ParamType> funcList = ParamDef.paramTypeMap.get(funcType);
      if (funcList != null) {
        Logy.CallPrint(true, ParamDef.CLASSNAME, "ParamType", "get(funcType, paramNo)", "(", funcType.toString(), "" + paramNumber, ")");
        ParamType pType = funcList.get(paramNumber);
        if (pType == null) {
          Logy.ErrorPrint(true, ParamDef.CLASSNAME, "ParamType::get()", "couldn't get ptype from [" + funcType + "] paramNo:" + paramNumber);
        }
        return pType;
      } else {
        Logy.CallPrint(LOGY_ENABLE, ParamDef.CLASSNAME, "ParamType::get() - " + funcType + ", funcType.val:" + funcType.val + " paramNo:" + paramNumber + "), couldn't get from " +
          "funcType [" + funcType + "] - funcMap.length = " + ParamDef.paramTypeMap.size());
        return ParamType.ERROR;
      }
    }
  }

  /**
   * The first (or zeroth?) index of the paramDef[3] array
   * This byte contains the following data:
   * bits 0-5: Channel number
   * bits 6-7: Channel type
   */
  public static class IndexZero {
    public static final int MASK_CHANNEL_NUMBER = 0x3F;
    public static final int MASK_CHAN_TYPE = 0xC0;

    /**
     * Get the channel type from index0
     *
     * @param index0 the first index of the paramDef[3] array.
     * @return the ChannelType enum mapped to the flag
     */
    public static ChannelType getChannelType(int index0) {
      return ChannelType.get(index0);
    }

    /**
     * Get the paramDef[3] array index0 value.
     *
     * @param type          - the ChannelType.
     * @param channelNumber - the channel number, lower 6 bits are used.
     * @return the value to be stored in array[0] index
     */
    public static byte getIndex(ChannelType type, int channelNumber) {
      // Example: Input (flag 0x40) with channel 5 gives 0x45, and Global with channel 5 gives
      // 0x85, which is -123 as a Java byte. Channel numbers above 63 lose their upper bits, so 69
      // also encodes as channel 5.
      return ((Integer) (MASK_CHAN_TYPE & type.flag | channelNumber & MASK_CHANNEL_NUMBER)).byteValue();
    }

    /**
     * Extract the Channel number from the paramDef[3] array index0 value.
     *
     * @param index0 - the first element of the paramDef[3] array
     * @return the channel number.
     */
    public static int getChannelNumber(int index0) {
      // The mask also strips sign extension, so the byte -123 (0x85) still gives channel 5.
      return index0 & MASK_CHANNEL_NUMBER;
    }
  }

  /**
   * The second index of the paramDef[3] array:
   * bits 0-4: Function type
   * bits 5-7: Function number
   */
  public static class IndexOne {
    private static final int MASK_FUNC_NUMBER = 0xE0;
    private static final int MASK_FUNC_TYPE = 0x1F;

    /**
     * Passes the whole byte; FunctionType.get does the masking, so the function number bits do not
     * disturb the lookup.
     */
    public static FunctionType getFunctionType(int index1) {
      return FunctionType.get(index1);
    }

    public static byte getIndex(int functionNo, FunctionType type) {
      // Example: function number 1 and FILTER (6) give 0x20 | 0x06 = 0x26. Function numbers wrap
      // modulo 8, so 9 gives the same byte as 1.
      return ((Integer) (((functionNo << 5) & MASK_FUNC_NUMBER) | type.val)).byteValue();
    }

    public static int getFunctionNumber(int index1) {
      // Reverses getIndex: 0x26 gives 1. The mask is applied before the shift, so a sign-extended
      // byte such as -90 (0xA6) still gives 5.
      return ((index1 & MASK_FUNC_NUMBER) >> 5);
    }
  }

  /**
   * The fourth index of the paramDef[3] array:
   * bits 0-4: Parameter number
   * bits 5-7: Data type
   */
  public static class IndexThree {
    private static final int MASK_PARAM_NUM = 0x1F;
    private static final int MASK_DATA_TYPE = 0xE0;

    /**
     * Needs index byte 1 as well, because parameter numbers are only unique within one function
     * type.
     */
    public static ParamDef.ParamType getParamType(int indexOne, int indexThree) {
      return ParamType.get(indexOne, indexThree);
    }

    public static ParamDef.DataType getDataType(int indexThree) {
      return ParamDef.DataType.get(indexThree);
    }

    public static byte getIndex(DataType dataType, int paramNo) {
      // Example: FLOAT (0x20) with parameter 3 gives 0x23; parameter numbers wrap modulo 32.
      return ((Integer) (dataType.value | (paramNo & MASK_PARAM_NUM))).byteValue();
    }
  }

  /**
   * The third index of the paramDef[3] array: the band (biquad) number.
   */
  public static class IndexTwo {
    public static byte getIndex(int bandNumber) {
      // Keeps the low eight bits: 300 becomes 0x2C, and 200 becomes the byte -56.
      return ((Integer) (0xFF & bandNumber)).byteValue();
    }

    public static int getBandNumber(int index2) {
      // Returns its argument unmasked, so passing a sign-extended byte gives a negative band
      // number: band 200 read back as a byte comes out as -56.
      return index2;
    }
  }
}
