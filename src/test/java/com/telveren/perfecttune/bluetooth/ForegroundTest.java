package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.LoadingActivity;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app drops the device when it goes to the background and reconnects when it comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RememberedDevice.class)
public class ForegroundTest {

    @Test
    public void backgroundDisconnectsAndForegroundReconnects() {
        StandInDsr1 dsr1 = Launcher.PreparedHost.dsr1;
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppRun.idle(4100);
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        AppRun.waitFor("connected", 5000, dsr1::isConnected);

        // Home key: the host pauses and stops the screen; no screen resumes
        home.pause().stop();
        AppRun.idle(300);
        assertTrue("still connected before 500 ms", dsr1.isConnected());
        AppRun.waitFor("disconnected in the background", 1000, () -> !dsr1.isConnected());
        AppRun.idle(100);
        assertTrue(!RxBtManager2.isConnected());

        // Back to the app
        home.restart().resume();
        AppRun.waitFor("reconnected", 5000, dsr1::isConnected);
        assertEquals("Reconnecting to DSR1 (" + StandInDsr1.DEVICE_ID + "), One Moment...", ShadowToast.getTextOfLatestToast());
    }
}
