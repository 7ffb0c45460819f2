/*
 * Holds one output channel's delay as a Realm object, deriving the delay time in milliseconds from
 * a speaker distance plus a manual adjustment. GetTime recomputes the time from distance and
 * adjustment and caches it. SetTime works backwards, storing the adjustment that reproduces the
 * requested time at the current distance. toSuperParameter reads GetTime and scales it into a
 * single DELAY_DISTANCE parameter for the channel.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

import io.realm.DelayRealmProxyInterface;
import io.realm.RealmObject;

public class Delay extends RealmObject
                   implements SuperConvertable,
                              DelayRealmProxyInterface {

    private static final String CLASSNAME = "Delay";
    private static final boolean LOGY_ENABLE = true;

    /**
     * Ranges enforced by SetDistance (0–135 inches), and by SetTimeAdjust and GetTime (0–10 ms).
     */
    public static final float MAX_DISTANCE = 135f; // inches
    private static final float MAX_DELAY = 10f;     // milliseconds
    private static final float MIN_DELAY = 0.0f;    // milliseconds
    private static final float MIN_DISTANCE = 0.0f; // inches

    private int id;
    private Boolean isEnabled;

    /**
     * Cached result of the last GetTime or SetTime; GetTime overwrites it on every call, so it is
     * not an independent setting.
     */
    private Float time;
    private Float timeAdjust;
    private Float distance;
    private MaxDistance maxDistance;

    private Preset preset;
    private Channel channel;

    /**
     * The time field is left null until GetTime or SetTime computes it.
     */
    public Delay() {
        realmSet$isEnabled(true);
        realmSet$timeAdjust(0f);
        realmSet$distance(0f);
    }

    public void SetId(int id) {
        realmSet$id(id);
    }

    public int GetId() {
        return realmGet$id();
    }

    public Float GetTime() {
        // Converts the distance to milliseconds, adds the adjustment and limits the sum to 0–10 ms
        // before writing it back; if the sum is 12 ms, 10 is stored and returned.
        realmSet$time(RFMath.Clamp((
            RFMath.InchesToMilliseconds(realmGet$distance()) + realmGet$timeAdjust()),MIN_DELAY, MAX_DELAY));
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME,"GetTime(): Dist = " + realmGet$distance() + " Time = " + realmGet$time());

        return realmGet$time();
    }

    public void SetTime(float delay) {
        realmSet$time(delay);
        // Stores the adjustment that makes the converted distance plus adjustment equal the
        // requested delay. It is not clamped, so it goes negative when the distance alone converts
        // to more than the delay; GetTime still clamps the final sum.
        realmSet$timeAdjust(delay - RFMath.InchesToMilliseconds(realmGet$distance()));
    }

    public void SetDefaults() {
        // Delay defaults
        realmSet$isEnabled(true);
        realmSet$timeAdjust(0f);
        realmSet$distance(0f);

    }

    public boolean GetIsEnabled(){
        // A null flag is written as true before unboxing, so the return never throws on null.
        if (realmGet$isEnabled() == null) {
            SetIsEnabled(true);
        }
        return realmGet$isEnabled();
    }
    public void SetIsEnabled(boolean isEnabled){
        realmSet$isEnabled(isEnabled);
    }

    public Float GetTimeAdjust() {
        return realmGet$timeAdjust();
    }
    public void SetTimeAdjust(Float delay) {
        // Clamped to 0–10 ms here, unlike the adjustment that SetTime derives.
        realmSet$timeAdjust(RFMath.Clamp(delay, MIN_DELAY, MAX_DELAY));
    }


    public Float GetDistance() {
        return realmGet$distance();
    }
    public void SetDistance(Float dist) {
        realmSet$distance(RFMath.Clamp(dist, MIN_DISTANCE, MAX_DISTANCE));
        // Keeps the stored distance non-negative after the 0–135 inch clamp.
        if (realmGet$distance() < 0) {
            realmSet$distance(0f);
        }
    }

    public MaxDistance GetMaxDistance() {
        return realmGet$maxDistance();
    }
    public void SetMaxDistance(MaxDistance maxDist) {
        realmSet$maxDistance(maxDist);
    }


    public Preset GetPreset() {
        return realmGet$preset();
    }
    public void SetPreset(Preset preset) {
        realmSet$preset(preset);
    }
    public Channel GetChannel() {
        return realmGet$channel();
    }
    public void SetChannel(Channel c) {
        realmSet$channel(c);
    }


    ///////////////////////////////////////////////////////////////
    // SuperConvertable
    ///////////////////////////////////////////////////////////////

    @Override
    public SuperParameter toSuperParameter(boolean isRequest) {
        Logy.CallPrint(
                LOGY_ENABLE,
                CLASSNAME,
                "toSuperParameter. isEnabled " + realmGet$isEnabled());

        // Convert delay time in milliseconds to a distance value,
        // using the speed of sound of about 13.5039 inches per millisecond
        Float instTime = GetTime();
        // Goes through GetTime, so the cached time is refreshed first; e.g. 2 ms × 13.5039 =
        // 27.0078 is sent as the distance.
        Float delayTranslated = instTime * 13.5039f;

        Parameter[] params = new Parameter[1];

        // Sends one parameter at index 0 on the output channel given by GetChannel, so a channel
        // must be set.
        params[0] = new Parameter(ParamDef.ChannelType.Output, GetChannel().GetNumber(), 0, ParamDef.FunctionType.DELAY, ParamDef.ParamType.DELAY_DISTANCE, delayTranslated);
        return new SuperParameter(params);
    }

    @Override
    public Channel realmGet$channel() {
        return channel;
    }
    @Override
    public Float realmGet$distance() {
        return distance;
    }
    @Override
    public int realmGet$id() {
        return id;
    }
    @Override
    public Boolean realmGet$isEnabled() {
        return isEnabled;
    }
    @Override
    public MaxDistance realmGet$maxDistance() {
        return maxDistance;
    }
    @Override
    public Preset realmGet$preset() {
        return preset;
    }
    @Override
    public Float realmGet$time() {
        return time;
    }
    @Override
    public Float realmGet$timeAdjust() {
        return timeAdjust;
    }
    @Override
    public void realmSet$channel(Channel value) {
        channel = value;
    }
    @Override
    public void realmSet$distance(Float value) {
        distance = value;
    }
    @Override
    public void realmSet$id(int value) {
        id = value;
    }
    @Override
    public void realmSet$isEnabled(Boolean value) {
        isEnabled = value;
    }
    @Override
    public void realmSet$maxDistance(MaxDistance value) {
        maxDistance = value;
    }
    @Override
    public void realmSet$preset(Preset value) {
        preset = value;
    }
    @Override
    public void realmSet$time(Float value) {
        time = value;
    }
    @Override
    public void realmSet$timeAdjust(Float value) {
        timeAdjust = value;
    }


}
