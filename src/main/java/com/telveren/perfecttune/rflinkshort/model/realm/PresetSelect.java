/*
 * Records which Preset is selected, as a Realm object holding an int id and a reference to one
 * Preset. The id has no public setter here, so it is only written through realmSet$id, and the
 * preset stays null until SetPreset is called.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.PresetSelectRealmProxyInterface;
import io.realm.RealmObject;

public class PresetSelect extends RealmObject implements PresetSelectRealmProxyInterface
{
    private int id;
    private Preset preset;

    public int GetId()
    {
        return realmGet$id();
    }

    public Preset GetPreset()
    {
        return realmGet$preset();
    }

    public void SetPreset(Preset preset)
    {
        realmSet$preset(preset);
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public Preset realmGet$preset()
    {
        return preset;
    }

    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$preset(Preset preset)
    {
        this.preset = preset;
    }
}
