package com.telveren.perfecttune.bluetooth;

import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

/**
 * The launcher's prepared host after an earlier run remembered the stand-in DSR1
 * (AppData.mLastDeviceAddress, kept in filesDir/appData.ser by AppData.StoreData): the app
 * connects to it by itself on its first scan, before Home shows.
 */
public class RememberedDevice extends Launcher.PreparedHost {
    @Override
    public void onCreate() {
        AppData.PrepareAppData(this);
        AppData.Data().mLastDeviceAddress = StandInDsr1.ADDRESS;
        AppData.StoreData();
        super.onCreate();
    }
}
