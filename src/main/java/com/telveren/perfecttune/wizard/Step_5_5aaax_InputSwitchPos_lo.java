/*
 * Shows the low switch-position layout with one continue button that leaves the Config unchanged
 * and names Step_6a_InputChannelCfg next, unlike Step_4aaa, which uses the same layout but names
 * the voltage screen.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_5_5aaax_InputSwitchPos_lo extends AbstractStep
{
    public Step_5_5aaax_InputSwitchPos_lo( Context context )
    {
        super( context );
    }

    public Step_5_5aaax_InputSwitchPos_lo( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        // The low layout is shared with Step_2b and Step_4aaa.
        Inflate( R.layout.step_4aaa_input_switch_position_low );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          NextStep( Step_6a_InputChannelCfg.class );
                                                      });
    }
}
