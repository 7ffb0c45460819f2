package com.telveren.perfecttune.tuning;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.AdvancedActivity;
import com.telveren.perfecttune.activity.DelayWizardActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.tuning.ChannelEqActivity;
import com.telveren.perfecttune.activity.tuning.DelayActivity;
import com.telveren.perfecttune.activity.tuning.LevelActivity;
import com.telveren.perfecttune.activity.tuning.MasterEqActivity;
import com.telveren.perfecttune.activity.tuning.XoverActivity;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.MasterEqService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.standin.StandInDsr1;
import com.telveren.perfecttune.view.DialSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tuning screens with the stand-in DSR1 connected and preset "0" selected. */
@RunWith(RobolectricTestRunner.class)
public class TuningDeviceTest {

    /**
     * Finds a TextView under the given root by id and returns its text as a String; a different
     * view type at that id throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachScreenAsksTheDevice() {
        HomeActivity home = AppRun.startHome();
        StandInDsr1 dsr1 = AppRun.connectDevice();
        // The device values below are loaded into the selected preset, and the expected screen
        // values assume this is preset "0".
        assertTrue(PresetService.isDefaultPreset());
        // The device's first argument is zero-based: 0x02 is channel 3, as the line comments here
        // show.
        dsr1.setValue(0x02, 0x07, 14, 0x22, -4.5f);    // channel 3, band 14 gain
        dsr1.setValue(0x02, 0x06, 0xFF, 0x24, 120f);   // channel 3 high-pass
        dsr1.setValue(0x01, 0x02, 0xFF, 0x22, 27f);    // channel 2 delay, inches
        dsr1.setValue(0x02, 0x00, 0xFF, 0x20, -7f);    // channel 3 trim
        dsr1.setValue(0x06, 0x00, 0xFF, 0x20, -3f);    // sub woofer channel trim
        // This has the same first argument, 0x06, as the sub trim above; only the second argument
        // tells the sub level apart from that trim.
        dsr1.setValue(0x06, 0x20, 0xFF, 0x20, -10f);   // sub level (Home's dial), same channel number
        dsr1.setValue(0x40, 0x07, 3, 0x22, 2.5f);      // master EQ band 3 gain
        dsr1.setValue(0x02, 0x03, 0xFF, 0x00, 1L);     // channel 3 polarity inverted
        // Both channels of the linked pair are muted, so the pair's single mute box on the levels
        // screen should come up checked.
        dsr1.setValue(0x04, 0x01, 0xFF, 0x00, 1L);     // channels 5 and 6 (a linked pair) muted
        dsr1.setValue(0x05, 0x01, 0xFF, 0x00, 1L);
        // The firmware name and the OEM feature bit are what the master EQ screen's Maestro
        // warning is checked against further down.
        dsr1.setMaestroFirmwareName("ADS-AR-DC-UNI 1.0");
        dsr1.setOemFeature(0x38);                       // Maestro tone controls on

        ChannelEqActivity eq = Ui.openChannelEq(home);
        eq.findViewById(R.id.btn_channel_pane).performClick();
        eq.findViewById(R.id.btn_channel_3).performClick();
        // Polls until channel 3's band 14 gain label reads "-4.5", and fails after 15 s.
        AppRun.waitFor("channel EQ", 15000, () -> text(eq.getWindow().getDecorView(), R.id.label_gain).equals("-4.5"));

        XoverActivity xo = Ui.drawer(eq, R.id.menu_crossover);
        // The 120 Hz high-pass set on the device must appear as "120Hz" on the crossover screen.
        AppRun.waitFor("crossover", 15000, () -> text(xo.getWindow().getDecorView(), R.id.text_hi_freq).equals("120Hz"));

        DelayActivity delay = Ui.drawer(eq, R.id.menu_delay);
        // Delay rows are indexed from zero, so slider_1 is channel 2, the channel seeded with 27
        // inches.
        View ch2 = delay.findViewById(R.id.slider_1);
        // The screen asked the device; its reply may land before the screen listens, which on a
        // phone it never does, so what the screen shows is checked with a late reply: the
        // screen's own request, made again once it shows.
        AppRun.waitFor("delay", 15000, () -> DelayService.get("0", 1).GetDistance() == 27f);
        // 54 inches / 13.5039 ≈ 3.999 ms, which the screen prints as "4.00ms".
        dsr1.setValue(0x01, 0x02, 0xFF, 0x22, 54f);
        DelayService.requestAll();
        AppRun.waitFor("late delay", 15000, () -> text(ch2, R.id.text_delay).equals("54in 4.00ms"));
        // slider_2 is channel 3, whose polarity was set to inverted on the device.
        CheckBox ch3Polarity = delay.findViewById(R.id.slider_2).findViewById(R.id.checkBox_polarity);
        AppRun.waitFor("polarity", 15000, ch3Polarity::isChecked);

        LevelActivity levels = Ui.drawer(eq, R.id.menu_levels);
        DialSlider ch3 = levels.findViewById(R.id.level_slider_pair_1).findViewById(R.id.dial_sliderTop);
        DialSlider sub = levels.findViewById(R.id.level_slider_pair_3).findViewById(R.id.dial_sliderTop);
        // Dial progress is the level plus 30 (the levels test maps 24 to -6 dB and 20 to -10 dB),
        // so channel 3's -7 dB shows as 23 and the sub's -3 dB as 27.
        AppRun.waitFor("levels", 15000, () -> Math.abs(ch3.GetProgress() - 23) < 1e-3
                && Math.abs(sub.GetProgress() - 27) < 1e-3);
        // With -8 dB and a new request, channel 3's dial must move to 22 while the screen stays
        // open.
        dsr1.setValue(0x02, 0x00, 0xFF, 0x20, -8f);
        TrimService.requestAll();
        AppRun.waitFor("late level", 15000, () -> Math.abs(ch3.GetProgress() - 22) < 1e-3);
        View pair56 = levels.findViewById(R.id.level_slider_pair_2);
        // Pair 2 is device channels 0x04 and 0x05; linked and both muted, it shows one checked box
        // and both dials disabled.
        AppRun.waitFor("mutes", 15000, () -> ((CheckBox) pair56.findViewById(R.id.checkbox_mute)).isChecked()
                && !pair56.findViewById(R.id.dial_sliderTop).isEnabled()
                && !pair56.findViewById(R.id.dial_sliderBottom).isEnabled());

        home.findViewById(R.id.btn_master_eq).performClick();
        // follow gives back the master EQ screen that the Home click started.
        MasterEqActivity master = AppRun.follow(home);
        AppRun.waitFor("master EQ", 15000, () -> text(master.getWindow().getDecorView(), R.id.label_gain).equals("2.5"));
        // Band 3 of the master EQ goes from 2.5 to 3.5 on the device; the open screen must show
        // the new value after requestAll.
        dsr1.setValue(0x40, 0x07, 3, 0x22, 3.5f);
        MasterEqService.requestAll();
        AppRun.waitFor("late master EQ", 15000, () -> text(master.getWindow().getDecorView(), R.id.label_gain).equals("3.5"));
        // The warning depends on the firmware name and OEM feature set at the start.
        AppRun.waitFor("Maestro warning", 15000, () -> master.findViewById(R.id.maestroWarning).getVisibility() == View.VISIBLE);

        // The distance wizard's Back leads to the drawer host, whose indicator follows the link.
        DelayActivity again = Ui.drawer(eq, R.id.menu_delay);
        // The wizard is opened from a fresh delay screen; pressing Back in it must land on an
        // AdvancedActivity.
        again.findViewById(R.id.btn_wizard).performClick();
        DelayWizardActivity wizard = AppRun.follow(again);
        wizard.onBackPressed();
        AdvancedActivity adv = AppRun.follow(wizard);
        CheckBox indicator = adv.findViewById(R.id.drawer_indicator_connected);
        AppRun.waitFor("indicator connected", 5000, indicator::isChecked);
        RxBtManager2.disconnect("test");
        // After the disconnect, the same indicator on the open screen must clear within 5 s.
        AppRun.waitFor("indicator disconnected", 5000, () -> !indicator.isChecked());
    }

    @Test
    public void channelEqChangesReachTheDevice() {
        HomeActivity home = AppRun.startHome();
        StandInDsr1 dsr1 = AppRun.connectDevice();
        ChannelEqActivity eq = Ui.openChannelEq(home);
        eq.findViewById(R.id.btn_channel_pane).performClick();
        eq.findViewById(R.id.btn_channel_1).performClick();
        // A one-second pause lets the screen's first requests and replies settle before anything
        // is sent.
        AppRun.idle(1000);

        // Band 14 gain +0.5: sent for channel 1 and its linked partner.
        Ui.tap(eq.findViewById(R.id.btn_nudge_gain_up));
        // Device channels 0x00 and 0x01 are channels 1 and 2; the exact float compare works
        // because 0.5 is exactly representable.
        AppRun.waitFor("gain on the device", 15000, () -> dsr1.getFloat(0x00, 0x07, 14, 0x22) == 0.5f
                && dsr1.getFloat(0x01, 0x07, 14, 0x22) == 0.5f);

        // A channel reset sends all 31 bands of both channels; what follows still gets through.
        eq.findViewById(R.id.btn_channel_pane).performClick();
        eq.findViewById(R.id.btn_reset).performClick();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset is confirmed on channel 2's band 14 gain, which the previous nudge had set to
        // 0.5.
        AppRun.waitFor("reset on the device", 15000, () -> dsr1.getFloat(0x01, 0x07, 14, 0x22) == 0f);
        eq.findViewById(R.id.radio_q).performClick();
        Ui.tap(eq.findViewById(R.id.btn_nudge_gain_down));
        // One Q step down lands on 4.231; in the screens test one step up lands on 4.431.
        AppRun.waitFor("Q on the device", 15000, () -> Math.abs(dsr1.getFloat(0x00, 0x07, 14, 0x23) - 4.231f) < 1e-3);

        // Unlinked, a change reaches channel 1 alone; linking from the right channel copies
        // channel 2's bands onto channel 1, on the device as in the app.
        eq.findViewById(R.id.checkbox_ch1).performClick();
        eq.findViewById(R.id.radio_gain).performClick();
        Ui.tap(eq.findViewById(R.id.btn_nudge_gain_up));
        AppRun.waitFor("unlinked gain", 15000, () -> dsr1.getFloat(0x00, 0x07, 14, 0x22) == 0.5f);
        // Channel 2 stays at 0 from the reset, which shows the nudge reached channel 1 alone.
        assertEquals(0f, dsr1.getFloat(0x01, 0x07, 14, 0x22), 0);
        eq.findViewById(R.id.checkbox_ch1).performClick();
        ((AlertDialog) Ui.dialog()).getListView().performItemClick(null, 1, 1);
        // Channel 1's band 14 gain falls from 0.5 back to channel 2's 0, which shows the copy
        // reached the device.
        AppRun.waitFor("link on the device", 15000, () -> dsr1.getFloat(0x00, 0x07, 14, 0x22) == 0f);
        // Each band of channel 1 in the app must match the device: fields 0x21, 0x22 and 0x23 hold
        // frequency, gain and Q, with frequency allowed a looser tolerance.
        for (ChannelEq band : ChannelEqService.get("0", 0)) {
            int b = band.GetBand().GetNumber();
            assertEquals(band.GetFrequency(), dsr1.getFloat(0x00, 0x07, b, 0x21), 1e-3);
            assertEquals(band.GetGain(), dsr1.getFloat(0x00, 0x07, b, 0x22), 1e-4);
            assertEquals(band.GetQuality(), dsr1.getFloat(0x00, 0x07, b, 0x23), 1e-4);
        }
    }
}
