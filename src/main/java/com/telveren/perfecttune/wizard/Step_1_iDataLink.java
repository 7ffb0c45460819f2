/*
 * First wizard screen, with two options that set the Config's harness flag and pick the branch: A
 * clears the flag and names Step_2a_InputSource as next; B sets it and names
 * Step_2b_InputSwitchPos.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telveren.perfecttune.R;

public class Step_1_iDataLink extends AbstractStep
{
    public Step_1_iDataLink( Context context )
    {
        super( context );
    }

    public Step_1_iDataLink( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_1_idata_link );

        ( (LinearLayout) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
        {
            // The flag is written before NextStep, so the Config already holds the choice when the
            // callback runs.
            config.SetIsMaestroHarness( false );
            NextStep( Step_2a_InputSource.class );
        } );
        ( (LinearLayout) findViewById( R.id.btn_b ) ).setOnClickListener(view ->
        {
            config.SetIsMaestroHarness( true );
            NextStep( Step_2b_InputSwitchPos.class );
        } );
    }
}
