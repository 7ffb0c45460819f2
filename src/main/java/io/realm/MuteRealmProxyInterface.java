/*
 * Declares accessor pairs for a channel mute within a Preset. It holds a nullable muted flag, a
 * primitive isLinked flag and a reference to another Mute that this one can be linked with.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface MuteRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public Boolean realmGet$isMuted();
    public void realmSet$isMuted(Boolean value);
    public boolean realmGet$isLinked();
    public void realmSet$isLinked(boolean value);
    /**
     * Refers to the same Mute type, pairing with isLinked the same way ChannelEq and Trim do.
     */
    public Mute realmGet$linkedMute();
    public void realmSet$linkedMute(Mute value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
}
