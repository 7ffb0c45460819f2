/*
 * Exercises PresetManagerActivity as a user reaches it from Home. The tests cover three ways of
 * opening it, picking a preset in the list, editing and saving its details, loading while offline,
 * creating, copying, deleting, exporting to Downloads, and importing through the file picker or
 * DataImportActivity. The list is read through PresetRun.button, and pickedId finds the picked
 * preset by its button's background colour. Several tests that change the selected preset set it
 * back to Preset.DEFAULT_ID before they end. The last group checks rules the jobs rest on: the
 * default preset refuses changes, a JSON round trip keeps every value, version 1 files get a
 * wakeup default, and import still works after a missing preset was looked up.
 */
package com.telveren.perfecttune.preset;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.ConfigActivity;
import com.telveren.perfecttune.activity.DataImportActivity;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.PresetManagerActivity;
import com.telveren.perfecttune.activity.tuning.MasterEqActivity;
import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.rflinkshort.model.services.TuningFactory;
import com.telveren.perfecttune.view.primitive.ValueButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.telveren.perfecttune.preset.PresetRun.button;
import static com.telveren.perfecttune.preset.PresetRun.openManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preset manager's jobs, offline, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PresetManagerTest {

    /**
     * Only the start of the import toast is compared with this text.
     */
    private static final String WRONG_FILE_TYPE = "Error: Incorrect file type";

    // ---- getting there ----

    @Test
    public void reachedFromHomeConfigAndTuningMenu() {
        // Opens the manager three ways: the first preferences sub-button on Home, the presets
        // button in Config, and the tuning manager menu item in Master EQ. Master EQ's options
        // menu is built into a RoboMenu by calling onCreateOptionsMenu directly.
        HomeActivity home = AppRun.startHome();
        assertNotNull(AppRun.<PresetManagerActivity>openFromExpandable(home, R.id.aeb_preferences, 1)
                .findViewById(R.id.layout_presets));

        ConfigActivity config = AppRun.openFromExpandable(home, R.id.aeb_preferences, 2);
        config.findViewById(R.id.btn_presets).performClick();
        assertNotNull(AppRun.<PresetManagerActivity>follow(config).findViewById(R.id.layout_presets));

        home.findViewById(R.id.btn_master_eq).performClick();
        MasterEqActivity masterEq = AppRun.follow(home);
        RoboMenu menu = new RoboMenu(masterEq);
        masterEq.onCreateOptionsMenu(menu);
        assertTrue(masterEq.onOptionsItemSelected(menu.findItem(R.id.menu_tuning_manager)));
        assertNotNull(AppRun.<PresetManagerActivity>follow(masterEq).findViewById(R.id.layout_presets));
    }

    // ---- jobs ----

    @Test
    public void listAndPick() {
        String id = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
        String name = PresetService.Get(id).GetName();
        PresetManagerActivity pm = openManager();

        // On entry the pick is the loaded preset, here the default, whose details are locked.
        assertEquals("Loaded: DSR1 Default Settings", button(pm, Preset.DEFAULT_ID).getText().toString());
        assertEquals("DSR1 Default Settings", text(pm, R.id.editText_name));
        assertFalse(pm.findViewById(R.id.editText_name).isEnabled());

        // Picking a preset changes only the details shown and the button colours. The selected
        // preset in the store stays the default until Load is pressed.
        button(pm, id).performClick();
        assertEquals(name, text(pm, R.id.editText_name));
        assertTrue(pm.findViewById(R.id.editText_comment).isEnabled());
        assertEquals(0xFF444444, colour(button(pm, id)));                       // picked: dark grey
        assertEquals("Loaded: DSR1 Default Settings", button(pm, Preset.DEFAULT_ID).getText().toString());
        assertEquals(Preset.DEFAULT_ID, PresetService.GetSelectedPresetId());

        button(pm, Preset.DEFAULT_ID).performClick();
        assertFalse(pm.findViewById(R.id.editText_year).isEnabled());
        assertEquals(0xFF888888, colour(button(pm, id)));                       // other: grey
    }

    @Test
    public void editAndSave() throws Exception {
        String id = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
        PresetManagerActivity pm = openManager();
        button(pm, id).performClick();
        View save = pm.findViewById(R.id.btn_save_changes);
        assertEquals(View.GONE, save.getVisibility());
        // The 5 ms sleep makes the save time strictly later than before, even with a clock that
        // counts whole milliseconds.
        long before = System.currentTimeMillis();
        Thread.sleep(5);

        // The save button appears on the first edit. One click then saves all six fields, hides
        // the button again and renames the list button.
        type(pm, R.id.editText_name, "Truck");
        assertEquals(View.VISIBLE, save.getVisibility());
        type(pm, R.id.editText_tuner, "Sam");
        type(pm, R.id.editText_make, "Ford");
        type(pm, R.id.editText_model, "F-150");
        type(pm, R.id.editText_year, "2017");
        type(pm, R.id.editText_comment, "Loud");
        save.performClick();
        AppRun.idle(50);

        Preset saved = PresetService.Get(id);
        assertEquals(Arrays.asList("Truck", "Sam", "Ford", "F-150", "2017", "Loud"), Arrays.asList(saved.GetName(),
                saved.GetTunerName(), saved.GetMake(), saved.GetModel(), saved.GetYear(), saved.GetComment()));
        assertTrue(saved.GetDateModified().getTime() > before);
        assertEquals(View.GONE, save.getVisibility());
        assertEquals("Truck", button(pm, id).getText().toString());
    }

    /**
     * Without a device the preset still becomes the selected one and its button shows "Loaded:".
     * Only a toast reports that nothing was sent.
     */
    @Test
    public void loadToDsr1WhenNotConnected() {
        String id = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
        PresetManagerActivity pm = openManager();
        button(pm, id).performClick();
        pm.findViewById(R.id.btn_upload).performClick();
        AppRun.idle(50);

        assertEquals("Not connected. Preset will not be uploaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(id, PresetService.GetSelectedPresetId());
        assertEquals("Loaded: " + PresetService.Get(id).GetName(), button(pm, id).getText().toString());
        PresetService.SetSelectedPreset(Preset.DEFAULT_ID);
    }

    @Test
    public void createCopyAndNew() {
        // The manager opens with the default picked. Dialog item 1 makes a new preset named "New
        // Tuning Preset ..." and picks it with editable details, and item 0 copies the picked
        // preset.
        String source = TuningFactory.NewPresetFromJSONTuning(PresetRun.changed("Van"), TuningFactory.COMMAND_USE_NEW_UUID);
        PresetManagerActivity pm = openManager();                       // the default preset is picked
        int before = PresetService.GetAll().size();
        pickCreate(pm, 1);
        assertEquals(before + 1, PresetService.GetAll().size());
        String made = pickedId(pm);
        assertTrue(PresetService.Get(made).GetName().startsWith("New Tuning Preset "));
        assertEquals(PresetService.Get(made).GetName(), text(pm, R.id.editText_name));
        assertTrue(pm.findViewById(R.id.editText_name).isEnabled());

        button(pm, source).performClick();
        pickCreate(pm, 0);
        String copy = PresetService.GetSelectedPresetId();              // the copy becomes the loaded preset
        assertNotEquals(source, copy);
        Preset copied = PresetService.Get(copy);
        // The copy's name is the source name plus the first five characters of the copy's own id.
        // For an id beginning "1a2b3c" that gives "Van - 1a2b3".
        assertEquals("Van - " + copy.substring(0, 5), copied.GetName());
        assertEquals("Tuner Van", copied.GetTunerName());
        // -11 is changed's subwooferGain, read through trim entry (6, 0, 1), and 13 is
        // delayDistance[3] = 10 + 3.
        assertEquals(-11f, TrimService.get(copy, 6, 0, 1).GetLevel(), 0f);
        assertEquals(13f, DelayService.get(copy, 3).GetDistance(), 0f);
        assertEquals("Loaded: " + copied.GetName(), button(pm, copy).getText().toString());
        // The list pick stays on the source while the copy becomes the loaded preset.
        assertEquals(source, pickedId(pm));
        PresetService.SetSelectedPreset(Preset.DEFAULT_ID);
    }

    @Test
    public void deleteAfterConfirming() {
        // The preset is made the loaded one, so it is picked when the manager opens. Cancel in the
        // confirmation keeps it and OK removes it. After OK its button is gone, the selection
        // falls back to the default and the name field is empty.
        String id = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
        PresetService.SetSelectedPreset(id);
        PresetManagerActivity pm = openManager();
        assertEquals(id, pickedId(pm));

        pm.findViewById(R.id.btn_delete).performClick();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(PresetService.Get(id));
        assertEquals(id, PresetService.GetSelectedPresetId());

        pm.findViewById(R.id.btn_delete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(PresetService.Get(id));
        assertNull(button(pm, id));
        assertEquals(Preset.DEFAULT_ID, PresetService.GetSelectedPresetId());
        assertEquals("", text(pm, R.id.editText_name));
    }

    @Test
    public void exportWritesRftsFile() throws Exception {
        String id = TuningFactory.NewPresetFromJSONTuning(PresetRun.changed("Boat"), TuningFactory.COMMAND_USE_NEW_UUID);
        String name = PresetService.Get(id).GetName();
        PresetManagerActivity pm = openManager();
        button(pm, id).performClick();
        pm.findViewById(R.id.btn_export).performClick();
        AppRun.idle(50);

        // The file name is the preset name, a dash and the first nine characters of the id. An id
        // beginning "1a2b3c4d-" gives "<name>-1a2b3c4d-.rfts" in the public Downloads folder.
        String fileName = name + "-" + id.substring(0, 9);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".rfts");
        assertEquals("Preset exported as '" + fileName + "' to 'File Manager/Downloads'", ShadowToast.getTextOfLatestToast());
        JSONTuning written = JSONTuning.Deserialize(new String(Files.readAllBytes(file.toPath())));
        assertEquals(id, written.presetUUID);
        assertEquals(name, written.presetName);
        // -11 is changed's subwooferGain and 11 is delayDistance[1] = 10 + 1.
        assertEquals(-11f, written.subwooferGain, 0f);
        assertEquals(11f, written.delayDistance[1], 0f);
    }

    @Test
    public void importThroughThePicker() {
        PresetManagerActivity pm = openManager();
        int before = PresetService.GetAll().size();
        pm.findViewById(R.id.btn_import).performClick();
        // The picker request is captured instead of shown, and its result is later delivered by
        // hand with a registered content URI.
        ShadowActivity.IntentForResult picker = shadowOf(pm).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());

        // contentStream reports at most 1000 bytes as available, so the import succeeds only if it
        // reads past the first available() count.
        String file = PresetRun.file(PresetRun.changed("Bus"));
        Uri uri = Uri.parse("content://com.example.files/document/tunes/Bus.rfts");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, PresetRun.contentStream(file));
        shadowOf(pm).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.idle(50);

        List<Preset> all = PresetService.GetAll();
        assertEquals(before + 1, all.size());
        // The imported preset is taken to be the last one in GetAll's order.
        Preset imported = all.get(all.size() - 1);
        assertTrue(imported.GetName().startsWith("Bus - "));
        assertNotNull(button(pm, imported.GetId()));
        assertEquals("Tuner Bus", imported.GetTunerName());
        // -13 is masterGain read through trim entry (63, 2, 0), and 15 is delayDistance[5] = 10 +
        // 5.
        assertEquals(-13f, TrimService.get(imported.GetId(), 63, 2, 0).GetLevel(), 0f);
        assertEquals(15f, DelayService.get(imported.GetId(), 5).GetDistance(), 0f);
        Config config = ConfigService.Get(imported.GetId());
        assertEquals(3, config.GetRCALevelOutputVoltage());
        assertEquals(0, config.GetWakeupSource());

        // Same content under a .txt name: refused with the wrong-file-type toast, and no preset is
        // added.
        pm.findViewById(R.id.btn_import).performClick();
        picker = shadowOf(pm).getNextStartedActivityForResult();
        Uri text = Uri.parse("content://com.example.files/document/tunes/Bus.txt");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(text, PresetRun.contentStream(file));
        shadowOf(pm).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(text));
        AppRun.idle(50);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(WRONG_FILE_TYPE));
        assertEquals(before + 1, PresetService.GetAll().size());
    }

    @Test
    public void dataImportActivityImportsAndOpensTheManager() {
        // Home is started first. DataImportActivity is then built with an ACTION_VIEW intent on a
        // registered URI that has no .rfts ending; it must import the file and start the manager.
        AppRun.startHome();
        int before = PresetService.GetAll().size();
        Uri uri = Uri.parse("content://com.example.mail/attachments/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, PresetRun.contentStream(PresetRun.file(PresetRun.changed("Mail"))));
        DataImportActivity importer = Robolectric.buildActivity(DataImportActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();

        PresetManagerActivity pm = AppRun.follow(importer);
        List<Preset> all = PresetService.GetAll();
        assertEquals(before + 1, all.size());
        Preset imported = all.get(all.size() - 1);
        assertTrue(imported.GetName().startsWith("Mail - "));
        assertEquals(-11f, TrimService.get(imported.GetId(), 6, 0, 1).GetLevel(), 0f);
        assertNotNull(button(pm, imported.GetId()));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void defaultPresetIsRefusedEditExportDeleteAndLoad() {
        // Another preset is made the loaded one first, so pressing Load on the default can be seen
        // to change nothing.
        String other = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
        PresetService.SetSelectedPreset(other);
        PresetManagerActivity pm = openManager();
        button(pm, Preset.DEFAULT_ID).performClick();
        int before = PresetService.GetAll().size();

        // Typing into the default's name must not reveal the save button.
        type(pm, R.id.editText_name, "Mine");
        assertEquals(View.GONE, pm.findViewById(R.id.btn_save_changes).getVisibility());

        pm.findViewById(R.id.btn_export).performClick();
        AppRun.idle(50);
        assertEquals("Unable to upload default profile \"DSR1 Profile\"", ShadowToast.getTextOfLatestToast());

        // The latest dialog is kept, so the delete press can be shown to open no new confirmation,
        // only a toast.
        Dialog shown = ShadowDialog.getLatestDialog();
        pm.findViewById(R.id.btn_delete).performClick();
        AppRun.idle(50);
        assertEquals("You can not delete the DSR1 Profile tuning preset.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(before, PresetService.GetAll().size());

        pm.findViewById(R.id.btn_upload).performClick();
        assertEquals(other, PresetService.GetSelectedPresetId());
        PresetService.SetSelectedPreset(Preset.DEFAULT_ID);
    }

    @Test
    public void jsonRoundTripOfAChangedPresetKeepsEveryValue() {
        AppRun.startHome();
        // The file is imported, exported and imported again. Each export must equal the input key
        // by key, except the identity and date keys listed below.
        String file = PresetRun.file(PresetRun.changed("Round"));
        String id = TuningFactory.NewPresetFromJSONTuning(JSONTuning.Deserialize(file), TuningFactory.COMMAND_USE_NEW_UUID);
        String copy = TuningFactory.NewPresetFromJSONTuning(
                JSONTuning.Deserialize(JSONTuning.Serialize(id, false)), TuningFactory.COMMAND_USE_NEW_UUID);

        JsonObject in = new Gson().fromJson(file, JsonObject.class);
        for (String preset : Arrays.asList(id, copy)) {
            JsonObject out = new Gson().fromJson(JSONTuning.Serialize(preset, true), JsonObject.class);
            for (String key : in.keySet()) {
                if (!Arrays.asList("presetUUID", "presetName", "presetDateCreated", "presetDataModified").contains(key)) {
                    assertEquals(key, in.get(key), out.get(key));
                }
            }
        }
    }

    @Test
    public void importOfAVersion1FileGetsTheDefaultWakeup() {
        AppRun.startHome();
        JsonObject file = new Gson().toJsonTree(PresetRun.changed("Old")).getAsJsonObject();
        // A version 1 file without configWakeupSource must get Config.WakeupSources.DEFAULT, while
        // RCA 3 and master trim -13 still come from the file.
        file.addProperty("fileVersion", 1);
        file.remove("configWakeupSource");
        String id = TuningFactory.NewPresetFromJSONTuning(JSONTuning.Deserialize(file.toString()), TuningFactory.COMMAND_USE_NEW_UUID);

        Config config = ConfigService.Get(id);
        assertEquals(Config.WakeupSources.DEFAULT.val, config.GetWakeupSource());
        assertEquals(3, config.GetRCALevelOutputVoltage());
        assertEquals(-13f, TrimService.get(id, 63, 2, 0).GetLevel(), 0f);
    }

    @Test
    public void importWorksAgainAfterAMissingPresetWasLookedUp() {
        // Deleting the picked preset leaves nothing picked, and the export press then looks up a
        // preset that no longer exists.
        PresetManagerActivity pm = openManager();
        pickCreate(pm, 1);                                                        // a new preset, picked
        pm.findViewById(R.id.btn_delete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        pm.findViewById(R.id.btn_export).performClick();                          // nothing picked now
        int before = PresetService.GetAll().size();

        // Each round imports a fresh UUID with COMMAND_NONE and gets that UUID back. A second
        // import of it returns PRESET_EXISTS, and COMMAND_USE_NEW_UUID then adds it under another
        // id. That is two presets per round, four in all.
        for (int i = 0; i < 2; i++) {
            JSONTuning tuning = PresetRun.changed("Again");
            tuning.presetUUID = TuningFactory.GenerateUUID();
            assertEquals(tuning.presetUUID, TuningFactory.NewPresetFromJSONTuning(tuning, TuningFactory.COMMAND_NONE));
            assertEquals(TuningFactory.PRESET_EXISTS, TuningFactory.NewPresetFromJSONTuning(tuning, TuningFactory.COMMAND_NONE));
            TuningFactory.NewPresetFromJSONTuning(tuning, TuningFactory.COMMAND_USE_NEW_UUID);
        }
        assertEquals(before + 4, PresetService.GetAll().size());
    }

    // ---- helpers ----

    /** The list pick: the one dark-grey button, or the loaded one when nothing else is picked. */
    private static String pickedId(PresetManagerActivity pm) {
        // Returns at the first dark-grey button. Otherwise it returns the last button with the
        // 0xFF0000FF background, or null if there is none.
        LinearLayout list = pm.findViewById(R.id.layout_presets);
        String loaded = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            ValueButton b = (ValueButton) list.getChildAt(i);
            if (colour(b) == 0xFF444444) {
                return b.mString;
            }
            if (colour(b) == 0xFF0000FF) {
                loaded = b.mString;
            }
        }
        return loaded;
    }

    private static int colour(View v) {
        // Any background that is not a ColorDrawable throws ClassCastException here.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static String text(PresetManagerActivity pm, int id) {
        return ((TextView) pm.findViewById(id)).getText().toString();
    }

    private static void type(PresetManagerActivity pm, int id, String value) {
        ((EditText) pm.findViewById(id)).setText(value);
    }

    private static void pickCreate(PresetManagerActivity pm, int item) {
        // Opens the create dialog and clicks the list item at the given position. The idle calls
        // before and after let the dialog appear and the choice take effect.
        pm.findViewById(R.id.btn_create).performClick();
        AppRun.idle(50);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, items.getAdapter().getItemId(item));
        AppRun.idle(50);
    }

    private static void dialogButton(int which) {
        // Idles first so the dialog shown by the previous click is the latest one, then again so
        // the button's action has run.
        AppRun.idle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AppRun.idle(50);
    }
}
