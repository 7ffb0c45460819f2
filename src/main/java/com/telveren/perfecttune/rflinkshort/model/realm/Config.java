/*
 * Holds one stored audio-processor setup as a Realm object: the harness and analog/digital input
 * choice, the RCA input level, the wakeup source, the knob function, LED clip detection, a linked
 * Preset, and two byte arrays that describe the input and output channels. Both arrays are runs of
 * 4-byte channel groups. SetInputChannelConfig and SetOutputChannelConfig write them, and the
 * string, diagram and sub-detection readers index them through the OFFSET_ constants, so builders
 * and readers must agree on group order. Some readers call SetDefaults when an array is null,
 * which resets every setting, while GetInputInfo and GetOutputInfo rebuild only their own array.
 * The RCA level is kept as an index into RCA_STRING and RCA_GAIN, set either directly or from a
 * gain value.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFByte;

import io.realm.RealmObject;

/**
 * Extending RealmObject makes Realm persist the instance fields; the static constants and lookup
 * tables below are not stored.
 */
public class Config extends RealmObject {
    private static final String CLASSNAME = "Config";
    /**
     * Passed as the first argument to every Logy.CallPrint call in this class.
     */
    private static final boolean LOGY_ENABLE = true;

    /* DEBUG */
    private float debugGain;
    /**
     * debugRamp is written only by SetDebugRamp; debugGain above it is written only by the float
     * overload of SetRCALevelOutputVoltage, which keeps the raw gain it was given before mapping
     * it to a level.
     */
    private float debugRamp;

    private int id;

    /**
     * When true, toString prints only the harness line and skips the whole input section.
     */
    private boolean isMaestroHarness;

    private boolean isAnalog;
    private boolean isRCALevel;

    /**
     * Index into RCA_STRING and RCA_GAIN; both setters keep it within 0 to 7, RCA_HALF_RMS through
     * RCA_FOUR_RMS.
     */
    private int rcaLevelOutputVoltage;

    /**
     * Each constant's val is the int that the wakeupSource field stores.
     */
    public static enum WakeupSources {
        AUTO_ONLY(0),
        AUTO_OR_DC(1),
        AUTO_OR_AC(2),
        AUTO_OR_DC_OR_AC(3);

        /**
         * Used by SetDefaults, which writes its val straight into wakeupSource.
         */
        public final static WakeupSources DEFAULT = AUTO_OR_DC;
        public final int val;
        private WakeupSources(int v)
        {
            val = v;
        }
        /**
         * Maps only 0 and 1 back to constants; every other int, including the vals of AUTO_OR_AC
         * and AUTO_OR_DC_OR_AC, returns null, and SetWakeupSource(int) turns that null into an
         * exception.
         */
        public static WakeupSources get(int v)
        {
            switch(v)
            {
                case 0:
                    return AUTO_ONLY;
                case 1:
                    return AUTO_OR_DC;
            }
            return null;
        }
    }
    /**
     * Holds the enum's val rather than the enum. The enum overload of SetWakeupSource stores any
     * constant's val, while the int overload stores only values that WakeupSources.get accepts.
     */
    private int wakeupSource;

    /* Knob configuration. */
    private byte knobConfig;

    /* LED clip detection. */
    private boolean ledClipDetection;

    /**
     * In the layout built by SetInputChannelConfig(int): groups 0-1 are the aux inputs, groups 2-3
     * are the fronts and groups 4-5 are spares. Byte 2 is therefore the aux-left position, which
     * inputToString and GetInputDiagramId read.
     */
    private byte[] channelInput;
    /**
     * Selectors for SetInputChannelConfig(int); the values 0 to 2 also index INPUT_CHANNEL_STRING.
     */
    public static final int INPUT_CFG_FRONTS = 0;
    public static final int INPUT_CFG_FRONTS_REARS = 1;
    public static final int INPUT_CFG_FRONTS_SUB = 2;
    public static final int INPUT_SUM_FRONTS = 11;
    public static final int INPUT_SUM_FRONTS_REARS = 1122;
    public static final int INPUT_SUM_FRONTS_SUB = 1133;

    /**
     * In the layout built by SetOutputChannelConfig, eight 4-byte groups (32 bytes): 0-1 front
     * left/right, 2-3 spare, 4-5 rear, 6-7 sub. A byte index is a group offset plus OFFSET_TYPE,
     * OFFSET_POSITION or OFFSET_RANGE; for example, the sub-left position is 24 + 2 = 26.
     */
    private byte[] channelOutput;
    /**
     * Byte offset of each group's first byte, which is four times its channel number; groups 2 and
     * 3 are covered by OFFSET_AUX_LEFT and OFFSET_AUX_RIGHT below.
     */
    public static final int OFFSET_FRONT_LEFT = 0;
    public static final int OFFSET_FRONT_RIGHT = 4;
    public static final int OFFSET_REAR_LEFT = 16;
    public static final int OFFSET_REAR_RIGHT = 20;
    public static final int OFFSET_SUB_LEFT = 24;
    public static final int OFFSET_SUB_RIGHT = 28;

