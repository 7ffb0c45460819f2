/*
 * Stores one band of the seven-band master equaliser as a Realm object, and turns it into device
 * parameters or a filter response. Gain and Q are clamped when written. Frequency and Q are forced
 * back to fixed values when read, so anything that goes through the getters sees normalised
 * values. GetBiquadFilter and toSuperParameter both read through those getters, and GetFrequency
 * indexes DEFAULT_FREQ by the band number, so a band must be attached before either is called.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.model.services.MasterEqService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.BiquadFilter;
import com.telveren.perfecttune.utilities.math.RFMath;
import com.telveren.perfecttune.utilities.math.RfFloat;

import io.realm.MasterEqRealmProxyInterface;
import io.realm.RealmObject;

/**
 * The Realm proxy interface is implemented by hand here: each realmGet$/realmSet$ method only
 * reads or writes its field, and the public Get/Set methods route through them.
 */
public class MasterEq extends RealmObject implements MasterEqRealmProxyInterface, SuperConvertable
{
    public static final int CHANNEL_NO = 0;
    /**
     * toSuperParameter sends this channel number for set requests; get requests send 0 instead.
     */
    public static final int CMD_CHANNEL_NO = 63;
    public static final float DEFAULT_GAIN = 0.0F;
    public static final float DEFAULT_Q = 1.414F;
    /**
     * Equals the length of DEFAULT_FREQ, which GetFrequency indexes by band number, so any band
     * number outside 0 to 6 throws ArrayIndexOutOfBoundsException there.
     */
    public static final int MAX_BANDS = 7;
    /**
     * Number of points GetBiquadFilter asks the filter to compute its response over.
     */
    public static final int MAX_DATAPOINTS = 128;
    public static final float MAX_FREQ = 20000.0F;
    public static final float MAX_GAIN = 6.0F;
    public static final float MAX_Q = 10.0F;
    public static final float MIN_FREQ = 20.0F;
    public static final float MIN_GAIN = -18.0F;
    public static final float MIN_Q = 0.1F;
    /**
     * Nominal centre frequency for each band, indexed by band number; for example, band 3 maps to
     * 1000 Hz.
     */
    public static final float[] DEFAULT_FREQ = {63.0F, 160.0F, 400.0F, 1000.0F, 2500.0F, 6300.0F, 15900.0F};

    private int id;
    private Boolean isEnabled;
    private Float frequency;
    private Float gain;
    private Float quality;
    private Band band;
    private Preset preset;

    public void SetId(int id)
    {
        realmSet$id(id);
    }

    public int GetId()
    {
        return realmGet$id();
    }

    /**
     * Frequency is left null here and is only filled in by the first GetFrequency call after a
     * band is attached.
     */
    public MasterEq()
    {
        realmSet$isEnabled(true);
        realmSet$gain(DEFAULT_GAIN);
        realmSet$quality(DEFAULT_Q);
    }

    public void SetDefaults()
    {
        realmSet$isEnabled(true);
        realmSet$gain(DEFAULT_GAIN);
        realmSet$quality(DEFAULT_Q);

        // GetFrequency is called only for its side effect of snapping the stored frequency to the
        // band's nominal value. It is skipped when no band is attached, because bandNo would
        // dereference null.
        if (realmGet$band() != null)
            GetFrequency();
    }

    public Boolean GetIsEnabled()
    {
        return realmGet$isEnabled();
    }

    public void SetIsEnabled(Boolean enabled)
    {
        realmSet$isEnabled(enabled);
    }

    public Float GetFrequency()
    {
        // Replacing null with 0 gives the comparison below a non-null value to test. That value is
        // then overwritten by the nominal frequency unless RfFloat judges it to be around it.
        if (realmGet$frequency() == null)
            realmSet$frequency(0f);

        // Each band's frequency is fixed to its default value
        float nominal = (float) DEFAULT_FREQ[bandNo()];
        // The field is written only when it differs, so an already normalised band is left
        // unchanged.
        if (!RfFloat.is(realmGet$frequency()).around(nominal))
            realmSet$frequency(nominal);

        return realmGet$frequency();
    }

    public Float GetGain()
    {
        return realmGet$gain();
    }

    public void SetGain(Float gain)
    {
        // Out-of-range input is pinned to the nearest limit: SetGain(10) stores 6 and SetGain(-20)
        // stores -18.
        realmSet$gain(RFMath.Clamp(gain, MIN_GAIN, MAX_GAIN));
    }

