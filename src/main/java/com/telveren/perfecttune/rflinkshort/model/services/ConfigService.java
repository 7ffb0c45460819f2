/*
 * Keeps one Config row per preset in Realm, creating it on first lookup, and pushes Configs out as
 * COMMAND messages through RxRfPostOffice. request() rebuilds the default preset's Config from
 * four separate reply types: it subscribes one listener per type, then queues a single REQUEST,
 * and the private ConfigBuilder writes each reply into the Config. Once all four replies are in,
 * ConfigBuilder emits the Config, completes and stores it. The four static Subscription fields
 * hold those listeners and are shared by every call to request(). set() and update() write a
 * Config back to Realm, and set() also sends it and marks the preset modified.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgWrap;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRfPostOffice;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.RfRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class ConfigService {




    /**
     * Builds a Config linked to the preset and gives it the next auto-increment key. It commits
     * the Config in its own RfRealm transaction and returns the object built here, not a value
     * read back from the store.
     */
    public static Config create(String presetId) {

        Config config = new Config();
        config.SetPreset(PresetService.Get(presetId));
        RfRealm realm = RfRealm.begin();
        config.SetId(AutoIncrementKey.Next(realm.realm, Config.class));

        realm.copyOrUpdateTo(config)
                .commit().close();

        return config;
    }


    /**
     * Lookup-or-create: the first Config whose preset id matches is copied with copyFrom, and with
     * no match create() makes and stores a new one, so neither branch returns null.
     */
    public static Config Get(String presetId) {

        RfRealm realm =  RfRealm.begin();
        Config config = realm.where(Config.class)
                .equalTo("preset.id", presetId)
                .findFirst();

        if(config != null) {
            config = realm.copyFrom(config);
        } else {
            config = create(presetId);
        }

        realm.commit().close();
        return config;
    }

    /**
     * Sends the COMMAND config messages of every Config stored for the preset.
     */
    public static void SendAll(String presetId) {

        //Get a realm instance and all configs of the preset.
        Realm realm = Realm.getDefaultInstance();
        // Each stored Config of the preset is queued as its own COMMAND message; a preset with no
        // Config rows sends nothing.
        RealmResults<Config> results = realm.where(Config.class).equalTo("preset.id", presetId).findAll();

        if(results != null) {

            for (Config config : results) {
                // copyFromRealm gives a detached copy, so the queued message still holds valid
                // data after realm.close() below.
                Config conf = realm.copyFromRealm(config);
                RxRfPostOffice.queueMessage(MsgFactory.outConfig(OptionBits.COMMAND, conf));
            }


        } else {
            Logy.CallPrint(true, "ConfigService", "SendAll: Failed to upload config!");
        }

        realm.close();

    }

    //Listen/Emit etc.
    static Subscription subDspChannelConfig;
    static Subscription subPlcRemoteConfig;
    static Subscription subDspCalibration;
    static Subscription subSysWakeup;

    /** Request the Config from HS **/
    public static Observable<Config> request() {
        // The stored default Config is the object the replies are written into; fields not covered
        // by a reply keep their stored values.
        final Config config = Get(Preset.DEFAULT_ID);
        if(config == null) {
            return Observable.error(new Throwable("Defaul ID's Config was null!?"));
        }

        //Convert from 4 msg types to one Config emittable!
        final ConfigBuilder cb = new ConfigBuilder(config);

        // Each listener keeps only the first message of its type, wraps it with the matching
        // MsgWrap and hands it to the builder. If none arrives within 10 seconds, the timeout ends
        // the stream with an error and only clears the field. The builder then never sees all four
        // replies, and the returned Observable fails on its own timeout.
        subDspChannelConfig = RxRfPostOffice.streams().messages
                .filter(m -> m.header().messageType == MsgType.DSP_CHANNEL_CONFIGURATION)
                .map(m -> new MsgWrap.ChannelConfiguration(m))
                .first()
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(
                        msg -> { cb.addChannelConfig(msg); },
                        e   -> { subDspChannelConfig = null;  },
                        () ->  { subDspChannelConfig = null;  }
                );

        subPlcRemoteConfig = RxRfPostOffice.streams().messages
                .filter(m -> m.header().messageType == MsgType.DSP_PLC_REMOTE_CONFIGURATION)
                .map(m -> new MsgWrap.PlcRemoteConfig(m))
                .first()
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(
                        msg -> { cb.addPlcRemote(msg); },
                        e   -> { subPlcRemoteConfig = null; },
                        () ->  { subPlcRemoteConfig = null; }
                );

        subDspCalibration = RxRfPostOffice.streams().messages
                .filter(m -> m.header().messageType == MsgType.DSP_CALIBRATION_GROUP)
                .map(m -> new MsgWrap.DspCalibration(m))
                .first()
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(
                        msg -> { cb.addDspCalibration(msg); },
                        e   -> { subDspCalibration = null; },
                        () ->  { subDspCalibration = null; }
                );

        subSysWakeup = RxRfPostOffice.streams().messages
                .filter(m -> m.header().messageType == MsgType.SYSTEM_WAKEUP)
                .map(m -> new MsgWrap.SystemWakeup(m))
                .first()
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(
                        msg -> { cb.addWakeupSource(msg); },
                        e   -> { subSysWakeup = null; },
                        () ->  { subSysWakeup = null; }
                );

        // Sent only now that the four listeners are subscribed: a reply that came back before
        // its listener would be missed.
        RxRfPostOffice.queueMessage(MsgFactory.outConfig(OptionBits.REQUEST, null));

        // The Observable comes from a PublishSubject, which replays nothing: a caller must
        // subscribe before the fourth reply is processed or it misses the Config.
        return cb.configObservable;

    }

    /**
     * Order: the Config is stored first, then queued as a COMMAND, then the preset is flagged as
     * modified.
     */
    public static void set(Config cfg) {
        update(cfg);
        RxRfPostOffice.queueMessage(MsgFactory.outConfig(OptionBits.COMMAND, cfg) );
        PresetService.SetPresetModified();
    }

    /**
     * Copies the object into Realm inside one write transaction, inserting it or overwriting the
     * row with the same primary key.
     */
    public static void update(Config cfg) {
        Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        r.copyToRealmOrUpdate(cfg);
        r.commitTransaction();
        r.close();
    }

