/*
 * Stores one punch-EQ setting (a mode and a gain tied to a preset) as a Realm object, and turns
 * the gain into one device parameter. The public getters and setters go through the
 * realmGet$/realmSet$ accessors instead of the fields, so that a managed Realm copy reads and
 * writes the database. Only the gain reaches the device: toSuperParameter sends the gain, and mode
 * and preset stay in storage.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.PunchEqRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PunchEq extends RealmObject implements SuperConvertable, PunchEqRealmProxyInterface {

    @PrimaryKey
    private int id;
    private Preset preset;
    /**
     * The boxed types let mode and gain be null until something sets them.
     */
    private Integer mode;
    private Float gain;

    public void SetId(int id) { realmSet$id(id); }
    public int GetId() { return realmGet$id(); }


    /**
     * Resets only the gain, to DEFAULT_GAIN (0). Mode and preset keep their current values.
     */
    public void SetDefaults() {
        realmSet$gain(DEFAULT_GAIN);
    }

    public Integer GetMode() { return realmGet$mode(); }
    public void SetMode(Integer mode) {
        realmSet$mode(mode);
    }

    public Float GetGain() {
        return realmGet$gain();
    }
    public void SetGain(Float gain) {
        realmSet$gain(gain);
    }

    public Preset GetPreset() {
        return realmGet$preset();
    }
    public void SetPreset(Preset preset) { realmSet$preset(preset); }

    public final static float DEFAULT_GAIN = 0;

    @Override
    public SuperParameter toSuperParameter(boolean isRequest) {
        Logy.CallPrint(true, "PunchEq", "toSuperParameter");
        // The address is fixed at an Output channel, number 6, function 0, whatever the preset or
        // mode. isRequest is not read, so a request and a write build the same parameter.
        Parameter gain = new Parameter<Float>(ParamDef.ChannelType.Output, 6, 0, ParamDef.FunctionType.PUNCH_EQ, ParamDef.ParamType.PUNCH_EQ_GAIN, realmGet$gain());

        return new SuperParameter(new Parameter[]{gain});
    }

    @Override
    public Float realmGet$gain() {
        return gain;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$mode() {
        return mode;
    }

    @Override
    public Preset realmGet$preset() {
        return preset;
    }

    @Override
    public void realmSet$gain(Float gain) {
        this.gain = gain;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$mode(Integer mode) {
        this.mode = mode;
    }

    @Override
    public void realmSet$preset(Preset preset) {
        this.preset = preset;
    }
}
