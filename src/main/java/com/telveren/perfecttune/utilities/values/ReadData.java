/*
 * Pairs a byte array read from a device with the RFGatt characteristic found for its UUID, and
 * renders those bytes either as a dotted version string or through RFByte's byte-array formatting.
 * The lookup runs in the constructor, so a UUID unknown to RFGatt throws at construction, while a
 * known non-characteristic UUID gets a placeholder characteristic instead.
 */
package com.telveren.perfecttune.utilities.values;

import com.telveren.perfecttune.bluetooth.RFGatt;
import com.telveren.perfecttune.utilities.math.RFByte;

import java.util.UUID;

/**
 * Class to hold a Characteristic UUID and the byte[] of read data.
 */
public class ReadData
{
    private final RFGatt.Characteristic characteristic;
    public final byte[] data;
    public final boolean bReadFailed;
    public UUID getUUID(){ return characteristic.getUUID(); }
    public String getName(){ return characteristic.getName(); }
    public boolean isVersion(){ return characteristic.isVersion; }

    /**
     * Shorthand for a successful read: bReadFailed is always false here.
     */
    public ReadData(UUID uuid, byte[] data) {
        characteristic = getCharacteristic(uuid);
        this.data = data;
        bReadFailed = false;
    }
    public ReadData(UUID uuid, byte[] data, boolean readFailed) {
        characteristic = getCharacteristic(uuid);
        this.data = data;
        bReadFailed = readFailed;
    }

    /**
     * Resolves the UUID through RFGatt.get; a null result is an error, and a non-characteristic
     * item is wrapped so getName and isVersion still have something to read.
     */
    private RFGatt.Characteristic getCharacteristic(UUID uuid){
        RFGatt.UuidAddressable item = RFGatt.get(uuid);
        if(item == null){
            throw new RuntimeException("Attempted to retrieve a non-existant item from RFGatt! UUID: " + uuid.toString());
        } else if( item.isCharacteristic() ){
            return (RFGatt.Characteristic)item;
        } else {
            return new RFGatt.Characteristic(uuid, "(Not a Characteristic)",false);
        }
    }

    /**
     * Makes a nicer looking string.
     * If the Characteristic is a version, it converts the version string appropriately.
     */
    @Override
    public String toString(){
        if( characteristic.isVersion ){ return toVersion(); }
        else return RFByte.ByteArrayToString(data, false);
    }

    /**
     * Returns the protocol version.
     * @return Human-readable version number vM.m.r
     */
    @SuppressWarnings("StringConcatenationMissingWhitespace")
    public String toVersion(){
        // Each byte goes through RFByte.toUInt8 and is joined with dots; the dot is only added
        // once str holds "v" plus a number, so {1, 2, 3} gives "v1.2.3" and empty data gives "v".
        String str = "v";
        for( int i=0; i<data.length; i++ ){
            if(str.length() >= 2) str += ".";
            str += RFByte.toUInt8(data[i]);
        }
        return str;
    }
}