    /**
     * The aux pair occupies the first two input groups, so the front inputs start at byte 8.
     */
    public static final int OFFSET_IN_FRONT_LEFT = 8;
    public static final int OFFSET_IN_FRONT_RIGHT = 12;
    public static final int OFFSET_IN_AUX_LEFT = 0;
    public static final int OFFSET_IN_AUX_RIGHT = 4;

    public static final int OFFSET_AUX_LEFT = 8;
    public static final int OFFSET_AUX_RIGHT = 12;

    /**
     * Offsets inside one group, where byte 0 is the channel number; OFFSET_WIDTH equals the group
     * length of 4.
     */
    public static final int OFFSET_TYPE = 1;
    public static final int OFFSET_POSITION = 2;
    public static final int OFFSET_RANGE = 3;
    public static final int OFFSET_WIDTH = 4;

    /* Speaker Position */
    public static final byte POS_NONE = -1;
    /**
     * Codes stored in a group's OFFSET_POSITION byte; POS_NONE (-1) marks an unused channel, and
     * the readers test for it.
     */
    public static final byte POS_FRONT_LEFT = 0x00;
    public static final byte POS_FRONT_RIGHT = 0x01;
    public static final byte POS_FRONT_CENTER = 0x02;
    public static final byte POS_REAR_LEFT = 0x03;
    public static final byte POS_REAR_RIGHT = 0x04;
    public static final byte POS_REAR_CENTER = 0x05;
    public static final byte POS_SUB_LEFT = 0x06;
    public static final byte POS_SUB_RIGHT = 0x07;
    public static final byte POS_SUB_CENTER = 0x08;

    /**
     * Together with SPEAKER_SIDES, indexed by the position codes 0 to 8; for example,
     * POS_REAR_RIGHT (4) gives "Rear" and "Right". The empty entry sits at index 9.
     */
    public static final String[] SPEAKER_POSITIONS = {
            "Front", "Front",     "Front",
            "Rear",  "Rear",      "Rear",
            "Sub",   "Sub",       "Sub",
            ""   // For not connected...
    };
    public static final String[] SPEAKER_SIDES = {
            "Left",   "Right",    "Center",
            "Left",   "Right",    "Center",
            "Left",   "Right",    "Center",
            ""
    };
    /**
     * Indexed by the RANGE_ codes 0 to 4.
     */
    public static final String[] SPEAKER_FREQS = {
            "Full-range",
            "Tweeter",
            "Mid-range",
            "Mid-bass",
            "Woofer",
    };
    public static final String[] INPUT_CHANNEL_STRING = {
            "Fronts",
            "Fronts + Rears",
            "Fronts + Sub"
    };
    /**
     * Indexed directly by the knobConfig byte, as toString does, so it covers the knob codes 0 to
     * 5.
     */
    public static final String[] KNOB_STRING = {
            "Sub Level",
            "Punch Bass",
            "Not Connected",
            "Master Level",
            "Aux Level",
            "Not Connected"
    };

    /* Speaker Type */
    public static final byte TYPE_OUTPUT = 0x00;
    /**
     * The builders write the type byte as literals: 0x00 (TYPE_OUTPUT) for every output group and
     * 0x01 (TYPE_INPUT) for every input group.
     */
    public static final byte TYPE_INPUT = 0x01;
    public static final byte TYPE_GLOBAL = 0x02;
    public static final byte TYPE_UNSPECIFIED = 0x03;

    /* Speaker Range */
    public static final byte RANGE_FULL_RANGE = 0x00;
    public static final byte RANGE_TWEETER = 0x01;
    public static final byte RANGE_MID_RANGE = 0x02;
    public static final byte RANGE_MID_BASS = 0x03;
    public static final byte RANGE_WOOFER = 0x04;

    /* Knobs */
    public static final byte KNOB_SUB_LEVEL = 0x00;
    public static final byte KNOB_PUNCH_LO = 0x01;
    public static final byte KNOB_PUNCH_LO_HIGH = 0x02;
    public static final byte KNOB_MASTER_LEVEL = 0x03;
    public static final byte KNOB_AUX_LEVEL = 0x04;
    public static final byte KNOB_SPARE_LEVEL = 0x05;

    /* RCA Levels */
    public static final int RCA_HALF_RMS = 0;
    /**
     * Indexes into RCA_STRING and RCA_GAIN. RCA_High_RMS (12) is the last table index but lies
     * beyond the 7 that SetRCALevelOutputVoltage(int) accepts.
     */
    public static final int RCA_ONE_RMS = 1;
    public static final int RCA_ONE_HALF_RMS = 2;
    public static final int RCA_TWO_RMS = 3;
    public static final int RCA_TWO_HALF_RMS = 4;
    public static final int RCA_THREE_RMS = 5;
    public static final int RCA_THREE_HALF_RMS = 6;
    public static final int RCA_FOUR_RMS = 7;
    public static final int RCA_High_RMS = 12;

