/*
 * Levels screen: after the TuningActivity setup it shows a LevelView in the main layout and marks
 * the levels drawer button checked.
 */
package com.telveren.perfecttune.activity.tuning;

import android.os.Bundle;
import android.widget.RadioButton;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.menuview.LevelView;

public class LevelActivity extends TuningActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentView = new LevelView(this);
        mLayoutMain.addView(mCurrentView);

        // A null entry or a failed cast is swallowed, so the view still shows even if the button
        // stays unchecked.
        try {
            ((RadioButton) mapDrawerButtons.get(R.id.menu_levels)).setChecked(true);
        } catch (Exception e) {
        }
    }
}
