/*
 * Pairs an operation with the emitter that receives its results, so entries sort by the
 * operation's own ordering and, on ties, by creation order; run subscribes the operation on a
 * scheduler and feeds the emitter.
 */
package com.polidea.rxandroidble.internal.radio;

import com.polidea.rxandroidble.internal.operations.Operation;

import java.util.concurrent.atomic.AtomicLong;

import rx.Emitter;
import rx.Scheduler;
import rx.Subscription;

class FIFORunnableEntry<T> implements Comparable<FIFORunnableEntry> {

    private static final AtomicLong SEQUENCE = new AtomicLong(0);
    private final long seqNum;
    final Operation<T> operation;
    final Emitter<T> emitter;

    FIFORunnableEntry(Operation<T> operation, Emitter<T> emitter) {
        // The counter is static, so every entry gets a distinct number rising with creation order.
        this.seqNum = SEQUENCE.getAndIncrement();
        this.operation = operation;
        this.emitter = emitter;
    }

    @Override
    public int compareTo(FIFORunnableEntry another) {
        int result = operation.compareTo(another.operation);
        // Equal-ranked but distinct operations fall back to creation order, e.g. seqNum 3 against
        // 7 gives -1; the same operation instance still compares as 0.
        if (result == 0 && another.operation != operation) {
            result = seqNum < another.seqNum ? -1 : 1;
        }
        return result;
    }

    public Subscription run(RadioSemaphore radioSemaphore, Scheduler subscribeOnScheduler) {
        // Both subscribing and unsubscribing run on the given scheduler.
        return operation
                .run(radioSemaphore)
                .subscribeOn(subscribeOnScheduler)
                .unsubscribeOn(subscribeOnScheduler)
                .subscribe(emitter);
    }
}
