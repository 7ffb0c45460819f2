/*
 * Asks for the input level: A sets the Config's RCA level flag and names Step_4aaa_InputSwitchPos
 * next; B clears it and names Step_4aab_InputSwitchPos.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telveren.perfecttune.R;

public class Step_3aa_InputLevelConfig extends AbstractStep
{
    public Step_3aa_InputLevelConfig( Context context )
    {
        super( context );
    }

    public Step_3aa_InputLevelConfig( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_3aa_input_level_config );

        ( (LinearLayout) findViewById( R.id.btn_a ) ).setOnClickListener( view ->
        {
            // Only the true branch leads toward the RCA maximum output voltage screen, through
            // Step_4aaa.
            config.SetIsRCALevel( true );
            NextStep( Step_4aaa_InputSwitchPos.class );
        } );
        ( (LinearLayout) findViewById( R.id.btn_b ) ).setOnClickListener( view ->
        {
            config.SetIsRCALevel( false );
            // The false branch reaches the input channel screen through Step_4aab, without
            // choosing a voltage.
            NextStep( Step_4aab_InputSwitchPos.class );
        } );
    }
}
