/*
 * Keeps one process-wide Bluetooth LE link to a device that advertises the DSR1 service.
 * initialize creates the client and wires the internal streams. startScan fills two maps keyed by
 * address, one of devices and one of scan records. selectDevice and connect then hand one device
 * to a BleDeviceManager, and queueMessage feeds a write queue. The manager's own state is static
 * and shared, and results mostly reach callers through the PublishSubjects in Stream rather than
 * through return values. initialize must run first, because until then the client state is null
 * and startScan refuses to run.
 */
package com.telveren.perfecttune.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanSettings;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFByte;
import com.telveren.perfecttune.utilities.values.ReadData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Every member of the class is static, so it is used without instances and all callers share one
 * scan, one active device and one write queue.
 */
@SuppressWarnings("ALL")
public class RxBtManager2 {

    private final static String CLASSNAME = "RxBtManager2";
    private static final boolean LOGY_ENABLE = true;
    //region Constants
    private static final int SCAN_PERIOD = 20000;
    // Byte range of the device id inside the scan record
    private final static int ID_INDEX_START = 26;
    /**
     * copyOfRange treats the end index as exclusive, so indices 26 to 29 give a four-character id.
     */
    private final static int ID_INDEX_END = 30;
    //endregion
    //region UUIDs
    public final static UUID DSR1_SERVICE = new UUID(1887388678700878812L, -8010916345073217232L);
    public final static UUID DSR1_NOTIFY = new UUID(1887388682995846108L, -8010916345073217232L);
    public final static UUID DSR1_WRITE = new UUID(1887388687290813404L, -8010916345073217232L);
    public final static UUID DSR1_MANUFACTURER_NAME = new UUID(0x00002A2900001000L, 0x800000805F9B34FBL);
    public final static UUID DSR1_MODEL_NUMBER = new UUID(0x00002A2400001000L, 0x800000805F9B34FBL);
    public final static UUID DSR1_SERIAL_NUMBER = new UUID(0x00002A2500001000L, 0x800000805F9B34FBL);
    public final static UUID DSR1_HARDWARE_VER = new UUID(0x00002A2700001000L, 0x800000805F9B34FBL);
    public final static UUID DSR1_BOOTLOADER_VER = new UUID(0x00002A2600001000L, 0x800000805F9B34FBL);
    public final static UUID DSR1_FIRMWARE_VER = new UUID(0x00002A2800001000L, 0x800000805F9B34FBL);
    public final static UUID MAESTRO_SERIAL_NUMBER = new UUID(1887388678701009884L, -8010916345073217232L);
    public final static UUID MAESTRO_FIRMWARE_NAME = new UUID(1887388678701075420L, -8010916345073217232L);
    public final static UUID MAESTRO_HARDWARE_VER = new UUID(1887388678701140956L, -8010916345073217232L);
    public final static UUID MAESTRO_FIRMWARE_VER = new UUID(1887388678701206492L, -8010916345073217232L);
    public final static UUID MAESTRO_BOOTLOAD_VER = new UUID(1887388678701272028L, -8010916345073217232L);
    //endregion
    //region Device information
    public final static UUID DEVICE_INFO_SERVICE = new UUID(1887388678700944348L, -8010916345073217232L);
    /**
     * Holds the same two halves as MAESTRO_FIRMWARE_NAME, so both constants name one
     * characteristic.
     */
    public final static UUID DEVICE_INFO_CHARACTERISTIC = new UUID(1887388678701075420L, -8010916345073217232L);
    //endregion
    //region Static variables
    public static Map<String, RxBleDevice> rxBleDevicesMap = new HashMap<>(5);
    /**
     * Both maps are keyed by MAC address and emptied at the start of each scan; this one holds the
     * raw advertisement bytes from which getDeviceId cuts the id, and the device map is what
     * selectDevice, getDeviceName and getActiveDevice look up.
     */
    public static Map<String, byte[]> scanRecordsMap = new HashMap<>(5);
    /**
     * Starts with a null state, so isReady is false and startScan returns an error until
     * initialize has replaced it.
     */
    private static RxBtClientState rxBtClientState = new RxBtClientState(null);
    private static RxBleClient client = null;
    /**
     * Guards dataStreamQueue, which is changed from the enqueue path, the write pump and connect.
     */
    private static final Object queueLock = new Object();
    private final static Stream streams = new Stream();
    private static Subscription scanSubscription;
    private static BleDeviceManager activeDevice;
    /**
     * The write currently in flight; isWriteReady treats a null or unsubscribed value as free.
     */
    private static Subscription writeSubscription;
    /**
     * Holds the message most recently taken off the queue for writing.
     */
    private static ByteStream outByteStream;
    private static ArrayList<ByteStream> dataStreamQueue = new ArrayList<>();

