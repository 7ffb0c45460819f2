/*
 * Shows the step_end1 layout and wires its btn_a button so that a click calls NextStep with null
 * instead of a step class.
 */
package com.telveren.perfecttune.wizard.Test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.wizard.AbstractStep;

public class End1Step extends AbstractStep {

    public End1Step(Context context) {
        super(context);
    }

    public End1Step(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init() {
        // Inflate runs before the lookup because btn_a lives in this layout; without it
        // findViewById returns null and setOnClickListener throws.
        Inflate(R.layout.step_end1);

        Button btn = findViewById(R.id.btn_a);
        btn.setOnClickListener(view -> NextStep(null));
    }
}
