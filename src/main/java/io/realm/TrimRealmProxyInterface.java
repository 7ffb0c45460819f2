/*
 * Declares accessor pairs for a channel trim level in a Preset. It holds a channel type, a level
 * and a function number as nullable boxed values, a primitive isLinked flag and a reference to
 * another Trim.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;

public interface TrimRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Integer realmGet$channelType();
    public void realmSet$channelType(Integer value);
    public Float realmGet$level();
    public void realmSet$level(Float value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public boolean realmGet$isLinked();
    public void realmSet$isLinked(boolean value);
    /**
     * Refers to the same Trim type, pairing with isLinked as in Mute and ChannelEq.
     */
    public Trim realmGet$linkedTrim();
    public void realmSet$linkedTrim(Trim value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public Integer realmGet$functionNumber();
    public void realmSet$functionNumber(Integer value);
}
