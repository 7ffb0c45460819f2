/*
 * Named next after Step_6a stores channel configuration 2; it shows the matching graphic with one
 * continue button that leaves the Config unchanged and names Step_8_1_OutputChnlCfg next.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_7aaac_InputChannelCfgGraphic extends AbstractStep
{
    public Step_7aaac_InputChannelCfgGraphic( Context context )
    {
        super( context );
    }

    public Step_7aaac_InputChannelCfgGraphic( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_7aaac_input_chnl_config_graphic );

        ( (FontTextView) findViewById( R.id.btn_a ) ).setOnClickListener(view ->
                                                      {
                                                          NextStep( Step_8_1_OutputChnlCfg.class );
                                                      });
    }
}
