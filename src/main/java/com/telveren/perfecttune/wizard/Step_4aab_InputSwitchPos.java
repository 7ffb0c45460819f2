/*
 * Named next by the non-RCA level choice in Step_3aa; it shows the high switch-position layout
 * with one continue button that leaves the Config unchanged and names Step_6a_InputChannelCfg
 * next.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_4aab_InputSwitchPos extends AbstractStep
{
    public Step_4aab_InputSwitchPos( Context context )
    {
        super( context );
    }

    public Step_4aab_InputSwitchPos( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        // The high switch-position layout is shared with Step_5_5aaae_InputSwitchPos_hi.
        Inflate( R.layout.step_4aab_input_switch_position_high );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          NextStep( Step_6a_InputChannelCfg.class );
                                                      });
    }
}