    /**
     * Entries 0 to 7 line up with RCA_HALF_RMS through RCA_FOUR_RMS; of entries 8 to 12, only
     * index 12 has a named constant.
     */
    public static final String[] RCA_STRING = {
            "0.5Vrms (set switch to the RIGHT)",
            "1.0Vrms (set switch to the RIGHT)",
            "1.5Vrms (set switch to the RIGHT)",
            "2.0Vrms (set switch to the RIGHT)",
            "2.5Vrms (set switch to the RIGHT)",
            "3.0Vrms (set switch to the RIGHT)",
            "3.5Vrms (set switch to the RIGHT)",
            "4.0+Vrms (set switch to the RIGHT)",
            "5.0Vrms (set switch to the LEFT)",
            "6.0Vrms (set switch to the LEFT)",
            "7.0Vrms (set switch to the LEFT)",
            "8.0Vrms (set switch to the LEFT)",
            "Greater than 8.0Vrms (set switch to the LEFT)"
    };

    /* Gain for each RCA level, indexed like RCA_STRING. */
    public static final float[] RCA_GAIN = {
            18f,   //0.5
            12f,   //1.0
            8.5f,  //1.5
            6f,    //2.0
            4f,    //2.5
            2.5f,  //3.0
            1.16f, //3.5
            0f,    //4.0+  (switch to right)
            8f,    //5.0
            6.5f,  //6.0
            5.1f,  //7.0
            4f,    //8.0
            2f     //8.0++ (switch to left)
    };

    /**
     * Restores a standalone analog RCA setup at RCA_FOUR_RMS, knob on sub level, clip LED off,
     * default wakeup, fronts-only input, and output with full-range fronts, no spare, full-range
     * rears and the sub connected. Readers call it when an array is null, so it also overwrites
     * every one of these other settings; id, preset and the debug fields are left as they were.
     */
    public void SetDefaults()
    {
        SetIsMaestroHarness(false);
        SetIsAnalog(true);
        SetIsRCALevel(true);

        // RCA_FOUR_RMS is an int, so this picks the index overload; a float argument would go
        // through the gain mapping instead.
        SetRCALevelOutputVoltage(RCA_FOUR_RMS);

        SetKnobConfig(KNOB_SUB_LEVEL);

        SetLedClipDetection(false);

        // Assigned directly rather than through SetWakeupSource(int), which would reject any value
        // WakeupSources.get does not map.
        wakeupSource = WakeupSources.DEFAULT.val;
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Reset(int) Wakeup set to " + GetWakeupSource());

        SetInputChannelConfig(INPUT_CFG_FRONTS);
        // Arguments in order are frontRange, sparePos, spareRange, rearPos, rearRange and
        // isSubConnected. This combination passes every check in the builder, so channelOutput is
        // written here.
        SetOutputChannelConfig(RANGE_FULL_RANGE, POS_NONE, RANGE_FULL_RANGE, POS_REAR_LEFT, RANGE_FULL_RANGE, true);
    }

    /* DEBUG */
    public float GetDebugGain() {
        return this.debugGain;
    }
    public void SetDebugRamp(float rampTime) {
        this.debugRamp = rampTime;
    }
    public float GetDebugRamp() {
        return this.debugRamp;
    }

    /**
     * The input rows are printed only for a standalone analog setup, while the output rows are
     * always printed. Each row is one 4-byte group shown as channel|type|position|range. Both
     * loops step by 4 and read up to i + 3, so each array must be non-null with a length that is a
     * multiple of 4, and the knob lookup needs knobConfig between 0 and 5.
     */
    public String toString()
    {
        String outputString = "Ignore This If You're Not The App Developer!\n";
        /* Harness */ {
            outputString += "Harness: ";
            if (GetIsMaestroHarness()) //Maestro
            {
                outputString += "Maestro: T Harness\n";
            } else {
                outputString += "Standalone Processor: Universal Harness\n";
                /* Input Connection */ {
                    if (GetIsAnalog()) //Analog
                    {
                        outputString += "Analog";
                        if (GetIsRCALevel()) { //If RCA mode
                            // Looks up the stored level index, 0 to 7 when set through the
                            // setters, in RCA_STRING.
                            outputString += " RCA Level - " + RCA_STRING[GetRCALevelOutputVoltage()] + "\n";
                        } else { //Else it's speaker level
                            outputString += " Speaker Level\n";
                        }
                        /* Print the contents of the input string, separate each channel by a newline, and channel/byte by a '|' char */ {
                            outputString += "Input \n";
                            for (int i = 0; i < channelInput.length; i += 4) {
                                outputString += channelInput[i + 0] + "|" + channelInput[i + 1] + "|" + channelInput[i + 2] + "|" + channelInput[i + 3] + "\n";
                            }
                        }
                    } else { //Not analog / digital
                        outputString += "Digital\n";
                    }
                }
            }
        }
        /* Print the contents of the output string and separate each output channel with a newline */ {
            outputString += "Output \n";
            for (int i = 0; i < channelOutput.length; i += 4) {
                outputString += channelOutput[i + 0] + "|" + channelOutput[i + 1] + "|" + channelOutput[i + 2] + "|" + channelOutput[i + 3] + "\n";
            }
            outputString += "Knob: " + KNOB_STRING[GetKnobConfig()];
        }
        return outputString;
    }

