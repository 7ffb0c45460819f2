/*
 * Lists Bluetooth devices as buttons and lets the user connect, disconnect, rescan or open device
 * details, with RxBtManager2 doing the Bluetooth work. Three RxBtManager2 streams drive the
 * screen. Connection state updates the status label and recolors the selected button, scan state
 * sets the scan label, and each discovered address adds a button. A button click goes into a
 * static subject, and subscribeToButtonEvents samples it, stores the address in
 * selectedMacAddress, highlights it and calls StartConnect, which disconnects, waits 100 ms and
 * connects in doConnect. mSubscriptions collects the stream subscriptions so onDestroy can end
 * them together.
 */
package com.telveren.perfecttune.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.primitive.ValueButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Manage Bluetooth Connections.  Shows a list of buttons to select and connect and id for the device.  This UI drives the bluetooth connectivity.
 */
public class BluetoothActivity extends RFActivity {

    private static String CLASSNAME = "BluetoothActivity";
    private static boolean LOGY_PRINT = true;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION = 255;

    LinearLayout _deviceList;
    TextView mLblStatus;
    TextView mLblConnectedDevice;

    /**
     * Request code matched in onActivityResult, where a RESULT_OK reply starts FindDevices.
     */
    final int REQUEST_ENABLE_BT = 1234;

