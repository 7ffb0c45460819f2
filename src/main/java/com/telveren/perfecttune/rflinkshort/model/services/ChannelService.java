/*
 * Keeps one Channel row per channel number. Get looks a number up and, when it is absent, create
 * stores a new Channel whose id comes from AutoIncrementKey.Next inside create's own RfRealm. A
 * found row is passed through copyFrom before the realm is committed and closed, so callers
 * receive copyFrom's result. Update writes a changed channel back with copyOrUpdateTo.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.RfRealm;

public class ChannelService
{
    private static final String     CLASSNAME    = "ChannelService";
    

    public static Channel create( int chNo )
    {
        Channel channel = new Channel();
        channel.SetNumber( chNo );
        RfRealm rfRealm = RfRealm.begin();
        // AutoIncrementKey.Next throws unless this realm is in a transaction, so the id is drawn
        // from the same RfRealm that stores the channel.
        channel.SetId( AutoIncrementKey.Next( rfRealm.realm, Channel.class ) );
        rfRealm.copyOrUpdateTo( channel ).commit().close();
        return channel;
    }

    public static Channel Get( int channelNumber ) {
        // Try to find the Channel
        RfRealm realm = RfRealm.begin();
        Channel channel = realm.realm.where( Channel.class ).equalTo( "number", channelNumber ).findFirst();
        if( channel == null ) {
            // Make a new
            channel = create( channelNumber );
        } else {
            // Return found one
            channel = realm.copyFrom( channel );
        }
        realm.commit().close();
        return channel;
    }

    public static void Update( Channel channel ) {
        RfRealm realm = RfRealm.begin();
        realm.copyOrUpdateTo( channel ).commit().close();
    }
}
