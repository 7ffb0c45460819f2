package com.telveren.perfecttune.preset;

import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.PresetManagerActivity;
import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.view.primitive.ValueButton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The preset manager opened as a user does, and preset files in which every value differs from the defaults. */
final class PresetRun {

    private PresetRun() {}

    /** Starts the app and opens the preset manager from Home's preferences button. */
    static PresetManagerActivity openManager() {
        return AppRun.openFromExpandable(AppRun.startHome(), R.id.aeb_preferences, 1);
    }

    /** The list button of a preset, or null. */
    static ValueButton button(PresetManagerActivity pm, String id) {
        LinearLayout list = pm.findViewById(R.id.layout_presets);
        for (int i = 0; i < list.getChildCount(); i++) {
            ValueButton b = (ValueButton) list.getChildAt(i);
            if (id.equals(b.mString)) {
                return b;
            }
        }
        return null;
    }

    /**
     * The default preset's export with every tuning value changed. Pair 0/1 is linked in every
     * kind (so both channels carry the same values, as the app keeps them); the other pairs are not.
     */
    static JSONTuning changed(String name) {
        JSONTuning j = JSONTuning.Deserialize(JSONTuning.Serialize(Preset.DEFAULT_ID, false));
        j.presetUUID = "11111111-2222-3333-4444-555555555555";
        j.presetName = name;
        j.presetTunerName = "Tuner " + name;
        j.presetMake = "Make";
        j.presetModel = "Model";
        j.presetYear = "1999";
        j.presetComment = "Comment";
        for (int ch = 0; ch < 7; ch++) {
            int c = ch == 1 ? 0 : ch;
            for (int b = 0; b < 31; b++) {
                j.chEqEnable[ch][b] = (c + b) % 2 == 0;
                j.chEqFrequency[ch][b] = 100f + 10 * c + b;
                j.chEqGain[ch][b] = -1f - c - b * 0.5f;
                j.chEqQuality[ch][b] = 0.5f + 0.1f * b;
            }
            j.xoverType[ch] = c % 2 == 0 ? 2 : 3;
            j.xoverSlope[ch] = c;
            j.xoverAlignment[ch] = 1;
            j.xoverGain[ch] = -2f - c;
            j.xoverLoPassFrequency[ch] = 1000f + c;
            j.xoverHiPassFrequency[ch] = 50f + c;
            j.trimLevel[ch] = -3f - c;
            j.mute[ch] = c % 2 == 0;
            j.delayDistance[ch] = 10f + ch;
            j.polarityInverted[ch] = ch % 3 != 1;
        }
        for (int b = 0; b < 7; b++) {
            j.masterEqEnable[b] = b % 2 == 1;
            j.masterEqGain[b] = -6f + b;
        }
        j.chEqLink = j.xoverLink = j.trimLink = j.muteLink = new Boolean[]{true, false, false};
        j.punchEqMode = 1;
        j.punchEqGain = 7f;
        j.subwooferGain = -11f;
        j.masterGain = -13f;

        Config config = new Config();
        config.SetDefaults();
        config.SetInputChannelConfig(Config.INPUT_CFG_FRONTS_SUB);
        config.SetOutputChannelConfig((byte) 1, (byte) 0, (byte) 3, (byte) 3, (byte) 0, true);
        j.configInput = config.GetInputInfo();
        j.configOutput = config.GetOutputInfo();
        j.configIsMaestroHarness = true;
        j.configIsAnalog = false;
        j.configIsRcaLevel = false;
        j.configRCA = 3;
        j.configKnob = 2;
        j.configLed = true;
        j.configWakeupSource = 0;
        return j;
    }

    static String file(JSONTuning j) {
        return new Gson().toJson(j);
    }

    /** A content stream that, like a provider's pipe, reports only part of the file as available. */
    static InputStream contentStream(String text) {
        return new ByteArrayInputStream(text.getBytes()) {
            @Override
            public synchronized int available() {
                return Math.min(super.available(), 1000);
            }
        };
    }
}
