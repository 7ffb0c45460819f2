/*
 * Reads, creates, stores and sends the EQ settings of each channel and band in a preset, as
 * ChannelEq rows. Lookups by preset id, channel number and band number create a missing row on
 * demand, pulling Channel, Band and Preset from their get-or-create services, and pair even and
 * odd channels below 6 as linked partners. Writes go through update, which stores the row and
 * marks the preset modified, then RxRealmService.send. Request methods send a read request and
 * wait on RxRealmService.Streams.realmChange for matching parameters before reloading rows. Other
 * methods build a channel's summed response and step a band's frequency between its neighbours.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.BiquadResponse;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.RfRealm;
import com.telveren.perfecttune.utilities.Stopwatch;
import com.telveren.perfecttune.utilities.math.biquad.RFBiquadBodePlotter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ChannelEqService
{
    private static final String     CLASSNAME       = "ChannelEqService";
    /**
     * Gates only the prints that pass this flag; several calls below pass true directly and always
     * log.
     */
    private static final boolean    LOGY_ENABLE     = true;
    private static final boolean    USE_STOPWATCH   = false;
    
    /**
     * Each of the three references comes from a get-or-create service, so a missing Channel, Band
     * or Preset row is stored first, each in its own RfRealm, before this row gets its id.
     */
    public static ChannelEq create( int channelNumber, int bandNumber, String presetId )
    {
        ChannelEq eqBand = new ChannelEq();
        eqBand.SetChannel( ChannelService.Get( channelNumber ) );
        eqBand.SetBand( BandService.Get( bandNumber ) );
        eqBand.SetPreset( PresetService.Get( presetId ) );
        eqBand.SetDefaults();

        // AutoIncrementKey.Next needs an open transaction, so the id is drawn from the RfRealm
        // that later stores the row.
        RfRealm rfRealm = RfRealm.begin();
        int eqId = AutoIncrementKey.Next( rfRealm.realm, ChannelEq.class );
        eqBand.SetId( eqId );

        Logy.CallPrint( LOGY_ENABLE, CLASSNAME, "create, Created: " + eqBand.toString() );
        
        // Create linked channel if it is a Input
        int linkedChannel;
        // Channels pair as an even number with the next odd one: 2 gives 3 and 5 gives 4. Only
        // partners below 6 are created, so the pairs are (0,1), (2,3) and (4,5); channel 6 maps to
        // 7 and stays unlinked.
        if( channelNumber % 2 == 0 ) {
            linkedChannel = channelNumber + 1;
        } else {
            linkedChannel = channelNumber - 1;
        }
        
        if( 6 > linkedChannel ) {
            ChannelEq link = new ChannelEq();
            link.SetPreset( PresetService.Get( presetId ) );
            link.SetChannel( ChannelService.Get( linkedChannel ) );
            link.SetBand( BandService.Get( bandNumber ) );
            link.SetDefaults();
            int linkId = eqId + 1; // eqBand is not stored yet, so Next would return eqId again
            link.SetId( linkId );
            Logy.CallPrint( LOGY_ENABLE, CLASSNAME, "create, Created Link: " + link.toString() );
            
            // Only eqBand is passed to copyOrUpdateTo below; link is reachable only through this
            // reference.
            eqBand.SetLinkedChannelEq( link );
            link.SetLinkedChannelEq( eqBand );
            eqBand.SetLinkedChannelEq( link ); // Double.
            link.SetLinkedChannelEq( eqBand );
        }
        rfRealm.copyOrUpdateTo( eqBand ).commit().close();
        return eqBand;
    }

    /**
     * Get-or-create keyed on all three fields: a match is returned through copyFrom, and a miss is
     * built by create, which opens its own RfRealm while this one is still open.
     */
    public static ChannelEq get( String presetId, int channelNumber, int bandNumber )
    {
        RfRealm rfRealm = RfRealm.begin();
        ChannelEq eqBand = rfRealm.realm.where( ChannelEq.class ).equalTo( "preset.id", presetId ).equalTo( "channel.number", channelNumber ).equalTo( "band.number", bandNumber ).findFirst();

        if(eqBand == null) {
            eqBand = create( channelNumber, bandNumber, presetId );
            Logy.CallPrint( true, CLASSNAME, "get: ChEq was null, creating" );
        } else {
            eqBand = rfRealm.copyFrom( eqBand );
        }
        
        rfRealm.commit().close();
        return eqBand;
    }
    
    /**
     * Results are copied with copyFromRealm before close, because managed Realm objects cannot be
     * read once their realm is closed; the list is sorted by bandNo and is empty when nothing
     * matches.
     */
    public static List<ChannelEq> get( String presetId, int channelNumber )
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChannelEq> bands = realm.where( ChannelEq.class ).equalTo( "preset.id", presetId ).equalTo( "channel.number", channelNumber ).findAllSorted( "bandNo" );
        
        Logy.Print("ChEqService.get ch" + channelNumber + " got " + bands.size());
        List<ChannelEq> channelEqs = new ArrayList<>();
    
        for( ChannelEq channelEq : bands ) {
            channelEqs.add(realm.copyFromRealm( channelEq ));
        }
        realm.close();
    
        return channelEqs;
    }

    /**
     * args selects the rows: none gives every ChannelEq of the preset, one filters by channel
     * args[0], and two or more add band args[1], ignoring any further entries. Each row is
     * converted with toSuperParameter before the realm closes, since the managed results are
     * unusable after that.
     */
    public static List<SuperParameter> getSuperParams(String presetId, boolean isGetRequest, int ...args)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ChannelEq> realmQuery = realm.where(ChannelEq.class).equalTo( "preset.id", presetId );
        if(args != null && args.length != 0 ) {
            if( args.length == 1) {
                realmQuery.equalTo( "channel.number", args[0] );
                Logy.CallPrint( true, CLASSNAME, "GetSuperParams for ch" + args[0] );
            } else {
                realmQuery.equalTo( "band.number", args[1] );
                Logy.CallPrint( true, CLASSNAME, "GetSuperParams for band" + args[1] );
                realmQuery.equalTo( "channel.number", args[0] );
                Logy.CallPrint( true, CLASSNAME, "GetSuperParams for ch" + args[0] );
            }
        }
        List<ChannelEq> channelEqs = realmQuery.findAll();
        List<SuperParameter> out = new ArrayList<>();
        for(ChannelEq channelEq : channelEqs) {
            out.add( channelEq.toSuperParameter( isGetRequest ) );
        }
        realm.close();
        return out;
    }

    /**
     * Returns every ChannelEq of the preset, sorted by channel number, as detached copies; the
     * list fits the return type because ChannelEq is a SuperConvertable.
     */
    public static List<? extends SuperConvertable> get( String presetId )
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChannelEq> channelEqs = realm.where( ChannelEq.class ).equalTo( "preset.id", presetId ).findAllSorted( "channel.number" );
        List<ChannelEq> channelEqList = new ArrayList<>();
        for( ChannelEq channelEq : channelEqs) {
            channelEqList.add(realm.copyFromRealm( channelEq ));
        }
        realm.close();
        return channelEqList;
    }
 
    /**
     * The request goes out when this method is called, not on subscription. The Observable emits
     * once: the first FILTER-type change for this channel and band, reloaded from the database by
     * get. RxJava's first() signals an error if the stream completes without such a change.
     */
    public static Observable<ChannelEq> request( int channelNumber, int bandNumber)
    {
        RxRealmService.request( get( Preset.DEFAULT_ID, channelNumber, bandNumber ) );
        
        return RxRealmService.Streams.realmChange
                .filter( superParameter -> superParameter.isFuncType( ParamDef.FunctionType.FILTER ) )
                .filter( superParameter -> superParameter.isChannel( channelNumber ) )
                .filter( superParameter -> superParameter.isBand( bandNumber ) )
                .first()
                .map( superParameter -> {
                    return ChannelEqService.get( Preset.DEFAULT_ID, superParameter.channel(), superParameter.band() );
                });
    }
 
    /**
     * Requests every band of the channel in the default preset and emits one reloaded ChannelEq
     * per matching PARAMETRIC_EQ change, stopping after as many as were requested; with no bands,
     * take(0) completes at once.
     */
    public static Observable<ChannelEq> requestAll(int channelNumber)
    {
        List<ChannelEq> eq = get(Preset.DEFAULT_ID, channelNumber );

        RxRealmService.request( eq );
        Logy.CallPrint( true, CLASSNAME, "requestAll: requesting: " + eq.size() );

        return RxRealmService.Streams.realmChange
                .filter( superParameter -> {
                    Logy.CallPrint( true, CLASSNAME, "requestAll", "superParam: " + superParameter );
                    return superParameter.isFuncType( ParamDef.FunctionType.PARAMETRIC_EQ );
                })
                .filter( superParameter -> {
                    return superParameter.isChannel( channelNumber );
                })
                .take( eq.size() )
                .map( superParameter -> {
                    Logy.CallPrint( true, CLASSNAME, "requestAll","Got ChannelEq C:" + superParameter.channel() + " B:" + superParameter.band() );
                    return ChannelEqService.get( Preset.DEFAULT_ID, superParameter.channel(), superParameter.band() );
                });
    }

    /**
     * Same as above for the whole default preset, but matches on Output channel type instead of a
     * channel number, while take still counts every requested row.
     */
    public static Observable<ChannelEq> requestAll()
    {
        List<? extends SuperConvertable> eq = get(Preset.DEFAULT_ID);

        RxRealmService.request( eq );

        return RxRealmService.Streams.realmChange
                .filter( superParameter -> superParameter.isFuncType( ParamDef.FunctionType.PARAMETRIC_EQ ) )
                .filter( superParameter -> superParameter.isChannelType( ParamDef.ChannelType.Output ) )
                .take( eq.size() )
                .map( superParameter -> ChannelEqService.get( Preset.DEFAULT_ID, superParameter.channel(), superParameter.band() ) );
    }
    
    /**
     * Sends detached copies of every ChannelEq in the preset in one call; the realm is closed only
     * after send returns.
     */
    public static void SendAll( String presetId )
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChannelEq> channelEqs = realm.where( ChannelEq.class ).equalTo( "preset.id", presetId ).findAll();
    
        ArrayList<ChannelEq> eqList = new ArrayList<>();
        for(ChannelEq channelEq : channelEqs) {
            eqList.add( realm.copyFromRealm( channelEq ) );
        }
        RxRealmService.send( eqList );
        realm.close();
    }

    /**
     * Updates the Band in the db, then sends it; the linked band follows for channels below 6.
     * @param band {@link ChannelEq}
     */
    public static void Set( ChannelEq band )
    {
        int chNumber = band.GetChannel().GetNumber();
        int bandNumber = band.GetBand().GetNumber();
        
        Stopwatch sw = Stopwatch.createStarted( "ChannelEqService::Setting Band", false, true );
    
        // Stored before sending, so update has already marked the preset modified when the band
        // goes out.
        update(band);
        RxRealmService.send( band );
        sw.check( "Set Band c" + chNumber + "b" + bandNumber );

        // Only channels below 6 can have partners (see create). The partner held in band's linked
        // reference is sent and then stored; any exception here, including a NullPointerException
        // when no partner is set, is logged and leaves the already stored main band in place.
        if(band.GetChannel().GetNumber() < 6) {
            try {
                ChannelEq link = band.getLinkedEqBand();
                int lsChNum = link.GetChannel().GetNumber();
                int lsBandNum = link.GetBand().GetNumber();
    
                RxRealmService.send( band.getLinkedEqBand() );
                update( link );
                sw.check( "Set Linked Band c" + lsChNum + "b" + lsBandNum );
            } catch( Exception e) {
                Logy.ErrorPrint( LOGY_ENABLE, CLASSNAME, "Set", e.toString() );
            }
        }
        sw.stop( "Finished using send. Set complete." );
    }
    
    /**
     * Places or updates a ChannelEq to realm
     * @param band ChannelEq object
     */
    public static void update( ChannelEq band)
    {
        Stopwatch sw = Stopwatch.createStarted( "ChannelEqService::UPDATING Band", false, true );
        Realm realm = Realm.getDefaultInstance();
        // copyToRealmOrUpdate inserts the row or replaces the one with the same primary key, so
        // the id assigned in create decides which row is overwritten.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(band);
        realm.commitTransaction();
        realm.close();
    
        // Runs after the realm is closed, on every update, including the linked partner written by
        // Set.
        PresetService.SetPresetModified();
        sw.stop( "DONE" );

    }

    /**
     * Sets the IsLinked flag on every ChannelEq of a channel in a preset.
     * @param presetID String
     * @param channel channel number
     * @param linked Boolean
     */
    public static void Link( String presetID, int channel, boolean linked )
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChannelEq> realmQuery = realm.where( ChannelEq.class )
                .equalTo( "preset.id", presetID )
                .equalTo( "channel.number", channel )
                .findAll();
                
        // The results are managed objects, so setting the flag inside the transaction writes it
        // directly. When no row matches, the commit changes nothing. Linking copies each band
        // onto its partner, whose new values are then sent.
        ArrayList<ChannelEq> partners = new ArrayList<>();
        realm.beginTransaction();
        for ( ChannelEq channelEq : realmQuery ) {
            channelEq.SetIsLinked(linked);
            if( linked && channelEq.getLinkedEqBand() != null ) {
                // copyFromRealm detaches the partner while the realm is still open, so it can be
                // sent after close.
                partners.add( realm.copyFromRealm( channelEq.getLinkedEqBand() ) );
            }
        }
        realm.commitTransaction();
        realm.close();
        // Unlinking, or a channel whose bands have no partners, sends nothing.
        if( !partners.isEmpty() ) {
            RxRealmService.send( partners );
        }
    }

    public static void SetChannelDefault( String presetId, int channel )
    {
        // Each band is reset and passed through Set one at a time, so every band is stored and
        // sent, and for channels below 6 its linked partner is sent and stored too.
        List<ChannelEq> bands = get( presetId, channel );
        for(ChannelEq band : bands) {
            band.SetDefaults();
            Set( band );
        }
    }
    
    /**
     * Gets the frequency range of a band.
     * @param presetId ID of the configuration.
     * @param ChannelNumber of the channel.
     * @return Freq array.
     */
    public static double[] GetFrequencyRange( String presetId, int ChannelNumber)
    {
        Realm realm = Realm.getDefaultInstance();
        // The first matching band's biquad frequency axis stands for the whole channel; it is read
        // before close. An empty array is returned when the channel has no ChannelEq.
        ChannelEq findFirst = realm.where( ChannelEq.class )
                .equalTo( "preset.id", presetId )
                .equalTo( "channel.number", ChannelNumber )
                .findFirst();
        if(findFirst == null) {
            Logy.CallPrint( true, CLASSNAME, "GetFrequencyRange: NULL CHANNEL EQ FOR CHANNEL #" + ChannelNumber );
            realm.close();
        } else {
            double[] freq = findFirst.GetBiquadFilter().getFreq();
            realm.close();
            return freq;
        }
        return new double[0];
    }
    
    public static double[] GetAllResponses(String presetId, int channelNumber)
    {
        // Adds the magnitude arrays of all the channel's bands point by point into one curve of
        // MAX_DATAPOINTS values; band magnitudes 3 and -1 at one point give 2. With no bands the
        // result is all zeros, and each getMag array must hold at least MAX_DATAPOINTS entries.
        double[] composite = new double[ChannelEq.MAX_DATAPOINTS];
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChannelEq> findAll = realm.where( ChannelEq.class )
                .equalTo( "preset.id", presetId )
                .equalTo( "channel.number", channelNumber )
                .findAllSorted( "id" );
        for(final ChannelEq channelEq : findAll ) {
            double[] mag = channelEq.GetBiquadFilter().getMag();
            for(int i=0; i<ChannelEq.MAX_DATAPOINTS; i++) {
                composite[i] += mag[i];
            }
        }
        realm.close();
        return composite;
    }

    public static double[] GetCompositeResponse( String presetId, int chNum )
    {
        double[] out = new double[0];
        Realm realm = Realm.getDefaultInstance();

        try {
            // The summed band curve is combined with the channel's crossover, if any, resampled by
            // BiquadResponse.MapTo onto the frequency axis from GetFrequencyRange; without a
            // crossover the band sum is returned as is.
            double[] eq = GetAllResponses( presetId, chNum );
            double[] freq = GetFrequencyRange( presetId, chNum );
            
            out = new double[eq.length];
            
            // The crossover is only read here; the finally block cancels this transaction on every
            // path, so nothing is written.
            realm.beginTransaction();
            
            Crossover crossover = realm.where( Crossover.class )
                    .equalTo( "preset.id", presetId )
                    .equalTo( "channel.number", chNum )
                    .findFirst();
            
            if(crossover != null) {
                RFBiquadBodePlotter plotter = crossover.GetPlot();
                double[] crossoverFiltered = BiquadResponse.MapTo( freq, plotter.GetFrequency(), plotter.GetMagnitude());
                for( int i = 0; i < eq.length; i++ ) {
                    out[i] = eq[i] + crossoverFiltered[i];
                }
            } else {
                out = eq;
            }
            
        } catch ( Exception e ) {
            // On any failure the method returns out as it stood: an empty array if the failure
            // came before out was sized, otherwise the zero-filled or partly summed array.
            if(!realm.isClosed()) {
                if(realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            return out;
        } catch ( Throwable e ) {
            if(!realm.isClosed()) {
                if(realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
            return out;
        } finally {
            if(!realm.isClosed()) {
                if(realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
        return out;
    }
    
    public static int DecrementFrequency( ChannelEq channelEq, boolean isTimesTen )
    {
        // The argument only supplies preset, channel and band; the value is reloaded with get,
        // lowered one step, stored through Set, and the band number is returned whether or not
        // anything changed.
        ChannelEq current = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() );
        // A second copy of the same row, used only in the log lines below.
        ChannelEq hostBand = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() );
        ChannelEq lower;
    
        // For band 0 the neighbour is the band itself, holding the old frequency; the band-0 check
        // further down lets the step through.
        if( channelEq.GetBand().GetNumber() == 0 ) {
            // This knob is on the lowest band, there is no lower value;
            lower = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() );
        } else {
            // This knob is not on the lowest band.
            lower = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() - 1 );
        }
    
        if( lower != null ) {
            // This will not be null
            Logy.CallPrint( true, CLASSNAME, "DecrementFrequency:\nTarget[" + hostBand.toString() + "]\n" + "Lower[" + lower.toString() + "]" );
        } else {
            Logy.CallPrint( true, CLASSNAME, "DecrementFrequency:\nTarget[" + hostBand.toString() + "]" );
        }
    
        // Get current Frequency Setting
        int bandNo = current.GetBand().GetNumber();
        float freq = current.GetFrequency();
        
        // Decrement frequency by increment.
        if( freq > 1000 || freq > 10000 ) {
            freq -= 100;
        } else if( freq > 100 ) {
            freq -= 10;
        } else if( freq > 20 ) {
            freq -= 1;
        } else {
            return bandNo;
        }
        
        // Limit to span range.
        if(freq < 20) {
            freq = 20;
        }

        Logy.CallPrint( true, "ChannelEqVm", "DecrementFrequency: Freq became: " + freq );

        // Limit to n position.
        if(lower != null) {
            // A band may not reach or pass its lower neighbour: with the neighbour at 500, a band
            // at 501 would step to 491, so it is left unchanged.
            if( freq <= lower.GetFrequency() ) {
                if(channelEq.GetBand().GetNumber() != 0) {
                    return bandNo;
                }
            }
        }
        current.SetFrequency( freq );
        // Update to db.
        ChannelEqService.Set(current);
        return bandNo;
    }
    
    public static int IncrementFrequency( ChannelEq channelEq, boolean isTimesTen )
    {
        // Mirror of DecrementFrequency: raises the reloaded band one step, keeps it below the next
        // band, stores it through Set and returns the band number.
        ChannelEq current = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() );
        ChannelEq hostBand = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() );
        ChannelEq higher;
    
        // Band 30 is treated as the highest; its neighbour is itself, and the band-30 check
        // further down lets the step through.
        if( channelEq.GetBand().GetNumber() == 30 ) {
            // This knob is on the highest band, there is no higher value;
            higher = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() );
        } else {
            // This knob is not on the highest band.
            higher = ChannelEqService.get( channelEq.GetPreset().GetId(), channelEq.GetChannel().GetNumber(), channelEq.GetBand().GetNumber() + 1 );
        }

        if( higher != null ) {
            Logy.CallPrint( true, CLASSNAME, "IncrementFrequency:\nTarget[" + hostBand.toString() + "]\n" + "Higher[" + higher.toString() + "]" );
        } else {
            Logy.CallPrint( true, CLASSNAME, "IncrementFrequency:\nTarget[" + hostBand.toString() + "]" );
        }
    
        // Get current Frequency Setting
        int bandNo = current.GetBand().GetNumber();
        float freq = current.GetFrequency();
        
        // Increment frequency by amount.
        if( freq < 100 ) {
            freq += 1;
        } else if( freq < 1000 ) {
            freq += 10;
        } else if( freq < 10000 || freq < 20000 ) {
            freq += 100;
        } else {
            return bandNo;
        }
        
        // Limit to transitions.
        if(freq > 100 && freq < 110) {
            freq = 100;
        } else if( freq > 1000 && freq < 1100 ) {
            freq = 1000;
        } else if(freq > 10000 && freq < 10100 ) {
            freq = 10000;
        } else if(freq > 20000) {
            freq = 20000;
        }
        
        Logy.CallPrint( true, "ChannelEqVm", "IncrementFrequency: Freq became: " + freq );

        // Limit to n position.
        if(higher != null) {
            // A step that reaches or passes the next band's frequency is refused, so a band cannot
            // move up to or beyond the band above it.
            if( freq >= higher.GetFrequency() ) {
                if(channelEq.GetBand().GetNumber() != 30) {
                    return bandNo;
                }
            }
        }
        
        current.SetFrequency( freq );
        // Update to db.
        ChannelEqService.Set(current);
    
        return current.GetBand().GetNumber();
    }
    
    
    public static String toString( List<ChannelEq> bands)
    {
        // Builds a text table with a header from the first band's toString(false), then one
        // toString(true) entry per band; the list must not be empty, because get(0) is read first.
        String band = "\n" + bands.get(0).toString( false ) + "\n";
        for(ChannelEq channelEq : bands) {
            band += channelEq.toString( true );
        }
        return band;
    }
}
