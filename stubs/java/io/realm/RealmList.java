// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

import java.util.ArrayList;

/** To-many link: a plain list. */
public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
