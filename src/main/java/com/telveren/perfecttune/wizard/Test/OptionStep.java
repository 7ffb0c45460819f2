/*
 * Offers a two-way branch. It inflates step_branch, and its two buttons call NextStep with
 * End1Step or End2Step, so the wizard's next page depends on which one is clicked.
 */
package com.telveren.perfecttune.wizard.Test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.wizard.AbstractStep;

public class OptionStep extends AbstractStep {

    public OptionStep(Context context) {
        super(context);
    }

    public OptionStep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init() {
        Inflate(R.layout.step_branch);

        Button btn = findViewById(R.id.btn_a);
        btn.setOnClickListener(view -> NextStep(End1Step.class));
        // The same local is reused for the second button, and each lambda captures only its own
        // target class, so reassigning btn does not change the first listener.
        btn = findViewById(R.id.btn_b);
        btn.setOnClickListener(view -> NextStep(End2Step.class));
    }
}
