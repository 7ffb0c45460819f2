/*
 * Keeps four filter-type radio buttons and checks the one that matches a numeric filter type,
 * posting the change to the main thread.
 */
package com.telveren.perfecttune.view.menuview.xoverview;

import android.os.Handler;
import android.os.Looper;
import android.widget.RadioButton;

public class FilterRadioGroup {
	
	RadioButton mAllPass;
	RadioButton mBandPass;
	RadioButton mLowPass;
	RadioButton mHighPass;
	
	public FilterRadioGroup(RadioButton allPass, RadioButton lowPass, RadioButton highPass, RadioButton bandPass){
		mAllPass = allPass;
		mBandPass = bandPass;
		mLowPass = lowPass;
		mHighPass = highPass;
	}
	
	public void SetChecked(int ftype){
		// Posting to the main looper lets a caller on any thread use this, but the check is
		// applied later, not before SetChecked returns.
		new Handler(Looper.getMainLooper()).post(() -> {
			// writing to UI (making a check mark)
			// filter types: 0 all pass, 2 low pass, 3 high pass, 6 band pass
			switch (ftype){
				case 0:
					mAllPass.setChecked(true);
					break;
				case 2:
					mLowPass.setChecked(true);
					break;
				case 3:
					mHighPass.setChecked(true);
					break;
				// Any other filter type matches no case, so no button changes.
				case 6:
					mBandPass.setChecked(true);
					break;
			}
		});
	}
	
}
