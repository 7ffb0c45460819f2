// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

/** Base class of the models; managed objects are the plain instances kept in the store. */
public abstract class RealmObject implements RealmModel {
}
