// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

/** Marker for model classes. */
public interface RealmModel {
}
