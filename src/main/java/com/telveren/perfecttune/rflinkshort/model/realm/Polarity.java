/*
 * Records whether one output channel's polarity is inverted within a preset, as a Realm object,
 * and converts that into a single polarity parameter for the device. A null inverted flag is
 * repaired to false when read, and toSuperParameter reads through that getter, so it sends 1 or 0.
 * The isLinked flag is stored, reset by SetDefaults and shown by toString.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.PolarityRealmProxyInterface;
import io.realm.RealmObject;

public class Polarity extends RealmObject implements PolarityRealmProxyInterface, SuperConvertable
{
    private int id;
    private Boolean isInverted;
    private Channel channel;
    private Preset preset;
    private boolean isLinked;

    /**
     * Same starting values that SetDefaults restores.
     */
    public Polarity()
    {
        realmSet$isInverted(false);
        realmSet$isLinked(true);
    }

    public void SetId(int id)
    {
        realmSet$id(id);
    }

    public int GetId()
    {
        return realmGet$id();
    }

    public void SetDefaults()
    {
        realmSet$isInverted(false);
        realmSet$isLinked(true);
    }

    public Boolean GetIsInverted()
    {
        // The repair writes false back into the field instead of only returning it, so later raw
        // reads also see false.
        if (realmGet$isInverted() == null)
            realmSet$isInverted(false);

        return realmGet$isInverted();
    }

    public void SetIsInverted(Boolean muted)
    {
        realmSet$isInverted(muted);
    }

    public Preset GetPreset()
    {
        return realmGet$preset();
    }

    public void SetPreset(Preset preset)
    {
        realmSet$preset(preset);
    }

    public Channel GetChannel()
    {
        return realmGet$channel();
    }

    public void SetChannel(Channel channel)
    {
        realmSet$channel(channel);
    }

    @Override
    public String toString()
    {
        // Reads the raw fields, so a null inverted flag prints as null; needs a channel attached.
        return "Polarity Ch " + realmGet$channel().GetNumber() + " IsInverted = " + realmGet$isInverted() + " IsLinked = " + realmGet$isLinked();
    }

    @Override
    public SuperParameter toSuperParameter(boolean isGet)
    {
        Logy.CallPrint(true, "Polarity", "toSuperParameter");
        // Always tagged as an output channel, unlike Mute, which picks the type by channel number.
        // For example, inverted on channel 3 sends 1 for channel 3. A missing channel throws
        // NullPointerException.
        final Parameter[] p = {new Parameter<>(ParamDef.ChannelType.Output, GetChannel().GetNumber(),
                                               0,
                                               ParamDef.FunctionType.POLARITY,
                                               ParamDef.ParamType.POLARITY_POLARITY,
                                               GetIsInverted() ? 1L : 0L)};
        return new SuperParameter(p);
    }

    @Override
    public Channel realmGet$channel()
    {
        return channel;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public Boolean realmGet$isInverted()
    {
        return isInverted;
    }

    @Override
    public boolean realmGet$isLinked()
    {
        return isLinked;
    }

    @Override
    public Preset realmGet$preset()
    {
        return preset;
    }

    @Override
    public void realmSet$channel(Channel channel)
    {
        this.channel = channel;
    }

    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$isInverted(Boolean isInverted)
    {
        this.isInverted = isInverted;
    }

    @Override
    public void realmSet$isLinked(boolean isLinked)
    {
        this.isLinked = isLinked;
    }

    @Override
    public void realmSet$preset(Preset preset)
    {
        this.preset = preset;
    }
}