    /* Config ID */
    public void SetId(final int id)
    {
        this.id = id;
    }
    public int GetId()
    {
        return id;
    }

    /* Wakeup source */
    public int GetWakeupSource()
    {
        return this.wakeupSource;
    }
    public void SetWakeupSource(final WakeupSources source)
    {
        // No range check here: any constant's val is stored, including the 2 and 3 that the int
        // overload rejects.
        this.wakeupSource = source.val;
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetWakeupSource(int) set to " + wakeupSource);
    }
    public void SetWakeupSource(int source)
    {
        // Validity comes from WakeupSources.get: 1 is stored, while 2 throws a RuntimeException
        // and leaves the field unchanged.
        if (WakeupSources.get(source) != null)
        {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetWakeupSource(int) set to " + source);
            wakeupSource = source;
        }
        else
        {
            throw new RuntimeException("@Config::SetWakeupSource(int): Source value was invalid! Val = " + source);
        }
    }

    /**
     * Steps by 8, so it visits only groups 0, 2, 4 and 6, the first channel of each pair, and
     * skips any whose position is -1. With the SetDefaults layout, this gives "Front Full Range,
     * Rear Full Range, Sub Woofer". A null array triggers SetDefaults, which resets every other
     * setting too.
     */
    public String outputToString()
    {
        String s = "";
        if (channelOutput == null) {
            SetDefaults();
        }
        for (int i = 0; i < channelOutput.length; i+=8) {
            // -1 is POS_NONE, an unused channel.
            if (channelOutput[i + OFFSET_POSITION] != -1) {
                if (s.length() > 0) s += ", ";
                switch (channelOutput[i + OFFSET_POSITION]) {
                    case POS_FRONT_RIGHT:
                    case POS_FRONT_LEFT: s += "Front"; break;
                    case POS_FRONT_CENTER:
                    case POS_REAR_CENTER: s += "Center"; break;
                    case POS_REAR_LEFT:
                    case POS_REAR_RIGHT: s += "Rear"; break;
                    case POS_SUB_LEFT:
                    case POS_SUB_RIGHT:
                    case POS_SUB_CENTER: s += "Sub"; break;
                }
                // The space is skipped only while nothing has been written yet, which happens when
                // the first listed group carries a position code the switch above does not match.
                if (s.length() > 0) s += " ";
                switch (channelOutput[i + OFFSET_RANGE]) {
                    case RANGE_FULL_RANGE: s += "Full Range"; break;
                    case RANGE_TWEETER: s += "Tweeter"; break;
                    case RANGE_MID_RANGE: s += "Mid Range"; break;
                    case RANGE_MID_BASS: s += "Mid Bass"; break;
                    case RANGE_WOOFER: s += "Woofer"; break;
                }
            }
        }
        return s;
    }
    /**
     * Reads channelInput[2], the position byte of the first group. Rear codes 3 and 4 add " +
     * Rears" and sub codes 6 and 7 add " + Sub"; anything else, including POS_NONE, leaves
     * "Fronts". An unknown selector in SetInputChannelConfig(int) gives a 16-byte array whose byte
     * 2 is POS_FRONT_LEFT (0), so that also reads as "Fronts".
     */
    public String inputToString()
    {
        String s = "Fronts";
        if(channelInput == null) SetDefaults();
        // An array shorter than 3 bytes makes the index throw, which the catch below turns into a
        // note in the text.
        try {
            switch (channelInput[2]) {
                case 3:
                case 4: {
                    s += " + Rears";
                }
                break;
                case 6:
                case 7: {
                    s += " + Sub";
                }
                break;
            }
        } catch (Exception ex) {
            s += " [Can't read 2nd input.]";
        }
        return s;
    }

