package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Base class for all Main Menu Views. Provides robust interface for clean transition.
 * All views must implement this.
 */
public abstract class MenuView extends FrameLayout {

	public MenuView(Context context) {
		super(context);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Keeps the latest toast so a new one replaces it instead of queueing behind it.
	 */
	Toast lastToast = null;

	protected void ShowToast(String text, Boolean isBriefToast) {
		if (lastToast != null) {
			lastToast.cancel();
		}
		int duration;
		duration = isBriefToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		lastToast = Toast.makeText(getContext(), text, duration);
		lastToast.show();
	}


	/**
	 * Every menu view must supply help content and release its resources when left.
	 */
	public abstract void ShowHelp();
	public abstract void CleanUp();
}
