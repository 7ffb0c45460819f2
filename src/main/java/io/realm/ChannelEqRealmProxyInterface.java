/*
 * Lists the persisted fields of a per-channel equaliser band as realmGet$ and realmSet$ pairs.
 * Each band holds its frequency, gain and quality, links to a Band, a Preset and a Channel, can
 * point at another ChannelEq it is linked with, and keeps a separate dirty flag for each of its
 * three filter values.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Band;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface ChannelEqRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * Boxed Boolean and Float types let these fields hold null, while isLinked below is a
     * primitive boolean that always has a value.
     */
    public Boolean realmGet$isEnabled();
    public void realmSet$isEnabled(Boolean value);
    public Float realmGet$frequency();
    public void realmSet$frequency(Float value);
    public Float realmGet$gain();
    public void realmSet$gain(Float value);
    public Float realmGet$quality();
    public void realmSet$quality(Float value);
    public Band realmGet$band();
    public void realmSet$band(Band value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public boolean realmGet$isLinked();
    public void realmSet$isLinked(boolean value);
    /**
     * Refers to the same type, so one ChannelEq can reference another, paired with the isLinked
     * flag.
     */
    public ChannelEq realmGet$linkedEqBand();
    public void realmSet$linkedEqBand(ChannelEq value);
    public Integer realmGet$bandNo();
    public void realmSet$bandNo(Integer value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    /**
     * There is one flag for each of frequency, gain and quality, matching the three filter values
     * above.
     */
    public Boolean realmGet$isFrequencyDirty();
    public void realmSet$isFrequencyDirty(Boolean value);
    public Boolean realmGet$isGainDirty();
    public void realmSet$isGainDirty(Boolean value);
    public Boolean realmGet$isQDirty();
    public void realmSet$isQDirty(Boolean value);
}
