/*
 * Steps through the files in the app's assets, each a JSON test case for a biquad crossover, and
 * shows expected values next to computed ones. Previous and Next move a wrapping index over the
 * file list read in onCreate, then call LoadFileAndRunTest. That method reads the file as UTF-8,
 * parses it with Gson into BiquadJson, and configures a crossover and a Bode plotter from its
 * fields. It fills three views: the inputs, the coefficients and plot given in the file, and those
 * the code computes.
 */
package com.telveren.perfecttune.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Stringifier;
import com.telveren.perfecttune.utilities.math.biquad.BiquadJson;
import com.telveren.perfecttune.utilities.math.biquad.RFBiquadBodePlotter;
import com.telveren.perfecttune.utilities.math.biquad.RFBiquadCrossover;

import java.io.IOException;
import java.io.InputStream;

public class DebugBiquadActivity extends RFActivity {
    private final static String CLASSNAME = "DebugBiquadActivity";
    private final static boolean LOGY_ENABLE = true;

    TextView tv_input;
    TextView tv_output;
    TextView tv_expected;
    TextView tv_filename;

    /**
     * Kept in 0 to length-1 by the wrapping in both button handlers.
     */
    int fileIndex = 0;
    String[] fileNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_biquad);

        tv_filename = findViewById(R.id.text_name);
        tv_input = findViewById(R.id.text_input);
        tv_expected = findViewById(R.id.text_output_expected);
        tv_output = findViewById(R.id.text_output);

        Button previousBtn = findViewById(R.id.btn_previous);
        previousBtn.setOnClickListener((view) -> {
            // Wraps backwards. With 5 files, index 0 moves to 4.
            fileIndex = ((fileIndex - 1) < 0) ? fileNames.length - 1 : fileIndex - 1;
            LoadFileAndRunTest();
        });

        Button nextBtn = findViewById(R.id.btn_next);
        nextBtn.setOnClickListener((view) -> {
            // Wraps forwards. With 5 files, 4 moves to (4+1)%5 = 0. The length check avoids a
            // modulo by zero when the list is empty.
            fileIndex = (fileNames.length > 0) ? (fileIndex + 1) % fileNames.length : 0;
            LoadFileAndRunTest();
        });

        try {
            // Lists the root of the assets, and every name returned is treated as a test file.
            fileNames = getAssets().list("");
        } catch (IOException err) {
            this.ShowToast("Couldn't get files from Assets!", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void LoadFileAndRunTest() {
        if (fileNames.length > 0) {
            tv_filename.setText(fileNames[fileIndex]);

            String json = File2Json(fileNames[fileIndex]);

            // File2Json returns "" after a read failure, so such files, and one-character ones,
            // are skipped without parsing.
            if (json.length() > 1) {
                Gson gson = new Gson();
                try {
                    BiquadJson test = gson.fromJson(json, BiquadJson.class);

                    // The plotter is built only after every crossover setter has run, and its
                    // magnitudes and phases are computed before they are read further down.
                    RFBiquadCrossover crossover = new RFBiquadCrossover(4, test.sampleRate);
                    crossover.SetGain(test.gain);
                    crossover.SetSlope(test.slope);
                    crossover.SetType(test.type);
                    crossover.SetLowPassFreq(test.lpFreq);
                    crossover.SetHighPassFreq(test.hpFreq);

                    RFBiquadBodePlotter bodePlotter = new RFBiquadBodePlotter(crossover, test.isLogSpaced, test.numPoints, null);
                    bodePlotter.CalculateAllMagnitudesAndPhases();

                    String inputString = String.format("Gain: %.2f\nSlope: %d\nType: %s\nLP Freq: %.2f\nHP Freq %.2f\nNumPoints: %d",
                            test.gain, test.slope, test.type, test.lpFreq, test.hpFreq, test.numPoints);
                    tv_input.setText(inputString);

                    // Expected values are printed in the same order and labels as the computed
                    // ones, so the two views can be compared line by line.
                    String aExp1 = Stringifier.array2String(test.coeffA0);
                    String aExp2 = Stringifier.array2String(test.coeffA1);
                    String aExp3 = Stringifier.array2String(test.coeffA2);

                    String bExp1 = Stringifier.array2String(test.coeffB0);
                    String bExp2 = Stringifier.array2String(test.coeffB1);
                    String bExp3 = Stringifier.array2String(test.coeffB2);

                    String magExp = Stringifier.array2String(test.plotMag);
                    String freqExp = Stringifier.array2String(test.plotFreq);

                    String expectedString = String.format("a0: %s\na1: %s\na2: %s\nb0: %s\nb1: %s\nb2: %s\n\nMag: %s\n\nFreqs: %s",
                            aExp1, aExp2, aExp3, bExp1, bExp2, bExp3, magExp, freqExp);
                    tv_expected.setText(expectedString);

                    String aRes1 = Stringifier.array2String(crossover.getA0());
                    String aRes2 = Stringifier.array2String(crossover.getA1());
                    String aRes3 = Stringifier.array2String(crossover.getA2());

                    String bRes1 = Stringifier.array2String(crossover.getB0());
                    String bRes2 = Stringifier.array2String(crossover.getB1());
                    String bRes3 = Stringifier.array2String(crossover.getB2());

                    String magRes = Stringifier.array2String(bodePlotter.GetMagnitude());
                    String freqRes = Stringifier.array2String(bodePlotter.GetFrequency());

                    String outputString = String.format("a0: %s\na1: %s\na2: %s\nb0: %s\nb1: %s\nb2: %s\n\nMag: %s\n\nFreqs %s",
                            aRes1, aRes2, aRes3, bRes1, bRes2, bRes3, magRes, freqRes);

                    tv_output.setText(outputString);
                } catch (JsonSyntaxException e) {
                    this.ShowToast("Invalid JSON to Obj conversion\n" + e.getMessage(), false);
                }
            }
        } else {
            this.ShowToast("No filenames available", true);
        }
    }

    /**
     * Reads the whole asset with one buffer sized by available() and one read, then decodes it as
     * UTF-8. On IOException it shows a toast and returns "". The stream is closed in finally
     * whether or not the read succeeded.
     */
    private String File2Json(String fileName) {
        String ret = "";

        InputStream is = null;
        try {
            is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            ret = new String(buffer, "UTF-8");
        } catch (java.io.IOException ex) {
            this.ShowToast("Couldn't get file from Assets!", false);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    //Do nothing
                }
            }
        }

        return ret;
    }
}
