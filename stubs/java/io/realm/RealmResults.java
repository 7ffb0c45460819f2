// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Snapshot of a query's matches (Realm's results are live; no caller needs that). */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, List<E> rows) {
        super(rows);
        this.realm = realm;
    }

    /** Needs a transaction unless empty. */
    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        if (isEmpty()) {
            return false;
        }
        realm.delete(this);
        clear();
        return true;
    }

    public boolean deleteFirstFromRealm() {
        realm.checkOpen();
        if (isEmpty()) {
            return false;
        }
        realm.delete(Collections.singletonList(get(0)));
        remove(0);
        return true;
    }
}
