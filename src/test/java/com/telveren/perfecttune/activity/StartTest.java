package com.telveren.perfecttune.activity;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as the host makes it, on a host where a previous run left its AppData. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.RunBefore.class)
public class StartTest {

    /** The prepared host, whose files hold the AppData of a run that connected to the stand-in DSR1. */
    public static class RunBefore extends Launcher.PreparedHost {
        @Override
        public void onCreate() {
            AppData last = new AppData();
            last.mLastDeviceAddress = StandInDsr1.ADDRESS;
            last.mCurrentLevelAdjust = AppData.LEVEL_MASTER;
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(new File(getFilesDir(), AppData.FILENAME)))) {
                out.writeObject(last);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void appStartsAndTheSplashGoesHomeAfter4s() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Realm holds preset "0", selected and renamed at start
        assertEquals(Preset.DEFAULT_ID, PresetService.GetSelectedPresetId());
        assertEquals("DSR1 Default Settings", PresetService.Get(Preset.DEFAULT_ID).GetName());
        // AppData is the stored one
        assertEquals(AppData.LEVEL_MASTER, AppData.Data().mCurrentLevelAdjust);

        // A second splash left with Back before its 4 s starts nothing.
        ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // A third splash paused on the way, by a dialog or a call, stays and goes home on resume.
        ActivityController<LoadingActivity> paused = Robolectric.buildActivity(LoadingActivity.class).setup();
        paused.pause();
        assertFalse(paused.get().isFinishing());
        paused.resume();

        AppRun.idle(3900);
        assertNull(shadowOf(loading).getNextStartedActivity());
        AppRun.idle(200);
        assertEquals(HomeActivity.class, AppRun.follow(loading).getClass());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(paused.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertTrue(loading.isFinishing());

        // The first scan found the remembered device and connected to it
        AppRun.waitFor("auto-connect", 10000, RxBtManager2::isConnected);
        assertEquals(StandInDsr1.ADDRESS, RxBtManager2.getActiveMacAddress());
    }
}
