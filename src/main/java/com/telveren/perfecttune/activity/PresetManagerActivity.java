/*
 * Lets the user browse, create, clone, import, export, edit, delete and upload tuning presets
 * stored through PresetService. onResume binds the buttons and text fields, draws one button per
 * preset into layoutPresets, then highlights the system's selected preset and loads its details
 * into the fields. Two selections coexist: the preset the system has loaded
 * (PresetService.GetSelectedPresetId) and the one highlighted in this list (selectedPresetUUID),
 * which holds a sentinel string when nothing is highlighted. Most actions refuse to act on the
 * sentinel or on Preset.DEFAULT_ID, and editing a field reveals the save button only for a
 * highlighted non-default preset.
 */
package com.telveren.perfecttune.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.CrossoverService;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.MasterEqService;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PolarityService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.PunchEqService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.rflinkshort.model.services.TuningDeleter;
import com.telveren.perfecttune.rflinkshort.model.services.TuningFactory;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.SyncDialogue;
import com.telveren.perfecttune.view.primitive.ValueButton;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Screen for managing presets; ShowToast(message, flag), used for every user-facing message here,
 * is inherited rather than defined in this class.
 */
public class PresetManagerActivity extends RFActivity{


    /**
     * Tag passed to Logy.CallPrint for log lines from this class.
     */
    private static final String CLASSNAME = "PresetManagerActivity";

    /**
     * Passed as the enable flag to each Logy.CallPrint call here; being a constant, it cannot
     * change at runtime.
     */
    private static final boolean LOGY_ENABLE = true;

    /**
     * Request code shared by both permission requests in onStart and checkStoragePermission, so
     * both results arrive under the same case in onRequestPermissionsResult.
     */
    public static final int REQUEST_WRITE = 112;

    /**
     * Request code for the file picker launched by the import button.
     */
    final int REQUEST_FILE = 123;

    private LinearLayout layoutPresets;
    private EditText etextName;
    private EditText etextTuner;
    private EditText etextMake;
    private EditText etextModel;
    private EditText etextYear;
    private TextView textDateCreated;
    private TextView textDateModified;
    private EditText etextComments;

    /**
     * Cleared while loadPresetDetails and clearPresetDetails fill the fields programmatically, so
     * the shared TextWatcher does not treat those writes as user edits and reveal the save button.
     */
    boolean isTextWatcherActive = true;

    Button btn_sync;
    Button btn_save;
    /**
     * Id of the preset highlighted in the list; the sentinel literal means none, and
     * isAPresetSelected and most button handlers compare against it. It can differ from the preset
     * the system has loaded.
     */
    String selectedPresetUUID = "なし";

    /**
     * Created in each onResume; sendAll shows it after every service's SendAll call has returned.
     */
    SyncDialogue syncDialogue;

    private int syncQueueSize = 0;

    /**
     * Only inflates the layout; view lookups and listeners are done in onResume, so they are
     * rebound each time the screen resumes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tuning_manager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests READ_MEDIA_IMAGES first, then WRITE_EXTERNAL_STORAGE below, both under
        // REQUEST_WRITE; each onStart repeats a request while its permission is still missing.
        checkStoragePermission();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Logy.Print("TuningManagerActivity: I don't have permission");

            // Permission is not granted; request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE);
        } else {
            Logy.Print("TuningManagerActivity: I have permission");
        }
    }

    /**
     * Requests READ_MEDIA_IMAGES when not yet granted and logs either outcome; the answer returns
     * through onRequestPermissionsResult with REQUEST_WRITE.
     */
    public void checkStoragePermission() {
        // Check Permissions Now
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {

            Logy.Print("HomeActivity External Write Permission Check: I don't have permission");

            // Permission is not granted; request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    REQUEST_WRITE);
        } else {
            Logy.Print("HomeActivity External Write Permission Check: I have permission");
        }
    }