    /**
     * chnl is a group index into channelOutput (0 to 7 in the built layout); the position is read
     * at chnl*4+2 and the range at chnl*4+3. With the SetDefaults layout and all flags true, chnl
     * 4 gives "Rear Left Full Range" and chnl 6 gives "Sub Left Woofer". POS_NONE returns "Not
     * Used" only when showPos is set; otherwise the other parts are still built.
     */
    public String ChannelToString(int chnl, boolean showPos, boolean showSide, boolean showType) {
        String s = "";
        if(channelOutput == null) SetDefaults();
        if(showPos) {
            switch (channelOutput[(chnl * 4) + 2]) {
                case POS_NONE: {
                    return "Not Used";
                }
                case POS_FRONT_RIGHT:
                case POS_FRONT_LEFT: {
                    s += "Front";
                }
                break;
                case POS_FRONT_CENTER:
                case POS_REAR_CENTER: {
                    s += "Center";
                }
                break;
                case POS_REAR_LEFT:
                case POS_REAR_RIGHT: {
                    s += "Rear";
                }
                break;
                case POS_SUB_LEFT:
                case POS_SUB_RIGHT:
                case POS_SUB_CENTER: {
                    s += "Sub";
                }
                break;
            }
        }
        if(showSide) {
            if (s.length() > 0) { s += " "; }
            switch (channelOutput[(chnl * 4) + 2]) {
                case POS_FRONT_LEFT:
                case POS_REAR_LEFT:
                case POS_SUB_LEFT: {
                    s += "Left";
                }
                break;
                case POS_FRONT_RIGHT:
                case POS_REAR_RIGHT:
                case POS_SUB_RIGHT: {
                    s += "Right";
                }
                break;
                // Assigning rather than appending drops whatever showPos wrote, so a front-center
                // channel yields "Center" instead of "Center Center".
                case POS_FRONT_CENTER:
                case POS_REAR_CENTER:
                case POS_SUB_CENTER: {
                    // Center channels are described by "Center" alone
                    s = "Center";
                }
                break;
            }
        }
        if(showType) {
            // The space is added only when an earlier part wrote text, so showType alone returns
            // just the range name.
            if (s.length() > 0) { s += " "; }
            switch (channelOutput[(chnl * 4) + 3]) {
                case RANGE_FULL_RANGE: {
                    s += "Full Range";
                }
                break;
                case RANGE_TWEETER: {
                    s += "Tweeter";
                }
                break;
                case RANGE_MID_RANGE: {
                    s += "Mid Range";
                }
                break;
                case RANGE_MID_BASS: {
                    s += "Mid Bass";
                }
                break;
                case RANGE_WOOFER: {
                    s += "Woofer";
                }
                break;
            }
        }
        return s;
    }

    /* Associate a preset to a Config */
    public Preset GetPreset()
    {
        return preset;
    }
    public void SetPreset(Preset preset)
    {
        this.preset = preset;
    }
    private Preset preset;

    /* LED clip detection */
    public boolean GetLedClipDetection()
    {
        return ledClipDetection;
    }
    public void SetLedClipDetection(boolean value)
    {
        ledClipDetection = value;
    }

    /* Harness selection */
    public boolean GetIsMaestroHarness() {
        return isMaestroHarness;
    }
    public void SetIsMaestroHarness(boolean v) {
        isMaestroHarness = v;
    }


    /* Analog selection */
    public boolean GetIsAnalog(){
        return isAnalog;
    }
    public void SetIsAnalog(boolean v) {
        isAnalog = v;
        // Switching to digital forces the level index to RCA_FOUR_RMS, so GetRCAGain then returns
        // 0f. Switching back to analog does not restore the earlier index.
        if(!GetIsAnalog()) {
            SetRCALevelOutputVoltage(RCA_FOUR_RMS);
        }
    }

    /***************************************************************************************************/
    /**** [RCA Level] ******************/
    /**************************************************************************************************/

    /* RCA selection */
    public boolean GetIsRCALevel(){
        return isRCALevel;
    }
    public void SetIsRCALevel(boolean v) {
        isRCALevel = v;
    }

    public int GetRCALevelOutputVoltage() { return rcaLevelOutputVoltage; }
    /**
     * Tests the thresholds from smallest to largest and takes the first that the gain falls under.
     * For example, 5.0 is not under 4.9 but is under 6.3, so it gives RCA_TWO_RMS (3), whose
     * RCA_GAIN entry is 6f. A gain of 20 gives RCA_HALF_RMS, and any negative gain gives
     * RCA_FOUR_RMS. This overload only ever yields indexes 0 to 7.
     */
    public void SetRCALevelOutputVoltage(float gain)
    {
        debugGain = gain;
        if(gain < 1.14)
        {
            rcaLevelOutputVoltage = RCA_FOUR_RMS;
        }
        else if(gain < 2.3)
        {
            rcaLevelOutputVoltage = RCA_THREE_HALF_RMS;
        }
        else if(gain < 3.8)
        {
            rcaLevelOutputVoltage = RCA_THREE_RMS;
        }
        else if(gain < 4.9)
        {
            rcaLevelOutputVoltage = RCA_TWO_HALF_RMS;
        }
        else if(gain < 6.3)
        {
            rcaLevelOutputVoltage = RCA_TWO_RMS;
        }
        else if(gain < 11.8)
        {
            rcaLevelOutputVoltage = RCA_ONE_HALF_RMS;
        }
        else if(gain < 17.8)
        {
            rcaLevelOutputVoltage = RCA_ONE_RMS;
        }
        else
        {
            rcaLevelOutputVoltage = RCA_HALF_RMS;
        }
    }
    public void SetRCALevelOutputVoltage(int v)
    {
        // Accepts 0 to 7 only. RCA_High_RMS (12) or -1 throws IllegalArgumentException and leaves
        // the stored level unchanged.
        if(v > -1 && v <= RCA_FOUR_RMS)
        {
            rcaLevelOutputVoltage = v;
        }
        else{
            throw new IllegalArgumentException("The value " + v + " is not a valid enum for RCA Level!");
        }
    }

    /***************************************************************************************************/
    /**** [Input Channel Config] ******************/
    /**************************************************************************************************/

