/*
 * Caches device-information characteristic reads from the Bluetooth manager by UUID and
 * republishes each read to subscribers. A lazily created single instance subscribes to the
 * manager's characteristicRead stream in its constructor. Every static entry point goes through
 * instance(), so the cache only sees reads that arrive after the first such call. refresh()
 * empties the cache and requests eleven head unit and Maestro characteristics, whose answers then
 * arrive asynchronously through that same subscription. The query methods and toLogString() report
 * whatever has arrived so far.
 */
package com.telveren.perfecttune.utilities.agents;

import com.telveren.perfecttune.bluetooth.RFGatt;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.values.ReadData;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class DSR1InfoAgent {
    private static final String CLASSNAME = "DSR1InfoAgent";
    private static final boolean LOGY_ENABLE = false;

    private static DSR1InfoAgent _instance;
    /**
     * Matches the eleven reads that refresh() issues; isFilled() treats the cache as complete once
     * that many distinct UUIDs are stored.
     */
    private static final int CHAR_COUNT = 11; // number of characteristics read on refresh

    /**
     * A PublishSubject, so a subscriber only receives reads that arrive after it subscribes, not
     * values already held in dataMap.
     */
    private final PublishSubject<ReadData> publisherDataChanges; // let object pass through

    private HashMap<UUID, ReadData> dataMap;

    //region:initialization

    private DSR1InfoAgent() {
        // *** Initialize the interface data observable
        publisherDataChanges = PublishSubject.create();
        dataMap = new HashMap<>();

        // A later read of the same UUID replaces the earlier entry, so the map holds at most one
        // value per characteristic.
        RxBtManager2.streams().characteristicRead.subscribe(data -> {
                    dataMap.put(data.getUUID(), data);
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, data.getName() + "= " + data.toString());
                    publisherDataChanges.onNext(data);
                },
                error -> Logy.ErrorPrint(true, CLASSNAME, "ctor characteristicReady subscription", error.toString())
        );
    }

    //endregion

    //region:public Agent methods
    private static DSR1InfoAgent instance() {
        if (_instance == null){
            _instance = new DSR1InfoAgent();
        }
        return _instance;
    }

    /**
     * Returns the HashMap's live key view rather than a copy, so it changes as reads arrive or as
     * refresh() clears the map.
     */
    public Set<UUID> getUUIDs() {
        return dataMap.keySet();
    }

    //endregion

    //region:private Agent methods

    private boolean isFilled() {
        return dataMap.size() >= CHAR_COUNT;
    }

    //endregion

    //region:public subscription and query methods

    public static Subscription subscribe(Action1<ReadData> onNext){
        return instance().publisherDataChanges.subscribe(onNext,
                error -> Logy.ErrorPrint(true, CLASSNAME, "subscribe publisherDataChanges subscription", error.toString())
        );
    }

    /**
     * Clearing first means getData() returns null for each characteristic until its new read
     * arrives.
     */
    public static void refresh(){
        // drop cached values before reading them again
        instance().dataMap.clear();

        // request all info from head unit

        RxBtManager2.read(RFGatt.Characteristic.DSR1.MANUFACTURER_NAME.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.DSR1.MODEL_NUMBER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.DSR1.SERIAL_NUMBER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.DSR1.HARDWARE_VER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.DSR1.BOOTLOADER_VER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.DSR1.SOFTWARE_VER.getUuid());

        // maestro
        RxBtManager2.read(RFGatt.Characteristic.Maestro.SERIAL_NUMBER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.Maestro.FIRMWARE_NAME.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.Maestro.FIRMWARE_VER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.Maestro.HARDWARE_VER.getUuid());
        RxBtManager2.read(RFGatt.Characteristic.Maestro.BOOTLOADER_VER.getUuid());
    }

    public static UUID[] getUUIDS() {
        // Copies the current keys into a new array sized from the map, so later reads do not
        // change the returned array.
        return instance().dataMap.keySet().toArray(new UUID[instance().dataMap.size()]);
    }

    public static ReadData getData(UUID uuid){
        HashMap<UUID, ReadData> dataMap = instance().dataMap;
        if(dataMap.containsKey(uuid)){
            return dataMap.get(uuid);
        }
        return null;
    }

    public static String toLogString(){
        // With nothing cached, the banner is skipped and an empty string is returned.
        if(instance().dataMap.size() < 1) return "";
        String ret = "\n" +
                "                   ___  _____   _____ ___ ___   ___ _  _ ___ ___\n" +
                " ___ ___ ___ ___  |   \\| __\\ \\ / /_ _/ __| __| |_ _| \\| | __/ _ \\   ___ ___ ___ ___\n" +
                "|___|___|___|___| | |) | _| \\ V / | | (__| _|   | || .` | _| (_) | |___|___|___|___|\n" +
                "                  |___/|___| \\_/ |___\\___|___| |___|_|\\_|_| \\___/  Device Info\n\n";
        ret += "-- DSR1 Info\n";
        // DSR1 info
        for (RFGatt.Characteristic.DSR1 characteristic : RFGatt.Characteristic.DSR1.values()) {
            // Enum constants are visited in declaration order; a characteristic not yet read adds
            // nothing, because getReadDataString() returns an empty string for it.
            ret += getReadDataString(characteristic.getUuid());
        }
        // maestro info
        ret += "\n-- Maestro Info\n";
        for(RFGatt.Characteristic.Maestro maestro : RFGatt.Characteristic.Maestro.values()) {
            ret += getReadDataString(maestro.getUuid());
        }
        ret += "\n\n";
        return ret;
    }

    private static String getReadDataString(UUID uuid){

        if(instance().dataMap.containsKey(uuid)){
            ReadData readData = instance().dataMap.get(uuid);
            return readData.getName() + ": " + readData.toString() + "\n";
        }
        return "";
    }


    //endregion


}
