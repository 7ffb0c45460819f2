/*
 * Shows a read-only summary of the selected preset's hardware configuration, with buttons that
 * open the setup wizard and the preset manager. Both constructors run Init. Init inflates the
 * layout and loads the Config for the selected preset. It labels seven rows and records each row's
 * value TextView in a map keyed by row id. It then fills those values by walking the harness,
 * input-mode and RCA choices, hiding rows that do not apply to the branch taken.
 */
package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.PresetManagerActivity;
import com.telveren.perfecttune.activity.WizardActivity;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigView extends MenuView
{
    private static final String CLASSNAME = "ConfigView";
    private static final boolean LOGY_ENABLE = true;

    private TextView textKnob;
    private ImageView imageInput, imageInputFull;
    private ImageView imageOutput;
    private ImageView imageSwitch, imageSwitchFull;
    private ImageView imageSubFull, imageOutputFull;
    ArrayList<View> listFullImages;

    private float debugGain;
    private Handler debugHandler = new Handler();
    private float debugRamp;
    private SeekBar debugSeekGain;
    private SeekBar debugSeekRamp;
    private TextView debugTextGain;
    private TextView debugTextRamp;

    /**
     * Maps each row's view id to the value TextView inside that row. Because the key is the row's
     * own id, lookups by the R.id.row_* constants find the matching value text.
     */
    private Map<Integer, TextView> mapRowsText = new HashMap<>();

    public ConfigView( Context context )
    {
        super( context );
        Init();
    }

    public ConfigView( Context context, AttributeSet attrs )
    {
        super(context, attrs);
        Init();
    }

    @Override
    public void CleanUp(){

    }

    public void Init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(R.layout.menuview_config, this );

        // When connected with a config download pending, this only logs. No download is requested
        // here, so the rows show the Config as currently stored.
        if( RxBtManager2.isConnected() && AppData.Data().bNeedDownloadConfig ){
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Init: Should Be Syncing Config!" );
        }

        // Config of the currently selected preset; every value text below is read from this one
        // object.
        Config mConfig = ConfigService.Get(PresetService.GetSelectedPresetId());

        TextView mT;

        // Each row layout reuses the same child ids, label and text, so the row is found first and
        // its children are looked up inside it. The label gets a fixed string and the value
        // TextView is stored for the later fill.
        View mRowHarness = findViewById( R.id.row_harness);
        mT = mRowHarness.findViewById(R.id.label);
        mT.setText( R.string.config_label_harness_type );
        mapRowsText.put( mRowHarness.getId(), (TextView) mRowHarness.findViewById(R.id.text));

        View mRowAnalogDigital = findViewById( R.id.row_analog_digital);
        mT = mRowAnalogDigital.findViewById(R.id.label);
        mT.setText( R.string.config_label_analog_digital );
        mapRowsText.put( mRowAnalogDigital.getId(), (TextView) mRowAnalogDigital.findViewById(R.id.text));

        View mRowRCALevel = findViewById( R.id.row_rca_level);
        mT = mRowRCALevel.findViewById(R.id.label);
        mT.setText( R.string.config_label_rca );
        mapRowsText.put( mRowRCALevel.getId(), (TextView) mRowRCALevel.findViewById(R.id.text));

        View mRowRCAVrms = findViewById( R.id.row_rca_vrms);
        mT = mRowRCAVrms.findViewById(R.id.label);
        mT.setText( R.string.config_label_vrms );
        mapRowsText.put( mRowRCAVrms.getId(), (TextView) mRowRCAVrms.findViewById(R.id.text));

        View mRowInput = findViewById( R.id.row_input);
        mT = mRowInput.findViewById(R.id.label);
        mT.setText( R.string.config_label_input );
        mapRowsText.put( mRowInput.getId(), (TextView) mRowInput.findViewById(R.id.text));

        View mRowOutput = findViewById( R.id.row_output);
        mT = mRowOutput.findViewById(R.id.label);
        mT.setText( R.string.config_label_output );
        mapRowsText.put( mRowOutput.getId(), (TextView) mRowOutput.findViewById(R.id.text));

        View mRowKnob = findViewById( R.id.row_knob);
        mT = mRowKnob.findViewById(R.id.label);
        mT.setText( R.string.config_label_knob );
        mapRowsText.put( mRowKnob.getId(), (TextView) mRowKnob.findViewById(R.id.text));

        TextView _t;

        _t = mapRowsText.get(R.id.row_harness);
        // Maestro harness: the analog/digital value text and both RCA rows are hidden, and the
        // input row's value is not set on this branch.
        if( mConfig.GetIsMaestroHarness() ) {
            _t.setText("Maestro (T-Harness)");
            _t =mapRowsText.get(R.id.row_analog_digital);
            _t.setVisibility(GONE);
            findViewById(R.id.row_rca_level).setVisibility( GONE );
            findViewById(R.id.row_rca_vrms).setVisibility( GONE );
        }else {
            _t.setText("Standalone (Universal Harness)");
            _t = mapRowsText.get(R.id.row_analog_digital);
            // Standalone analog: the RCA row reads RCA or Speaker, and only the RCA case fills the
            // Vrms row. The input text is set only on this analog branch.
            if (mConfig.GetIsAnalog()) {
                _t.setText("Input Source Mode: Analog");
                _t = mapRowsText.get(R.id.row_rca_level);
                if (mConfig.GetIsRCALevel()) {
                    _t.setText("RCA");
                    _t = mapRowsText.get(R.id.row_rca_vrms);
                    // GetRCALevelOutputVoltage must be a valid index into RCA_STRING; an
                    // out-of-range value throws ArrayIndexOutOfBoundsException.
                    _t.setText(Config.RCA_STRING[mConfig.GetRCALevelOutputVoltage()]);
                } else {
                    _t.setText("Speaker");
                }
                _t = mapRowsText.get(R.id.row_input);
                _t.setText(mConfig.inputToString());
            } else {
                // Digital input hides both RCA rows, since RCA level and Vrms are only filled for
                // analog input.
                _t.setText("Digital");
                findViewById(R.id.row_rca_level).setVisibility( GONE );
                findViewById(R.id.row_rca_vrms).setVisibility( GONE );
            }
        }
        // The output and knob rows are filled on every branch.
        _t = mapRowsText.get(R.id.row_output);
        _t.setText( mConfig.outputToString() );

        textKnob = mapRowsText.get(R.id.row_knob);
        // Same indexing rule as RCA_STRING: GetKnobConfig must fall within the bounds of
        // KNOB_STRING.
        textKnob.setText(Config.KNOB_STRING[mConfig.GetKnobConfig()]);

        Button button_wizard = findViewById( R.id.btn_wizard );
        // Each button starts its activity from this view's context without waiting for a result.
        button_wizard.setOnClickListener( (v) -> {
            final Intent intent = new Intent( getContext(), WizardActivity.class );
            getContext().startActivity( intent );
        } );

        Button button_presets = findViewById( R.id.btn_presets);
        button_presets.setOnClickListener( (v) -> {
        final Intent intent = new Intent( getContext(), PresetManagerActivity.class );
        getContext().startActivity( intent );
        });

    }

    @Override
    public void ShowHelp(){

    }

    /**
     * Grows and fades a view in from nothing: alpha and scale start at 0 and animate to 1 over 300
     * ms. The view is made visible before animating so the change can be seen. Clearing the
     * listener drops any end action left from an earlier animation on the same view.
     */
    private void AnimateImage(View image) {
        image.setAlpha(0f);
        image.setScaleX(0f);
        image.setScaleY(0f);
        image.setVisibility(VISIBLE);
        image.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setListener(null);
    }
}
