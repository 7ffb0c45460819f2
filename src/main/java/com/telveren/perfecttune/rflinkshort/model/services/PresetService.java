/*
 * Gives access to Preset rows and to the single PresetSelect row that marks the active preset.
 * Readers return unmanaged copies. SetSelectedPreset rewrites the selection in a transaction and
 * then publishes the selected id on the PresetStream, which stream() creates on first use.
 * SetPresetModified is called after each parameter update in the shown services; it stamps the
 * selected preset's modification date and writes the preset back. request asks each parameter
 * service to fetch the default preset's values.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PresetSelect;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.RfRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class PresetService {
    /**
     * Outside code can subscribe through preset, but only the enclosing class can reach the
     * private subject to emit. A subscriber receives only the ids selected after it subscribes.
     */
    public static class PresetStream {
        private PublishSubject<String> subjectPreset = PublishSubject.create();
        public Observable<String> preset = subjectPreset.asObservable();

        private PresetStream() {
        }

    }

    /**
     * Set on the first call to stream() and reused from then on.
     */
    private static PresetStream __stream;

    /**
     * Returns an unmanaged copy, or null when the id is missing. Any exception is swallowed here.
     */
    public static Preset Get(String presetId){
        Realm r = Realm.getDefaultInstance();
        Preset p = null;
        try {
            // No transaction of its own: called from a create() that holds one, a nested begin
            // threw and the new row got no preset.
            Preset found = r.where(Preset.class).equalTo("id", presetId).findFirst();
            if (found != null) p = r.copyFromRealm(found);
        } catch (Exception ignore) {
        } finally {
            r.close();
        }

        return p;
    }

    /**
     * Each service sends its request here; the Observables they return are discarded, so this call
     * does not wait for any replies.
     */
    public static void request() {
        ChannelEqService.requestAll();
        CrossoverService.requestAll();
        DelayService.requestAll();
        MasterEqService.requestAll();
        MuteService.requestAll();
        PolarityService.requestAll();
        PunchEqService.request();
        TrimService.requestAll();
    }

    public static List<Preset> GetAll(){
        Realm r = Realm.getDefaultInstance();
        // Reads inside a transaction that writes nothing. Every row is copied out before the
        // commit and close.
        r.beginTransaction();
        RealmResults<Preset> results = r.where(Preset.class).findAll();
        ArrayList<Preset> presets = new ArrayList<>();
        for (Preset p : results) {
            presets.add(r.copyFromRealm(p));
        }
        r.commitTransaction();
        r.close();
        return presets;
    }

    public static void Set(Preset preset){
        UpdatePreset(preset);
    }

    public static void UpdatePreset(Preset p) {
        RfRealm r = RfRealm.begin();
        r.copyOrUpdateTo(p).commit().close();
    }

    public static String GetSelectedPresetId(){
        Realm r = Realm.getDefaultInstance();
        //This *should* never be null once the model is setup and run with a DB
        PresetSelect ps = r.where(PresetSelect.class).findFirst();
        // Returns null when no PresetSelect row exists; otherwise returns the id of the preset
        // that row points to.
        if(ps == null){
            r.close();
            return null;
        }
        String presetId = ps.GetPreset().GetId();

        r.close();

        return presetId;
    }
    public static Preset GetSelectedPreset(){
        Realm r = Realm.getDefaultInstance();
        //This *should* never be null once the model is setup and run with a DB
        PresetSelect ps = r.where(PresetSelect.class).findFirst();
        if(ps == null){
            r.close();
            return null;
        }
        Preset p = ps.GetPreset();
        p = r.copyFromRealm(p);
        r.close();

        return p;
    }
    public static boolean SetSelectedPreset(String presetId){
        Realm r = Realm.getDefaultInstance();

        // Returns false at once when this thread's Realm is already in a transaction, and emits
        // nothing on the stream.
        if (r.isInTransaction()) {
            r.close();
            return false;
        }

        r.beginTransaction();
        PresetSelect ps = r.where(PresetSelect.class).findFirst();
        boolean success = false;
        Preset p = r.where(Preset.class).equalTo("id", presetId).findFirst();
        // An unknown id leaves the selection unchanged and returns false. The current selection's
        // id is still emitted below.
        if(p != null){
            ps.SetPreset(p);
            success = true;
            Logy.CallPrint(true, "PresetService", "Preset " + presetId + " selected!");
        }
        // Copied before commit and close so the id can still be read once the Realm is closed.
        p = r.copyFromRealm(ps).GetPreset();
        r.commitTransaction();
        r.close();

        // Emitted only after the transaction has committed, so a subscriber reading PresetSelect
        // sees the new value.
        stream().subjectPreset.onNext(p.GetId());

        return success;
    }

    public static boolean isDefaultPreset(){
        return GetSelectedPresetId().equals(Preset.DEFAULT_ID);
    }

    public static PresetStream stream() {
        if (__stream == null) {
            __stream = new PresetStream();
        }
        return __stream;
    }

    public static void SetPresetModified() {
        // Set replaces the whole stored preset with this copy, which carries the new date.
        Preset p = GetSelectedPreset();
        p.SetDateModified(new Date(System.currentTimeMillis()));
        Set(p);
    }
}
