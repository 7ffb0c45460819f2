package com.telveren.perfecttune.bluetooth;

import android.view.View;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.standin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home with the device connected: the Maestro / OEM-feature check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RememberedDevice.class)
public class MaestroCheckTest {

    @Test
    public void aMaestroHarnessHidesTheInputSwitchAndItsLevelsLockTheDial() {
        Launcher.PreparedHost.dsr1.setMaestroFirmwareName("ADS-AR-DC-UNI 1.0");
        Launcher.PreparedHost.dsr1.setOemFeature(0x40); // the harness sets the sub level; Home's dial starts on Subwoofer
        HomeActivity home = AppRun.startHome();
        AppRun.waitFor("Maestro check", 8000, () -> home.findViewById(R.id.btn_aux).getVisibility() == View.GONE);
        AppRun.waitFor("OEM feature check", 8000, () -> !home.findViewById(R.id.dial_slider).isEnabled());
    }
}
