/*
 * Opens the wizard. It inflates step_welcome and, when btn_a is clicked, hands NextStep the
 * Step_1_iDataLink class as the step that follows.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.telveren.perfecttune.R;

public class WelcomeStep extends AbstractStep {

    public WelcomeStep(Context context) {
        super(context);
    }

    public WelcomeStep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init() {
        Inflate(R.layout.step_welcome);

        Button btn = findViewById(R.id.btn_a);
        // Names a concrete class, unlike the End steps, which pass null.
        btn.setOnClickListener(view -> NextStep(Step_1_iDataLink.class));
    }
}
