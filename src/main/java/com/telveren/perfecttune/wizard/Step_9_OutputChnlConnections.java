/*
 * Shows a connection diagram that depends on the layout the previous step wrote into config. Its
 * single button leads to Step_PunchKnobConfig. Unlike the 9a to 9h steps, it picks its image at
 * runtime instead of using a fixed layout per option.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_9_OutputChnlConnections extends AbstractStep
{
    public Step_9_OutputChnlConnections(Context context) {
        super(context);
    }

    public Step_9_OutputChnlConnections(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init()
    {
        Inflate(R.layout.step_9_output_channel_connections);

        ((FontTextView) findViewById(R.id.btn_a)).setOnClickListener (view -> NextStep(Step_PunchKnobConfig.class));

        ImageView imageView = findViewById(R.id.image);
        // GetOutputDiagramId returns a drawable resource id. It is loaded with a null theme, so
        // theme attributes in the drawable are not resolved.
        imageView.setImageDrawable(this.getResources().getDrawable(config.GetOutputDiagramId(), null));
    }
}
