/*
 * Reads, creates, stores and transmits Mute records, one per preset id and channel number, in the
 * default Realm database. Lookups return unmanaged copies so callers can keep and edit them after
 * the Realm instance closes. A missing preset and channel pair is created with defaults and an
 * auto-incremented id on its first read. Writes go through update, which commits the record and
 * then stamps the selected preset's modification date. Set also sends the record, and its linked
 * mute when flagged, through RxRealmService. The request methods ask for current values and finish
 * once the matching realmChange events arrive, re-reading the stored record for each.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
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

public class MuteService {

    private static final boolean LOGY_ENABLE = true;
    private static final String CLASSNAME = "MuteService";

    /**
     * Builds a Mute linked to the given preset and channel and fills in defaults. It takes the
     * next key from AutoIncrementKey inside an RfRealm session and commits the row there, then
     * returns the instance it built.
     */
    private static Mute create(String presId, int i, Realm realm){
        Mute m = new Mute();

        m.SetPreset(PresetService.Get(presId));
        m.SetChannel(ChannelService.Get(i));
        m.SetDefaults();

        RfRealm rl = RfRealm.begin();
        m.SetId(AutoIncrementKey.Next(rl.realm, Mute.class));
        rl.copyOrUpdateTo(m).commit().close();

        return m;
    }

    public static Mute get(String presetId, int ch){
        Mute m;
        Realm rl = Realm.getDefaultInstance();
        // Matches on the linked preset's id and the linked channel's number; findFirst gives null
        // when no row exists, and that leads to creation.
        m = rl.where(Mute.class).equalTo("preset.id", presetId).equalTo("channel.number", ch).findFirst();
        if (m == null) {
            Logy.CallPrint(CLASSNAME, "get: For preset id: " + presetId + " channel#" + ch + " Got NULL - Making one.");
            m = create(presetId, ch, rl);
        }else {
            // The copy is taken before close because a managed Realm object can no longer be read
            // once its Realm is closed.
            m = rl.copyFromRealm(m);
        }
        rl.close();
        return m;
    }

    public static List<Mute> get(String presetId){
        Realm r = Realm.getDefaultInstance();
        List<Mute> m;
        m = r.where(Mute.class).equalTo("preset.id", presetId).findAll();
        List<Mute> ms = new ArrayList<>();
        // Each result is copied out on its own so the list stays readable after r closes; an
        // unknown preset gives an empty list.
        for (Mute mute : m) {
            ms.add(r.copyFromRealm(mute));
        }
        r.close();
        return ms;
    }

    public static List<SuperParameter> getSuperParams(String presetId, boolean request, int... chs){
        Realm r = Realm.getDefaultInstance();
        RealmQuery<Mute> q = r.where(Mute.class).equalTo("preset.id", presetId);
        // Only the first entry of chs narrows the query and any further channels are ignored. A
        // null or empty chs returns every mute for the preset.
        if (chs != null && chs.length != 0) {
            q = q.equalTo("channel.number", chs[0]);
            Logy.CallPrint(true, CLASSNAME, "GetSuperParams for ch" + chs[0]);
        }

        List<SuperParameter> parms = new ArrayList<>();
        List<Mute> mutes = q.findAll();
        for (Mute m: mutes) {
            SuperParameter p = m.toSuperParameter(request);
            parms.add(p);
        }
        r.close();
        return parms;
    }

    /**
     * Reads the default preset's record for band, creating it if needed, and sends a request for
     * it. It then completes with the first MUTE change event for that channel, mapped to a fresh
     * read of the stored record.
     */
    public static Observable<Mute> request(int band){
        Mute m = get(Preset.DEFAULT_ID, band);
        RxRealmService.request(m);

        return RxRealmService.Streams.realmChange.filter(p -> p.isFuncType(ParamDef.FunctionType.MUTE) && p.isChannel(band))
                .first().map(p -> get(Preset.DEFAULT_ID, p.band()));
    }

    public static Observable<Mute> requestAll(){
        List<Mute> mutes = get(Preset.DEFAULT_ID);
        RxRealmService.request(mutes);

        // Ends after as many MUTE events as there were stored records, whatever channel they name.
        // For example, with 8 mutes stored, the eighth MUTE event closes the stream.
        return RxRealmService.Streams.realmChange.filter(p -> p.isFuncType(ParamDef.FunctionType.MUTE)).take(mutes.size())
                .map(p -> get(Preset.DEFAULT_ID, p.band()));
    }

    public static void SendAll(String presetId){
        Realm r = Realm.getDefaultInstance();
        RealmResults<Mute> mutes = r.where(Mute.class).equalTo("preset.id", presetId).findAll();
        // An empty preset returns early, so nothing is sent.
        if(mutes == null || mutes.size() == 0) {
            r.close();
            return;
        }
        ArrayList<Mute> unmanaged = new ArrayList<>();
        for (Mute mute : mutes) {
            unmanaged.add(r.copyFromRealm(mute));
        }
        RxRealmService.send(unmanaged);
        r.close();
    }

    public static void Set(Mute m){
        update(m);
        RxRealmService.send(m);
        // The linked mute is only sent; it is not written to the Realm here.
        if(m.GetIsLinked()) RxRealmService.send(m.GetLinkedMute());
    }

    public static void update(Mute mute) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(mute);
        realm.commitTransaction(); //Update record
        realm.close();
        // Runs after this instance has committed and closed, so the preset date is written in a
        // separate transaction.
        PresetService.SetPresetModified();
    }
}
