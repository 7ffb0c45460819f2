/*
 * Shows one audio channel's equalizer response on a Bode plot and lets the user move through bands
 * and change each band's gain, Q or frequency. Init posts all of its setup to run later on the UI
 * thread; the setup wires the channel switcher's streams and the view's own PublishSubjects
 * (channel, band) to handlers that post their work back to the UI thread. Edits are stored through
 * ChannelEqService and then shown by UpdateGraph (curve, band markers, secondary lines) and
 * UpdateGraphText (numeric labels). On the default preset, requestData first asks for the
 * channel's EQ and crossover data and shows a sync dialogue. Every Rx subscription is kept in
 * mSubscriptions so CleanUp can release them.
 */
package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.CrossoverService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;
import com.telveren.perfecttune.utilities.math.RFMath;
import com.telveren.perfecttune.view.ChannelSwapper;
import com.telveren.perfecttune.view.SyncDialogue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subjects.PublishSubject;

public class ChannelEqView extends EQRootView {
    //Log data
    private static final String CLASSNAME = "EQChannelView";
    private static final boolean LOGY_ENABLE = true;

    /**
     * Collects every subscription this view makes so CleanUp can unsubscribe them; requestData
     * adds two more on each call on the default preset, so the list grows with each channel
     * change.
     */
    ArrayList<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Carries the channel chosen in the switcher; its handler clamps to 0..7 and then runs the
     * whole channel-change sequence.
     */
    PublishSubject<Integer> mSubjChannel = PublishSubject.create();
    /**
     * Carries band indexes from SelectNextBand, SelectPreviousBand, frequency edits and the end of
     * Init; the handler clamps to 0..30 before SetBand.
     */
    PublishSubject<Integer> mSubjBand = PublishSubject.create();
    /**
     * Emitted after a channel change (with the channel number) and after a channel reset (with an
     * empty string).
     */
    PublishSubject<Object>  mSubjViewUpdate = PublishSubject.create();
    ChannelSwapper mChannelSwitch;
    SyncDialogue syncDialogue;
    /**
     * One flag per channel 0..7, set by the switcher's subselection stream; a true flag makes
     * UpdateGraph redraw that channel's response as a secondary line.
     */
    boolean[] bSubselections = new boolean[8];
    TextView mTxtChannel;

    /**
     * Band selected at the end of Init; it lies inside the 0..30 range the band handler allows.
     */
    protected static final int MIDDLE_BAND = 14;

    public static final int MODE_GAIN = 0;
    public static final int MODE_Q = 1;
    public static final int MODE_FREQ = 2;
    /**
     * Which value changeValue edits; set only by the three radio buttons and starts at gain.
     */
    int mModeSelect = MODE_GAIN;

    public ChannelEqView(Context context) {
        super(context);
        Init();
    }

    public ChannelEqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    /**
     * The body is posted, so it runs on the UI thread after the constructor returns; only then are
     * the inflated children available to findViewById.
     */
    protected void Init() {
        post(() -> {
            try {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.menuview_eq_advanced, this);
                // Runs after inflation so the base class setup works on the inflated layout, and
                // before the channel check below, which reads mSelectedChannel.
                super.Init();
                // When the view opens on channel 7, it shows, asks for and edits channel 6, where
                // the switch starts. No other channel is remapped.
                if(mSelectedChannel == 7){
                    mSelectedChannel = 6;
                }
                mTxtChannel = findViewById(R.id.label_eq);
                SetChannelText();
            } catch (Exception e) {
                // A failure here is only logged; the rest of the posted setup still runs.
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "init", e.toString() + "\n" + e.getStackTrace());
            }

            syncDialogue = new SyncDialogue(getContext());
            //Request inital EQ data.
            if (PresetService.isDefaultPreset()) {
                requestData();
                syncDialogue.show("Synchronizing Channel " + Channel.CHANNEL_NAMES[mSelectedChannel]);
            }

            // Every subselection starts off, so no secondary line is drawn until the user turns
            // one on.
            for (int i = 0; i < bSubselections.length; i++)
                bSubselections[i] = false;

            //CHANNEL SWITCH BUTTON LOGY
            mSubscriptions.add(mSubjChannel.subscribe(chNumber -> {
                // Order matters: the clamped channel is stored here and in AppData before the
                // toast, label and data request read it; the view-update event is sent last.
                post(() -> {
                    try {
                        mSelectedChannel = RFMath.Clamp(chNumber, 0, 7);
                        AppData.Data().mSelectedChannel = mSelectedChannel;

                        AnnounceChannelChange();
                        SetChannelText();
                        requestData();
                        mSubjViewUpdate.onNext(chNumber);
                    } catch (Exception e) {
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "mSubjChannel sub", e.toString() + "\n" + e.getStackTrace());
                    }
                });
            }, e->{
                Logy.ErrorPrint(LOGY_ENABLE,CLASSNAME,"Init mSubjChannel subscription",e.toString());
            }));

