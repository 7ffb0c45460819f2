/*
 * Maps the two-byte group/index code carried in message headers to named message types. Each
 * constant stores its group, index and display name, and toString returns a summary string built
 * once in the constructor. get is a hand-written switch over the codes; any pair it does not list
 * yields UNKNOWN, so decoding never returns null. ShortHeader uses get to decode both the message
 * type and the acknowledged type from received bytes.
 */
package com.telveren.perfecttune.rflinkshort.message2;

public enum MsgType {
    /*
     * this is a list of all group/index pairs with name strings
     * call get(int group, int index) to get the named value.
     * valueOf() looks up by the *NAME* of the enum instead
     */
    UNKNOWN(0xFF, 0xFF, "UNKNOWN Message Type"),
    /**
     * DONT_CARE shares UNKNOWN's 0xFF/0xFF code, so a header sent with DONT_CARE decodes back as
     * UNKNOWN; get never returns DONT_CARE.
     */
    DONT_CARE(0xFF, 0xFF, "DON'T CARE about Message Type"),

    ACKNOWLEDGE(0x00, 0x00, "Acknowledge"),
    DEVICE_DETECT(0x00, 0x01, "Device Detect"),
    MTU_NEGOTIATE(0x00, 0x02, "MAX_COMBINED_MTU Negotiate"),
    DEVICE_IDENTIFY(0x00, 0x03, "Device Identify"),
    TIME_SLOT_GRANT(0x00, 0x04, "Time Slot Grant"),
    TIME_SLOT_REVOKE(0x00, 0x05, "Time Slot Revoke"),
    QUERY_ERROR(0x00, 0x06, "Query Error"),
    MESSAGE_LIST(0x00, 0x07, "Message List"),

    LOOPBACK(0x01, 0x00, "Loopback"),
    PRINT(0x01, 0x01, "Print"),
    ADC_CALIBRATION(0x01, 0x02, "ADC Calibration"),

    RESET(0x02, 0x00, "Reset"),
    POWER(0x02, 0x01, "Power"),
    DFU_BOOT(0x02, 0x02, "DFU Boot"),
    GPIO_CONTROL(0x02, 0x03, "GPIO Control"),
    SYSTEM_WAKEUP(0x02, 0x04, "System Wake-up"),

    MEMORY_LIST(0x03, 0x00, "Memory List"),
    MEMORY_ACCESS(0x03, 0x01, "Memory Access"),
    MEMORY_ERASE(0x03, 0x02, "Memory Erase"),
    PIN_CODE_LOCK(0x03, 0x03, "PIN Code Lock"),
    PIN_CODE_CHANGE(0x03, 0x04, "PIN Code Change"),

    DSP_PARAMETER_LIST(0x04, 0x00, "DSP Parameter List"),
    DSP_PARAMETER_CONFIG(0x04, 0x01, "DSP Parameter Config"),
    DSP_PARAMETER_UNSOLICITED_NOTIFY(0x04, 0x02, "DSP Parameter Unsolicited Notify"),
    DSP_BOOT_IMAGE(0x04, 0x03, "DSP Boot Image"),
    DSP_REGISTER_ACCESS(0x04, 0x04, "DSP Register Access"),
    DSP_CHIME_WAVE(0x04, 0x05, "DSP Chime Wave"),
    DSP_SELECT_PRESET(0x04, 0x06, "DSP Select Preset"),
    DSP_PRESET_INFO(0x04, 0x07, "DSP Preset Information"),
    DSP_CHANNEL_CONFIGURATION(0x04, 0x08, "DSP Channel Configuration"),
    DSP_CALIBRATION_GROUP(0x04, 0x09, "DSP Calibration Group"),
    DSP_PLC_REMOTE_CONFIGURATION(0x04, 0x0A, "DSP PLC Remote Configuration"),
    DSP_AUX_AUTO_DETECT_SETTING(0x09, 0x0B, "DSP Aux Auto Detect Setting"),

    OEM_FEATURE(0x83, 0x01, "OEM Feature")

    ;

    private static final boolean LOGY_ENABLE = true;

