package com.telveren.perfecttune.application;

import android.app.Application;
import android.util.Log;

import com.polidea.rxandroidble.RxBleConnection;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.font.TypefaceManager;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRfPostOffice;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.RfMigration;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TuningFactory;
import com.telveren.perfecttune.utilities.Foreground;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class RfApplication extends Application {

    public static final boolean LOGY_ENABLE_ALL = true;
    private static final boolean LOGY_ENABLE = false;
    private static final String CLASSNAME = "RFApplication";

    public static RfApplication instance;
    /**
     * This is the default handed to RfMigration.PostMigration. It is public and non-final, so it
     * can change before the post-migration timer fires.
     */
    public static long initialVersion = 1000;

    Subscription subScanState;
    /**
     * Static, so it survives across instances in one process and lets a second onCreate return
     * early.
     */
    public static boolean isRunningAlready;
    private boolean isFirstScan = true;

    @Override
    public void onCreate() {

        // A second start of the application waits instead of initializing again
        if (isRunningAlready) {
            try {
                wait(60000000);
            } catch (Exception e) {}
            // This return skips super.onCreate() and all of the setup below, so only the first
            // instance initializes.
            return;
        }
        instance = this;
        isRunningAlready = true;

        super.onCreate();
        Logy.CallPrint(LOGY_ENABLE_ALL, CLASSNAME, "onCreate");

        // Setup watcher to know what apps are in background vs foreground
        Foreground.init(this);

        // Initialize the font manager
        TypefaceManager.initialize(this, R.xml.fonts);

        Realm.init(getApplicationContext());

        RealmConfiguration realmConfig;
        // Setup and run migration checks, set new default configuration
        try {
            // Raising schemaVersion makes Realm run RfMigration on older files. The fallback below
            // uses the same number so both configurations agree.
            realmConfig = new RealmConfiguration.Builder()
                    .schemaVersion(6)
                    .migration(new RfMigration())
                    .build();

            // Set our new default configuration to one with migration enabled
            Realm.setDefaultConfiguration(realmConfig);
            // Open once so any migration runs now and a failing one reaches the fallback below
            Realm.getInstance(realmConfig).close();

        } catch (Exception ex) {
            // We have an old version of the database, forcefully wipe it and
            // create a new one
            realmConfig = new RealmConfiguration.Builder()
                    .schemaVersion(6)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            // Register it as default
            Realm.setDefaultConfiguration(realmConfig);
        }
        // Register our configuration as the default configuration
        Realm.setDefaultConfiguration(realmConfig);

        // After a short pause, run the post migration on another thread
        Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(aLong -> {

            // Observable.timer emits on RxJava's computation scheduler by default, so
            // PostMigration runs off the main thread about 300 ms later while onCreate continues.
            Logy.CallPrint(LOGY_ENABLE_ALL, CLASSNAME, "Post Migration Starting, initialVersion: " + initialVersion);
            RfMigration.PostMigration(initialVersion);
        });


        // After migration check if we still need to load a default profile
        if (TuningFactory.IsRealmEmpty()) {
            // Preset "0" is added only when the database holds nothing, so existing data is left
            // alone.
            Logy.CallPrint(LOGY_ENABLE_ALL, CLASSNAME, "onCreate: Adding Preset \"0\" ");
            TuningFactory.AddPreset("0");
        }

        // AppData must be ready before the Bluetooth subscriptions below read mLastDeviceAddress.
        AppData.PrepareAppData(this);
        AppData.Data().SetNeedSync();

        RxRealmService.init();

        // The manager must be initialized before streams() is used below.
        RxBtManager2.initialize(this);

        RxRfPostOffice.initialize();
        // Turns the device's parameter responses into FROM_DSR1 events (AuxAgent.checkIsAux waits for them).
        RxParameterEvents.instance();

        RxBtManager2.streams().connection.subscribe(connectionState -> {
            if (connectionState == RxBleConnection.RxBleConnectionState.CONNECTED ) {
                Logy.CallPrint(LOGY_ENABLE_ALL, CLASSNAME,
                        "connectionSub saw connection, I will remember " + RxBtManager2.getActiveDeviceName() + ":" + RxBtManager2.getActiveMacAddress());
                // Overwritten on every CONNECTED event, so the most recently connected device is
                // the one matched during the next launch's first scan.
                AppData.Data().mLastDeviceAddress = RxBtManager2.getActiveMacAddress();
            }
        }, e-> {
            Logy.ErrorPrint(LOGY_ENABLE_ALL, CLASSNAME, "onCreate() RxBtManager.connection subscription", e.toString()); });

        // Subscribing to reconnect to our preferred device
        RxBtManager2.streams().deviceDiscovery.subscribe(s -> {
            // On the first scan, connect to the discovered device if it matches the last
            // remembered MAC address
            if (isFirstScan && AppData.Data().mLastDeviceAddress.equalsIgnoreCase(s)) {
                // Cleared on the first match, so at most one automatic connect is attempted per
                // launch.
                isFirstScan = false;
                if (RxBtManager2.isConnected() == false) {
                    RxBtManager2.selectDevice(s);
                    RxBtManager2.connect();
                }
            }
        }, e->{
            Logy.ErrorPrint(LOGY_ENABLE_ALL, CLASSNAME, "onCreate() RxBtManager.deviceDiscovery subscription", e.toString() ); });
        // The first false from scanState ends the first scan. Auto-connect is disabled and this
        // subscription removes itself; the isUnsubscribed check covers a repeated false.
        subScanState = RxBtManager2.streams().scanState.subscribe(b -> {
            if (b == false) {
                isFirstScan = false;
                if (subScanState.isUnsubscribed())
                    return;

                subScanState.unsubscribe();
            }
        }, e->{
            Logy.ErrorPrint(LOGY_ENABLE_ALL, CLASSNAME, "onCreate() RxBtManager.scanState subscription", e.toString() ); });

        Log.d("Explorer", "We are calling THIS start scan");
        // Started only after the discovery and scanState subscriptions exist, so they see the
        // results of the first scan.
        RxBtManager2.startScan();

        // The default preset's name and comment are rewritten on every launch, replacing whatever
        // was stored in it.
        Preset preset = PresetService.Get(Preset.DEFAULT_ID);
        preset.SetComment("This is the Device Sync profile. While active, PerfectTune will " +
                "request tuning settings from any connected DSR1\nIf you want to SAVE your preset, " +
                "you must CREATE a preset. (You can choose to copy this modes settings if you have " +
                "done any tuning) When connecting to a DSR1, this 'DSR1 Active Settings' mode will " +
                "be re-enabled to " +
                "ensure this app is in-sync with the DSR1.");

        preset.SetName("DSR1 Default Settings");
        PresetService.Set(preset);
    }

    @Override
    public void onTerminate() {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "-=-=-=-=-=-=-=- onTerminate -=-=-=-=-=-=-=-");
        // onTerminate is only called in emulated process environments, never on production
        // devices, so this disconnect cannot be relied on.
        if (RxBtManager2.isConnected()) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onTerminate: closing connection");
            RxBtManager2.disconnect("App is losing focus.");
        }
        super.onTerminate();
    }
}
