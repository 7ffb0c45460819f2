/*
 * Turns a press-and-hold into repeated clicks: ACTION_DOWN fires one click at once and schedules a
 * runnable that re-posts itself, firing a click on each run with a delay that shrinks as the step
 * count grows, capped at mMaxSteps. ACTION_UP or ACTION_CANCEL stops the chain and clears the
 * view's pressed state.
 */
package com.telveren.perfecttune.view.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class OnHoldListener implements View.OnTouchListener {
    private int mInitialInterval;
    private int mMaxSteps;
    private int mStepInterval;

    private View.OnClickListener mClickListener;
    private Handler mHandler = new Handler();

    private View downView;
    private int mStep = 0;
    private Runnable mHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            // Repeat interval shrinks logarithmically the longer the view is held
            int time = mInitialInterval - (int) (Math.log(mStep) * mStepInterval);

            mHandler.postDelayed(this, time);

            mClickListener.onClick(downView);

            mStep = Math.min(mStep + 1, mMaxSteps);
        }
    };

    public OnHoldListener(int initialIntevral, int maxSteps, int stepInterval, View.OnClickListener l) {
        if (l == null)
            throw new IllegalArgumentException("null listener");
        if (initialIntevral < 0 || stepInterval < 0)
            throw new IllegalArgumentException("negative interval");

        mInitialInterval = initialIntevral;
        mMaxSteps = maxSteps;
        mStepInterval = stepInterval;
        mClickListener = l;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing the pending runnable first keeps a repeated ACTION_DOWN from starting a
                // second chain, and resetting the step to 1 makes the first repeat's delay equal
                // the initial interval, since log(1) is 0.
                mHandler.removeCallbacks(mHandlerRunnable);
                mStep = 1;
                mHandler.postDelayed(mHandlerRunnable, mInitialInterval);

                downView = view;
                downView.setPressed(true);
                mClickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mHandlerRunnable);
                downView.setPressed(false);
                downView = null;
                return true;
        }

        return false;
    }
}
