package com.telveren.perfecttune.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.polidea.rxandroidble.RxBleConnection;
import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRfPostOffice;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.standin.StandInDsr1;
import com.telveren.perfecttune.utilities.values.ReadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app (RfApplication has run) finds the stand-in DSR1, connects, commands a trim and
 * requests one back, all through its own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBtManager2Dsr1Test {
    // Master trim: Global ch 63, TRIM function 0, band FF, float param 0
    private static final int I0 = 0xBF, I1 = 0x00, I2 = 0xFF, I3 = 0x20;

    @Test
    public void commandsAndRequestsGoThroughTheStandIn() {
        // A request queued the moment the link is up waits for the write characteristic
        RxBtManager2.streams().connection.filter(s -> s == RxBleConnection.RxBleConnectionState.CONNECTED).first()
                .subscribe(s -> RxRfPostOffice.queueMessage(MsgFactory.outConfig(OptionBits.REQUEST, null).first()));
        StandInDsr1 dsr1 = AppRun.connectDevice();
        AppRun.waitFor("request made on connecting", 3000, () -> dsr1.messageCount() > 0);
        assertEquals(StandInDsr1.DEVICE_ID, RxBtManager2.getDeviceId(StandInDsr1.ADDRESS));

        // A GATT read gets the stored characteristic value
        dsr1.setMaestroFirmwareName("ADS-AR-DC-UNI test");
        AtomicReference<ReadData> read = new AtomicReference<>();
        RxBtManager2.streams().characteristicRead.first().subscribe(read::set);
        assertTrue(RxBtManager2.read(RxBtManager2.MAESTRO_FIRMWARE_NAME));
        AppRun.waitFor("characteristic read", 5000, () -> read.get() != null);
        assertEquals("ADS-AR-DC-UNI test", read.get().toString());

        // COMMAND: the app sets the master trim, the device stores it
        Trim master = TrimService.get(Preset.DEFAULT_ID, 63, 2, 0);
        master.SetLevel(-12f);
        TrimService.Set(master);
        AppRun.waitFor("trim stored on the device", 8000, () -> dsr1.getFloat(I0, I1, I2, I3) == -12f);

        // REQUEST: the device's value changes and the app downloads it into preset "0"
        dsr1.setValue(I0, I1, I2, I3, -7.5f);
        AtomicReference<Trim> got = new AtomicReference<>();
        TrimService.request(63, 2, 0).subscribe(got::set, e -> fail(e.toString()));
        AppRun.waitFor("trim response", 8000, () -> got.get() != null);
        assertEquals(-7.5f, got.get().GetLevel(), 0f);
        assertEquals(-7.5f, TrimService.get(Preset.DEFAULT_ID, 63, 2, 0).GetLevel(), 0f);
    }

}
