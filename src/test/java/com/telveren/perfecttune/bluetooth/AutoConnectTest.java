package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.standin.StandInApplication;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fresh start with the device's address remembered connects by itself on the first scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.Remembered.class)
public class AutoConnectTest {

    @Test
    public void aStartConnectsToTheRememberedDevice() {
        HomeActivity home = AppRun.startHome();
        AppRun.waitFor("connected", 5000, StandInApplication.dsr1::isConnected);
        AppRun.idle(100);
        assertTrue(RxBtManager2.isConnected());
        assertEquals(StandInDsr1.ADDRESS, RxBtManager2.getActiveMacAddress());
        assertEquals(R.drawable.ic_btn_bluetooth_connected,
                shadowOf(home.findViewById(R.id.btn_bluetooth).getBackground()).getCreatedFromResId());
    }
}
