/*
 * Shows and edits the crossover filter of one channel in the selected preset. It offers
 * filter-type radio buttons, slope checkboxes kept mutually exclusive by hand, a dual slider with
 * hold-to-repeat nudge buttons for the two corner frequencies, and a Bode plot of the response.
 * Every edit follows the same path: fetch the Crossover from CrossoverService, change it, then
 * write it back with CrossoverService.Set. Rx streams for channel picks, parameter events and
 * storage changes post UpdateGraph and UpdateGUI onto the UI thread. Init must finish before those
 * refreshes run, because it builds the groups they touch, and every subscription it opens is kept
 * for CleanUp to end.
 */
package com.telveren.perfecttune.view.menuview.xoverview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.CrossoverService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;
import com.telveren.perfecttune.utilities.math.biquad.RFBiquadBodePlotter;
import com.telveren.perfecttune.view.ChannelSwapper;
import com.telveren.perfecttune.view.DualSlider;
import com.telveren.perfecttune.view.HelpView;
import com.telveren.perfecttune.view.bodeplot.BodePlot;
import com.telveren.perfecttune.view.listeners.OnHoldListener;
import com.telveren.perfecttune.view.menuview.MenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Type code 6, which the band-pass radio sets, swaps which corner each side edits. In that mode
 * the left slider side and left nudge buttons drive the high-pass corner and the right side drives
 * the low-pass corner. In every other mode the left side drives the low-pass corner and the right
 * side the high-pass corner.
 */
public class XoverView extends MenuView
{
    public static final boolean LOGY_ENABLE = false;
    public static final String CLASSNAME = "XoverView";

/**
 * CLASS MEMBERS
 */
    /***********************
     * PUBLIC USER INTERFACE
     ***********************/
    @Override
    public void ShowHelp()
    {
        mHelpView.SetHelpViewChild(R.layout.helpview_xover);
    }

    @Override
    public void CleanUp()
    {
        // Ends every live subscription and skips null or already ended entries, so a second call
        // unsubscribes nothing new.
        for (Subscription subscription : mSubscriptions)
        {
            if (subscription != null && !subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
            }
        }
    }

    /*******************
     * CLASS CONSTRUCTOR
     *******************/
    public XoverView(Context context)
    {
        super(context);
        Init();
    }

    public XoverView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init();
    }

    /**
     * VARIABLES
     */

    HelpView mHelpView;
    /**
     * Top of the slider's progress range: DSliderValueConverter maps progress 260 to 10000 Hz, so
     * the slider spans 20 Hz at progress 0 up to 10 kHz.
     */
    public static final int SLIDER_MAX_VALUE = 260;
    /**
     * Every subscription opened by Init and watchForRealmUpdate is appended here so CleanUp can
     * end it; a resubscription adds a new entry rather than replacing the old one.
     */
    ArrayList<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Carries channel picks from the channel switcher; its subscriber in Init clamps the value
     * before using it.
     */
    PublishSubject<Integer> mSubjChannel = PublishSubject.create();
    /**
     * Raw knob values from the dual slider; Init samples each subject every 20 ms, so a fast drag
     * writes at most one frequency per tick.
     */
    PublishSubject<Float> subjectLeftFrequencyChange = PublishSubject.create();
    PublishSubject<Float> subjectRightFrequencyChange = PublishSubject.create();

    /**
     * Preset id cached in Init. UpdateGUI and UpdateChannelLinks read this cached value, while
     * most other methods ask PresetService afresh on each call.
     */
    String mSelectedPresetId = "0";
    /**
     * Channel being edited, kept in 0..7 by the clamp in the channel subscription and mirrored
     * into AppData.
     */
    int mSelectedChannel = 0;

    /*******************
     * PRIVATE VARIABLES
     *******************/

// Filter Checkboxes
    Map<Integer, CheckBox> mapCheckSlope = new HashMap<>();
    /**
     * Reverse of the slope cases in the click listener: it maps slope code 0..7 to the checkbox id
     * that sets that code, and UpdateGUI uses it to check the box for the stored slope.
     */
    Map<Integer, Integer> mapIdSlope = new HashMap<>();

