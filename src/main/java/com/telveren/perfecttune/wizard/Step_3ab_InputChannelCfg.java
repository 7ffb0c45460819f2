/*
 * Named next by the non-analog choice in Step_2a; it shows one continue button that leaves the
 * Config unchanged and names Step_8_1_OutputChnlCfg next.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_3ab_InputChannelCfg extends AbstractStep
{
    public Step_3ab_InputChannelCfg( Context context )
    {
        super( context );
    }

    public Step_3ab_InputChannelCfg( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_3ab_input_channel_cfg );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          NextStep( Step_8_1_OutputChnlCfg.class );
                                                      });
    }
}
