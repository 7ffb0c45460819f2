/*
 * Declares accessor pairs for a master equaliser band. It holds the same enable, frequency, gain,
 * quality, Band and Preset fields as ChannelEq, but has no channel, linking or dirty flags.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Band;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface MasterEqRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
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
}