/************************************************
 * PRIVATE FUNCTIONS
 ************************************************/

    private void updateFrequencyLeft(float valueLeft)
    {
        // In type 6 the left value goes to the high-pass corner, otherwise to the low-pass corner;
        // updateFrequencyRight is the mirror image, so the two together cover both corners in
        // either mode.
        Crossover xover = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
        if (xover.GetType() == 6)
        {
            SetHPF(valueLeft);
        }
        else
        {
            SetLPF(valueLeft);
        }
    }

    private void updateFrequencyRight(float valueRight)
    {
        Crossover xover = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
        if (xover.GetType() == 6)
        {
            SetLPF(valueRight);
        }
        else
        {
            SetHPF(valueRight);
        }

    }

    private void watchForRealmUpdate()
    {
        // Any filter-kind storage change triggers a full refresh of the graph, controls and link
        // flags on the UI thread. On error or completion the handler logs and calls this method
        // again, which opens a fresh subscription and adds it to mSubscriptions; the ended one
        // stays in the list.
        Subscription sub = RxRealmService.Streams.realmChange
                .filter(param ->param.funcType() == ParamDef.FunctionType.FILTER)
                .subscribe(param ->
                        post(() ->
                        {
                            UpdateGraph();
                            UpdateGUI();
                            UpdateChannelLinks();
                        })
                        ,
                        throwable ->
                        {
                            Logy.ErrorPrint(true, CLASSNAME, "watchForRealmUpdate (should re-sub).", throwable.toString());
                            watchForRealmUpdate();
                        },
                        () ->
                        {
                            Logy.ErrorPrint(true, CLASSNAME, "watchForRealmUpdate", "onCompleted (should re-sub).");
                            watchForRealmUpdate();
                        }
                );
        mSubscriptions.add(sub);
    }

    /**
     * FIND ALL VIEWS AND ASSIGN POINTERS, SETUP VIEW ACTIONS
     */
    private void Init()
    {
        // When the Bluetooth link is up and AppData flags the crossover as needing a download, a
        // request for the current channel goes out before any view is built.
        if (RxBtManager2.isConnected() && AppData.Data().bNeedDownloadCrossover)
        {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Init: Syncing Crossover!");
            CrossoverService.request(AppData.Data().mSelectedChannel);
        }

        /*************
         *  Inflate the view
         ************/
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.menuview_xover_v2, this);

        //Declare View Items
        mHelpView = findViewById(R.id.help_view);
        mTxtChannel = findViewById(R.id.text_channel);

        // Preset and channel are captured before the first CrossoverService.Get, so the header and
        // the initial slider values come from the same channel.
        mSelectedPresetId = PresetService.GetSelectedPresetId();
        mSelectedChannel = AppData.Data().mSelectedChannel;

        SetChannelText();
        Crossover xover = CrossoverService.Get(mSelectedPresetId, mSelectedChannel);

        Subscription channelChangeSub = mSubjChannel
                .subscribe(channel -> post(() ->
                {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Subscription 1 (mSubjChannel) clamped selected channel and posted copyOrUpdateTo calls");
                    // Example of the clamp: a pick of 9 becomes 7 and -1 becomes 0. The channel is
                    // then stored in AppData and its crossover requested before the header, graph
                    // and controls redraw.
                    mSelectedChannel = RFMath.Clamp(channel, 0, 7);
                    AppData.Data().mSelectedChannel = mSelectedChannel;
                    CrossoverService.request(mSelectedChannel);
                    SetChannelText();
                    UpdateGraph();
                    UpdateGUI();
                }));
        mSubscriptions.add(channelChangeSub);

        // Each emitted list is flattened into messages, and each message into its parameter
        // stream, and only filter parameters pass. sample(30 ms) then emits just the latest of
        // them per tick, so a burst of updates costs one redraw.
        Subscription filterEventsSub = RxParameterEvents.stream()
                .flatMap(list -> Observable.from(list))
                .flatMap(message -> message.superParamStream)
                .filter(param -> param.funcType() == ParamDef.FunctionType.FILTER)
                .sample(30, TimeUnit.MILLISECONDS)
                .subscribe(superParameter ->
                {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Subscription 2 (paramEvents) emitted Crossover (Filter)!");
                    post(()->
                    {
                        UpdateGraph();
                        UpdateGUI();
                    });
                });
        mSubscriptions.add(filterEventsSub);

        watchForRealmUpdate();
