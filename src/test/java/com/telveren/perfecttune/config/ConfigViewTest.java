/*
 * Puts a configuration that differs from the defaults into the DSR1's store, then opens the config
 * screen from Home. It checks that each row shows the downloaded values, that they land in preset
 * "0", and that viewing wrote nothing back to the device. It then flips the Maestro-harness flag
 * in the stored configuration and pauses and resumes the screen, so the RCA rows hide and then
 * show again. Last, it checks that a forced resync sets the configuration download flag.
 */
package com.telveren.perfecttune.config;

import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.ConfigActivity;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telveren.perfecttune.config.ConfigRun.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With preset "0" selected and the DSR1 connected, the config screen shows the device's configuration. */
@RunWith(RobolectricTestRunner.class)
public class ConfigViewTest {
    @Test
    public void showsTheConfigurationDownloadedFromTheDevice() {
        // Connecting first means the device is there to answer the config screen's download when
        // it opens.
        StandInDsr1 dsr1 = AppRun.connectDevice();
        Config onDevice = new Config();
        // SetDefaults fills every field, so only the five setters below decide what the rows must
        // show beyond the defaults.
        onDevice.SetDefaults();
        onDevice.SetRCALevelOutputVoltage(Config.RCA_ONE_HALF_RMS);
        onDevice.SetInputChannelConfig(Config.INPUT_CFG_FRONTS_SUB);
        onDevice.SetOutputChannelConfig((byte) 1, (byte) 0, (byte) 2, (byte) 0, (byte) 3, true);
        onDevice.SetKnobConfig(Config.KNOB_MASTER_LEVEL);
        onDevice.SetWakeupSource(Config.WakeupSources.AUTO_ONLY);
        ConfigRun.putOnDevice(dsr1, onDevice);
        // A snapshot of the boot image the device holds, compared again after viewing to show the
        // screen did not overwrite it.
        byte[] bootImage = dsr1.getPayload(MsgType.DSP_BOOT_IMAGE);

        ConfigActivity config = ConfigRun.openPreference(AppRun.startHome(), 2);
        // The download is asynchronous, so the test waits on one row and only then reads the rest.
        AppRun.waitFor("the device's knob", 8000, () -> row(config, R.id.row_knob).equals("Master Level"));
        assertEquals("Standalone (Universal Harness)", row(config, R.id.row_harness));
        assertEquals("RCA", row(config, R.id.row_rca_level));
        assertEquals(Config.RCA_STRING[Config.RCA_ONE_HALF_RMS], row(config, R.id.row_rca_vrms));
        assertEquals("Fronts + Sub", row(config, R.id.row_input));
        assertEquals("Front Tweeter, Front Mid Range, Front Mid Bass, Sub Woofer", row(config, R.id.row_output));
        assertEquals("Disabled >", row(config, R.id.row_dc_detect));
        // stored into preset "0", and viewing sent nothing back to the device
        assertEquals(Config.KNOB_MASTER_LEVEL, ConfigService.Get(Preset.DEFAULT_ID).GetKnobConfig());
        // Idling gives any write the screen might send time to reach the device before its
        // payloads are compared.
        AppRun.idle(1000);
        assertArrayEquals(new byte[]{0}, dsr1.getPayload(MsgType.SYSTEM_WAKEUP));
        assertArrayEquals(bootImage, dsr1.getPayload(MsgType.DSP_BOOT_IMAGE));

        // A Maestro harness hides the RCA rows; back on the standalone harness they show again.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Maestro first, then back to standalone, so the second pass proves the RCA rows come back
        // once hidden.
        for (boolean maestro : new boolean[]{true, false}) {
            Config stored = ConfigService.Get(Preset.DEFAULT_ID);
            stored.SetIsMaestroHarness(maestro);
            ConfigService.update(stored);
            // The change is made in the store only; pausing and resuming makes the screen read it
            // again.
            host.callActivityOnPause(config);
            host.callActivityOnResume(config);
            AppRun.idle(1000);
            assertEquals(maestro ? "Maestro (T-Harness)" : "Standalone (Universal Harness)", row(config, R.id.row_harness));
            assertEquals(maestro ? View.GONE : View.VISIBLE, config.findViewById(R.id.row_rca_level).getVisibility());
        }

        // A forced resync asks for the configuration again, as for every other part.
        AppData.Data().bNeedDownloadConfig = false;
        AppData.Data().SetNeedSync(true);
        assertTrue(AppData.Data().bNeedDownloadConfig);
    }
}
