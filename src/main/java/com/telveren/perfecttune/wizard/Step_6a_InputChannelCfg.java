/*
 * Asks for the input channel configuration: btn_a, btn_b and btn_c store 0, 1 and 2 in the Config
 * and each names its own graphic screen next, Step_7aaaa, Step_7aaab and Step_7aaac.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telveren.perfecttune.R;

public class Step_6a_InputChannelCfg extends AbstractStep
{
    public Step_6a_InputChannelCfg( Context context )
    {
        super( context );
    }

    public Step_6a_InputChannelCfg( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_6a_input_chnl_config );

        ( (LinearLayout) findViewById( R.id.btn_a ) ).setOnClickListener( view ->
        {
            // Index and next screen are paired in each handler, so changing one without the other
            // makes the graphic disagree with the stored value.
            config.SetInputChannelConfig( 0 );
            NextStep( Step_7aaaa_InputChannelCfgGraphic.class );
        } );

        ( (LinearLayout) findViewById( R.id.btn_b ) ).setOnClickListener( view ->
        {
            config.SetInputChannelConfig( 1 );
            NextStep( Step_7aaab_InputChannelCfgGraphic.class );
        } );

        ( (LinearLayout) findViewById( R.id.btn_c ) ).setOnClickListener( view ->
        {
            // Choice 2 leads to Step_7aaac; all three graphic screens end at
            // Step_8_1_OutputChnlCfg.
            config.SetInputChannelConfig( 2 );
            NextStep( Step_7aaac_InputChannelCfgGraphic.class );
        } );
    }
}