            //BAND BUTTON LOGY
            mSubscriptions.add(mSubjBand.subscribe(band -> {
                post(() -> {
                    try {
                        mSelectedBand = RFMath.Clamp(band, 0, 30);
                        SetBand(mSelectedBand);
                    } catch (Exception e) {
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "mSubBand sub", e.toString() + "\n" + e.getStackTrace());
                    }
                });
            }, e->{
                Logy.ErrorPrint(LOGY_ENABLE,CLASSNAME,"init() mSubjBand subscription",e.toString());
            }));

            //LINK LOGY (RAW CLICK OBSERVABLE)
            mChannelSwitch = findViewById(R.id.channel_switcher);
            mSubscriptions.add(mChannelSwitch.mObsLink.subscribe(linkedT -> {
                // The link stream reports a pair index; doubling it gives the pair's even channel,
                // e.g. pair 1 gives channel 2, and the right-hand option uses channel 3.
                int linkedChannel = linkedT.GetChannel()*2;
                boolean isLinked = linkedT.GetState();

                Logy.CallPrint(true, CLASSNAME, "Link: Told to Link? " + isLinked);
                // Linking asks which side to link through a dialog that cannot be cancelled by
                // tapping outside; Cancel unchecks the link in the switcher.
                if (isLinked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.dialog_link)
                            .setNegativeButton("Cancel", (dialog, which) -> {
                                mChannelSwitch.UncheckLink(linkedChannel);
                            })
                            .setItems(R.array.link_dialog_options, (dialog, which) -> {
                                // Option 0 links through the even channel, option 1 through the
                                // odd one; any other option links nothing, but the switcher, curve
                                // and labels are still refreshed.
                                if(which < 2){
                                    if(which == 0){
                                        Logy.CallPrint(true, CLASSNAME, "Link: Linked Left");
                                        ChannelEqService.Link(PresetService.GetSelectedPresetId(),linkedChannel,true);
                                    } else {
                                        Logy.CallPrint(true, CLASSNAME, "Link: Linked Right");
                                        ChannelEqService.Link(PresetService.GetSelectedPresetId(),linkedChannel + 1,true);
                                    }
                                }
                                UpdateChannelLinks();
                                UpdateGraph();
                                UpdateGraphText();
                            }).setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Unlinking uses the even channel of the pair and refreshes only the
                    // switcher's link marks, not the graph.
                    ChannelEqService.Link(mSelectedPresetId,linkedChannel,false);
                    UpdateChannelLinks();
                }
            },e->{
                Logy.ErrorPrint(LOGY_ENABLE,CLASSNAME,"init() mChannelSwitch.mObsLink subscription",e.toString());
            }));

            //MAIN CHANNEL SELECT OBSERVABLE
            mSubscriptions.add(mChannelSwitch.mObsChannelSelect.subscribe(number -> {
                post(()->{
                    try {
                        mSubjChannel.onNext(number);
                        mChannelPane.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "mChannelSwitch.mObsChannelSelect sub", e.toString() + "\n" + e.getStackTrace());
                    }
                });
            },e->{
                Logy.ErrorPrint(LOGY_ENABLE,CLASSNAME,"init mObsChannelSelect subscription",e.toString());
            }));

            //RESET BUTTON
            Button btnReset = findViewById(R.id.btn_reset);
            // Reset asks for confirmation; confirming restores the selected channel's defaults in
            // the selected preset and redraws, while Cancel only hides the channel pane.
            btnReset.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.msg_warnResetChannel)
                            .setPositiveButton(R.string.btn_reset_channel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ChannelEqService.SetChannelDefault(mSelectedPresetId, mSelectedChannel);
                                    mSubjViewUpdate.onNext("");
                                    mChannelPane.setVisibility(View.GONE);
                                    UpdateGraph();
                                    UpdateGraphText();
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, (dialog, which) -> mChannelPane.setVisibility(View.GONE));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            //SUBSELECTION
            mSubscriptions.add(mChannelSwitch.mObsSubSelect.subscribe((chnClickState) -> {
                post(() -> {
                    try {
                        int channel = chnClickState.GetChannel();
                        boolean ch = chnClickState.GetState();
                        bSubselections[channel] = ch;
                        if (ch) {
                            Logy.CallPrint(true, CLASSNAME, "SubSelectSubscription: Clicked On");
                            UpdateSecondaryLine(channel);
                            mBodePlot.RedrawSecondaryLines();
                        } else {
                            mBodePlot.RemoveSecondaryXYValues(channel);
                        }
                    } catch (Exception e) {
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "mChannelSwitch.mObsSubSelect sub", e.toString() + "\n" + e.getStackTrace());
                    }
                });
            },e->{
                Logy.ErrorPrint(LOGY_ENABLE,CLASSNAME,"init mObsSubSelect subscription",e.toString());
            }));
            // The mode radio buttons only change mModeSelect; nothing is redrawn until the next
            // value change.
            RadioButton gainRadio = findViewById(R.id.radio_gain);
            gainRadio.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mModeSelect = MODE_GAIN;
                }
            });

            RadioButton qRadio = findViewById(R.id.radio_q);
            qRadio.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mModeSelect = MODE_Q;
                }
            });

            RadioButton freqRadio = findViewById(R.id.radio_frequency);
            freqRadio.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mModeSelect = MODE_FREQ;
                }
            });
            // The touch hint fades out once and is set to GONE when the animation ends, so it does
            // not reappear once the animation is finished.
            final View view = findViewById(R.id.indicator_touch);
            Animation fadeout = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
            fadeout.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(fadeout);

            // Initial drawing and switcher state come after all subscriptions exist, so events
            // they trigger reach the handlers.
            UpdateGraph();
            mChannelSwitch.SetInitialChannel(mSelectedChannel);
            UpdateChannelLinks();
            mChannelSwitch.SetLinkable(1,1,1,2);

            // The first band goes through mSubjBand, so SetBand runs on the same path as a user
            // band change.
            mSelectedBand = MIDDLE_BAND;
            mSubjBand.onNext(mSelectedBand);
        });
    }

    /**
     * A null eq skips the store, but the curve and labels are still redrawn.
     */
    protected void ChangeChannelEq(ChannelEq eq){
        if(eq!=null) ChannelEqService.Set(eq);
        UpdateGraph();
        UpdateGraphText();
    }

    /**
     * On the default preset the channel's EQ and the crossovers are requested and the sync
     * dialogue shown; otherwise the graph is redrawn from the stored data.
     */
    protected void requestData()
    {
        if (PresetService.isDefaultPreset()) {
            requestDsr1ChannelEq();
            requestDsr1Crossover();
            syncDialogue.show();
        } else {
            UpdateGraph();
            UpdateGraphText();
        }
    }
    /**
     * Each response is delayed 40 ms before the curve and labels are redrawn; errors and
     * completion are only logged.
     */
    private void requestDsr1ChannelEq(){
        Subscription subscription = ChannelEqService.requestAll(mSelectedChannel)
                .delay(40, TimeUnit.MILLISECONDS)
                .subscribe(
                ChannelEq -> {
                    UpdateGraph();
                    UpdateGraphText();
                    Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"ChannelEqView Init: request response received!");
                },e->{
                    Logy.CallPrint(LOGY_ENABLE,CLASSNAME,
                            "ChannelEqView Init: Request Sub! THROWABLE! " + e.toString()	 );
                },()->{
                    Logy.CallPrint(LOGY_ENABLE,CLASSNAME,
                            "ChannelEqView Init: subscription to request ON COMPLETE!");
                });
        mSubscriptions.add(subscription);
    }
    /**
     * A crossover response redraws only when the crossover overlay is on and the response covers
     * the selected channel; otherwise it is just logged.
     */
    private void requestDsr1Crossover(){
        Subscription subscription = CrossoverService.requestAll()
                .subscribe(crossovers -> {
                    if(AppData.Data().bOverlayXoverOnChEq && crossovers.isChannel(mSelectedChannel)){
                        UpdateGraph();
                    } else {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME,"ChannelEqView Init: subscription to Xover request did nothing! WASNT WANTED!");
                    }

                },e->{
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME,
                            "ChannelEqView Init: subscription to request errored! THROWABLE ! " + e.toString());
                },()->{
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME,"ChannelEqView Init: subscription to Xover request did something! ON COMPLETE!");
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Volume is included in the channel name only for channels below 6, the same rule
     * SetChannelText uses.
     */
    protected void AnnounceChannelChange() {
        Config cfg = ConfigService.Get(PresetService.GetSelectedPresetId());
        boolean showVolAfterChange = (mSelectedChannel < 6);
        String channel = cfg.ChannelToString(mSelectedChannel,true,showVolAfterChange,true);
        ShowToast(channel, false);
    }

    /**
     * Edits the selected band; nothing happens if it has no stored eq. Q moves by 0.1, or 0.5 with
     * step two: Q 1.0 down with step two asks for 0.5. Gain is passed through
     * RFMath.RoundNearestHalf and then moved by 0.5, or 2 with step two.
     */
    @Override
    protected void changeValue(boolean down, boolean useStepTwo) {
        ChannelEq chEq = ChannelEqService.get(mSelectedPresetId, mSelectedChannel, mSelectedBand);
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateBodePlot: PresetId:" + mSelectedPresetId + " Chnl:" + mSelectedChannel + " Band:"+ mSelectedBand +" chEq is null?" + (chEq==null) );
        if(chEq != null) {
            switch (mModeSelect) {
                case MODE_Q:
                    float increment = (useStepTwo) ? 0.5f : 0.1f;
                    increment = (down) ? -increment : increment;
                    chEq.SetQuality(chEq.GetQuality() + increment);
                    break;
                case MODE_GAIN:
                    increment = (useStepTwo) ? 2f : 0.5f;
                    increment = (down) ? -increment : increment;
                    chEq.SetGain(RFMath.RoundNearestHalf(chEq.GetGain()) + increment);
                    break;
                case MODE_FREQ:
                    // Frequency moves one band, or two with step two; each step pushes the new
                    // index into mSubjBand so the selection follows, then reloads the eq at that
                    // index so the next step and the final Set use the moved band.
                    int numSkip = (useStepTwo) ? 2 : 1;
                    if (down) {
                        for(int i = 0; i < numSkip; i++) {
                            int newIndex = ChannelEqService.DecrementFrequency(chEq,useStepTwo);
                            mSubjBand.onNext(newIndex);
                            chEq = ChannelEqService.get(chEq.GetPreset().GetId(), chEq.GetChannel().GetNumber(), newIndex);
                        }
                    } else {
                        for(int i = 0; i < numSkip; i++) {
                            int newIndex = ChannelEqService.IncrementFrequency(chEq,useStepTwo);
                            mSubjBand.onNext(newIndex);
                            chEq = ChannelEqService.get(chEq.GetPreset().GetId(), chEq.GetChannel().GetNumber(), newIndex);
                        }
                    }
                    break;
            }
            // The edited eq is stored before the labels and curve are refreshed, so both read the
            // new value.
            ChannelEqService.Set(chEq);
            UpdateGraphText();
            UpdateGraph();
        }
    }

    /**
     * Sets the channel label with the same name rule as the toast in AnnounceChannelChange.
     */
    private void SetChannelText(){
        Config cfg = ConfigService.Get(PresetService.GetSelectedPresetId());
        mTxtChannel.setText(cfg.ChannelToString(mSelectedChannel,true,mSelectedChannel < 6,true));
    }

    /**
     * Updates the line on the graph that corresponds to the selected channel's passed frequency response.
     *
     * @param channel - selected channel.
     *
     */
    private void UpdateSecondaryLine(int channel) {
        // The response includes the crossover when the overlay flag is on, matching the main
        // curve; any exception is caught and leaves the plot unchanged.
        try{
            Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"UpdateSecondaryLine: Updating");
            double[] freqRange = ChannelEqService.GetFrequencyRange(mSelectedPresetId, channel);
            double[] freqResponse = AppData.Data().bOverlayXoverOnChEq ?
                    ChannelEqService.GetCompositeResponse(mSelectedPresetId, channel) :
                    ChannelEqService.GetAllResponses(mSelectedPresetId, channel);

            mBodePlot.AddSecondaryXYValues(channel, freqRange, freqResponse);
        } catch (Exception e){}
    }

    @Override
    protected void UpdateGraph(){
        // Calling run() instead of start() does the work on the caller's thread; UpdateBodePlot
        // then posts the plot changes to the UI thread.
        new ResponseThread(mSelectedChannel).run();
    }

    /**
     * Computes the selected channel's response, band markers and any secondary lines, then hands
     * them to UpdateBodePlot.
     */
    private class ResponseThread extends Thread {
        private static final String CLASSNAME = "ResponseThread";
        private static final boolean LOGY_ENABLE = true;

        private int channel;

        ResponseThread(int channel){
            this.channel = channel;
        }

        @Override
        public void run() {
            String threadUID = Stopwatch.GenerateUID();
            Stopwatch ResponseWatch = Stopwatch.createStarted(threadUID + " ResponseThread",true);

            // The main curve uses the composite response when the crossover overlay is on, and the
            // EQ responses alone otherwise.
            double[] freqResponse = AppData.Data().bOverlayXoverOnChEq ?
                    ChannelEqService.GetCompositeResponse(mSelectedPresetId, mSelectedChannel) :
                    ChannelEqService.GetAllResponses(mSelectedPresetId, mSelectedChannel);
            double[] freqRange = ChannelEqService.GetFrequencyRange(mSelectedPresetId, mSelectedChannel);

            float[] bandFreq = new float[ChannelEq.MAX_BANDS];
            float[] bandGain = new float[ChannelEq.MAX_BANDS];

            List<ChannelEq> eqs = ChannelEqService.get(PresetService.GetSelectedPresetId(),mSelectedChannel);
            if(eqs.size() < 1)
                Logy.CallPrint(CLASSNAME, "ResponseThread: tried to get ChannelEq list, got size zero list back. Preset" +
                    "ID: " + PresetService.GetSelectedPresetId() + " Channel:" + mSelectedChannel);
            // The list is read as up to 31 entries, one per band, in list order. Bands the list
            // lacks stay 0.
            for(int i = 0; i < ChannelEq.MAX_BANDS && i < eqs.size(); i++){
                ChannelEq eq = eqs.get(i);
                bandFreq[i] = eq.GetFrequency();
                bandGain[i] = eq.GetGain();
            }
            boolean bSelectedChannelSubActive = false;
            // The selected channel's own secondary line is refreshed when it is subselected.
            if(bSubselections[mSelectedChannel]){
                UpdateSecondaryLine(mSelectedChannel);
                bSelectedChannelSubActive = true;
            }
            // Channels pair even with odd: 4 pairs with 5, and 5 with 4. The partner's line is
            // refreshed only when the partner is subselected and the selected band reports a link.
            int linkedChannel = (mSelectedChannel % 2 == 0) ? mSelectedChannel + 1 : mSelectedChannel - 1;
            ChannelEq tempChannel = ChannelEqService.get(mSelectedPresetId, mSelectedChannel, mSelectedBand);
            if(tempChannel != null) {
                boolean isLinked = tempChannel.isLinked();
                if (bSubselections[linkedChannel] && isLinked) {
                    UpdateSecondaryLine(linkedChannel);
                    bSelectedChannelSubActive = true;
                }
            }

            // The flag makes UpdateBodePlot redraw the secondary lines before the main curve.
            UpdateBodePlot(freqRange, freqResponse, bandFreq, bandGain, bSelectedChannelSubActive, threadUID);

            ResponseWatch.stop();
        }
    }
    protected void UpdateBodePlot(double[] freqRange, double[] freqResponse, float[] bandFreq, float[] bandGain, boolean bSubActive, String threadUID) {
        // Secondary lines are redrawn first, then the band markers, the main curve and the touch
        // layer; any exception is logged.
        post(()->{
            try {
                Stopwatch UpdateBodePlotWatch = Stopwatch.createStarted(threadUID + " UpdateBodePlot", true);

                if (bSubActive)
                    mBodePlot.RedrawSecondaryLines();
                mBodePlot.SetXYCritical(bandFreq, bandGain);
                mBodePlot.SetXYValues(freqRange, freqResponse);
                mBodePlot.RedrawTouchLayer();

                UpdateBodePlotWatch.stop();

            } catch (Exception e) {
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "UpdateChannelLinks", e.toString() + "\n" + e.getStackTrace());
            }
        });
    }
    public void UpdateChannelLinks(){
        // Link state is read from band 0 of each even channel 0, 2, 4 and 6, one per pair; if any
        // of them is missing, the exception skips the whole update.
        post(()-> {
            try {
                boolean isCh0Linked = ChannelEqService.get(mSelectedPresetId, 0, 0).isLinked();
                boolean isCh2Linked = ChannelEqService.get(mSelectedPresetId, 2, 0).isLinked();
                boolean isCh4Linked = ChannelEqService.get(mSelectedPresetId, 4, 0).isLinked();
                boolean isCh6Linked = ChannelEqService.get(mSelectedPresetId, 6, 0).isLinked();
                mChannelSwitch.SetLinkedChannels(isCh0Linked, isCh2Linked, isCh4Linked, isCh6Linked);
                mChannelSwitch.SetLabels(true, true, true);
            } catch (Exception e) {
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "UpdateChannelLinks", "Getting one or more of Channel 0, 2, 4, or 6 returned null!");
            }
        });
    }

    @Override
    protected void UpdateGraphText() {
        // Formats with Locale.US so separators do not change with the device locale: frequency
        // 1000.0 shows as 1,000, gain -3.5 as -3.5, and Q 1.4 as Q 1.4.
        post(()-> {
            ChannelEq eq = ChannelEqService.get(mSelectedPresetId, mSelectedChannel, mSelectedBand);
            if(eq != null) {
                int frequency = eq.GetFrequency().intValue();
                float gain = eq.GetGain();
                float quality = eq.GetQuality();

                mTextFreq.setText(String.format(Locale.US, "%,d", frequency));
                mTextGain.setText(String.format(Locale.US, "%.1f", gain));
                mTextQ.setText(String.format(Locale.US, "Q %.1f", quality));
            }
        });
    }

    @Override
    public void ShowHelp() {
        mHelpView.SetHelpViewChild(R.layout.helpview_eq_channel);
    }

    /**
     * The index is clamped before it is pushed, so at band 30 the next band stays 30.
     */
    @Override
    protected void SelectNextBand(){
        mSubjBand.onNext(RFMath.Clamp(mSelectedBand+1, 0, 30));
    }

    /**
     * The index is clamped before it is pushed, so at band 0 the previous band stays 0.
     */
    @Override
    protected void SelectPreviousBand(){
        mSubjBand.onNext(RFMath.Clamp(mSelectedBand-1, 0, 30));
    }

    @Override
    public void CleanUp(){
        super.CleanUp();
        for(Subscription s : mSubscriptions){
            if(s != null && !s.isUnsubscribed())
                s.unsubscribe();
        }
    }
}
