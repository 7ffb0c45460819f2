/*
 * The last wizard step: it shows a text dump of the config built by the earlier steps and offers
 * two ways out. Both buttons call NextStep(null). Only the save button first hands the config to
 * ConfigService.set and logs the save.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.primitive.FontButton;

public class Step_Complete extends AbstractStep
{
    public Step_Complete(Context context) {
        super(context);
    }

    public Step_Complete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init()
    {
        Inflate(R.layout.step_complete);

        TextView debug = findViewById(R.id.text_debug);
        // The text is taken once at Init, so it shows the config as it stood when this step was
        // built.
        debug.setText(config.outputToString());

        FontButton saveButton = findViewById(R.id.btn_a);
        saveButton.setOnClickListener(view -> {
            // The config is stored before NextStep, so it is handed over even though the step then
            // leaves.
            ConfigService.set(config);
            Logy.CallPrint("Step_Complete", "saveButton: Saved Config!");
            NextStep(null);
        });

        FontButton doNotSaveButton = findViewById(R.id.btn_b);
        doNotSaveButton.setOnClickListener(view -> NextStep(null));
    }
}
