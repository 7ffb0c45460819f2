/*
 * Sends outbound short messages over the Bluetooth link strictly one packet at a time and
 * publishes each valid reply. Callers and parameter events go through queueMessage, which splits
 * each message into packets and publishes them; a subscription adds each packet to msgQueue, and a
 * queue-size emission triggers tryStartingMessageSession. That method, holding QUEUE_LOCK, takes
 * the head packet and builds a MessageSession only when no earlier session is still running. The
 * session writes the packet, collects notify bytes into a reply with a timeout and up to ten
 * resends, then marks itself done after a short delay and emits the queue size to start the next
 * packet. A disconnect clears the queue.
 */
package com.telveren.perfecttune.rflinkshort.message2.rx;

import com.polidea.rxandroidble.RxBleConnection;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.ShortHeader;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage.SendableMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.message2.iUnpacks;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * PostOffice system: put all sorts of mail in a mailbox and get it delivered in an orderly way.
 *
 *        - Writes only one message at a time, waiting for its response if one is needed.
 *        - Handles retries on timeouts, write errors and bad responses.
 *
 * Post messages to this class to have it queue, and send in the background. You don't even need
 * to be subscribed to the output to get them to send.
 *
 * Subscribe to the return mechanisms here if you have things that need confirmation when sent.
 */

public class RxRfPostOffice {
    //==============================================================================================
    // Members
    //==============================================================================================

    public static class WriteErrorException extends Exception {
        @Override
        public String toString() {
            // The fixed text becomes the session's error message, since onError(Exception) passes
            // e.toString() on; after too many failures it reaches RxBtManager2.disconnect.
            return "Connected device refused App's write attempts.";
        }
    }

    private Stopwatch stopwatch;

