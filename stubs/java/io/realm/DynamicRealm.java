// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

/** Compile-only: only RealmMigration.migrate receives one, and it is never called. */
public final class DynamicRealm {
    private DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
