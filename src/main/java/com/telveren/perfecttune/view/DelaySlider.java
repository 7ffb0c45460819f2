/*
 * Shows and edits one speaker channel's delay distance and polarity, and keeps the view in step
 * with the stored values. SetModel binds the Delay and Polarity records and fills the name, slider
 * and checkbox. It also subscribes to parameter events, so changes from the DSR1 or from stored
 * data reload the record and refresh the view. Slider drags, the two nudge buttons and the
 * checkbox write back through DelayService and PolarityService, with UI work posted to the main
 * thread. SetModel has to run before any input, because every handler reads mDelay or mPolarity,
 * and CleanUp ends the subscriptions when the view is done.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.PolarityService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.listeners.OnHoldListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/*
 * Slider for one speaker channel
    Presents options to set the polarity and the distance of the channel
 */

public class DelaySlider extends FrameLayout {
    /**
     * Records for the bound channel; SetPosition and matching parameter events replace them with
     * fresh reads from the services.
     */
    Delay mDelay;
    Polarity mPolarity;

    SeekBar mSlider;
    CheckBox mPolarityCheck;

    TextView mTextDelay;
    TextView mTextName;

    Handler mHandler;

    /**
     * Every subscription made in SetModel, kept so CleanUp can cancel them.
     */
    List<Subscription> mSubscriptions = new ArrayList<>();

    public DelaySlider(Context context) {
        super(context);
        Init();
    }

