/*
 * Shows four level slider pairs, each covering two channels, plus a hidden help view. Both
 * constructors run Init. Init inflates the layout and gives each pair its first channel. When
 * connected with a level download flagged, it also requests all trim and mute values. CleanUp
 * forwards to each pair, and ShowHelp loads the levels help layout.
 */
package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.HelpView;
import com.telveren.perfecttune.view.LevelSliderPair;

public class LevelView extends MenuView
{
    private static final String CLASSNAME = "LevelView";
    private static final boolean LOGY_ENABLE = true;

    LevelSliderPair mSliderPairs[];
        HelpView mHelpView;

        public LevelView( Context context ) {
            super( context );
            Init();
        }

        public LevelView( Context context, AttributeSet attrs ) {
            super( context, attrs );
            Init();
        }

    @Override
    public void CleanUp(){
        // Needs Init to have created mSliderPairs.
        for(int i =0; i < mSliderPairs.length; i++){
            mSliderPairs[i].CleanUp();
        }
    }

        public void Init(){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            inflater.inflate( R.layout.menuview_level, this );

            mSliderPairs = new LevelSliderPair[4];
            mSliderPairs[0] = findViewById( R.id.level_slider_pair_0 );
            mSliderPairs[1] = findViewById( R.id.level_slider_pair_1 );
            mSliderPairs[2] = findViewById( R.id.level_slider_pair_2 );
            mSliderPairs[3] = findViewById( R.id.level_slider_pair_3 );

            for( int i = 0; i < mSliderPairs.length; i++ ) {
                // Pair i starts at channel 2*i, so the four pairs start at channels 0, 2, 4 and 6.
                mSliderPairs[i].SetChannels( 2 * i );
            }

            mHelpView = findViewById( R.id.help_view );
            // The help view starts hidden.
            mHelpView.setVisibility( GONE );

            // The trim and mute downloads are requested after the slider pairs have their channels set.
            if( RxBtManager2.isConnected() && AppData.Data().bNeedDownloadLevel){
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Init: Syncing Levels!" );
                TrimService.requestAll();
                MuteService.requestAll();
            }
        }

        @Override
        public void ShowHelp(){
                // Unlike DelayView, the help content is set whatever the current layout state.
                mHelpView.SetHelpViewChild( R.layout.helpview_levels );
        }
}
