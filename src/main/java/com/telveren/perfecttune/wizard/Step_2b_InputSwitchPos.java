/*
 * Named next by the first screen's B option; it shows one continue button that leaves the Config
 * unchanged and names Step_8_1_OutputChnlCfg next.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_2b_InputSwitchPos extends AbstractStep
{
    public Step_2b_InputSwitchPos( Context context )
    {
        super( context );
    }

    public Step_2b_InputSwitchPos( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        // The low switch-position layout is shared with Step_4aaa and Step_5_5aaax; changing it
        // changes all three screens.
        Inflate( R.layout.step_4aaa_input_switch_position_low );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          // Goes straight to the output channel screen,
                                                          // skipping the input source, level and channel
                                                          // steps.
                                                          NextStep( Step_8_1_OutputChnlCfg.class );
                                                      });
    }
}
