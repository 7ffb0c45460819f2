/*
 * Declares a wizard step whose Init is empty, so it inflates no layout and wires no button to
 * NextStep.
 */
package com.telveren.perfecttune.wizard.Test;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.wizard.AbstractStep;

public class TestStep extends AbstractStep {

    public TestStep(Context context) {
        super(context);
    }

    public TestStep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init() {
    }
}
