// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

/** Never invoked: the store starts empty, so there is nothing to migrate. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
