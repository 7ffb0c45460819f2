/*
 * Shows the activity_simple layout on top of RFActivity's Bluetooth and dialog handling, and looks
 * up the master EQ view.
 */
package com.telveren.perfecttune.activity;

import android.os.Bundle;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.menuview.MasterEqView;

public class SimpleActivity extends RFActivity {

    private static final String CLASSNAME = "SimpleActivity";
    private static final boolean LOGY_ENABLE = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up again on each resume from the layout set in onCreate.
        mEqMaster = findViewById(R.id.master_eq);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    MasterEqView mEqMaster;

}
