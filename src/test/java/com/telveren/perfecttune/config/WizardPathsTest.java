/*
 * Walks the setup wizard from Home's config screen with no device connected, pressing each step's
 * buttons through ConfigRun.tap and pickPage. It follows a speaker-level path and a Maestro path,
 * both stored by Save, and a digital path that exits without saving. It checks that each Step_8_1
 * picture matches the next step's diagram and the layout named at the end. With no screens at all,
 * it checks that each RCA level maps to its gain and back. Native graphics mode gives the compared
 * bitmaps real pixels.
 */
package com.telveren.perfecttune.config;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.ConfigActivity;
import com.telveren.perfecttune.activity.WizardActivity;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgWrap;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.wizard.Step_8_1_OutputChnlCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.telveren.perfecttune.config.ConfigRun.row;
import static com.telveren.perfecttune.config.ConfigRun.step;
import static com.telveren.perfecttune.config.ConfigRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The setup wizard's other paths (offline: Save stores), and the rules its choices rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WizardPathsTest {

    /**
     * The chain runs Home, its config screen, then the wizard button; AppRun.follow returns the
     * activity the click started.
     */
    private static WizardActivity openWizard() {
        ConfigActivity config = ConfigRun.openPreference(AppRun.startHome(), 2);
        config.findViewById(R.id.btn_wizard).performClick();
        return AppRun.follow(config);
    }

    /**
     * This is the configuration of whichever preset is selected, which is where Save stores.
     */
    private static Config selectedConfig() {
        return ConfigService.Get(PresetService.GetSelectedPresetId());
    }

    @Test
    public void speakerLevelPathIsSaved() {
        WizardActivity wizard = openWizard();
        tap(wizard, R.id.btn_a, R.id.btn_a, R.id.btn_a, R.id.btn_b); // welcome, universal, analog, speaker level
        tap(wizard, R.id.btn_a, R.id.btn_c, R.id.btn_a);            // switch, fronts + sub, connections
        ConfigRun.pickPage(wizard, 6);                              // front
        tap(wizard, R.id.btn_a, R.id.btn_d, R.id.btn_a);            // connections, not connected, save

        ConfigActivity shown = AppRun.follow(wizard);
        assertEquals("Speaker", row(shown, R.id.row_rca_level));
        assertEquals("Fronts + Sub", row(shown, R.id.row_input));
        assertEquals("Front Full Range, Sub Woofer", row(shown, R.id.row_output));
        // The knob choice "not connected" shows as "Not Connected" and is stored as
        // KNOB_PUNCH_LO_HIGH.
        assertEquals("Not Connected", row(shown, R.id.row_knob));
        Config saved = selectedConfig();
        assertTrue(saved.GetIsAnalog());
        assertFalse(saved.GetIsRCALevel());
        assertEquals(Config.KNOB_PUNCH_LO_HIGH, saved.GetKnobConfig());
    }

    @Test
    public void maestroPathIsSaved() {
        WizardActivity wizard = openWizard();
        tap(wizard, R.id.btn_a, R.id.btn_b, R.id.btn_a);            // welcome, Maestro, switch
        ConfigRun.pickPage(wizard, 5);                              // front 3-way
        tap(wizard, R.id.btn_a, R.id.btn_c, R.id.btn_a);            // connections, master level, save

        ConfigActivity shown = AppRun.follow(wizard);
        assertEquals("Maestro (T-Harness)", row(shown, R.id.row_harness));
        // On the Maestro harness the RCA-level row is hidden rather than showing a value.
        assertEquals(View.GONE, shown.findViewById(R.id.row_rca_level).getVisibility());
        assertEquals("Front Tweeter, Front Mid Range, Front Mid Bass, Sub Woofer", row(shown, R.id.row_output));
        assertEquals("Master Level", row(shown, R.id.row_knob));
        assertTrue(selectedConfig().GetIsMaestroHarness());
    }

    @Test
    public void digitalPathNotSavedLeavesTheConfiguration() {
        // Captured before the wizard opens, so the later comparison proves that leaving without
        // Save changed nothing stored.
        String before = selectedConfig().toString();
        WizardActivity wizard = openWizard();
        tap(wizard, R.id.btn_a, R.id.btn_a, R.id.btn_b, R.id.btn_a); // welcome, universal, digital, connections
        ConfigRun.pickPage(wizard, 3);                              // front 2-way
        tap(wizard, R.id.btn_a, R.id.btn_a);                        // connections, sub level
        // The layout the choices led to shows on the step before exit, even though it is never
        // saved.
        assertEquals("Front Tweeter, Front Mid Bass, Sub Woofer",
                ((TextView) step(wizard).findViewById(R.id.text_debug)).getText().toString());
        tap(wizard, R.id.btn_b);                                    // exit without saving

        ConfigActivity shown = AppRun.follow(wizard);
        assertEquals(before, selectedConfig().toString());
        // The output row must show the stored layout, not the one just chosen.
        assertEquals(selectedConfig().outputToString(), row(shown, R.id.row_output));
    }

    /** Each of Step_8_1's eight pictures sets the output layout that Step_9 draws and Step_Complete names. */
    @Test
    public void eachPageSetsItsOutputLayout() {
        // Indexed by page: outputs[n] is the layout expected after Next has been pressed n times.
        String[] outputs = {
                "Front Full Range, Rear Full Range, Sub Woofer",
                "Front Full Range, Center Full Range, Rear Full Range, Sub Woofer",
                "Front Tweeter, Front Mid Bass, Rear Full Range, Sub Woofer",
                "Front Tweeter, Front Mid Bass, Sub Woofer",
                "Front Tweeter, Center Full Range, Front Mid Bass, Sub Woofer",
                "Front Tweeter, Front Mid Range, Front Mid Bass, Sub Woofer",
                "Front Full Range, Sub Woofer",
                "Front Full Range, Center Full Range, Sub Woofer"};
        WizardActivity wizard = openWizard();
        tap(wizard, R.id.btn_a, R.id.btn_b, R.id.btn_a);            // welcome, Maestro, switch
        for (int page = 0; page < outputs.length; page++) {
            ImageView picture = (ImageView) ConfigRun.pickPage(wizard, page);
            ImageView diagram = step(wizard).findViewById(R.id.image);
            // The picture tapped and the diagram on the following step must be the same bitmap,
            // pixel for pixel.
            assertTrue("page " + page, bitmap(picture).sameAs(bitmap(diagram)));
            tap(wizard, R.id.btn_a, R.id.btn_a);                    // connections, sub level
            assertEquals(outputs[page], ((TextView) step(wizard).findViewById(R.id.text_debug)).getText().toString());
            // Three backs undo the sub-level, connections and picture steps, landing on Step_8_1
            // again for the next page.
            for (int i = 0; i < 3; i++) wizard.findViewById(R.id.btn_back).performClick();
            assertTrue(step(wizard) instanceof Step_8_1_OutputChnlCfg);
        }
    }

    /** Every RCA level the wizard offers goes out as its gain and comes back from the device as the same level. */
    @Test
    public void rcaLevelAndGainMapBothWays() {
        // The loop steps by one, so it covers each integer level from RCA_HALF_RMS to RCA_FOUR_RMS
        // inclusive.
        for (int level = Config.RCA_HALF_RMS; level <= Config.RCA_FOUR_RMS; level++) {
            Config sent = new Config();
            sent.SetDefaults();
            sent.SetRCALevelOutputVoltage(level);
            // single() fails unless the COMMAND messages hold exactly one calibration group, so
            // this also checks that there is one.
            ShortMessage calibration = MsgFactory.outConfig(OptionBits.COMMAND, sent)
                    .filter(m -> m.header().messageType == MsgType.DSP_CALIBRATION_GROUP).toBlocking().single();
            // The wrapper reads the gain back out of the calibration message.
            MsgWrap.DspCalibration reply = new MsgWrap.DspCalibration(calibration);
            assertEquals(Config.RCA_GAIN[level], reply.gain, 0f);
            Config received = new Config();
            // The setter that takes a gain must map it back to the very level that produced it.
            received.SetRCALevelOutputVoltage(reply.gain);
            assertEquals(level, received.GetRCALevelOutputVoltage());
        }
    }

    private static android.graphics.Bitmap bitmap(ImageView view) {
        // The cast holds only for BitmapDrawables; any other drawable throws here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
