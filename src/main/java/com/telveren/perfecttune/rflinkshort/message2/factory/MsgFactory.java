/*
 * Builds outbound ShortMessage streams for the DSP link: batched parameter-config messages taken
 * from a live stream of SuperParameters, the five-message configuration set, and single aux
 * auto-detect and OEM feature messages. Each method returns an rx Observable. outParamConfig emits
 * on a timer, while the others emit messages built when the method is called. Several payload
 * layouts written here match the field order MsgWrap reads back from inbound messages.
 */
package com.telveren.perfecttune.rflinkshort.message2.factory;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.ShortHeader;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class MsgFactory {
    private static final String CLASSNAME = "MsgFactory";
    private static final boolean LOGY_ENABLE = false;
    private static final boolean LOGY_ERR_ENABLE = false;
    /**
     * Not final and not assigned in this class, so it holds false and the debug prints in
     * outParamConfig stay off unless something else sets it.
     */
    private static boolean LOGY_DEBUG_OUT_PARAM_CONFIG;

    public static final int MTU = 380;
    public static final float MAX_DATA_PACKETS = 18f;
    public static final float MAX_PACKETS = 19f;

    public static Observable<ShortMessage> outParamConfig(OptionBits optBits, Observable<SuperParameter> superParamStream){
        // Each funcType group gets its own 500 ms buffer and empty windows are filtered out, so
        // only non-empty lists reach map. Parameters of two funcTypes that arrive in the same half
        // second therefore become two separate messages.
        Observable<List<SuperParameter>> composed =
                superParamStream
                        .groupBy(s -> s.funcType())//   Group into SuperParams IMPACTING SAME 32bit unit
                        .flatMap(grp -> grp.buffer(500, TimeUnit.MILLISECONDS).filter(l -> !l.isEmpty()));//   Collect up all groups after 500ms
        // Each emitted list becomes exactly one DSP_PARAMETER_CONFIG message with a fresh header,
        // so no state carries over between windows.
        return composed.map(listSuperParams -> {
            ShortHeader      header = new ShortHeader(optBits, MsgType.DSP_PARAMETER_CONFIG);
            ShortMessage         m = new ShortMessage(header);

            try {
                switch (optBits) {
                    case COMMAND:
                        Logy.CallPrint(LOGY_DEBUG_OUT_PARAM_CONFIG, CLASSNAME, "OutParamConfig Switch:COMMAND listSuperParams.size = " + listSuperParams.size());

                        // Every Parameter of every SuperParameter is appended in list order as one
                        // raw packet. packetize gets false here and true in the REQUEST case.
                        for (SuperParameter sp : listSuperParams) {
                            for (Parameter p : sp.toList()) {
                                m.getPayload().addRaw(p.packetize(false));
                            }
                        }
                        break;
                    case REQUEST:
                        Logy.CallPrint(LOGY_DEBUG_OUT_PARAM_CONFIG, CLASSNAME, "OutParamConfig Switch:REQUEST listSuperParams.size = " + listSuperParams.size());

                        for (SuperParameter sp : listSuperParams) {
                            for (Parameter p : sp.toList()) {
                                Logy.CallPrint(LOGY_DEBUG_OUT_PARAM_CONFIG, CLASSNAME, "Making Reqiest " + p);
                                m.getPayload().addRaw(p.packetize(true));
                            }
                        }
                        break;
                    // Any option other than COMMAND or REQUEST, like a packing error below, makes
                    // map emit null, which the filter at the end drops.
                    default:
                        Logy.ErrorPrint(true, "Messages", "outboundFactoru(OptionBits, Observable<SuperParameter", "Tried to create Parameter Config message that was of type " + optBits.name());
                        return null;
                }
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "outParamConfig",e.toString());
                return null;
            }

            // The debug dump runs only after packing succeeded, because both failure paths above
            // have already returned null.
            Logy.CallPrint(LOGY_DEBUG_OUT_PARAM_CONFIG, "DEBUG:MESSAGES::OUT_BOUND_FACTORY", "-- START OF SUPER PARAM LIST");
            for (SuperParameter i : listSuperParams) {
                Logy.CallPrint(LOGY_DEBUG_OUT_PARAM_CONFIG, "DEBUG:MESSAGES::OUT_BOUND_FACTORY", "-- Got:\n" + i.toString() );
            }
            Logy.CallPrint(LOGY_DEBUG_OUT_PARAM_CONFIG, "DEBUG:MESSAGES::OUT_BOUND_FACTORY", "-- END OF SUPER PARAM LIST");

            return m;
        }).filter(m -> m != null);
    }

    public static Observable<ShortMessage> outConfig(OptionBits optBits, Config cfgSet) {
        // All five headers are built before the switch so both the REQUEST and COMMAND cases can
        // reuse them, and each one carries the caller's optBits.
        ShortHeader chConfigHead = new ShortHeader(optBits, MsgType.DSP_CHANNEL_CONFIGURATION);
        ShortHeader calGroupHead = new ShortHeader(optBits, MsgType.DSP_CALIBRATION_GROUP);
        ShortHeader plcRemoteConfigHead = new ShortHeader(optBits, MsgType.DSP_PLC_REMOTE_CONFIGURATION);
        ShortHeader dspBootImgHead = new ShortHeader(optBits, MsgType.DSP_BOOT_IMAGE);
        ShortHeader systemWakeupHead = new ShortHeader(optBits, MsgType.SYSTEM_WAKEUP);

        List<ShortMessage> ll = new ArrayList<ShortMessage>();

        switch (optBits) {
            // REQUEST sends five empty-payload queries, one per type ConfigService.request waits
            // for plus the boot image. The same empty ByteStream is passed to all five.
            case REQUEST:
                ByteStream dummyStream = new ByteStream();
                ll.add(ShortMessage.makeOutbound(chConfigHead, dummyStream));
                ll.add(ShortMessage.makeOutbound(plcRemoteConfigHead, dummyStream));
                ll.add(ShortMessage.makeOutbound(dspBootImgHead, dummyStream));
                ll.add(ShortMessage.makeOutbound(calGroupHead, dummyStream));
                ll.add(ShortMessage.makeOutbound(systemWakeupHead, dummyStream));
                break;
            case COMMAND:
                // A null config set gives an empty stream rather than an exception, so subscribers
                // complete with no messages.
                if (cfgSet == null) {
                    Logy.CallPrint(true,CLASSNAME,"CONFIG SET - NULL!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    return Observable.empty();
                } else {
                    Logy.CallPrint(true,CLASSNAME,"CONFIG SET - NOT NULL");
                }
                // The payload is the raw input info followed by the raw output info.
                // MsgWrap.ChannelConfiguration parses such a payload as 4-byte records and sorts
                // them by their second byte.
                ll.add(ShortMessage.makeOutbound(chConfigHead, new ByteStream().addRaw(cfgSet.GetInputInfo()).addRaw(cfgSet.GetOutputInfo())));//    Channel Configuration
                // A gain float followed by a constant -1f, which MsgWrap.DspCalibration reads back
                // as gain and gainRampCoefficient.
                ll.add(ShortMessage.makeOutbound(calGroupHead, new ByteStream().addFloat(cfgSet.GetRCAGain()).addFloat(-1f)));//  Calibration Group
                // Three bytes in the order MsgWrap.PlcRemoteConfig reads them: index (always 0
                // here), knob function, then LED clip detection as 1 or 0.
                ll.add(ShortMessage.makeOutbound(plcRemoteConfigHead, new ByteStream().addByte(0).addByte((short) cfgSet.GetKnobConfig()).addByte(cfgSet.GetLedClipDetection() ? 1 : 0)));//    Remote Config
                // The boot image index is 0 for analog and 1 for digital.
                ll.add(ShortMessage.makeOutbound(dspBootImgHead, new ByteStream().addByte(cfgSet.GetIsAnalog() ? 0 : 1)));//    Boot Image -- Analog vs Digital
                ll.add(ShortMessage.makeOutbound(systemWakeupHead, new ByteStream().addByte(cfgSet.GetWakeupSource())));//    SystemWake
                break;
            // Any other option produces no messages.
            default:
                return Observable.empty();
        }

        // Messages come out in list order. For COMMAND that is channel, calibration, remote, boot
        // image, wakeup. For REQUEST it is channel, remote, boot image, calibration, wakeup.
        return Observable.from(ll);
    }

    public static Observable<ShortMessage> outAuxAutoDetectSettingRequest() {
        // The request has no payload; the header alone names the setting being asked for.
        ShortHeader header = new ShortHeader(OptionBits.REQUEST, MsgType.DSP_AUX_AUTO_DETECT_SETTING);
        ShortMessage m = new ShortMessage(header);
        return Observable.just(m);
    }

    public static Observable<ShortMessage> outAuxAutoDetectSettingCommand(Boolean shouldAutoDetect, float voltageP2p) {
        ShortHeader header = new ShortHeader(OptionBits.COMMAND, MsgType.DSP_AUX_AUTO_DETECT_SETTING);
        ShortMessage m = new ShortMessage(header);
        // The payload is one flag byte (1 to enable) followed by voltageP2p as a float.
        // shouldAutoDetect is a boxed Boolean, so passing null throws NullPointerException when it
        // is unboxed.
        m.getPayload().addByte(shouldAutoDetect ? 1 : 0).addFloat(voltageP2p);
        return Observable.just(m);
    }

    public static Observable<ShortMessage> outOemFeatureRequest() {
        ShortHeader header = new ShortHeader(OptionBits.REQUEST, MsgType.OEM_FEATURE);
        return Observable.just(new ShortMessage(header));
    }

    public static Observable<ShortMessage> outOemFeatureCommand(boolean enableVolume, boolean enableBalance, boolean enableFader,
                                                                boolean enableTreble, boolean enableMiddle, boolean enableBass, boolean enableBassLevel, boolean enablePunch) {
        // Each enabled feature sets one bit from MsgWrap.OemFeature's masks, so all eight fit in a
        // single byte. For example, volume plus bass gives 0x01 | 0x20 = 0x21, and all eight give
        // 0xFF.
        int featSet = 0;
        // Plain assignment gives the same result as |= here, because featSet is still 0.
        if (enableVolume) featSet = MsgWrap.OemFeature.VOLUME_MASK;
        if (enableBalance) featSet |= MsgWrap.OemFeature.BALANCE_MASK;
        if (enableFader) featSet |= MsgWrap.OemFeature.FADER_MASK;
        if (enableTreble) featSet |= MsgWrap.OemFeature.TREBLE_MASK;
        if (enableMiddle) featSet |= MsgWrap.OemFeature.MIDDLE_MASK;
        if (enableBass) featSet |= MsgWrap.OemFeature.BASS_MASK;
        if (enableBassLevel) featSet |= MsgWrap.OemFeature.SUB_LEVEL_MASK;
        if (enablePunch) featSet |= MsgWrap.OemFeature.PUNCH_MASK;

        ShortHeader header = new ShortHeader(OptionBits.COMMAND, MsgType.OEM_FEATURE);
        ShortMessage m = new ShortMessage(header);
        // The MsgWrap.OemFeature constructor decodes this byte bit by bit.
        m.getPayload().addByte(featSet);
        return Observable.just(m);
    }
}
