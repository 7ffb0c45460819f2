/*
 * Base class for observable values: subclasses change their state and then call Notify, which
 * passes the sender and any arguments to each Subscription in the order they subscribed. The
 * subscriber list is created in the constructor. ClearSubscriptions sets it to null, and the next
 * Subscribe creates it again.
 */
package com.telveren.perfecttune.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Property {
    /**
     * Transient keeps listeners out of serialization; the list is null after ClearSubscriptions.
     */
    transient List<Subscription> subscribers;

    public Property() {
        subscribers =  Collections.synchronizedList(new ArrayList<Subscription>());
    }

    public interface Subscription {
        void OnNotify(Property sender, Object... args);
    }

    protected void Notify(Object... args) {
        if (subscribers == null || subscribers.size() < 1) {
            return;
        }
        // Iterating a synchronized list is not locked by the list itself, so the loop runs over a
        // copy; the copy is taken through the list's synchronized toArray.
        for (Subscription subscription : new ArrayList<Subscription>(subscribers)) {
            subscription.OnNotify(this, args);
        }
    }

    public void Subscribe(Subscription sub) {
        if (subscribers == null) {
            subscribers =  Collections.synchronizedList(new ArrayList<Subscription>());
        }

        subscribers.add(sub);
    }

    public void UnSubscribe(Subscription subToRemove) {
        if (subscribers == null) {
            return;
        }

        // Matches by identity and keeps the last match, so a list [a, b, a] loses only its final
        // a; a listener added twice needs two calls.
        int removeIndex = -1;
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subToRemove) {
                removeIndex = i;
            }
        }

        if (removeIndex > -1) {
            subscribers.remove(removeIndex);
        }
    }

    public void ClearSubscriptions() {
        subscribers = null;
    }
}
