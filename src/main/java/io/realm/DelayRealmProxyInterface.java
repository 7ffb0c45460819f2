/*
 * Declares accessor pairs for a per-channel delay in a Preset. It holds an enable flag, a
 * distance, a time and a time adjustment as nullable boxed values, plus a reference to a
 * MaxDistance record.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.MaxDistance;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface DelayRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public Boolean realmGet$isEnabled();
    public void realmSet$isEnabled(Boolean value);
    public Float realmGet$distance();
    public void realmSet$distance(Float value);
    public Float realmGet$time();
    public void realmSet$time(Float value);
    public Float realmGet$timeAdjust();
    public void realmSet$timeAdjust(Float value);
    /**
     * MaxDistance keeps a RealmList of Delay in turn, so the two models reference each other, and
     * updates on one side do not change the other through these setters.
     */
    public MaxDistance realmGet$maxDistance();
    public void realmSet$maxDistance(MaxDistance value);
}
