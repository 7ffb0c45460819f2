/*
 * Opens the config screen with the DSR1 connected and uses the DC-detect row's dialog twice,
 * Disable then Enable. After each choice it checks the row text and the selected preset's wake-up
 * source at once. It then waits for the first byte of the device's wake-up payload, which is 0
 * after Disable and 1 after Enable.
 */
package com.telveren.perfecttune.config;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.ConfigActivity;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.telveren.perfecttune.config.ConfigRun.row;
import static org.junit.Assert.assertEquals;

/** The DC-detect row's dialog: Enable / Disable is stored in the selected preset and sent to the DSR1. */
@RunWith(RobolectricTestRunner.class)
public class DcDetectTest {
    @Test
    public void enableAndDisableAreStoredAndSent() {
        StandInDsr1 dsr1 = AppRun.connectDevice();
        ConfigActivity config = ConfigRun.openPreference(AppRun.startHome(), 2);
        AppRun.idle(1500); // the screen's own download from the device

        // The negative button is Disable: the row, the stored source 0 and the device byte 0 must
        // all agree.
        choose(config, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Disabled >", row(config, R.id.row_dc_detect));
        assertEquals(0, ConfigService.Get(PresetService.GetSelectedPresetId()).GetWakeupSource());
        // The local store changes at once, but the message to the device goes out asynchronously,
        // hence the wait.
        AppRun.waitFor("wake-up off on the device", 8000, () -> dsr1.getPayload(MsgType.SYSTEM_WAKEUP)[0] == 0);

        choose(config, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enabled >", row(config, R.id.row_dc_detect));
        assertEquals(Config.WakeupSources.AUTO_OR_DC.val, ConfigService.Get(PresetService.GetSelectedPresetId()).GetWakeupSource());
        AppRun.waitFor("wake-up on DC on the device", 8000, () -> dsr1.getPayload(MsgType.SYSTEM_WAKEUP)[0] == 1);
    }

    /**
     * Each call clicks the row to open a new dialog and takes the latest one shown, so it never
     * reuses the dialog from the call before; the short idle lets the click's handlers run.
     */
    private static void choose(ConfigActivity config, int button) {
        config.findViewById(R.id.row_dc_detect).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        AppRun.idle(100);
    }
}
