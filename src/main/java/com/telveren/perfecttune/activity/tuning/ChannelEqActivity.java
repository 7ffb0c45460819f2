/*
 * Channel EQ screen: reuses the TuningActivity drawer setup, then puts a ChannelEqView in the main
 * layout and checks its drawer button.
 */
package com.telveren.perfecttune.activity.tuning;

import android.os.Bundle;
import android.widget.RadioButton;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.menuview.ChannelEqView;

public class ChannelEqActivity extends TuningActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentView = new ChannelEqView(this);
        mLayoutMain.addView(mCurrentView);

        // A null entry or non-RadioButton cast throws here and is swallowed, so the screen still
        // opens with the button unchecked.
        try {
            ((RadioButton) mapDrawerButtons.get(R.id.menu_channel_eq)).setChecked(true);
        } catch (Exception e) {
        }
    }
}
