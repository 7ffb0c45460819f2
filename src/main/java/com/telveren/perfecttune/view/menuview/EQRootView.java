/*
 * Base class for equalizer screens. It wires a Bode plot, band buttons and gain nudge buttons to
 * abstract band-selection and value-change methods that subclasses implement. Plot gestures are
 * split by direction: mostly horizontal scrolls or flings change band, while mostly vertical ones
 * push velocity into two PublishSubjects. These are sampled at 100 ms and 150 ms and become fine
 * or coarse changeValue calls on the main thread. Constructors do not call Init, which looks up
 * views by id, so a subclass must inflate a layout holding them before calling it. CleanUp ends
 * both sample subscriptions.
 */
package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.HelpView;
import com.telveren.perfecttune.view.bodeplot.BodePlot;
import com.telveren.perfecttune.view.listeners.OnHoldListener;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class EQRootView extends MenuView
{
    private static final String CLASSNAME = "EQRootView";
    private static final boolean LOGY_ENABLE = true;

    protected Action1<Float> actionBigDrag;
    protected Action1<Float> actionSmallDrag;
    protected BodePlot mBodePlot;
    protected View mChannelPane;
    protected HelpView mHelpView;
    /**
     * Last x reported by the plot's touch callback or by DragResponse; DragResponse measures
     * movement against it.
     */
    protected float mLastTouchVal;
    /**
     * Index of the highlighted band. Every value-change path here only acts when it is above -1.
     */
    protected int mSelectedBand;
    protected int mSelectedChannel;
    protected String mSelectedPresetId;
    protected TextView mTextFreq;
    protected TextView mTextGain;
    protected TextView mTextQ;
    /**
     * Time of the last coarse change made by DragResponse, used to space out repeated changes.
     */
    protected long mTimeLastDrag;

    public static final float Q_NUDGE_AMOUNT = 0.1f;
    /**
     * The coarse Q step is five nudges, 0.5.
     */
    public static final float Q_COARSE_AMOUNT = Q_NUDGE_AMOUNT * 5;

    public static final float GAIN_NUDGE_AMOUNT = 0.5f;
    /**
     * The coarse gain step is four nudges, 2.0.
     */
    public static final float GAIN_COARSE_AMOUNT = GAIN_NUDGE_AMOUNT * 4;


    /**
     * Vertical scroll and fling values are pushed here. Sampling keeps only the latest value in
     * each window, so a burst of gesture events yields at most one change per window.
     */
    protected PublishSubject<Float> SubjectSmallDragVelocity = PublishSubject.create();
    protected PublishSubject<Float> SubjectBigDragVelocity = PublishSubject.create();
    private Subscription mSmallDragSubscription;
    private Subscription mBigDragSubscription;

    public EQRootView( Context context ) {
        super( context );
    }

    public EQRootView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    @Override
    public void CleanUp(){
        // The null checks cover CleanUp running before Init has created the subscriptions.
        if( mSmallDragSubscription != null ) mSmallDragSubscription.unsubscribe();
        if( mBigDragSubscription != null ) mBigDragSubscription.unsubscribe();
    }


    protected void Init() {
        mHelpView = findViewById( R.id.help_view );

        mSelectedPresetId = PresetService.GetSelectedPresetId();
        mSelectedChannel = AppData.Data().mSelectedChannel;
        mTextFreq = findViewById( R.id.label_frequency );
        mTextGain = findViewById( R.id.label_gain );
        mTextQ = findViewById( R.id.label_q );

        mBodePlot = findViewById( R.id.bode_plot );
        mBodePlot.SetGraphListener( new BodePlot.GraphListener() {
            @Override
            public void OnTouch( int action, float x ) {
                mLastTouchVal = x;
            }

            @Override
            public void OnScroll( float x, float y ) {
                // A vertical-dominant scroll is a fine adjustment. A horizontal one must pass 0.4
                // either way to change band: x=0.5, y=0.2 selects the next band, while x=0.3,
                // y=0.1 does nothing.
                if( Math.abs(x) < Math.abs(y) ){
                    SubjectSmallDragVelocity.onNext(y);
                }else{
                    if( x < -0.4 ) SelectPreviousBand();
                    else if( x > 0.4 ) SelectNextBand();
                }
            }

            @Override
            public void OnFling( float x, float y ) {
                // Flings use the same direction split with no threshold: any horizontal-dominant
                // fling changes band, and vertical ones feed the coarse subject.
                if( Math.abs( x ) > Math.abs( y ) ) {
                    if( x < 0 ) SelectPreviousBand();
                    else SelectNextBand();
                } else {
                    SubjectBigDragVelocity.onNext( y );
                }


            }

            @Override
            public void OnDrag( int action, float x ) {
            }
        } );

        actionSmallDrag = velocity -> {
            // In RxJava, sample emits on the computation scheduler, so the change is posted to the
            // main looper before it touches views.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mSelectedBand > -1) {
                    // Positive velocity becomes decrement=true; negative velocity becomes an
                    // increment.
                    changeValue(!(velocity < 0), false);
                }
            });
        };

        // At most one fine change per 100 ms while scrolling.
        mSmallDragSubscription = SubjectSmallDragVelocity
                .sample(100, TimeUnit.MILLISECONDS)
                .subscribe(actionSmallDrag);

        actionBigDrag = velocity -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mSelectedBand > -1) {
                    changeValue(!(velocity < 0), true);
                }
            });
        };

        // Coarse changes are throttled harder, to one per 150 ms.
        mBigDragSubscription = SubjectBigDragVelocity
                .sample(150, TimeUnit.MILLISECONDS)
                .subscribe(actionBigDrag);

        mTimeLastDrag = System.currentTimeMillis();

        ((Button) findViewById( R.id.btn_prev_band )).setOnTouchListener( new OnHoldListener( 450, 4, 290, new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                SelectPreviousBand();
            }
        } ) );

        ((Button) findViewById( R.id.btn_next_band )).setOnTouchListener( new OnHoldListener( 450, 4, 290, new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                SelectNextBand();
            }
        } ) );

        ( (Button) findViewById( R.id.btn_nudge_gain_up ) ).setOnTouchListener( new OnHoldListener( 500, 4, 300, new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // The up button passes decrement=false and the down button passes true, matching
                // changeValue's flag.
                changeValue( false, false );
            }
        } ) );

        ( (Button) findViewById( R.id.btn_nudge_gain_down ) ).setOnTouchListener( new OnHoldListener( 500, 4, 300, new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                changeValue( true, false );
            }
        } ) );

        try {
            mChannelPane = findViewById( R.id.channel_pane );
            // Any touch on the open channel pane hides it; returning false leaves the event
            // unconsumed.
            mChannelPane.setOnTouchListener((v, event) -> {
                v.setVisibility(GONE);
                return false;
            });
        } catch (Exception e) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Init: Couldn't create Channel Pane");
        }
        ( (ImageButton) findViewById( R.id.btn_channel_pane ) ).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View view ) {
                mChannelPane.setVisibility( VISIBLE );
            }
        } );
    }

    protected abstract void SelectNextBand();

    /**
     * Turns movement in x into coarse steps, paced by how far x moved since the last reading. A
     * move under 0.25 returns without updating mLastTouchVal, so small moves add up across calls.
     * Larger moves set the minimum gap between changes: a move of 3 needs 50 ms, while a move of 1
     * needs 200 ms.
     */
    protected void DragResponse( float x ) {
        if( mSelectedBand > -1 ) {
            boolean isDecrement = ( x < mLastTouchVal );
            long timeDelta;
            float valDelta = Math.abs( x - mLastTouchVal );

            if( valDelta < 0.25 ) return;
            else if( valDelta > 4f ) timeDelta = 10;
            else if( valDelta > 2.4 ) timeDelta = 50;
            else if( valDelta > 1.4 ) timeDelta = 100;
            else timeDelta = 200;


            if( System.currentTimeMillis() >= mTimeLastDrag + timeDelta ) { // some time since last drag
                changeValue( isDecrement, true );
                mTimeLastDrag = System.currentTimeMillis();
            }
        }
        // Reached whenever the move is at least 0.25 or no band is selected, even if no change was
        // made because too little time had passed.
        mLastTouchVal = x;
    }

    protected void BigDragResponse( float velocity ) {
        if( mSelectedBand > -1 ) {
            changeValue( !( velocity < 0 ), true );
        }
    }

    protected void SmallDragResponse( float velocity ) {
        if( mSelectedBand > -1 ) {
            changeValue( !( velocity < 0 ), false );
        }
    }

    /**
     * Keeps the selected index, the plot highlight and the text labels in step with one another.
     */
    protected void SetBand( int iFilter ) {
        mSelectedBand = iFilter;
        mBodePlot.SelectCritical( iFilter );
        UpdateGraphText();
    }

    protected abstract void SelectPreviousBand();

    @Override
    public abstract void ShowHelp();

    protected abstract void UpdateGraph();

    protected abstract void UpdateGraphText();
    protected abstract void changeValue( boolean decrement, boolean coarse );
}
