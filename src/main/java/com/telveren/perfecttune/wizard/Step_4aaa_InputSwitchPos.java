/*
 * Named next by the RCA level choice in Step_3aa; it shows the low switch-position layout with one
 * continue button that leaves the Config unchanged and names Step_5aaa_RcaMaxoutVoltage next.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_4aaa_InputSwitchPos extends AbstractStep
{
    public Step_4aaa_InputSwitchPos( Context context )
    {
        super( context );
    }

    public Step_4aaa_InputSwitchPos( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        // The same layout as Step_2b and Step_5_5aaax; only the next step named on click differs.
        Inflate( R.layout.step_4aaa_input_switch_position_low );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          NextStep( Step_5aaa_RcaMaxoutVoltage.class );
                                                      });
    }
}
