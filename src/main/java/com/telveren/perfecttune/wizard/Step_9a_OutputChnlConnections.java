/*
 * Shows the fixed connection layout reached from Step_8_2's btnA, with one button leading to
 * Step_PunchKnobConfig. The sub image is hidden when GetSpeaker(12) reports 0.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.OCPack;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_9a_OutputChnlConnections extends AbstractStep
{
    public Step_9a_OutputChnlConnections(Context context) {
        super(context);
    }

    public Step_9a_OutputChnlConnections(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init()
    {
        Inflate(R.layout.step_9a_output_channel_connections);

        ((FontTextView) findViewById(R.id.btn_a)).setOnClickListener (view -> NextStep(Step_PunchKnobConfig.class));

        int speaker = OCPack.GetSpeaker(12);
        // Only exactly 0 hides the image; GONE also frees its space in the layout.
        if (speaker == 0) {
            findViewById(R.id.img_sub).setVisibility(View.GONE);
        }
    }
}
