package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home with the device connected: Main/Aux shows the device's input after a check and switches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RememberedDevice.class)
public class InputSwitchTest {
    // Input ch 1, INPUT_SELECT, band 0, param 0: 1 main, 2 aux
    private static final int I0 = 0x41, I1 = 0x0C, I2 = 0x00, I3 = 0x00;

    @Test
    public void mainAuxShowsTheDevicesInputAndSwitchesIt() {
        StandInDsr1 dsr1 = Launcher.PreparedHost.dsr1;
        dsr1.setValue(I0, I1, I2, I3, 2L);
        Button aux = AppRun.startHome().findViewById(R.id.btn_aux);
        AppRun.waitFor("the device's input shown", 8000, () -> "Aux".contentEquals(aux.getText()));

        aux.performClick();
        assertEquals("Main", aux.getText().toString());
        AppRun.waitFor("device on main", 5000, () -> dsr1.getUInt(I0, I1, I2, I3) == 1L);
        aux.performClick();
        assertEquals("Aux", aux.getText().toString());
        AppRun.waitFor("device on aux", 5000, () -> dsr1.getUInt(I0, I1, I2, I3) == 2L);
    }
}
