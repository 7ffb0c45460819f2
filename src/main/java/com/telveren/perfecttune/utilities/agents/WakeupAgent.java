/*
 * Relays system-wakeup information over the RF message link. tellAboutWakeup() queues a
 * SYSTEM_WAKEUP command whose payload is one byte naming the wakeup source. askAboutWakeup() makes
 * sure a single subscription to the message stream feeds decoded SYSTEM_WAKEUP messages into a
 * shared subject. It then returns the first source published within 15 seconds.
 */
package com.telveren.perfecttune.utilities.agents;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.ShortHeader;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRfPostOffice;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.utilities.Logy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class WakeupAgent {

    private static final String CLASSNAME = "WakeupAgent";


    private static PublishSubject<Config.WakeupSources> pubWakeup = PublishSubject.create();

    /**
     * The one subscription that feeds pubWakeup from the message stream.
     */
    private static Subscription wakeupSubscription;

    public static Observable<Config.WakeupSources> askAboutWakeup() {

        // Re-subscribes only when no subscription exists or the earlier one has ended, so repeated
        // calls do not stack listeners.
        if (wakeupSubscription == null || wakeupSubscription.isUnsubscribed()) {
            wakeupSubscription = RxRfPostOffice.streams().messages.subscribe(rfMessage -> {
                if(rfMessage.header().messageType == MsgType.SYSTEM_WAKEUP) {
                    try {
                        // If reading or converting the payload byte throws, the error is logged
                        // and nothing is published, leaving callers to wait for the timeout.
                        pubWakeup.onNext(Config.WakeupSources.get(rfMessage.getPayload().getByte().byteValue()));
                    } catch (Exception ex){
                        Logy.ErrorPrint(true, CLASSNAME, "askAboutWakeup:Subscription", "encountered error: " + ex.getMessage());
                    }
                }
            });
        }

        // The subject is hot, so a wakeup published before the caller subscribes is not delivered
        // to it.
        return pubWakeup.timeout(15, TimeUnit.SECONDS).first();
    }

    public static void tellAboutWakeup(Config.WakeupSources source) {
        ShortHeader header = new ShortHeader(OptionBits.COMMAND, MsgType.SYSTEM_WAKEUP);
        ShortMessage message = new ShortMessage(header);
        message.getPayload().addByte(source.val);
        RxRfPostOffice.queueMessage(message);
    }

}