    /**
     * Switches on group first, then on index. Example: get(0x04, 0x06) returns DSP_SELECT_PRESET;
     * get(0x04, 0x0C) falls to the inner default and get(0x05, 0x00) falls to the outer default,
     * and both give UNKNOWN.
     */
    public static MsgType get(int group, int index) {
        //this should mirror the list above
        switch (group) {
            // Group 0x00 accepts indices 0x00 to 0x07; any other index is UNKNOWN.
            case 0x00:
                switch (index) {
                    case 0x00:
                        return ACKNOWLEDGE;

                    case 0x01:
                        return DEVICE_DETECT;

                    case 0x02:
                        return MTU_NEGOTIATE;

                    case 0x03:
                        return DEVICE_IDENTIFY;

                    case 0x04:
                        return TIME_SLOT_GRANT;

                    case 0x05:
                        return TIME_SLOT_REVOKE;

                    case 0x06:
                        return QUERY_ERROR;

                    case 0x07:
                        return MESSAGE_LIST;

                    default:

                        return UNKNOWN;
                }

            // Group 0x01 accepts indices 0x00 to 0x02 only.
            case 0x01:
                switch (index) {
                    case 0x00:
                        return LOOPBACK;

                    case 0x01:
                        return PRINT;

                    case 0x02:
                        return ADC_CALIBRATION;

                    default:

                        return UNKNOWN;
                }

            // Group 0x02 accepts indices 0x00 to 0x04 only.
            case 0x02:
                switch (index) {
                    case 0x00:

                        return RESET;

                    case 0x01:

                        return POWER;

                    case 0x02:

                        return DFU_BOOT;

                    case 0x03:

                        return GPIO_CONTROL;

                    case 0x04:

                        return SYSTEM_WAKEUP;

                    default:

                        return UNKNOWN;
                }

            // Group 0x03 accepts indices 0x00 to 0x04 only.
            case 0x03:
                switch (index) {
                    case 0x00:

                        return MEMORY_LIST;

                    case 0x01:

                        return MEMORY_ACCESS;

                    case 0x02:

                        return MEMORY_ERASE;

                    case 0x03:

                        return PIN_CODE_LOCK;

                    case 0x04:

                        return PIN_CODE_CHANGE;

                    default:

                        return UNKNOWN;
                }

            // Group 0x04 accepts indices 0x00 to 0x0B.
            case 0x04:
                switch (index) {
                    case 0x00:

                        return DSP_PARAMETER_LIST;

                    case 0x01:

                        return DSP_PARAMETER_CONFIG;

                    case 0x02:

                        return DSP_PARAMETER_UNSOLICITED_NOTIFY;

                    case 0x03:

                        return DSP_BOOT_IMAGE;

                    case 0x04:

                        return DSP_REGISTER_ACCESS;

                    case 0x05:

                        return DSP_CHIME_WAVE;

                    case 0x06:

                        return DSP_SELECT_PRESET;

                    case 0x07:

                        return DSP_PRESET_INFO;

                    case 0x08:

                        return DSP_CHANNEL_CONFIGURATION;

                    case 0x09:

                        return DSP_CALIBRATION_GROUP;

                    case 0x0A:

                        return DSP_PLC_REMOTE_CONFIGURATION;

                    case 0x0B:

                        return DSP_AUX_AUTO_DETECT_SETTING;

                    default:

                        return UNKNOWN;
                }

            // Group 0x09 recognises only index 0x0B; every other index in this group is UNKNOWN.
            case 0x09:
                switch (index) {
                    case 0x0B:

                        return DSP_AUX_AUTO_DETECT_SETTING;

                    default:
                        return UNKNOWN;
                }

            // Group 0x83 recognises only index 0x01.
            case 0x83:
                switch (index) {
                    case 0x01:

                        return OEM_FEATURE;

                    default:
                        return UNKNOWN;
                }

            // Any group not listed, including 0xFF, yields UNKNOWN; negative values from signed
            // bytes would also land here.
            default:

                return UNKNOWN;
        }
    }


    /**
     * Raw code values; ShortHeader.packetize writes group and then index as two consecutive bytes.
     */
    public final int group;
    public final int index;
    /**
     * Human-readable label, embedded in the toString summary.
     */
    public final String name;

    MsgType(int group, int index, String name) {
        this.group = group;
        this.index = index;
        this.name = name;
        // Built once per constant, with numbers printed in decimal, so OEM_FEATURE gives "{name:
        // OEM Feature, group: 131 index: 1}".
        this.jsonString = "{name: " + name + ", group: " + group + " index: " + index + "}";
    }

    private final String jsonString;

    /**
     * Returns the cached summary, so ShortHeader.toString prints this rather than the constant
     * identifier.
     */
    @Override
    public String toString() {
        /*
         *  json style string
         */

        return jsonString;
    }
}
