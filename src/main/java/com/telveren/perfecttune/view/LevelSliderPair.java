/*
 * Shows trim sliders with mute and link checkboxes for two adjacent channels, or for one channel
 * when the top channel is 6 or higher. Init inflates the layout and wires listeners that write
 * Trim and Mute records back through TrimService and MuteService. It also subscribes to parameter
 * and realm-change events. SetChannels must be called next: it fetches the records, hides the
 * controls that do not apply and sets the labels. UpdateSlider and UpdateMutes re-read the records
 * for the selected preset and redraw on the main thread, and CleanUp ends the event subscription.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;

public class LevelSliderPair extends FrameLayout
{
    private static final String CLASSNAME = "LevelSliderPair";
    private static final boolean LOGY_ENABLE = true;

    /**
     * Top channel index set by SetChannels; the bottom channel is always one higher.
     */
    int mChannelTop;
    int mChannelBottom;
    Mute mMuteTop;
    Mute mMuteBottom;
    Trim mTrimTop;
    Trim mTrimBottom;
    /**
     * Preset id read once in Init and used only by SetChannels; UpdateSlider and UpdateMutes ask
     * PresetService for the selected preset again on every call.
     */
    String mSelectedPresetId;
    DialSlider mSliderTop;
    DialSlider mSliderBottom;
    TextView mLabelTop;
    TextView mLabelBottom;
    CheckBox mCheckMuteTop;
    CheckBox mCheckMuteBottom;
    CheckBox mCheckMuteBoth;
    CheckBox mCheckLink;

    /**
     * Holds the subscriptions created in Init so that CleanUp can end them.
     */
    ArrayList<Subscription> mSubscriptions = new ArrayList<>();

    //Constructors
    public LevelSliderPair(Context context) {
        super(context);
        Init();
    }

    public LevelSliderPair(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init()
    {
        mSelectedPresetId = PresetService.GetSelectedPresetId();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_level_slider_pair, this);

        mLabelTop = findViewById(R.id.label_sliderTop);
        mLabelBottom = findViewById(R.id.label_sliderBottom);
        mSliderTop = findViewById(R.id.dial_sliderTop);
        mSliderBottom = findViewById(R.id.dial_sliderBottom);
        // The maximum of 30 matches the offset of 30 used to convert between slider progress and
        // trim level in the change listeners and in UpdateSlider.
        mSliderTop.SetMax(30);
        mSliderBottom.SetMax(30);

        //----------------
        //Level OnChange
        //----------------

        mSliderTop.SetOnChangeListener(new DialSlider.OnChangeListener() {
            @Override
            public void OnChange() {
                // Progress minus 30 is passed through RFMath.RoundNearestHalf to get the level, so
                // progress 24 gives a level of -6 before rounding. mTrimTop is only assigned in
                // SetChannels or UpdateSlider, so SetChannels must run before the slider is used.
                float value = RFMath.RoundNearestHalf((mSliderTop.GetProgress()-30f));
                mTrimTop.SetLevel(value);
                TrimService.Set(mTrimTop);
            }
        });
        mSliderBottom.SetOnChangeListener(new DialSlider.OnChangeListener() {
            @Override
            public void OnChange() {
                // Same conversion as the top slider, applied to the bottom channel's trim.
                float value = RFMath.RoundNearestHalf((mSliderBottom.GetProgress()-30f));
                mTrimBottom.SetLevel(value);
                TrimService.Set(mTrimBottom);
            }
        });

        //-------------
        //Link OnClick
        //-------------
        mCheckLink = findViewById(R.id.checkbox_link);
        // Checking the box sets IsLinked on both trims and both mutes and swaps the two
        // per-channel mute boxes for the single mute-both box. Unchecking reverses this. Every
        // record that changes is saved straight away.
        mCheckLink.setOnClickListener(link ->
        {
            if(((CheckBox) link).isChecked())
            {
                mTrimTop.SetIsLinked(true);
                mMuteTop.SetIsLinked(true);

                mCheckMuteTop.setVisibility(View.GONE);
                mCheckMuteBottom.setVisibility(View.GONE);
                mCheckMuteBoth.setVisibility(View.VISIBLE);

                TrimService.Set(mTrimTop);
                MuteService.Set(mMuteTop);

                // mTrimBottom is null for a single channel, so only the top records change in that
                // case.
                if(mTrimBottom!=null)
                {
                    mTrimBottom.SetIsLinked(true);
                    mMuteBottom.SetIsLinked(true);

                    TrimService.Set(mTrimBottom);
                    MuteService.Set(mMuteBottom);
                }

            }
            else
            {
                mTrimTop.SetIsLinked(false);
                mMuteTop.SetIsLinked(false);

                mCheckMuteTop.setVisibility(View.VISIBLE);
                mCheckMuteBottom.setVisibility(View.VISIBLE);
                mCheckMuteBoth.setVisibility(View.GONE);

                TrimService.Set(mTrimTop);
                MuteService.Set(mMuteTop);

                if(mTrimBottom!=null)
                {
                    mTrimBottom.SetIsLinked(false);
                    mMuteBottom.SetIsLinked(false);

                    TrimService.Set(mTrimBottom);
                    MuteService.Set(mMuteBottom);
                }

            }
        });



        // A TRIM event re-reads both sliders and a MUTE event re-reads the mute boxes, for the
        // app's own changes and for the DSR1's replies once RxRealmService has stored them. Both
        // updates post to the main looper themselves, so this callback may run on any thread.
        Subscription paramEventsSub = RxParameterEvents.stream()
                .flatMap(m -> Observable.from(m))   //Get each item
                .flatMap(m -> m.superParamStream)
                .mergeWith(RxRealmService.Streams.realmChange)
                .subscribe(superParam -> {

                            // Events with any other function type are ignored.
                            switch (superParam.funcType()) {

                                case TRIM:
                                    UpdateSlider();
                                    break;

                                case MUTE:
                                    UpdateMutes();
                                    break;
                            }

                        },
                        error -> {
                            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Init() paramEvents subscription", error.toString());
                        }
                );
        mSubscriptions.add(paramEventsSub);

        //--------------
        //Mute onClicks
        //--------------
        mCheckMuteBoth   = findViewById(R.id.checkbox_mute);
        mCheckMuteBoth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox checkMute = (CheckBox) view;

                // While both are muted, both sliders are disabled, so no level can be changed.
                mSliderTop.setEnabled(!checkMute.isChecked());
                mSliderBottom.setEnabled(!checkMute.isChecked());

                Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"muteBoth.onClick: Both mutes set. " + this.toString());
                mMuteTop.SetIsMuted(checkMute.isChecked());
                MuteService.Set(mMuteTop);

                // mMuteBottom is null for a single channel, so only the top mute is written then.
                if(mMuteBottom !=null)
                {
                    mMuteBottom.SetIsMuted(checkMute.isChecked());
                    MuteService.Set(mMuteBottom);
                }
            }
        });
        mCheckMuteTop   = findViewById(R.id.checkbox_mute_top);
        mCheckMuteTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox checkMute = (CheckBox) view;
                // The top mute disables only the top slider; the bottom channel keeps its own
                // state.
                mMuteTop.SetIsMuted(checkMute.isChecked());
                mSliderTop.setEnabled(!checkMute.isChecked());
                Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"muteBoth.onClick: Top mute set. " + this.toString());
                MuteService.Set(mMuteTop);
            }
        });
        mCheckMuteBottom   = findViewById(R.id.checkbox_mute_bottom);
        mCheckMuteBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox checkMute = (CheckBox) view;
                // The bottom mute disables only the bottom slider.
                mMuteBottom.SetIsMuted(checkMute.isChecked());
                mSliderBottom.setEnabled(!checkMute.isChecked());
                Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"muteBoth.onClick: Bottom mute set. " + this.toString());
                MuteService.Set(mMuteBottom);
            }
        });

    }

    /**
     * Fetches the trims for the selected preset and sets each slider to level plus 30, with a
     * one-decimal dB label. For example, level -6 shows progress 24 and "-6.0 dB". The work is
     * posted to the main looper, so callers on any thread can use it.
     */
    public void UpdateSlider()
    {
        //run on ui thread
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> {
            mTrimTop = TrimService.get(PresetService.GetSelectedPresetId(), mChannelTop);                       //Top and bottom get updated
            // The bottom trim is fetched only for a paired channel (top below 6), which matches
            // the split in SetChannels.
            mTrimBottom = (mChannelTop<6) ? TrimService.get(PresetService.GetSelectedPresetId(), mChannelBottom) : null;

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateSlider");
            float value = mTrimTop.GetLevel();
            String info = String.format(Locale.US, "%.1f dB", value);
            mSliderTop.SetProgressAndText(value+30f, info);

            if (mTrimBottom != null)
            {
                // A null bottom level is displayed as 3.3 instead.
                if(mTrimBottom.GetLevel()==null)
                {
                    value = 3.3f;
                }
                else
                {
                    value = mTrimBottom.GetLevel();
                }
                info = String.format(Locale.US, "%.1f dB", value);
                mSliderBottom.SetProgressAndText(value+30f, info);
            }
        }); //post
    } //UpdateSlider()

    /**
     * Fetches the mutes for the selected preset on the main looper, sets the checkboxes to match
     * and disables the slider of each muted channel.
     */
    public void UpdateMutes()
    {
        //run on ui thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            mMuteTop = MuteService.get(PresetService.GetSelectedPresetId(), mChannelTop);                       //Top and bottom get updated
            mMuteBottom = (mChannelTop<6) ? MuteService.get(PresetService.GetSelectedPresetId(),  mChannelBottom) : null;

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateMutes()");

            boolean mute = mMuteTop.GetIsMuted();
            mCheckMuteTop.setChecked(mute);
            mSliderTop.setEnabled(!mute);

            if(null!=mMuteBottom)
            {
                mute = mMuteBottom.GetIsMuted();
                mCheckMuteBottom.setChecked(mute);
                mSliderBottom.setEnabled(!mute);
            }

            // The mute-both box follows the last mute read: the bottom channel's for a pair, the
            // top channel's for a single channel.
            mCheckMuteBoth.setChecked(mute);
        });
    } //UpdateMutes()

    /**
     * Binds the view to channel top and channel top+1, using the preset id captured in Init, then
     * adjusts visibility and labels.
     */
    public void SetChannels(int top)
    {
        int bottom = top+1;
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"SetChannels: " + top + " " + bottom);

        mChannelTop = top;
        mChannelBottom = bottom;
        mTrimTop = TrimService.get(mSelectedPresetId, top);          //LinkedTrim can only be interogated after fetched
        mMuteTop = MuteService.get(mSelectedPresetId, mChannelTop);

        if(top<6)           //Paired channel: bottom comes from the linked trim and mute
        {

            // For a pair, the bottom records are taken from the top records' links rather than
            // fetched by channel number.
            mTrimBottom = mTrimTop.GetLinkedTrim();
            mMuteBottom = mMuteTop.GetLinkedMute();

        }
        else                //Single channel: hide the bottom controls
        {
            mCheckMuteBottom.setVisibility(View.GONE);
            mCheckLink.setVisibility(View.GONE);

            mLabelBottom.setVisibility(View.GONE);
            mSliderBottom.setVisibility(View.GONE);
        }
        // Posts a redraw; once it runs on the main looper it also reassigns mTrimTop and
        // mTrimBottom from TrimService.
        UpdateSlider();

        //Then handle both top and bottom links with channels, to glue the bottom to top
        boolean isSingleChannel = mChannelTop > 5;

        // A single channel is marked linked in memory only, with no TrimService.Set call. It then
        // takes the linked branch below and uses the mute-both box.
        if(isSingleChannel)                                 //Unlinked channel
        {
            mCheckLink.setVisibility(View.GONE);
            if(!mTrimTop.GetIsLinked())                     //Glue link to be super safe
            {
                mTrimTop.SetIsLinked(true);
            }
        }
        // A linked pair hides the per-channel mute boxes and an unlinked pair hides the mute-both
        // box; the link listener swaps them later.
        if(mTrimTop.GetIsLinked())                          //Linked channel
        {

            mCheckMuteTop.setVisibility(View.GONE);
            mCheckMuteBottom.setVisibility(View.GONE);

            mCheckLink.setChecked(true);
        }
        else                                              //Unlinked channel
        {
            mCheckMuteBoth.setVisibility(View.GONE);

            mCheckLink.setChecked(false);
        }

        //Do the top channel here
        String info = "";
        Config config = ConfigService.Get(PresetService.GetSelectedPresetId());
        // Channel 6 gets a label built with the second flag false; every other channel uses all
        // flags true.
        if(mChannelTop==6) {
            info = config.ChannelToString(mChannelTop, true, false, true);
        }
        else
        {
            info = config.ChannelToString(mChannelTop, true, true, true);
        }
        mLabelTop.setText(info);

        //Then do bottom channel
        info = config.ChannelToString(mChannelBottom, true, true, true);
        // The bottom label is set even for a single channel, where it is hidden.
        mLabelBottom.setText(info);

        //LAST!
        UpdateSlider();
        // Both updates are posted, so when SetChannels runs on the main thread they take effect
        // only after it returns and all visibility has been set.
        UpdateMutes();

    }   //SetChannels

    /**
     * Unsubscribes each subscription that is still live. The list is not cleared, so a repeated
     * call skips those already unsubscribed.
     */
    public void CleanUp()
    {
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"CleanUp called.");
        for(Subscription subscription: mSubscriptions)
        {
            if(subscription!=null && !subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
            }
        }
    }

} //LevelSliderPair
