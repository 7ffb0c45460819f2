/*
 * Treats a map of slope check boxes as one radio group and limits which slopes can be chosen for a
 * filter type.
 */
package com.telveren.perfecttune.view.menuview.xoverview;

import android.widget.CheckBox;

import com.telveren.perfecttune.utilities.Logy;

import java.util.Map;

public class SlopeRadioGroup {
	
	Map<Integer,CheckBox> radioMap;
	int  [] upperSlopeIds;
	
	public SlopeRadioGroup(Map<Integer,CheckBox> radioMap, int[] upperSlopeIds){
		this.radioMap = radioMap;
		this.upperSlopeIds = upperSlopeIds;
	}
	
	public void SetChecked(int slopeKey)
	{
		// All boxes are cleared first, so at most one stays checked; an unknown key leaves none
		// checked and is logged.
		for (CheckBox cb: radioMap.values())
		{
			cb.setChecked(false);
		}
		if (radioMap.containsKey(slopeKey)){
			radioMap.get(slopeKey).setChecked(true);
		}else{
			Logy.CallPrint(true, "SlopeRadioGroup", "SetChecked: Key did not exist in array! " + slopeKey );
		}
	}
	
	public void SetEnabledByFilter (int ftype)
	{
		// Everything is re-enabled first, so leaving band pass brings the upper slopes back.
		for (CheckBox cb: radioMap.values())
		{
			cb.setEnabled(true);
		}
		// band pass filter: upper slopes are not available
		if (ftype == 6){
            for (int i = 0; i < this.upperSlopeIds.length; i++) {
                // Each upper slope id must be a key in radioMap, or get returns null here.
                radioMap.get(this.upperSlopeIds[i]).setEnabled(false);
            }
			
		}
	}
	
	public void SetAllEnable(boolean enable)
	{
        for (CheckBox cb: radioMap.values())
        {
        	cb.setEnabled(enable);
        }
	}
}
