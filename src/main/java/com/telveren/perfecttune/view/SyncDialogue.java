/*
 * Shows a non-cancelable progress dialog while the RxRfPostOffice queue drains. It updates the
 * pending count as the queue shrinks and hides when the count reaches zero, after 15 seconds
 * without a new count, or on disconnect. All dialog work is posted to the main-looper handler, so
 * show and hide may be called from any thread.
 */
package com.telveren.perfecttune.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.polidea.rxandroidble.RxBleConnection;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRfPostOffice;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * Synchronizing dialogue that displays while the post office queue is being drained.
 * Single instance of dialogue handles multiple synchronize demands until timeout or all messages are
 * delivered.
 */

public class SyncDialogue
{
    /**
     * Format appended under the caller's message; its one %d is filled with the current queue
     * size.
     */
    private static final String strSyncing = "%d settings waiting to be synced";

    private ProgressDialog syncDialog;
    private Subscription sub;
    private final Handler mainHandler;
    private String message;

    public SyncDialogue(Context context)
    {
        mainHandler = new Handler(context.getMainLooper());
        createSyncDialogue(context);
    }

    public void show(String... strings)
    {
        mainHandler.post( () -> {

            // The dialog is only shown while a Bluetooth connection exists; otherwise any open
            // dialog is hidden.
            if (RxBtManager2.isConnected())
            {
                setMessage(strings);
                syncDialog.setMessage(message);
                // Each show replaces the previous queue subscription, so repeated requests share
                // one dialog and one countdown.
                setupSubscription();
                syncDialog.show();
            }
            else
            {
                syncDialog.hide();
            }
        });

    }

    /**
     * Prefixes every string with a newline: ("A", "B") gives "\nA\nB", and no strings give "".
     */
    private void setMessage(String... strings)
    {
        message = "";
        for (String msg: strings)
        {
            if (!(strings.length<=0))
            {
                message += "\n" + msg;
            }
            else
            {
                message += msg;
            }
        }

    }

    public void hide()
    {
        mainHandler.post( () -> {
            syncDialog.hide();
        });
    }

    private void createSyncDialogue(Context context)
    {
        syncDialog = new ProgressDialog(context);
        syncDialog.setTitle("Synchronizing");
        syncDialog.setCanceledOnTouchOutside(false);
        syncDialog.setCancelable(false);
    }

    private void setupSubscription()
    {
        if (sub != null && !sub.isUnsubscribed())
        {
            sub.unsubscribe();
            sub = null;
        }

        // The first queue-size value is skipped. A gap of more than 15 seconds between values
        // raises a timeout, which hides the dialog through the error handler. A connection state
        // other than CONNECTED completes the stream, which hides it through the completion
        // handler.
        sub = RxRfPostOffice.streams().queueSize
                .skip(1)
                .timeout(15, TimeUnit.SECONDS)
                .takeUntil(RxBtManager2.streams().connection.filter(
                        state -> state != RxBleConnection.RxBleConnectionState.CONNECTED
                ))
                .subscribe( size -> {
                    // A size of zero or less means the queue is empty, so the dialog closes and
                    // the subscription ends.
                    if (size<=0)
                    {
                        hide();
                        sub.unsubscribe();
                    }
                    else
                    {
                        update(size);
                    }
                },
                throwable -> {
                    hide();
                }, () -> hide());
    }

    private void update(int size)
    {
        mainHandler.post( () -> {
            if (syncDialog.isShowing())
            {
                // For message "\nA" and size 3, this shows "\nA\n3 settings waiting to be synced".
                // The update is skipped if the dialog has already been hidden.
                String string = String.format(message+"\n"+strSyncing, size);
                syncDialog.setMessage(string);
            }
        });
    }

}
