/*
 * Binds three settings checkboxes and a reset button to boolean flags of the shared AppData.Data()
 * object. Each box's listener copies its checked state into its flag, and the boxes start from the
 * stored flags. After confirmation, the reset button sets the boxes to the defaults of a fresh
 * AppData, which the listeners then store.
 */
package com.telveren.perfecttune.view.menuview.settingsview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.utilities.Logy;

public class AdvancedGroup {


	Button       mBtnResetAdvanced;
	CheckBox     mChxAdvancedEnable;
	CheckBox     mChxXoverOverlay;
	CheckBox     mChxChEqOverlay;
	AppData mAppData;


	//region Constructor
	public AdvancedGroup(Context context,
	                     android.widget.CheckBox chxAdvancedEq, android.widget.CheckBox chxXoverOverlay,
	                     android.widget.CheckBox chxChEqOverlay, android.widget.Button btnResetAdvanced) {
		mChxAdvancedEnable = chxAdvancedEq;
		mChxXoverOverlay = chxXoverOverlay;
		mChxChEqOverlay = chxChEqOverlay;
		mBtnResetAdvanced = btnResetAdvanced;

		// buttonView.isChecked() equals the isChecked argument here; the flag is written on every
		// change, including changes made from code such as the reset below.
		mChxAdvancedEnable.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppData.Data().bAdvancedConfig = buttonView.isChecked();
			}
		});

		mChxXoverOverlay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppData.Data().bOverlayXoverOnChEq = buttonView.isChecked();
			}
		});

			mChxChEqOverlay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AppData.Data().bOverlayChEqOnXover = buttonView.isChecked();
				}
			});

			mBtnResetAdvanced.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The negative button has a null listener, so it just closes the dialog and
					// leaves all flags unchanged.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(R.string.msg_warnResetAdvanced)
					       .setNegativeButton(R.string.btn_cancel, null)
					       .setPositiveButton(R.string.btn_reset_advanced, new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
							       Logy.CallPrint(true, "AdvancedGroup", "Reset advanced settings");
							       // The boxes' listeners write the defaults of a new AppData back.
							       AppData defaults = new AppData();
							       mChxAdvancedEnable.setChecked(defaults.bAdvancedConfig);
							       mChxXoverOverlay.setChecked(defaults.bOverlayXoverOnChEq);
							       mChxChEqOverlay.setChecked(defaults.bOverlayChEqOnXover);
						       }
					       });
					builder.create().show();
				}
			});

		// The initial state is applied after the listeners are attached. CompoundButton only
		// notifies on an actual change, and any such change writes the same stored value back, so
		// these calls do not alter AppData.
		mChxAdvancedEnable.setChecked(AppData.Data().bAdvancedConfig);
		mChxXoverOverlay.setChecked(AppData.Data().bOverlayXoverOnChEq);
		mChxChEqOverlay.setChecked(AppData.Data().bOverlayChEqOnXover);

	}
	//endregion

}
