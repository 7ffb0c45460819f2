/*
 * Declares accessors for a per-Preset maximum distance. It holds a nullable Float max and the
 * RealmList of Delay records grouped under it.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface MaxDistanceRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public Float realmGet$max();
    public void realmSet$max(Float value);
    /**
     * Delay points back to MaxDistance through its own field, so this list and those references
     * are set separately.
     */
    public RealmList<Delay> realmGet$delayList();
    public void realmSet$delayList(RealmList<Delay> value);
}
