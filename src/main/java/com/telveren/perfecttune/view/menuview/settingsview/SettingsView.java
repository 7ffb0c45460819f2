/*
 * Settings menu with three panels (advanced, presets and home), one visible at a time and picked
 * by three radio buttons. The MENU_ constants index mSubMenus, which GoToMenu uses to hide every
 * panel and show one. Two radio groups store a level-adjust choice as 0, 1 or 2 in AppData.Data(),
 * and Init and SetModel set the groups back from those stored values. The advanced checkboxes and
 * reset button are handed to an AdvancedGroup, which does their wiring.
 */
package com.telveren.perfecttune.view.menuview.settingsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.view.menuview.MenuView;

public class SettingsView extends MenuView {

	/**
	 * These are indexes into mSubMenus and MENU_COUNT is its length, so a new panel needs the next
	 * index and a raised MENU_COUNT.
	 */
	public static final int MENU_ADVANCED = 0;
	public static final int MENU_PRESET   = 1;
	public static final int MENU_HOME     = 2;
	public static final int MENU_COUNT    = 3;


	//region Constructor
	public SettingsView(Context context) {
		super(context);
		Init();
	}

	public SettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}


	public void Init() {
		String svc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(svc);
		li.inflate(R.layout.menuview_settings, this, true);

		// Go to menu listeners
		//--------------------------------------------
		((RadioButton) findViewById(R.id.radio_preset)).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A radio button's listener also fires when another selection unchecks it; only
				// the newly checked button switches panel.
				if (isChecked) {
					GoToMenu(MENU_PRESET);
				}
			}
		});

		((RadioButton) findViewById(R.id.radio_advanced)).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					GoToMenu(MENU_ADVANCED);
				}
			}
		});

		RadioButton homeButton = findViewById(R.id.radio_home);
		// Checked before its listener is attached, so GoToMenu is not called during Init while
		// mSubMenus is still unset.
		homeButton.setChecked(true);
		homeButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					GoToMenu(MENU_HOME);
				}
			}
		});


		// Level adjust values: 0 = punch, 1 = master, 2 = sub
		((RadioGroup) findViewById(R.id.radiogroup_home_slider)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id, including -1 when the group is cleared, leaves the stored
				// value as it was.
				switch (checkedId){
					case R.id.radio_punch :
						AppData.Data().mCurrentLevelAdjust = 0;
						break;
					case R.id.radio_master :
						AppData.Data().mCurrentLevelAdjust = 1;
						break;
					case R.id.radio_sub :
						AppData.Data().mCurrentLevelAdjust = 2;
						break;
					default :
						break;
				}
			}
		});
		// Restores the stored choice after the listener is attached; checking the button makes the
		// group report it, which writes the same value back. A value outside 0..2 checks nothing
		// here.
		switch(AppData.Data().mCurrentLevelAdjust){
			case 0 :
				((RadioButton) findViewById(R.id.radio_punch)).setChecked(true);
				break;
			case 1 :
				((RadioButton) findViewById(R.id.radio_master)).setChecked(true);
				break;
			case 2 :
				((RadioButton) findViewById(R.id.radio_sub)).setChecked(true);
				break;
			default :
				break;
		}

		((RadioGroup) findViewById(R.id.radiogroup_home_slider_secondary)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same mapping as the first group, kept in the separate field
				// mCurrentLevel2Adjust.
				switch (checkedId){
					case R.id.radio_punch2 :
						AppData.Data().mCurrentLevel2Adjust = 0;
						break;
					case R.id.radio_master2 :
						AppData.Data().mCurrentLevel2Adjust = 1;
						break;
					case R.id.radio_sub2 :
						AppData.Data().mCurrentLevel2Adjust = 2;
						break;
					default :
						break;
				}
			}
		});
		switch(AppData.Data().mCurrentLevel2Adjust){
			case 0 :
				((RadioButton) findViewById(R.id.radio_punch2)).setChecked(true);
				break;
			case 1 :
				((RadioButton) findViewById(R.id.radio_master2)).setChecked(true);
				break;
			case 2 :
				((RadioButton) findViewById(R.id.radio_sub2)).setChecked(true);
				break;
			default :
				break;
		}



		//--------------------------------------------
		// End go to menu listeners


		mSubMenus = new View[MENU_COUNT];
		// Initial visibility matches the home button checked above: only the home panel shows.
		mSubMenus[MENU_ADVANCED] = findViewById(R.id.layout_advanced);
		mSubMenus[MENU_ADVANCED].setVisibility(GONE);
		mSubMenus[MENU_HOME] = findViewById(R.id.layout_home);
		mSubMenus[MENU_HOME].setVisibility(VISIBLE);
		mSubMenus[MENU_PRESET] = findViewById(R.id.layout_presets);
		mSubMenus[MENU_PRESET].setVisibility(GONE);


		CheckBox chxAdvancedEq = findViewById(R.id.checkbox_enable_advanced_eq);
		CheckBox chxXoverOverlay = findViewById(R.id.checkbox_enable_xover_overlay);
		CheckBox chxChEqOverlay = findViewById(R.id.checkbox_enable_cheq_overlay);
		Button btnResetAdvanced = findViewById(R.id.btn_reset);

		// The three checkboxes and the reset button are looked up in this view's layout and handed
		// over for AdvancedGroup to wire.
		mAdvGroup = new AdvancedGroup(getContext(),
		                              chxAdvancedEq, chxXoverOverlay,
		                              chxChEqOverlay, btnResetAdvanced);
	}
	//endregion

	AdvancedGroup mAdvGroup;


	//region Object Members
	View[] mSubMenus;
	RadioButton[] mPresetButtons;
//endregion


	//region View Manipulation
	private void GoToMenu(int menuId) {
		// menuId must be one of the MENU_ constants; hiding every panel first leaves exactly the
		// requested one visible, whichever was shown before.
		for (int i = 0; i < mSubMenus.length; i++) {
			mSubMenus[i].setVisibility(GONE);
		}
		mSubMenus[menuId].setVisibility(VISIBLE);
	}
	//endregion


	public void SetModel(AppData model, AppData dataModel) {
		// Sets both groups from the stored AppData.Data() values; RadioGroup.check notifies the
		// group listeners, which write the same value back, and a value outside 0..2 leaves a
		// group unchanged.
		RadioGroup slider = findViewById(R.id.radiogroup_home_slider);
		switch(AppData.Data().mCurrentLevelAdjust){
			case 0 :
				slider.check(R.id.radio_punch);
				break;
			case 1 :
				slider.check(R.id.radio_master);
				break;
			case 2 :
				slider.check(R.id.radio_sub);
				break;
			default :
				break;
		}
		RadioGroup sliderSecondary = findViewById(R.id.radiogroup_home_slider_secondary);
		switch(AppData.Data().mCurrentLevel2Adjust){
			case 0 :
				sliderSecondary.check(R.id.radio_punch2);
				break;
			case 1 :
				sliderSecondary.check(R.id.radio_master2);
				break;
			case 2 :
				sliderSecondary.check(R.id.radio_sub2);
				break;
			default :
				break;
		}
	}

	@Override
	public void ShowHelp() {

	}

	@Override
	public void CleanUp() {

	}
}