    /* Each channel is described by a 4 byte group: channel number, type, position, range. */
    private byte[] CreateChannelConfigPart(int channelNum, byte type, byte position, byte range)
    {
        byte[] ary = new byte[4];
        // Narrowed to a byte; every caller here passes a channel number from 0 to 7.
        ary[0] = (byte) channelNum; //Channel number
        ary[1] = type; // See Speaker Type.
        ary[2] = position; // Front left, rear right, sub right, etc... See Position.
        ary[3] = range; // See Range.
        return ary;
    }

    /**
     * Reads byte 26, the sub-left position; the sub counts as connected for any code other than
     * POS_NONE. channelOutput must already be set.
     */
    public boolean GetIsSubConnected()
    {
        //Test to see if the sub this channel is active.
        return !(channelOutput[OFFSET_SUB_LEFT + OFFSET_POSITION] == POS_NONE);//Sub connection status is in the 7th byte group
    }

    /* Input */
    public void SetInputChannelConfig(byte[] v) //Set a pre-populated array.
    {
        // Stored as given, with no length or layout check; the readers still index byte 2 and step
        // in 4-byte groups.
        channelInput = v;
    }
    public void SetInputChannelConfig(int input) //Easy selection of a conventional configuration.
    {
        // Starting empty makes the aux pair optional. A selector other than the three cases leaves
        // it out, giving a 16-byte array whose first group is channel 2, which shifts every
        // OFFSET_IN_ index.
        byte[] cfg = new byte[0];

        switch(input)
        {
            case INPUT_CFG_FRONTS:
                //Aux inputs unused
                cfg = RFByte.ConcatByteArray(cfg, RFByte.ConcatByteArray(CreateChannelConfigPart(0, (byte)0x01, POS_NONE, RANGE_FULL_RANGE),
                        CreateChannelConfigPart(1, (byte)0x01, POS_NONE, RANGE_FULL_RANGE)));
                break;
            case INPUT_CFG_FRONTS_REARS:
                //Aux inputs as rears
                cfg = RFByte.ConcatByteArray(cfg, RFByte.ConcatByteArray(CreateChannelConfigPart(0, (byte)0x01, POS_REAR_LEFT, RANGE_FULL_RANGE),
                        CreateChannelConfigPart(1, (byte)0x01, POS_REAR_RIGHT, RANGE_FULL_RANGE)));
                break;
            // Sub aux inputs are marked RANGE_WOOFER, while the other configurations mark their
            // aux inputs full range.
            case INPUT_CFG_FRONTS_SUB:
                //Aux inputs as sub
                cfg = RFByte.ConcatByteArray(cfg, RFByte.ConcatByteArray(CreateChannelConfigPart(0, (byte)0x01, POS_SUB_LEFT, RANGE_WOOFER),
                        CreateChannelConfigPart(1, (byte)0x01, POS_SUB_RIGHT, RANGE_WOOFER)));
                break;
        }
        //Create Front
        cfg = RFByte.ConcatByteArray(cfg, RFByte.ConcatByteArray(CreateChannelConfigPart(2, (byte) 0x01, POS_FRONT_LEFT, RANGE_FULL_RANGE),
                CreateChannelConfigPart(3, (byte)0x01, POS_FRONT_RIGHT, RANGE_FULL_RANGE)));

        //Create Spare
        cfg = RFByte.ConcatByteArray(cfg, RFByte.ConcatByteArray(CreateChannelConfigPart(4, (byte)0x01, POS_NONE, RANGE_FULL_RANGE),
                CreateChannelConfigPart(5, (byte)0x01, POS_NONE, RANGE_FULL_RANGE))); //Spare neutral
        // A known selector yields 24 bytes. For example, INPUT_CFG_FRONTS_REARS puts 3
        // (POS_REAR_LEFT) at byte 2, which inputToString reads as "Fronts + Rears" and
        // GetInputDiagramId maps to the front-and-rear diagram.
        channelInput = cfg;
    }

