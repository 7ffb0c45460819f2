/*
 * Shows the device configuration of the selected preset as labeled rows, and lets the user change
 * the DC wakeup setting or open the wizard and preset manager. onResume does all binding: it reads
 * the stored config through ConfigService, fills mapRowsText with each row's value view keyed by
 * row id, and calls setText to fill and hide rows. When the default preset is selected it also
 * requests a config from the device, and the first reply redraws the rows and the wakeup label;
 * onPause cancels that request. Wakeup changes go through setWakeup, which updates the label and
 * the stored config.
 */
package com.telveren.perfecttune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.agents.WakeupAgent;

import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigActivity extends RFActivity {
    private static final String CLASSNAME = "ConfigView";
    private static final boolean LOGY_ENABLE = true;
    ArrayList<View> listFullImages;
    private ImageView imageInputFull;
    private ImageView imageOutputFull;
    private ImageView imageSwitchFull;
    private ImageView imageSubFull;
    private ImageView imageInput;
    private ImageView imageOutput;
    private ImageView imageSwitch;
    private TextView textKnob;
    private SeekBar debugSeekGain;
    private TextView debugTextGain;
    private float debugGain;
    private SeekBar debugSeekRamp;
    private TextView debugTextRamp;
    private float debugRamp;
    private Handler debugHandler = new Handler();
    /**
     * Maps each row layout id to that row's value TextView. It is filled in onResume and read by
     * setText, so setText must run after the rows are added.
     */
    private Map<Integer, TextView> mapRowsText = new HashMap<>();
    private TextView tvDcDetect;
    /**
     * Holds the one pending config request, if any; onPause and requestConfigUpdate cancel it.
     */
    private Subscription configUpdateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuview_config);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only logs; no download starts here.
        if (RxBtManager2.isConnected() && AppData.Data().bNeedDownloadConfig) {   //And need/can download config
            Logy.CallPrint(true, CLASSNAME, "Init: Should Be Syncing Config!");
        }

        // Only the default preset asks the device for a fresh config; its reply refreshes the rows.
        Config config = ConfigService.Get(PresetService.GetSelectedPresetId());
        if (PresetService.isDefaultPreset()) requestConfigUpdate();

        // Each row layout has a label and a text view. The label gets its string, and the text
        // view is stored under the row's id for setText.
        View mLayout = findViewById(R.id.row_harness);
        String t = mLayout.getResources().getString(R.string.config_label_harness_type);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        mLayout = findViewById(R.id.row_analog_digital);
        t = mLayout.getResources().getString(R.string.config_label_analog_digital);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        mLayout = findViewById(R.id.row_rca_level);
        t = mLayout.getResources().getString(R.string.config_label_rca);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        mLayout = findViewById(R.id.row_rca_vrms);
        t = mLayout.getResources().getString(R.string.config_label_vrms);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        mLayout = findViewById(R.id.row_input);
        t = mLayout.getResources().getString(R.string.config_label_input);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        mLayout = findViewById(R.id.row_output);
        t = mLayout.getResources().getString(R.string.config_label_output);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        mLayout = findViewById(R.id.row_knob);
        t = mLayout.getResources().getString(R.string.config_label_knob);
        ((TextView) mLayout.findViewById(R.id.label)).setText(t);
        mapRowsText.put(mLayout.getId(), ((TextView) mLayout.findViewById(R.id.text)));

        // setText requires a non-null config, while updateUiWakeup below shows "- - -" for null.
        setText(config);

        Button btnWizard = findViewById(R.id.btn_wizard);
        btnWizard.setOnClickListener(
                v -> {
                    startActivity(new Intent(ConfigActivity.this, WizardActivity.class));
                }
        );

        Button btnPresets = findViewById(R.id.btn_presets);
        btnPresets.setOnClickListener(
                v -> {
                    startActivity(new Intent(ConfigActivity.this, PresetManagerActivity.class));
                }
        );

        // In the dialog, Enable stores AUTO_OR_DC and Disable stores AUTO_ONLY; dismissing it
        // changes nothing.
        View dcDetect = findViewById(R.id.row_dc_detect);
        dcDetect.setOnClickListener(
                v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("DC Detect")
                            .setMessage("Please select the DC detect state.");
                    builder.setPositiveButton("Enable", (dialog, which) -> setWakeup(Config.WakeupSources.AUTO_OR_DC))
                            .setNegativeButton("Disable", ((dialog, which) -> setWakeup(Config.WakeupSources.AUTO_ONLY)))
                            .show();
                }
        );

        ((TextView) dcDetect.findViewById(R.id.label)).setText(R.string.config_label_dc_wake);
        // Set after requestConfigUpdate starts, so its handler can run while this is still null.
        // That is why it checks for null.
        tvDcDetect = dcDetect.findViewById(R.id.text);
        updateUiWakeup(config);
    }

    @Override
    protected void onPause() {
        // Cancelling on pause keeps a late device reply from redrawing this screen while it is not
        // shown. Setting the field to null lets requestConfigUpdate skip the unsubscribe.
        if (configUpdateSubscription != null) {
            configUpdateSubscription.unsubscribe();
            configUpdateSubscription = null;
        }
        super.onPause();
    }

    /**
     * Sets the analog/digital text and the RCA and input rows back to visible first, since this
     * runs again when the device reply arrives and an earlier call may have hidden them. Maestro
     * hides the analog/digital value and both RCA rows, while standalone digital hides the RCA and
     * input rows. Standalone analog shows "RCA" or "Speaker", fills the input row, and fills the
     * Vrms row only for RCA. Output and knob are always filled.
     */
    private void setText(Config config) {
        TextView v = mapRowsText.get(R.id.row_harness);
        mapRowsText.get(R.id.row_analog_digital).setVisibility(View.VISIBLE);
        findViewById(R.id.row_rca_level).setVisibility(View.VISIBLE);
        findViewById(R.id.row_rca_vrms).setVisibility(View.VISIBLE);
        findViewById(R.id.row_input).setVisibility(View.VISIBLE);
        if (config.GetIsMaestroHarness()) {
            v.setText("Maestro (T-Harness)");

            TextView vw = mapRowsText.get(R.id.row_analog_digital);
            // Hides only the value text; the analog/digital row and its label stay visible.
            vw.setVisibility(View.GONE);

            View layout = findViewById(R.id.row_rca_level);
            layout.setVisibility(View.GONE);
            layout = findViewById(R.id.row_rca_vrms);
            layout.setVisibility(View.GONE);
        } else {
            v.setText("Standalone (Universal Harness)");

            TextView vw = mapRowsText.get(R.id.row_analog_digital);
            if (config.GetIsAnalog()) {
                vw.setText("Input Source Mode: Analog");
                v = mapRowsText.get(R.id.row_rca_level);
                if (config.GetIsRCALevel()) {
                    v.setText("RCA");
                    vw = mapRowsText.get(R.id.row_rca_vrms);
                    // GetRCALevelOutputVoltage() is used as an index into RCA_STRING and must be
                    // within its length.
                    vw.setText(Config.RCA_STRING[config.GetRCALevelOutputVoltage()]);
                } else {
                    v.setText("Speaker");
                }
                vw = mapRowsText.get(R.id.row_input);
                vw.setText(config.inputToString());
            } else {
                vw.setText("Digital");
                View layout = findViewById(R.id.row_rca_level);
                layout.setVisibility(View.GONE);
                layout = findViewById(R.id.row_rca_vrms);
                layout.setVisibility(View.GONE);
                layout = findViewById(R.id.row_input);
                layout.setVisibility(View.GONE);
            }
        }


        v = mapRowsText.get(R.id.row_output);
        v.setText(config.outputToString());
        textKnob = mapRowsText.get(R.id.row_knob);
        // GetKnobConfig() is used as an index into KNOB_STRING and must be within its length.
        textKnob.setText(Config.KNOB_STRING[config.GetKnobConfig()]);
    }

    /**
     * Posts to the UI thread, where any wakeup source value above 0 reads as Enabled.
     */
    private void updateUiWakeup(Config config) {
        runOnUiThread(
                () -> {
                    if (tvDcDetect != null) {
                        if (config != null) {
                            tvDcDetect.setText(config.GetWakeupSource() > 0 ? "Enabled >" : "Disabled >");
                        } else {
                            tvDcDetect.setText("- - -");
                        }
                    }
                }
        );
    }

    /**
     * Asks WakeupAgent for the sources and applies the answer through setWakeup.
     */
    public void getWakeup() {
        WakeupAgent.askAboutWakeup().subscribe(
                (sources) -> setWakeup(sources),
                e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "getWakeup", e.toString())
        );
    }

    /**
     * A null source falls back to DEFAULT. The label is updated first, then the selected preset's
     * stored config gets the new source and is passed to ConfigService.set.
     */
    private void setWakeup(Config.WakeupSources wakeupSource) {
        runOnUiThread(
                () -> {
                    Config.WakeupSources sources = wakeupSource;
                    if (sources == null) {
                        sources = Config.WakeupSources.DEFAULT;
                    }
                    if (tvDcDetect != null) {
                        tvDcDetect.setText(sources.val > 0 ? "Enabled >" : "Disabled >");
                    }

                    Config config = ConfigService.Get(PresetService.GetSelectedPreset().GetId());
                    if (config != null) {
                        config.SetWakeupSource(sources);
                    }
                    ConfigService.set(config);
                }
        );
    }

    /**
     * Cancels any earlier request, so only one reply is handled, and first() takes the first
     * config emitted and then completes. setText is posted to the UI thread, while updateUiWakeup
     * posts itself.
     */
    private void requestConfigUpdate() {
        if (configUpdateSubscription != null) {
            configUpdateSubscription.unsubscribe();
        }
        configUpdateSubscription = ConfigService
                .request()
                .first()
                .subscribe(
                        config -> {
                            runOnUiThread(() -> setText(config));
                            updateUiWakeup(config);
                        },
                        e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "requestConfigUpdate", e.toString())
                );
    }

    /**
     * Grows the view from invisible and zero scale to full size over 300 ms. setListener(null)
     * drops any listener left on the view's animator.
     */
    private void AnimateImage(View view) {
        view.setAlpha(0f);
        view.setScaleX(0);
        view.setScaleY(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .setListener(null);
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }
}
