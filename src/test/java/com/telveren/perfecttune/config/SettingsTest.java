/*
 * Drives the Settings screen reached from Home's preferences button and checks what it changes.
 * One test picks Master for Home's dial, turns the dial with built-up touch events and checks that
 * only the master trim moves. The other stores the secondary-slider choice and three advanced
 * options, reopens the screen to check that they persist, and tries the reset dialog's Cancel and
 * Reset.
 */
package com.telveren.perfecttune.config;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.SettingsActivity;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.view.DialSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, from Home's preferences button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void homeDialControlsTheChosenFunction() {
        HomeActivity home = AppRun.startHome();
        SettingsActivity settings = ConfigRun.openPreference(home, 3);
        // Back returns to Home, whose dial should now drive Master.
        settings.findViewById(R.id.radio_master).performClick();
        settings.onBackPressed();

        // Read before the drag, so the last assertion can show the dial left this other trim
        // alone.
        float sub = TrimService.get(Preset.DEFAULT_ID, 6, 0, 1).GetLevel();
        turnDial(home.findViewById(R.id.dial_slider), 90); // half way round: -30 dB of Master's -60..0
        AppRun.waitFor("master level", 3000, () -> TrimService.get(Preset.DEFAULT_ID, 63, 2, 0).GetLevel() == -30f);
        assertEquals("Master", ((TextView) home.findViewById(R.id.text_slider_name)).getText().toString());
        assertEquals(sub, TrimService.get(Preset.DEFAULT_ID, 6, 0, 1).GetLevel(), 0f);
    }

    @Test
    public void secondarySliderAndAdvancedOptionsAreStored() {
        HomeActivity home = AppRun.startHome();
        SettingsActivity settings = ConfigRun.openPreference(home, 3);
        settings.findViewById(R.id.radio_master2).performClick();
        settings.findViewById(R.id.radio_advanced).performClick();
        settings.findViewById(R.id.checkbox_enable_advanced_eq).performClick();
        settings.findViewById(R.id.checkbox_enable_xover_overlay).performClick();
        settings.findViewById(R.id.checkbox_enable_cheq_overlay).performClick();
        // States are read after the clicks rather than assumed, since each click only toggles
        // whatever value was stored.
        boolean advancedEq = checked(settings, R.id.checkbox_enable_advanced_eq);
        boolean xoverOverlay = checked(settings, R.id.checkbox_enable_xover_overlay);
        boolean cheqOverlay = checked(settings, R.id.checkbox_enable_cheq_overlay);
        settings.onBackPressed();

        // A fresh screen must show, from storage, the same radio and checkbox states as before.
        SettingsActivity again = ConfigRun.openPreference(home, 3);
        assertTrue(checked(again, R.id.radio_master2));
        assertFalse(checked(again, R.id.radio_punch2) || checked(again, R.id.radio_sub2));
        assertEquals(advancedEq, checked(again, R.id.checkbox_enable_advanced_eq));
        assertEquals(xoverOverlay, checked(again, R.id.checkbox_enable_xover_overlay));
        assertEquals(cheqOverlay, checked(again, R.id.checkbox_enable_cheq_overlay));

        // Reset advanced settings: Cancel keeps them, Reset puts back the defaults a new AppData has.
        again.findViewById(R.id.radio_advanced).performClick();
        again.findViewById(R.id.btn_reset).performClick();
        // Cancel comes first; the checkbox must keep its value.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(50);
        assertEquals(advancedEq, checked(again, R.id.checkbox_enable_advanced_eq));
        again.findViewById(R.id.btn_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
        // A newly made AppData carries the defaults that Reset must restore, both on screen and in
        // the shared AppData.Data().
        AppData defaults = new AppData();
        assertEquals(defaults.bAdvancedConfig, checked(again, R.id.checkbox_enable_advanced_eq));
        assertEquals(defaults.bOverlayXoverOnChEq, checked(again, R.id.checkbox_enable_xover_overlay));
        assertEquals(defaults.bOverlayChEqOnXover, checked(again, R.id.checkbox_enable_cheq_overlay));
        assertEquals(defaults.bAdvancedConfig, AppData.Data().bAdvancedConfig);
        assertEquals(defaults.bOverlayXoverOnChEq, AppData.Data().bOverlayXoverOnChEq);
        assertEquals(defaults.bOverlayChEqOnXover, AppData.Data().bOverlayChEqOnXover);
    }

    private static boolean checked(SettingsActivity settings, int id) {
        // CompoundButton covers both the radio buttons and the checkboxes read here.
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    /** Drags the dial's knob round its ring, 5 degrees at a time, to {@code toAngle} (240 is empty, -60 full). */
    private static void turnDial(DialSlider dial, float toAngle) {
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f;
        // The radius is 0.775 of the smaller half-side, so every touch lands on the ring.
        float ring = Math.min(cx, cy) * (0.6f + 0.95f) / 2; // half way between the inner and outer ratios
        // The start angle comes from the current progress: 0 gives 240 and max gives -60, so 300
        // degrees span the range; 90 is (240 - 90) / 300 = half way.
        float at = 240 - 300 * dial.GetProgress() / dial.GetMax();
        touch(dial, MotionEvent.ACTION_DOWN, cx, cy, ring, at);
        while (Math.abs(toAngle - at) > 0.01f) {
            // Each step is clamped to 5 degrees, so going from 240 to 90 takes 30 moves. The last
            // step is the exact remainder, so the loop stops on toAngle.
            at += Math.max(-5, Math.min(5, toAngle - at));
            touch(dial, MotionEvent.ACTION_MOVE, cx, cy, ring, at);
            AppRun.idle(20);
        }
        touch(dial, MotionEvent.ACTION_UP, cx, cy, ring, at);
    }

    private static void touch(DialSlider dial, int action, float cx, float cy, float r, float angle) {
        // Angles run anticlockwise from the right; y is subtracted because screen y grows
        // downwards, so 90 degrees is straight above the centre.
        double a = Math.toRadians(angle);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, cx + (float) (r * Math.cos(a)), cy - (float) (r * Math.sin(a)), 0);
        dial.dispatchTouchEvent(e);
        // recycle hands the event back to the shared pool, so it must not be used afterwards.
        e.recycle();
    }
}
