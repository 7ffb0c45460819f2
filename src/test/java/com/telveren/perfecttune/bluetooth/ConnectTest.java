package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.polidea.rxandroidble.RxBleConnection.RxBleConnectionState.CONNECTED;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.polidea.rxandroidble.RxBleConnection;
import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.BluetoothActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Connect by tapping the device in the Bluetooth screen's list, then Disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.PreparedHost.class)
public class ConnectTest {

    @Test
    public void tappingTheDeviceConnectsAndDisconnectDropsIt() {
        StandInDsr1 dsr1 = Launcher.PreparedHost.dsr1;
        HomeActivity home = AppRun.startHome();
        // Earlier visits to the screen, each left as Android leaves it (paused, stopped, destroyed)
        for (int visit = 0; visit < 5; visit++) {
            home.findViewById(R.id.btn_bluetooth).performClick();
            Robolectric.buildActivity(BluetoothActivity.class, shadowOf(home).getNextStartedActivity())
                    .setup().pause().stop().destroy();
        }

        home.findViewById(R.id.btn_bluetooth).performClick();
        BluetoothActivity bt = AppRun.follow(home);
        List<RxBleConnection.RxBleConnectionState> states = new CopyOnWriteArrayList<>();
        RxBtManager2.streams().connection.subscribe(states::add);
        LinearLayout list = bt.findViewById(R.id.blt_layout_devices);
        list.getChildAt(0).performClick();
        AppRun.waitFor("connected", 5000, dsr1::isConnected);
        AppRun.idle(1000); // every sampled click is handled by now
        assertEquals("one tap, one connect", Arrays.asList(CONNECTED), states);
        assertTrue(RxBtManager2.isConnected());
        assertEquals(StandInDsr1.NAME + " (" + StandInDsr1.DEVICE_ID + ")", text(bt, R.id.blt_txt_deviceId));
        assertEquals(R.drawable.ic_btn_bluetooth_connected, bluetoothButtonImage(home));
        assertEquals(StandInDsr1.ADDRESS, AppData.Data().mLastDeviceAddress);

        bt.findViewById(R.id.blt_btn_disconnect).performClick();
        AppRun.waitFor("disconnected", 5000, () -> !dsr1.isConnected());
        AppRun.idle(200);
        assertFalse(RxBtManager2.isConnected());
        assertEquals(bt.getString(R.string.not_connected), text(bt, R.id.blt_txt_deviceId));
        assertEquals(R.drawable.ic_btn_bluetooth_not_connected, bluetoothButtonImage(home));
        assertEquals("", AppData.Data().mLastDeviceAddress);
    }

    private static String text(BluetoothActivity bt, int id) {
        return ((TextView) bt.findViewById(id)).getText().toString();
    }

    private static int bluetoothButtonImage(HomeActivity home) {
        return shadowOf(home.findViewById(R.id.btn_bluetooth).getBackground()).getCreatedFromResId();
    }
}
