/*
 * Pairs each Realm.getDefaultInstance call with a record of whether a transaction was already
 * open. Nested begin/commit pairs then share one transaction, and only the wrapper that opened it
 * commits or cancels it. Each begin obtains its own instance, so each wrapper needs its own close,
 * whether or not it owns the transaction.
 */
package com.telveren.perfecttune.utilities;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;

// Wraps the default Realm; only the outermost wrapper begins, commits or cancels the transaction.
public class RfRealm {

    final public Realm realm;

    boolean alreadyInTransaction;
    
    private RfRealm() {
        realm = Realm.getDefaultInstance();
        // Captured once at construction; commit and cancel consult this flag rather than the live
        // transaction state.
        alreadyInTransaction = realm.isInTransaction();
    }

    public static RfRealm begin() {
        RfRealm rfRealm = new RfRealm();

        if(!rfRealm.alreadyInTransaction) {
            rfRealm.realm.beginTransaction();
        }

        return rfRealm;
    }

    public RfRealm commit() {
        if(!alreadyInTransaction) {
            realm.commitTransaction();
        }

        return this;
    }

    public RfRealm close() {
        realm.close();

        return this;
    }

    public RfRealm cancel() {
        if (!alreadyInTransaction) {
            realm.cancelTransaction();
        }
        else {
            Logy.ErrorPrint(true, "RfRealm.Guard", "cancel", "failed to cancel! Not outermost realm transaction!");
        }

        return this;
    }

    public RfRealm copyOrUpdateTo(RealmObject realmObject) {

        // When the Realm is closed or no transaction is open, the copy is skipped silently.
        if (canUseRealm()) {
            realm.copyToRealmOrUpdate(realmObject);
        }

        return this;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return realm.where(clazz);
    }

    public <E extends RealmModel> E copyFrom(E realmObject) {
        return realm.copyFromRealm(realmObject);
    }

    public boolean canUseRealm() {
        return !realm.isClosed() && realm.isInTransaction();
    }

}
