// The host's part of a start with the stand-in DSR1 in range (test scope): before the app's own
// RfApplication.onCreate runs (and starts its first scan), Bluetooth is on, location permission
// is granted and the stand-in DSR1 advertises. Use it as the application under Robolectric:
// @Config(application = StandInApplication.class).

package com.telveren.perfecttune.standin;

import com.telveren.perfecttune.application.RfApplication;
import com.telveren.perfecttune.rflinkshort.model.AppData;

public class StandInApplication extends RfApplication {
    /**
     * The device in range. One per process, like the app's own Bluetooth state, so that later
     * tests of a class (each with a new host and application) still talk to the device the app
     * found and connected to.
     */
    public static StandInDsr1 dsr1;

    @Override
    public void onCreate() {
        StandInDsr1.prepareHost(this);
        if (dsr1 == null) {
            dsr1 = new StandInDsr1();
        } else {
            dsr1.comeIntoRange();
        }
        super.onCreate();
    }

    /**
     * The same start after an earlier run remembered the stand-in (AppData.mLastDeviceAddress,
     * stored in filesDir/appData.ser): the app connects to it by itself on its first scan.
     */
    public static class Remembered extends StandInApplication {
        @Override
        public void onCreate() {
            AppData.PrepareAppData(this);
            AppData.Data().mLastDeviceAddress = StandInDsr1.ADDRESS;
            AppData.StoreData();
            super.onCreate();
        }
    }
}
