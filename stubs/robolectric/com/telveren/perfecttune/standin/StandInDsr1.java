// A plain stand-in for the DSR1 device on Robolectric's Bluetooth shadows, not the real firmware.
// It advertises the DSR1 service, accepts the app's GATT connection, serves the eleven read
// characteristics, reassembles every message the app writes, stores what the app commands and
// answers each message with exactly one reply computed from its store.

package com.telveren.perfecttune.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.location.LocationManager;
import android.os.SystemClock;

import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.utilities.math.RFMath;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInDsr1 {
    public static final String NAME = "DSR1";
    public static final String ADDRESS = "D5:01:00:00:00:01";
    public static final String DEVICE_ID = "SI01";

    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The Bluetooth "Device Information" service that holds the six standard characteristics. */
    static final UUID STD_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final int FRAME = 20;
    static final int DATA_START = 0x44;
    static final int HEADER_START = 0xBB;

    private final Dsr1Store store = new Dsr1Store();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final ScanResult scanResult;
    private final BluetoothGattCharacteristic notifyChar;
    private final BluetoothGattCharacteristic writeChar;
    private final Map<UUID, BluetoothGattCharacteristic> readChars = new LinkedHashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();
    /** Replies go out from here, so the app's Rx chain is never re-entered from its own write. */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "StandInDsr1");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger messages = new AtomicInteger();
    /** Radio faults still to come: replies lost, replies whose last frame fails its CRC. */
    private final AtomicInteger lostReplies = new AtomicInteger();
    private final AtomicInteger garbledReplies = new AtomicInteger();

    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private volatile boolean notifying;

    // Inbound assembly state, guarded by this
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private byte[] header;
    private int packetsLeft;

    /**
     * Puts the host in the state where RxAndroidBle reports READY and scanning works: location and
     * Bluetooth permissions granted, the adapter on, location providers enabled.
     */
    public static void prepareHost(Application app) {
        shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Call after prepareHost: the adapter must be on for its LE scanner to exist. */
    public StandInDsr1() {
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);

        BluetoothGattService dsr1 = new BluetoothGattService(RxBtManager2.DSR1_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = new BluetoothGattCharacteristic(RxBtManager2.DSR1_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        writeChar = new BluetoothGattCharacteristic(RxBtManager2.DSR1_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        dsr1.addCharacteristic(notifyChar);
        dsr1.addCharacteristic(writeChar);

        BluetoothGattService std = new BluetoothGattService(STD_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        addRead(std, RxBtManager2.DSR1_MANUFACTURER_NAME, ascii("Stand-in"));
        addRead(std, RxBtManager2.DSR1_MODEL_NUMBER, ascii("DSR1"));
        addRead(std, RxBtManager2.DSR1_SERIAL_NUMBER, ascii("SI-000001"));
        addRead(std, RxBtManager2.DSR1_HARDWARE_VER, new byte[]{1, 0});
        addRead(std, RxBtManager2.DSR1_BOOTLOADER_VER, new byte[]{1, 0});
        addRead(std, RxBtManager2.DSR1_FIRMWARE_VER, new byte[]{1, 0});

        BluetoothGattService info = new BluetoothGattService(RxBtManager2.DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        addRead(info, RxBtManager2.MAESTRO_SERIAL_NUMBER, ascii("SI-000001"));
        addRead(info, RxBtManager2.MAESTRO_FIRMWARE_NAME, ascii("DSR1 stand-in"));
        addRead(info, RxBtManager2.MAESTRO_HARDWARE_VER, new byte[]{1, 0});
        addRead(info, RxBtManager2.MAESTRO_FIRMWARE_VER, new byte[]{1, 0});
        addRead(info, RxBtManager2.MAESTRO_BOOTLOAD_VER, new byte[]{1, 0});

        services.add(dsr1);
        services.add(std);
        services.add(info);

        scanResult = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), -50, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("Bluetooth is off: call StandInDsr1.prepareHost first");
        }
        // The shadow hands stored results to every scan the app starts later
        shadowOf(scanner).addScanResult(scanResult);
    }

    private void addRead(BluetoothGattService service, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        service.addCharacteristic(c);
        readChars.put(uuid, c);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** Flags, the DSR1 service UUID, then manufacturer data whose last 4 bytes (26..29) are the id. */
    private static byte[] scanRecord() {
        ByteBuffer b = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{2, 0x01, 0x06});
        b.put((byte) 17).put((byte) 0x07)
                .putLong(RxBtManager2.DSR1_SERVICE.getLeastSignificantBits())
                .putLong(RxBtManager2.DSR1_SERVICE.getMostSignificantBits());
        b.put((byte) 8).put((byte) 0xFF).putShort((short) 0xFFFF).put((byte) 0).put(ascii(DEVICE_ID));
        b.put((byte) 5).put((byte) 0x09).put(ascii(NAME));
        return b.array();
    }

    // ---------------------------------------------------------------- advertising

    /** Hands the advertisement to every scan callback the app has registered right now. */
    public void advertise() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult);
        }
    }

    // ---------------------------------------------------------------- GATT

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService s : services) {
            shadow.addDiscoverableService(s);
        }
        shadow.allowCharacteristicNotification(notifyChar);
        synchronized (this) {
            resetAssembly();
        }
        notifying = false;
        gatt = newGatt;
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Tap(appCallback));
        // Connect once connectGatt has returned to the app
        radio.schedule(() -> shadow.notifyConnection(ADDRESS), 20, TimeUnit.MILLISECONDS);
    }

    /** Passes every callback on to the app's, and feeds the app's writes to the device. */
    private class Tap extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Tap(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(RxBtManager2.DSR1_WRITE)) {
                onWritten(c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { app.onConnectionStateChange(g, status, newState); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { app.onCharacteristicRead(g, c, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) { app.onCharacteristicRead(g, c, v, status); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { app.onCharacteristicChanged(g, c); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v) { app.onCharacteristicChanged(g, c, v); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorRead(g, d, status); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] v) { app.onDescriptorRead(g, d, status, v); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(CCCD) && d.getCharacteristic() == notifyChar) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }
        @Override public void onReliableWriteCompleted(BluetoothGatt g, int status) { app.onReliableWriteCompleted(g, status); }
        @Override public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) { app.onReadRemoteRssi(g, rssi, status); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
        @Override public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) { app.onPhyUpdate(g, tx, rx, status); }
        @Override public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) { app.onPhyRead(g, tx, rx, status); }
        @Override public void onServiceChanged(BluetoothGatt g) { app.onServiceChanged(g); }
    }

    // ---------------------------------------------------------------- message assembly

    private synchronized void onWritten(byte[] bytes) {
        frame.write(bytes, 0, bytes.length);
        while (frame.size() >= FRAME) {
            byte[] all = frame.toByteArray();
            frame.reset();
            frame.write(all, FRAME, all.length - FRAME);
            onFrame(Arrays.copyOf(all, FRAME));
        }
    }

    /** Header (CRC, start BB), then ceil(byteCount/16) data packets (CRC, start 44). Bad input gets no reply. */
    private void onFrame(byte[] f) {
        if (crc(f, FRAME) != 0) {
            resetAssembly();
            return;
        }
        if (header == null) {
            if ((f[0] & 0xFF) != HEADER_START) {
                return;
            }
            header = f;
            body.reset();
            packetsLeft = (u16(f, 6) + 15) / 16;
        } else {
            if ((f[0] & 0xFF) != DATA_START) {
                resetAssembly();
                return;
            }
            body.write(f, 3, 16);
            packetsLeft--;
        }
        if (packetsLeft == 0) {
            byte[] payload = Arrays.copyOf(body.toByteArray(), u16(header, 6));
            Dsr1Store.Reply reply = store.answer(header[1] & 0x03, header[2] & 0xFF, header[3] & 0xFF, payload);
            resetAssembly();
            messages.incrementAndGet();
            List<byte[]> frames = frames(reply);
            if (lostReplies.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                return;
            }
            if (garbledReplies.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                frames.get(frames.size() - 1)[FRAME - 1] ^= 0x01;
            }
            radio.execute(() -> notifyApp(frames));
        }
    }

    private void resetAssembly() {
        header = null;
        body.reset();
        packetsLeft = 0;
    }

    /**
     * Frames reach the app's callback whether or not the app has enabled notifications (notifying
     * is recorded in Tap but not read here), whereas a GATT server that follows the Bluetooth Core
     * specification sends notifications only after the client has written the enable value to the
     * characteristic's CCCD.
     */
    private void notifyApp(List<byte[]> frames) {
        for (byte[] f : frames) {
            notifyChar.setValue(f);
            appCallback.onCharacteristicChanged(gatt, notifyChar);
        }
    }

    static List<byte[]> frames(Dsr1Store.Reply r) {
        List<byte[]> out = new ArrayList<>();
        int packets = (r.payload.length + 15) / 16;
        byte[] h = filled();
        h[0] = (byte) HEADER_START;
        h[1] = (byte) r.option;
        h[2] = (byte) r.group;
        h[3] = (byte) r.index;
        h[4] = (byte) packets;
        h[5] = (byte) (packets >> 8);
        h[6] = (byte) r.payload.length;
        h[7] = (byte) (r.payload.length >> 8);
        h[8] = (byte) r.ackGroup;
        h[9] = (byte) r.ackIndex;
        h[10] = (byte) r.ackState;
        h[19] = (byte) crc(h, 19);
        out.add(h);
        for (int p = 0; p < packets; p++) {
            byte[] d = filled();
            d[0] = (byte) DATA_START;
            d[1] = (byte) p;
            d[2] = (byte) (p >> 8);
            System.arraycopy(r.payload, p * 16, d, 3, Math.min(16, r.payload.length - p * 16));
            d[19] = (byte) crc(d, 19);
            out.add(d);
        }
        return out;
    }

    private static byte[] filled() {
        byte[] b = new byte[FRAME];
        Arrays.fill(b, (byte) 0xFF);
        return b;
    }

    /** The app's own CRC-8 (RFMath.CalcCRC8) over the first n bytes. */
    static int crc(byte[] b, int n) {
        Byte[] boxed = new Byte[n];
        for (int i = 0; i < n; i++) {
            boxed[i] = b[i];
        }
        return RFMath.CalcCRC8(boxed);
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    // ---------------------------------------------------------------- for tests

    public Dsr1Store store() {
        return store;
    }

    /** Messages received and answered so far. */
    public int messageCount() {
        return messages.get();
    }

    /** A radio fault: the replies to the next n messages never arrive. */
    public void loseReplies(int n) {
        lostReplies.set(n);
    }

    /** A radio fault: the replies to the next n messages arrive with their last frame's CRC broken. */
    public void garbleReplies(int n) {
        garbledReplies.set(n);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** True once the app has written ENABLE_NOTIFICATION to the notify characteristic's CCCD. */
    public boolean isNotifying() {
        return notifying;
    }

    public float getFloat(int i0, int i1, int i2, int i3) {
        return store.get(i0, i1, i2, i3).floatValue();
    }

    public long getUInt(int i0, int i1, int i2, int i3) {
        return store.get(i0, i1, i2, i3).longValue();
    }

    /** Changes a stored value, as if set on the device itself; the app sees it on its next request. */
    public void setValue(int i0, int i1, int i2, int i3, Number value) {
        store.set(i0, i1, i2, i3, value);
    }

    public byte[] getPayload(MsgType type) {
        return store.getPayload(type);
    }

    public void setPayload(MsgType type, byte[] payload) {
        store.setPayload(type, payload);
    }

    public void setOemFeature(int bits) {
        store.setPayload(MsgType.OEM_FEATURE, new byte[]{(byte) bits});
    }

    public void setReadValue(UUID characteristic, byte[] value) {
        readChars.get(characteristic).setValue(value.clone());
    }

    /** MaestroAgent takes the device for a Maestro when this name contains "ADS-AR-DC-UNI". */
    public void setMaestroFirmwareName(String name) {
        setReadValue(RxBtManager2.MAESTRO_FIRMWARE_NAME, ascii(name));
    }
}
