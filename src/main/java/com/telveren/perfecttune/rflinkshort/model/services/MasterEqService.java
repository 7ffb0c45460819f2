/*
 * Manages the master EQ bands of a preset: each MasterEq row is looked up by preset id and band
 * number, created with defaults on first lookup and returned as a copy. Bands are sent to or
 * requested from the device through RxRealmService as SuperParameters. request() and requestAll()
 * fire the request at once and return an Observable that reloads a band from Realm when a matching
 * PARAMETRIC_EQ input change arrives on realmChange. Set() stores and then sends a band, and
 * update() also flags the preset as modified. GetAllResponses() and GetFrequencyRange() read each
 * band's BiquadFilter to give a combined curve and its frequency axis.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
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

public class MasterEqService {

    private static final String CLASSNAME = "MasterEqService";
    private static final boolean LOGY_ENABLE = true;

    /**
     * Creates one band with its defaults and the next auto-increment key. It commits the band in
     * its own RfRealm transaction and returns the object built here.
     */
    public static MasterEq create(String presetId, final int band) {

        MasterEq meq = new MasterEq();
        meq.SetBand(BandService.Get(band));
        meq.SetPreset(PresetService.Get(presetId));
        meq.SetDefaults();


        RfRealm realm = RfRealm.begin();
        meq.SetId(AutoIncrementKey.Next(realm.realm, MasterEq.class));
        realm.copyOrUpdateTo(meq)
                .commit().close();

        return meq;
    }

    /**
     * Lookup the MeqBand.
     * CREATE ONE IF IT DOESN'T EXIST!
     * @param presetId
     * @param band
     * @return
     */
    public static MasterEq get(String presetId, final int band) {
        RfRealm realm = RfRealm.begin();

        MasterEq masterEq = realm.where(MasterEq.class)
                        .equalTo("preset.id",presetId)
                        .equalTo("band.number",band)
                        .findFirst();

        // With no existing row the band is created, so callers such as GetFrequencyRange() get a
        // result even for a new preset.
        if(masterEq != null) {
            masterEq = realm.copyFrom(masterEq);
        } else  {
            masterEq = create(presetId, band);
        }

        realm.commit().close();

        return masterEq;
    }

    /**
     * Copies every band of the preset out with copyFromRealm before closing the Realm, so the list
     * stays usable after close; a preset with no bands gives an empty list.
     */
    public static List<MasterEq> get(String presetId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MasterEq> bands = realm.where(MasterEq.class)
                .equalTo("preset.id", presetId)
                .findAll();

        ArrayList<MasterEq> unmanagedAll = new ArrayList<MasterEq>();
        for( MasterEq band : bands ) {
            unmanagedAll.add( realm.copyFromRealm(band) );
        }
        realm.close();
        return unmanagedAll;
    }

    public static List<SuperParameter> getSuperParams(String presetId, boolean isRequest, int ...band) {
        Realm r = Realm.getDefaultInstance();
        RealmQuery<MasterEq> eqQuery =
                r.where(MasterEq.class)
                        .equalTo("preset.id", presetId);

        // Only the first vararg is used: getSuperParams(id, true, 3, 5) selects band 3 alone, and
        // passing no band selects every band of the preset.
        if( band != null && band.length != 0) {
            eqQuery = eqQuery.equalTo("band.number", band[0]);
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "GetSuperParams for band"+band[0]);
        }

        List<? extends SuperConvertable> allEq = eqQuery.findAll();

        List<SuperParameter> superParams = new ArrayList<>();

        // Conversion happens before close() because the query results are live managed objects
        // that become invalid once the Realm is closed.
        for(SuperConvertable masterEq : allEq ) {

            superParams.add(masterEq.toSuperParameter(isRequest));

        }

        r.close();


        return superParams;
    }

    /**
     * The request is queued when this method runs, not when the result is subscribed. The
     * Observable completes after the first matching change and reloads that band, creating it if
     * missing.
     */
    public static Observable<MasterEq> request(final int band) {

        //fire off the requesst and return immediately.
        RxRealmService.request( get(Preset.DEFAULT_ID, band) );

        return RxRealmService.Streams.realmChange
                .filter( p -> p.isFuncType(ParamDef.FunctionType.PARAMETRIC_EQ)
                        && p.isChannelType(ParamDef.ChannelType.Input)
                        && p.isBand( band ))
                .first()        //only check for first response.
                .map( firm -> get(Preset.DEFAULT_ID, firm.band()) );

    }

    /**
     * Completion counts matching change events, not distinct bands. With ten stored bands it
     * completes after ten PARAMETRIC_EQ input changes, even if one band answered twice; with no
     * bands take(0) completes at once.
     */
    public static Observable<MasterEq> requestAll() {
        //Get all eq bands of the default preset to request.
        List<MasterEq> eqs = get(Preset.DEFAULT_ID);
        RxRealmService.request(eqs);

        //Wait for as many responses as we sent requests.
        return RxRealmService.Streams.realmChange
                .filter( p -> p.isFuncType( ParamDef.FunctionType.PARAMETRIC_EQ )
                        && p.isChannelType(ParamDef.ChannelType.Input))
                .take( eqs.size() )   //from our set of ids
                .map( firm -> get(Preset.DEFAULT_ID, firm.band()) );

    }

    public static void SendAll(String presetId) {
        //Get a realm instance and all eq bands of the preset.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MasterEq> eqs = realm.where(MasterEq.class).equalTo("preset.id", presetId).findAll();

        if(eqs != null) {
            ArrayList<SuperConvertable> unmanaged = new ArrayList<>();
            for (MasterEq eq : eqs) {
                unmanaged.add( realm.copyFromRealm(eq) );
            }

            RxRealmService.send(unmanaged);
        }


        realm.close();
    }

    /**
     * Stores first, then sends; since update() flags the preset as modified, Set() does too.
     */
    public static void Set(MasterEq band) {
        update(band);
        RxRealmService.send(band);
    }

    public static void update(MasterEq band) {
        RfRealm realm = RfRealm.begin();
        realm.copyOrUpdateTo(band)
                .commit().close();

        PresetService.SetPresetModified();

    }



    // Sum the magnitude responses of all bands of the preset.
    public static double[] GetAllResponses(String presetId) {

        List<MasterEq> bands = get(presetId);
        // Pointwise sum over MAX_DATAPOINTS: two bands with magnitudes 1.0 and -0.5 at one point
        // give 0.5 there, and no bands gives all zeros. Each band's getMag() must hold at least
        // MAX_DATAPOINTS values.
        double[] totalMags = new double[MasterEq.MAX_DATAPOINTS];

        for(MasterEq band : bands) {

            double[] magTmp = band.GetBiquadFilter().getMag();

            for(int i=0; i<MasterEq.MAX_DATAPOINTS; i++) {
                totalMags[i] += magTmp[i];
            }

        }


        return totalMags;
    }

    public static double[] GetFrequencyRange(String presetId) {

        // Band 0's frequency axis serves for the whole preset; get() creates band 0 if it is
        // missing.
        return get(presetId, 0).GetBiquadFilter().getFreq();
    }

    public static void ResetAll(String presetId) {

        List<MasterEq> bands = get(presetId);
        // Each band is reset and passed through Set(), so every band is stored, sent as its own
        // message and marks the preset modified.
        for(MasterEq band : bands) {
            band.SetDefaults();
            Set(band);
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Reset All: "+band.toString());
        }

    }


}
