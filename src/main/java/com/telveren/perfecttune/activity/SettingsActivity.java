/*
 * Settings screen with three radio buttons that switch which of three sub-panels (advanced,
 * presets, home) is visible. Two radio groups store a level-adjust choice of 0, 1 or 2 in
 * AppData.Data(), and an AdvancedGroup gets the advanced-EQ checkboxes and the reset button. Init
 * wires everything after setContentView, restores both groups from AppData and starts on the home
 * panel. SetModel re-checks both groups from the current AppData values.
 */
package com.telveren.perfecttune.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.view.menuview.settingsview.AdvancedGroup;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Indexes into mSubMenus; MENU_COUNT is its length, so GoToMenu accepts only 0 to MENU_COUNT -
     * 1.
     */
    public static final int MENU_ADVANCED = 0;
    public static final int MENU_PRESET = 1;
    public static final int MENU_HOME = 2;
    public static final int MENU_COUNT = 3;

    View[] mSubMenus;
    RadioButton[] mPresetButtons;

    AdvancedGroup mAdvGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menuview_settings);
        // Must follow setContentView, because every findViewById in Init reads the layout set just
        // above.
        Init();

        this.setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


    }

    public void Init()
    {
        ((RadioButton)findViewById(R.id.radio_preset)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Acts only when the button becomes checked, not when it is unchecked.
                if(b) GoToMenu(MENU_PRESET);
            }
        });

        ((RadioButton)findViewById(R.id.radio_advanced)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) GoToMenu(MENU_ADVANCED);
            }
        });



        RadioButton btnHome = findViewById(R.id.radio_home);
        // Checked before its listener is attached, so GoToMenu is not called while mSubMenus is
        // still null; the home panel is made visible directly further down instead.
        btnHome.setChecked(true);
        btnHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) GoToMenu(MENU_HOME);
            }
        });

        // Level adjust values: 0 = punch, 1 = master, 2 = sub.
        RadioGroup homeSlider = findViewById(R.id.radiogroup_home_slider);
        // Each checked button writes its code to mCurrentLevelAdjust; an id not in the switch
        // leaves the stored value unchanged.
        homeSlider.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch(i)
                {
                    case R.id.radio_punch:
                        AppData.Data().mCurrentLevelAdjust = 0;
                        break;
                    case R.id.radio_master:
                        AppData.Data().mCurrentLevelAdjust = 1;
                        break;
                    case R.id.radio_sub:
                        AppData.Data().mCurrentLevelAdjust = 2;
                        break;
                }
            }
        });
        // The listener is already attached, so checking the stored button fires it and writes the
        // same value back; a value outside 0 to 2 checks nothing. Example: a stored 1 checks
        // radio_master.
        switch(AppData.Data().mCurrentLevelAdjust) {
            case 0:
                ((RadioButton) findViewById(R.id.radio_punch)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.radio_master)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.radio_sub)).setChecked(true);
                break;
        }
        // Same scheme for the secondary group, stored in mCurrentLevel2Adjust.
        RadioGroup homeSlider2 = findViewById(R.id.radiogroup_home_slider_secondary);
        homeSlider2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch(i)
                {
                    case R.id.radio_punch2:
                        AppData.Data().mCurrentLevel2Adjust = 0;
                        break;
                    case R.id.radio_master2:
                        AppData.Data().mCurrentLevel2Adjust = 1;
                        break;
                    case R.id.radio_sub2:
                        AppData.Data().mCurrentLevel2Adjust = 2;
                        break;
                }
            }
        });
        switch(AppData.Data().mCurrentLevel2Adjust) {
            case 0:
                ((RadioButton) findViewById(R.id.radio_punch2)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.radio_master2)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.radio_sub2)).setChecked(true);
                break;
        }


        // Starting visibility matches the home button checked above: only layout_home is shown.
        mSubMenus = new View[MENU_COUNT];
        mSubMenus[MENU_ADVANCED] = findViewById(R.id.layout_advanced);
        mSubMenus[MENU_ADVANCED].setVisibility(View.GONE);
        mSubMenus[MENU_HOME] = findViewById(R.id.layout_home);
        mSubMenus[MENU_HOME].setVisibility(View.VISIBLE);
        mSubMenus[MENU_PRESET] = findViewById(R.id.layout_presets);
        mSubMenus[MENU_PRESET].setVisibility(View.GONE);

        CheckBox cbAdvEq = findViewById(R.id.checkbox_enable_advanced_eq);
        CheckBox cbXover = findViewById(R.id.checkbox_enable_xover_overlay);
        CheckBox cbCheq = findViewById(R.id.checkbox_enable_cheq_overlay);
        Button btnReset = findViewById(R.id.btn_reset);
        mAdvGroup = new AdvancedGroup(this, cbAdvEq, cbXover, cbCheq, btnReset);
    }


    private void GoToMenu(int menu)
    {
        // Hides every panel, then shows the chosen one; GoToMenu(MENU_PRESET) leaves only
        // layout_presets visible.
        for(int i = 0; i < mSubMenus.length; i++)
        {
            mSubMenus[i].setVisibility(View.GONE);
        }
        mSubMenus[menu].setVisibility(View.VISIBLE);
    }


    public void SetModel(AppData newModel, AppData oldModel) {


        RadioGroup homeSlider = findViewById(R.id.radiogroup_home_slider);
        // Values come from AppData.Data(), not from newModel or oldModel; RadioGroup.check fires
        // the group listener, which stores the same value back.
        switch(AppData.Data().mCurrentLevelAdjust)
        {
            case 0:
                homeSlider.check(R.id.radio_punch);
                break;
            case 1:
                homeSlider.check(R.id.radio_master);
                break;
            case 2:
                homeSlider.check(R.id.radio_sub);
                break;
        }
        RadioGroup homeSlider2 = findViewById(R.id.radiogroup_home_slider_secondary);
        switch(AppData.Data().mCurrentLevel2Adjust)
        {
            case 0:
                homeSlider2.check(R.id.radio_punch2);
                break;
            case 1:
                homeSlider2.check(R.id.radio_master2);
                break;
            case 2:
                homeSlider2.check(R.id.radio_sub2);
                break;
        }

    }
}
