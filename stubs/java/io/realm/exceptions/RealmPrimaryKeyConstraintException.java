// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm.exceptions;

/** Thrown by createObject when the primary key is taken. */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