    /**
     * Address of the device the user picked or is connected to, compared to button addresses
     * without regard to case. onResume sets it to "-" when nothing is connected, and no button
     * address equals that, so no button is highlighted.
     */
    String selectedMacAddress = "";
    protected List<ConnectButtonFacade> buttonFacadeList;
    /**
     * Keyed by the exact address string, so AddDeviceButton adds one button per address until
     * FindDevices clears it. This key check is case-sensitive, while hasThisAddress is not.
     */
    Map<String, Object> deviceMap;
    List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * Static, so every instance of this screen shares it, and the static ConnectButtonFacade can
     * reach it without an activity reference. As a PublishSubject it delivers only to observers
     * already subscribed, so clicks made before subscribeToButtonEvents runs are dropped.
     */
    private static PublishSubject<String> subjectButtonEvent = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sub_activity_bluetooth_v2);

        ImageButton btnSearch = findViewById(R.id.blt_btn_refrDevices);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh restarts this screen by finishing and then starting the same intent.
                // Both transitions are set to none so the swap is not animated, and a new scan is
                // then started.
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                RxBtManager2.startScan();
            }
        });

        //Bluetooth Adaptertext we can use to output information
        mLblConnectedDevice = findViewById(R.id.blt_txt_deviceId); //bluetooth connected device ID  text
        mLblStatus = findViewById(R.id.blt_txt_connectStatus);
        _deviceList = findViewById(R.id.blt_layout_devices); //deviceList linear containing buttons

        ImageButton btnDisconnect = findViewById(R.id.blt_btn_disconnect);
        btnDisconnect.setOnClickListener(v -> {
            // The remembered address is cleared whether or not a connection is open, but buttons
            // are grayed only when one was open.
            AppData.Data().mLastDeviceAddress = "";
            if (RxBtManager2.isConnected()) {
                RxBtManager2.disconnect("User requested disconnect.");
                for (ConnectButtonFacade bf : buttonFacadeList) {
                    if (bf != null) {
                        bf.button.setBackgroundColor(Color.GRAY);
                    }
                }
            }
        });

        try {
            ImageButton btnDetails = findViewById(R.id.blt_btn_detail);
            btnDetails.setOnClickListener(
                    (view) -> {
                        // Because onPause finishes this activity, opening the details screen also
                        // closes this one.
                        Intent intent = new Intent(BluetoothActivity.this, DeviceDetailsActivity.class);
                        startActivity(intent);
                    }
            );
        } catch (Exception ex) {
        }

        // Each stream handler posts its view changes with runOnUiThread, so they run on the main
        // thread whatever thread emits.
        mSubscriptions.add(RxBtManager2.streams().connection.subscribe(
                connectionState -> {
                    switch (connectionState) {
                        case CONNECTING:
                            runOnUiThread(() -> {
                                mLblConnectedDevice.setText("Connecting");
                            });
                            break;
                        case CONNECTED:
                            runOnUiThread(
                                    () -> {
                                        // The device name set on the next line replaces this text
                                        // at once, so only the name is seen.
                                        mLblConnectedDevice.setText("Connected");

                                        mLblConnectedDevice.setText(RxBtManager2.getActiveDeviceName());

                                        // Only the button matching selectedMacAddress turns blue;
                                        // the others keep their current color.
                                        for (ConnectButtonFacade bf : buttonFacadeList) {
                                            if (bf != null) {
                                                if (bf.hasThisAddress(selectedMacAddress)) {
                                                    bf.button.setBackgroundColor(Color.BLUE);
                                                }
                                            }
                                        }
                                    }
                            );
                            break;
                        case DISCONNECTING:
                            runOnUiThread(
                                    () -> {
                                        mLblConnectedDevice.setText("Disconnecting");
                                    }
                            );
                            break;
                        case DISCONNECTED:
                            runOnUiThread(
                                    () -> {
                                        mLblConnectedDevice.setText(R.string.not_connected);

                                        // Only the selected device's button is grayed here; the
                                        // others are left as they are.
                                        for (ConnectButtonFacade bf : buttonFacadeList) {
                                            if (bf != null) {
                                                if (bf.hasThisAddress(selectedMacAddress)) {
                                                    bf.button.setBackgroundColor(Color.GRAY);
                                                }
                                            }
                                        }
                                    }
                            );
                            break;
                    }
                },
                e -> Logy.ErrorPrint(true, CLASSNAME, "onCreate connection subscription", e.toString())
        ));

        // true while a scan runs, shown as white "Scanning..."; false when it ends, shown as green
        // "Scan Completed!".
        mSubscriptions.add(RxBtManager2.streams().scanState.subscribe(

                (Boolean isScanning) -> {
                    if (isScanning) {
                        Log.d("Scanner", "is Scanning");
                        runOnUiThread(() -> {
                            mLblStatus.setTextSize(20);
                            mLblStatus.setTextColor(Color.WHITE);
                            mLblStatus.setText("Scanning...");
                        });
                    } else {
                        Log.d("Scanner", "[SCAN COMPLETE]");
                        runOnUiThread(() -> {
                            mLblStatus.setTextSize(20);
                            mLblStatus.setTextColor(Color.GREEN);
                            mLblStatus.setText("Scan Completed!");
                        });
                    }
                },
                e -> Logy.ErrorPrint(true, CLASSNAME, "onCreate scanState subscription", e.toString())
        ));

        // Each discovered address becomes a button, and AddDeviceButton drops duplicates and
        // addresses with no known name.
        mSubscriptions.add(RxBtManager2.streams().deviceDiscovery.subscribe(
                (String address) -> {
                    runOnUiThread(() -> {
                        AddDeviceButton(address);
                    });
                },
                e -> Logy.ErrorPrint(true, CLASSNAME, "onCreate deviceDiscovery subscription", e.toString())
        ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bluetooth");

        if (buttonFacadeList == null) {
            buttonFacadeList = new ArrayList<>();
        }
        //Check if we are already connected
        if (RxBtManager2.isConnected()) {
            mLblConnectedDevice.setText("Connected!");
            selectedMacAddress = RxBtManager2.getActiveMacAddress();
            mLblConnectedDevice.setText(RxBtManager2.getActiveDeviceName());
        } else {
            selectedMacAddress = "-";
            mLblConnectedDevice.setText(R.string.not_connected);
        }

        // With no arguments, every device RxBtManager2 already knows gets a button.
        ListDevices();
        HighlightSelected();
        // Each call adds one more subscription to mSubscriptions.
        subscribeToButtonEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start and tests only coarse location, though RequestPermission asks for
        // fine location as well.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            RequestPermission();
        }
    }

    @Override
    protected void onPause() {
        // Finishing on pause closes this screen whenever another activity covers it, so it is
        // built from scratch next time, and onDestroy then ends the subscriptions.
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ending each subscription, including the sampled one on the static subject, stops streams
        // that outlive this screen from calling back into it.
        for (Subscription subscription : mSubscriptions) {
            if ((subscription != null) && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("Explorer", "onActivityResult");
                FindDevices();
            } else {
                ShowToast("Couldn't Enable Bluetooth Adapter", false);
            }
        }
    }

    public void RequestPermission() {
        // Both location permissions go under one request code, and the result arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                                          new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                          LOCATION_PERMISSION
                                         );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result, for coarse location, decides. An empty array from a cancelled
            // request counts as denied.
            case LOCATION_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ShowToast("Thank you!", true);
                } else {
                    // On denial the rationale dialog appears. OK asks again, which can lead back
                    // here on another denial, and No thanks opens HomeActivity, which pauses and
                    // so finishes this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothActivity.this);
                    builder.setMessage(R.string.msg_locationPermissionRationale);
                    builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            RequestPermission();
                        }
                    });

                    builder.setNegativeButton(R.string.btn_nothanks, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    /**
     * sample(800 ms) emits only the latest address seen in each 800 ms window. Quick repeated taps
     * therefore give one connect attempt, and a single tap is acted on when its window closes. In
     * RxJava 1 the sample timer runs on the computation scheduler, so the view work and
     * StartConnect are posted with runOnUiThread.
     */
    private void subscribeToButtonEvents() {

        // Listed so that onDestroy ends it: the subject is static and outlives this screen.
        mSubscriptions.add(subjectButtonEvent
                .sample(800, TimeUnit.MILLISECONDS)
                .subscribe(
                        name -> {
                            Logy.CallPrint(LOGY_PRINT, CLASSNAME, "buttonEvent: MacAddress: " + name);
                            // Stored before the UI post, so HighlightSelected and StartConnect
                            // read the new address.
                            selectedMacAddress = name;
                            runOnUiThread(() -> {
                                mLblConnectedDevice.setText(RxBtManager2.getDeviceName(selectedMacAddress));
                                HighlightSelected();
                                StartConnect();
                            });
                        },
                        e -> Logy.ErrorPrint(true, CLASSNAME, "subscribeToButtonEvents subscription", e.toString())
                ));
    }

    /**
     * Starts a full rescan. It empties the layout, facades, list and map so that previously seen
     * devices can be added again, then re-adds the connected device so it stays listed, and
     * finally calls startScan.
     */
    protected void FindDevices() {
        // start new list
        _deviceList.removeAllViews();
        for (ConnectButtonFacade bf : buttonFacadeList) {
            bf.destroy();
        }
        buttonFacadeList.clear();
        // deviceMap stays null until AddDeviceButton first runs.
        if (deviceMap != null) {
            deviceMap.clear();
        }

        //Add Connection Button for Current Active Connection
        if (RxBtManager2.isConnected()) {
            mLblConnectedDevice.setText(RxBtManager2.getActiveDeviceName());
            AddDeviceButton(RxBtManager2.getActiveMacAddress());
        }

        Log.d("Explorer", "Calling Start Scan");
        RxBtManager2.startScan();
        Log.d("Explorer", "After Start Scan");
    }

    /**
     * With no arguments or null, lists every address in RxBtManager2.getDevices(); otherwise it
     * lists only the addresses given. Highlighting is then posted to the UI thread.
     */
    public void ListDevices(String... addresses) {
        if (addresses == null || addresses.length <= 0) {
            Set<String> macs = RxBtManager2.getDevices().keySet();
            for (String mac : macs) {
                AddDeviceButton(mac);
            }
        } else {
            for (String mac : addresses) {
                AddDeviceButton(mac);
            }
        }

        runOnUiThread(
                () -> {
                    HighlightSelected();
                }
        );

    }

    /**
     * Returns early when the device has no name or already has a button. The facade goes into the
     * list and map on the calling thread, and attaching its view is posted to the UI thread.
     */
    private void AddDeviceButton(String address) {
        String name = RxBtManager2.getDeviceName(address);
        if (name == null) return;

        if (deviceMap == null) {
            deviceMap = new HashMap<>();
        }

        if (deviceMap.containsKey(address)) return;

        // Inflated with no parent, so the button has no layout params until addView gives it the
        // LinearLayout's defaults, which is why the margins are set after addView.
        ValueButton bt = (ValueButton) getLayoutInflater().inflate(R.layout.button_template, null);
        ConnectButtonFacade connectButtonFacade = new ConnectButtonFacade(bt, address);
        buttonFacadeList.add(connectButtonFacade);
        deviceMap.put(address, connectButtonFacade);

        runOnUiThread(
                () -> {
                    _deviceList.addView(connectButtonFacade.button);

                    // LinearLayout's params extend MarginLayoutParams, so this cast holds once the
                    // button is added.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) connectButtonFacade.button.getLayoutParams();
                    // Margins are in pixels: 10 on the left and right, 15 on the top and bottom.
                    layoutParams.setMargins(10, 15, 10, 15);
                    connectButtonFacade.button.setLayoutParams(layoutParams);
                }
        );
    }

    /**
     * Colors every button blue if its address matches selectedMacAddress ignoring case, and gray
     * otherwise. The value select returns is not used.
     */
    private void HighlightSelected() {
        for (ConnectButtonFacade bf : buttonFacadeList) {
            if (bf != null) {
                bf.select(bf.hasThisAddress(selectedMacAddress));
            }
        }
    }

    /**
     * Tapping the button of the device already connected does nothing. Otherwise any open
     * connection is dropped, and doConnect runs 100 ms later on the timer's scheduler thread.
     */
    private void StartConnect() {
        if (RxBtManager2.isConnected() && selectedMacAddress.equalsIgnoreCase(RxBtManager2.getActiveMacAddress())) {
            Logy.CallPrint(LOGY_PRINT, CLASSNAME, "StartConnect: Ignoring button mashing on connected device button!");
            return;
        }
        RxBtManager2.disconnect("Changing connection, one moment...");
        Logy.CallPrint(LOGY_PRINT, CLASSNAME, "Starting Timer");
        Observable
                .timer(100, TimeUnit.MILLISECONDS)
                .subscribe(
                        tick -> {
                            Logy.CallPrint(LOGY_PRINT, CLASSNAME, "Timer: Got value");
                            doConnect();
                        },
                        e -> Logy.CallPrint(LOGY_PRINT, CLASSNAME, "Timer: Got Error: " + e.toString())
                );
    }

    /**
     * Repeats StartConnect's guard, since the connection may change during the 100 ms wait. The
     * connect steps are posted to the UI thread, and an address RxBtManager2 does not know is only
     * logged.
     */
    private void doConnect() {
        if (RxBtManager2.isConnected() && selectedMacAddress.equalsIgnoreCase(RxBtManager2.getActiveMacAddress())) {
            Logy.CallPrint(LOGY_PRINT, CLASSNAME, "doConnect: Ignoring button mashing on connected device button!");
            return;
        }
        runOnUiThread(
                () -> {

                    if (RxBtManager2.isAddressKnown(selectedMacAddress)) {
                        Logy.CallPrint(LOGY_PRINT, CLASSNAME, "doConnect Connecting");
                        mLblConnectedDevice.setText(R.string.connecting);
                        // The address is set with selectDevice before connect is called.
                        // Connecting also flags AppData for sync and resets the selected preset to
                        // Preset.DEFAULT_ID.
                        RxBtManager2.selectDevice(selectedMacAddress);  //Set current BT address
                        RxBtManager2.connect();
                        AppData.Data().SetNeedSync();
                        PresetService.SetSelectedPreset(Preset.DEFAULT_ID);
                    } else {
                        Logy.CallPrint(LOGY_PRINT, CLASSNAME, "doConnect: address not known!?");
                    }

                }
        );
    }

    /**
     * Wraps one device button. It shows the device name, uses the device id as the view id when it
     * parses as an integer, and on click pushes its address into the shared subject. Being static,
     * it holds no reference to the activity.
     */
    private static class ConnectButtonFacade {
        private final Button button;
        private final String btnText;
        private final String macAddress;
        private int id;

        public ConnectButtonFacade(Button btn, String macAddress) {
            button = btn;
            this.macAddress = macAddress;
            Logy.CallPrint(LOGY_PRINT, CLASSNAME + "ConnectButtonFacade", "Button Face for Address: " + macAddress);
            btnText = RxBtManager2.getDeviceName(macAddress);
            btn.setText(btnText);

            // An id string such as "17" becomes view id 17. A non-integer one such as "abc"
            // throws, is logged, and the button keeps its inflated id.
            try {
                id = Integer.parseInt(RxBtManager2.getDeviceId(macAddress));
                btn.setId(id);
            } catch (Exception ex) {
                Logy.CallPrint(LOGY_PRINT, CLASSNAME, "Unable to set id of button " + RxBtManager2.getDeviceId(macAddress) + " " + ex.getMessage());
            }

            // The click only emits the address; sampling, selection and connecting happen in
            // subscribeToButtonEvents.
            button.setOnClickListener((v) ->
                                      {
                                          subjectButtonEvent.onNext(macAddress);
                                      }
                                     );
        }

        /**
         * Returns its argument unchanged.
         */
        private boolean select(boolean isSelected) {
            if (isSelected) {
                button.setBackgroundColor(Color.BLUE);
            } else {
                button.setBackgroundColor(Color.GRAY);
            }
            return isSelected;
        }

        /**
         * Case-insensitive, so "AA:BB" matches "aa:bb", and a null argument gives false.
         */
        private boolean hasThisAddress(String macAddress) {
            return this.macAddress.equalsIgnoreCase(macAddress);
        }

        private void destroy() {
        }
    }
}