// End Rx Events

        mTextWarning = findViewById(R.id.text_warning);


// Holds the Channel Selection
        mChannelPane = findViewById(R.id.channel_pane);
        // Any touch on the overlay hides it; returning false leaves the touch unconsumed.
        mChannelPane.setOnTouchListener((v, event) ->
        {
            v.setVisibility(GONE);
            return false;
        });

        ImageButton btnChannelPane = findViewById(R.id.btn_channel_pane);
        btnChannelPane.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mChannelPane.setVisibility(VISIBLE);
            }
        });

// Channel selection grid
        mChannelSwitch = findViewById(R.id.channel_switcher);

        // A channel chosen in the grid is routed through mSubjChannel, where it is clamped and
        // applied, and the overlay closes.
        final Subscription channelSub = mChannelSwitch.mObsChannelSelect.subscribe(integer ->
        {
            mSubjChannel.onNext(integer);
            mChannelPane.setVisibility(GONE);
        });
        mSubscriptions.add(channelSub);

        mChannelSwitch.SetSubselectionEnabled(false);
        mChannelSwitch.SetLabels(true, false, true);

        Button mBtnReset = findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            /**
             * Show a confirmation box if user attempts to reset channel
             */
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setMessage(R.string.msg_warnResetChannel)
                        .setPositiveButton(R.string.btn_reset_channel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // On confirmation the channel's crossover is reset to its
                                // defaults, written back, and the plot and controls are redrawn at
                                // once.
                                Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
                                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetChannelDefault AlertDialog OK'd");
                                xo.SetDefaults();
                                CrossoverService.Set(xo);
                                UpdateGraph();
                                UpdateGUI();
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, null);

                builder.create().show();
            }
        });

// BODE PLOT
        mBodePlot = findViewById(R.id.bode_plot);
        mBodePlot.DisableTouch();
        // Vertical range of the plot in dB; with touch disabled the plot only displays.
        mBodePlot.SetYMinMax(-40.0f, 10.0f);

