/*
 * Holds a preset's Delay entries in a Realm list and reports the largest distance among them. The
 * max field is recomputed from scratch by each GetMax call, so it is only current right after
 * GetMax has run.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.MaxDistanceRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class MaxDistance extends RealmObject implements MaxDistanceRealmProxyInterface
{
    private int id;
    private Float max;
    private RealmList<Delay> delayList;
    private Preset preset;

    public int GetId()
    {
        return realmGet$id();
    }

    public MaxDistance()
    {
        // Starting with an empty list lets GetMax and GetDelayList work before any list is
        // assigned.
        realmSet$delayList(new RealmList<Delay>());
    }

    public Float GetMax()
    {
        // Resetting to 0 before the scan means an empty list gives 0 and negative distances never
        // raise the result; for example, distances 1.2 and 3.5 give 3.5.
        realmSet$max(0f);
        // The cast is needed because realmGet$delayList returns a raw RealmList.
        for (Delay d : (RealmList<Delay>) realmGet$delayList())
            realmSet$max(Math.max(d.GetDistance(), realmGet$max()));
        return realmGet$max();
    }

    public RealmList<Delay> GetDelayList()
    {
        return realmGet$delayList();
    }

    public void SetDelayList(RealmList<Delay> delayList)
    {
        realmSet$delayList(delayList);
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
    public RealmList realmGet$delayList()
    {
        return delayList;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public Float realmGet$max()
    {
        return max;
    }

    @Override
    public Preset realmGet$preset()
    {
        return preset;
    }

    @Override
    public void realmSet$delayList(RealmList delayList)
    {
        this.delayList = delayList;
    }

    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$max(Float max)
    {
        this.max = max;
    }

    @Override
    public void realmSet$preset(Preset preset)
    {
        this.preset = preset;
    }
}
