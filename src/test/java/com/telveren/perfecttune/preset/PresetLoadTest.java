/*
 * Checks that "Load to DSR1" sends every part of a preset to a connected device. A preset built by
 * PresetRun.changed is stored under a new UUID, the manager is opened, and AppRun.connectDevice
 * returns dsr1, which records what it receives. The preset is then picked and uploaded. The test
 * polls dsr1 until one sample of each tuning kind and the channel configuration match the file,
 * then checks three single-message payloads.
 */
package com.telveren.perfecttune.preset;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.PresetManagerActivity;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TuningFactory;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.telveren.perfecttune.preset.PresetRun.button;
import static com.telveren.perfecttune.preset.PresetRun.openManager;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** "Load to DSR1" with the stand-in device connected: every part of the preset reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class PresetLoadTest {

    @Test
    public void loadToDsr1SendsEveryPartOfThePreset() {
        JSONTuning file = PresetRun.changed("Stage");
        String id = TuningFactory.NewPresetFromJSONTuning(file, TuningFactory.COMMAND_USE_NEW_UUID);
        PresetManagerActivity pm = openManager();
        StandInDsr1 dsr1 = AppRun.connectDevice();

        button(pm, id).performClick();
        pm.findViewById(R.id.btn_upload).performClick();
        // The upload makes the picked preset the selected one at once, before anything is
        // confirmed on the device.
        assertEquals(id, PresetService.GetSelectedPresetId());

        // The expected channel configuration payload is the input bytes followed directly by the
        // output bytes. With lengths 4 and 6, input fills indexes 0 to 3 and output fills 4 to 9.
        byte[] channels = new byte[file.configInput.length + file.configOutput.length];
        System.arraycopy(file.configInput, 0, channels, 0, file.configInput.length);
        System.arraycopy(file.configOutput, 0, channels, file.configInput.length, file.configOutput.length);
        // Polls for up to 30 seconds, and every sample must match at the same time. Delay uses a
        // 0.01 tolerance while the other floats use exact ==. Mute on channel 2 and polarity on
        // channel 5 are expected as 1 because changed sets mute[2] (2 % 2 == 0) and
        // polarityInverted[5] (5 % 3 != 1).
        AppRun.waitFor("the preset on the device", 30000, () ->
                dsr1.getFloat(0x03, 0x07, 5, 0x22) == file.chEqGain[3][5]                  // channel EQ
                && dsr1.getFloat(0x7F, 0x07, 2, 0x22) == file.masterEqGain[2]                // master EQ
                && dsr1.getFloat(0x02, 0x06, 0xFF, 0x23) == file.xoverLoPassFrequency[2]     // crossover
                && Math.abs(dsr1.getFloat(0x05, 0x02, 0xFF, 0x22) - file.delayDistance[5]) < 0.01f
                && dsr1.getUInt(0x02, 0x01, 0xFF, 0x00) == 1                                // mute
                && dsr1.getUInt(0x05, 0x03, 0xFF, 0x00) == 1                                // polarity
                && dsr1.getFloat(0x06, 0x0B, 0xFF, 0x21) == file.punchEqGain                 // punch EQ
                && dsr1.getFloat(0x04, 0x00, 0xFF, 0x20) == file.trimLevel[4]                // trims
                && dsr1.getFloat(0x06, 0x00, 0xFF, 0x20) == file.trimLevel[6]
                && dsr1.getFloat(0xBF, 0x00, 0xFF, 0x20) == file.masterGain
                && dsr1.getFloat(0x06, 0x20, 0xFF, 0x20) == file.subwooferGain
                && Arrays.equals(channels, dsr1.getPayload(MsgType.DSP_CHANNEL_CONFIGURATION))); // config
        // Checked only after the wait has seen everything else. changed sets configKnob to 2 and
        // configWakeupSource to 0, so the expected payloads are {0, 2, 1} and {0}.
        assertArrayEquals(new byte[]{0, file.configKnob, 1}, dsr1.getPayload(MsgType.DSP_PLC_REMOTE_CONFIGURATION));
        assertArrayEquals(new byte[]{1}, dsr1.getPayload(MsgType.DSP_BOOT_IMAGE));
        assertArrayEquals(new byte[]{(byte) file.configWakeupSource}, dsr1.getPayload(MsgType.SYSTEM_WAKEUP));
    }
}
