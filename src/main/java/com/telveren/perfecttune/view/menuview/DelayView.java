/*
 * Presents seven delay sliders for the selected preset, each bound to that preset's Delay and
 * Polarity models for one output index. Init first asks the delay and polarity services to
 * download all values when a device is connected and a delay download is flagged. It then inflates
 * the layout, adds a hidden help view, and binds slider i to index i. CleanUp forwards to every
 * slider, and the wizard button opens the delay wizard activity.
 */
package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.DelayWizardActivity;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.PolarityService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.DelaySlider;
import com.telveren.perfecttune.view.HelpView;

import rx.Subscription;

public class DelayView extends MenuView
{
    private static final String CLASSNAME = "DelayView";
    private static final boolean LOGY_ENABLE = true;

    int mMaxDistance = 0;
        String mSelectedPresetId = "0";
        ViewGroup mLayoutBasic;
        DelaySlider[] mSliders;
        Handler mHandler;
        HelpView mHelpView;
        Subscription mBusSubscription;

        public DelayView( Context context ) {
            super( context );
            Init();
        }

        public DelayView( Context context, AttributeSet attrs ) {
            super( context, attrs );
            Init();
        }

    @Override
    public void CleanUp(){
        // Needs Init to have run, since mSliders is created there.
        for(int i = 0; i < mSliders.length; i ++){
            mSliders[i].CleanUp();
        }
    }

        public void Init(){
            if( RxBtManager2.isConnected() && AppData.Data().bNeedDownloadDelay){
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Init: Syncing Delay!" );
                // Polarity is requested alongside delay because each slider is given both models.
                DelayService.requestAll();
                PolarityService.requestAll();
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            inflater.inflate( R.layout.menuview_delay, this );

            // The help view is created in code rather than taken from the layout; it is added
            // after the inflated content and starts hidden.
            mHelpView = new HelpView( getContext() );
            addView( mHelpView );
            mHelpView.setVisibility( GONE );

            mSelectedPresetId = PresetService.GetSelectedPresetId();
            mLayoutBasic = findViewById( R.id.layout_simple );

            mSliders = new DelaySlider[7];
            mSliders[0] = findViewById( R.id.slider_0 );
            mSliders[1] = findViewById( R.id.slider_1 );
            mSliders[2] = findViewById( R.id.slider_2 );
            mSliders[3] = findViewById( R.id.slider_3 );
            mSliders[4] = findViewById( R.id.slider_4 );
            mSliders[5] = findViewById( R.id.slider_5 );
            mSliders[6] = findViewById( R.id.slider_6 );

            // Slider i is bound to the Delay and Polarity at index i of the selected preset, so
            // slider_0 through slider_6 map to indices 0 through 6.
            for( int i = 0; i < mSliders.length; i++ ) {
                String presetId = PresetService.GetSelectedPresetId();
                Polarity polarity = PolarityService.get(presetId, i);

                Delay delay;
                if(i > 6){
                    delay = DelayService.get(presetId, 6);
                    mSliders[i].HidePolarity();
                }else{
                    delay = DelayService.get(presetId, i);
                }

                mSliders[i].SetModel( delay, polarity );
            }

            findViewById( R.id.btn_wizard ).setOnClickListener( (view) -> {
                GoToWizard();
            } );
        }

        @Override
        public void ShowHelp(){
            // Help content is set only while the simple layout is visible; otherwise the call does
            // nothing.
            if( mLayoutBasic.getVisibility() == VISIBLE ) {
                mHelpView.SetHelpViewChild( R.layout.helpview_delay_simple );
            }
        }

        public void GoToWizard() {
            final Intent intent = new Intent( getContext(), DelayWizardActivity.class );
            // The wizard receives 3 under the "index" extra.
            intent.putExtra("index", 3);
            getContext().startActivity( intent );
        }
}
