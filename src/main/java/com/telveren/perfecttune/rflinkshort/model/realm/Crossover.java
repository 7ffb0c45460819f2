/*
 * Stores one output channel's crossover filter settings as a Realm object: function type, slope
 * index, alignment, low- and high-pass cutoffs, gain and Q. It also keeps a paired crossover in
 * step with it. Each public setter stores its own value, clamped where a range applies, then
 * copies it straight into the linked crossover's fields while linking is on, so the partner's own
 * setters never run. UpdateBands pushes the stored settings into a lazily built biquad crossover,
 * which GetPlot hands to a Bode plotter. toSuperParameter packs type, slope, alignment and both
 * cutoffs into five filter parameters for the channel.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.model.CrossoverBand;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;
import com.telveren.perfecttune.utilities.math.biquad.RFBiquadBodePlotter;
import com.telveren.perfecttune.utilities.math.biquad.RFBiquadCrossover;

import io.realm.CrossoverRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class Crossover extends RealmObject
                        implements SuperConvertable,
                                    CrossoverRealmProxyInterface {

    //////////////////////////////////////////////////////////
    // DEFINES
    //////////////////////////////////////////////////////////
    public static final float MIN_FREQUENCY = 20;
    /**
     * Frequency range in Hz that SetLowPassFreq and SetHighPassFreq clamp into; the gain (dB) and
     * Q limits below are likewise enforced by SetGain and SetQuality.
     */
    public static final float MAX_FREQUENCY = 10000;
    public static final float MIN_GAIN = -18;                   // dB
    public static final float MAX_GAIN = 12;                    // dB
    public static final float MIN_Q = 0.1f;
    public static final float MAX_Q = 10.0f;
    public static final float DEFAULT_Q = 0.5f;
    public static final float DEFAULT_GAIN = 0f;               // dB

    /**
     * The constructor, and SetDefaults for channels up to 5, use these as named: low-pass 200 Hz,
     * high-pass 80 Hz. SetDefaults for channels above 5 swaps them, giving low-pass 80 Hz and
     * high-pass 200 Hz.
     */
    public static final float FREQ_LOW_DEFAULT = 200;
    public static final float FREQ_HIGH_DEFAULT = 80;
    public static final float FREQ_LOW_DEFAULT_SUB = 80;
    public static final float FREQ_HIGH_DEFAULT_SUB = 200;

    // Crossover Alignments
    public static final int XOA_BESSEL = 1;
    public static final int XOA_LINKWITZ = 2;
    public static final int XOA_BUTTERWORTH = 3;
    public static final int XOA_CHEBYCHEV = 4;
    public static final int XOA_DEFAULT = XOA_BUTTERWORTH;

    // Crossover Function Types
    public static final int XOT_ALL_PASS = 0;
    /**
     * Function type codes are stored as they are and passed unchanged to RFBiquadCrossover.SetType
     * and to the FILTER_TYPE parameter.
     */
    public static final int XOT_PEAKING_EQ = 1;
    public static final int XOT_LO_PASS = 2;
    public static final int XOT_HI_PASS = 3;
    public static final int XOT_LO_SHELF = 4;
    public static final int XOT_HI_SHELF = 5;
    public static final int XOT_BAND_PASS = 6;
    public static final int XOT_BAND_STOP = 7;
    public static final int XOT_DEFAULT = XOT_HI_PASS;

    // Crossover Slopes
    public static final int XOS_6_dB = 0;
    /**
     * Slope codes are indices, not dB values: GetSlopeValue and Index2XOS turn index n into
     * 6·(n+1) dB/octave, so XOS_24_dB is 3 and maps to 24.
     */
    public static final int XOS_12_dB = 1;
    public static final int XOS_18_dB = 2;
    public static final int XOS_24_dB = 3;
    public static final int XOS_30_dB = 4;
    public static final int XOS_36_dB = 5;
    public static final int XOS_42_dB = 6;
    public static final int XOS_48_dB = 7;
    public static final int XOS_DEFAULT = XOS_24_dB;

    /**
     * Fixed sample rate and band count, used when UpdateBands first builds the biquad crossover.
     */
    private static final double SAMPLE_RATE = 48000;
    private static final int XBAND_COUNT = 4;

    //////////////////////////////////////////////////////////
    // VARIABLES
    //////////////////////////////////////////////////////////
    private int id;

    /**
     * The constructor fills every one of these boxed settings; SetType unboxes type and slope in
     * its band-pass check, so a null here would throw there.
     */
    private Integer type;                           // XOT_DEFAULT
    private Integer slope;                             // XOS_DEFAULT
    private Integer alignment;                          // XOA_DEFAULT
    private Float lowPassFreq;  // Low Pass frequency cutoff in Hz
    private Float highPassFreq;  // Hi  Pass frequency cutoff in Hz
    private Float gain;           // gain in dB
    private Float quality;        // normally 0.5 and range is between 0.1 and 10.0

    private Preset preset;
    private Channel channel;

    private RealmList<CrossoverBand> mXBands;

    /**
     * Built by the first UpdateBands call and reused afterwards; each later call pushes the
     * current settings into it again.
     */
    RFBiquadCrossover biquadCrossover;

    /**
     * Partner whose fields the setters overwrite while isLinked is true; with a null partner,
     * linking only changes the flag.
     */
    private Crossover linkedCrossover;

    private boolean isLinked;

    // Constructor
    public Crossover() {
        // Super defaults
        realmSet$type(XOT_DEFAULT);
        realmSet$slope(XOS_DEFAULT);
        realmSet$alignment(XOA_DEFAULT);
        realmSet$gain(DEFAULT_GAIN);
        realmSet$quality(DEFAULT_Q);

        realmSet$lowPassFreq(FREQ_LOW_DEFAULT);
        realmSet$highPassFreq(FREQ_HIGH_DEFAULT);

        // New crossovers start linked, so once a partner is set, every setter change is copied
        // across.
        realmSet$isLinked(true);
    }

    @Override
    public String toString() {
        return "Crossover #" + GetChannel().GetNumber()
                + " Preset Id" + GetPreset().GetId()
                + " funcType: " + GetType()
                + " slope: " + GetSlope()
                + " align: " + GetAlignment();
    }

    public void SetId(int id) {
        realmSet$id(id);
    }

    public int GetId() {
        return realmGet$id();
    }

    /**
     * Chooses defaults from the channel number, so the channel must be set first. Every value goes
     * through the public setters, so a linked partner receives the same values while isLinked is
     * true.
     */
    public void SetDefaults() {
        // RF-Link Defaults
        int channelNumber = GetChannel().GetNumber();
        if (channelNumber > 5) {
            // Channels above 5 default to a low-pass filter
            SetLowPassFreq(FREQ_HIGH_DEFAULT);
            SetHighPassFreq(FREQ_LOW_DEFAULT);
            SetType(XOT_LO_PASS);
        }
        else {
            // Only this branch forces linking on; channels above 5 keep whatever isLinked value
            // they already had.
            realmSet$isLinked(true);
            SetLowPassFreq(FREQ_LOW_DEFAULT);
            SetHighPassFreq(FREQ_HIGH_DEFAULT);
            SetType(XOT_HI_PASS);
        }

        // 24 dB/octave Butterworth, 0 dB gain and Q 0.5 apply to every channel.
        SetSlope(XOS_24_dB);
        SetAlignment(XOA_BUTTERWORTH);
        SetGain(DEFAULT_GAIN);
        SetQuality(DEFAULT_Q);

        if (realmGet$gain().isNaN()) {
            realmSet$gain(0f);
        }
    }


    public Integer GetType() {
        return realmGet$type();
    }

    public void SetType(Integer type) {
        realmSet$type(type);

        // Copies through the partner's raw field setter rather than SetType, so the partner
        // neither propagates back nor runs its own band-pass slope check.
        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$type(realmGet$type());
        }

        // Band-pass allows at most index 3 (24 dB/octave). For example, a slope of index 5 (36 dB)
        // is lowered to 3 here, and SetSlope passes that on to a linked partner.
        if (GetType() == XOT_BAND_PASS && GetSlope() > XOS_24_dB) {
            SetSlope(XOS_24_dB);
        }
    } // end of setType()


    public Integer GetSlope () {
        return realmGet$slope();
    };
    public void SetSlope (Integer slope){
        realmSet$slope(slope);
        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$slope(realmGet$slope());
        }
    }

    public Integer GetAlignment () {
        return realmGet$alignment();
    };
    public void SetAlignment (Integer alignment){
        realmSet$alignment(alignment);

        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$alignment(realmGet$alignment());
        }
    }

    public Float GetLowPassFreq () {
        return realmGet$lowPassFreq();
    };
    public void SetLowPassFreq (Float freq){
        // Cutoffs are clamped to 20–10000 Hz before storing, e.g. 5 becomes 20 and 12000 becomes
        // 10000; the partner receives the clamped value.
        realmSet$lowPassFreq(RFMath.Clamp(freq, MIN_FREQUENCY, MAX_FREQUENCY));

        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$lowPassFreq(realmGet$lowPassFreq());
        }
    }

    public Float GetHighPassFreq () {
        return realmGet$highPassFreq();
    };
    public void SetHighPassFreq (Float freq){
        realmSet$highPassFreq(RFMath.Clamp(freq, MIN_FREQUENCY, MAX_FREQUENCY));

        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$highPassFreq(realmGet$highPassFreq());
        }
    }

    public Float GetGain () {
        // Repairs a NaN gain on read by storing 0 dB, so later reads see 0 as well.
        if (realmGet$gain().isNaN()) {
            realmSet$gain(0f);
        }
        return realmGet$gain();
    };
    public void SetGain (Float gain){
        // Clamped to −18..+12 dB; a NaN result is reset to 0 dB before the value is copied to the
        // partner.
        realmSet$gain(RFMath.Clamp(gain, MIN_GAIN, MAX_GAIN));
        if (realmGet$gain().isNaN()) {
            realmSet$gain(0f);
        }
        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$gain(realmGet$gain());
        }
    }

    public Float GetQuality () {
        return DEFAULT_Q;
    };
    public void SetQuality (Float quality){
        realmSet$quality(RFMath.Clamp(quality, MIN_Q, MAX_Q));

        if (realmGet$isLinked() && realmGet$linkedCrossover() != null) {
            realmGet$linkedCrossover().realmSet$quality(realmGet$quality());
        }
    }

    public Preset GetPreset () {
        return realmGet$preset();
    };
    public void SetPreset (Preset preset){
        realmSet$preset(preset);
    }

    public Channel GetChannel () {
        return realmGet$channel();
    }
    public void SetChannel (Channel channel){
        realmSet$channel(channel);
    }

    /**
     * Compares against the channel's number, so a channel must be set.
     */
    public boolean isChannel (int number) {
        return GetChannel().GetNumber() == number;
    }

    public Crossover GetLinkedCrossover () {
        return realmGet$linkedCrossover();
    }

    /**
     * Sets only this side's reference; the partner's reference back to this object needs its own
     * call.
     */
    public void SetLinkedCrossover (Crossover xover) {
        realmSet$linkedCrossover(xover);
    }

    /**
     * Pushes the stored gain, cutoffs, slope and type into the biquad crossover. The slope index
     * is converted to dB/octave with GetSlopeValue (index 3 becomes 24), and gain is read from the
     * raw field rather than through GetGain.
     */
    public void UpdateBands() {
        if (biquadCrossover == null) {
            biquadCrossover = new RFBiquadCrossover(XBAND_COUNT, SAMPLE_RATE);
        }

        // Apply all active settings in this Crossover class
        biquadCrossover.SetGain(realmGet$gain());
        biquadCrossover.SetLowPassFreq(realmGet$lowPassFreq());
        biquadCrossover.SetHighPassFreq(realmGet$highPassFreq());
        biquadCrossover.SetSlope(GetSlopeValue(realmGet$slope()));
        biquadCrossover.SetType(realmGet$type());
    }

    /**
     * Refreshes the biquad settings first so the plot matches the current fields, then plots this
     * crossover alone and computes all magnitudes and phases before returning the plotter.
     */
    public RFBiquadBodePlotter GetPlot() {
        UpdateBands();
        RFBiquadBodePlotter plotter = new RFBiquadBodePlotter(biquadCrossover, null, null, null);
        plotter.CalculateAllMagnitudesAndPhases();
        return plotter;
    }

    public boolean GetIsLinked() {
        return realmGet$isLinked();
    }

    /**
     * The public entry takes the non-recursive path, so the partner is updated exactly once.
     */
    public void SetIsLinked(boolean isLinked) {
        SetIsLinked(isLinked, false);
    }

    // Private internal implementation
    private void SetIsLinked(boolean isLinked, boolean isRecursive) {
        realmSet$isLinked(isLinked);

        // When linking, this side's seven settings overwrite the partner's, so this object's
        // values win; unlinking leaves both sets of values as they are.
        if (realmGet$linkedCrossover() != null) {
            if (realmGet$isLinked()) {
                realmGet$linkedCrossover().realmSet$alignment(realmGet$alignment());
                realmGet$linkedCrossover().realmSet$slope(realmGet$slope());
                realmGet$linkedCrossover().realmSet$type(realmGet$type());
                realmGet$linkedCrossover().realmSet$lowPassFreq(realmGet$lowPassFreq());
                realmGet$linkedCrossover().realmSet$highPassFreq(realmGet$highPassFreq());
                realmGet$linkedCrossover().realmSet$gain(realmGet$gain());
                realmGet$linkedCrossover().realmSet$quality(realmGet$quality());
            }
            // The partner call passes isRecursive true, which stops it from calling back here. For
            // example, A.SetIsLinked(true) copies A into B and sets B linked; if B's partner is A,
            // B copies the now identical values back into A.
            if (!isRecursive) {
                // Link the other crossover to me
                realmGet$linkedCrossover().SetIsLinked(isLinked, true);
            }
        }
    }


    ///////////////////////////////////////////////////////////////
    // SuperConvertable
    ///////////////////////////////////////////////////////////////

    @Override
    public SuperParameter toSuperParameter(boolean isRequest) {
        Logy.CallPrint(
                true,
                "Crossover(Filter)",
                "toSuperParameter");

        Parameter[] params = new Parameter[5];

        // Integer codes are unboxed to int and widened to long, so a null type, slope or alignment
        // would throw here; the two cutoff parameters below pass the Float frequencies instead.
        params[0] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), 0, ParamDef.FunctionType.FILTER, ParamDef.ParamType.FILTER_TYPE, (long)(int)(realmGet$type()));
        params[1] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), 0, ParamDef.FunctionType.FILTER, ParamDef.ParamType.FILTER_SLOPE, (long)(int)(realmGet$slope()));
        params[2] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), 0, ParamDef.FunctionType.FILTER, ParamDef.ParamType.FILTER_ALIGN, (long)(int)(realmGet$alignment()));
        params[3] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), 0, ParamDef.FunctionType.FILTER, ParamDef.ParamType.FILTER_LP_FREQ, realmGet$lowPassFreq());
        params[4] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), 0, ParamDef.FunctionType.FILTER, ParamDef.ParamType.FILTER_HP_FREQ, realmGet$highPassFreq());

        return new SuperParameter(params);
    }


