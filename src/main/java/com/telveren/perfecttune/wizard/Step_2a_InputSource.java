/*
 * Asks for the input source: A marks the Config analog and names the level screen
 * Step_3aa_InputLevelConfig next; B marks it not analog and names Step_3ab_InputChannelCfg.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telveren.perfecttune.R;

public class Step_2a_InputSource extends AbstractStep
{
    public Step_2a_InputSource( Context context )
    {
        super( context );
    }

    public Step_2a_InputSource( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_2a_input_source );

        ( (LinearLayout) findViewById( R.id.btn_a ) ).setOnClickListener( view ->
        {
            config.SetIsAnalog( true );
            NextStep( Step_3aa_InputLevelConfig.class );
        } );

        ( (LinearLayout) findViewById( R.id.btn_b ) ).setOnClickListener( view ->
        {
            // The false value is written explicitly, so an earlier analog choice on the same
            // Config is overwritten.
            config.SetIsAnalog( false );
            NextStep( Step_3ab_InputChannelCfg.class );
        } );
    }
}
