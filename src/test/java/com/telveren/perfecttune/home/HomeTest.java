/*
 * Drives HomeActivity from AppRun.startHome and checks each control against the stored model. The
 * arrow buttons cycle the dial through Master, Subwoofer and Punch EQ, and dragging the dial
 * writes a value through TrimService or PunchEqService. The Settings screen picks the function the
 * dial starts from, the mute toggle writes channel 63 through MuteService, the expandable buttons
 * start their screens, and Back goes to the launcher. Tests that depend on the dial first read
 * which function it shows, then work out every expected label modulo 3 from that index, so they
 * pass whichever function Home starts on.
 */
package com.telveren.perfecttune.home;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.ConfigActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.PresetManagerActivity;
import com.telveren.perfecttune.activity.SettingsActivity;
import com.telveren.perfecttune.activity.tuning.ChannelEqActivity;
import com.telveren.perfecttune.activity.tuning.MasterEqActivity;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.PunchEqService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.view.DialSlider;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's own jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** The dial's functions in the order the right arrow steps through them. */
    private static final String[] ORDER = {"Master", "Subwoofer", "Punch EQ"};

    /**
     * Steps right three times, so each function is visited once and the dial ends on the function
     * it started from. At each stop it drags the knob to 90 degrees, then waits until both the
     * stored value and the dial's text reach that function's middle value.
     */
    @Test
    public void arrowsSwitchTheDialAndTurningItSetsTheStore() {
        HomeActivity home = AppRun.startHome();
        DialSlider dial = home.findViewById(R.id.dial_slider);
        TextView name = home.findViewById(R.id.text_slider_name);
        // at is -1 when the label matches none of ORDER. The assertion stops the test there,
        // because every later index is computed from at.
        int at = Arrays.asList(ORDER).indexOf(name.getText().toString());
        assertTrue("dial shows " + name.getText(), at >= 0);
        // Half-way round the dial (90 degrees) is the middle of each function's range
        float[] middle = {-30f, -15f, 9f};
        for (int i = 1; i <= 3; i++) {
            home.findViewById(R.id.slider_btn_right).performClick();
            AppRun.idle(100);
            // With at = 2 (Punch EQ), i = 1, 2, 3 gives f = 0, 1, 2: Master, Subwoofer, then Punch
            // EQ again.
            int f = (at + i) % 3;
            assertEquals(ORDER[f], name.getText().toString());
            turn(dial, 90);
            // Each function is read back from a different record: Master from trim entry (63, 2,
            // 0) and Subwoofer from trim entry (6, 0, 1) of the default preset, Punch EQ from the
            // selected preset's gain. The supplier runs again on every poll of waitFor.
            Supplier<Float> stored = f == 0 ? () -> TrimService.get(Preset.DEFAULT_ID, 63, 2, 0).GetLevel()
                    : f == 1 ? () -> TrimService.get(Preset.DEFAULT_ID, 6, 0, 1).GetLevel()
                    : () -> PunchEqService.get(PresetService.GetSelectedPresetId()).GetGain();
            // The comparison is exact, so the stored float must equal the middle value itself, not
            // merely come close to it.
            AppRun.waitFor(ORDER[f] + " stored", 3000, () -> stored.get() == middle[f]);
            // The format uses the default locale, so -30f becomes "-30.0 dB". The dial's text is
            // taken by reflection from its private field mText.
            String text = String.format("%.1f dB", middle[f]);
            AppRun.waitFor(ORDER[f] + " shown", 3000, () -> text.equals(ReflectionHelpers.getField(dial, "mText")));
        }
        // One left click after three right clicks must land one step before the start, at (at + 2)
        // % 3. With at = 0 that is Punch EQ.
        home.findViewById(R.id.slider_btn_left).performClick();
        AppRun.idle(100);
        assertEquals(ORDER[(at + 2) % 3], name.getText().toString());
    }

    /**
     * Chooses in Settings the function after the current one. Home must show that function when it
     * resumes, and the right arrow must then step on from that choice.
     */
    @Test
    public void arrowsStepFromTheFunctionChosenInSettings() {
        HomeActivity home = AppRun.startHome();
        TextView name = home.findViewById(R.id.text_slider_name);
        int at = Arrays.asList(ORDER).indexOf(name.getText().toString());
        ViewGroup prefs = home.findViewById(R.id.aeb_preferences);
        // Child 0 expands the preferences button and child 3 is the sub-button that starts
        // Settings, the same index opens() checks in the screens test.
        prefs.getChildAt(0).performClick();
        prefs.getChildAt(3).performClick();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Home is paused by hand before Settings is built and resumed after Settings finishes, so
        // Home's resume path runs and must pick up the new choice.
        host.callActivityOnPause(home);
        SettingsActivity settings = AppRun.follow(home);
        int[] radios = {R.id.radio_master, R.id.radio_sub, R.id.radio_punch};
        settings.findViewById(radios[(at + 1) % 3]).performClick();
        settings.finish();
        host.callActivityOnResume(home);
        AppRun.idle(100);
        assertEquals(ORDER[(at + 1) % 3], name.getText().toString());
        home.findViewById(R.id.slider_btn_right).performClick();
        AppRun.idle(100);
        assertEquals(ORDER[(at + 2) % 3], name.getText().toString());
    }

    /**
     * Two clicks flip channel 63's stored mute in the selected preset and then restore it. A third
     * click leaves it flipped for the checks that follow.
     */
    @Test
    public void muteToggleSetsChannel63() {
        HomeActivity home = AppRun.startHome();
        View mute = home.findViewById(R.id.btn_mute);
        boolean before = MuteService.get(PresetService.GetSelectedPresetId(), 63).GetIsMuted();
        mute.performClick();
        assertEquals(!before, MuteService.get(PresetService.GetSelectedPresetId(), 63).GetIsMuted());
        mute.performClick();
        assertEquals(before, MuteService.get(PresetService.GetSelectedPresetId(), 63).GetIsMuted());

        // A new Home shows the stored mute at once, and so does Home on resume.
        mute.performClick();
        // A freshly built HomeActivity must show the flipped state on its toggle without any
        // click.
        ToggleButton shown = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.btn_mute);
        assertEquals(!before, shown.isChecked());
        // The original value is written back through MuteService rather than the button, so the
        // resumed Home's toggle can match it only by reading the store.
        Mute m = MuteService.get(PresetService.GetSelectedPresetId(), 63);
        m.SetIsMuted(before);
        MuteService.Set(m);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnResume(home);
        assertEquals(before, ((ToggleButton) mute).isChecked());
    }

    /**
     * For each sub-button, opens() expands the parent with child 0, checks that the sub-button is
     * visible, taps it and checks which activity was started. Indexes 1 and 2 of the tuning button
     * and 1 to 3 of the preferences button are covered, then the master EQ button is tapped
     * directly.
     */
    @Test
    public void expandableButtonsAndMasterEqButtonOpenTheirScreens() {
        HomeActivity home = AppRun.startHome();
        ViewGroup tuning = home.findViewById(R.id.aeb_tuning);
        ViewGroup prefs = home.findViewById(R.id.aeb_preferences);
        opens(home, tuning, 1, ChannelEqActivity.class);
        opens(home, tuning, 2, MasterEqActivity.class);
        opens(home, prefs, 1, PresetManagerActivity.class);
        opens(home, prefs, 2, ConfigActivity.class);
        opens(home, prefs, 3, SettingsActivity.class);
        home.findViewById(R.id.btn_master_eq).performClick();
        assertEquals(MasterEqActivity.class, AppRun.follow(home).getClass());
    }

    @Test
    public void backLeavesToTheAndroidHomeScreen() {
        HomeActivity home = AppRun.startHome();
        // Both the down and the up event are sent. The test then expects an ACTION_MAIN intent in
        // CATEGORY_HOME and expects Home to be finishing.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    /** Expands the button, taps its sub-button and builds the screen the app started. */
    private static void opens(HomeActivity home, ViewGroup aeb, int index, Class<?> screen) {
        // Expanding first is required, because the sub-button's visibility is asserted before it
        // is clicked.
        aeb.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, aeb.getChildAt(index).getVisibility());
        aeb.getChildAt(index).performClick();
        assertEquals(screen, AppRun.follow(home).getClass());
    }

    /** Drags the dial's knob along the ring to the given angle (degrees, counter-clockwise from 3 o'clock). */
    private static void turn(DialSlider dial, float angle) {
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f;
        // The radius is the mean of 0.95 and 0.6 times half the smaller side, which is 0.775 of
        // it. On a 400 by 300 view that gives 150 * 0.775 = 116.25 px.
        float r = Math.min(dial.getWidth(), dial.getHeight()) / 2f * (0.95f + 0.6f) / 2;
        // Converts the current progress to an angle: progress 0 is 240 degrees and full progress
        // is -60 degrees, 300 degrees apart. Half progress gives 90, the angle the test drags to.
        float from = 240 - 300 * dial.GetProgress() / dial.GetMax();
        long t = SystemClock.uptimeMillis();
        // One step per 5 degrees, with at least one step. From 240 to 90 that is 30 steps, whose
        // events are timed one millisecond apart.
        int steps = Math.max(1, (int) Math.abs(angle - from) / 5);
        for (int s = 0; s <= steps; s++) {
            double a = Math.toRadians(from + (angle - from) * s / steps);
            // y is subtracted because screen y grows downward while the angle grows
            // counter-clockwise.
            float x = cx + (float) (Math.cos(a) * r), y = cy - (float) (Math.sin(a) * r);
            int action = s == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The first event is a DOWN at the knob's current angle and the rest are MOVEs. An UP
            // at the final point follows the last MOVE.
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + s, action, x, y, 0));
            if (s == steps) {
                dial.dispatchTouchEvent(MotionEvent.obtain(t, t + s, MotionEvent.ACTION_UP, x, y, 0));
            }
            AppRun.idle(5);
        }
    }
}
