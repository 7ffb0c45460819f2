/*
 * Persists one parametric equalizer band of a channel within a preset, and keeps it in step with a
 * partner ChannelEq while linked. Each public setter bounds its value with RFMath.Clamp and, while
 * isLinked is true, writes the result straight into the partner's field, so the partner does not
 * pass it on again. SetLinkedChannelEq and SetBand should be called before SetDefaults or
 * SetIsLinked(true), because both read the band number. The values leave the object either as
 * three PARAMETRIC_EQ parameters via toSuperParameter or as a peaking biquad response via
 * GetBiquadFilter.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.BiquadFilter;
import com.telveren.perfecttune.utilities.math.RFMath;

import io.realm.ChannelEqRealmProxyInterface;
import io.realm.RealmObject;

public class ChannelEq extends RealmObject implements SuperConvertable, ChannelEqRealmProxyInterface {

    private static final String CLASSNAME = "ChannelEq";
    private static final boolean LOGY_ENABLE = true;

    public static final boolean JUST_VALUES = true;
    public static final boolean JUST_HEADER = false;


    public static final float MIN_GAIN = -24;
    public static final float MAX_GAIN = 6;
    public static final float MIN_FREQ = 20;
    public static final float MAX_FREQ = 20000;
    public static final float MIN_Q = 0.1f;
    public static final float MAX_Q = 10;
    public static final float DEFAULT_Q = 4.331f;
    public static final float DEFAULT_GAIN = 0;
    /**
     * One default centre frequency per band number 0 to 30, matching MAX_BANDS; band 5, for
     * example, defaults to 63.
     */
    public static final float[] DEFAULT_FREQ = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};
    public static float thirtyFirstDefault = 20000;

    public static final int MAX_BANDS = 31;
    /**
     * Number of response points GetBiquadFilter asks the filter to compute.
     */
    public static final int MAX_DATAPOINTS = 128;

    private int id;

    private Boolean isEnabled;
    private Float gain;
    private Float frequency;
    private Float quality;
    /**
     * The three dirty flags are read and written only through the realm accessors in this class.
     */
    private Boolean isFrequencyDirty;
    private Boolean isGainDirty;
    private Boolean isQDirty;

    private Preset preset;

    private Channel channel;

    private Band band;

    private Integer bandNo ;

    /**
     * Partner band whose values mirror this one while isLinked is true. SetLinkedChannelEq sets
     * only this side, so each of the two objects must be given the other.
     */
    private ChannelEq linkedEqBand;
    public ChannelEq getLinkedEqBand(){return this.linkedEqBand;}

    private boolean isLinked;

    public boolean isLinked(){return this.isLinked;}

    public void SetIsLinked(boolean isLinked) {


        // The partner gets only its flag, through the no-link-back setter, so the call does not
        // bounce back here.
        this.isLinked = isLinked;
        if (linkedEqBand != null) {
            linkedEqBand.SetIsLinkedNoLinkBacks(isLinked);
        }
        // When linking, copy this band's values onto the linked band
        if (linkedEqBand != null && this.isLinked) {
            // The partner's fields are assigned directly, skipping its clamping and its own link
            // propagation.
            linkedEqBand.isEnabled = this.isEnabled;
            linkedEqBand.frequency = this.frequency;
            linkedEqBand.gain = this.gain;
            linkedEqBand.quality = this.quality;

            // The band reference and bandNo are copied too, so both sides address the same band
            // number; this needs this object's band to be set.
            linkedEqBand.band = this.band;
            linkedEqBand.bandNo = this.band.GetNumber();
        }
    }
    private void SetIsLinkedNoLinkBacks(boolean isLinked) {
        this.isLinked = isLinked;
    }


    /**
     * New objects start enabled, at 0 gain, default Q and linked; frequency and band stay null
     * until SetBand and SetDefaults run.
     */
    public ChannelEq() {
        isEnabled = true;
        gain = DEFAULT_GAIN;
        quality = DEFAULT_Q;
        isLinked = true;
    }


    public void SetId(int id) {
        this.id = id;
    }
    public int GetId() { return this.id; }



    //////////////////////////////////////////////////
    // GETTER / SETTERS
    //////////////////////////////////////////////////
    public void SetDefaults() {
        SetDefaultsNoLinkBack();

    }
    public void SetDefaultsNoLinkBack() {
        SetIsEnabled(true);
        if (band != null) {
            // The Float is unboxed for the comparison with the table entry. Example: band 10 with
            // frequency 150 is reset to 200.
            if (frequency == null || (frequency != DEFAULT_FREQ[band.GetNumber()]) ) {
                SetFrequency(DEFAULT_FREQ[band.GetNumber()]);
            }

        }
        else
        {
            // Without a band there is no table index, so the frequency is left unchanged and only
            // a log line is written.
            Logy.CallPrint(CLASSNAME,"SetDefaultsNoLinkBack Band was Null! $$$$$$$$$$$$$$$$$$$$$$$$");
        }
        if (gain == null || gain != DEFAULT_GAIN) {

            SetGain(DEFAULT_GAIN);
        }
        if (quality == null || quality != DEFAULT_Q) {

            SetQuality(DEFAULT_Q);
        }
        if (band != null) {
            // bandNo keeps a persisted copy of the band number alongside the band reference.
            bandNo = band.GetNumber();
        }

    }

    public Boolean GetIsEnabled() {
        return isEnabled;
    }
    public void SetIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
        // The partner's field is written directly, so its own linked band is not updated in turn.
        if (isLinked && linkedEqBand != null) {
            linkedEqBand.isEnabled = this.isEnabled;
        }

    }
    public Float GetFrequency() {
        return frequency;
    }
    public void SetFrequency(Float frequency) {
        // Bounds are MIN_FREQ and MAX_FREQ, so 15 is stored as 20 and 25000 as 20000.
        this.frequency = RFMath.Clamp(frequency, MIN_FREQ, MAX_FREQ);
        if (isLinked && linkedEqBand != null) {
            linkedEqBand.frequency = this.frequency;
        }
    }
    public Float GetGain() {
        return gain;
    }
    public void SetGain(Float gain) {

        // Bounds are -24 and 6, so 10 is stored as 6 and the partner receives the bounded value.
        this.gain = RFMath.Clamp(gain, MIN_GAIN, MAX_GAIN);
        if (isLinked && linkedEqBand != null) {
            linkedEqBand.gain = this.gain;
        }

    }
    public Float GetQuality() {
        return quality;
    }
    public void SetQuality(Float quality) {
        // Bounds are 0.1 and 10 before the value is mirrored to the partner.
        this.quality = RFMath.Clamp(quality, MIN_Q, MAX_Q);
        if (isLinked && linkedEqBand != null) {
            linkedEqBand.quality = this.quality;
        }
    }


    public Preset GetPreset() {
        return preset;
    }
    public void SetPreset(Preset preset) {
        this.preset = preset;
    }

    public Channel GetChannel() {
        return channel;
    }
    public void SetChannel(Channel channel) {
        this.channel = channel;
    }
    public boolean isChannel(int channelNumber) {
        // The channel's Integer number is unboxed for the comparison, so the channel must be set.
        return this.channel.GetNumber() == channelNumber;
    }

    public Band GetBand() {
        return band;
    }
    public void SetBand(Band band) {

        // Propagation to the partner is on by default; it happens only when isLinked is true.
        SetBand(band, true);

    }
    public boolean isBand(int bandNo) {
        return band.GetNumber() == bandNo;
    }

    public void SetBand(Band band, boolean linkBack) {
        if (this.band != null) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME,"SetBand: Ch" + (channel != null ? channel.GetNumber() : "?") + " Band was #" + this.band.GetNumber() + " Being set to Band #" + band.GetNumber());
        }
        this.band = band;
        // bandNo is refreshed from the new band so the persisted number matches the reference.
        this.bandNo = this.band.GetNumber();
        try {


            // The partner is called with linkBack false so it sets its band without calling back
            // here. If there is no partner, the resulting exception is discarded by the empty
            // catch and this object's update stands.
            if (isLinked && linkBack) {
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME,"Setting Linked Eq Band");
                this.linkedEqBand.SetBand(band, false);
            }
        }
        catch (Exception ex) {

        }
    }


    public void SetLinkedChannelEq(ChannelEq linkedEqBand) {
        this.linkedEqBand = linkedEqBand;

    }

    /**
     * true (JUST_VALUES) gives the band number with frequency, gain and Q to two decimals; false
     * (JUST_HEADER) gives only the channel number.
     */
    public String toString(boolean justValues) {
        if (justValues) {

            return String.format("\nBAND #%d \tF %.2f\t][ G %.2f\t][  Q %.2f  ", this.band.GetNumber(), frequency, gain, quality);
        }
        else
        {
            return String.format("ChannelEq | Channel #%d | ", this.channel.GetNumber() );
        }

    }

    @Override
    public String toString() {
        return String.format("ChannelEq | Channel %d | Band %d | Gain %f | Frequency %f | Q %f |", this.channel.GetNumber(), this.band.GetNumber(), gain, frequency, quality);
    }


    //////////////////////////////////////////////////
    // MESSAGE AND PARAM RELATED ROUTINES
    //////////////////////////////////////////////////


    @Override
    public SuperParameter toSuperParameter(boolean create) {

        Parameter params[] = new Parameter[3];
        // All three parameters address the output channel type with this channel and band number
        // and index 0, and differ only in parameter type and value.
        params[0] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), GetBand().GetNumber(), 0, ParamDef.FunctionType.PARAMETRIC_EQ, ParamDef.ParamType.PARAMETRIC_EQ_FREQUENCY, this.frequency);
        params[1] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), GetBand().GetNumber(), 0, ParamDef.FunctionType.PARAMETRIC_EQ, ParamDef.ParamType.PARAMETRIC_EQ_GAIN, this.gain);
        params[2] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), GetBand().GetNumber(), 0, ParamDef.FunctionType.PARAMETRIC_EQ, ParamDef.ParamType.PARAMETRIC_EQ_Q, this.quality);

        return new SuperParameter(params);
    }



    public BiquadFilter GetBiquadFilter() {
        // calcResp runs after the point count is set, so the response covers MAX_DATAPOINTS
        // points.
        BiquadFilter bf = new BiquadFilter(BiquadFilter.FilterType.PeakingEq, frequency, gain, quality);
        bf.setNumPoints(ChannelEq.MAX_DATAPOINTS);
        bf.calcResp();
        return bf;
    }


    /**
     * The realm accessors read and write fields directly, with no clamping and no mirroring to the
     * linked band.
     */
    @Override
    public Band realmGet$band() {
        return band;
    }

    @Override
    public Integer realmGet$bandNo() {
        return bandNo;
    }

    @Override
    public Channel realmGet$channel() {
        return channel;
    }

    @Override
    public Float realmGet$frequency() {
        return frequency;
    }

    @Override
    public Float realmGet$gain() {
        return gain;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isEnabled() {
        return isEnabled;
    }

    @Override
    public Boolean realmGet$isFrequencyDirty() {
        return isFrequencyDirty;
    }

    @Override
    public Boolean realmGet$isGainDirty() {
        return isGainDirty;
    }

    @Override
    public boolean realmGet$isLinked() {
        return isLinked;
    }

    @Override
    public Boolean realmGet$isQDirty() {
        return isQDirty;
    }

    @Override
    public ChannelEq realmGet$linkedEqBand() {
        return linkedEqBand;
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
    public void realmSet$band(Band band) {
        this.band = band;
    }

    @Override
    public void realmSet$bandNo(Integer bandNo) {
        this.bandNo = bandNo;
    }

    @Override
    public void realmSet$channel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void realmSet$frequency(Float frequency) {
        this.frequency = frequency;
    }

    @Override
    public void realmSet$gain(Float gain) {
        this.gain = gain;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public void realmSet$isFrequencyDirty(Boolean isFrequencyDirty) {
        this.isFrequencyDirty = isFrequencyDirty;
    }

    @Override
    public void realmSet$isGainDirty(Boolean isGainDirty) {
        this.isGainDirty = isGainDirty;
    }

    @Override
    public void realmSet$isLinked(boolean isLinked) {
        this.isLinked = isLinked;
    }

    @Override
    public void realmSet$isQDirty(Boolean isQDirty) {
        this.isQDirty = isQDirty;
    }

    @Override
    public void realmSet$linkedEqBand(ChannelEq linkedEqBand) {
        this.linkedEqBand = linkedEqBand;
    }

    @Override
    public void realmSet$preset(Preset preset) {
        this.preset = preset;
    }

    @Override
    public void realmSet$quality(Float quality) {
        this.quality = quality;
    }
}
