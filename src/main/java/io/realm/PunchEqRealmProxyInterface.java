package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

/**
 * Declares accessor pairs for a punch equaliser setting tied to a Preset. It holds a nullable
 * Integer mode and a nullable Float gain.
 */
public interface PunchEqRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Integer realmGet$mode();
    public void realmSet$mode(Integer value);
    public Float realmGet$gain();
    public void realmSet$gain(Float value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
}
