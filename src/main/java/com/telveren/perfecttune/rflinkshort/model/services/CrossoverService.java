package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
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

/**
 * Static helpers that keep per-channel Crossovers in Realm and send or request them as
 * SuperParameters.
 */
public class CrossoverService {

    private static final String CLASSNAME = "CrossoverService";
    private static final boolean LOGY_ENABLE = true;

    /**
     * Creates the Crossover for a channel. For channels 0 to 5 it also creates the paired
     * channel's Crossover and links the two both ways.
     */
    private static Crossover create(String presetId, final int channel) {

        RfRealm realm = RfRealm.begin();
        Crossover crossover = new Crossover();
        crossover.SetPreset(PresetService.Get(presetId));
        crossover.SetChannel(ChannelService.Get(channel));
        crossover.SetDefaults();
        crossover.SetId(AutoIncrementKey.Next(realm.realm, Crossover.class));
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "CreateNewCrossovers, Created: " + crossover.toString());

        // Pairs each even channel with the next odd one: 0↔1, 2↔3, 4↔5, and 5 gives 4.
        int counterpart = channel % 2 == 0? channel+1 : channel-1;

        // Channel 4 gets partner 5; channel 6 (partner 7) and channel 7 (partner 6) get none.
        if(counterpart < 6) {   //only outs can be linked!
            final Crossover linkedCrossover = new Crossover();
            linkedCrossover.SetPreset(PresetService.Get(presetId));
            linkedCrossover.SetChannel(ChannelService.Get(counterpart));
            linkedCrossover.SetDefaults();
            linkedCrossover.SetId(AutoIncrementKey.Next(realm.realm, Crossover.class));
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "CreateNewCrossovers, Created Link: " + linkedCrossover.toString());

            crossover.SetLinkedCrossover( linkedCrossover );
            linkedCrossover.SetLinkedCrossover( crossover );

            crossover.SetLinkedCrossover( linkedCrossover );
            linkedCrossover.SetLinkedCrossover( crossover );
        }

        // Only this Crossover is written here; the partner is reached only through the link.
        realm.copyOrUpdateTo(crossover)
                .commit().close();

        return crossover;
    }


    /**
     * Look up this Crossover in DB
     * CREATE it if it didn't exist (in DB?)
     * @param presetId
     * @param channel
     * @return Matching or newly created Crossover
     */
    public static Crossover Get(String presetId, int channel) {

        // Finds the Crossover for the preset and channel number, or creates it along with any
        // partner.
        RfRealm realm = RfRealm.begin();
        Crossover crossover = realm.where(Crossover.class)
                .equalTo("preset.id", presetId)
                .equalTo("channel.number", channel)
                .findFirst();

        if(crossover != null) {
            crossover = realm.copyFrom(crossover);
        } else {
            crossover = create(presetId, channel);
        }

        realm.commit().close();


        return crossover;
    }

    /**
     * List crossovers, for one preset id.
     * @param presetId
     * @return Matching or onnly existing (not null) Crossovers
     */
    public static List<Crossover> Get(String presetId) {
        // Returns unmanaged copies, so the list is usable after the realm is closed; it is empty
        // if the preset has none.
        Realm r = Realm.getDefaultInstance();
        List<Crossover> crossoverList = r.where(Crossover.class)
                .equalTo("preset.id", presetId)
                .findAll();

        List<Crossover> unmanagedList = new ArrayList<Crossover>();
        for(Crossover crossover : crossoverList) {
            unmanagedList.add(r.copyFromRealm(crossover));
        }
        r.close();


        return unmanagedList;
    }

    /**
     * Only the first channel given narrows the query and any further values are ignored. Passing
     * no channel selects every Crossover of the preset.
     */
    public static List<SuperParameter> getSuperParams(final String presetId, boolean isRequest, int ...channels) {

        Realm r = Realm.getDefaultInstance();

        RealmQuery<Crossover> allCrossoversQuery =
                r.where(Crossover.class)
                        .equalTo("preset.id", presetId);

        if( channels != null && channels.length != 0) {
            allCrossoversQuery = allCrossoversQuery.equalTo("channel.number", channels[0]);
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "GetSuperParams for ch"+channels[0]);
        }

        List<? extends SuperConvertable> allCrossovers = allCrossoversQuery.findAll();

        List<SuperParameter> superParams = new ArrayList<>();

        for(SuperConvertable cxo : allCrossovers) {

            // Conversion happens while the realm is still open, since the query results are
            // managed objects.
            superParams.add(cxo.toSuperParameter(isRequest));

        }

        r.close();


        return superParams;
    }


    /**
     * Sends the request, then emits the Crossover read back from the DB after the first FILTER
     * change on this channel.
     */
    public static Observable<Crossover> request(final int channel) {

        //fire off the requesst and return immediately.
        RxRealmService.request( Get(Preset.DEFAULT_ID, channel) );

        return RxRealmService.Streams.realmChange
            .filter( p -> p.isFuncType(ParamDef.FunctionType.FILTER) && p.isChannel(channel) )
            .first()        //only check for first response.
            .map( firm -> Get(Preset.DEFAULT_ID, firm.channel()) );

    }

    /**
     * What's with the returned Observable and all this hoopla?
     *
     * 1)   Asks for data about Crossovers from the HS/DSP.
     * 2)   When the proper responses arrive, update the Xos as
     *      they arrive into the Realm Database
     * 3)   Make this observable make the returned Crossovers as
     *      them come in.
     *
     * All subscribers to the returned Observable will get all
     * of the Crossovers in the default preset
     */
    public static Observable<Crossover> requestAll() {

        //Get All crossover IDs to request.
        List<Crossover> crossovers = Get(Preset.DEFAULT_ID);
        // Counts any FILTER change, so repeated changes on one channel use up the count. With no
        // stored Crossovers, take(0) completes at once.
        RxRealmService.request(crossovers);

        //Wait for as many responses as we sent requests.
        return RxRealmService.Streams.realmChange
                .filter( p -> p.isFuncType( ParamDef.FunctionType.FILTER ) )
                .take( crossovers.size() )   //from our set of ids
                .map( firm -> Get(Preset.DEFAULT_ID, firm.channel()) );
    }


    /**
     * Sends all Crossovers of the preset in one batch, as unmanaged copies.
     */
    public static void SendAll(String presetId) {

        //Get a realm instance and all crossovers of the preset.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Crossover> crossovers = realm.where(Crossover.class).equalTo("preset.id", presetId).findAll();

        if(crossovers != null) {
            ArrayList<SuperConvertable> superConvertables = new ArrayList<>();

            for (Crossover xo : crossovers) {
                superConvertables.add( realm.copyFromRealm(xo) );
            }

            RxRealmService.send(superConvertables);

        }

        realm.close();

    }

    /**
     * Saves and sends the Crossover. For channels below 6 with the link set, it also saves and
     * sends the linked one with the values held on this object.
     */
    public static void Set(Crossover xover) {
        update(xover);      //update DB
        RxRealmService.send(xover); //send to hand set

        //if needed, the linked crossover.
        if(xover.GetIsLinked() && xover.GetChannel().GetNumber() < 6) {
            Crossover linked = xover.GetLinkedCrossover();
            update(linked);
            RxRealmService.send(linked);
        }

        PresetService.SetPresetModified();
    }

    /**
     * Inserts the Crossover, or replaces it by primary key, without marking the preset modified.
     */
    public static void update(Crossover crossover) {
        Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        r.copyToRealmOrUpdate(crossover);
        r.commitTransaction();
        r.close();
    }

}