// Filter Radio Buttons
        OnClickListener rbClickListener = new OnClickListener()
        {
            // One listener serves the four type radio buttons and the eight slope checkboxes. The
            // switch on the view id changes either the type or the slope, then SelectSlope updates
            // checkbox state (it returns early for type buttons), and the crossover is written
            // back.
            @Override
            public void onClick(View v)
            {

                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "radioClickListener");
                Crossover xover = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
                // Type codes are all-pass 0, low-pass 2, high-pass 3 and band-pass 6; slope codes
                // run 0..7 from the 6 dB box to the 48 dB box.
                switch (v.getId())
                {
                    case R.id.radio_allpass:
                        xover.SetType(0);
                        break;
                    case R.id.radio_highpass:
                        xover.SetType(3);
                        break;
                    case R.id.radio_lowpass:
                        xover.SetType(2);
                        break;
                    case R.id.radio_bandpass:
                        xover.SetType(6);
                        break;
                    case R.id.radio_6db:
                        xover.SetSlope(0);
                        break;
                    case R.id.radio_12db:
                        xover.SetSlope(1);
                        break;
                    case R.id.radio_18db:
                        xover.SetSlope(2);
                        break;
                    case R.id.radio_24db:
                        xover.SetSlope(3);
                        break;
                    case R.id.radio_30db:
                        xover.SetSlope(4);
                        break;
                    case R.id.radio_36db:
                        xover.SetSlope(5);
                        break;
                    case R.id.radio_42db:
                        xover.SetSlope(6);
                        break;
                    case R.id.radio_48db:
                        xover.SetSlope(7);
                        break;

                    default:
                        break;
                }
                SelectSlope(v.getId());
                CrossoverService.Set(xover);
            }
        };

        RadioButton all = findViewById(R.id.radio_allpass);
        RadioButton band = findViewById(R.id.radio_bandpass);
        RadioButton low = findViewById(R.id.radio_lowpass);
        RadioButton high = findViewById(R.id.radio_highpass);

        all.setOnClickListener(rbClickListener);
        band.setOnClickListener(rbClickListener);
        low.setOnClickListener(rbClickListener);
        high.setOnClickListener(rbClickListener);

        mFilterRadioGroup = new FilterRadioGroup(all, low, high, band);

        // need to keep track of what just got clicked, so we can deselect and have just one selected
        mapCheckSlope.put(R.id.radio_6db, (CheckBox) findViewById(R.id.radio_6db));
        mapCheckSlope.put(R.id.radio_12db, (CheckBox) findViewById(R.id.radio_12db));
        mapCheckSlope.put(R.id.radio_18db, (CheckBox) findViewById(R.id.radio_18db));
        mapCheckSlope.put(R.id.radio_24db, (CheckBox) findViewById(R.id.radio_24db));
        mapCheckSlope.put(R.id.radio_30db, (CheckBox) findViewById(R.id.radio_30db));
        mapCheckSlope.put(R.id.radio_36db, (CheckBox) findViewById(R.id.radio_36db));
        mapCheckSlope.put(R.id.radio_42db, (CheckBox) findViewById(R.id.radio_42db));
        mapCheckSlope.put(R.id.radio_48db, (CheckBox) findViewById(R.id.radio_48db));

        mapIdSlope.put(0, R.id.radio_6db);
        mapIdSlope.put(1, R.id.radio_12db);
        mapIdSlope.put(2, R.id.radio_18db);
        mapIdSlope.put(3, R.id.radio_24db);
        mapIdSlope.put(4, R.id.radio_30db);
        mapIdSlope.put(5, R.id.radio_36db);
        mapIdSlope.put(6, R.id.radio_42db);
        mapIdSlope.put(7, R.id.radio_48db);

        // The slope boxes share the type buttons' listener, so a click both stores the slope and
        // lets SelectSlope fix the checkbox states.
        for (CheckBox radio : mapCheckSlope.values())
        {
            radio.setOnClickListener(rbClickListener);
        }

        // The extra ids are the four slopes above 24 dB, codes 4..7, which are the same ones
        // UpdateGraph pulls back to code 3 in type 6.
        mSlopeRadioGroup = new SlopeRadioGroup(mapCheckSlope,
                new int[]{R.id.radio_30db, R.id.radio_36db, R.id.radio_42db, R.id.radio_48db}
        );

//  SLIDER BAR
        final TextView txtLoFreq = findViewById(R.id.text_lo_freq);
        final TextView txtHiFreq = findViewById(R.id.text_hi_freq);
        final TextView labelLeft = findViewById(R.id.text_lo_label);
        final TextView labelRight = findViewById(R.id.text_hi_label);
        final DualSlider mDSlider = findViewById(R.id.dual_slider);

        mDSlider.SetMaxProgress(SLIDER_MAX_VALUE);

        // Only the most recent slider value per 20 ms tick reaches updateFrequencyLeft or
        // updateFrequencyRight, which then post the write to the UI thread.
        mSubscriptions.add(subjectLeftFrequencyChange
                .sample(20, TimeUnit.MILLISECONDS)
                .subscribe(float_valueLeft ->
                        updateFrequencyLeft(float_valueLeft)));


        mSubscriptions.add(subjectRightFrequencyChange
                .sample(20, TimeUnit.MILLISECONDS)
                .subscribe(float_valueRight ->
                        updateFrequencyRight(float_valueRight)));

        mDSlider.SetDualSliderListener(new DualSlider.DualSliderListener()
        {
            @Override
            public void OnLeftValueChange(float value)
            {
                subjectLeftFrequencyChange.onNext(value);
            }

            @Override
            public void OnRightValueChange(float value)
            {
                subjectRightFrequencyChange.onNext(value);
            }
        });

