package com.telveren.perfecttune.tuning;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.tuning.ChannelEqActivity;
import com.telveren.perfecttune.view.DialSlider;
import com.telveren.perfecttune.view.DualSlider;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a finger does on the tuning screens: taps for the hold-to-repeat buttons, swipes, menus. */
final class Ui {

    private Ui() {}

    /** Home, the expandable tuning button, its first sub-button: the Channel EQ screen. */
    static ChannelEqActivity openChannelEq(HomeActivity home) {
        ChannelEqActivity eq = AppRun.openFromExpandable(home, R.id.aeb_tuning, 1);
        AppRun.idle(300);
        return eq;
    }

    /** Taps a drawer button and opens the screen it starts. */
    static <T extends Activity> T drawer(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        return AppRun.follow(from);
    }

    /** A press and release, as the hold-to-repeat buttons read them. */
    static void tap(View v) {
        swipe(v, 0, 0, 0);
    }

    /** A finger put down on the view's middle, moved by dx, dy and lifted ms later. */
    static void swipe(View v, float dx, float dy, long ms) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (ms > 0) AppRun.idle(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppRun.idle(250);
    }

    /** Picks an item of the activity's own options menu. */
    static void menu(Activity a, int itemId) {
        MenuItem item = shadowOf(a).getOptionsMenu().findItem(itemId);
        assertNotNull("menu item", item);
        a.onOptionsItemSelected(item);
        AppRun.idle(100);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** A drag on the crossover's dual slider from one point of its track to another (0..1). */
    static void slide(DualSlider s, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = s.getHeight() / 2f;
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * s.getWidth(), y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to * s.getWidth(), y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to * s.getWidth(), y, 0));
        AppRun.idle(300);
    }

    /** A touch on a seek bar where its thumb stands for the given progress. */
    static void seek(SeekBar s, int progress) {
        float x = s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * progress / (float) s.getMax();
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, s.getHeight() / 2f, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, s.getHeight() / 2f, 0));
        AppRun.idle(100);
    }

    /** A finger put on a dial's ring and moved round to the angle of the given progress. */
    static void dial(DialSlider d, float progress) {
        double a = Math.toRadians(240 - progress * 300 / d.GetMax());
        float r = Math.min(d.getWidth(), d.getHeight()) / 2f * 0.775f;
        float x = d.getWidth() / 2f + (float) (r * Math.cos(a)), y = d.getHeight() / 2f - (float) (r * Math.sin(a));
        long t = SystemClock.uptimeMillis();
        d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(200);
    }

    /** The first view of the type (and, if given, text) in the tree. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        return null;
    }
}
