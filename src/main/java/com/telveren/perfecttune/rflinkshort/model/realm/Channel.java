/*
 * Realm-persisted audio channel identified by a number, with constants for channel types, special
 * channel numbers and limits. GetName works out the display name from the number on every call and
 * stores it in the name field, so realmGet$name returns whatever the last GetName call produced.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.ChannelRealmProxyInterface;
import io.realm.RealmObject;

public class Channel extends RealmObject implements ChannelRealmProxyInterface {

    private int id;

    public static final int TYPE_OUTPUT = 0;
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_GLOBAL = 2;
    public static final int TYPE_UNSPECIFIED = 3;

    /**
     * SUBWOOFER and SUB_LEFT share the value 6, which is "Subwoofer Left" at index 6 of
     * CHANNEL_NAMES.
     */
    public static final int SUBWOOFER = 6;
    public static final int MASTER = 63;

    public static final int SUB_LEFT = 6;
    public static final int SUB_RIGHT = 7;

    public static final String[] CHANNEL_NAMES = {"Front Left","Front Right", "Spare Left", "Spare Right",
            "Rear Left", "Rear Right", "Subwoofer Left", "Subwoofer Right", "Master", "Subwoofer Master"
    };
    /**
     * The name table has ten entries, so MAX_CHANNELS is 10 and numbers 0 to 9 index it directly.
     */
    public static final int MAX_CHANNELS = CHANNEL_NAMES.length;
    public static final int MAX_SPEAKER_CHANNELS = 7;
    public static final int MAX_INPUT_CHANNELS = 4;

    public void SetId(int id) {
        this.id = id;
    }
    public int GetId() { return this.id; }


    private Integer number;
    public Integer GetNumber() { return number; }
    public void SetNumber(Integer number) { this.number = number; }

    private String name;
    public String GetName() {
        // Numbers outside the name table are either the master channel or a special channel
        if (number >= CHANNEL_NAMES.length) {
            // Example: number 3 gives "Spare Right", 63 gives "master", and 12 gives "Special". A
            // name set through realmSet$name is replaced on the next call.
            if (number == MASTER) {
                name = "master";
            }
            else {
                name = "Special";
            }
        }
        else {
            name = CHANNEL_NAMES[number];
        }
        return name;
    }
    @Override
    public String toString() {
        return "Channel #" + number + " '" + GetName() + "' Realm Id:" + id;
    }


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
