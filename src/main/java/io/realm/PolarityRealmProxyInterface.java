/*
 * Declares accessor pairs for a channel's polarity in a Preset. It holds a nullable isInverted
 * flag and a primitive isLinked flag.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface PolarityRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Boolean realmGet$isInverted();
    public void realmSet$isInverted(Boolean value);
    /**
     * Unlike Mute, Trim and ChannelEq, this model has an isLinked flag but no reference to a
     * linked Polarity.
     */
    public boolean realmGet$isLinked();
    public void realmSet$isLinked(boolean value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
}
