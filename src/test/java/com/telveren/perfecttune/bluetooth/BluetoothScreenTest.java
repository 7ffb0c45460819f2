package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.BluetoothActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Bluetooth screen from Home, with the stand-in DSR1 in range from the start: its list and the location permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.PreparedHost.class)
public class BluetoothScreenTest {
    private static final String LISTED = StandInDsr1.NAME + " (" + StandInDsr1.DEVICE_ID + ")";

    @Test
    public void scanListsTheDeviceAndRefreshScansAgain() {
        HomeActivity home = AppRun.startHome();
        AppRun.idle(4000); // the app's first scan (7 s from its start) is over
        BluetoothActivity bt = openBluetooth(home);
        assertEquals(Arrays.asList(LISTED), listed(bt));

        bt.findViewById(R.id.blt_btn_refrDevices).performClick();
        assertTrue(bt.isFinishing());
        BluetoothActivity again = AppRun.follow(bt);
        AppRun.waitFor("scan completed", 9000, () -> "Scan Completed!".equals(text(again, R.id.blt_txt_connectStatus)));
        assertEquals(Arrays.asList(LISTED), listed(again));
    }

    @Test
    public void withoutLocationPermissionTheRationaleAsksAgainOrGoesHome() {
        HomeActivity home = AppRun.startHome();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothActivity bt = openBluetooth(home);
        ShadowActivity.PermissionsRequest asked = shadowOf(bt).getLastRequestedPermission();
        assertEquals(BluetoothActivity.LOCATION_PERMISSION, asked.requestCode);

        deny(bt, asked);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(bt.getString(R.string.msg_locationPermissionRationale), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        ShadowActivity.PermissionsRequest again = shadowOf(bt).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(BluetoothActivity.LOCATION_PERMISSION, again.requestCode);

        deny(bt, again);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(rationale, second);
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(bt).getNextStartedActivity().getComponent().getClassName());
    }

    /** The host's answer to a permission request: refused. */
    private static void deny(Activity activity, ShadowActivity.PermissionsRequest request) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static BluetoothActivity openBluetooth(HomeActivity home) {
        home.findViewById(R.id.btn_bluetooth).performClick();
        return AppRun.follow(home);
    }

    private static List<String> listed(Activity bt) {
        LinearLayout list = bt.findViewById(R.id.blt_layout_devices);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