/*
 * Nested class to collect the Config msgs
 */
    private static class ConfigBuilder {
        /**
         * The add methods write into this object in place, so it is the same Config that request()
         * loaded with Get().
         */
        private Config config;
        private PublishSubject<Config> configEmitter;
        private Observable<Config> configObservable;

        /**
         * One flag per reply type; each add method sets its own flag and then checks all four in
         * emitIfReady().
         */
        boolean haveChCfg = false;
        private void addChannelConfig(MsgWrap.ChannelConfiguration chConfig) {
            config.SetInputChannelConfig(chConfig.channelInput);
            config.SetOutputChannelConfig(chConfig.channelOutput);
            haveChCfg = true;
            emitIfReady();
        }

        boolean havePlcRemote = false;
        private void addPlcRemote(MsgWrap.PlcRemoteConfig plcCfg) {
            // An integer knobFunction is narrowed to its low eight bits, e.g. 0x105 becomes 0x05;
            // any positive ledEnable maps to true, so 2 gives true and 0 gives false.
            config.SetKnobConfig((byte) plcCfg.knobFunction);
            config.SetLedClipDetection(plcCfg.ledEnable > 0);
            havePlcRemote = true;
            emitIfReady();
        }

        boolean haveDspCalib = false;
        private void addDspCalibration(MsgWrap.DspCalibration dspCalib) {
            config.SetDebugRamp(dspCalib.gainRampCoefficient);
            config.SetRCALevelOutputVoltage(dspCalib.gain);
            haveDspCalib = true;
            emitIfReady();
        }

        boolean haveSysWakeup = false;
        private void addWakeupSource(MsgWrap.SystemWakeup sysWakeup) {
            config.SetWakeupSource(sysWakeup.source);
            haveSysWakeup = true;
            emitIfReady();
        }


        private ConfigBuilder(Config config) {
            this.config = config;
            this.configEmitter = PublishSubject.create();
            // The timeout counts from each subscription: a subscriber gets an error if the Config
            // is not emitted within 10 seconds of subscribing.
            this.configObservable = configEmitter.timeout(10, TimeUnit.SECONDS);
        }


        /**
         * Emits at most once: after onCompleted the guard returns early. The Config is emitted,
         * the subject completed and only then the Config is written to Realm, all on the thread
         * that delivered the last reply.
         */
        private void emitIfReady() {
            if(configEmitter.hasCompleted()) return;

            if(haveChCfg && havePlcRemote && haveDspCalib && haveSysWakeup) {
                configEmitter.onNext(config);
                configEmitter.onCompleted();
                update(config);
            }
        }
    }


}
