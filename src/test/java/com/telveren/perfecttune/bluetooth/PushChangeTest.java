package com.telveren.perfecttune.bluetooth;

import android.app.Instrumentation;
import android.widget.ToggleButton;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home with the device connected: a mute change reaches the device's store, and the device's mute shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RememberedDevice.class)
public class PushChangeTest {
    // Global ch 63, MUTE, band FF, param 0
    private static final int I0 = 0xBF, I1 = 0x01, I2 = 0xFF, I3 = 0x00;

    @Test
    public void muteOnHomeReachesTheDevice() {
        StandInDsr1 dsr1 = Launcher.PreparedHost.dsr1;
        HomeActivity home = AppRun.startHome();
        ToggleButton mute = home.findViewById(R.id.btn_mute);
        AppRun.waitFor("connected", 5000, dsr1::isConnected);
        AppRun.idle(1000);   // Home's requests from its start are answered first
        mute.performClick();
        AppRun.waitFor("mute stored on the device", 5000, () -> dsr1.getUInt(I0, I1, I2, I3) == 1L);
        mute.performClick();
        AppRun.waitFor("unmute stored on the device", 5000, () -> dsr1.getUInt(I0, I1, I2, I3) == 0L);

        // Muted on the device alone: Home asks for it on resume and shows the reply.
        dsr1.setValue(I0, I1, I2, I3, 1L);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnResume(home);
        AppRun.waitFor("device's mute shown", 5000, mute::isChecked);
    }
}
