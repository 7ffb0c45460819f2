/*
 * Drives the crossover frequency controls: a two-knob slider, the LPF and HPF value texts with
 * their hi/lo labels, and four step buttons. Callers set the value texts with SetText, then call
 * SetEnableByFilter with a filter type to choose which knobs, texts and buttons are active.
 * DisableAll switches off both knobs and texts but leaves the buttons as they were.
 */
package com.telveren.perfecttune.view.menuview.xoverview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.DualSlider;

import java.security.InvalidParameterException;

public class FrequencySliderGroup {
	
	public DualSlider mDualSlider;
	TextView mTextHpf;
	TextView mTextLpf;
	TextView mTextHiLabel;
	TextView mTextLoLabel;
	Button [] mButtons;
	
	public final static int HPF = 0;
	public final static int LPF = 1;
	
	public FrequencySliderGroup(TextView lpf, TextView hpf, TextView loLabel, TextView hiLabel, DualSlider fSlider, Button[] b4)
	{
		mTextLpf = lpf;
		mTextHpf = hpf;
		mTextLoLabel = loLabel;
		mTextHiLabel = hiLabel;
		mDualSlider = fSlider;
		// The buttons are later reached by the fixed indexes 0 to 3, so any other length is
		// refused here.
		if (b4.length != 4){
			throw new InvalidParameterException ("Buttons array not length 4!");
		}
		mButtons = b4;
	}
	
	public void SetText(String lpf, String hpf, boolean flip)
	{
		// When flip is true, each value goes to the other text view and the hi/lo labels swap to
		// match, so the lpf string is shown beside the hi position.
		if (flip){
			mTextHpf.setText(lpf);
			mTextHiLabel.setText(R.string.label_lo);
			mTextLpf.setText(hpf);
			mTextLoLabel.setText(R.string.label_hi);
		}else{
			mTextHpf.setText(hpf);
			mTextHiLabel.setText(R.string.label_hi);
			mTextLpf.setText(lpf);
			mTextLoLabel.setText(R.string.label_lo);
		}

	}
	
	// filter types: 0 all pass, 2 low pass, 3 high pass, 6 band pass
	// knob ids: 1 lpf knob, 2 hpf knob, 3 both knobs
	public void SetEnableByFilter(int ftype)
	{
		// All pass turns off both knobs one by one, hides both value texts and hides all four
		// buttons.
		if (ftype == 0){
			// disable all knob
			mDualSlider.SetKnobEnable(1, false);
			mDualSlider.SetKnobEnable(2, false);
			mTextLpf.setVisibility(View.INVISIBLE);
			mTextHpf.setVisibility(View.INVISIBLE);
			// disable all button
			for (int i=0; i < mButtons.length; i++){
				mButtons[i].setVisibility(View.INVISIBLE);
			}
			return;
		}
		
		if (ftype == 6){
			// enable all knob
			mDualSlider.SetKnobEnable(3, true);
			mTextLpf.setVisibility(View.VISIBLE);
			mTextHpf.setVisibility(View.VISIBLE);
			// enable all buttons
			for (int i=0; i < mButtons.length; i++){
				mButtons[i].setVisibility(View.VISIBLE);
			}
			return;
		}
		
		if (ftype == 2){
			// enable lpf knob
			mDualSlider.SetKnobEnable(1, true);
			mDualSlider.SetKnobEnable(2, false);
			mTextLpf.setVisibility(View.VISIBLE);
			mTextHpf.setVisibility(View.INVISIBLE);
			// disable all buttons
			for (int i=0; i < mButtons.length; i++){
				mButtons[i].setVisibility(View.INVISIBLE);
			}
			// enable LPF buttons
			mButtons[0].setVisibility(View.VISIBLE);
			mButtons[1].setVisibility(View.VISIBLE);
			return;
		}
		
		// A filter type other than 0, 2, 3 or 6 matches no branch and leaves every control as it
		// was.
		if (ftype == 3){
			// enable hpf knob
			mDualSlider.SetKnobEnable(1, false);
			mDualSlider.SetKnobEnable(2, true);
			mTextLpf.setVisibility(View.INVISIBLE);
			mTextHpf.setVisibility(View.VISIBLE);
			// disable all buttons
			for (int i=0; i < mButtons.length; i++){
				mButtons[i].setVisibility(View.INVISIBLE);
			}
			// enable HPF buttons
			mButtons[2].setVisibility(View.VISIBLE);
			mButtons[3].setVisibility(View.VISIBLE);
			return;
		}
	}
	
	public void DisableAll()
	{
		// Unlike the all pass branch, this does not hide the buttons.
		mDualSlider.SetKnobEnable(1, false);
		mDualSlider.SetKnobEnable(2, false);
		mTextLpf.setVisibility(View.INVISIBLE);
		mTextHpf.setVisibility(View.INVISIBLE);
	}
}
