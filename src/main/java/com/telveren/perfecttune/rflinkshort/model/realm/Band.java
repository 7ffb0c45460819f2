/*
 * Realm-persisted record of one equalizer band, holding an id, a number and a name. ChannelEq
 * reads the number as an index into its 31-entry default frequency table, so numbers 0 to 30 have
 * a default.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.BandRealmProxyInterface;
import io.realm.RealmObject;

public class Band extends RealmObject implements BandRealmProxyInterface {

    private int id;

    public void SetId(int id) {
        this.id = id;
    }
    public int GetId() { return this.id; }


    private Integer number;
    public Integer GetNumber() { return number; }
    public void SetNumber(Integer number) { this.number = number; }


    private String name;
    public String GetName() { return name; }
    public void SetName(String name) { this.name = name; }


    /**
     * The realm accessors read and write the same three fields as the Get/Set pairs, with no extra
     * checks.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Integer realmGet$number() {
        return number;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$number(Integer number) {
        this.number = number;
    }
}
