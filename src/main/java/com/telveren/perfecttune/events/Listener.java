package com.telveren.perfecttune.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A listener is who likes to be notified of events. The owner is held weakly; once it is garbage collected the
 * listener is dropped. Give an arraylist of all events you would like to be notified of. Callback method runs on the dispatcher's thread.
 */
public class Listener {
    /**
     * The weak reference keeps registration from pinning the owner. If the callback is an inner
     * class of the owner, it holds the owner strongly. The owner is then never collected and must
     * call Unregister itself.
     */
    public WeakReference<Object> mWeakOwner;
    /**
     * Kept by reference, not copied. Later changes to the caller's list take effect on the next
     * dispatch.
     */
    public ArrayList<Event.Type> mRegisteredEvents;
    public EventCallback mCallback;

    public Listener(Object weakOwner, ArrayList<Event.Type> supportedEvents, EventCallback callback) {
        mRegisteredEvents = supportedEvents;
        mCallback = callback;
        mWeakOwner = new WeakReference<Object>(weakOwner);
    }

    public interface EventCallback {
        void Callback(Event event);
    }
}
