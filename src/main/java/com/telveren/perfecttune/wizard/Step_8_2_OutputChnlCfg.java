/*
 * A wizard step that lists eight output-channel layouts as buttons; each button writes its layout
 * to the config and opens its own connections step, 9a to 9h. Init first disables all eight
 * buttons. It then re-enables only the one whose layout matches the value that
 * OCPack.GetPackedValue(false) returns, so the user can only confirm that layout. The sub flag is
 * read once in Init and captured by every listener.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.OCPack;
import com.telveren.perfecttune.view.primitive.FontTextView;

import java.util.Hashtable;

public class Step_8_2_OutputChnlCfg extends AbstractStep
{
    /**
     * Maps each layout constant below to its button, and is filled in Init before the enable and
     * disable passes use it.
     */
    Hashtable<Integer, View> viewHashTable = new Hashtable<>();

    /**
     * These keys must stay the contiguous values 0 to 7, because the disable loop looks them up by
     * index.
     */
    private static final int Ffr        = 0;
    private static final int FfrRfr     = 1;
    private static final int FfrRfrC    = 2;
    private static final int F2wRfr     = 3;

    private static final int FfrC       = 4;
    private static final int F2w        = 5;
    private static final int F2wC       = 6;
    private static final int F3w        = 7;

    public Step_8_2_OutputChnlCfg(Context context) {
        super(context);
    }

    public Step_8_2_OutputChnlCfg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void Init()
    {
        Inflate(R.layout.step_8_2_output_chnl_config);

        // Does the unit control a subwoofer?
        int speaker = OCPack.GetSpeaker(12);
        // Read once here; the listeners capture this value, so a sub change after Init is not seen
        // until the step is rebuilt.
        boolean hasSub = speaker > 0;

        FontTextView btnA = findViewById(R.id.btn_a);
        btnA.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 0, (byte) -1, (byte) 0, (byte) 3, (byte) 0, hasSub);
            NextStep(Step_9a_OutputChnlConnections.class);
        });
        // Keys don't follow button letters: btnA is FfrRfr (1), while btnG is Ffr (0).
        viewHashTable.put(FfrRfr, btnA);

        FontTextView btnB = findViewById(R.id.btn_b);
        btnB.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 0, (byte) 2, (byte) 0, (byte) 3, (byte) 0, hasSub);
            NextStep(Step_9b_OutputChnlConnections.class);
        });
        viewHashTable.put(FfrRfrC, btnB);

        FontTextView btnC = findViewById(R.id.btn_c);
        btnC.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 1, (byte) 0, (byte) 3, (byte) 3, (byte) 0, hasSub);
            NextStep(Step_9c_OutputChnlConnections.class);
        });
        viewHashTable.put(F2wRfr, btnC);

        FontTextView btnD = findViewById(R.id.btn_d);
        btnD.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 1, (byte) -1, (byte) 0, (byte) 0, (byte) 3, hasSub);
            NextStep(Step_9d_OutputChnlConnections.class);
        });
        viewHashTable.put(F2w, btnD);

        FontTextView btnE = findViewById(R.id.btn_e);
        btnE.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 3, hasSub);
            NextStep(Step_9e_OutputChnlConnections.class);
        });
        viewHashTable.put(F2wC, btnE);

        FontTextView btnF = findViewById(R.id.btn_f);
        btnF.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 1, (byte) 0, (byte) 2, (byte) 0, (byte) 3, hasSub);
            NextStep(Step_9f_OutputChnlConnections.class);
        });
        viewHashTable.put(F3w, btnF);

        FontTextView btnG = findViewById(R.id.btn_g);
        btnG.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 0, (byte) -1, (byte) 0, (byte) -1, (byte) 0, hasSub);
            NextStep(Step_9g_OutputChnlConnections.class);
        });
        viewHashTable.put(Ffr, btnG);

        FontTextView btnH = findViewById(R.id.btn_h);
        btnH.setOnClickListener (view -> {
            config.SetOutputChannelConfig((byte) 0, (byte) 2, (byte) 0, (byte) -1, (byte) 0, hasSub);
            NextStep(Step_9h_OutputChnlConnections.class);
        });
        viewHashTable.put(FfrC, btnH);

        // Calls get(i) for i from 0 to size()-1, which reaches every button only while the keys
        // are exactly 0 to size()-1; a key outside that range would make get return null.
        for (int i = 0; i < viewHashTable.size(); i++) {
            viewHashTable.get(i).setEnabled(false);
        }

        // Only enable the option that matches the existing configuration
        int intPack = OCPack.GetPackedValue(false);
        // A packed value that is not listed leaves every button disabled. For example, 17 enables
        // only FfrRfr, which is btnA, leading to Step_9a.
        switch (intPack) {
            case 1:
                viewHashTable.get(Ffr).setEnabled(true);
                break;
            case 17:
                viewHashTable.get(FfrRfr).setEnabled(true);
                break;
            case 273:
                viewHashTable.get(FfrRfrC).setEnabled(true);
                break;
            case 18:
                viewHashTable.get(F2wRfr).setEnabled(true);
                break;
            case 257:
                viewHashTable.get(FfrC).setEnabled(true);
                break;
            case 2:
                viewHashTable.get(F2w).setEnabled(true);
                break;
            case 258:
                viewHashTable.get(F2wC).setEnabled(true);
                break;
            case 3:
                viewHashTable.get(F3w).setEnabled(true);
                break;
        }
    }
}
