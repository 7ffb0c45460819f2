/*
 * A wizard step with four buttons, each writing one knob setting into the config and then moving
 * on to Step_Complete. The value is written before the step changes, so Step_Complete's config
 * dump already includes it.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontTextView;

public class Step_PunchKnobConfig extends AbstractStep
{
    public Step_PunchKnobConfig(Context context) {
        super(context);
    }

    public Step_PunchKnobConfig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init()
    {
        Inflate(R.layout.step_punch_knob_config);

        FontTextView btnA = findViewById(R.id.btn_a);
        btnA.setOnClickListener (view -> {
            config.SetKnobConfig((byte) 0);
            NextStep(Step_Complete.class);
        });

        FontTextView btnB = findViewById(R.id.btn_b);
        btnB.setOnClickListener (view -> {
            config.SetKnobConfig((byte) 1);
            NextStep(Step_Complete.class);
        });

        FontTextView btnC = findViewById(R.id.btn_c);
        btnC.setOnClickListener (view -> {
            // The values do not follow button order: btnC writes 3 and btnD writes 2.
            config.SetKnobConfig((byte) 3);
            NextStep(Step_Complete.class);
        });

        FontTextView btnD = findViewById(R.id.btn_d);
        btnD.setOnClickListener (view -> {
            config.SetKnobConfig((byte) 2);
            NextStep(Step_Complete.class);
        });
    }
}