    /**
     * Forwards to the superclass and then inspects only REQUEST_WRITE; neither a grant nor a
     * denial triggers any further action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /*
                    Successfully got permission
                     */
                }
            }
        }
    }


    /**
     * Order matters: setupButtons must run before setSelectedPreset and loadPresetDetails, which
     * touch btn_sync and btn_save, and setupOtherViews must bind layoutPresets and the fields
     * before renderPresetButtons and loadPresetDetails use them. The highlight starts at the
     * system's selected preset.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setupButtons();

        setupOtherViews();
        renderPresetButtons();
        setSelectedPreset(PresetService.GetSelectedPresetId());
        loadPresetDetails();

        // Assigned after the buttons are wired but before any click can be handled, so sendAll
        // always finds a dialogue.
        syncDialogue = new SyncDialogue(this);

    }
    /**
     * Looks up the six action buttons; btn_sync and btn_save are kept in fields because other
     * methods change their text and visibility.
     */
    private void setupButtons() {
        btn_sync = findViewById(R.id.btn_upload);
        Button btn_create = findViewById(R.id.btn_create);
        Button btn_import = findViewById(R.id.btn_import);
        Button btn_export = findViewById(R.id.btn_export);
        Button btn_delete = findViewById(R.id.btn_delete);
        btn_save = findViewById(R.id.btn_save_changes);

        setupSyncButton();
        setupCreateButton(btn_create);
        setupImportButton(btn_import);
        setupExportButton(btn_export);
        setupDeleteButton(btn_delete);
        setupSaveButton(btn_save);
    }

    /**
     * Uploads the highlighted preset: it is first made the system's selected preset, the list is
     * redrawn to show it as loaded, then sendAll pushes every parameter group. When not connected
     * only a warning toast appears and the upload still proceeds; nothing happens for the sentinel
     * or the default preset.
     */
    private void setupSyncButton() {
        btn_sync.setOnClickListener(view -> {
            boolean isConnected = RxBtManager2.isConnected();

            if (!isConnected) {
                ShowToast("Not connected. Preset will not be uploaded!", true);
            }

            if (!selectedPresetUUID.equals("なし") && !selectedPresetUUID.equals(Preset.DEFAULT_ID)) {
                // A false result leaves the loaded preset unchanged and shows an error instead of
                // sending.
                boolean successSync = PresetService.SetSelectedPreset(selectedPresetUUID);

                if (successSync) {
                    renderPresetButtons();
                    sendAll();
                } else {
                    ShowToast("Unable to export selection. Please select a preset.", true);
                }
            }
        });
    }

    /**
     * Offers the items of R.array.copy_or_new: index 0 clones the highlighted preset, index 1
     * creates an empty one; the list is redrawn after either choice.
     */
    private void setupCreateButton(Button btn_create) {
        btn_create.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(PresetManagerActivity.this);

            builder.setTitle(R.string.dialog_create_preset)
                    .setNegativeButton("Cancel", (dialog, which) -> {

                    }).setItems(R.array.copy_or_new, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {

                                // Clone Currently Selected Preset
                                if (!selectedPresetUUID.equals("なし")) {
                                    // Cloning round-trips through JSON: the highlighted preset is
                                    // serialized, deserialized and rebuilt by TuningFactory with
                                    // COMMAND_USE_NEW_UUID so the copy gets its own id; a
                                    // PRESET_EXISTS result means the copy was not made.
                                    String newPresetId = TuningFactory.NewPresetFromJSONTuning(JSONTuning.Deserialize(JSONTuning.Serialize(selectedPresetUUID, false)), TuningFactory.COMMAND_USE_NEW_UUID);

                                    if (newPresetId.equals(TuningFactory.PRESET_EXISTS)) {
                                        ShowToast("Unable to create new preset. Please try again!", true);
                                        return;
                                    }
                                    // The clone becomes the system's selected preset, while
                                    // selectedPresetUUID and the detail fields still refer to the
                                    // original.
                                    PresetService.SetSelectedPreset(newPresetId);
                                } else {
                                    ShowToast("No Preset Currently Selected.\nSelect one and try again.", false);
                                }
                            } else if (which == 1){

                                // A Realm instance is opened only to read isInTransaction and
                                // closed at once; the new preset is added only when no transaction
                                // is open, otherwise the choice just redraws the list.
                                Realm realm = Realm.getDefaultInstance();
                                boolean inTransaction = realm.isInTransaction();
                                realm.close();
                                if (!inTransaction) {
                                    // The new preset becomes the highlighted one and its fields
                                    // are loaded and enabled, without changing the system's
                                    // selected preset.
                                    selectedPresetUUID = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
                                    loadPresetDetails();
                                    setTextFieldAccess();

                                    PresetService.GetSelectedPreset();
                                }
                            }

                            // Render Buttons
                            renderPresetButtons();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        });
    }

    /**
     * Opens a picker for any content type; the chosen file is checked and imported in
     * onActivityResult.
     */
    private void setupImportButton(Button btn_import) {
        btn_import.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_FILE);
        });
    }

    private void setupExportButton(Button btn_export) {
        btn_export.setOnClickListener(v -> {
            // The default preset is never exported; others are serialized with the true flag and
            // written through JSONTuning.ExportTuning.
            if (selectedPresetUUID.equals(Preset.DEFAULT_ID)) {
                ShowToast("Unable to upload default profile \"DSR1 Profile\"", true);
            } else {
                Preset preset = PresetService.Get(selectedPresetUUID);
                if (preset != null) {

                    String jsonTune = JSONTuning.Serialize(preset.GetId(), true);

                    // The file name is the preset name plus the first nine characters of its id:
                    // name Street with id 1a2b3c4d-5e6f gives Street-1a2b3c4d-, while an id of
                    // length one is used whole.
                    String fileName = String.format("%s-%s", preset.GetName(), (preset.GetId().length() > 1 ? preset.GetId().substring(0, 9) : preset.GetId()));

                    String result = JSONTuning.ExportTuning(this, fileName, jsonTune);
                    // ExportTuning returns the text Save Successful on success; any other returned
                    // text is shown to the user as the message.
                    ShowToast("Save Successful".equals(result) ? String.format("Preset exported as '%s' to 'File Manager/Downloads'", fileName) : result, true);
                }
            }
        });
    }

    /**
     * Refuses the sentinel and the default preset, then asks for confirmation using the preset's
     * name.
     */
    private void setupDeleteButton(Button btn_delete) {
        btn_delete.setOnClickListener(v -> {
            if (this.selectedPresetUUID.equals("なし")) {
                ShowToast("You do not have a preset selected!", true);
                return;
            }

            if (this.selectedPresetUUID.equals(Preset.DEFAULT_ID)) {
                ShowToast("You can not delete the DSR1 Profile tuning preset.", true);
                return;
            }

            new AlertDialog.Builder(PresetManagerActivity.this)
                    .setTitle("Delete Preset")
                    .setMessage("Are you sure you want to delete " + PresetService.Get(selectedPresetUUID).GetName())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String selectedPreset = PresetService.GetSelectedPresetId();
                            // Done before TuningDeleter.Delete so that the system selection is
                            // moved off the id before the preset is removed.
                            if (selectedPresetUUID.equals(selectedPreset)) {
                                // The loaded preset is being deleted; fall back to the default preset
                                PresetService.SetSelectedPreset(Preset.DEFAULT_ID);
                            }
                            TuningDeleter.Delete(selectedPresetUUID);

                            renderPresetButtons();
                            // clearPresetDetails runs while selectedPresetUUID still holds the
                            // deleted id, because it clears only when a preset is highlighted;
                            // resetting to the sentinel afterwards stops later actions from
                            // targeting the deleted preset.
                            clearPresetDetails();
                            selectedPresetUUID = "なし";
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        });
    }

    /**
     * Copies every editable field into the highlighted preset, stamps the modification time,
     * stores it with PresetService.Set, redraws the list so a renamed preset shows its new name,
     * and hides the save button again. The date views are displayed only, never copied back.
     */
    private void setupSaveButton(Button btn_save) {
        btn_save.setOnClickListener(v -> {
            if (!selectedPresetUUID.equals("なし")) {
                Preset preset = PresetService.Get(selectedPresetUUID);
                preset.SetName(etextName.getText().toString());
                preset.SetTunerName(etextTuner.getText().toString());
                preset.SetModel(etextModel.getText().toString());
                preset.SetMake(etextMake.getText().toString());
                preset.SetYear(etextYear.getText().toString());
                preset.SetComment(etextComments.getText().toString());
                preset.SetDateModified(new Date(System.currentTimeMillis()));

                PresetService.Set(preset);

                renderPresetButtons();
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every service receives the system's selected preset id, not selectedPresetUUID; the sync
     * handler makes the two equal by calling SetSelectedPreset first. The dialogue is shown after
     * all nine calls return and uses the highlighted preset's name.
     */
    private void sendAll() {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SendAll", "Sending Preset: " + PresetService.GetSelectedPresetId(), "Selected Preset should be: " + selectedPresetUUID);
        ChannelEqService.SendAll(PresetService.GetSelectedPresetId());
        ConfigService.SendAll(PresetService.GetSelectedPresetId());
        CrossoverService.SendAll(PresetService.GetSelectedPresetId());
        DelayService.SendAll(PresetService.GetSelectedPresetId());
        MasterEqService.SendAll(PresetService.GetSelectedPresetId());
        MuteService.SendAll(PresetService.GetSelectedPresetId());
        PolarityService.SendAll(PresetService.GetSelectedPresetId());
        PunchEqService.SendAll(PresetService.GetSelectedPresetId());
        TrimService.SendAll(PresetService.GetSelectedPresetId());

        Preset selectedPreset = PresetService.Get(selectedPresetUUID);

        syncDialogue.show("Synchronizing Preset: " + selectedPreset.GetName());
    }

    /**
     * Binds the detail views and attaches one shared TextWatcher to the six editable fields; the
     * two date views are plain TextViews and get no watcher.
     */
    private void setupOtherViews() {
        layoutPresets = findViewById(R.id.layout_presets);

        etextName = findViewById(R.id.editText_name);
        etextTuner = findViewById(R.id.editText_tuner);
        etextMake = findViewById(R.id.editText_make);
        etextModel = findViewById(R.id.editText_model);
        etextYear = findViewById(R.id.editText_year);
        textDateCreated = findViewById(R.id.text_createDate);
        textDateModified = findViewById(R.id.text_modifyDate);
        etextComments = findViewById(R.id.editText_comment);

        // Both change callbacks apply the same rule: show the save button only when a preset is
        // highlighted, the change did not come from loadPresetDetails or clearPresetDetails, and
        // the preset is not the default.
        TextWatcher t = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!selectedPresetUUID.equals("なし")) {
                    if (isTextWatcherActive) {
                        if (!selectedPresetUUID.equals(Preset.DEFAULT_ID)) {
                            btn_save.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!selectedPresetUUID.equals("なし")) {
                    if (isTextWatcherActive) {
                        if (!selectedPresetUUID.equals(Preset.DEFAULT_ID)) {
                            btn_save.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        etextName.addTextChangedListener(t);
        etextTuner.addTextChangedListener(t);
        etextMake.addTextChangedListener(t);
        etextModel.addTextChangedListener(t);
        etextYear.addTextChangedListener(t);
        etextComments.addTextChangedListener(t);
    }

    /**
     * A preset button click highlights the id stored in its mString and redraws the list; it does
     * not change the system's loaded preset.
     */
    View.OnClickListener presetButtonListener = v -> {
        ValueButton btn = (ValueButton) v;
        setSelectedPreset(btn.mString);
        renderPresetButtons();
    };

    /**
     * Rebuilds the list from scratch: removes every button, then inflates one ValueButton per
     * preset returned by PresetService.GetAll.
     */
    private void renderPresetButtons() {
        layoutPresets.removeAllViews();

        List<Preset> presets = PresetService.GetAll();
        String selectedPreset = PresetService.GetSelectedPresetId();
        for (Preset preset: presets) {

            final ValueButton vbtn = (ValueButton) getLayoutInflater().inflate(R.layout.button_template, null);

            // Depicting the Selected Preset
            if (preset.GetId().equalsIgnoreCase(selectedPreset)) {
                vbtn.setText("Loaded: " + preset.GetName());
                vbtn.setBackgroundColor(Color.BLUE);
            } else {
                // Depicting the Selected Item on our list
                if (preset.GetId().equalsIgnoreCase(selectedPresetUUID)) {
                    vbtn.setText(preset.GetName());
                    vbtn.setBackgroundColor(Color.DKGRAY);
                } else {
                    vbtn.setText(preset.GetName());
                    vbtn.setBackgroundColor(Color.GRAY);
                }

            }


            // The id travels with the button so presetButtonListener knows which preset was
            // clicked.
            vbtn.mString = preset.GetId();

            vbtn.setOnClickListener(presetButtonListener);

            // Adding the button and setting its margins are posted to the UI thread; the button is
            // inflated without a parent, so its layout params exist only after addView, which is
            // why the 10-pixel margins are set afterwards.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutPresets.addView(vbtn);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vbtn.getLayoutParams();
                    params.setMargins(10, 10, 10, 10);
                    vbtn.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Sets the highlight first, then reads the preset's name as an existence test; if that or any
     * later step throws, the exception is swallowed, leaving the new id highlighted while the
     * field loading and button label steps are skipped.
     */
    private void setSelectedPreset(String id) {

        try {
            selectedPresetUUID = id;

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "setSelectedPreset: ", id, "System Selected: " + PresetService.GetSelectedPresetId());
            //Test if it exists
            PresetService.Get(selectedPresetUUID).GetName();

            loadPresetDetails();
            setTextFieldAccess();
            // The sync button label is reset each time a preset is highlighted without error.
            btn_sync.setText("Load to DSR1");
        } catch (Exception e) {

        }
    }

    /**
     * Fills the fields from the highlighted preset with the watcher paused, then hides the save
     * button, which also happens when nothing is highlighted.
     */
    private void loadPresetDetails() {
        if (isAPresetSelected()) {
            isTextWatcherActive = false;
            Preset selectedPreset = PresetService.Get(selectedPresetUUID);
            etextName.setText(selectedPreset.GetName());
            etextTuner.setText(selectedPreset.GetTunerName());
            etextMake.setText(selectedPreset.GetMake());
            etextModel.setText(selectedPreset.GetModel());
            etextYear.setText(selectedPreset.GetYear());
            // Dates are shown in Date.toString format.
            textDateCreated.setText(selectedPreset.GetDateCreated().toString());
            textDateModified.setText(selectedPreset.GetDateModified().toString());
            etextComments.setText(selectedPreset.GetComment());
            isTextWatcherActive = true;
        }

        btn_save.setVisibility(View.GONE);
    }


    /**
     * Enables or disables every direct child of R.id.layout_details: disabled for the default
     * preset and enabled otherwise, so the default can be viewed but not edited.
     */
    private void setTextFieldAccess() {
        GridLayout layout = findViewById(R.id.layout_details);

        boolean bEnableFields = !selectedPresetUUID.equals(Preset.DEFAULT_ID);

        for (int i = 0; i < layout.getChildCount(); ++i) {
            View nextChild = layout.getChildAt(i);
            nextChild.setEnabled(bEnableFields);
        }

        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "setTextFieldAccess bEnableFields:" + bEnableFields + " layout.childCount:" + layout.getChildCount());
    }

    /**
     * Empties the fields with the watcher paused; it does nothing when no preset is highlighted,
     * so callers must clear before resetting selectedPresetUUID to the sentinel.
     */
    private void clearPresetDetails() {
        if (isAPresetSelected()) {
            isTextWatcherActive = false;
            etextName.setText("");
            etextTuner.setText("");
            etextMake.setText("");
            etextModel.setText("");
            etextYear.setText("");
            textDateCreated.setText("");
            textDateModified.setText("");
            etextComments.setText("");
            isTextWatcherActive = true;
        }
    }

    private boolean isAPresetSelected() {
        return !selectedPresetUUID.equals("なし");
    }

    /**
     * Handles the file picker result; requestCode is not compared, so any RESULT_OK result is
     * processed as an import. The Uri path must be local according to FileUtils.isLocal and
     * contain .rfts or msf in any letter case, otherwise a file type error is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK) {

            try {
                // Get the Uri of the selected file
                Uri uri = data.getData();

                File file = new File(uri.getPath());//create path from uri

                String deviceManufacturer = Build.MANUFACTURER;
                final String path = uri.getPath();

                Log.d("Explorer", "Our Path Is " + file.getPath());

                // A path ending in /Download/Street.RFTS, for example, passes the type test once
                // lowercased.
                if (path == null || !FileUtils.isLocal(path) || (!path.toLowerCase().contains(".rfts") && !path.toLowerCase().contains("msf"))) {
                    ShowToast("Error: Incorrect file type, ensure file is an tuning preset file", true);



                } else {
                    try {
                        // Content is read through the ContentResolver in 4096-byte chunks into
                        // memory, and ByteArrayOutputStream.toString decodes it with the platform
                        // default charset.
                        InputStream fin = getContentResolver().openInputStream(uri);
                        String content = "";

                        try {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int read;

                            while ((read = fin.read(buffer)) != -1) {
                                bytes.write(buffer, 0, read);
                            }
                            content = bytes.toString();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ShowToast("Error: Unable to read file", true);
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShowToast("Error: Unable to read file", true);
                            return;
                        } finally {
                            // The stream is closed in finally on every path, including the early
                            // returns after a read error.
                            fin.close();
                        }

                        Logy.CallPrint(LOGY_ENABLE,"TuningManagerActivity", "JSON STRING: " + content);

                        // Imported with COMMAND_USE_NEW_UUID, as with cloning; the returned id is
                        // ignored, so the imported preset is neither highlighted nor loaded, only
                        // added to the redrawn list.
                        TuningFactory.NewPresetFromJSONTuning(JSONTuning.Deserialize(content), TuningFactory.COMMAND_USE_NEW_UUID);
                        renderPresetButtons();

                    } catch (IOException e) {
                        ShowToast("Error: Unable to read file", true);
                    }
                }
                } catch (Exception e) {
                    // Any other failure while handling the result, such as a null Intent or Uri,
                    // ends here with a generic message.
                    ShowToast("Error: Unable to open file", true);
            }
        }
    }
}
