/*
 * Compact channel picker that inflates view_channel_switcher_mini and turns clicks into RxJava
 * events. Seven channel checkboxes act as one exclusive selection via SetChannel, which then
 * publishes the index. Three link checkboxes (one per channel pair) and seven subselect checkboxes
 * publish a ChannelState with their index and checked state. The Set* methods let the owner adjust
 * checks, visibility and labels; they call setChecked directly rather than going through the click
 * listeners, so none of them emit an event.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.events.ChannelState;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ChannelSwapper extends FrameLayout
{
    /**
     * Codes read by SetLinkable; -1 there means hide, and ENABLE has no branch of its own.
     */
    public static final int ENABLE = 1;
    public static final int DISABLE = 2;

    /**
     * Arrays are filled by Init: 7 channels, 3 links for the pairs 0/1, 2/3 and 4/5, and 7
     * subselects, all indexed from 0.
     */
    CheckBox[] mCheckChannel;
    CheckBox[] mCheckLinks;
    CheckBox[] mCheckSubselects;

    /**
     * Each subject is private and only written by this view; owners subscribe through the matching
     * read-only observable.
     */
    private PublishSubject<Integer> _chanSelectSubject = PublishSubject.create();
    public Observable<Integer> mObsChannelSelect;
    
    private PublishSubject<ChannelState> _subSelectSubject = PublishSubject.create();
    public Observable<ChannelState> mObsSubSelect;
    
    private PublishSubject<ChannelState> _linkSubject = PublishSubject.create();
    public Observable<ChannelState> mObsLink;


    public ChannelSwapper(Context context)
    {
        super(context);
        Init();
    }

    public ChannelSwapper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init();
    }

    public void Init()
    {
        // In the layout editor the public observables stay null, though the subjects and listeners
        // are still created below.
        if (!isInEditMode()) {
            mObsChannelSelect = _chanSelectSubject.asObservable();
            mObsSubSelect = _subSelectSubject.asObservable();
            mObsLink = _linkSubject.asObservable();
        }

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_channel_switcher_mini, this);

        // Index i is tied to btn_channel_(i+1), and each click routes to SetChannel with that
        // fixed index.
        mCheckChannel = new CheckBox[7];
        mCheckChannel[ 0 ] = findViewById(R.id.btn_channel_1);
        mCheckChannel[ 0 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(0);
            }
        });

        mCheckChannel[ 1 ] = findViewById(R.id.btn_channel_2);
        mCheckChannel[ 1 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(1);
            }
        });

        mCheckChannel[ 2 ] = findViewById(R.id.btn_channel_3);
        mCheckChannel[ 2 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(2);
            }
        });

        mCheckChannel[ 3 ] = findViewById(R.id.btn_channel_4);
        mCheckChannel[ 3 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(3);
            }
        });

        mCheckChannel[ 4 ] = findViewById(R.id.btn_channel_5);
        mCheckChannel[ 4 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(4);
            }
        });

        mCheckChannel[ 5 ] = findViewById(R.id.btn_channel_6);
        mCheckChannel[ 5 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(5);
            }
        });

        mCheckChannel[ 6 ] = findViewById(R.id.btn_channel_7);
        mCheckChannel[ 6 ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SetChannel(6);
            }
        });

        // The link checkbox for pair k sits at layout id checkbox_ch(2k+1), e.g. index 1 is
        // checkbox_ch3.
        mCheckLinks = new CheckBox[3];
        SetupLinkCheckbox(0, R.id.checkbox_ch1);
        SetupLinkCheckbox(1, R.id.checkbox_ch3);
        SetupLinkCheckbox(2, R.id.checkbox_ch5);

        mCheckSubselects = new CheckBox[7];
        SetupSubselectCheckbox(0, R.id.checkbox_sub_1);
        SetupSubselectCheckbox(1, R.id.checkbox_sub_2);
        SetupSubselectCheckbox(2, R.id.checkbox_sub_3);
        SetupSubselectCheckbox(3, R.id.checkbox_sub_4);
        SetupSubselectCheckbox(4, R.id.checkbox_sub_5);
        SetupSubselectCheckbox(5, R.id.checkbox_sub_6);
        SetupSubselectCheckbox(6, R.id.checkbox_sub_7);
    }

    /**
     * Emits the link index (0 to 2), not a channel index, together with the checked state the
     * click has just produced.
     */
    private void SetupLinkCheckbox(final int chIndex, int idRsc)
    {
        mCheckLinks[ chIndex ] = findViewById(idRsc);
        mCheckLinks[ chIndex ].setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                CheckBox cb = (CheckBox)view;
                Logy.CallPrint( true,"ChannelSwitcherMini", "Link OnClick | Is Checked: " + cb.isChecked() );
                _linkSubject.onNext( new ChannelState(chIndex, cb.isChecked()) ) ;
            }
        });

    }

    /**
     * Unlike links, subselect events carry the channel index itself, 0 to 6.
     */
    private void SetupSubselectCheckbox(final int chIndex, int idRsc)
    {
        mCheckSubselects[chIndex] = findViewById(idRsc);
        mCheckSubselects[ chIndex ].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Logy.CallPrint( true, "ChannelSwitcherMini", "SubSelect onClick");
                CheckBox b = (CheckBox)view;
                _subSelectSubject.onNext(new ChannelState(chIndex, b.isChecked()));
            }

        });
    }

    /**
     * Same exclusive check logic as SetChannel but clamped to 0..6 and without publishing, so the
     * owner can restore a stored selection without echoing it back as a user choice.
     */
    public void SetInitialChannel(int chIndex)
    {
        chIndex = RFMath.Clamp(chIndex, 0, 6);

        for (int i = 0; i < 7; i++)
            mCheckChannel[i].setChecked(false);
        mCheckChannel[chIndex].setChecked(true);
    }

    /**
     * Unchecks all seven, checks the chosen one (undoing the toggle the click made on it), then
     * publishes the index; the click listeners only pass 0 to 6.
     */
    private void SetChannel(int newSelectedChannelIndex)
    {
        newSelectedChannelIndex = RFMath.Clamp(newSelectedChannelIndex, 0, 7);

        for (int i = 0; i < 7; i++)
            mCheckChannel[i].setChecked(false);
        mCheckChannel[newSelectedChannelIndex].setChecked(true);

        _chanSelectSubject.onNext(newSelectedChannelIndex);
    }

    /**
     * For each pair, -1 hides its link checkbox and DISABLE disables it; any other value leaves it
     * as it was, since nothing here re-shows or re-enables. E.g. (-1, DISABLE, ENABLE, x) hides
     * link 0, disables link 1 and leaves link 2 untouched.
     */
    public void SetLinkable(int ch01, int ch23, int ch45, int ch67)
    {
        if (ch01==-1)
            mCheckLinks[0].setVisibility(INVISIBLE);
        else
            if (ch01==DISABLE )
                mCheckLinks[ 0 ].setEnabled(false);
        if (ch23==-1)
            mCheckLinks[1].setVisibility(INVISIBLE);
        else
        if (ch23==DISABLE )
            mCheckLinks[ 1 ].setEnabled(false);
        if (ch45==-1)
            mCheckLinks[2].setVisibility(INVISIBLE);
        else
            if (ch45==DISABLE )
                mCheckLinks[ 2 ].setEnabled(false);
    }

    /**
     * Sets the three link states directly; no link event is published.
     */
    public void SetLinkedChannels(boolean ch01, boolean ch23, boolean ch45, boolean ch67)
    {
        mCheckLinks[0].setChecked(ch01);
        mCheckLinks[1].setChecked(ch23);
        mCheckLinks[2].setChecked(ch45);
    }

    public void UncheckLink( int chIndex )
    {
        // Integer halving maps a channel to its pair's link: channels 0 and 1 give 0, 2 and 3 give
        // 1, 4 and 5 give 2.
        int linkChIndex = (int)Math.floor((float) chIndex / 2.0f);
        mCheckLinks[ linkChIndex ].setChecked(false);
    }

    // Shows or hides the subselect checkboxes.
    public void SetSubselectionEnabled(boolean bEnabled)
    {
        // Uses INVISIBLE rather than GONE, so the hidden checkboxes keep their space in the
        // layout.
        if (bEnabled)
            for (int i=0; i<mCheckSubselects.length; i++)
                mCheckSubselects[i].setVisibility(VISIBLE);
        else
            for (int i=0; i<mCheckSubselects.length; i++)
                mCheckSubselects[i].setVisibility(INVISIBLE);

    }


    public void SetLabels(boolean bShowPosition, boolean bShowSide, boolean bShowCustNameBool)
    {
        // Labels come from the Config of the currently selected preset.
        Config config = ConfigService.Get(PresetService.GetSelectedPresetId());
        // Covers channels 0 to 5; when side is not shown, the odd ones (1, 3, 5) are hidden so
        // each pair shows a single button. Nothing here makes them visible again.
        for (int i=0; i<mCheckChannel.length-1; i++)
        {
            String channelString = config.ChannelToString(i, bShowPosition, bShowSide, bShowCustNameBool);
            mCheckChannel[i].setText(channelString);
            if (!bShowSide)
                if (i%2>0)
                    mCheckChannel[i].setVisibility(INVISIBLE);
        }
        // Channel 6 is labelled on its own and never shows a side.
        mCheckChannel[6].setText(config.ChannelToString(6, bShowPosition, false, bShowCustNameBool));

        // With sides off, pairs are no longer shown separately, so the three link checkboxes are
        // hidden as well.
        if (!bShowSide)
            for (int i=0; i<mCheckLinks.length; i++)
                mCheckLinks[i].setVisibility(INVISIBLE);

    }





}
