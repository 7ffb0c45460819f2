package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.BluetoothActivity;
import com.telveren.perfecttune.activity.DeviceDetailsActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Bluetooth screen, tap the device, Details: the eleven rows show what the device serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.PreparedHost.class)
public class DeviceDetailsTest {

    @Test
    public void detailsShowTheElevenValuesOfTheDevice() {
        StandInDsr1 dsr1 = Launcher.PreparedHost.dsr1;
        dsr1.setReadValue(RxBtManager2.DSR1_HARDWARE_VER, new byte[]{1, 2});
        dsr1.setReadValue(RxBtManager2.DSR1_BOOTLOADER_VER, new byte[]{1, 3});
        dsr1.setReadValue(RxBtManager2.DSR1_FIRMWARE_VER, new byte[]{1, 4});
        dsr1.setReadValue(RxBtManager2.MAESTRO_SERIAL_NUMBER, "M-2".getBytes());
        dsr1.setReadValue(RxBtManager2.MAESTRO_FIRMWARE_VER, new byte[]{2, 1});
        dsr1.setReadValue(RxBtManager2.MAESTRO_HARDWARE_VER, new byte[]{2, 2});
        dsr1.setReadValue(RxBtManager2.MAESTRO_BOOTLOAD_VER, new byte[]{2, 3});
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.btn_bluetooth).performClick();
        BluetoothActivity bt = AppRun.follow(home);
        ((LinearLayout) bt.findViewById(R.id.blt_layout_devices)).getChildAt(0).performClick();
        AppRun.waitFor("connected", 5000, dsr1::isConnected);
        AppRun.idle(300);

        bt.findViewById(R.id.blt_btn_detail).performClick();
        DeviceDetailsActivity details = AppRun.follow(bt);
        int[] rows = {R.id.row_manufacturer_name, R.id.row_model_number, R.id.row_serial_number,
                R.id.row_hardware_ver, R.id.row_bootloader_ver, R.id.row_software_ver,
                R.id.row_maestro_serial, R.id.row_maestro_firmware_name, R.id.row_maestro_firmware_ver,
                R.id.row_maestro_hardware_ver, R.id.row_maestro_bootloader_ver};
        List<String> shown = new ArrayList<>();
        AppRun.waitFor("eleven values", 5000, () -> {
            shown.clear();
            for (int row : rows) {
                shown.add(((TextView) details.findViewById(row).findViewById(R.id.text)).getText().toString());
            }
            return !shown.contains("");
        });
        assertEquals(Arrays.asList("Stand-in", "DSR1", "SI-000001", "v1.2", "v1.3", "v1.4",
                "M-2", "DSR1 stand-in", "v2.1", "v2.2", "v2.3"), shown);
    }
}
