/*
 * Connects the DSR1, opens the wizard from the config screen and follows the universal, analog,
 * RCA-level path. On the way it steps back once to check that Back returns to the input-source
 * step. After Save it checks each row the config screen shows. It then rebuilds the COMMAND
 * messages from the saved configuration and waits until the device holds each payload.
 */
package com.telveren.perfecttune.config;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.ConfigActivity;
import com.telveren.perfecttune.activity.WizardActivity;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.standin.StandInDsr1;
import com.telveren.perfecttune.wizard.Step_2a_InputSource;
import com.telveren.perfecttune.wizard.Step_3aa_InputLevelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.telveren.perfecttune.config.ConfigRun.row;
import static com.telveren.perfecttune.config.ConfigRun.step;
import static com.telveren.perfecttune.config.ConfigRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Universal harness, analog, RCA level: each step's choice, one step back, and Save stores and sends. */
@RunWith(RobolectricTestRunner.class)
public class WizardSaveTest {
    @Test
    public void rcaLevelPathIsSavedAndSent() {
        // With the device connected, Save both stores the configuration and sends it.
        StandInDsr1 dsr1 = AppRun.connectDevice();
        ConfigActivity config = ConfigRun.openPreference(AppRun.startHome(), 2);
        config.findViewById(R.id.btn_wizard).performClick();
        WizardActivity wizard = AppRun.follow(config);

        tap(wizard, R.id.btn_a, R.id.btn_a, R.id.btn_a);           // welcome, universal, analog
        assertTrue(step(wizard) instanceof Step_3aa_InputLevelConfig);
        // Back leaves Step_3aa for Step_2a, so the next btn_a chooses analog again.
        wizard.findViewById(R.id.btn_back).performClick();
        assertTrue(step(wizard) instanceof Step_2a_InputSource);
        tap(wizard, R.id.btn_a, R.id.btn_a, R.id.btn_a, R.id.btn_d); // analog, RCA, switch, 2.0 Vrms
        tap(wizard, R.id.btn_b, R.id.btn_a);                        // fronts + rears, connections
        ConfigRun.pickPage(wizard, 1);                              // front + center + rear
        tap(wizard, R.id.btn_a, R.id.btn_b, R.id.btn_a);            // connections, punch bass, save

        ConfigActivity shown = AppRun.follow(wizard);
        assertEquals("Standalone (Universal Harness)", row(shown, R.id.row_harness));
        assertEquals("Input Source Mode: Analog", row(shown, R.id.row_analog_digital));
        assertEquals("RCA", row(shown, R.id.row_rca_level));
        // btn_d on the voltage step stored RCA_TWO_RMS, shown as its entry in RCA_STRING.
        assertEquals(Config.RCA_STRING[Config.RCA_TWO_RMS], row(shown, R.id.row_rca_vrms));
        assertEquals("Fronts + Rears", row(shown, R.id.row_input));
        assertEquals("Front Full Range, Center Full Range, Rear Full Range, Sub Woofer", row(shown, R.id.row_output));
        assertEquals("Punch Bass", row(shown, R.id.row_knob));

        Config saved = ConfigService.Get(PresetService.GetSelectedPresetId());
        // MsgFactory builds the COMMAND messages from the saved configuration, and each payload is
        // compared with the device's store for its message type.
        for (ShortMessage m : MsgFactory.outConfig(OptionBits.COMMAND, saved).toList().toBlocking().single()) {
            byte[] sent = m.getPayload().getDataUnboxed();
            // Each message type gets its own wait; until a payload is stored, Arrays.equals stays
            // false.
            AppRun.waitFor(m.header().messageType + " on the device", 8000,
                    () -> Arrays.equals(sent, dsr1.getPayload(m.header().messageType)));
        }
    }
}
