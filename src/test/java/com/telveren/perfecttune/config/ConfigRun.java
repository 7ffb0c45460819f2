package com.telveren.perfecttune.config;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.WizardActivity;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.standin.StandInDsr1;

/** The config area's screens, reached and worked as a user does. */
final class ConfigRun {
    private ConfigRun() {}

    /** Home's preferences button, then its sub-button {@code index} (1 presets, 2 config, 3 settings). */
    static <T extends Activity> T openPreference(HomeActivity home, int index) {
        return AppRun.openFromExpandable(home, R.id.aeb_preferences, index);
    }

    static String row(Activity config, int rowId) {
        return ((TextView) config.findViewById(rowId).findViewById(R.id.text)).getText().toString();
    }

    /** The wizard step on show (the one added last). */
    static View step(WizardActivity wizard) {
        ViewGroup target = wizard.findViewById(R.id.view_target);
        return target.getChildAt(target.getChildCount() - 1);
    }

    /** Taps a control of the step on show; each id in turn is on the step the tap before led to. */
    static void tap(WizardActivity wizard, int... ids) {
        for (int id : ids) {
            step(wizard).findViewById(id).performClick();
            AppRun.idle(40);
        }
    }

    /** On Step_8_1: Next {@code page} times, then a tap on the picture on show, which it returns. */
    static View pickPage(WizardActivity wizard, int page) {
        View step = step(wizard);
        ViewPager pager = step.findViewById(R.id.pager);
        for (int i = 0; i < page; i++) {
            step.findViewById(R.id.btn_next).performClick();
        }
        for (int t = 0; t < 800; t += 20) { // the frames that draw the pager move its smooth scroll on
            AppRun.idle(20);
            pager.computeScroll();
        }
        View picture = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) picture = pager.getChildAt(i);
        }
        picture.performClick();
        AppRun.idle(40);
        return picture;
    }

    /** Puts a configuration into the device's store, as if it had been set on the device. */
    static void putOnDevice(StandInDsr1 dsr1, Config config) {
        for (ShortMessage m : MsgFactory.outConfig(OptionBits.COMMAND, config).toList().toBlocking().single()) {
            dsr1.setPayload(m.header().messageType, m.getPayload().getDataUnboxed());
        }
    }
}
