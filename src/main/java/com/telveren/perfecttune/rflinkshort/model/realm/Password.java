/*
 * Keeps a single advanced lock flag as a Realm object keyed by an integer id. GetLockStateAdvanced
 * reads a stored null as false, so its caller always gets a non-null Boolean.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.PasswordRealmProxyInterface;
import io.realm.RealmObject;

public class Password extends RealmObject implements PasswordRealmProxyInterface
{
    private int id;
    /**
     * Nullable; within this class, only realmSet$lockStateAdvanced writes it.
     */
    private Boolean lockStateAdvanced;

    public void SetId(int id)
    {
        realmSet$id(id);
    }

    public int GetId()
    {
        return realmGet$id();
    }

    public Boolean GetLockStateAdvanced()
    {
        // The null check must come first, because auto-unboxing a null Boolean in the ternary
        // would throw NullPointerException.
        return realmGet$lockStateAdvanced() == null
               ? false
               : realmGet$lockStateAdvanced();
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public Boolean realmGet$lockStateAdvanced()
    {
        return lockStateAdvanced;
    }

    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$lockStateAdvanced(Boolean lockStateAdvanced)
    {
        this.lockStateAdvanced = lockStateAdvanced;
    }
}