    /**
     * Starts a new thread for every runnable; besides launching sessions, each MessageSession
     * wraps it as its Rx scheduler, so every observeOn hop there may land on a fresh thread.
     */
    private Executor asyncSessionExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Thread(runnable).start();
        }
    };

    /**
     * Guards every add, clear and check-and-remove on msgQueue, so a session start and a
     * disconnect clear cannot interleave on the list.
     */
    public static Object QUEUE_LOCK = new Object();
    /**
     * Packets in send order; sessions always take index 0, so packets leave in the order they were
     * added.
     */
    private ArrayList<SendableMessage> msgQueue = new ArrayList<>();

    private static final boolean DEBUG_IN_PROGRESS = false;
    /**
     * The current or most recent session; it is only replaced once its isDone flag is true.
     */
    private MessageSession msgSession;
    //==============================================================================================
    // Nested classes
    //==============================================================================================

    /**
     * Streams of received messages, queued packets and the queue size.
     */
    public static class Observables {
        /**
         * Received replies reach subscribers on this scheduler rather than on the session's own
         * thread.
         */
        Scheduler mailStream = Schedulers.newThread();

        /**
         * Fed only from onFinish, and only with a reply whose isValid() is true.
         */
        private final PublishSubject<ShortMessage> mailTruck = PublishSubject.create();
        public final Observable<ShortMessage> messages = mailTruck.observeOn(mailStream);

        /**
         * Carries single packets from queueMessage to doQueueMesssage; items published before the
         * constructor has subscribed are not delivered to it, because a PublishSubject only
         * forwards to current subscribers.
         */
        private final PublishSubject<SendableMessage> publisherQueueMsg = PublishSubject.create();
        private final Observable<SendableMessage> msgStream = publisherQueueMsg.subscribeOn(Schedulers.newThread());

        /**
         * Any positive value asks for a session start; values come after each queueMessage call
         * and after each session's NEXT_MSG_DELAY.
         */
        private final PublishSubject<Integer> publisherQueueSize = PublishSubject.create();
        public final Observable<Integer> queueSize = publisherQueueSize.subscribeOn(Schedulers.newThread());
    }

    //==============================================================================================
    // Statics
    //==============================================================================================

    private static final boolean DEBUG_RESULT = true;
    private static final boolean LOGY_ENABLE = true;
    /**
     * Created at class load, so streams() works before the singleton exists, although the queueing
     * subscriptions only exist once the constructor has run.
     */
    private static final Observables observables = new Observables();

    private static final String CLASSNAME = "RxRfPostOffice";

    public static Observables streams() { return observables; }

    /**
     * Calling this early builds the singleton and its subscriptions before any message is queued,
     * so the first packets are not published to a subject with no subscriber.
     */
    public static void initialize() { RxRfPostOffice.instance(); }

    //==============================================================================================
    // Impl (The actual class...)
    //==============================================================================================

    public static RxRfPostOffice instance() {
        // Built lazily on the first call; the constructor wires its subscriptions once per
        // instance.
        if(null == _instance) {
            _instance = new RxRfPostOffice();
        }

        return _instance;
    }

    private static RxRfPostOffice _instance = null;

    //==============================================================================================
    // Behavior functions
    //==============================================================================================

    private RxRfPostOffice() {
        //-------- START: Queueing event subscription ------------------------------------------------

        RxParameterEvents.stream()
                .observeOn(Schedulers.newThread())
                .flatMap( events -> Observable.from(events))
                .filter( param -> param.shouldSend() ) // Don't accidentally send noSend events
                .flatMap( paramEvent -> MsgFactory.outParamConfig( paramEvent.isRequest() ? OptionBits.REQUEST : OptionBits.COMMAND, paramEvent.superParamStream))
                .subscribe(msg -> queueMessage(msg),
                        error -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "ctor() paramEvents subscription", error.toString()));

        //-------- START: queue session handling ------------------------------------------------

        // When the bluetooth connection disappears, clear the message queue.
        RxBtManager2.streams().connection
                .filter(connState -> connState == RxBleConnection.RxBleConnectionState.DISCONNECTED)
                .subscribe(connState -> { synchronized (QUEUE_LOCK) { msgQueue.clear(); } });

        // Moves packetized messages into the queue.
        observables.msgStream.subscribe(sendableMsgs -> doQueueMesssage(sendableMsgs));

        // Starts a message session whenever the queue has something in it.
        observables.queueSize.subscribe(size -> {
            // A size of 0 is ignored; a positive size only requests a start, which
            // tryStartingMessageSession declines while a session is still running.
            if(size > 0) {
                tryStartingMessageSession();
            }
        });
    }

    /**
     * Queues every message the stream emits; errors on the stream are only logged.
     */
    public static void queueMessage(Observable<ShortMessage> dataMessage) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "queueMessage");

        // When not connected the stream is never subscribed, so none of its messages are produced
        // or queued.
        if(!RxBtManager2.isConnected()) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "queueMessage: Didn't queue, not connected");
            return;
        }

        dataMessage.subscribe(
                message -> queueMessage(message),
                error -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "queueMessage() messageStream subscription", error.toString()));
    }

    public static void queueMessage(final ShortMessage message) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "queueMessage");

        if(!RxBtManager2.isConnected()) {
            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "queueMessage: Didn't queue, not connected");
            return;
        }

        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "queueMessage: Queued Message: "+message.toString());

        // Each packet becomes its own queue entry and therefore its own session; a message that
        // packetizes into three packets takes three sessions in a row.
        for(SendableMessage sm : message.packetize()) {
            RxRfPostOffice.observables.publisherQueueMsg.onNext(sm);
        }

        // Publishing the size here is what gets the packets sent, through the constructor's
        // queueSize subscription.
        emitQueueSize();
    }

    //==============================================================================================
    // Helpers
    //==============================================================================================

    public static int getQueueSize() { return instance().msgQueue.size(); }

    /**
     * Read without the lock, but tryStartingMessageSession only calls it while holding QUEUE_LOCK.
     */
    public static boolean haveMessages() { return instance().msgQueue.size() > 0; }

    private static void emitQueueSize() {
        // Calling instance() here means the first queueMessage call also constructs the singleton
        // if initialize() was not called.
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "emitQueueSize", ""+instance().msgQueue.size());

        observables.publisherQueueSize.onNext(getQueueSize());
    }

    /**
     * Only adds the packet; the size emission that starts a session comes from queueMessage.
     */
    private void doQueueMesssage(final SendableMessage msg) {
        synchronized (QUEUE_LOCK) {
            msgQueue.add(msg);
        }
    }

    /**
     * Message session queue/session controller.
     *
     * How it works:
     *
     * 1. Creates a short id for a session instance
     *  - Used to differentiate each new starting session on the console
     * 2. Goes async
     *      a. If there are no messages or a session is still active, return
     *      b. Otherwise, create a message session with first msg in queue.
     *
     * The Message Session plays out the following:
     *
     * 1. Sends message
     * 2. Starts timeout timer - enabled until finished or error
     * 3. On error - try resending (up to a max # of times), then disconnect
     * 4. On a complete valid response - emit it, then after a short delay mark the session done
     *    and emit the queue size so the next session can start.
     */
    private void tryStartingMessageSession() {
        // Five characters of a random UUID (indexes 3 to 7), used only to tell sessions apart in
        // the log.
        final String sessionId = UUID.randomUUID().toString().substring(3, 8);
        asyncSessionExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The emptiness check, the isDone test and the removal share one lock, so
                        // two triggers arriving together (a new message and a finishing session's
                        // timer) cannot both start sessions or take the same packet.
                        synchronized (QUEUE_LOCK) {
                            if(!haveMessages()) { return; }

                            // True when no session has been created yet or the previous one has
                            // set isDone.
                            boolean shouldStartSession = !(null != msgSession) || msgSession.isDone;

                            if (shouldStartSession) {
                                // The session constructor, which subscribes to the link and hands
                                // the data to RxBtManager2, runs while QUEUE_LOCK is still held.
                                msgSession = new MessageSession(msgQueue.remove(0), sessionId);
                            }
                        }
                    }
                });
    }

    //==============================================================================================
    // Nested Classes
    //==============================================================================================

    private static class MessageSession {

        //----------- CONSTANTS ------------------------------------------------
        private static final String CLASSNAME_BASE = CLASSNAME+"."+MessageSession.class.getSimpleName();
        /**
         * Ten seconds of silence; the timer restarts on every write and on every incomplete chunk
         * of reply.
         */
        private static final int TIMEOUT = 10000;
        /**
         * Pause in milliseconds before a failed packet is written again.
         */
        private static final int RESEND_DELAY = 100;
        private static final int NEXT_MSG_DELAY = 30; //(Milliseconds before the next message session can start)
        /**
         * Checked as mFails++ < MAX_FAILS: failures 1 through 10 each cause a resend, and the 11th
         * disconnects.
         */
        private static final int MAX_FAILS = 10;

        private String instanceClassname;

        //----------- VARS -----------------------------------------------------

        private SendableMessage outMessage;
        /**
         * The reply and its header are built up across notify chunks and reset to null before each
         * resend.
         */
        private ShortMessage msgResponse;
        private ShortHeader responseHeader;

        Subscription subBleConnection;
        Subscription subNotifyData;
        Subscription subWriteError;
        Subscription timeoutSubscription;

        /**
         * Set by the delayed timer in onFinish, or at once when the failure limit is reached.
         */
        boolean isDone = false;

        /**
         * Accumulates raw notify bytes until a full reply can be parsed.
         */
        ByteStream inboundDataStream = new ByteStream();
        ByteStream outDataStream = new ByteStream();

        private boolean doesNeedResponse = false;
        private boolean doesNeedAck = false;

        /**
         * Counts every failure over the session's lifetime; a resend does not reset it.
         */
        private int mFails = 0;

        ArrayList<Subscription> bleSubscriptions = new ArrayList<>();

        /**
         * Session callbacks (connection, write error, notify data and timers) are all moved onto
         * threads from the post office's executor.
         */
        Scheduler rxScheduler = Schedulers.from(RxRfPostOffice.instance().asyncSessionExecutor);

        MessageSession(SendableMessage smsg, String uuid) {
            instanceClassname = CLASSNAME_BASE+" ("+uuid+")";

            outMessage = smsg;

            // An ack is handled the same way as a response: the session waits for a reply either
            // way.
            doesNeedResponse = smsg.needResponse() || outMessage.needAck();

            // Subscribing before writing means a fast reply or a write error is not missed.
            subscribeToIO();
            queueData();

            // With no reply expected, the session finishes right after the handoff, though the
            // next one still waits NEXT_MSG_DELAY.
            if(!doesNeedResponse) { onFinish(); }
        }

        //----------- Private Functions ------------------------------------------------

        private void subscribeToIO() {
            // Each subscription is only created when missing or ended, so onError can call this
            // again without doubling listeners.
            if (null == subBleConnection || subBleConnection.isUnsubscribed()) {
                subBleConnection = RxBtManager2.streams().connection
                        .observeOn(rxScheduler)
                        .subscribe(
                        connState -> {
                            // Any state other than CONNECTED ends the session, and a reply is
                            // emitted only if one was already complete.
                            if (connState != RxBleConnection.RxBleConnectionState.CONNECTED) {
                                Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "subscriptionToIo", "Saw disconnect - completing this session.");
                                onFinish();
                            }
                        },
                        error -> Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "subscribeToIO() connection subscription", error.toString()),
                        () -> Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "subBleConnection", "onCompleted!"));
            }

            if (null == subWriteError || subWriteError.isUnsubscribed()) {
                // Every write error counts as one failure and leads to a resend until the limit.
                subWriteError = RxBtManager2.streams().writeError
                        .observeOn(rxScheduler)
                        .subscribe(errorMsg -> onError(new WriteErrorException()),
                        error -> Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "subscribeToIO() writeError subscription", error.toString()),
                        () -> Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "subWriteError", "onCompleted!"));
            }

            if(null == subNotifyData || subNotifyData.isUnsubscribed()) {
                subNotifyData = RxBtManager2.streams().notifyData
                        .observeOn(rxScheduler)
                        .subscribe(this::onResponseData,
                        error -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "subscribeToIO() notifyData subscription", error.toString()),
                        () -> Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "subNotifyData", "onCompleted!"));
            }
        }

        private void queueData() {
            // A true result starts the timeout; a false result ends the session with no retry.
            if (RxBtManager2.queueMessage(outMessage.data)) {
                shouldWatchForTimeout(true);
            }
            else {
                Logy.CallPrint(LOGY_ENABLE, instanceClassname, "queueMessage - there was an issue! Was it connection related? "+!RxBtManager2.isConnected());
                onFinish();
            }
        }


        //----------- Events ------------------------------------------------

        private synchronized void onResponseData(byte[] data) {
            // Each chunk is appended, then header parsing and message assembly are retried over
            // everything buffered so far.
            inboundDataStream.addRaw(data);

            // Short-circuit: assembly is not attempted until a header has parsed.
            boolean assembledMessage = tryMakingHeader() && tryAssemblingMessage();

            if(assembledMessage) {
                onFinish();
            }
            else {
                // Restarting the timer makes the timeout measure the gap between chunks; replies
                // arriving in 5-second chunks never time out however long they take.
                shouldWatchForTimeout(true);
            }
        }

        private boolean tryMakingHeader() {
            // The header is parsed once per attempt and reused for later chunks.
            if(null != responseHeader) { return true; }

            if(null == responseHeader) {
                try {
                    // Parsing restarts from the first buffered byte each time, since an earlier
                    // attempt may have stopped partway.
                    inboundDataStream.resetReadPosition();
                    responseHeader = new ShortHeader(inboundDataStream);
                } catch (iUnpacks.IncompleteException e) {
                    // Header failures are only logged; the session keeps waiting for more bytes,
                    // and only the timeout turns a bad header into a counted failure.
                    responseHeader = null;
                    Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "tryMakingHeader - I had an issue: INCOMPLETE", e.toString());
                } catch (iUnpacks.BadCrc e) {
                    responseHeader = null;
                    Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "tryMakingHeader - I had an issue: BAD CRC ", e.toString());
                } catch (iUnpacks.BadStartException e) {
                    responseHeader = null;
                    Logy.ErrorPrint(LOGY_ENABLE, instanceClassname, "tryMakingHeader - I had an issue: BAD START", e.toString());
                }

                inboundDataStream.prune();
            }

            return !(null == responseHeader);
        }

        private boolean tryAssemblingMessage() {
            if(null == msgResponse) {
                // The message object is created from the header once and then fed the stream on
                // each chunk.
                msgResponse = new ShortMessage(responseHeader);
            }

            try {
                // A bad start or bad CRC in the body counts as a failure and triggers a resend.
                msgResponse.unPackStreaming(inboundDataStream);
            }
            catch (iUnpacks.BadStartException e) { onError(e); return false; }
            catch (iUnpacks.BadCrc e) { onError(e); return false; }

            // True only once the whole reply has arrived and checks as valid, which is what ends
            // the session.
            return msgResponse.isValid();
        }

        private void onFinish() {
            Logy.CallPrint(LOGY_ENABLE, instanceClassname, "onFinish()");
            // Only a complete, valid reply is delivered; sessions ending by disconnect, failed
            // handoff or no-response send nothing.
            if(null != msgResponse && msgResponse.isValid()) {
                Logy.CallPrint(LOGY_ENABLE, instanceClassname, "onFinish emitting message");
                Logy.CallPrint(LOGY_ENABLE, instanceClassname, "Completed Message:\n", responseHeader.packetize().toString(), "\n", inboundDataStream.toString());
                observables.mailTruck.onNext(msgResponse);
            }

            // Stopping the timeout and link subscriptions first keeps late data or a late timeout
            // from reaching a finished session.
            cleanUp();

            // The session counts as running until this delay has passed, which keeps the next
            // packet from being written immediately after this one.
            Observable.timer(NEXT_MSG_DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(rxScheduler)
                    .subscribe(
                            tick -> {
                                isDone = true;
                                emitQueueSize(); // Causes queue to check to send another immediately
                            },
                            error -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "onFinish() timer subscription", error.toString()));
        }

        private void shouldWatchForTimeout(boolean shouldWatch) {
            // Any pending timer is cancelled first, so at most one timeout is ever pending;
            // passing false only cancels.
            if(null != timeoutSubscription && !timeoutSubscription.isUnsubscribed() ) {
                timeoutSubscription.unsubscribe();
            }

            if(shouldWatch) {
                timeoutSubscription = Observable.timer(TIMEOUT, TimeUnit.MILLISECONDS)
                        .observeOn(rxScheduler)
                        .subscribe(tick -> {
                                    // A timeout is routed through onError, so it is counted and
                                    // resent like any other failure.
                                    onError(new Exception("The DSR1 timed out during communication and is unresponsive.If this problem persist, consider restarting the DSR1."));
                                },
                                error -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "shouldWatchForTimeout() timer subscription", error.toString()));
            }
        }

        private void resendMessage() {
            // The header, the partly assembled reply and the buffered bytes are discarded, so the
            // reply to the resent message is parsed from scratch.
            responseHeader = null;
            msgResponse = null;
            inboundDataStream.clear();

            // After the pause, queueData writes again and either restarts the timeout or ends the
            // session.
            Observable.timer(RESEND_DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(rxScheduler)
                    .subscribe(
                            tick -> queueData(),
                            error -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "resendMessage() timer subscription", error.toString()));
        }

        //==============================================================================================
        // Helpers
        //==============================================================================================

        private void cleanUp() {
            Logy.CallPrint(LOGY_ENABLE, instanceClassname, "cleanUp");
            // After this no timeout, notify, write-error or connection event reaches the session.
            shouldWatchForTimeout(false);

            clearSub(subBleConnection);
            clearSub(subNotifyData);
            clearSub(subWriteError);
        }

        private void clearSub(Subscription sub) {
            if(null != sub && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }

        private synchronized void onError(String errorMsg) {

            if(mFails++ < MAX_FAILS) {
                Logy.CallPrint(LOGY_ENABLE, instanceClassname, "onErrorHad an error, but it's within tolerance. Error: '"+errorMsg+"'");
                // Restores any link subscription that has ended before the packet is written
                // again.
                subscribeToIO();
                resendMessage();
            }
            else {
                Logy.CallPrint(LOGY_ENABLE, instanceClassname, "onErrorHad an error, and I'm all out patience. Shutting down! Error: '"+errorMsg+"'");
                // Unlike onFinish, this marks the session done at once and emits no queue size;
                // the next start needs a later trigger.
                cleanUp();
                isDone = true;
                // If the connection stream then reports DISCONNECTED, the constructor's
                // subscription clears the pending queue.
                RxBtManager2.disconnect(errorMsg);
            }
        }

        private void onError(Exception e) {
            // Exceptions share the string path and its failure count; a WriteErrorException
            // contributes its fixed text.
            onError(e.toString());
        }
    }// End MessageSession

}
