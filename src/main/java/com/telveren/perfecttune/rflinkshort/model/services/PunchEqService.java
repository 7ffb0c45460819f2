/*
 * Manages the PunchEq record for each preset, keyed by preset id alone with no channel. get
 * returns an unmanaged copy, or creates and stores a default record when none exists. update
 * commits a record and then stamps the selected preset's modification date; Set also sends it
 * through RxRealmService. request sends a request for the default preset and resolves on the next
 * PUNCH_EQ change event by reading the stored record again.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.RfRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PunchEqService {
    private static final boolean LOGY_ENABLE = true;
    private static final String CLASSNAME = PunchEq.class.getSimpleName();

    /**
     * Builds a PunchEq for the preset with defaults, takes the next key from AutoIncrementKey and
     * commits it in its own RfRealm session.
     */
    private static PunchEq create(String presId){
        PunchEq punchEq = new PunchEq();
        punchEq.SetPreset(PresetService.Get(presId));
        punchEq.SetDefaults();
        //TODO: Refactor all to this
        RfRealm r = RfRealm.begin();
        punchEq.SetId(AutoIncrementKey.Next(r.realm, PunchEq.class));
        r.copyOrUpdateTo(punchEq).commit().close();
        return punchEq;
    }

    public static PunchEq get(String presetID){
        PunchEq p;

        Realm r = Realm.getDefaultInstance();
        // If several rows share the preset id, only the first is returned.
        p = r.where(PunchEq.class).equalTo("preset.id", presetID).findFirst();
        if(p == null){
            p = create(presetID);
        } else {
            // Copied before close so the object stays usable after the Realm is gone.
            p = r.copyFromRealm(p);
        }
        r.close();
        return p;
    }

    public static List<SuperParameter> getSuperParams(String presetId, boolean request){
        Realm r = Realm.getDefaultInstance();
        List<SuperParameter> parms = new ArrayList<>();
        List<PunchEq> punchEqs = r.where(PunchEq.class).equalTo("preset.id", presetId).findAll();
        for (PunchEq p: punchEqs) {
            SuperParameter parm = p.toSuperParameter(request);
            parms.add(parm);
        }
        r.close();
        return parms;
    }

    public static Observable<PunchEq> request(){
        PunchEq p = get(Preset.DEFAULT_ID);
        RxRealmService.request(p);

        // Takes the first PUNCH_EQ event of any kind. The emitted value comes from a new read, not
        // from the event's contents.
        return RxRealmService.Streams.realmChange.filter(parm -> parm.isFuncType(ParamDef.FunctionType.PUNCH_EQ))
                .first()
                .map(parm -> get(Preset.DEFAULT_ID));
    }

    public static void SendAll(String presetId){
        Realm r = Realm.getDefaultInstance();
        RealmResults<PunchEq> punches = r.where(PunchEq.class).equalTo("preset.id", presetId).findAll();
        // There is no empty check here, so a preset with no records sends an empty list.
        ArrayList<PunchEq> unmanaged = new ArrayList<>();
        for (PunchEq punchEq : punches) {
            unmanaged.add(r.copyFromRealm(punchEq));
        }
        RxRealmService.send(unmanaged);
        r.close();
    }

    public static void Set(PunchEq punchEq){
        update(punchEq);
        RxRealmService.send(punchEq);
    }

    public static void update(PunchEq punchEq) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(punchEq);
        realm.commitTransaction(); //Update record
        realm.close();
        // Runs after this Realm has closed, so the preset date is written in a separate
        // transaction.
        PresetService.SetPresetModified();
    }
}
