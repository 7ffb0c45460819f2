/*
 * Answers two questions about the connected head unit over reactive streams: whether its
 * device-info characteristic identifies a Maestro module, and whether an OEM feature reply enables
 * any tone control. Each query sends its request, either a characteristic read or a queued OEM
 * feature message. It then returns an Observable that takes the first matching reply from the
 * shared Bluetooth or message stream. isMasterEqOk() combines both answers with zipWith, so it
 * emits once, only after both replies arrive, and errors if its timeout passes first.
 */
package com.telveren.perfecttune.utilities.agents;

import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgWrap;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRfPostOffice;
import com.telveren.perfecttune.utilities.Callback;
import com.telveren.perfecttune.utilities.Logy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observables.ConnectableObservable;

public class MaestroAgent {

    // *** Static stuff


    static final String maestroIdSequence = "ADS-AR-DC-UNI";

    private static MaestroAgent instance = new MaestroAgent();
    private static final boolean LOGY_ERR_ENABLE = true;
    private static final boolean LOGY_ENABLE = true;
    private static final String CLASSNAME = "MaestroAgent";

    private MaestroAgent() {
        // *** Hide implicit empty constructor
    }

    // *** Private members

    private Callback isMaestroCallback;


    // *** Public member functions / methods

    public static Observable<Boolean> IsDSR1InMaestro() {



        // Only the first device-info read reaching the filter is used. The result is true when its
        // text contains maestroIdSequence. The answer is watched for (and kept for the caller)
        // before the read starts, so a read that completes before the caller subscribes counts.
        ConnectableObservable<Boolean> isMaestro = RxBtManager2.streams().characteristicRead
                .filter(rxCharData -> {
                    return rxCharData.getUUID().equals(RxBtManager2.DEVICE_INFO_CHARACTERISTIC);
                })
                .first()
                .map(rxCharData -> {
                    String characteristicData = rxCharData.toString();

                    Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "IsDsr1Maestro? Characteristic Data:" + characteristicData);

                    return characteristicData.contains(maestroIdSequence);
                }).replay();
        isMaestro.connect();
        RxBtManager2.read(RxBtManager2.DEVICE_INFO_CHARACTERISTIC);
        return isMaestro;
    }

    public static Observable<Boolean> isMasterEqOk(int millisecondsTimeout) {

        // The feature request uses its own fixed 10000 ms timeout, set apart from
        // millisecondsTimeout; a timeout error there reaches the zipped result.
        Observable<MsgWrap.OemFeature> requestOemFeature = MaestroAgent.RequestOemFeature(10000);

        // True when at least one of the bass, middle or treble tone controls is enabled in the
        // feature reply.
        Observable<Boolean> isMasterEQEnabled = requestOemFeature.first().map(OemFeature -> {
            boolean result =
                    OemFeature.isToneBassEnabled ||
                    OemFeature.isToneMiddleEnabled ||
                    OemFeature.isToneTrebleEnabled;
            return result;
        });

        //Use zip, to require both inputs to be true
        Observable<Boolean> booleanObservable = IsDSR1InMaestro().zipWith(isMasterEQEnabled, (isDrs1Maestro, isEqEnabled) -> {
            // zipWith pairs the first value from each source, so the result is true only when the
            // device is a Maestro and a tone control is enabled.
            return isDrs1Maestro && isEqEnabled;
        });

        //Add a timeout
        booleanObservable = booleanObservable.timeout((millisecondsTimeout > 0)?millisecondsTimeout:Integer.MAX_VALUE, TimeUnit.MILLISECONDS);

        return booleanObservable;
    }

    public static Observable<MsgWrap.OemFeature> RequestOemFeature(int millisecondsTimeout) {
        Observable<ShortMessage> msg = MsgFactory.outOemFeatureRequest();
        // The request is queued as soon as this method is called, not when the returned Observable
        // is subscribed to.
        RxRfPostOffice.queueMessage(msg);

        Observable<MsgWrap.OemFeature> oemFeatureObservable = RxRfPostOffice.streams().messages
                .filter(message -> {
                    // Only the first OEM_FEATURE message is taken and wrapped; any other message
                    // type is dropped from this chain.
                    return message.header().messageType == MsgType.OEM_FEATURE;
                })
                .first()
                .map(message -> {
                    MsgWrap.OemFeature feature = new MsgWrap.OemFeature(message);
                    return feature;
                });

        //Add a timeout
        oemFeatureObservable = oemFeatureObservable.timeout((millisecondsTimeout > 0)?millisecondsTimeout:Integer.MAX_VALUE, TimeUnit.MILLISECONDS);

        return oemFeatureObservable;
    }

}
