/*
 * Shows the high switch-position layout with one continue button that names
 * Step_6a_InputChannelCfg next and leaves the Config unchanged, like Step_4aab, but first writes a
 * trace line.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_5_5aaae_InputSwitchPos_hi extends AbstractStep
{
    public Step_5_5aaae_InputSwitchPos_hi( Context context )
    {
        super( context );
    }

    public Step_5_5aaae_InputSwitchPos_hi( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        // The log call runs inside Init, so it fires each time a Config is given, before the
        // layout is inflated.
        Logy.CallPrint( true, "Step_5_5aaae", "Moved to InputSwitchPos" );
        Inflate( R.layout.step_4aab_input_switch_position_high );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          NextStep( Step_6a_InputChannelCfg.class );
                                                      });
    }
}