///////////////////////////////////////////////////////////
// Static Helper Functions
///////////////////////////////////////////////////////////

    public static int GetSlopeValue(int funcInt) {
        // funcInt of 0 == 6dB/octave
        int slope;
        // Maps a slope index to dB/octave: 1..7 give 12..48 in steps of 6, and 0 or any other
        // value, including negatives, falls back to 6.
        switch (funcInt) {
            case 1: slope = 12; break;
            case 2: slope = 18; break;
            case 3: slope = 24; break;
            case 4: slope = 30; break;
            case 5: slope = 36; break;
            case 6: slope = 42; break;
            case 7: slope = 48; break;
            default: slope = 6; break;
        }
        return slope;
    };

    /**
     * Same formula with no range check: index 3 gives 3·6+6 = 24, while 8 gives 54 and −1 gives 0,
     * where GetSlopeValue would return 6.
     */
    public static int Index2XOS(int slopeIndex) {
        // Converts a slope index to dB/octave (0 -> 6, 1 -> 12, ...)
        return slopeIndex * 6 + 6;
    }

    /**
     * Plain field accessors for the Realm proxy interface; unlike the public Get/Set methods, they
     * do no clamping, NaN repair or copying to the linked crossover.
     */
    @Override
    public Integer realmGet$alignment() {
        return alignment;
    }

    @Override
    public Channel realmGet$channel() {
        return channel;
    }

    @Override
    public Float realmGet$gain() {
        return gain;
    }

    @Override
    public Float realmGet$highPassFreq() {
        return highPassFreq;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isLinked() {
        return isLinked;
    }

    @Override
    public Crossover realmGet$linkedCrossover() {
        return linkedCrossover;
    }

    @Override
    public Float realmGet$lowPassFreq() {
        return lowPassFreq;
    }

    @Override
    public RealmList realmGet$mXBands() {
        return mXBands;
    }

    @Override
    public Preset realmGet$preset() {
        return preset;
    }

    @Override
    public Float realmGet$quality() {
        return quality;
    }

    @Override
    public Integer realmGet$slope() {
        return slope;
    }

    @Override
    public Integer realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$alignment(Integer value) {
        alignment = value;
    }

    @Override
    public void realmSet$channel(Channel value) {
        channel = value;
    }

    @Override
    public void realmSet$gain(Float value) {
        gain = value;
    }

    @Override
    public void realmSet$highPassFreq(Float value) {
        highPassFreq = value;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$isLinked(boolean value) {
        isLinked = value;
    }

    @Override
    public void realmSet$linkedCrossover(Crossover value) {
        linkedCrossover = value;
    }

    @Override
    public void realmSet$lowPassFreq(Float value) {
        lowPassFreq = value;
    }

    @Override
    public void realmSet$mXBands(RealmList value) {
        mXBands = value;
    }

    @Override
    public void realmSet$preset(Preset value) {
        preset = value;
    }

    @Override
    public void realmSet$quality(Float value) {
        quality = value;
    }

    @Override
    public void realmSet$slope(Integer value) {
        slope = value;
    }

    @Override
    public void realmSet$type(Integer value) {
        type = value;
    }
}
