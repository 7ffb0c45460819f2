/*
 * Runs the home screen of a Bluetooth audio-tuning app. It has a dial slider that edits one of
 * three levels (Punch EQ, Master, Subwoofer), a mute toggle, an Aux/Main button, a Bluetooth
 * status button, and two expandable menus that open other activities. onCreate wires the views
 * once. onResume subscribes to the connection and parameter-event streams, maps the stored level
 * function to a slider position and asks the device for current values; onPause drops both
 * subscriptions. Replies and events update the stored model and are redrawn through UpdateSlider
 * on the UI thread. Slider drags reach AppData through a static subject sampled every 20 ms, and
 * the recent menu, arrow and slider gestures are matched against a fixed sequence that flips a
 * debug flag.
 */
package com.telveren.perfecttune.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fangxu.allangleexpandablebutton.AllAngleExpandableButton;
import com.fangxu.allangleexpandablebutton.ButtonData;
import com.fangxu.allangleexpandablebutton.ButtonEventListener;
import com.polidea.rxandroidble.RxBleConnection;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.tuning.ChannelEqActivity;
import com.telveren.perfecttune.activity.tuning.MasterEqActivity;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgWrap;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.PunchEqService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.LongTouch;
import com.telveren.perfecttune.utilities.RealmDebugger;
import com.telveren.perfecttune.utilities.agents.AuxAgent;
import com.telveren.perfecttune.utilities.agents.DSR1InfoAgent;
import com.telveren.perfecttune.utilities.agents.MaestroAgent;
import com.telveren.perfecttune.utilities.math.RFMath;
import com.telveren.perfecttune.view.DialSlider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class HomeActivity extends RFActivity {
    private static final int REQUEST_CHOOSER = 1234;
    /**
     * Static, so every instance of this activity shares one stream; values are only delivered
     * while sliderChangeSub is subscribed, because a PublishSubject does not replay earlier items.
     */
    private static PublishSubject<Float> subjectSliderChange = PublishSubject.create();
    public static final String CLASSNAME = HomeActivity.class.getSimpleName();
    public static final boolean LOGY_ENABLE = true;
    public static final boolean LOGY_ENABLE_VERBOSE = true;
    public static final boolean DEBUG_LOGGING = false;
    /**
     * Mirrors the Aux/Main state shown on btnAux; setAuxState writes it and updates the button
     * text together.
     */
    boolean isAux = false;

    Button mBtnBluetooth;
    Drawable mDrawConnected;
    Drawable mDrawDisconnected;

    DialSlider mDialSlider;
    TextView sliderControlName;
    /**
     * Slider position in arrow order: 0 = Master, 1 = Subwoofer, 2 = Punch EQ. NextSlider and
     * onResume translate between this and AppData's mCurrentLevelAdjust numbering.
     */
    int sliderVar = 0;

    /**
     * Only read by UpdateSlider to enable the Master slider; nothing in this class changes it.
     */
    boolean enableMasterSlider = true;
    /**
     * Set from the OEM feature reply in checkMaestroSettings; while connected, a true value
     * disables the Punch EQ (or, for the next field, Subwoofer) slider in UpdateSlider.
     */
    boolean isAdsControllingPunch = false;
    boolean isAdsControllingBass = false;

    /**
     * Created lazily by makeSureChangeSubIsReady and added to mSubscriptions, unlike the two
     * below, which onPause unsubscribes directly.
     */
    Subscription sliderChangeSub;
    Subscription connectionSub;
    Subscription paramEventsSub;

    private boolean debugOn = false;

    // Tracks the most recent UI gestures and fires a callback once they match a secret sequence.
    private enum gesture
    {
        /**
         * PRAISE_AI_CHAN comes from the tuning menu and the left arrow, DO_THE_DINOSAUR from the
         * preferences menu and the right arrow, DEJAVU_IVE_JUST_BEEN_IN_THIS_PLACE_BEFORE from
         * slider changes; THIS_ISNT_VIDEO_GAMES and RAVIOLI_RAVIOLI_DONT_TOUCH_THE_DRAGONOLI are
         * not fed anywhere here.
         */
        PRAISE_AI_CHAN, DO_THE_DINOSAUR, THIS_ISNT_VIDEO_GAMES, RAVIOLI_RAVIOLI_DONT_TOUCH_THE_DRAGONOLI, DEJAVU_IVE_JUST_BEEN_IN_THIS_PLACE_BEFORE
    }

    /**
     * The eight-step sequence to match: two left-side gestures, two right-side gestures, repeated,
     * e.g. left arrow, left arrow, right arrow, right arrow, twice over.
     */
    gesture[] steps =
            {gesture.PRAISE_AI_CHAN, gesture.PRAISE_AI_CHAN, gesture.DO_THE_DINOSAUR, gesture.DO_THE_DINOSAUR,
            gesture.PRAISE_AI_CHAN, gesture.PRAISE_AI_CHAN, gesture.DO_THE_DINOSAUR, gesture.DO_THE_DINOSAUR} ;

    /**
     * On a match the callback ignores its arguments and flips debugOn through toggleDebugControls.
     */
    SecretHandshake<gesture> secretHandshake = new SecretHandshake<>(steps, (s, os) -> toggleDebugControls());
    /**
     * Keeps a sliding window of the last N gestures, where N is the length of the manual array,
     * and fires the callback when the window equals that array element by element.
     */
    private class SecretHandshake<T>
    {
        private ArrayList<T> gestureHistory;
        private T[] secretHandshakeManual;
        com.telveren.perfecttune.utilities.Callback handshakeResponse;

        private static final boolean LOGY_SERCRET_ENABLE = false;

        SecretHandshake(T[] secretHandshakeMoves, com.telveren.perfecttune.utilities.Callback Result)
        {
            gestureHistory = new ArrayList<>();
            secretHandshakeManual = secretHandshakeMoves;
            handshakeResponse = Result;
        }

        /**
         * Appends the gesture, trims the window to N, and compares only once it is full. A
         * mismatch returns early, skipping the logging below. A match does not clear the history,
         * so each later gesture shifts the window by one and the full sequence has to appear again
         * to fire once more.
         */
        public void doGesture(T action)
        {
            gestureHistory.add(action);

            // Drops from the front so the window holds the newest N; with N = 8 the ninth gesture
            // removes the first.
            while(gestureHistory.size() > secretHandshakeManual.length)
                gestureHistory.remove(0);

            if(gestureHistory.size() == secretHandshakeManual.length)
            {
               Logy.CallPrint(LOGY_SERCRET_ENABLE, CLASSNAME, "Secret Checking!");

                for(int i = 0; i < secretHandshakeManual.length; ++i)
                {
                    // Reference comparison, which is exact for enum constants like gesture.
                    if(secretHandshakeManual[i] != gestureHistory.get(i))
                        return;
                }
                //it's a match
                handshakeResponse.cb(null);
            }

            Logy.CallPrint(LOGY_SERCRET_ENABLE,CLASSNAME, "SHH IT'S A SECRET!!");

            for(int i=0; i < gestureHistory.size(); ++i)
                Logy.CallPrint(LOGY_SERCRET_ENABLE, CLASSNAME,
                        i + " " + gestureHistory.get(i) + " sb:" + secretHandshakeManual[i]);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        RealmDebugger.checkCurrentPreset();

        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        Logy.InfoPrint(CLASSNAME, "onCreate", "Content View Set.");

        Logy.InfoPrint(CLASSNAME, "onCreate", "setupDebugControls");
        
        Logy.InfoPrint(CLASSNAME, "onCreate", "setup BleButton");
        // setupBleButton, setupSlider and setupAuxAndMuteButtons must run here, since onResume
        // uses mBtnBluetooth, mDialSlider, sliderControlName, btnAux and toggleMute.
        setupBleButton();
        
        Logy.InfoPrint(CLASSNAME, "onCreate", "setup AEBButton");
        setupAebButton();

        Logy.InfoPrint(CLASSNAME, "onCreate", "setup MasterEqButton");
        setupMasterEqButton();

        Logy.InfoPrint(CLASSNAME, "onCreate", "setup Slider");
        setupSlider();
        
        Logy.InfoPrint(CLASSNAME,"onCreate", "checkStoragePermissions");
        // Checked at startup so a permission prompt can appear before any Bluetooth work; the log
        // line before it names a different step.
        checkNearbyDevices();
        
        Logy.InfoPrint(CLASSNAME, "onCreate", "setup AuxAndMuteButtons");
        setupAuxAndMuteButtons();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        Logy.InfoPrint(CLASSNAME, "onResume", "Lifecycle State changed to onResume");
        // super.onResume runs before the subscriptions below are created, mirroring onPause, which
        // unsubscribes before calling super.
        super.onResume();

        Logy.InfoPrint(CLASSNAME, "onResume", "DSR1InfoAgent.refresh()");
        DSR1InfoAgent.refresh();
        
        Logy.InfoPrint(CLASSNAME, "onResume", "watchParamEvents()");
        // Subscribed here and unsubscribed in onPause so only a resumed screen reacts;
        // re-subscribing on every resume replaces the old references.
        watchParamEvents();
        
        Logy.InfoPrint(CLASSNAME, "onResume", "watchBleConnectivity()");
        watchBleConnectivity();
        
        // Level adjust (0 = Punch EQ, 1 = Master, 2 = Subwoofer) to slider position, read on every
        // resume because SettingsActivity may have changed the function since onCreate
        switch(AppData.Data().mCurrentLevelAdjust) {
            // The inverse of the switch in NextSlider, so the arrows step on from whichever
            // function is active; e.g. a stored 0 (Punch EQ) sets sliderVar 2, and a right press
            // then wraps to 0 (Master). Unknown values leave sliderVar as it was.
            case 0:
                sliderVar = 2;
                break;
            case 1:
                sliderVar = 0;
                break;
            case 2:
                sliderVar = 1;
                break;
            default:
        }

        Logy.InfoPrint(CLASSNAME, "onResume", "UpdateSlider");
        UpdateSlider();
        // The stored mute of the selected preset shows at once; requestSliderInfo asks the device.
        toggleMute.setChecked(MuteService.get(PresetService.GetSelectedPresetId(), Channel.MASTER).GetIsMuted());
        // Each reply from these requests calls UpdateSlider, so the dial can redraw several times
        // after a resume.
        requestSliderInfo();
        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 must match the request code passed in checkNearbyDevices.
        switch(requestCode)
        {
            case 112:
                // If request is cancelled, the result arrays are empty.
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }
            return;
        }
    }

    @Override
    protected void onPause()
    {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onPause !!!!!!!!");
        // Null checks cover a pause before watchBleConnectivity or watchParamEvents has assigned
        // these fields.
        if(connectionSub != null)
            connectionSub.unsubscribe();
        if(paramEventsSub != null)
            paramEventsSub.unsubscribe();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onDestroy !!!!!!!!!!!!");
        super.onDestroy();

    }

    @Override
    public void onBackPressed()
    {
        // Back sends the user to the launcher and finishes this screen rather than returning to an
        // earlier activity in the task.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Requests both Bluetooth scan and connect permissions together if either is missing; the
     * outcome arrives in onRequestPermissionsResult under code 112.
     */
    public void checkNearbyDevices() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);

        if(readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            Logy.Print("HomeActivity External Write Permission Check: I don't have permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT},
                    112);
        }
        else
        {
            Logy.Print("HomeActivity External Write Permission Check: I have permission");
        }

    }

    public void setupAuxAndMuteButtons()
    {
        toggleMute = findViewById(R.id.btn_mute);
        // A click writes the toggle's new checked state into the stored master Mute of the
        // selected preset and saves it through MuteService.Set; the device-driven MUTE handler in
        // watchParamEvents updates the toggle the other way.
        toggleMute.setOnClickListener(v ->
        {
            ToggleButton b = (ToggleButton)v;
            Mute m = MuteService.get(PresetService.GetSelectedPresetId(), Channel.MASTER);
            m.SetIsMuted(b.isChecked());
            MuteService.Set(m);
        });
        
        btnAux = findViewById(R.id.btn_aux);
        btnAux.setOnClickListener(v ->
        {
            // The assignment flips isAux before setAuxState runs, which then relabels the button,
            // and DispatchAuxChange sends the new value to the device.
            setAuxState(isAux = !isAux);
            DispatchAuxChange(isAux);
        });
    }

    Button btnAux;
    ToggleButton toggleMute;

    /**
     * Builds two expandable menus. In each, index 0 is the main icon and the remaining entries
     * open activities, matching the switch indices in the two listeners. The loop bounds 3 and 4
     * must stay equal to the drawable array lengths or the index goes out of range.
     */
    public void setupAebButton()
    {
        AllAngleExpandableButton mainEqButton = findViewById(R.id.aeb_tuning);

        ButtonData mainEqButtonData;
        List<ButtonData> mainEqButtonDataList = new ArrayList<>();
        int[] mainEqDrawableArray = {R.drawable.ic_btn_tune
                , R.drawable.ic_btn_advanced
                , R.drawable.ic_btn_basic};
        for(int i = 0; i < 3; i++)
        {
            mainEqButtonData = ButtonData.buildIconButton(this, mainEqDrawableArray[i], 0f);
            mainEqButtonData.setBackgroundColor(0xFFFFFF);
            mainEqButtonDataList.add(mainEqButtonData);
        }
        mainEqButton.setButtonDatas(mainEqButtonDataList);
        baseEqButtonEventListener eqButtonClick = new baseEqButtonEventListener();
        mainEqButton.setButtonEventListener(eqButtonClick);

        AllAngleExpandableButton baseButton = findViewById(R.id.aeb_preferences);
        ButtonData baseButtonData;
        List<ButtonData> baseButtonDataList = new ArrayList<>();
        int[] baseDrawableArray =
                {R.drawable.ic_btn_setup
                   , R.drawable.ic_popup_preset_manager
                   , R.drawable.ic_popup_menu_configuration
                   , R.drawable.ic_popup_settings};

        for(int i = 0; i < 4; i++)
        {
            baseButtonData = ButtonData.buildIconButton(this, baseDrawableArray[i], 0f);
            baseButtonData.setBackgroundColor(0xFFFFFF);
            baseButtonDataList.add(baseButtonData);
        }
        baseButton.setButtonDatas(baseButtonDataList);

        baseState_ButtonEventListener basePresetClick = new baseState_ButtonEventListener();
        baseButton.setButtonEventListener(basePresetClick);
    }

    public void setupMasterEqButton()
    {
        View btnMasterEq = findViewById(R.id.btn_master_eq);
        // The cast picks View.OnClickListener as the lambda's target type.
        btnMasterEq.setOnClickListener((View.OnClickListener) v ->
        {
            Intent intent = new Intent(getApplicationContext(), MasterEqActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Handles the preferences menu: 1 opens the preset manager, 2 configuration, 3 settings; any
     * other index, including the main icon 0, starts nothing.
     */
    class baseState_ButtonEventListener implements ButtonEventListener
    {
        @Override
        public void onButtonClicked(int index)
        {
            Intent intent = null;
            // Recorded before the switch, so every click, including index 0, counts toward the
            // secret sequence.
            secretHandshake.doGesture(gesture.DO_THE_DINOSAUR);
            switch(index)
            {
                case 1:
                    intent = new Intent(getApplicationContext(), PresetManagerActivity.class);
                    break;

                case 2:
                    intent = new Intent(getApplicationContext(), ConfigActivity.class);
                    break;

                case 3:
                    intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    break;
                default:
                    break;
            }

            if(intent != null)
                startActivity(intent);
        }

        @Override
        public void onExpand()
        {
            
        }

        @Override
        public void onCollapse()
        {
            
        }
    }

    /**
     * Handles the tuning menu: 1 opens channel EQ and 2 master EQ; other indices, including 0,
     * start nothing but still record a gesture.
     */
    class baseEqButtonEventListener implements ButtonEventListener
    {
        @Override
        public void onButtonClicked(int index)
        {
            Intent intent = null;
            secretHandshake.doGesture(gesture.PRAISE_AI_CHAN);

            switch(index)
            {
                case 1:
                    intent = new Intent(getApplicationContext(), ChannelEqActivity.class);
                    break;

                case 2:
                    intent = new Intent(getApplicationContext(), MasterEqActivity.class);
                    break;
                default:
                    break;
            }

            if(intent != null)
                startActivity(intent);
        }

        @Override
        public void onExpand()
        {
        }

        @Override
        public void onCollapse()
        {
        }
    }

    /**
     * Both drawables are loaded once here; updateBleButtonAppearance only swaps between them.
     */
    public void setupBleButton()
    {
        mBtnBluetooth = findViewById(R.id.btn_bluetooth);
        mBtnBluetooth.setOnClickListener((View v) -> GoToBluetoothActivity());

        mDrawDisconnected = getDrawable(R.drawable.ic_btn_bluetooth_not_connected);
        mDrawConnected = getDrawable(R.drawable.ic_btn_bluetooth_connected);
    }

    /**
     * Sets the button and the aux/Maestro state from the connection as it is now, since the stream
     * below only reports later changes. When disconnected, it resets to Main and makes the aux
     * button visible.
     */
    private void watchBleConnectivity()
    {
        updateBleButtonAppearance();

        if(RxBtManager2.isConnected())
        {
            Logy.CallPrint(true, CLASSNAME,
                    "watchBleConnectivity", "Saw connected!", "checkAuxState() && checkMaestroSettings()");
            checkAuxState();
            checkMaestroSettings();
        }
        else
        {
            setAuxState(false);
            setIsMaestro(false);
        }
        // Status checks in the CONNECTED case are started from the stream's thread; each posts its
        // own result to the UI thread. After an error, RxJava ends this subscription, so no
        // further states arrive until the next onResume.
        connectionSub = RxBtManager2.streams().connection.subscribe(
                (RxBleConnection.RxBleConnectionState state) ->
                {
                    switch(state)
                    {
                        case CONNECTED:
                            Logy.InfoPrint(CLASSNAME, "watchBleConnectivity.subscription", "Saw Connected!");
                            checkAuxState();
                            checkMaestroSettings();
                            runOnUiThread(() -> updateBleButtonAppearance());
                            break;
                        case DISCONNECTED:
                            Logy.InfoPrint(CLASSNAME, "watchBleConnectivity.subscription", "Saw Disconnected!");
                            //updateBleButtonAppearance only touches the ui which should occur on the UI thread.
                            runOnUiThread(() ->
                            {
                                try
                                {
                                    updateBleButtonAppearance();
                                    setAuxState(false);
                                    setIsMaestro(false);
                                }
                                catch(Exception e)
                                {
                                    Logy.ErrorPrint(true, CLASSNAME, "", e.toString());
                                }
                            });
                            break;
                        default:
                            Logy.InfoPrint(CLASSNAME, "watchBleConnectivity.subscription", "Saw " + state + "!");
                    }
                },
                (Throwable throwable) ->
                {
                    Logy.InfoPrint(CLASSNAME, "RxBtManager2.streams.connectionSub.onThrowable",
                            throwable.toString());
                }
        );
    }

    private void watchParamEvents()
    {
        // Waits 35 ms after each batch, flattens the batch into single events, skips nulls and
        // events flagged shouldAppIgnore, then follows each event's superParamStream.
        paramEventsSub = RxParameterEvents
                .stream()

                .delay(35, TimeUnit.MILLISECONDS)
                .flatMap((paramEvents) -> Observable.from(paramEvents))
                .filter((paramEvent) -> paramEvent != null && !paramEvent.shouldAppIgnore())
                .flatMap((paramEvent) -> paramEvent.superParamStream)
                .subscribe((paramEvent) ->
                {
                    // Only TRIM, PUNCH_EQ and MUTE are handled; other function types are ignored.
                    switch(paramEvent.funcType())
                    {
                        case TRIM:
                        case PUNCH_EQ:
                            runOnUiThread(() ->
                            {
                                try
                                {
                                    UpdateSlider();
                                }
                                catch(Exception e)
                                {
                                    Logy.ErrorPrint(true, CLASSNAME,
                                            "paramEvents.subscription Tried to UpdateSlider()"
                                            , e.toString());
                                }
                            });
                            break;
                        case MUTE:
                            // Only the global mute channel drives the mute toggle
                            if(paramEvent.channel() == Channel.MASTER)
                            {
                                // Read on the stream's thread and captured, so the UI lambda shows
                                // the stored value as of this event.
                                Mute m = MuteService.get(PresetService.GetSelectedPresetId(), Channel.MASTER);

                                runOnUiThread(() ->
                                {
                                    try
                                    {
                                        toggleMute.setChecked(m.GetIsMuted());
                                    }
                                    catch(Exception e)
                                    {
                                        Logy.ErrorPrint(true, CLASSNAME,
                                                "paramEvents.subscription Tried to Toggle Mute", e.toString());
                                    }
                                });
                            }

                            break;
                    }
                }, throwable ->
                {
                    Logy.InfoPrint(CLASSNAME,
                            "rxParamEvents.stream.paramEvents.onThrowable",
                            throwable.toString());
                });
    }

    /**
     * Touches btnAux, so callers must be on the UI thread; the stream callbacks reach it through
     * runOnUiThread.
     */
    private void setAuxState(boolean aux)
    {
        isAux = aux;
        btnAux.setText(isAux ? "Aux" : "Main");
    }

    private void checkAuxState()
    {
        // first() takes only the first answer and then completes; if the source completes with
        // nothing, RxJava reports an error, which is only logged.
        AuxAgent.checkIsAux(10000)
                .first()
                .subscribe(isAux ->
                {
                    runOnUiThread(() ->
                    {
                        try
                        {
                            Logy.CallPrint(true, CLASSNAME, "CheckAuxState: isAux? " + isAux);
                            setAuxState(isAux);
                        }
                        catch(Exception e)
                        {
                            Logy.ErrorPrint(true, CLASSNAME,
                                    "checkAuxState.onNext.exception", e.toString());
                        }
                    });
                },
                (Throwable throwable) ->
                {
                    Logy.InfoPrint(CLASSNAME, "checkIsAux.subscribe.onThrowable", throwable.toString());
                },
                () ->
                {
                    Logy.InfoPrint(CLASSNAME, "checkIsAux.subscribe.onComplete", "Completed!");
                });
    }

    /**
     * In Maestro mode the Aux/Main button is hidden; otherwise it is shown.
     */
    public void setIsMaestro(boolean isMaestro)
    {
        if(isMaestro)
        {
            btnAux.setVisibility(View.GONE);
        }
        else
        {
            btnAux.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends two independent requests: Maestro status, which toggles the aux button, and the OEM
     * feature set, whose two flags decide whether the Punch EQ and Subwoofer sliders stay editable
     * while connected.
     */
    public void checkMaestroSettings()
    {
        Logy.CallPrint(true, CLASSNAME, "checkMaestroSettings - requesting Maestro status");
        MaestroAgent.IsDSR1InMaestro()
                .first()
                .subscribe(
                        (Boolean isMaestro) ->
                        {
                            Logy.CallPrint(true, CLASSNAME,
                                    "isDsr1InMaestro Subscription - got Maestro status. isMaestro? " + isMaestro);
                            runOnUiThread(() ->
                            {
                                try
                                {
                                    setIsMaestro(isMaestro);
                                }
                                catch(Exception e)
                                {
                                    Logy.ErrorPrint(true, CLASSNAME, "", e.toString());
                                }
                            });

                        },
                        (Throwable throwable) ->
                        {
                            Logy.InfoPrint(CLASSNAME, "requestOemFeature.subscribe.onThrowable", throwable.toString());
                        },
                        () ->
                        {
                            Logy.InfoPrint(CLASSNAME, "requestOemFeature.subscribe.onComplete", "Completed!");
                        });

        Logy.CallPrint(true, CLASSNAME, "checkMaestroSettings - requesting OEM Feature");
        MaestroAgent.RequestOemFeature(10000)
                .first()
                .subscribe(
                        (MsgWrap.OemFeature oemFeatureResponse) ->
                        {
                            // Both flags are written before UpdateSlider is posted, so the redraw
                            // sees the new enable rules.
                            isAdsControllingBass = oemFeatureResponse.isBassLevelEnabled;
                            isAdsControllingPunch = oemFeatureResponse.isPunchEqLevelEnabled;
                            runOnUiThread(() ->
                            {
                                try
                                {
                                    UpdateSlider();
                                }
                                catch(Exception e)
                                {
                                    Logy.ErrorPrint(true, CLASSNAME, "", e.toString());
                                }
                            });
                            Logy.CallPrint(true, CLASSNAME,
                                    "requestOemFeature Subscription - got OEM Feature response - Bass|Punc: "
                                            + isAdsControllingBass + " " + isAdsControllingPunch);

                        },
                        (Throwable throwable) ->
                        {
                            Logy.ErrorPrint(true, CLASSNAME, "requestOemFeature.subscribe", throwable.toString());
                        });
    }

    /**
     * Called before each onNext so the subject has a subscriber; without one, the PublishSubject
     * would drop the value. A fresh subscription is built only if none exists or the previous one
     * was unsubscribed.
     */
    private void makeSureChangeSubIsReady()
    {
        if(sliderChangeSub == null || sliderChangeSub.isUnsubscribed())
        {
            // sample emits only the newest level seen in each 20 ms window, so a fast drag results
            // in at most one SetLevel1 and redraw per window instead of one per touch event.
            sliderChangeSub = subjectSliderChange.sample(20, TimeUnit.MILLISECONDS)
                    .subscribe(
                            finalLvl -> {
                                AppData.Data().SetLevel1(finalLvl);
                                UpdateSlider();
                                Logy.CallPrint(true, CLASSNAME, "mDialSlider.Change");
                            },
                            throwable -> {
                                Logy.ErrorPrint(true, CLASSNAME, "subjectSliderChangeSub", throwable.toString());
                            });
            mSubscriptions.add(sliderChangeSub);
        }
    }

    public void setupSlider()
    {
        Logy.CallPrint(true, CLASSNAME, "setupSlider");
        mDialSlider =((DialSlider)findViewById(R.id.dial_slider));

        // The dial range is twice GetLevel1Range, and the change listener scales progress linearly
        // between Level1Min and Level1Max.
        int progMax = (int)(AppData.Data().GetLevel1Range()) * 2;
        mDialSlider.SetMax(progMax);
        mDialSlider.SetOnChangeListener(() ->
                {
                    //we now want a reported progress
                    secretHandshake.doGesture(gesture.DEJAVU_IVE_JUST_BEEN_IN_THIS_PLACE_BEFORE);

                    // With min -10, max 10 and a dial max of 40, progress 25 gives 25 * (20 / 40)
                    // + (-10) = 2.5 before RFMath.RoundNearestFifth; progress 0 gives Level1Min.
                    float finalLvl =
                            /*
                            linearMap(Lr, Hr, Ld, Hd, Pd) = Pr
                            Pr = ((Pd - Ld) * (Hr - LR) / (Hd - Ld)) + Lr
                            */
                            RFMath.RoundNearestFifth(
                                    ((mDialSlider.GetProgress() - 0) *
                                            ((AppData.Data().GetLevel1Max()
                                                    - AppData.Data().GetLevel1Min())
                                                    / (mDialSlider.GetMax() - 0)))
                                            + AppData.Data().GetLevel1Min());
                    Logy.CallPrint(true, CLASSNAME, "setupSlider", "onChangeListener");
                    makeSureChangeSubIsReady();
                    subjectSliderChange.onNext(finalLvl);
                }
        );

        sliderControlName = findViewById(R.id.text_slider_name);
        Button btnLeftSelection = findViewById(R.id.slider_btn_left);
        btnLeftSelection.setOnClickListener(v ->
                {
                    secretHandshake.doGesture(gesture.PRAISE_AI_CHAN);
                    // -1 and 1 step through the three functions with wrap-around, see NextSlider.
                    NextSlider(-1);
                    Logy.CallPrint("Blah","Left");
                });

        Button btnRightSelection = findViewById(R.id.slider_btn_right);
        btnRightSelection.setOnClickListener(v ->
                {
                    secretHandshake.doGesture(gesture.DO_THE_DINOSAUR);
                    NextSlider(1);
                    Logy.CallPrint("Blah","Right");
                });

        //Debug controls
        new LongTouch(this
                , btnLeftSelection, btnRightSelection, (s, os) ->
        {
            toggleDebugControls();
        }
        );
    }

    private void requestSliderInfo()
    {
        // The mute reply is shown by the MUTE handler in watchParamEvents.
        MuteService.request(Channel.MASTER);

        // Both trim replies and the Punch EQ reply redraw the slider; errors are only logged, so a
        // failed request leaves the slider at its stored value.
        TrimService.request(Channel.MASTER, 2, 0).subscribe(
                (Trim t) -> {
                    UpdateSlider();
                },
                (Throwable t) ->
                {
                    Logy.ErrorPrint(true, CLASSNAME, "requestSliderInfo Master", t.toString());
                }
        );

        TrimService.request(6, 0, 1).subscribe(
                (Trim t) -> {
                    UpdateSlider();
                },
                (Throwable t) ->
                {
                    Logy.ErrorPrint(true, CLASSNAME, "requestSliderInfo Subwoofer", t.toString());
                }
        );

        PunchEqService.request().subscribe(
                (PunchEq p) -> {
                    UpdateSlider();
                },
                (Throwable t) ->
                {
                    Logy.ErrorPrint(true, CLASSNAME, "requestSliderInfo PunchEq", t.toString());
                }
        );
    }
    
    /**
     * Posts to the UI thread, so it can be called from any stream callback. It converts the stored
     * level back into dial progress, which is the inverse of the mapping in setupSlider.
     */
    private void UpdateSlider()
    {
        runOnUiThread(() ->
        {
            try {

                // With level 2.5, min -10, max 10 and a dial max of 40: (2.5 + 10) * (40 / 20) =
                // 25, matching the forward example in setupSlider.
                float finalProg =
                                    ((AppData.Data().GetLevel1() - AppData.Data().GetLevel1Min())
                                            * ((mDialSlider.GetMax() - 0) / (AppData.Data().GetLevel1Max() - AppData.Data().GetLevel1Min()))
                                            + 0);
                mDialSlider.SetProgress(finalProg);
                mDialSlider.SetText(String.format("%.1f dB", AppData.Data().GetLevel1()));

                boolean isReady;

                // True when disconnected: with no device link, the Punch EQ and Subwoofer sliders
                // stay editable regardless of the OEM flags.
                isReady = !RxBtManager2.isConnected();

                int currAdjustment;
                currAdjustment = AppData.Data().mCurrentLevelAdjust;
                switch (currAdjustment){
                    case 0:
                        sliderControlName.setText("Punch EQ");
                        mDialSlider.setEnabled(isReady || !isAdsControllingPunch);
                        break;
                    case 1:
                        sliderControlName.setText("Master");
                        mDialSlider.setEnabled(enableMasterSlider);
                        break;
                    case 2:
                        sliderControlName.setText("Subwoofer");
                        mDialSlider.setEnabled(isReady || !isAdsControllingBass);
                        break;
                    // An unknown function leaves the label and the enabled state unchanged.
                    default:

                        break;
                }
            }
            catch(Exception e)
            {
                Logy.ErrorPrint(true, CLASSNAME, "", e.toString());
            }
        });

    }

    private void NextSlider(int dir)
    {
        // Adding 3 keeps the left operand non-negative, because Java's % keeps the dividend's
        // sign; e.g. 0 - 1 + 3 = 2, and 2 % 3 = 2, wrapping from Master to Punch EQ.
        sliderVar = (sliderVar + dir + 3) % 3;

        //the adjustment order in AppData does not match
        //the order desired for the slider
        switch(sliderVar)
        {
            case 0:
                AppData.Data().mCurrentLevelAdjust = 1;
                break;
            case 1:
                AppData.Data().mCurrentLevelAdjust = 2;
                break;
            case 2:
                AppData.Data().mCurrentLevelAdjust = 0;
                break;
            default:
                break;
        }

        UpdateSlider();
    }

    public void DispatchAuxChange(boolean isAux)
    {
        Logy.CallPrint(true, CLASSNAME,
                "DispatchAuxChange setting - " + isAux);
        // Only the device is told here; the button text was already changed by setAuxState in the
        // click handler.
        AuxAgent.setAux(isAux);
    }

    private void updateBleButtonAppearance()
    {
        // Touches a view, so callers on other threads go through runOnUiThread, as
        // watchBleConnectivity does.
        if(RxBtManager2.isConnected())
            mBtnBluetooth.setBackground(mDrawConnected);
        else
            mBtnBluetooth.setBackground(mDrawDisconnected);
    }

    private void GoToBluetoothActivity()
    {
        startActivity(new Intent(this, BluetoothActivity.class));
    }

    private void toggleDebugControls()
    {
        // Only flips the flag; both the handshake callback and the LongTouch callback reach here.
        debugOn = !debugOn;
    }
}
