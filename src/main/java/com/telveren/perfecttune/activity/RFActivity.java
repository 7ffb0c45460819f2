/*
 * Base activity for the Bluetooth screens. onCreate keeps the screen on, builds the connecting
 * progress dialog and alert dialogs, registers a Foreground listener and subscribes to the
 * RxBtManager2 connection and error streams. bIsRunning is set in onStart/onResume and cleared in
 * onPause/onStop, so only a visible instance reconnects to the last stored device when the app
 * returns to the foreground. Any instance with a registered listener disconnects when the app goes
 * to the background. Subscriptions in mSubscriptions, including those added by followConnection,
 * are ended in onPause.
 */
package com.telveren.perfecttune.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.utilities.Foreground;
import com.telveren.perfecttune.utilities.Logy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class RFActivity extends AppCompatActivity  {

    static final String CLASSNAME = "RFActivity";

    /**
     * Gates the connection-stream error log and the dialog call logs in this class.
     */
    static final boolean LOGY_ENABLE = true;
    static final boolean LOGY_EVENT = false;

    static final Object RFLock = new Object();

    ProgressDialog mDialogConnecting;
    ProgressDialog mDialogSync;
    AlertDialog mAlertComfail;
    AlertDialog mAlertTimeout;
    AlertDialog mAlertDisconnectedForeground;
    AlertDialog alertDisconnected;
    AlertDialog alertConnectFail;

    /**
     * Every entry is unsubscribed in onPause, but the list is not cleared, so ended entries remain
     * and are skipped on later pauses by the isUnsubscribed check.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Foreground/Background logic - get instance and create listener for app lifecycle.

    Foreground.Listener foregroundListener;
    /**
     * True only while the activity is between start/resume and pause/stop; the foreground listener
     * reads it so a paused or stopped instance does not start a reconnect.
     */
    boolean bIsRunning = false;



    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // RxBtManager2 Stuff


    Handler mMainLoopHandler;


    ////////////////////////////////////////////////////////////////////////////////////////////////


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //    Android Activity Lifecycle Methods:  onCreate(), onStart(), onResume(), onPause()       //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the device from going to sleep.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Progress dialog
        mDialogConnecting = new ProgressDialog(this);
        // Not cancelable and not closed by outside touches, so it stays up until
        // HideBTConnectDialog hides it.
        mDialogConnecting.setTitle("Connecting to DSR1");
        mDialogConnecting.setMessage("Please wait while Bluetooth connects to the DSR1");
        mDialogConnecting.setCanceledOnTouchOutside(false);
        mDialogConnecting.setCancelable(false);

        // Alert dialogs

        mAlertComfail = new AlertDialog.Builder(this)
                .setTitle("No Response from Device")
                .setMessage("The DSR1 failed to respond to commands sent via Bluetooth - PerfectTune has disconnected from the DSR1 as this may help fix the issue. If the DSR1 continues to not respond, it may help to reset your DSR1.")
                .setNegativeButton("Ok", null)
                .create();

        // Like mAlertComfail above, this alert's Ok button has no listener, so pressing it only
        // dismisses the dialog.
        mAlertTimeout = new AlertDialog.Builder(this)
                .setTitle("Connection Change")
                .setMessage("The DSR1 connection has timed out.")
                .setNegativeButton("Ok", null)
                .create();

        // Ok navigates through GoToHomeActivity, which does nothing when this instance is itself a
        // HomeActivity.
        mAlertDisconnectedForeground = new AlertDialog.Builder(this)
                .setTitle("Connection Change")
                .setMessage("The DSR1 was disconnected. This can happen if the app goes into the background")
                .setNegativeButton("Ok", (dialog, which) -> {
                    GoToHomeActivity();
                })
                .create();

        alertDisconnected = new AlertDialog.Builder(this)
                .setTitle("Connection Error!")
                .setMessage("The DSR1 was disconnected. You can click the Bluetooth symbol on the main screen to reconnect.")
                .setNegativeButton("Ok", (dialog, which) -> { GoToHomeActivity(); })
                .create();

        // Ok runs an empty listener, so it only dismisses the dialog.
        alertConnectFail = new AlertDialog.Builder(this)
                .setTitle("Connection Failed!")
                .setMessage("PerfectTune was unable to selectDevice to the selected DSR1.")
                .setNegativeButton("Ok", (dialog, which) -> {
                })
                .create();


        // Bound to the main thread's looper, so anything posted to it runs on the UI thread
        // whichever thread posts it.
        mMainLoopHandler = new Handler(Looper.getMainLooper());

        ////////////////////////////////////////////////////////////////////////////////////////////
        //
        //            Foreground/Background handling.


        // Reconnect when the app comes back to the foreground, disconnect when it goes to the background.
        foregroundListener = new Foreground.Listener() {
            @Override
            public void onBecameForeground() {

                // A paused or stopped instance ignores the event, so among several RFActivity
                // instances with listeners only the visible one reconnects.
                if (!bIsRunning) return;

                // Reconnects only when not connected and the last stored address is known to
                // RxBtManager2; otherwise nothing happens.
                if (!RxBtManager2.isConnected() && RxBtManager2.isAddressKnown(AppData.Data().mLastDeviceAddress)) {

                    // The device id is read before selectDevice runs, so the toast shows whichever
                    // id was active before this reconnect.
                    ShowToast("Reconnecting to DSR1 (" + RxBtManager2.getActiveDeviceId() + "), One Moment...", Boolean.TRUE);

                    // The stored address is selected first, then connect is requested.
                    RxBtManager2.selectDevice(AppData.Data().mLastDeviceAddress);
                    RxBtManager2.connect();
                }
            }

            @Override
            public void onBecameBackground() {

                // Not gated by bIsRunning: every instance whose listener is still registered calls
                // disconnect when connected.
                if (RxBtManager2.isConnected())
                    RxBtManager2.disconnect("App just went to Background.");
            }
        };
        // Stays registered until onDestroy, so it receives events even while the activity is
        // stopped.
        Foreground.get().addListener(foregroundListener);

        ////////////////////////////////////////////////////////////////////////////////////////////

        // RxBtManager2 subscriptions...
        mSubscriptions.add(RxBtManager2.streams().connection.subscribe(
                state -> runOnUiThread(() -> {
                    switch (state) {
                        case CONNECTED:
                            break;
                        case CONNECTING:
                            break;
                        case DISCONNECTED:
                            break;
                        case DISCONNECTING:
                            break;
                    }
                }),
                e -> {
                    // Errors are logged only when LOGY_ENABLE is set; after an error the
                    // subscription delivers no further states.
                    if (LOGY_ENABLE)
                        Logy.ErrorPrint(Boolean.TRUE, CLASSNAME, "(RFActivity) onCreate() RxBtManager2.connection subscription", e.toString());
                }
        ));

        // Errors from the stream itself go to the second handler, which logs them without checking
        // LOGY_ENABLE.
        mSubscriptions.add(RxBtManager2.streams().error.subscribe(
                s -> {
                    if (RxBtManager2.isConnected()) { }
                },
                e -> Logy.ErrorPrint(Boolean.TRUE, CLASSNAME, "(RFActivity).onCreate() RxBtManager.error subscription", e.toString())
        ));

    } // onCreate()/

    /**
     * Sets the indicator at once instead of waiting for the next connection event, then on each
     * event until the next pause. Each event re-reads isConnected instead of using the emitted
     * state; updates run on the UI thread.
     */
    protected void followConnection(CheckBox indicator) {
        runOnUiThread(() -> indicator.setChecked(RxBtManager2.isConnected()));
        mSubscriptions.add(
                RxBtManager2.streams().connection.subscribe(state -> runOnUiThread(() -> indicator.setChecked(RxBtManager2.isConnected()))));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume; the "used" extra keeps one intent from being handled twice, and
        // onNewIntent swaps in a fresh intent for the next resume.
        GetFileFromIntent();

        bIsRunning = true;
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        bIsRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        bIsRunning = false;
    }
    
    @Override
    protected void onPause() {

        // Cleared before unsubscribing so a foreground event arriving during the pause does not
        // reconnect.
        bIsRunning = false;
        // Unregister all subscriptions.
        for (Subscription sub : mSubscriptions) {
            // Null entries and entries ended on an earlier pause are skipped.
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }

        AppData.StoreData();

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Unregisters the listener added in onCreate so it is no longer called for a destroyed
        // activity.
        Foreground.get().removeListener(foregroundListener);

        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Methods callable by child instances.
    //

    /*
    Close the keyboard...
     */
    protected void CloseKeyboard() {

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the keyboard closes whichever view in this
        // window has focus.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void ShowToast(String msg, Boolean bIsBrief) {

        // Posted to the UI thread so any thread can call it; true gives LENGTH_SHORT, false gives
        // LENGTH_LONG, and a null bIsBrief throws when unboxed.
        runOnUiThread(() -> Toast.makeText(RFActivity.this, msg, !bIsBrief ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //

    @Override
    protected void onNewIntent(Intent newIntent) {
        Logy.CallPrint(Boolean.TRUE, CLASSNAME, "onNewIntent");

        // The next onResume checks this intent, which has no "used" extra yet.
        setIntent(newIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the tuning-manager item is handled here; any other item goes to the base class.
        if (item.getItemId() == R.id.menu_tuning_manager) {
            Intent resultIntent = new Intent(this, PresetManagerActivity.class);

            startActivity(resultIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                Getting a file sent to the app via a VIEW intent...
    //

    public void GetFileFromIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        // An intent already marked used is skipped.
        if (intent.getBooleanExtra("used", false)) return;

        // Any exception here, such as a null data Uri or scheme, or a null cursor failing in
        // moveToFirst, is swallowed, and the intent is then marked used.
        try {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();

                String scheme = uri.getScheme();
                String displayName = null;

                //If scheme is a content
                if (scheme.equals("content")) {
                    // Content URIs take their name from the DISPLAY_NAME column of the first row;
                    // a missing column leaves displayName null.
                    Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                        if (nameIndex >= 0)
                            displayName = cursor.getString(nameIndex);
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                } else if (scheme.equals("file")) {
                    // File URIs use the last path segment as the name; a URI with no segments
                    // leaves it null.
                    List<String> pathSegments = uri.getPathSegments();

                    if (pathSegments.size() > 0)
                        displayName = pathSegments.get(pathSegments.size() - 1);

                } else return;

                // These early returns (unknown scheme, no name, no dot) skip the putExtra below,
                // so the intent stays unmarked and is checked again on the next resume.
                if (displayName == null) return;

                // Splits at the last dot: "song.v2.rfts" gives index 7, name "song.v2" and
                // extension ".rfts", dot included.
                int index = displayName.lastIndexOf(".");

                if (index == -1) return;

                String fileName = displayName.substring(0, index);
                String fileExt = displayName.substring(index);
                // Case-sensitive, so ".RFTS" does not match; a match is only logged.
                if (fileExt.equals(".rfts")) {
                    Logy.CallPrint(CLASSNAME, "GetFileFromIntent: Relevant file sent");
                }
            }
        } catch (Exception err) {
            // Do nothing, nothing will happen.
        }

        // Mark the intent as handled so it isn't processed again.
        intent.putExtra("used", true);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //              Dialogs...
    //


    public void ShowBTConnectDialog() {
        // Posted to the UI thread so any thread can call it; the same dialog built in onCreate is
        // shown each time.
        runOnUiThread(() -> {
            if (LOGY_ENABLE) Logy.CallPrint(Boolean.TRUE, CLASSNAME, "ShowBTConnectionDialog");
            mDialogConnecting.show();
        });
    }

    public void HideBTConnectDialog() {
        runOnUiThread(() -> {
            if (LOGY_ENABLE) Logy.CallPrint(Boolean.TRUE, CLASSNAME, "HideBTConnectionDialog");
            // hide() keeps the dialog object, so a later show() reuses it.
            mDialogConnecting.hide();
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                  Navigation...
    //


    public void GoToHomeActivity() {

        // Exact class comparison: only a HomeActivity instance returns early, while a subclass of
        // HomeActivity would still start a new HomeActivity.
        if (this.getClass() == (HomeActivity.class))
            return;

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
    }
}
