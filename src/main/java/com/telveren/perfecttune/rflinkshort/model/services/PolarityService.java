/*
 * Reads, creates, stores and transmits Polarity records, one per preset id and channel number, in
 * the default Realm. Lookups return unmanaged copies, and a missing pair is created with defaults
 * and an auto-incremented id. update commits a record and then stamps the selected preset's
 * modification date, and Set also sends the record through RxRealmService. The request methods
 * send a request and finish on matching POLARITY realmChange events, re-reading the stored record
 * for each. SendAll transmits only channels numbered below 7.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.RfRealm;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PolarityService {

    private static final boolean LOGY_ENABLE = true;
    private static final String CLASSNAME = "PolarityService";

    /**
     * Builds a Polarity for the given preset and channel with defaults, takes the next key from
     * AutoIncrementKey and commits it in its own RfRealm session.
     */
    private static Polarity create(String presId, int i){
        Polarity p = new Polarity();
        p.SetPreset(PresetService.Get(presId));
        p.SetChannel(ChannelService.Get(i));
        p.SetDefaults();
        //TODO: Refactor all to this
        RfRealm r = RfRealm.begin();
        p.SetId(AutoIncrementKey.Next(r.realm, Polarity.class));
        r.copyOrUpdateTo(p).commit().close();
        return p;
    }

    public static Polarity get(String presetID, int band){
        Polarity p;

        // The lookup runs inside an RfRealm session that is committed and closed even when nothing
        // was written. create opens a second session for the insert while this one is still open.
        RfRealm r = RfRealm.begin();
        p = r.where(Polarity.class).equalTo("preset.id", presetID).equalTo("channel.number", band).findFirst();
        if(p == null){
            p = create(presetID, band);
        } else {
            // Copied before the session closes so the result stays readable afterwards.
            p = r.copyFrom(p);
        }
        r.commit().close();
        return p;
    }

    public static List<Polarity> get(String presetID){
        Realm r = Realm.getDefaultInstance();
        List<Polarity> p = r.where(Polarity.class).equalTo("preset.id", presetID).findAll();
        List<Polarity> d = new ArrayList<>();
        for (Polarity polarity : p) {
            d.add(r.copyFromRealm(polarity));
        }
        r.close();
        return d;
    }

    public static List<SuperParameter> getSuperParams(String presetId, boolean request, int... chs){
        Realm r = Realm.getDefaultInstance();
        RealmQuery<Polarity> q = r.where(Polarity.class).equalTo("preset.id", presetId);
        // Only the first entry of chs narrows the query. A null or empty chs returns every
        // polarity for the preset.
        if (chs != null && chs.length != 0) {
            q = q.equalTo("channel.number", chs[0]);
            Logy.CallPrint(true, CLASSNAME, "GetSuperParams for ch" + chs[0]);
        }

        List<SuperParameter> parms = new ArrayList<>();
        List<Polarity> polaritys = q.findAll();
        for (Polarity p: polaritys) {
            SuperParameter parm = p.toSuperParameter(request);
            parms.add(parm);
        }
        r.close();
        return parms;
    }

    /**
     * Completes with the first POLARITY event whose channel is band. The result is a fresh read of
     * the default preset's record for the channel the event reports.
     */
    public static Observable<Polarity> request(int band){
        Polarity p = get(Preset.DEFAULT_ID, band);
        RxRealmService.request(p);

        return RxRealmService.Streams.realmChange
                .filter(parm -> parm.isFuncType(ParamDef.FunctionType.POLARITY) && parm.isChannel(band))
                    .first()
                    .map(parm -> get(Preset.DEFAULT_ID, parm.channel()));
    }

    public static Observable<Polarity> requestAll(){
        List<Polarity> p = get(Preset.DEFAULT_ID);
        RxRealmService.request(p);

        // Ends after as many POLARITY events as there were stored records, counted across all
        // channels. For example, with 6 records the sixth POLARITY event closes the stream.
        return RxRealmService.Streams.realmChange
                .filter(parm -> parm.isFuncType(ParamDef.FunctionType.POLARITY))
                    .take(p.size())
                    .map(parm -> get(Preset.DEFAULT_ID, parm.channel()));
    }

    public static void SendAll(String presetId){
        Realm r = Realm.getDefaultInstance();
        RealmResults<Polarity> polaritys = r.where(Polarity.class).equalTo("preset.id", presetId).findAll();
        if(polaritys == null){
            r.close();
            return;
        }
        ArrayList<Polarity> unmanaged = new ArrayList<>();
        for (Polarity poly : polaritys) {
            //Only channels below 7 are sent
            if (poly.GetChannel().GetNumber() >= 7) continue;
            unmanaged.add(r.copyFromRealm(poly));
        }
        RxRealmService.send(unmanaged);
        r.close();
    }

    public static void Set(Polarity p){
        update(p);
        RxRealmService.send(p);
    }

    public static void update(Polarity polarity) {
        RfRealm r = RfRealm.begin();
        // The date stamp below runs after this session has closed.
        r.copyOrUpdateTo(polarity).commit().close();
        PresetService.SetPresetModified();
    }
}
