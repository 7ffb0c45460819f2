package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.standin.StandInDsr1;
import com.telveren.perfecttune.utilities.values.ReadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The app (RfApplication has run) finds the stand-in DSR1, connects, commands a trim and
 * requests one back, all through its own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBtManager2Dsr1Test {
    // Master trim: Global ch 63, TRIM function 0, band FF, float param 0
    private static final int I0 = 0xBF, I1 = 0x00, I2 = 0xFF, I3 = 0x20;

    @Test
    public void commandsAndRequestsGoThroughTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInDsr1.prepareHost(app);
        StandInDsr1 dsr1 = new StandInDsr1();

        waitFor("client ready", () -> RxBtManager2.getBtClientState().isReady(), 5000);
        RxBtManager2.startScan();
        waitFor("scan result", () -> RxBtManager2.isAddressKnown(StandInDsr1.ADDRESS), 5000);
        assertEquals(StandInDsr1.DEVICE_ID, RxBtManager2.getDeviceId(StandInDsr1.ADDRESS));

        assertTrue(RxBtManager2.selectDevice(StandInDsr1.ADDRESS));
        RxBtManager2.connect();
        waitFor("connected", RxBtManager2::isConnected, 5000);
        waitFor("notifications on", dsr1::isNotifying, 5000);
        pause(300); // the write characteristic is resolved right after

        // A GATT read gets the stored characteristic value
        dsr1.setMaestroFirmwareName("ADS-AR-DC-UNI test");
        AtomicReference<ReadData> read = new AtomicReference<>();
        RxBtManager2.streams().characteristicRead.first().subscribe(read::set);
        assertTrue(RxBtManager2.read(RxBtManager2.MAESTRO_FIRMWARE_NAME));
        waitFor("characteristic read", () -> read.get() != null, 5000);
        assertEquals("ADS-AR-DC-UNI test", read.get().toString());

        // COMMAND: the app sets the master trim, the device stores it
        Trim master = TrimService.get(Preset.DEFAULT_ID, 63, 2, 0);
        master.SetLevel(-12f);
        TrimService.Set(master);
        waitFor("trim stored on the device", () -> dsr1.getFloat(I0, I1, I2, I3) == -12f, 8000);

        // REQUEST: the device's value changes and the app downloads it into preset "0"
        dsr1.setValue(I0, I1, I2, I3, -7.5f);
        AtomicReference<Trim> got = new AtomicReference<>();
        TrimService.request(63, 2, 0).subscribe(got::set, e -> fail(e.toString()));
        waitFor("trim response", () -> got.get() != null, 8000);
        assertEquals(-7.5f, got.get().GetLevel(), 0f);
        assertEquals(-7.5f, TrimService.get(Preset.DEFAULT_ID, 63, 2, 0).GetLevel(), 0f);
    }

    private static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(10);
        }
    }

    /** Real time passes for the Rx threads while the main looper keeps running. */
    private static void pause(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