// SLIDER NUDGE BUTTONS
        Button[] buttons = new Button[4];
        int btnNudgeLeft1 = 0;
        int btnNudgeLeft2 = 1;
        int btnNudgeRight1 = 2;
        int btnNudgeRight2 = 3;

        // The same timing values are passed to the OnHoldListener of all four nudge buttons, so
        // the buttons respond alike.
        int N_Times = 4;
        int CB_InitialMs = 500;
        int CB_NextMs = 350;

        buttons[btnNudgeLeft1] = findViewById(R.id.btn_nudge_down_left);
        buttons[btnNudgeLeft1].setOnTouchListener(new OnHoldListener(CB_InitialMs, N_Times, CB_NextMs, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
                // Following updateFrequencyLeft, the left buttons step the high-pass corner in
                // type 6 and the low-pass corner otherwise. RFMath picks the neighbouring
                // frequency and SetHPF or SetLPF stores it.
                if (xo.GetType() == 6)
                {
                    int newFreq = RFMath.NextLowestFrequency(xo.GetHighPassFreq());
                    SetHPF(newFreq);
                }
                else
                {
                    int newFreq = RFMath.NextLowestFrequency(xo.GetLowPassFreq());
                    SetLPF(newFreq);
                }
            }
        }));

        buttons[btnNudgeLeft2] = findViewById(R.id.btn_nudge_up_left);
        buttons[btnNudgeLeft2].setOnTouchListener(new OnHoldListener(CB_InitialMs, N_Times, CB_NextMs, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
                if (xo.GetType() == 6)
                {
                    int newFreq = RFMath.NextHighestFrequency(xo.GetHighPassFreq());
                    SetHPF(newFreq);
                }
                else
                {
                    int newFreq = RFMath.NextHighestFrequency(xo.GetLowPassFreq());
                    SetLPF(newFreq);
                }
            }
        }));

        buttons[btnNudgeRight1] = findViewById(R.id.btn_nudge_down_right);
        // The right buttons mirror the left ones (low-pass corner in type 6, high-pass corner
        // otherwise) and also call UpdateGUI right after posting the change.
        buttons[btnNudgeRight1].setOnTouchListener(new OnHoldListener(CB_InitialMs, N_Times, CB_NextMs, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
                if (xo.GetType() == 6)
                {
                    int newFreq = RFMath.NextLowestFrequency(xo.GetLowPassFreq());
                    SetLPF(newFreq);
                }
                else
                {
                    int newFreq = RFMath.NextLowestFrequency(xo.GetHighPassFreq());
                    SetHPF(newFreq);
                }
                UpdateGUI();
            }
        }));

        buttons[btnNudgeRight2] = findViewById(R.id.btn_nudge_up_right);
        buttons[btnNudgeRight2].setOnTouchListener(new OnHoldListener(CB_InitialMs, N_Times, CB_NextMs, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
                if (xo.GetType() == 6)
                {
                    int newFreq = RFMath.NextHighestFrequency(xo.GetLowPassFreq());
                    SetLPF(newFreq);
                }
                else
                {
                    int newFreq = RFMath.NextHighestFrequency(xo.GetHighPassFreq());
                    SetHPF(newFreq);
                }
                UpdateGUI();
            }
        }));

        mFreqSliderGroup = new FrequencySliderGroup(txtLoFreq, txtHiFreq, labelLeft, labelRight, mDSlider, buttons);

        mDSliderValueConverter = new DSliderValueConverter();

