/*
 * Reads and writes Trim rows in the default Realm, matched by preset id and channel number, and
 * optionally also by channel type and function number. Callers always get detached copies. A
 * lookup that finds nothing creates, stores and returns a new reset Trim with the next
 * auto-increment id. The request methods push trims through RxRealmService and return an
 * Observable that waits for TRIM parameter changes on the realmChange stream, then re-reads the
 * stored trim. Set and update write a trim back and mark the preset modified, and Set also sends
 * it.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.RfRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TrimService {
    private static final String CLASSNAME = "TrimService";
    private static final boolean LOGY_ENABLE = true;

    /**
     * Builds an unmanaged Trim linked to the preset and channel from PresetService and
     * ChannelService, and resets it. It takes the next id from the batch's Realm, copies the Trim
     * in and commits. It returns the unmanaged object, so later changes to it are not stored until
     * update is called.
     */
    private static Trim create(String presetId, int chNo)
    {
        Trim trim = new Trim();
        trim.SetPreset(PresetService.Get(presetId));
        trim.SetChannel(ChannelService.Get(chNo));
        trim.Reset();

        final RfRealm batch = RfRealm.begin();
        trim.SetId(AutoIncrementKey.Next(batch.realm, Trim.class));
        batch.copyOrUpdateTo(trim)
                .commit().close();
        return trim;
    }
    /**
     * Matches on preset and channel only, so when several rows differ just by channel type or
     * function number, the first row Realm returns is used. When no row matches, a new one is
     * created and returned.
     */
    public static Trim get(String preset, int chNo)
    {
        final Realm realm = Realm.getDefaultInstance();
        Trim trim = realm.where(Trim.class)
                .equalTo("preset.id", preset)
                .equalTo("channel.number", chNo)
                .findFirst();
        if(trim == null)
            trim = create(preset, chNo);
        else
            trim = realm.copyFromRealm(trim);
        realm.close();
        return trim;
    }

    private static void createMasterSubwoofer() {

    }

    public static Trim get(String presetId, int channel, Integer channelType, Integer functionNumber) {
        final Realm realm = Realm.getDefaultInstance();
        Trim trim = realm.where(Trim.class)
                .equalTo("preset.id", presetId)
                .equalTo("channel.number", channel)
                .equalTo("channelType", channelType)
                .equalTo("functionNumber", functionNumber)
                .findFirst();

        if(trim == null) {
            // Any transaction still open on this thread is committed before closing, because
            // makeTrim opens the default Realm again and only begins a transaction when none is
            // active.
            if(realm.isInTransaction()) realm.commitTransaction();
            realm.close();
            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "get(string int int int)", "trim was null!");
            return makeTrim(presetId, channel, channelType, functionNumber);
        }

        trim = realm.copyFromRealm(trim);
        realm.close();
        return trim;
    }

    public static List<Trim> get(String presetId) {
        final Realm realm = Realm.getDefaultInstance();
        List<Trim> results = realm.where(Trim.class)
                .equalTo("preset.id", presetId)
                .findAll();
        List<Trim> list = new ArrayList<>();
        for (Trim item : results) {
            Trim trim = realm.copyFromRealm(item);
            list.add(trim);
        }
        realm.close();

        return list;
    }

    /**
     * Uses channel type 0 and function number 0.
     */
    public static Observable<Trim> request(int channel) {
        return request(channel, 0, 0);
    }
    public static Observable<Trim> request(int channel, int channelType, int functionNumber) {
        Trim trim = get(Preset.DEFAULT_ID, channel, channelType, functionNumber);
        if(trim == null) {
            trim = makeTrim(Preset.DEFAULT_ID, channel, channelType, functionNumber);
        }
        // The request is sent before subscribing to the stream. The first TRIM change for this
        // channel completes the Observable, whatever its channel type, and the result is re-read
        // with the two-argument get, which ignores channel type and function number.
        RxRealmService.request(trim);
        return RxRealmService.Streams.realmChange
                .filter(parameter -> (parameter.isFuncType(ParamDef.FunctionType.TRIM) && parameter.isChannel(channel)))
                .first()
                .map(parameter -> get(Preset.DEFAULT_ID, parameter.channel()));
    }

    /**
     * Creates the row inside a transaction so that the preset and channel it links to are managed
     * objects from the same Realm. The detached copy is taken before commit and close so it can be
     * returned.
     */
    private static Trim makeTrim(String presetId, int channel, int channelType, int functionNumber) {
        final Realm realm = Realm.getDefaultInstance();
        if(!realm.isInTransaction()) realm.beginTransaction();

        Trim trim = realm.createObject( Trim.class, AutoIncrementKey.Next(realm, Trim.class));
        trim.Reset();

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
        Channel ch = realm.where(Channel.class).equalTo("number", channel).findFirst();

        trim.SetPreset(preset);
        trim.SetChannel(ch);
        trim.setChannelType(channelType);
        trim.setFunctionNumber(functionNumber);

        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "makeTrim",
                "presetId" + trim.GetPreset().GetId()
                + "ch" + trim.GetChannel().GetNumber()
                + " chType" + trim.getChannelType()
                + " funcNo" + trim.getFunctionNumber());

        trim = realm.copyFromRealm(trim);
        realm.commitTransaction();
        realm.close();
        return trim;
    }

    /**
     * Expects one TRIM change per requested trim. For example, 8 stored trims take 8 changes and
     * emit 8 re-read trims, while an empty list completes at once through take(0).
     */
    public static Observable<Trim> requestAll() {
        List<Trim> list = get(Preset.DEFAULT_ID);
        RxRealmService.request(list);
        return RxRealmService.Streams.realmChange
                .filter((parameter) -> parameter.isFuncType(ParamDef.FunctionType.TRIM))
                .take(list.size())
                .map(parameter -> get(Preset.DEFAULT_ID, parameter.channel()));
    }

    public static void SendAll(String presetId)
    {
        // send all trims of the preset to the dsr-1.

        final Realm realm = Realm.getDefaultInstance();
        RealmResults<Trim> results = realm.where(Trim.class)
                .equalTo("preset.id", presetId)
                .findAll();
        if(results == null) {
            realm.close();
            return;
        }

        ArrayList<Trim> list = new ArrayList<>();
        for (Trim item : results) {
            Trim trim = realm.copyFromRealm(item);
            list.add(trim);
        }

        // Detached copies are sent, so the list stays usable after the close on the next line.
        RxRealmService.send(list);
        realm.close();
    }

    /**
     * The trim is stored before it is sent. A linked partner is also stored and sent only for
     * channel numbers below 6, so channel 5 qualifies and channel 6 does not.
     */
    public static void Set(Trim trim)
    {
        update(trim);
        RxRealmService.send(trim);

        if(trim.GetIsLinked() && trim.GetChannel().GetNumber() < 6)
        {
            try {
                Trim linkedTrim = trim.GetLinkedTrim();
                update(linkedTrim);
                RxRealmService.send(linkedTrim);
            } catch (Exception e) {
                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Set", e.toString());
            }
        }
    }

    public static void update(Trim trim)
    {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Inserts the row, or overwrites the existing row that has the same primary key.
        realm.copyToRealmOrUpdate(trim);
        realm.commitTransaction();

        realm.close();
        PresetService.SetPresetModified();
    }
}