    /**
     * Returns the @RxBtClientState wrapper of the BleClient State.
     */
    public static RxBtClientState getBtClientState() {
        return rxBtClientState;
    }

    /**
     * Runs its body only once; later calls, even with another Context, keep the first client and
     * its subscriptions.
     */
    public static void initialize(Context context) {
        if (client == null) {
            client = RxBleClient.create(context);
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "initialize - Client created: " + client.toString());
            // Each client state change replaces the snapshot object and republishes it on
            // clientState.
            client.observeStateChanges().subscribe(state -> {
                rxBtClientState = new RxBtClientState(state);
                streams.publisherClientState.onNext(rxBtClientState);
            }, e -> {
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Init() RxBLE.observaeStateChanges subscription", e.toString());
            });
            // Takes the state as it is now, so the snapshot is set even before any change is
            // heard.
            rxBtClientState = new RxBtClientState(client.getState());
            // Consume data the device gives back to us.
            streams().notifyData.subscribe(bs -> {
            }, e -> {
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Init() notifyData subscription", e.toString());
            });
            // subscribeOn moves only the act of subscribing; a PublishSubject delivers each item
            // on the thread that called onNext, so reactToQueueData runs on the thread that called
            // queueMessage.
            streams().dataStreams.subscribe(msg -> reactToQueueData(msg));
            // This is the write pump: an enqueue or a finished or failed write emits the size, and
            // a size above zero starts the next write.
            streams().queueSize.subscribe(i -> {
                // For example, after the last queued message is written onWriteDone emits 0 and
                // the pump stops; the next queueMessage emits 1 and starts it again.
                if (i > 0) {
                    tryWriteNext();
                }
            });
        }
    }

    public static Stream streams() {
        return streams;
    }

    /**
     * The returned stream carries newly discovered addresses and ends when the scan state turns
     * false. It is an error observable both when the client is not ready and when an earlier scan
     * is still running.
     */
    public static Observable<String> startScan() {
        Log.d("Explorer","Inside startScan");
        // The active device's scan record is saved before the maps are cleared, so its id can
        // still be cut from it afterwards.
        byte[] scanRecordBytes = null;
        if (activeDevice != null && scanRecordsMap.containsKey(activeDevice.getAddress())) {
            scanRecordBytes = scanRecordsMap.get(activeDevice.getAddress());
        }
        rxBleDevicesMap.clear();
        scanRecordsMap.clear();
        // That address is published before the caller can subscribe to the returned observable,
        // and a PublishSubject does not replay, so such callers find it through getDevices
        // instead.
        if (isConnected() && activeDevice != null) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "startScan: preserving connected device's address - it isn't advertising while connected!");
            rxBleDevicesMap.put(activeDevice.getAddress(), activeDevice.device);
            if (scanRecordBytes != null) {
                scanRecordsMap.put(activeDevice.getAddress(), scanRecordBytes);
            }
            streams.publisherDeviceDiscovery.onNext(activeDevice.getAddress());
        }

        ParcelUuid puid = new ParcelUuid(DSR1_SERVICE);
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(puid).build();
        ScanSettings settings = new ScanSettings.Builder().build();
        if (rxBtClientState.isReady() && (scanSubscription == null || scanSubscription.isUnsubscribed())) {
            streams.publisherScanState.onNext(true);

            // The first sighting of each MAC wins; later advertisements from the same device do
            // not update its stored record.
            scanSubscription =client.scanBleDevices(settings, filter)
                    .subscribe(this_scan -> {
                        RxBleDevice this_device = this_scan.getBleDevice();
                        String MAC = this_device.getMacAddress();
                        if (!rxBleDevicesMap.containsKey(MAC)) {
                            rxBleDevicesMap.put(MAC, this_device);
                            scanRecordsMap.put(MAC, this_scan.getScanRecord().getBytes());
                            streams.publisherDeviceDiscovery.onNext(MAC);
                        }

                    }, e -> {
                        // A scan error ends the scan and clears the field, so a later startScan
                        // can begin a new one.
                        streams.publisherScanState.onNext(false);
                        scanSubscription = null;
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "StartScan", " RxBt Error: cause: " + e.getCause() + " msg: " + e.getMessage());
                    }, () -> {
                        // Completion also clears the field so the next startScan is not refused.
                        scanSubscription = null;
                    });

            // This timer is tied to the scan it was started with, so it leaves a newer scan
            // running.
            final Subscription thisScan = scanSubscription;
            // Stops the scan after 7 seconds. If the scan already ended and nulled the field, the
            // timer still publishes false, which distinctUntilChanged in scanState hides from
            // subscribers that already saw false.
            Observable.timer(7, TimeUnit.SECONDS).subscribe(l -> {
                if (scanSubscription != null && scanSubscription != thisScan) {
                    return;
                }
                if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
                    scanSubscription.unsubscribe();
                }
                scanSubscription = null;
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Scan Stop");
                streams.publisherScanState.onNext(false);
            }, (e) -> {
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Init() timer subscription", e.toString());
            });

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "startScan()");
            Log.d(CLASSNAME, " RX DEVICE LIST ? " + rxBleDevicesMap.toString());
            // takeUntil ends the returned stream at the first false published after subscription,
            // whether from the timer or from a scan error.
            return streams().deviceDiscovery.takeUntil(streams.scanState.filter(b -> !b));
        } else {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "startScan: RxBtState NOT READY");
            return Observable.error(new Throwable("Unable to start scan, BLE Client not ready!"));
        }
    }

    /**
     * Only addresses from the latest scan, or the connected device kept across it, can be
     * selected. The first selection creates the manager and later ones reuse it; either way the
     * manager connects at once, so connect need not follow.
     */
    public static boolean selectDevice(String address) {
        RxBleDevice rxBleDevice = rxBleDevicesMap.get(address);
        Logy.CallPrint(true, CLASSNAME, "Connect: called!");
        if (rxBleDevice != null) {
            Logy.CallPrint(true, CLASSNAME, "Connect: device wasn't null!");
            if (activeDevice == null) {
                activeDevice = new BleDeviceManager(rxBleDevice);
            } else {
                activeDevice.selectDevice(rxBleDevice);
            }
            return true;
        } else {
            Logy.CallPrint(true, CLASSNAME, "Connect: device was null!");
            return false;
        }
    }

    /**
     * Does nothing when no device was ever selected; the manager skips subscriptions that are
     * still alive, so a repeat call does not open a second link.
     */
    public static void connect() {
        if (activeDevice != null) {
            activeDevice.connect();
        }
    }

    /**
     * Acts only while connected. A null or empty reason disconnects without publishing on the
     * error stream.
     */
    public static void disconnect(String reason) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "disconnect()");
        if (isConnected()) {
            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "disconnect", "Reason: " + reason);
            activeDevice.disconnect();
            if (reason != null && reason.length() > 0) {
                streams.publisherError.onNext(reason);
            }
        }
    }

    public static boolean isConnected() {
        return getState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * Reports DISCONNECTED whenever the connection subscription has ended, whatever state was last
     * heard from the device.
     */
    public static RxBleConnection.RxBleConnectionState getState() {
        if (activeDevice == null) {
            return RxBleConnection.RxBleConnectionState.DISCONNECTED;
        } else if (activeDevice.isSubAlive()) {
            return activeDevice.getState();
        } else {
            return RxBleConnection.RxBleConnectionState.DISCONNECTED;
        }
    }

    /**
     * Returns false and drops the message when not connected; true means only that the message was
     * queued, not that it was written.
     */
    public static boolean queueMessage(ByteStream msg) {
        if (isConnected()) {
            streams().publisherDataStreams.onNext(msg);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The connection is checked once for the whole list, and the items enter the queue in list
     * order; an empty list still returns true.
     */
    public static boolean queueMessage(List<ByteStream> list) {
        if (isConnected()) {
            for (ByteStream dataStream : list) {
                streams().publisherDataStreams.onNext(dataStream);
            }
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "queue Message x" + list.size());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends under queueLock, then publishes the new size, which wakes the write pump.
     */
    private static void reactToQueueData(ByteStream msg) {
        synchronized (queueLock) {
            dataStreamQueue.add(msg);
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Queue Size: " + dataStreamQueue.size() + " QueuedMessage. " + msg.toString());
        }

        emitQueueSize();
    }

    /**
     * Dereferences activeDevice, so it is checked only after isConnected, which is false whenever
     * there is no active device.
     */
    private static boolean isWriteReady() {
        // Only one write is in flight; the subscription ends on completion or error. Nothing is
        // written until the write characteristic has given the link its write builder.
        return (writeSubscription == null || writeSubscription.isUnsubscribed()) && activeDevice.writeBuilder != null;
    }

    private static boolean haveQueuedDataStream() {
        return dataStreamQueue.size() > 0;
    }

    /**
     * Synchronized on the class, so a second pump call waits until this one has stored its
     * writeSubscription. Each call takes at most one message; the next one is started by the size
     * that onWriteDone or onWriteFailure publishes.
     */
    private static synchronized void tryWriteNext() {
        if (isConnected() && isWriteReady() && haveQueuedDataStream()) {
            synchronized (queueLock) {
                outByteStream = dataStreamQueue.remove(0);
            }
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "tryWriteNext: got next message, there are " + dataStreamQueue.size() + " remaining messages.");
        } else {
            return;
        }
        // Messages stay queued until the write builder is set; the size is emitted again then.
        writeSubscription = activeDevice.write(outByteStream)
                .subscribe(RxBtManager2::onWrite, RxBtManager2::onWriteFailure, RxBtManager2::onWriteDone);
    }

    /**
     * Receives the bytes the long write reports as written and only logs them.
     */
    private static void onWrite(byte[] msg){
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"onWrite: successfully wrote -> " + RFByte.ByteArrayToHexString(msg));
    }

    /**
     * Publishing the remaining count here is what chains the writes: a count above zero makes the
     * queueSize subscriber call tryWriteNext again.
     */
    private static void onWriteDone() {
        //Emit queue sizes
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"onWriteDone");
        emitQueueSize();
    }

    /**
     * The failed message has already left the queue and is not retried; the error text goes to
     * writeError and the pump moves on to the next message.
     */
    public static void onWriteFailure(Throwable e) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onWriteFailure: " + e.toString());
        streams.writeErrorPublisher.onNext(e.toString());
        emitQueueSize();
    }

    /**
     * True means a read was started, not that it finished; the value arrives later on
     * characteristicRead.
     */
    public static boolean read(UUID uuid) {
        if (activeDevice != null) {
            return activeDevice.read(uuid);
        } else {
            return false;
        }
    }

    //region Utils
    public static boolean isAddressKnown(String address) {
        // Looks only at the device map, not at scanRecordsMap, and logs every address it holds.
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "isAddressKnown: checking: " + address);
        for (String key : rxBleDevicesMap.keySet()) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "isAddressKnown: I know: " + key);
        }
        return rxBleDevicesMap.get(address) != null;
    }

    /**
     * Reads the size outside queueLock and publishes it on queueSize, the signal the write pump
     * listens to.
     */
    private static void emitQueueSize() {
        streams().publisherQueueSize.onNext(dataStreamQueue.size());
    }

    public static Map<String, RxBleDevice> getDevices() {
        return rxBleDevicesMap;
    }

    /**
     * Cuts bytes 26 to 29 from the stored scan record and turns each into one char: bytes 0x41
     * 0x42 0x43 0x44 give "ABCD". A byte above 0x7F is sign-extended by the int cast, so 0x80
     * becomes the char U+FF80. A record shorter than 30 bytes is padded with zero chars by
     * copyOfRange; one shorter than 26 makes it throw. Unknown addresses give "????".
     */
    public static String getDeviceId(String macAddress) {
        if (isAddressKnown(macAddress)) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "getDeviceId", macAddress, "Scan Record:\n", RFByte.ByteArrayToHexString(scanRecordsMap.get(macAddress)));
            byte[] data = Arrays.copyOfRange(scanRecordsMap.get(macAddress), ID_INDEX_START, ID_INDEX_END);
            String result = "";
            for (Byte b : data) {
                result += (char) (int) b;
            }
            return result;
        } else {
            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "getDeviceId", "Address: " + macAddress + " is not known!");

        }
        return "????";
    }

    //endregion
    //region Active Device Helpers
    public static String getActiveMacAddress() {
        // Returns a placeholder text rather than null when nothing is selected.
        if (activeDevice != null) {
            return activeDevice.getAddress();
        } else {
            return "Not connected.";
        }
    }

    public static String getActiveDeviceId() {
        // Gives the same placeholder as getActiveMacAddress when no device is active.
        if (activeDevice != null) {
            return getDeviceId(activeDevice.getAddress());
        } else {
            return "Not connected.";
        }
    }

    /**
     * Any exception while building "name (id)", such as an unknown address or a scan record too
     * short for getDeviceId, falls back to the bare name; if that throws too, null is returned.
     */
    public static String getDeviceName(String address) {
        try {
            return String.format("%s (%s)", rxBleDevicesMap.get(address).getName(), getDeviceId(address));
        } catch (Exception ne) {
            try {
                return rxBleDevicesMap.get(address).getName();
            } catch (Exception e) {
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "getDeviceName: unable to get device name!");
                return null;
            }
        }
    }

    public static int getQueueSize() {
        return dataStreamQueue.size();
    }

    /**
     * Null when the active device is missing from the device map, which happens after a scan that
     * neither found it nor kept it as the connected device.
     */
    public static BluetoothDevice getActiveDevice() {
        if (activeDevice != null && rxBleDevicesMap.containsKey(activeDevice.getAddress())) {
            return rxBleDevicesMap.get(activeDevice.getAddress()).getBluetoothDevice();
        } else {
            return null;
        }
    }

    /**
     * Joins the platform device name with the id cut from the scan record, as "name (id)".
     */
    public static String getActiveDeviceName() {
        if (getActiveDevice() != null) {
            return String.format("%s (%s)", getActiveDevice().getName(), getActiveDeviceId());
        } else {
            return "No Device Selected";
        }
    }
    //endregion
    //region Structures
    public static class Stream {
        //region Creators
        private final PublishSubject<RxBleConnection.RxBleConnectionState> publisherConnection = PublishSubject.create();
        /**
         * The subjects are private to Stream, but the enclosing class pushes into them directly;
         * outside callers see only the Observables below.
         */
        private final PublishSubject<Boolean> publisherScanState = PublishSubject.create();
        private final PublishSubject<byte[]> publisherNotify = PublishSubject.create();
        private final PublishSubject<byte[]> publisherWrite = PublishSubject.create();
        private final PublishSubject<String> publisherError = PublishSubject.create();
        private final PublishSubject<String> publisherDeviceDiscovery = PublishSubject.create();
        private final PublishSubject<String> writeErrorPublisher = PublishSubject.create();
        private final PublishSubject<ReadData> publisherCharReadData = PublishSubject.create();
        private final PublishSubject<RxBtClientState> publisherClientState = PublishSubject.create();
        private final PublishSubject<Integer> publisherQueueSize = PublishSubject.create();
        private final PublishSubject<ByteStream> publisherDataStreams = PublishSubject.create();
        //endregion
        //region Streams returned as Observables
        private final Observable<ByteStream> dataStreams = publisherDataStreams.subscribeOn(Schedulers.newThread());
        public final Observable<RxBtClientState> clientState = publisherClientState.asObservable();
        public final Observable<RxBleConnection.RxBleConnectionState> connection = publisherConnection.asObservable();
        /**
         * Suppresses repeated values for each subscriber, so a false from the scan timer after an
         * erroring scan is not seen twice.
         */
        public final Observable<Boolean> scanState = publisherScanState.distinctUntilChanged();
        /**
         * Buffers up to 200 notification packets for a slow subscriber; in RxJava 1 a full buffer
         * ends that subscriber's stream with an error.
         */
        public final Observable<byte[]> notifyData = publisherNotify.onBackpressureBuffer(200);
        public final Observable<byte[]> writtenData = publisherWrite.asObservable();
        public final Observable<String> error = publisherError.asObservable();
        public final Observable<String> deviceDiscovery = publisherDeviceDiscovery.asObservable();
        public final Observable<String> writeError = writeErrorPublisher.asObservable();
        public final Observable<ReadData> characteristicRead = publisherCharReadData.asObservable();
        /**
         * subscribeOn does not move delivery, so the pump runs on whichever thread published the
         * size: the enqueuing caller, a write callback or the write-characteristic callback. Up to
         * 100 sizes are buffered.
         */
        public final Observable<Integer> queueSize = publisherQueueSize.subscribeOn(Schedulers.newThread()).onBackpressureBuffer(100);
        //endregion

        Stream() {
        }
    }
    //endregion
    //region Private Classes

    /**
     * Manages connection status to the Bluetooth Device.
     */
    private static class BleDeviceManager {
        private static final String CLASSNAME = RxBtManager2.CLASSNAME + "::" + BleDeviceManager.class.getSimpleName();
        private static final boolean LOGY_SHOW_CHARACTERISTIC_MSGS = false;
        //region Variable Declarations
        private static final int MAX_PACKET_SIZE = 20;
        /**
         * Makes state reads, write and read wait while the connection callback sets up
         * notifications and the write builder.
         */
        private final Object lockConnection = new Object();
        /**
         * Null from the start of each connect until the write characteristic is found;
         * RxBtManager2 does not start a write while it is null.
         */
        RxBleConnection.LongWriteOperationBuilder writeBuilder;
        BluetoothGattCharacteristic writeChar;
        Subscription connectionSub;
        Subscription changeSub;
        Subscription notifySub;
        RxBleConnection connection;
        RxBleDevice device;
        /**
         * Changed only by the state-change subscription and by selectDevice's reset; getState
         * reads it under lockConnection.
         */
        RxBleConnection.RxBleConnectionState state = RxBleConnection.RxBleConnectionState.DISCONNECTED;
        //endregion

        //region Constructors

        public BleDeviceManager(RxBleDevice device) {
            // A null device leaves the manager idle: connect returns at once and getAddress gives
            // an empty string.
            if (device == null) {
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "CTOR: device argument was null!!");
            } else {
                selectDevice(device);
            }
        }

        //endregion

        //region Managing device
        public void selectDevice(RxBleDevice device) {
            // Ends the old link and its state watcher before switching, then forces DISCONNECTED,
            // because no watcher remains to report it. Selecting the same device again also drops
            // and reopens the link.
            disconnect();
            clearChangeSub();
            state = RxBleConnection.RxBleConnectionState.DISCONNECTED;
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "selectDevice()");
            this.device = device;
            connect();
        }
        //endregion

        //region Managing Connection

        public void connect() {
            if (device == null) {
                return;
            }
            // Watches state only when no watcher is alive, so repeated connect calls do not stack
            // subscriptions.
            if (changeSub == null || changeSub.isUnsubscribed()) {
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "connect: watching changes for device " + device.getMacAddress());
                // skip(1) drops the first emission, so only later changes reach the state field
                // and the connection stream.
                changeSub = device.observeConnectionStateChanges().skip(1).subscribe(this_state -> {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, " heard state change to " + this_state);
                    state = this_state;
                    try {
                        RxBtManager2.streams.publisherConnection.onNext(state);
                    } catch (Exception e) {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "observingConnectionStateChanges, error: " + e.toString());
                    }
                }, e -> {
                    RxBtManager2.streams.publisherError.onNext(e.getMessage());
                });
            }

            // Opens a link only when none is alive; a live one is left as it is.
            if (connectionSub == null || connectionSub.isUnsubscribed()) {
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "connect", "establishing connection with address: ", device.getMacAddress());
                // Cleared first, so writes and reads wait until the new link has handed over its
                // connection and write characteristic.
                writeBuilder = null;
                connection = null;
                // What is still queued was meant for the old link, whose sessions have ended.
                synchronized (queueLock) { dataStreamQueue.clear(); }
                // false asks the library for a direct connection rather than its background
                // auto-connect.
                connectionSub = device.establishConnection(false)
                        .subscribe(rxBleConnection -> {
                            // Unsubscribing connectionSub closes this link, so this field is only
                            // usable while isSubAlive holds.
                            connection = rxBleConnection;
                            synchronized (lockConnection) {
                                if (rxBleConnection == null) {
                                    Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "connect.subscription", "rxBleConnection was null!");
                                } else {
                                    Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "connect.subscription", "rxBleConnection was valid!");
                                    // setupNotification emits an Observable of packets; flatMap
                                    // flattens it so each packet goes to the notifyData stream.
                                    notifySub = rxBleConnection.setupNotification(DSR1_NOTIFY)
                                            .flatMap(n -> n)
                                            .subscribe(bytes -> {
                                                        RxBtManager2.streams.publisherNotify.onNext(bytes);
                                                    }, e -> {
                                                        RxBtManager2.streams.publisherError.onNext(e.getMessage());
                                                    });
                                    // Once the write characteristic is found it is switched to
                                    // write without response and given its own long write builder.
                                    rxBleConnection.getCharacteristic(DSR1_WRITE).subscribe(this_char -> {
                                        this_char.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                        // A batch size of 20 splits a 45-byte message into writes
                                        // of 20, 20 and 5 bytes. Publishing the queue size
                                        // afterwards starts any messages that waited for the
                                        // builder.
                                        writeBuilder = rxBleConnection.createNewLongWriteBuilder().setCharacteristic(this_char).setMaxBatchSize(MAX_PACKET_SIZE);
                                        RxBtManager2.emitQueueSize();
                                    }, e -> {
                                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "connect() connection subscription", e.toString());
                                    });
                                }
                            }
                        }, e -> {
                            // A failed or dropped connection ends connectionSub, so getState
                            // reports DISCONNECTED from then on, and the error text goes to the
                            // error stream.
                            if (e != null) {
                                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "ConnectionSub: OnError!", e.toString() + " msg:" + e.getMessage());
                                RxBtManager2.streams.publisherError.onNext(e.getMessage());
                            }
                        }, () -> {
                            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "ConnectionSubscription", "It completed!");
                        });
            }
        }

        //endregion
        //region Getters
        public RxBleConnection.RxBleConnectionState getState() {
            synchronized (lockConnection) {
                return state;
            }
        }

        /**
         * Needs both a CONNECTED state and a live connection subscription, so a stale CONNECTED
         * after the subscription has ended does not count.
         */
        public boolean isConnected() {
            return getState() == RxBleConnection.RxBleConnectionState.CONNECTED && isSubAlive();
        }

        private boolean isSubAlive() {
            return connectionSub != null && !connectionSub.isUnsubscribed();
        }

        /**
         * Returns an empty string rather than null when no device is set.
         */
        private String getAddress() {
            if (device == null) {
                return "";
            } else {
                return device.getMacAddress();
            }
        }

        //endregion
        //region Public Functionality
        public Observable<byte[]> write(ByteStream data) {
            // Returns an empty Observable when not connected or when the builder is missing; it
            // completes at once, and the pump then treats the message as done and moves on.
            synchronized (lockConnection) {
                if (isConnected()) {
                    if (writeBuilder == null) {
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "write", "Write Builder was null");
                        return Observable.empty();
                    } else {
                        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"write writing -> " + data.toString());
                        // setBytes changes the one builder shared by every write, so each message
                        // reconfigures it before build.
                        return writeBuilder.setBytes(RFByte.UnBoxArray(data.getData())).build();
                    }
                } else {
                    Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "write", "couldn't write, not connected!");
                    return Observable.empty();
                }
            }
        }

        public boolean read(UUID characteristicUUID) {
            synchronized (lockConnection) {
                // CONNECTED is published before establishConnection hands over the connection.
                if (isConnected() && connection != null) {
                    // The result is published together with its UUID, so subscribers of
                    // characteristicRead can tell reads apart.
                    connection.readCharacteristic(characteristicUUID).subscribe((bytes) -> {
                        RxBtManager2.streams.publisherCharReadData.onNext(new ReadData(characteristicUUID, bytes));
                    }, (e) -> {
                        RxBtManager2.streams.publisherError.onNext(e.getMessage());
                    }, () -> {
                        Logy.CallPrint(LOGY_SHOW_CHARACTERISTIC_MSGS, CLASSNAME, "read: UUID:-" + characteristicUUID + " read and completed.");
                    });
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Leaves changeSub alive, so state changes from the closing link still reach the
         * connection stream; writeBuilder is kept until the next connect.
         */
        public void disconnect() {
            synchronized (lockConnection) {
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "disconnect called! D/Cing from " + getAddress());
                clearConnectionSub();
                clearNotifySub();
            }
        }
        //endregion
        //region Private Functionality

        private void clearConnectionSub() {
            if (connectionSub != null && !connectionSub.isUnsubscribed()) {
                connectionSub.unsubscribe();
            }
        }

        private void clearChangeSub() {
            if (changeSub != null && !changeSub.isUnsubscribed()) {
                changeSub.unsubscribe();
            }
        }

        private void clearNotifySub() {
            if (notifySub != null && !notifySub.isUnsubscribed()) {
                notifySub.unsubscribe();
            }
        }
        //endregion
    }

    /**
     * Snapshot of one client state with a message for the user; a new one is made for each change
     * instead of changing the old one.
     */
    public static class RxBtClientState {
        private String msg;
        private RxBleClient.State state;

        /**
         * Private, so only RxBtManager2 creates snapshots. A null state, as used before
         * initialize, gets a waiting message, and any state not listed falls to the default
         * message.
         */
        private RxBtClientState(RxBleClient.State state) {
            this.state = state;
//            Bluetooth is Enabled && Permission Is Granted && Location Services are Enabled && Is the State READY?
            if (state != null) {
                switch (state) {
                    case READY:
                        msg = "Bluetooth is ready";
                        break;
                    case BLUETOOTH_NOT_AVAILABLE:
                        msg = "This devices Bluetooth is not available! Make sure it's turned on.";
                        break;
                    case LOCATION_PERMISSION_NOT_GRANTED:
                        msg = "Location permission has not been granted. Due to security changes since Android Marshmallow, apps using Bluetooth must be granted this permission.";
                        break;
                    case BLUETOOTH_NOT_ENABLED:
                        msg = "Bluetooth is disabled on this device. Enable it to use PerfectTune Bluetooth features.";
                        break;
                    case LOCATION_SERVICES_NOT_ENABLED:
                        msg = "Location Services are disabled on this device. Due to changes in Marshamallow, apps using Bluetooth must have access to this service. Please enable it to use PerfectTune Bluetooth features.";
                        break;
                    default:
                        msg = "The Bluetooth on this device is in an unknown state which is preventing" +
                                "PerfectTune from using Bluetooth features. Consult with your devices support if this " +
                                "issue persists, as this may indicate an issue with Bluetooth";
                }
            } else {
                msg = "State is unknown! Please stand by...";
            }

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "RxBtState::CTOR State was " + ((state == null) ? "null" : state.toString()) + "\nMSG: " + msg);
        }

        /**
         * Only READY counts; a null state is never ready, which is how startScan refuses to run
         * before initialize.
         */
        public boolean isReady() {
            return this.state == RxBleClient.State.READY;
        }

        public RxBleClient.State getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }
    }
    //endregion
}
