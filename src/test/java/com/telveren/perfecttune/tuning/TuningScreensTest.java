/*
 * Drives each tuning screen under Robolectric with no device connected. It checks that taps,
 * swipes, sliders and dialog choices change the selected preset's values in the services, the
 * points on the Bode plot and the labels. Other tests call the services directly for the rules
 * behind the screens: frequency steps held between neighbour bands, linked partners following each
 * other, and bands missing from the Realm store being made again or skipped. Ui and AppRun do the
 * input and waiting, while the eq and text helpers read results back.
 */
package com.telveren.perfecttune.tuning;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.tuning.ChannelEqActivity;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.view.bodeplot.BodePlot;
import com.telveren.perfecttune.view.bodeplot.BodeTouchLayer;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import io.realm.Realm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.telveren.perfecttune.activity.AdvancedActivity;
import com.telveren.perfecttune.activity.DelayWizardActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.PresetManagerActivity;
import com.telveren.perfecttune.activity.tuning.DelayActivity;
import com.telveren.perfecttune.activity.tuning.LevelActivity;
import com.telveren.perfecttune.activity.tuning.MasterEqActivity;
import com.telveren.perfecttune.activity.tuning.XoverActivity;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.CrossoverService;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.MasterEqService;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PolarityService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.view.DialSlider;
import com.telveren.perfecttune.view.DualSlider;
import com.telveren.perfecttune.view.HelpView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Channel numbers in the service calls are zero-based, while the button ids name channels from 1;
 * btn_channel_3 edits eq(2, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class TuningScreensTest {

    /**
     * The lookup runs again on every call, so each assertion sees what the service holds at that
     * moment and not an object kept from before.
     */
    private static ChannelEq eq(int channel, int band) {
        return ChannelEqService.get(PresetService.GetSelectedPresetId(), channel, band);
    }

    /**
     * Reads the text of a TextView found by id in the activity's view tree.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void channelEq() {
        ChannelEqActivity a = Ui.openChannelEq(AppRun.startHome());
        BodePlot plot = a.findViewById(R.id.bode_plot);

        // Channel 3 from the channel pane.
        a.findViewById(R.id.btn_channel_pane).performClick();
        a.findViewById(R.id.btn_channel_3).performClick();
        AppRun.idle(300);
        // The label must be non-empty, and the latest toast must repeat it; the toast text doubles
        // as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), text(a, R.id.label_eq).length() > 0);
        assertEquals(text(a, R.id.label_eq), ShadowToast.getTextOfLatestToast());

        // Bands: the view opens on band 14 (500 Hz); next band, then a sideways swipe back.
        assertEquals("500", text(a, R.id.label_frequency));
        // One band forward, from band 14 at 500 Hz to band 15 at 630 Hz.
        Ui.tap(a.findViewById(R.id.btn_next_band));
        assertEquals("630", text(a, R.id.label_frequency));
        // A 300-pixel swipe to the left, with no vertical movement, steps back one band.
        Ui.swipe(a.findViewById(R.id.bode_band), -300, 0, 100);
        assertEquals("500", text(a, R.id.label_frequency));

        // Gain by button (+0.5) and by a downward fling (-2); stored and drawn.
        Ui.tap(a.findViewById(R.id.btn_nudge_gain_up));
        assertEquals(0.5f, eq(2, 14).GetGain(), 1e-4);
        // A downward fling of 300 pixels in 100 ms takes 2 off the gain: 0.5 - 2 = -1.5.
        Ui.swipe(a.findViewById(R.id.bode_band), 0, 300, 100);
        assertEquals(-1.5f, eq(2, 14).GetGain(), 1e-4);
        assertEquals("-1.5", text(a, R.id.label_gain));
        // yCritical and xCritical are indexed by band number and hold the plotted gain and
        // frequency.
        assertEquals(-1.5f, plot.mProperties.yCritical[14], 1e-4);

        // Q by button, frequency by a slow upward drag (one fine step).
        a.findViewById(R.id.radio_q).performClick();
        Ui.tap(a.findViewById(R.id.btn_nudge_gain_up));
        // In Q mode the gain nudge button changes Q instead; one step gives 4.431.
        assertEquals(4.431f, eq(2, 14).GetQuality(), 1e-3);
        a.findViewById(R.id.radio_frequency).performClick();
        // A slow 40-pixel drag over 400 ms is a single fine step, 10 Hz in this range, so 500
        // becomes 510.
        Ui.swipe(a.findViewById(R.id.bode_band), 0, -40, 400);
        assertEquals(510f, eq(2, 14).GetFrequency(), 1e-3);
        assertEquals("510", text(a, R.id.label_frequency));
        assertEquals(510f, plot.mProperties.xCritical[14], 1e-3);

        // The pair 3/4 starts linked: its partner follows.
        assertEquals(-1.5f, eq(3, 14).GetGain(), 1e-4);
        // Unlink: the partner no longer follows.
        a.findViewById(R.id.checkbox_ch3).performClick();
        // Unchecking opens no dialog; the short idle lets the unlink take effect before the next
        // nudge.
        AppRun.idle(100);
        a.findViewById(R.id.radio_gain).performClick();
        Ui.tap(a.findViewById(R.id.btn_nudge_gain_up));
        // Unlinked, the nudge moves only channel 3: -1.5 + 0.5 = -1, and channel 4 stays at -1.5.
        assertEquals(-1f, eq(2, 14).GetGain(), 1e-4);
        assertEquals(-1.5f, eq(3, 14).GetGain(), 1e-4);
        // Link again, taking the left channel's values.
        a.findViewById(R.id.checkbox_ch3).performClick();
        AppRun.idle(100);
        ((AlertDialog) Ui.dialog()).getListView().performItemClick(null, 0, 0);
        AppRun.idle(100);
        assertEquals(-1f, eq(3, 14).GetGain(), 1e-4);
        Ui.tap(a.findViewById(R.id.btn_nudge_gain_up));
        // Linked again, a nudge on channel 3 carries over: -1 + 0.5 = -0.5 on channel 4.
        assertEquals(-0.5f, eq(3, 14).GetGain(), 1e-4);

        // Reset the channel.
        a.findViewById(R.id.btn_channel_pane).performClick();
        a.findViewById(R.id.btn_reset).performClick();
        AppRun.idle(100);
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        // The reset takes the band back to a gain of 0 at its default 500 Hz, in the store and in
        // the plot alike.
        assertEquals(0f, eq(2, 14).GetGain(), 1e-4);
        assertEquals(500f, eq(2, 14).GetFrequency(), 1e-3);
        assertEquals(0f, plot.mProperties.yCritical[14], 1e-4);
    }

    @Test
    public void masterEq() {
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.btn_master_eq).performClick();
        MasterEqActivity a = AppRun.follow(home);
        AppRun.idle(300);
        BodePlot plot = a.findViewById(R.id.bode_plot);
        String preset = PresetService.GetSelectedPresetId();

        // Opens on band 3 (1 kHz); next band is 2.5 kHz; gain +0.5 and a coarse -2 by a fling.
        assertEquals("1,000", text(a, R.id.label_frequency));
        Ui.tap(a.findViewById(R.id.btn_next_band));
        assertEquals("2,500", text(a, R.id.label_frequency));
        Ui.tap(a.findViewById(R.id.btn_nudge_gain_up));
        Ui.swipe(a.findViewById(R.id.bode_band), 0, 300, 100);
        // The edits land on band 4, the band after the start: 0 + 0.5 - 2 = -1.5.
        assertEquals(-1.5f, MasterEqService.get(preset, 4).GetGain(), 1e-4);
        assertEquals("-1.5", text(a, R.id.label_gain));
        assertEquals(-1.5f, plot.mProperties.yCritical[4], 1e-4);

        // Reset every band.
        a.findViewById(R.id.btn_reset).performClick();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        // Reset every band brings band 4's gain back to 0 in the store and on the plot.
        assertEquals(0f, MasterEqService.get(preset, 4).GetGain(), 1e-4);
        assertEquals(0f, plot.mProperties.yCritical[4], 1e-4);

        // Fewer points than the selected band clear the selection, and the plot still draws.
        plot.SetXYCritical(new float[]{1000f}, new float[]{0f});
        ((BodeTouchLayer) a.findViewById(R.id.bode_band)).onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        // A band the preset lacks is made for the preset, and found again.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Every band 4 row of this preset is deleted, so the next get finds none.
        realm.where(MasterEq.class).equalTo("preset.id", preset).equalTo("band.number", 4).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        // The get must make a new band and attach it to the preset.
        MasterEq made = MasterEqService.get(preset, 4);
        assertEquals(preset, made.GetPreset().GetId());
        // The second get returns the same id, so the band made before was stored and not made a
        // second time.
        assertEquals(made.GetId(), MasterEqService.get(preset, 4).GetId());
    }

    @Test
    public void channelEqOpensOnTheBandsAndChannelItHolds() {
        HomeActivity home = AppRun.startHome();
        // Channel 1 lacks its top band: the rest are drawn.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Channel 1 (index 0) loses band 30, the top band, in the store.
        realm.where(ChannelEq.class).equalTo("channel.number", 0).equalTo("band.number", 30).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        ChannelEqActivity a = Ui.openChannelEq(home);
        BodePlot plot = a.findViewById(R.id.bode_plot);
        // The plot still has band 29 at its stored frequency, so the missing band did not shift or
        // stop the rest.
        assertEquals(eq(0, 29).GetFrequency(), plot.mProperties.xCritical[29], 1e-3);
        // Back closes this screen, so a fresh one opens for the channel 8 case below.
        a.onBackPressed();

        // Opened on channel 8, which has no EQ, the view draws channel 7, whose bands it edits.
        ChannelEq sub = eq(6, 14);
        // The -3 gain is stored on channel index 6, band 14, so the plot below can be matched to
        // it.
        sub.SetGain(-3f);
        ChannelEqService.update(sub);
        // Index 7 is channel 8, which has no EQ; the new screen must draw channel index 6 and show
        // its -3 gain.
        AppData.Data().mSelectedChannel = 7;
        a = Ui.openChannelEq(home);
        plot = a.findViewById(R.id.bode_plot);
        assertEquals(-3f, plot.mProperties.yCritical[14], 1e-4);
    }

    @Test
    public void crossover() {
        XoverActivity a = Ui.drawer(Ui.openChannelEq(AppRun.startHome()), R.id.menu_crossover);
        a.findViewById(R.id.btn_channel_pane).performClick();
        a.findViewById(R.id.btn_channel_1).performClick();
        AppRun.idle(300);
        String preset = PresetService.GetSelectedPresetId();
        DualSlider slider = a.findViewById(R.id.dual_slider);

        // High-pass (the default): the slider's one knob to 1 kHz, then nudged down to 800 Hz.
        assertEquals(3, (int) CrossoverService.Get(preset, 0).GetType());
        // The knob is moved between positions given as fractions of a 260-unit track, from the 80
        // Hz mark to the 1 kHz mark.
        Ui.slide(slider, 60f / 260, 170.5f / 260);   // 80 Hz -> 1 kHz
        assertEquals(1000f, CrossoverService.Get(preset, 0).GetHighPassFreq(), 1e-3);
        Ui.tap(a.findViewById(R.id.btn_nudge_down_right));
        // One nudge down from 1 kHz gives 800 Hz.
        assertEquals(800f, CrossoverService.Get(preset, 0).GetHighPassFreq(), 1e-3);
        assertEquals("800Hz", text(a, R.id.text_hi_freq));
        // Linked partner follows.
        assertEquals(800f, CrossoverService.Get(preset, 1).GetHighPassFreq(), 1e-3);

        // Low-pass, its frequency nudged up (200 -> 250 Hz), then 48 dB.
        a.findViewById(R.id.radio_lowpass).performClick();
        // In low-pass mode the left nudge raises the low-pass frequency one step, from 200 to 250
        // Hz.
        Ui.tap(a.findViewById(R.id.btn_nudge_up_left));
        a.findViewById(R.id.radio_48db).performClick();
        AppRun.idle(200);
        Crossover xo = CrossoverService.Get(preset, 0);
        assertEquals(2, (int) xo.GetType());
        assertEquals(250f, xo.GetLowPassFreq(), 1e-3);
        // Type 2 is low-pass, and slope code 7 is the 48 dB choice.
        assertEquals(7, (int) xo.GetSlope());

        // Band-pass allows 24 dB at most; its low-pass edge (250) under the high-pass edge (800)
        // shows the warning until the right knob takes the low-pass edge to 2 kHz.
        a.findViewById(R.id.radio_bandpass).performClick();
        AppRun.idle(300);
        xo = CrossoverService.Get(preset, 0);
        assertEquals(6, (int) xo.GetType());
        // Switching to band-pass, type 6, brings the slope down to code 3, the 24 dB choice, and
        // the 48 dB button turns off.
        assertEquals(3, (int) xo.GetSlope());
        assertTrue(((CheckBox) a.findViewById(R.id.radio_24db)).isChecked());
        assertFalse(a.findViewById(R.id.radio_48db).isEnabled());
        // The warning shows because the low-pass edge of 250 Hz sits under the high-pass edge of
        // 800 Hz.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_warning).getVisibility());
        Ui.slide(slider, 95f / 260, 180.5f / 260);   // 250 Hz -> 2 kHz
        assertEquals(2000f, CrossoverService.Get(preset, 0).GetLowPassFreq(), 1e-3);
        // With the low-pass edge at 2 kHz, above 800 Hz, the warning is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.text_warning).getVisibility());

        // Reset.
        a.findViewById(R.id.btn_reset).performClick();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        xo = CrossoverService.Get(preset, 0);
        assertEquals(3, (int) xo.GetType());
        // Reset goes back to high-pass at 80 Hz and turns the 48 dB choice back on.
        assertEquals(80f, xo.GetHighPassFreq(), 1e-3);
        assertTrue(a.findViewById(R.id.radio_48db).isEnabled());
    }

    @Test
    public void delayAndPolarity() {
        DelayActivity a = Ui.drawer(Ui.openChannelEq(AppRun.startHome()), R.id.menu_delay);
        String preset = PresetService.GetSelectedPresetId();
        for (int ch = 0; ch < 7; ch++) {
            View row = a.findViewById(SLIDERS[ch]);
            // Each row is seeked to 10·ch + 20 inches and then nudged up by 1, so it ends at 10·ch
            // + 21; channel 0 gets 21.
            Ui.seek(row.findViewById(R.id.seekbar), 10 * ch + 20);
            Ui.tap(row.findViewById(R.id.btn_nudge_up));
            row.findViewById(R.id.checkBox_polarity).performClick();
            AppRun.idle(50);
            // Inches are divided by 13.5039 for milliseconds: 21 / 13.5039 ≈ 1.555, which prints
            // as "21in 1.56ms".
            assertEquals(String.format(Locale.US, "%din %.2fms", 10 * ch + 21, (10 * ch + 21) / 13.5039f),
                    ((TextView) row.findViewById(R.id.text_delay)).getText().toString());
        }
        // Stored in the preset and read back by a fresh screen.
        DelayActivity again = Ui.drawer(Ui.drawer(a, R.id.menu_levels), R.id.menu_delay);
        for (int ch = 0; ch < 7; ch++) {
            assertEquals(10 * ch + 21, DelayService.get(preset, ch).GetDistance(), 1e-3);
            assertTrue(PolarityService.get(preset, ch).GetIsInverted());
            View row = again.findViewById(SLIDERS[ch]);
            assertEquals(10 * ch + 21, ((SeekBar) row.findViewById(R.id.seekbar)).getProgress());
            assertTrue(((CheckBox) row.findViewById(R.id.checkBox_polarity)).isChecked());
        }
    }

    /**
     * Delay row ids by zero-based channel, shared by the delay and wizard tests.
     */
    private static final int[] SLIDERS = {R.id.slider_0, R.id.slider_1, R.id.slider_2, R.id.slider_3,
            R.id.slider_4, R.id.slider_5, R.id.slider_6};

    @Test
    public void distanceWizard() {
        DelayActivity delay = Ui.drawer(Ui.openChannelEq(AppRun.startHome()), R.id.menu_delay);
        delay.findViewById(R.id.btn_wizard).performClick();
        DelayWizardActivity w = AppRun.follow(delay);
        int[] fields = {R.id.etext_ch1, R.id.etext_ch2, R.id.etext_ch3, R.id.etext_ch4, R.id.etext_ch5,
                R.id.etext_ch6, R.id.etext_ch7};
        // The stored delay is 120 minus each distance: the 120-inch channel gets 0, and the 0-inch
        // channel gets 120.
        int[] inches = {100, 60, 80, 100, 120, 0, 45};
        for (int i = 0; i < 7; i++) ((EditText) w.findViewById(fields[i])).setText("" + inches[i]);
        // Ui.find looks under the decor view for a Button whose text is "Submit".
        Ui.find(w.getWindow().getDecorView(), Button.class, "Submit").performClick();
        assertTrue(w.isFinishing());

        // Submitting finishes the wizard and lands on the advanced screen, titled "Delay", whose
        // rows show the new values.
        AdvancedActivity adv = AppRun.follow(w);
        assertEquals("Delay", adv.getSupportActionBar().getTitle().toString());
        String preset = PresetService.GetSelectedPresetId();
        for (int i = 0; i < 7; i++) {
            // Channel 2 at 60 inches, for example, stores 120 - 60 = 60.
            assertEquals(120 - inches[i], DelayService.get(preset, i).GetDistance(), 1e-3);
            View row = adv.findViewById(SLIDERS[i]);
            assertEquals(120 - inches[i], ((SeekBar) row.findViewById(R.id.seekbar)).getProgress());
        }
        Ui.menu(adv, R.id.menu_help);
        assertHelpShownAndClosed(adv);
    }

    @Test
    public void outputLevels() {
        LevelActivity a = Ui.drawer(Ui.openChannelEq(AppRun.startHome()), R.id.menu_levels);
        String preset = PresetService.GetSelectedPresetId();
        int[] pairs = {R.id.level_slider_pair_0, R.id.level_slider_pair_1, R.id.level_slider_pair_2,
                R.id.level_slider_pair_3};
        // Pairs 0 to 2 are linked, so setting the top dial sets both channels; pair 3 holds
        // channel 6 alone.
        for (int i = 0; i < 4; i++) {   // channels 0/1, 2/3, 4/5 (linked) and 6
            // Dial position 24 is -6 dB.
            Ui.dial(a.findViewById(pairs[i]).findViewById(R.id.dial_sliderTop), 24);   // -6 dB
            assertEquals(-6f, TrimService.get(preset, 2 * i).GetLevel(), 1e-4);
            if (i < 3) assertEquals(-6f, TrimService.get(preset, 2 * i + 1).GetLevel(), 1e-4);
        }
        View pair = a.findViewById(R.id.level_slider_pair_1);
        DialSlider top = pair.findViewById(R.id.dial_sliderTop);
        DialSlider bottom = pair.findViewById(R.id.dial_sliderBottom);

        // Unlinked: each slider on its own, each channel muted on its own.
        pair.findViewById(R.id.checkbox_link).performClick();
        AppRun.idle(100);
        // Position 20 is -10 dB and reaches channel 3 only, while channel 2 stays at -6.
        Ui.dial(bottom, 20);   // -10 dB
        assertEquals(-10f, TrimService.get(preset, 3).GetLevel(), 1e-4);
        assertEquals(-6f, TrimService.get(preset, 2).GetLevel(), 1e-4);
        pair.findViewById(R.id.checkbox_mute_top).performClick();
        AppRun.idle(100);
        assertTrue(MuteService.get(preset, 2).GetIsMuted());
        assertFalse(MuteService.get(preset, 3).GetIsMuted());
        // A muted channel's dial is disabled.
        assertFalse(top.isEnabled());
        pair.findViewById(R.id.checkbox_mute_bottom).performClick();
        AppRun.idle(100);
        assertTrue(MuteService.get(preset, 3).GetIsMuted());

        // Linked again: one box mutes or unmutes both.
        pair.findViewById(R.id.checkbox_link).performClick();
        AppRun.idle(100);
        assertEquals(View.VISIBLE, pair.findViewById(R.id.checkbox_mute).getVisibility());
        // Once linked, the single mute box replaces the separate top and bottom boxes.
        assertEquals(View.GONE, pair.findViewById(R.id.checkbox_mute_top).getVisibility());
        CheckBox both = pair.findViewById(R.id.checkbox_mute);
        // The box shows the bottom channel's state, which is muted at this point; the click
        // unmutes both, and the guard keeps this step correct if the box shows unchecked.
        if (both.isChecked()) both.performClick();   // shows the bottom channel's state
        AppRun.idle(100);
        assertFalse(MuteService.get(preset, 2).GetIsMuted());
        assertFalse(MuteService.get(preset, 3).GetIsMuted());
        assertTrue(top.isEnabled() && bottom.isEnabled());
        // Relinking does not copy the top level onto the bottom: the bottom dial stays at 20.
        assertEquals(20f, bottom.GetProgress(), 1e-3);

        // Channel 6 stands alone: its box mutes channel 6 and leaves channel 7 alone.
        a.findViewById(R.id.level_slider_pair_3).findViewById(R.id.checkbox_mute).performClick();
        AppRun.idle(100);
        assertTrue(MuteService.get(preset, 6).GetIsMuted());
        // Every Mute row of the preset is checked, and none for channel 7 may be muted.
        for (Mute m : MuteService.get(preset)) assertFalse(m.GetChannel().GetNumber() == 7 && m.GetIsMuted());
    }

    @Test
    public void helpDrawerAndPresetMenu() {
        HomeActivity home = AppRun.startHome();
        ChannelEqActivity eq = Ui.openChannelEq(home);
        // The four drawer screens share the channel EQ screen's drawer; master EQ is opened from
        // Home below.
        Activity[] screens = {eq, Ui.drawer(eq, R.id.menu_crossover), Ui.drawer(eq, R.id.menu_delay),
                Ui.drawer(eq, R.id.menu_levels)};
        for (Activity s : screens) {
            Ui.menu(s, R.id.menu_help);
            assertHelpShownAndClosed(s);
        }
        home.findViewById(R.id.btn_master_eq).performClick();
        MasterEqActivity master = AppRun.follow(home);
        Ui.menu(master, R.id.menu_help);
        assertHelpShownAndClosed(master);

        // The current screen's own drawer button starts nothing; Home starts Home.
        while (shadowOf(eq).getNextStartedActivity() != null) ;
        eq.findViewById(R.id.menu_channel_eq).performClick();
        // The channel EQ screen's own drawer entry must start no activity.
        assertNull(shadowOf(eq).getNextStartedActivity());
        eq.findViewById(R.id.menu_home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(eq).getNextStartedActivity().getComponent().getClassName());

        // The menu opens the preset manager.
        Ui.menu(eq, R.id.menu_tuning_manager);
        assertEquals(PresetManagerActivity.class.getName(), shadowOf(eq).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the HelpView anywhere under the decor view; it must be visible with content, and one
     * click on it hides it.
     */
    private static void assertHelpShownAndClosed(Activity a) {
        HelpView help = Ui.find(a.getWindow().getDecorView(), HelpView.class, null);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(help.getChildCount() > 0);
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
    }

    /** Frequency steps of 1, 10 and 100 Hz by range, never reaching a neighbour band's frequency. */
    @Test
    public void frequencyStepsStayBetweenNeighbourBands() {
        // Starting Home first sets up the app data and the selected preset that the step helper
        // uses.
        AppRun.startHome();
        // A 10 Hz step up from 620 would reach band 15's 630, so the value stays at 620; at 410 a
        // step down would reach band 13's 400.
        assertEquals(620f, step(14, 620f, true), 1e-3);    // band 15 is at 630
        assertEquals(410f, step(14, 410f, false), 1e-3);   // band 13 is at 400
        // The step size depends on range and direction: 1 Hz below 100 (99 to 100), 10 Hz from 100
        // (100 to 110), and 1 Hz going down from 100 (to 99).
        assertEquals(100f, step(7, 99f, true), 1e-3);
        assertEquals(110f, step(7, 100f, true), 1e-3);
        assertEquals(99f, step(7, 100f, false), 1e-3);
        // At 1000 Hz the step is 100 Hz going up and 10 Hz going down.
        assertEquals(1100f, step(17, 1000f, true), 1e-3);
        assertEquals(990f, step(17, 1000f, false), 1e-3);
        // The range ends hold: 20000 does not rise on the top band, and 20 does not fall on band
        // 0.
        assertEquals(20000f, step(30, 20000f, true), 1e-3);
        assertEquals(20f, step(0, 20f, false), 1e-3);
        // Puts channel 4 of the selected preset back to its defaults after the edits.
        ChannelEqService.SetChannelDefault(PresetService.GetSelectedPresetId(), 4);
    }

    /**
     * Writes the starting frequency with Set, fetches the band again for the step, and returns the
     * stored result of that step.
     */
    private static float step(int band, float from, boolean up) {
        ChannelEq e = eq(4, band);
        e.SetFrequency(from);
        ChannelEqService.Set(e);
        if (up) ChannelEqService.IncrementFrequency(eq(4, band), false);
        else ChannelEqService.DecrementFrequency(eq(4, band), false);
        return eq(4, band).GetFrequency();
    }

    /** Linked pairs follow each other from either side; linking from the right copies the right. */
    @Test
    public void linkedPartnersFollowEachOther() {
        AppRun.startHome();
        String preset = PresetService.GetSelectedPresetId();
        // Afterwards a change on channel 5 leaves channel 4 alone, so this call leaves the pair
        // unlinked.
        ChannelEqService.Link(preset, 4, false);
        ChannelEq right = eq(5, 3);
        right.SetGain(-3f);
        ChannelEqService.Set(right);
        assertEquals(0f, eq(4, 3).GetGain(), 1e-4);
        // Linking from channel 5 copies the right channel onto the left, so channel 4 takes its
        // -3.
        ChannelEqService.Link(preset, 5, true);
        assertEquals(-3f, eq(4, 3).GetGain(), 1e-4);
        ChannelEq left = eq(4, 3);
        left.SetGain(1f);
        ChannelEqService.Set(left);
        // Once linked, a change on the left side reaches the right side as well.
        assertEquals(1f, eq(5, 3).GetGain(), 1e-4);

        Crossover xo = CrossoverService.Get(preset, 5);
        xo.SetHighPassFreq(150f);
        CrossoverService.Set(xo);
        // Crossover and trim follow the partner too, checked here from the right side.
        assertEquals(150f, CrossoverService.Get(preset, 4).GetHighPassFreq(), 1e-3);

        Trim trim = TrimService.get(preset, 5);
        trim.SetLevel(-4f);
        TrimService.Set(trim);
        assertEquals(-4f, TrimService.get(preset, 4).GetLevel(), 1e-4);
    }
}
