/*
 * Looks up and stores Band rows by band number, creating a row with the next free id the first
 * time a number is asked for. Get queries by number and, on a miss, defers to create, which opens
 * its own RfRealm while Get's is still open. A found row is passed through copyFrom before the
 * realm is committed and closed, so callers receive copyFrom's result. Update writes a caller's
 * band back with copyOrUpdateTo.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.model.realm.Band;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.RfRealm;

public class BandService
{
    private static final String     CLASSNAME   = "BandService";
    
    public static Band create( int chNo )
    {
        Band band = new Band();
        band.SetNumber( chNo );
        RfRealm rfRealm = RfRealm.begin();
        // AutoIncrementKey.Next throws unless this realm is in a transaction, so the id is drawn
        // from the same RfRealm that stores the band.
        band.SetId( AutoIncrementKey.Next( rfRealm.realm, Band.class ) );
        rfRealm.copyOrUpdateTo( band ).commit().close();
        return band;
    }
    
    public static Band Get( int bandNumber ) {
        // Try to find the Band
        RfRealm realm = RfRealm.begin();
        Band band = realm.realm.where( Band.class ).equalTo( "number", bandNumber ).findFirst();
        if( band == null ) {
            // Make a new
            band = create( bandNumber );
        } else {
            // Return found one
            band = realm.copyFrom( band );
        }
        realm.commit().close();
        return band;
    }
    
    public static void Update( Band band ) {
        RfRealm realm = RfRealm.begin();
        realm.copyOrUpdateTo( band ).commit().close();
    }
}
