/*
 * Declares accessors for an id and a single Preset reference.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface PresetSelectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
}
