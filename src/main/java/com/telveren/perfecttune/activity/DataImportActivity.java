package com.telveren.perfecttune.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.services.TuningFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A temporary activity that receives data from another
 * application
 */
public class DataImportActivity extends Activity {
    /**
     * Reads a shared content URI, imports it as a preset, then returns to the preset manager. If
     * there is no data, the activity stays open and does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData(); //Get data being passed in
        if (uri != null) {
            // Clearing the data means later calls to getIntent() in this instance find no URI to
            // import.
            getIntent().setData(null); //Set data sent to the activity as null
            try {
                //Do actual work
                importData(uri);
            } catch (Exception e) {
                // If the import fails, the activity closes without opening the preset manager.
                finish();
                return;
            }

            //we create the return to main activity intent that will be executed after onCreate
            Intent tuningIntent = new Intent(getApplicationContext(), PresetManagerActivity.class);

            // CLEAR_TOP closes any activities above an existing preset manager instead of stacking
            // a new copy on top.
            tuningIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //We start returning to main activity
            startActivity(tuningIntent);
        }
    }

    /**
     * This method handles importing the data from another Android app
     */
    private void importData(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    return;
                }

                StringBuffer jsonFile = new StringBuffer();
                BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));

                if (inputStream != null) {
                    String line;
                    while ((line = input.readLine()) != null) {
                        // readLine() strips line endings, so each line is given "\n" again. CRLF
                        // input therefore arrives as LF-only text.
                        jsonFile.append(line + "\n");
                    }
                }

                inputStream.close();

                // Parsing starts only once the whole stream has been read and closed.
                TuningFactory.NewPresetFromJSONTuning(
                        JSONTuning.Deserialize(jsonFile.toString())
                        ,TuningFactory.COMMAND_USE_NEW_UUID
                );
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
