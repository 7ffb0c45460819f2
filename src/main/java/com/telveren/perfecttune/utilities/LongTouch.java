package com.telveren.perfecttune.utilities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Both listeners write the same downTime and upTime. The interval is therefore measured from the
 * latest down on either view to an up on either view.
 */
public class LongTouch {

    // The two touch listeners
    LongTouchListener trigger1;
    LongTouchListener trigger2;

    long downTime = 0;
    long upTime = 0;

    final long touchTime = 3000; // ms

    /**
     * Your function to call when the conditions are met.
     */
    Callback callback;

    private class LongTouchListener implements View.OnTouchListener {

        private LongTouchListener(String name) {
            this.name = name;
        }

        boolean isDown = false;
        String name;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    downTime = event.getEventTime();

                    isDown = true;
                    Logy.CallPrint(true, "LongTouch", name + "::onTouch: Is Down!");

                    break;
                case MotionEvent.ACTION_UP:
                    upTime = event.getEventTime();
                    handleTouch();

                    Logy.CallPrint(true, "LongTouch", name + "::onTouch: Is Up!");

                    isDown = false;

                    break;

            }
            return false; //returning FALSE lets the event propagate and do whatever it is supposed to do
        }
    }


    /**
     * Throws on any null argument. Each view's existing touch listener is replaced.
     */
    public LongTouch(Context context, View view1, View view2, Callback cb) {

        if (context != null) {
            this.context = context;
        } else {
            throw new RuntimeException("LongTouch can not be passed a null Context!");
        }

        if (view1 != null && view2 != null && cb != null) {
            trigger1 = new LongTouchListener("1");
            trigger2 = new LongTouchListener("2");
            callback = cb;
            view1.setOnTouchListener(trigger1);
            view2.setOnTouchListener(trigger2);
        } else {
            throw new RuntimeException("You can not pass null values to this constructor!");
        }
    }

    /**
     * Evaluates the time when an up event occurred. If both views are down and the touch
     * lasted at least touchTime, the callback is called.
     */
    private void handleTouch() {

        // Integer division truncates the seconds, e.g. 3999 ms is logged as 3s.
        Logy.CallPrint(true, "LongTouch", "handleTouch: DownTime: " + downTime + " UpTime: " + upTime + " TimePassed: " + (upTime - downTime) / 1000 + "s");

        if (trigger1.isDown && trigger2.isDown && upTime - downTime >= touchTime) {
            Logy.CallPrint(true, "LongTouch", "handleTouch: Both were long touched >= 3sec!");
            // Until the next down event, upTime - downTime stays negative, so a further up cannot
            // fire the callback again.
            downTime = Long.MAX_VALUE;

            callback.cb(null);
        }

    }

    Context context;
}
