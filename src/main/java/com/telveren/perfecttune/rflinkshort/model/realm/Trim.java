/*
 * Stores a per-channel trim level for a preset in Realm, and turns it into one device trim
 * parameter. A trim can be linked to a partner trim that follows its changes. SetLevel clamps the
 * level to MIN_LEVEL..MAX_LEVEL and moves a linked partner by the same requested change;
 * ForceLevel writes the level with no clamp and no linking. channelType and functionNumber pick
 * the parameter's channel type and function index. RfMigration fills them for trims stored before
 * those fields existed.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

import io.realm.RealmObject;
import io.realm.TrimRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class Trim extends RealmObject implements SuperConvertable, TrimRealmProxyInterface {

    @PrimaryKey
    private int id;
    private Preset preset;
    private Channel channel;
    private Trim linkedTrim;
    private Integer channelType, functionNumber;

    private Float level;
    private boolean isLinked;


    /**
     * New trims start at level 0 and linked. Linking has no effect until a linkedTrim is set.
     */
    public Trim() {
        realmSet$level(DEFAULT_LEVEL);
        realmSet$isLinked(true);
    }

    @Override
    public String toString() {
        // Reads the channel number, so it requires a channel to be set.
        return "Trim #" + realmGet$channel().GetNumber()
                + " Level: " + realmGet$level()
                + " channelType " + realmGet$channelType()
                + " funcNo: " + realmGet$functionNumber();

    }

    public void SetId(int id) { realmSet$id(id); }
    public int GetId() { return realmGet$id(); }

    /**
     * The partner is reset only while the two are linked. Unlinked, only this trim returns to
     * defaults.
     */
    public void Reset() {
        SetDefaults();
        if (realmGet$isLinked() && realmGet$linkedTrim() != null) {
            realmGet$linkedTrim().SetDefaults();
        }
    }

    /**
     * channelType and functionNumber are filled only when null, so values already set, for example
     * by migration, are kept. The level always returns to DEFAULT_LEVEL.
     */
    private void SetDefaults() {
        if(realmGet$channelType() == null){
            realmSet$channelType(0);
        }
        if(realmGet$functionNumber()  == null){
            realmSet$functionNumber(0);
        }
        realmSet$level(DEFAULT_LEVEL);
    }


    public Integer getChannelType() {
        return realmGet$channelType();
    }
    public void setChannelType(Integer chType) {
        realmSet$channelType(chType);
    }
    public Integer getFunctionNumber() { return realmGet$functionNumber(); }
    public void setFunctionNumber(Integer funcNo) {
       realmSet$functionNumber(funcNo);
    }


    /**
     * A null level is repaired by writing DEFAULT_LEVEL back. On a managed object, Realm allows
     * that write only inside a transaction.
     */
    public Float GetLevel() {
        if (realmGet$level() == null) {
            Logy.CallPrint(true, "TRIM", String.format("Level is null! Ch %d", realmGet$channel().GetNumber()));
            realmSet$level(DEFAULT_LEVEL);
        }
        return realmGet$level();
    }

    public void ForceLevel(Float level) {
        realmSet$level(level);
        Logy.InfoPrint("Trim", "ForceLevel", realmGet$channel().GetNumber() + " set to " + realmGet$level());
    }

    public void SetLevel(Float level) {
        // diff uses the requested level before clamping, so the partner moves by the requested
        // change. Example: this trim is at -10 and its partner at -20. SetLevel(5) gives diff 15,
        // this trim clamps to 0, and the partner becomes -5.
        float diff = level - realmGet$level();
        realmSet$level(RFMath.Clamp(level, MIN_LEVEL, MAX_LEVEL));

        // A linked trim follows by the same relative change
        if (realmGet$isLinked() && realmGet$linkedTrim() != null) {
            // Writing through the partner's accessor, not its SetLevel, keeps the change from
            // passing back to this trim.
            realmGet$linkedTrim().realmSet$level(RFMath.Clamp(realmGet$linkedTrim().realmGet$level() + diff, MIN_LEVEL, MAX_LEVEL));
        }
    }

    public void SetPreset(Preset preset) { this.realmSet$preset(preset); }
    public Preset GetPreset() { return this.realmGet$preset(); }

    public void SetChannel(Channel channel) { realmSet$channel(channel); }
    public Channel GetChannel() {
        return realmGet$channel();
    }

    public void SetLinkedTrim(Trim linkedTrim) { realmSet$linkedTrim(linkedTrim); }
    public Trim GetLinkedTrim() { return realmGet$linkedTrim(); }

    public boolean GetIsLinked() { return realmGet$isLinked(); }
    /**
     * Sets the flag on both trims so the pair stays consistent. The partner's own linkedTrim is
     * not followed.
     */
    public void SetIsLinked(boolean val) {
        realmSet$isLinked(val);
        if (realmGet$linkedTrim() != null) {
            realmGet$linkedTrim().realmSet$isLinked(val);
        }
    }

    public final static float DEFAULT_LEVEL = 0;
    /**
     * Levels are in the range -30 to 0, and the default of 0 equals the maximum.
     */
    public final static float MIN_LEVEL = -30.0f;
    public final static float MAX_LEVEL = 0.0f;



    @Override
    public SuperParameter toSuperParameter(boolean isRequest) {
        Logy.CallPrint(true, "Trim", "toSuperParameter");

        // channelType 0 maps to Output and any other value maps to Global. The level comes from
        // GetLevel, so a null level is sent as 0. isRequest is not read.
        ParamDef.ChannelType type = realmGet$channelType() == 0 ? ParamDef.ChannelType.Output : ParamDef.ChannelType.Global;

        Parameter trimParam = new Parameter<Float>(type, GetChannel().GetNumber(), realmGet$functionNumber(), ParamDef.FunctionType.TRIM, ParamDef.ParamType.TRIM_TRIM, GetLevel());

        return new SuperParameter(new Parameter[]{trimParam});
    }

    @Override
    public Channel realmGet$channel() {
        return channel;
    }

    @Override
    public Integer realmGet$channelType() {
        return channelType;
    }

    @Override
    public Integer realmGet$functionNumber() {
        return functionNumber;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isLinked() {
        return isLinked;
    }

    @Override
    public Float realmGet$level() {
        return level;
    }

    @Override
    public Trim realmGet$linkedTrim() {
        return linkedTrim;
    }

    @Override
    public Preset realmGet$preset() {
        return preset;
    }

    @Override
    public void realmSet$channel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void realmSet$channelType(Integer channelType) {
        this.channelType = channelType;
    }

    @Override
    public void realmSet$functionNumber(Integer functionNumber) {
        this.functionNumber = functionNumber;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isLinked(boolean isLinked) {
        this.isLinked = isLinked;
    }

    @Override
    public void realmSet$level(Float level) {
        this.level = level;
    }

    @Override
    public void realmSet$linkedTrim(Trim linkedTrim) {
        this.linkedTrim = linkedTrim;
    }

    @Override
    public void realmSet$preset(Preset preset) {
        this.preset = preset;
    }
}
