/*
 * Stores the mute state of one channel within a preset as a Realm object, optionally paired with a
 * second Mute through linkedMute. While linked, SetIsMuted and SetDefaults copy changes to the
 * partner, and SetIsLinked makes both link flags match. Partner updates go through raw setters or
 * the NoLinkBacks methods, so they do not bounce back. toSuperParameter turns the state into a
 * single mute parameter whose channel type depends on the channel number.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.MuteRealmProxyInterface;
import io.realm.RealmObject;

public class Mute extends RealmObject implements MuteRealmProxyInterface, SuperConvertable
{
    private int id;
    private Boolean isMuted;
    private Channel channel;
    private Preset preset;
    private Mute linkedMute;
    /**
     * Set to true in the constructor, so a partner attached later is mirrored right away.
     */
    private boolean isLinked;

    public Mute()
    {
        realmSet$isMuted(false);
        realmSet$isLinked(true);
    }

    @Override
    public String toString()
    {
        // Throws NullPointerException when no channel is attached.
        return "Mute #" + realmGet$channel().GetNumber() + " Muted: " + realmGet$isMuted();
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
        SetDefaultsNoLinkBacks();
        // Defaults reach the partner only while linked, and go through SetDefaultsNoLinkBacks so
        // the partner does not call back into this object.
        if (realmGet$isLinked() && realmGet$linkedMute() != null)
            realmGet$linkedMute().SetDefaultsNoLinkBacks();
    }

    public void SetDefaultsNoLinkBacks()
    {
        realmSet$isMuted(false);
    }

    public Boolean GetIsMuted()
    {
        // Repairs a null state to unmuted and logs the channel number; the log call needs a
        // channel attached.
        if (realmGet$isMuted() == null)
        {
            realmSet$isMuted(false);
            Logy.CallPrint("Mute", String.format("GetIsMuted: isMuted was null! Ch %d", realmGet$channel().GetNumber()));
        }

        return realmGet$isMuted();
    }

    public void SetIsMuted(Boolean muted)
    {
        realmSet$isMuted(muted);
        // The partner receives the value just stored, including null.
        if (realmGet$isLinked() && realmGet$linkedMute() != null)
            realmGet$linkedMute().realmSet$isMuted(realmGet$isMuted());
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

    public Mute GetLinkedMute()
    {
        return realmGet$linkedMute();
    }

    public void SetLinkedMute(Mute linkedMute)
    {
        // Attaching a partner always turns linking on here, but the partner's own linkedMute and
        // isLinked are left unchanged, so a two-way pair needs this call on each side.
        realmSet$linkedMute(linkedMute);
        realmSet$isLinked(true);
    }

    public boolean GetIsLinked()
    {
        return realmGet$isLinked();
    }

    public void SetIsLinked(boolean isLinked)
    {
        realmSet$isLinked(isLinked);
        // When linking is switched on, the partner first adopts this mute state, then its flag is
        // set to match either way. For example, SetIsLinked(false) leaves both mute states
        // unchanged and sets both flags to false.
        if (realmGet$linkedMute() != null)
        {
            if (realmGet$isLinked())
                realmGet$linkedMute().realmSet$isMuted(realmGet$isMuted());
            realmGet$linkedMute().SetIsLinkedNoLinkBacks(isLinked);
        }
    }

    /**
     * Private and without propagation, so that SetIsLinked on one side does not recurse back
     * through the partner.
     */
    private void SetIsLinkedNoLinkBacks(boolean isLinked)
    {
        realmSet$isLinked(isLinked);
    }

    @Override
    public SuperParameter toSuperParameter(boolean isGet)
    {
        Logy.CallPrint(true, "Mute", "toSuperParameter");
        // Channel numbers below 40 are outputs, the rest are global
        ParamDef.ChannelType chType = GetChannel().GetNumber() < 40
                                      ? ParamDef.ChannelType.Output
                                      : ParamDef.ChannelType.Global;
        // Reads the stored value without the null repair GetIsMuted does, so a null isMuted is
        // treated as unmuted here. It is sent as 1 for muted and 0 otherwise.
        final Parameter[] p = {new Parameter<>(chType, GetChannel().GetNumber(),
                                               0,
                                               ParamDef.FunctionType.MUTE,
                                               ParamDef.ParamType.MUTE_MUTE,
                                               Boolean.TRUE.equals(realmGet$isMuted()) ? 1L : 0L)};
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
    public boolean realmGet$isLinked()
    {
        return isLinked;
    }

    @Override
    public Boolean realmGet$isMuted()
    {
        return isMuted;
    }

    @Override
    public Mute realmGet$linkedMute()
    {
        return linkedMute;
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
    public void realmSet$isLinked(boolean isLinked)
    {
        this.isLinked = isLinked;
    }

    @Override
    public void realmSet$isMuted(Boolean isMuted)
    {
        this.isMuted = isMuted;
    }

    @Override
    public void realmSet$linkedMute(Mute linkedMute)
    {
        this.linkedMute = linkedMute;
    }

    @Override
    public void realmSet$preset(Preset preset)
    {
        this.preset = preset;
    }
}
