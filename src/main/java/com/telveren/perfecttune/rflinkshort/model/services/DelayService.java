package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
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
 * Static helpers that keep per-channel Delays in Realm and send or request them as
 * SuperParameters.
 */
public class DelayService  {

    private static final String CLASSNAME = "DelayService";
    private static final boolean LOGY_ENABLE = true;

    /**
     * The Delay is filled before a realm is opened, then given the next key and written.
     */
    public static Delay create(String presetId, final int channel) {

        Delay delay = new Delay();
        delay.SetChannel( ChannelService.Get(channel) );
        delay.SetPreset( PresetService.Get(presetId) );
        delay.SetDefaults();

        RfRealm realm = RfRealm.begin();
        delay.SetId(AutoIncrementKey.Next(realm.realm, Delay.class));
        realm.copyOrUpdateTo(delay).commit().close();
        return delay;

    }

    /**
     * Lookup Delay, CREATE IT IF NECESSARY
     * @param presetId
     * @param channel
     * @return
     */
    public static Delay get(String presetId, final int channel) {

        // Finds the Delay for the preset and channel number, or creates one, so the result is
        // never null.
        RfRealm realm = RfRealm.begin();
        Delay delay = realm.where(Delay.class)
                .equalTo("preset.id", presetId)
                .equalTo("channel.number", channel)
                .findFirst();

        if(delay != null) {
            delay = realm.copyFrom(delay);
        } else {
            delay = create(presetId, channel);
        }

        realm.commit().close();

        return delay;
    }

    /**
     * List delays, for one preset id.
     * @param presetId
     * @return Only existing (not null) Delays
     */
    public static List<Delay> get(String presetId) {
        // Returns unmanaged copies that outlive the realm; the list is empty if the preset has
        // none.
        Realm r = Realm.getDefaultInstance();
        List<Delay> delayList = r.where(Delay.class)
                .equalTo("preset.id", presetId)
                .findAll();

        List<Delay> unmanagedList = new ArrayList<Delay>();
        for(Delay delay : delayList) {
            unmanagedList.add(r.copyFromRealm(delay));
        }
        r.close();

        return unmanagedList;
    }

    /**
     * Only the first channel given narrows the query and any further values are ignored. Passing
     * no channel selects every Delay of the preset.
     */
    public static List<SuperParameter> getSuperParams(final String presetId, boolean isRequest, int ...channels) {

        Realm r = Realm.getDefaultInstance();

        RealmQuery<Delay> allDelaysQuery =
                r.where(Delay.class)
                        .equalTo("preset.id", presetId);

        if( channels != null && channels.length != 0) {
            allDelaysQuery = allDelaysQuery.equalTo("channel.number", channels[0]);
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "GetSuperParams for ch"+channels[0]);
        }

        List<? extends SuperConvertable> allDelays = allDelaysQuery.findAll();

        List<SuperParameter> superParams = new ArrayList<>();

        for(SuperConvertable delay : allDelays) {

            superParams.add(delay.toSuperParameter(isRequest));

        }

        r.close();


        return superParams;
    }


    /**
     * Sends the request, then emits the Delay read back after the first DELAY change on this
     * channel.
     */
    public static Observable<Delay> request(final int channel) {

        //fire off the requesst and return immediately.
        RxRealmService.request( get(Preset.DEFAULT_ID, channel) );

        return RxRealmService.Streams.realmChange

                .filter( p -> p.isFuncType(ParamDef.FunctionType.DELAY)
                        && p.isChannel(channel) )
                .first()        //only check for first response.
                .map( firm -> get(Preset.DEFAULT_ID, firm.channel()) );

    }

    /**
     * Request all values of all Delays
     * @return All whole Delays, not just New!
     */
    public static Observable<Delay> requestAll() {

        //Get All delay IDs to request.
        List<Delay> delays = get(Preset.DEFAULT_ID);
        // Counts any DELAY change, whatever its channel. An empty list gives take(0), which
        // completes at once.
        RxRealmService.request(delays);

        //Wait for as many responses as we sent requests.
        return RxRealmService.Streams.realmChange
                .filter( p -> p.isFuncType( ParamDef.FunctionType.DELAY ) )
                .take( delays.size() )   //from our set of ids
                .map( firm -> get(Preset.DEFAULT_ID, firm.channel()) );

    }

    /**
     * Send the Delays of the preset to HS as SuperParams
     * @param presetId
     */
    public static void SendAll(String presetId) {

        //Get a realm instance and all delays of the preset.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Delay> delays = realm.where(Delay.class).equalTo("preset.id", presetId).findAll();

        if(delays != null) {

            ArrayList<SuperConvertable> superConvertables = new ArrayList<>();
            for (Delay delay : delays) {

                //Only channels below 7 are sent
                if(delay.GetChannel().GetNumber() < 7 ) {
                    superConvertables.add( realm.copyFromRealm(delay) );
                }
            }

            // Sent as one batch, which may be empty if every channel is 7 or above.
            RxRealmService.send(superConvertables);
        }

        realm.close();
    }

    /**
     * Save Delay and Send ONLY chosen SuperParam
     * @param delay
     */
    public static void Set(Delay delay) {
        // Sending follows the save, and update has already marked the preset modified.
        update(delay);                          //update DB
        RxRealmService.send(delay);             //send to hand set
    }

    /**
     * Save to DB updated delay
     * NO supper param is sent.
     * @param delay
     */
    public static void update(Delay delay) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(delay);
        realm.commitTransaction();
        realm.close();
        // Every save marks the preset modified, including saves that send nothing.
        PresetService.SetPresetModified();

    }

}
