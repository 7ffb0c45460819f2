/*
 * Defines accessors for a device configuration tied to a Preset. It holds analog and RCA-level
 * switches, an RCA output voltage, a knob setting, LED clip detection, a wakeup source, channel
 * input and output byte arrays, debug gain and ramp values, and a harness flag.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface ConfigRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public boolean realmGet$isAnalog();
    public void realmSet$isAnalog(boolean value);
    public boolean realmGet$isRCALevel();
    public void realmSet$isRCALevel(boolean value);
    public int realmGet$rcaLevelOutputVoltage();
    public void realmSet$rcaLevelOutputVoltage(int value);
    /**
     * knobConfig is stored as a single byte, not an int like the other numeric settings.
     */
    public byte realmGet$knobConfig();
    public void realmSet$knobConfig(byte value);
    public boolean realmGet$ledClipDetection();
    public void realmSet$ledClipDetection(boolean value);
    public int realmGet$wakeupSource();
    public void realmSet$wakeupSource(int value);
    /**
     * Input and output routing are held as raw byte arrays, so their length and meaning are set by
     * the code that fills them.
     */
    public byte[] realmGet$channelInput();
    public void realmSet$channelInput(byte[] value);
    public byte[] realmGet$channelOutput();
    public void realmSet$channelOutput(byte[] value);
    /**
     * These debug values are primitive floats, so unlike the boxed fields elsewhere they cannot be
     * null.
     */
    public float realmGet$debugGain();
    public void realmSet$debugGain(float value);
    public float realmGet$debugRamp();
    public void realmSet$debugRamp(float value);
    public boolean realmGet$isMaestroHarness();
    public void realmSet$isMaestroHarness(boolean value);
}
