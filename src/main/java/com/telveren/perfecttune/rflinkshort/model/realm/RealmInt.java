/*
 * Holds a single int under an integer primary key as a Realm object. Set and Get go through the
 * realmSet$/realmGet$ accessors, so a managed copy reads and writes the stored value. The id has
 * no public setter apart from its accessor.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.RealmIntRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmInt extends RealmObject implements RealmIntRealmProxyInterface {

    @PrimaryKey
    private int id;
    private int val;

    public void Set(int input){
        realmSet$val(input);
    }
    public int Get(){
        return realmGet$val();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$val(int val) {
        this.val = val;
    }
}