    public Float GetQuality()
    {
        // Q is fixed to the default; any other stored value is reset and saved
        if (!RfFloat.is(realmGet$quality()).around(DEFAULT_Q))
        {
            realmSet$quality(DEFAULT_Q);
            // The corrected Q is passed to MasterEqService; GetFrequency makes no such call after
            // its own correction.
            MasterEqService.Set(this);
        }

        return realmGet$quality();
    }

    public void SetQuality(Float quality)
    {
        // Clamped to 0.1..10, so 20 becomes 10. GetQuality later resets any value not around
        // DEFAULT_Q back to 1.414 and passes it to MasterEqService.
        realmSet$quality(RFMath.Clamp(quality, MIN_Q, MAX_Q));
    }

    public Preset GetPreset()
    {
        return realmGet$preset();
    }

    public void SetPreset(Preset preset)
    {
        realmSet$preset(preset);
    }

    public Band GetBand()
    {
        return realmGet$band();
    }

    public void SetBand(Band band)
    {
        realmSet$band(band);
    }

    public Integer bandNo()
    {
        // Throws NullPointerException when no band is attached.
        return realmGet$band().GetNumber();
    }

    public BiquadFilter GetBiquadFilter()
    {
        // The filter is built from the normalised frequency and Q, so any stored values off their
        // fixed ones are corrected before use. setNumPoints runs before calcResp so the response
        // is computed over MAX_DATAPOINTS points.
        BiquadFilter retVal = new BiquadFilter(BiquadFilter.FilterType.PeakingEq,
                                               GetFrequency(),
                                               GetGain(),
                                               GetQuality());
        retVal.setNumPoints(MAX_DATAPOINTS);
        retVal.calcResp();

        return retVal;
    }

    @Override
    public SuperParameter toSuperParameter(boolean isGet)
    {
        Logy.CallPrint(true, "MasterEq", "toSuperParameter");
        // Sends three parameters for this band, namely frequency, gain and Q, each tagged as an
        // input channel with the band number as the index. For example, a set request for band 2
        // sends channel 63, index 2 and frequency 400. The GetQuality call here may also call
        // MasterEqService.
        final Parameter[] p = {new Parameter<>(ParamDef.ChannelType.Input, isGet ? 0 : CMD_CHANNEL_NO,
                                               GetBand().GetNumber(),
                                               0,
                                               ParamDef.FunctionType.PARAMETRIC_EQ,
                                               ParamDef.ParamType.PARAMETRIC_EQ_FREQUENCY,
                                               GetFrequency()),
                                               new Parameter<>(ParamDef.ChannelType.Input, isGet ? 0 : CMD_CHANNEL_NO,
                                               GetBand().GetNumber(),
                                               0,
                                               ParamDef.FunctionType.PARAMETRIC_EQ,
                                               ParamDef.ParamType.PARAMETRIC_EQ_GAIN,
                                               GetGain()),
                               new Parameter<>(ParamDef.ChannelType.Input, isGet ? 0 : CMD_CHANNEL_NO,
                                               GetBand().GetNumber(),
                                               0,
                                               ParamDef.FunctionType.PARAMETRIC_EQ,
                                               ParamDef.ParamType.PARAMETRIC_EQ_Q,
                                               GetQuality())};
        return new SuperParameter(p);
    }

    @Override
    public String toString()
    {
        // Needs both a band and a preset attached; if either is missing, a NullPointerException is
        // thrown.
        return "MasterEq: #" + bandNo() + " Freq: " + GetFrequency() + " Gain: " + GetGain() + " Preset ID: " + realmGet$preset().GetId();
    }

    /**
     * These proxy accessors skip the clamping and normalisation done by the public getters and
     * setters above.
     */
    @Override
    public Band realmGet$band()
    {
        return band;
    }

    @Override
    public Float realmGet$frequency()
    {
        return frequency;
    }

    @Override
    public Float realmGet$gain()
    {
        return gain;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public Boolean realmGet$isEnabled()
    {
        return isEnabled;
    }

    @Override
    public Preset realmGet$preset()
    {
        return preset;
    }

    @Override
    public Float realmGet$quality()
    {
        return quality;
    }

    @Override
    public void realmSet$band(Band band)
    {
        this.band = band;
    }

    @Override
    public void realmSet$frequency(Float frequency)
    {
        this.frequency = frequency;
    }

    @Override
    public void realmSet$gain(Float gain)
    {
        this.gain = gain;
    }

    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$isEnabled(Boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    @Override
    public void realmSet$preset(Preset preset)
    {
        this.preset = preset;
    }

    @Override
    public void realmSet$quality(Float quality)
    {
        this.quality = quality;
    }
}