    /* Returns the resource value for the input connection diagram. */
    public int GetInputDiagramId() {
        // The digital path never reads the array, but the analog path needs channelInput to be
        // non-null. POS_NONE and the front codes fall to the default fronts-only diagram.
        if (GetIsAnalog()) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "GetInputDiagramId Pos: " + channelInput[2]);
            switch (channelInput[2]) {
                case POS_REAR_LEFT:
                case POS_REAR_RIGHT: {
                    return R.drawable.input_config_front_rear;
                }
                case POS_SUB_LEFT:
                case POS_SUB_RIGHT: {
                    return R.drawable.input_config_front_sub;
                }
                default: {
                    return R.drawable.input_config_front;
                }
            }
        }
        return R.drawable.input_config_coax_spdif;
    }

    /* Output channel configuration. */
    //Channel Config
    public void SetOutputChannelConfig(byte[] v)
    {
        // Stored without a check. GetOutputDiagramId and GetIsSubConnected read the fixed bytes 3,
        // 10, 18 and 26, so the array must follow the 32-byte layout.
        channelOutput = v;
    }
    /**
     * Each rejected argument logs and returns before channelOutput is assigned, so the previous
     * array stays. Fronts may be full range or tweeter. The spare may be none, front left/right
     * with mid-range or mid-bass, or front or rear center with any range. The rears may be none,
     * front left/right with mid-range or mid-bass, or rear left/right at full range. For example,
     * tweeter fronts with rearPos POS_FRONT_LEFT and RANGE_MID_BASS turns the rear pair into front
     * mid-basses.
     */
    public void SetOutputChannelConfig(
            byte frontRange,  // Full range or tweeter
            byte sparePos,    // Not active, front left/right, front center or rear center
            byte spareRange,
            byte rearPos,     // Not active, front left/right or rear left/right
            byte rearRange,
            boolean isSubConnected
    ){
        byte[] cnf;
        //Create front left and right
        if (frontRange == RANGE_FULL_RANGE || frontRange == RANGE_TWEETER) {
            cnf = RFByte.ConcatByteArray(CreateChannelConfigPart(0, (byte)0x00, POS_FRONT_LEFT, frontRange),
                    CreateChannelConfigPart(1, (byte)0x00, POS_FRONT_RIGHT, frontRange)); /*Front*/
        } else {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: frontRange -> Received frontRange I couldn't handle " + frontRange);
            return;
        }

        //Create spare channels
        switch(sparePos)
        {
            // Unused groups still carry RANGE_FULL_RANGE as their range byte.
            case POS_NONE:
                cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(2, (byte)0x00, POS_NONE, RANGE_FULL_RANGE),
                        CreateChannelConfigPart(3, (byte)0x00, POS_NONE, RANGE_FULL_RANGE)));
                break;
            case POS_FRONT_LEFT:
            // Either front code builds the same left/right pair, so which side is passed does not
            // matter; the same holds for the rear cases below.
            case POS_FRONT_RIGHT:
                if(spareRange == RANGE_MID_RANGE
                        || spareRange == RANGE_MID_BASS) { /*Front Mid [midrange or midbass]*/
                    cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(2, (byte)0x00, POS_FRONT_LEFT, spareRange),
                            CreateChannelConfigPart(3, (byte)0x00, POS_FRONT_RIGHT, spareRange)));
                }
                else
                {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: Front spareRange -> Received spareRange I couldn't handle " + spareRange);
                    return;
                }
                break;
            // Only channel 2 is used for a center speaker, and channel 3 is marked unused;
            // spareRange is not checked for the center cases.
            case POS_FRONT_CENTER:
                cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(2, (byte)0x00, POS_FRONT_CENTER, spareRange),
                        CreateChannelConfigPart(3, (byte)0x00, POS_NONE, RANGE_FULL_RANGE)));
                break;
            case POS_REAR_CENTER:
                cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(2, (byte)0x00, POS_REAR_CENTER, spareRange),
                        CreateChannelConfigPart(3, (byte)0x00, POS_NONE, RANGE_FULL_RANGE)));
                break;
            default:
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: sparePos -> Received sparePos I couldn't handle " + sparePos);
                return;
        }
        //Create rear left right
        switch(rearPos)
        {
            case POS_NONE:
                cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(4, (byte)0x00, POS_NONE, RANGE_FULL_RANGE),
                        CreateChannelConfigPart(5, (byte)0x00, POS_NONE, RANGE_FULL_RANGE))); /*Rear None*/
                break;
            case POS_FRONT_LEFT:
            case POS_FRONT_RIGHT:
                if(rearRange == RANGE_MID_RANGE
                        || rearRange == RANGE_MID_BASS) { /*Rear channels used as front mids*/
                    cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(4, (byte) 0x00, POS_FRONT_LEFT, rearRange),
                            CreateChannelConfigPart(5, (byte) 0x00, POS_FRONT_RIGHT, rearRange)));
                }
                else
                {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: Front rearRange -> Received rearRange I couldn't handle " + rearRange);
                    return;
                }
                break;
            case POS_REAR_LEFT:
            case POS_REAR_RIGHT:
                if(rearRange == RANGE_FULL_RANGE) {  /*Rear Full Range Mode*/
                    cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(4, (byte) 0x00, POS_REAR_LEFT, rearRange),
                            CreateChannelConfigPart(5, (byte) 0x00, POS_REAR_RIGHT, rearRange)));
                }
                else
                {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: Rear spareRange -> Received rearRange I couldn't handle " + rearRange);
                    return;
                }
                break;
            default:
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: Rear -> Received pos I couldn't handle " + rearPos);
                return;
        }
        // Both branches append the sub pair, so every array that reaches the assignment below has
        // all eight groups.
        if (isSubConnected) {
            cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(6, (byte)0x00, POS_SUB_LEFT, RANGE_WOOFER),
                    CreateChannelConfigPart(7, (byte)0x00, POS_SUB_RIGHT, RANGE_WOOFER))); /* Sub */
        }
        else {
            cnf = RFByte.ConcatByteArray(cnf, RFByte.ConcatByteArray(CreateChannelConfigPart(6, (byte)0x00, POS_NONE, RANGE_FULL_RANGE),
                    CreateChannelConfigPart(7, (byte)0x00, POS_NONE, RANGE_FULL_RANGE))); /* Sub None */
        }
        if(cnf != null) {
            channelOutput = cnf;
        } else {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetOutputChannelConfig: channelConfig was null!");
        }
    }

    /* Returns the resource id for the output diagram based on the front range, spare position and rear position. */
    public int GetOutputDiagramId(){
        // Reads byte 3 (front-left range), byte 10 (channel 2 position) and byte 18 (channel 4
        // position). With the SetDefaults layout (FULL, NONE, REAR_LEFT), it returns
        // ic_chnl_cfg_1_ffr_rfr, and GetOutputInfo's lazy layout with no rears returns
        // ic_chnl_cfg_7_ffr. Full-range fronts with the spare pair as front mids match no case and
        // end at the final throw.
        switch(channelOutput[3])
        {
            case RANGE_FULL_RANGE:
                switch(channelOutput[10]) {
                    case POS_NONE:
                        //Check Rear Configuration
                        switch(channelOutput[18]) {
                            // Every inner switch either returns or throws, so control never falls
                            // through into the next outer case.
                            default: throw new IllegalStateException("Array for Output Channels is invalid! " + RFByte.ByteArrayToHexString(channelOutput));
                            case POS_NONE: return R.drawable.ic_chnl_cfg_7_ffr;
                            case POS_REAR_LEFT:
                            case POS_REAR_RIGHT: return R.drawable.ic_chnl_cfg_1_ffr_rfr;
                        }
                    case POS_FRONT_CENTER:
                    case POS_REAR_CENTER:
                        //Check Rear Configuration
                        switch(channelOutput[18]) {
                            default: throw new IllegalStateException("Array for Output Channels is invalid! " + RFByte.ByteArrayToHexString(channelOutput));
                            case POS_NONE: return R.drawable.ic_chnl_cfg_8_ffr_cfr;
                            case POS_REAR_LEFT:
                            case POS_REAR_RIGHT: return R.drawable.ic_chnl_cfg_2_ffr_cfr_rfr;
                        }
                }
                break;
            case RANGE_TWEETER:
                switch(channelOutput[10]) {
                    // With tweeter fronts and no spare, only rears used as front mids are
                    // accepted.
                    case POS_NONE:
                        //Check Rear Configuration
                        switch(channelOutput[18]) {
                            default: throw new IllegalStateException("Array for Output Channels is invalid! " + RFByte.ByteArrayToHexString(channelOutput));
                            case POS_FRONT_LEFT:
                            case POS_FRONT_RIGHT: return R.drawable.ic_chnl_cfg_4_f2w;
                        }
                    case POS_FRONT_LEFT:
                    case POS_FRONT_RIGHT:
                        //Check Rear Configuration
                        switch(channelOutput[18]) {
                            default: throw new IllegalStateException("Array for Output Channels is invalid! " + RFByte.ByteArrayToHexString(channelOutput));
                            case POS_FRONT_LEFT:
                            case POS_FRONT_RIGHT: return R.drawable.ic_chnl_cfg_6_f3w;
                            case POS_REAR_LEFT:
                            case POS_REAR_RIGHT: return R.drawable.ic_chnl_cfg_3_f2w_rfr;
                        }
                    case POS_FRONT_CENTER:
                    case POS_REAR_CENTER:
                        //Check Rear Configuration
                        switch(channelOutput[18]) {
                            default: throw new IllegalStateException("Array for Output Channels is invalid! " + RFByte.ByteArrayToHexString(channelOutput));
                            case POS_FRONT_LEFT:
                            case POS_FRONT_RIGHT: return R.drawable.ic_chnl_cfg_5_f2w_cfr;
                        }
                }
                break;
        }
        throw new IllegalStateException("Array for Output Channels is invalid! " + RFByte.ByteArrayToHexString(channelOutput));
    }

    public float GetRCAGain(){
        // The setters keep the index between 0 and 7, so the lookup stays inside the table; the
        // default RCA_FOUR_RMS gives 0f.
        return RCA_GAIN[GetRCALevelOutputVoltage()];
    }

    public byte[] GetInputInfo(){
        // Rebuilds only the input array when it is null and leaves every other setting alone,
        // unlike the string readers that call SetDefaults.
        if(channelInput == null) SetInputChannelConfig(INPUT_CFG_FRONTS);
        return channelInput;
    }
    public byte[] GetOutputInfo()
    {
        // This lazy default has no rears, while SetDefaults uses full-range rears, so the two
        // paths give different output diagrams.
        if(channelOutput == null) SetOutputChannelConfig(
                RANGE_FULL_RANGE, POS_NONE, RANGE_FULL_RANGE, POS_NONE, RANGE_FULL_RANGE, true);
        return channelOutput;
    }

    /* Knob configuration */
    public byte GetKnobConfig()
    {
        return knobConfig;
    }

    /**
     * No range check; toString indexes KNOB_STRING with this byte, so any value outside 0 to 5
     * throws there.
     */
    public void SetKnobConfig(byte val)
    {
        knobConfig = val;
    }
}
