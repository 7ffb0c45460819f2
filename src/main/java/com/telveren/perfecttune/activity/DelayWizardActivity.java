/*
 * Collects a distance for each of seven channels from edit fields. For each channel it stores the
 * difference between the largest entered distance and that channel's own value in the selected
 * preset's Delay records. A shared focus listener blanks a field showing 0 when it gains focus and
 * writes back the parsed number when it loses focus. Submit(View) runs ProcessData and then
 * onBackPressed, which finishes this activity and opens AdvancedActivity with an index extra of 3.
 */
package com.telveren.perfecttune.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Stringifier;

import java.util.ArrayList;

public class DelayWizardActivity extends Activity {
    private static final boolean LOGGING_ON = true;
    private static final String CLASSNAME = "Shitty Delay Wizard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_activity_delay_wizard);

        // The list order sets the channel index: field ch1 is index 0, up to ch7 at index 6.
        editTexts = new ArrayList<>();
        editTexts.add((EditText) findViewById(R.id.etext_ch1));
        editTexts.add((EditText) findViewById(R.id.etext_ch2));
        editTexts.add((EditText) findViewById(R.id.etext_ch3));
        editTexts.add((EditText) findViewById(R.id.etext_ch4));
        editTexts.add((EditText) findViewById(R.id.etext_ch5));
        editTexts.add((EditText) findViewById(R.id.etext_ch6));
        editTexts.add((EditText) findViewById(R.id.etext_ch7));

        // When a field gains focus, a 0 is cleared so the user can type a fresh value. When it
        // loses focus, the parsed value is written back. If parsing throws, the text is left as it
        // was.
        View.OnFocusChangeListener listener = (view, hasFocus) -> {
            if (view instanceof EditText) {
                EditText ed = (EditText) view;
                try {
                    int value = Stringifier.String2Int(ed.getText().toString());
                    if (hasFocus) {
                        if (value == 0) {
                            ed.setText("");
                        }
                    } else {
                        ed.setText(value + "");
                    }
                } catch (Exception e) {
                    //Do Nothing
                }
            }
        };
        for (EditText et : editTexts) {
            et.setOnFocusChangeListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        finish();

        // Passes index 3 in the extra "index" to AdvancedActivity, which is started after this
        // activity finishes.
        Intent mainIntent = new Intent(getApplicationContext(), AdvancedActivity.class);
        mainIntent.putExtra("index", 3);
        startActivity(mainIntent);
    }

    public void Submit(View v) {
        ProcessData();
        onBackPressed();
    }

    private void ProcessData() {
        // The array has one entry per field, seven in total, and index i is also the channel index
        // passed to DelayService.get.
        channelDistances = new int[editTexts.size()];

        int i = 0;
        for (EditText et : editTexts) {
            channelDistances[i] = Stringifier.String2Int(et.getText().toString());
            ++i;
        }

        // Example: distances 100, 150 and 120 give a maximum of 150 and stored values of 50, 0 and
        // 30. The farthest channel always gets 0.
        int maxDistance = 0;
        for (int k : channelDistances) {
            maxDistance = Math.max(maxDistance, k);
        }

        //Store each channel's distance relative to the farthest channel
        for (i = 0; i < channelDistances.length; ++i) {
            channelDistances[i] = maxDistance - channelDistances[i];

            // Each channel's Delay in the selected preset is fetched, given its relative distance,
            // and saved with Set in turn.
            Delay d = DelayService.get(PresetService.GetSelectedPresetId(), i);
            d.SetDistance((float) channelDistances[i]);
            DelayService.Set(d);
        }
    }

    public void OnClickText(View v) {
        ((EditText) v).setText("");
    }

    int[] channelDistances;
    ArrayList<EditText> editTexts;
}