    public DelaySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_delay_slider, this);

        //Get a handler to the main thread in order to modify the UI
        mHandler = new Handler(Looper.getMainLooper());

        // --Access the frontend elements
        // Delay Slider
        mSlider = findViewById(R.id.seekbar);
        mSlider.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch listener runs before the SeekBar's own handling, so the read of
                // getProgress is posted to run after the SeekBar has applied this event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        mHandler.post(() -> {
                            SeekBar view = (SeekBar) v;
                            SetPosition(view.getProgress());
                        });
                        break;
                }

                // Returning false lets the SeekBar still process the touch and move its thumb.
                return false;
            }
        });

        // Polarity Controls
        mPolarityCheck = findViewById(R.id.checkBox_polarity);
        // The checkbox has already toggled when the click arrives; its state is copied into the
        // bound Polarity and saved.
        mPolarityCheck.setOnClickListener(view -> {
            mHandler.post(() -> {
                CheckBox cbox = (CheckBox) view;
                mPolarity.SetIsInverted(cbox.isChecked());
                PolarityService.Set(mPolarity);
            });
        });

        // Progress, and so the distance set by dragging, runs from 0 to 135 inches.
        mSlider.setMax(135);

        //On-hold button listeners for distance nudging
        Button btn = findViewById(R.id.btn_nudge_down);
        // Both buttons route through OnHoldListener to Nudge, which moves the distance one inch
        // per call.
        btn.setOnTouchListener(new OnHoldListener(500, 8, 325, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nudge(false);
            }
        }));

        btn = findViewById(R.id.btn_nudge_up);
        btn.setOnTouchListener(new OnHoldListener(500, 8, 325, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nudge(true);
            }
        }));

        mTextDelay = findViewById(R.id.text_delay);
        mTextName = findViewById(R.id.text_speaker_name);
    }

    //Model is the Delay information to populate from/set to
    public void SetModel(Delay delay, Polarity polarity)
    {
        mDelay = delay;
        mPolarity = polarity;

        try{
            // Channels below 6 pass true as the second ChannelToString flag and the rest pass
            // false. Any exception while loading the config or building the name falls back to a
            // plain label; channel 7, for example, becomes Channel 7.
            if (delay.GetChannel().GetNumber() < 6){
                SetName(ConfigService.Get(PresetService.GetSelectedPresetId()).ChannelToString(mDelay.GetChannel().GetNumber(), true, true, true));
            }
            else{
                SetName(ConfigService.Get(PresetService.GetSelectedPresetId()).ChannelToString(mDelay.GetChannel().GetNumber(), true, false, true));
            }


        }catch (Exception e){

            SetName("Channel " + mDelay.GetChannel().GetNumber());
        }

        // intValue truncates, so a stored 40.7 is shown and set on the slider as 40.
        SetText(mDelay.GetDistance().intValue());
        mSlider.setProgress(mDelay.GetDistance().intValue());
        mPolarityCheck.setChecked(mPolarity.GetIsInverted());

        //When parameters are updated via DSR, update the view
        mSubscriptions.add(
                RxParameterEvents.stream()
                .flatMap(Observable::from)
                .filter(ParamEvent::isFromDSR1)
                .flatMap(paramEvent -> paramEvent.superParamStream)
                // The DSR1's replies once RxRealmService has stored them.
                .mergeWith(RxRealmService.Streams.realmChange)
                .subscribe(superParam -> {
                    // Incoming batches are flattened into single events, only DSR1 events are kept
                    // and each is expanded into its super parameters, then merged with stored-data
                    // changes. Only DELAY and POLARITY entries for this channel act; other types
                    // and channels are ignored. Reloads and UI updates are posted to the main
                    // thread.
                    switch(superParam.funcType()) {
                        case DELAY:
                            if(superParam.channel() == mDelay.GetChannel().GetNumber()) {
                                mHandler.post(() -> {
                                    // Reloads from the service rather than using the event's
                                    // value, so the view shows what is stored.
                                    mDelay = DelayService.get(PresetService.GetSelectedPresetId(), superParam.channel());
                                    mSlider.setProgress(mDelay.GetDistance().intValue());
                                    SetText(mDelay.GetDistance().intValue());
                                });
                            }
                            break;
                        case POLARITY:
                            if(superParam.channel() == mPolarity.GetChannel().GetNumber()) {
                                mHandler.post(() -> {
                                    mPolarity = PolarityService.get(PresetService.GetSelectedPresetId(), superParam.channel());
                                    mPolarityCheck.setChecked(mPolarity.GetIsInverted());
                                });
                            }
                            break;
                    }
                }, throwable -> {
                    // An error ends an RxJava subscription, so after this log the slider stops
                    // following outside changes.
                    Logy.ErrorPrint(true, "DelaySlider", "setModel rxParamEvents subscription", throwable.toString());
                }));
    }

    //Sets the position of the slider based on the inches which are given
    public void SetPosition(int inches){
        Logy.CallPrint(true, "DelaySlider", "SetPosition Ch" + mDelay.GetChannel().GetNumber() + " Pos: " + inches);

        // Read afresh: the copy bound in SetModel links, through its MaxDistance, copies of the
        // other channels' delays as they were then, and saving it would write those back.
        mDelay = DelayService.get(PresetService.GetSelectedPresetId(), mDelay.GetChannel().GetNumber());
        // The distance is saved as given; setProgress below keeps the thumb inside the 0 to 135
        // range.
        mDelay.SetDistance((float) inches);
        DelayService.Set(mDelay);
        SetText(mDelay.GetDistance().intValue());
        mSlider.setProgress(mDelay.GetDistance().intValue());
    }

    //Formats and sets the TextView attached to each slider
    private void SetText(int inches)
    {
        // Posted, so the text is set on the main thread and GetTime reads whatever mDelay holds
        // when the post runs. Example: 41 inches and 3.0 ms show as 41in 3.00ms.
        mHandler.post(() -> {
            float delayTime = mDelay.GetTime();
            mTextDelay.setText(String.format("%din %.2fms", inches, delayTime));
        });

    }

    //Formats and sets the Speaker Title
    public void SetName(String name){
        // Not posted, so callers must already be on the main thread.
        mTextName.setText(name);
    }

    //Moves one inch up or down
    private void Nudge(boolean isPositive){
        // Example: a stored 40.0 with isPositive true calls SetPosition(41).
        int adjust = isPositive ? 1 : -1;
        SetPosition(mDelay.GetDistance().intValue() + adjust);
    }

    //Sometimes don't want polarity to be displayed
    public void HidePolarity(){
        // GONE also removes the checkbox's space from the layout.
        mPolarityCheck.setVisibility(GONE);
    }

    public void CleanUp()
    {
        // Cancels only subscriptions that are still active; after this the view no longer reacts
        // to parameter events.
        for(int i=0; i<mSubscriptions.size(); ++i) {
            if (!mSubscriptions.get(i).isUnsubscribed()) {
                mSubscriptions.get(i).unsubscribe();
            }
        }
    }
}
