/*
 * Computes the primary key for a new Realm row as the largest stored "id" of the given class plus
 * one, read inside the caller's open write transaction.
 */
package com.telveren.perfecttune.rflinkshort.model.realm.helper;

import com.telveren.perfecttune.utilities.Logy;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Hands out the next primary key for a Realm class: the current max id plus one.
 */

public class AutoIncrementKey
{
    private static final String    CLASSNAME    = "AutoIncrementKey";
    private static final boolean   LOGY_ENABLE  = false;
    
    public static int Next( Realm realm, Class<? extends RealmObject> clazz )
    {
        // Callers must already have begun a write transaction on this realm; otherwise the call
        // throws before any query runs.
        if( !realm.isInTransaction() ) {
            throw new IllegalStateException("Realm is not in a transaction.");
        }
        Number number = realm.where(clazz).max( "id" );
        Logy.CallPrint( LOGY_ENABLE, CLASSNAME, clazz.getName() + " Max ID is: " + number  );
        // max returns null when the class has no rows, so the first key is 0; with a stored max of
        // 4 the next key is 5.
        if( number == null ) {
            Logy.CallPrint( LOGY_ENABLE, CLASSNAME, clazz.getName() + " Max ID was null!"  );
            return 0;
        }
        Logy.CallPrint( LOGY_ENABLE, CLASSNAME, clazz.getName() + " New ID will be: " + ( number.intValue() + 1 ) );
        return number.intValue() + 1;
    }
}
