/*
 * Runs one shared event bus on its own HandlerThread. Dispatch only appends to one of two queues
 * under mQLock. Each pass swaps the queue that takes new events, hands every event in the old
 * queue to each listener whose type list contains it, drops listeners whose owner was garbage
 * collected, clears the old queue, then posts itself to run again mInterval ms later. Callbacks
 * therefore run on the dispatcher thread while mLock is held.
 */
package com.telveren.perfecttune.events;

import android.os.Handler;
import android.os.HandlerThread;

import com.telveren.perfecttune.utilities.Logy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class EventDispatcher {
    private static final boolean LOGY_ENABLE = false;
    private static final String CLASSNAME = "EventDispatcher";
    /**
     * Built when the class is first used, which starts the dispatcher thread.
     */
    private static EventDispatcher mInstance = new EventDispatcher();

    int mNextQueue = 0;
    public static EventDispatcher GetInstance() {
        return mInstance;
    }

    Queue<Event>[] mQueues;

    ArrayList<Listener> mListeners;
    Handler mHandler;
    HandlerThread mHandlerThread;

    /**
     * mLock covers the listener list and a whole pass; mQLock covers only queue appends and the
     * index swap, so Dispatch never waits on running callbacks.
     */
    Object mLock;
    Object mQLock;
    int mInterval;

    private EventDispatcher() {
        mLock = new Object();
        mQLock = new Object();
        mInterval = 5;
        mListeners = new ArrayList<>();
        mQueues = new Queue[2];
        mQueues[0] = new LinkedList<Event>();
        mQueues[1] = new LinkedList<Event>();
        mHandlerThread = new HandlerThread(CLASSNAME);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // This first pass runs on the constructing thread; every later pass runs on the handler
        // thread.
        DispatchEvents();
    }

    /**
     * Simply called to put an event on the event queue
     * @param event
     */
    public static void Dispatch(Event event) {
        synchronized (mInstance.mQLock) {
            mInstance.mQueues[mInstance.mNextQueue].add(event);
        }
    }

    public static void Register(Listener listener) {
        synchronized (mInstance.mLock) {
            mInstance.mListeners.add(listener);
        }
    }

    public static void Unregister(Listener listener) {
        synchronized (mInstance.mLock) {
            mInstance.mListeners.remove(listener);
        }
    }

    private void DispatchEvents() {
        synchronized (mLock) {
            // Local variable will always point to the most recently filled queue
            int nQueue = mNextQueue;
            // Switch new events over to the other queue while this one is dispatched.
            synchronized (mQLock) {
                // Example: with mNextQueue 0, this pass drains queue 0 while new events go to
                // queue 1; the next pass drains queue 1 and points appends back at 0.
                mNextQueue++;
                mNextQueue = mNextQueue % 2; // This will implicitely bounce the index between 0 and 1.
            }

            ArrayList<Listener> listenersToRemove = new ArrayList<>();
            // With no listeners the loops are skipped, but the queue is still cleared below, so
            // those events are dropped.
            if (mQueues.length > 0 && mListeners.size() > 0) {
                for (Event e : mQueues[nQueue]) {
                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Dispatch Events. Event Type: " + e.type.toString());
                    for (Listener l : mListeners) {
                        if (l.mWeakOwner.get() == null) { // all you need to do to release listeners
                            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Listener owner was garbage collected!");
                            listenersToRemove.add(l);
                        } else if (l.mRegisteredEvents.contains(e.type)) {
                            l.mCallback.Callback(e);
                        }
                    }
                }
            }
            // Removal waits until the loops end, because removing from mListeners while iterating
            // it would throw ConcurrentModificationException.
            for (Listener l : listenersToRemove) {
                mListeners.remove(l);
            }

            mQueues[nQueue].clear();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DispatchEvents();
            }
        }, mInterval);
    }
}