// ASSIGN HPF / LPF
        float lpf = xover.GetLowPassFreq();
        float hpf = xover.GetHighPassFreq();
        mFreqSliderGroup.mDualSlider.Setup(lpf, hpf, mDSliderValueConverter);

        UpdateGraph();

        // Links are allowed on all four channel groups, then the current link flags and control
        // states are painted.
        mChannelSwitch.SetInitialChannel(mSelectedChannel);
        mChannelSwitch.SetLinkable(2, 2, 2, 2);
        UpdateChannelLinks();
        UpdateGUI();
    }

    /**
     * Reads the link flag stored on channels 0, 2, 4 and 6 of the cached preset and passes the
     * four flags to the switcher in that order.
     */
    public void UpdateChannelLinks()
    {
        boolean fl = CrossoverService.Get(mSelectedPresetId, 0).GetIsLinked();
        boolean fr = CrossoverService.Get(mSelectedPresetId, 2).GetIsLinked();
        boolean rl = CrossoverService.Get(mSelectedPresetId, 4).GetIsLinked();
        boolean rr = CrossoverService.Get(mSelectedPresetId, 6).GetIsLinked();
        mChannelSwitch.SetLinkedChannels(fl, fr, rl, rr);
    }

    /**
     * Header text comes from the preset's config for the current channel.
     */
    private void SetChannelText()
    {
        String channelText = ConfigService.Get(PresetService.GetSelectedPresetId())
                .ChannelToString(mSelectedChannel, true, false, true);
        mTxtChannel.setText(channelText);
    }

    DualSlider.Progress2ValueConverter mDSliderValueConverter;

    // Maps slider progress to frequency: 1Hz steps below 100Hz, 10Hz below 1kHz, 100Hz below 10kHz, 1kHz above
    private class DSliderValueConverter implements DualSlider.Progress2ValueConverter
    {
        /**
         * The fractional part of progress inside a segment is dropped before scaling, so positions
         * snap to the segment's step. For example, progress 0 gives 20 Hz, 85.7 gives 5*10+100 =
         * 150 Hz, 170 gives 1000 Hz and 260 gives 10000 Hz.
         */
        @Override
        public float Bar2Value(float progress)
        {
            float freq;
            if (progress >= 260)
            {
                freq = (int) (progress - 260) * 1000 + 10000;
            }
            else if (progress >= 170)
            {
                freq = (int) (progress - 170) * 100 + 1000;
            }
            else if (progress >= 80)
            {
                freq = (int) (progress - 80) * 10 + 100;
            }
            else
            {
                // Below 80 each unit of progress adds 1 Hz to a 20 Hz floor, so 79 maps to 99 Hz
                // and 80 continues at 100 Hz.
                freq = (int) progress + 20;
            }
            return freq;
        }

        /**
         * Inverse of Bar2Value without rounding, so a value off a step gives a fractional
         * position: 300 Hz gives (300-100)/10+80 = 100, and 155 Hz gives 85.5.
         */
        @Override
        public float Value2Progress(float value)
        {
            float progress;
            if(value>=10000)
            {
                progress = value - 10000;
                progress/= 1000;
                progress+= 260;
            }
            else if(value>=1000)
            {
                progress = value - 1000;
                progress/= 100;
                progress+= 170;
            }
            else if(value>=100)
            {
                progress = value - 100;
                progress/=10;
                progress+=80;
            }
            else
            {
                progress = value - 20;
            }
            return progress;


        }
    }

    /**
     * Posts the change so it runs on the UI thread after the current event. The argument is stored
     * as is as the low-pass frequency, the crossover is written back, and the labels are set from
     * the values read back. SetHPF does the same for the high-pass corner.
     */
    private void SetLPF(float fromProgress)
    {
        post(() ->
        {
            Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
            xo.SetLowPassFreq(fromProgress);
            CrossoverService.Set(xo);
            int lo = xo.GetLowPassFreq().intValue();
            int hi = xo.GetHighPassFreq().intValue();
            // Locale.US keeps the digits in a fixed form whatever the device locale, and the
            // type-6 flag goes along so the group can place the two texts for that mode.
            mFreqSliderGroup.SetText(String.format(Locale.US, "%dHz", lo), String.format(Locale.US, "%dHz", hi), xo.GetType() == 6);
            CrossoverService.Set(xo);

        });
    }

    private void SetHPF(float progress)
    {
        post(() ->
        {
            Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
            xo.SetHighPassFreq(progress);
            CrossoverService.Set(xo);
            int lo = xo.GetLowPassFreq().intValue();
            int hi = xo.GetHighPassFreq().intValue();
            mFreqSliderGroup.SetText(String.format(Locale.US, "%dHz", lo), String.format(Locale.US, "%dHz", hi), xo.GetType() == 6);
            CrossoverService.Set(xo);

        });
    }

    /**
     * Repaints the controls from the stored crossover of the cached preset. It sets the type radio
     * and the slope checkbox, enables the slope choices and slider parts that fit the type, and
     * then sets the frequency texts, knob positions and warning.
     */
    private void UpdateGUI()
    {
        Crossover xo = CrossoverService.Get(mSelectedPresetId, mSelectedChannel);
        // Filter Type
        int filterType = xo.GetType();
        mFilterRadioGroup.SetChecked(filterType);

        // Filter Slope
        int slope = xo.GetSlope();
        mSlopeRadioGroup.SetChecked(mapIdSlope.get(slope));

        mSlopeRadioGroup.SetEnabledByFilter(xo.GetType());
        mFreqSliderGroup.SetEnableByFilter(xo.GetType());


        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateGui: UpdateSliderAndLabels");

        int lpf = xo.GetLowPassFreq().intValue();
        int hpf = xo.GetHighPassFreq().intValue();

        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateGui: lpf = " + lpf + " hpf = " + hpf);

        // Knob 1 gets the high-pass value in type 6 and the low-pass value otherwise, the same
        // split that updateFrequencyLeft and updateFrequencyRight use.
        if (xo.GetType() == 6)
        {
            mFreqSliderGroup.SetText(String.format(Locale.US, "%dHz", lpf), String.format(Locale.US, "%dHz", hpf), true);
            mFreqSliderGroup.mDualSlider.SetKnob(2, lpf);
            mFreqSliderGroup.mDualSlider.SetKnob(1, hpf);
        }
        else
        {
            mFreqSliderGroup.SetText(String.format(Locale.US, "%dHz", lpf), String.format(Locale.US, "%dHz", hpf), false);
            mFreqSliderGroup.mDualSlider.SetKnob(1, lpf);
            mFreqSliderGroup.mDualSlider.SetKnob(2, hpf);
        }

        // Warning for Bandpass when the low-pass frequency is below the high-pass frequency
        if (lpf < hpf && xo.GetType() == 6)
        {
            mTextWarning.setVisibility(View.VISIBLE);

        }
        else
        {
            mTextWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the Bode plot from the crossover's biquad response. In type 6 a slope above code 3
     * is first reduced to 3, checked in the UI and written back; once the slope is 3 the condition
     * no longer holds, so later redraws do not write again.
     */
    public void UpdateGraph()
    {
        Crossover xo = CrossoverService.Get(PresetService.GetSelectedPresetId(), mSelectedChannel);
        //Limit 24dB if in Bandpass mode
        if (xo.GetType() == 6 && xo.GetSlope() > 3)
        {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "setting slope to 24 caused looping");
            xo.SetSlope(3);

            mSlopeRadioGroup.SetChecked(R.id.radio_24db);
            CrossoverService.Set(xo);
        }

        RFBiquadBodePlotter plot = xo.GetPlot();
        double[] freq = plot.GetFrequency();
        double[] resp = plot.GetMagnitude();

        String debugResponse = "";
        // Builds a "[freq: magnitude]" dump of every plotted point for the log, indexing freq by
        // the length of resp.
        for (int j = 0; j < resp.length; j++)
        {
            debugResponse += String.format("[%.1f: %.1f] ", freq[j], resp[j]);
        }
        Logy.CallPrint(true, CLASSNAME, "UpdateBodePlot: freq length: " + freq.length + " response length: " + resp.length + " Responses: " + debugResponse);

        // The frequency and magnitude arrays go straight to the plot as its X and Y values.
        mBodePlot.SetXYValues(freq, resp);
    }

    /**
     * Ids outside the slope map, such as those of the type radio buttons that share the same
     * listener, leave the checkbox state untouched.
     */
    private void SelectSlope(int id)
    {
        if (!mapCheckSlope.containsKey(id))
        {
            return;
        }

        // manually clear all toggles so only the clicked one stays checked
        for (CheckBox radio : mapCheckSlope.values())
        {
            // Clearing every box first and then checking the clicked one leaves exactly one box
            // checked, since CheckBoxes do not exclude each other on their own.
            radio.setChecked(false);
        }

        mapCheckSlope.get(id).setChecked(true);
    }

/**********************************************************
 * ALL USER INTERFACE OBJECTS USED IN FUNCTIONS ARE GLOBAL
 **********************************************************/

//Declare Members

    // Header Text
    TextView mTxtChannel;


    SlopeRadioGroup mSlopeRadioGroup;
    FilterRadioGroup mFilterRadioGroup;
    FrequencySliderGroup mFreqSliderGroup;

    BodePlot mBodePlot;

    View mTextWarning;

    // Channel Pane Items
    ChannelSwapper mChannelSwitch;

    /**
     * OVERLAY PANE
     */
    View mChannelPane;

}
