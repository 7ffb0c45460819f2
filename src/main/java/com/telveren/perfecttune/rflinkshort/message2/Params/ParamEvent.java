/*
 * Carries a batch of SuperParameter objects as an RxJava Observable together with an int bitmask
 * that tells receivers where the data came from and what to do with it. Constructors accept one
 * SuperParameter, an Observable or an Iterable, and take the mask either as Flags, which are OR-ed
 * together, or as a ready-made int. Each query method tests one bit of the mask, so a receiver can
 * read flags and subscribe to superParamStream independently.
 */
package com.telveren.perfecttune.rflinkshort.message2.Params;

import rx.Observable;

public class ParamEvent {
    private static final String CLASSNAME = ParamEvent.class.getSimpleName();
    private static final boolean IS_DEBUG = false;

    /**
     * Each constant is a distinct single bit, so OR-ing any set of them loses nothing and each can
     * still be tested alone; for example IS_REQUEST plus MUST_SEND gives 0x0003.
     */
    public enum Flags {
        IS_REQUEST (0x0001),
        MUST_SEND (0x0002),
        REALM_MUST_UPDATE (0x0004),
        FROM_REALM (0x0008),
        FROM_APP (0x10000),
        FROM_DSR1 (0x100000)                          // Data came from the DSR1

        ;

        public final int val;

        Flags(int i) {
            val = i;
        }

        /**
         * True when any bit of k is set in bits; since every constant here has exactly one bit,
         * that means k is present.
         */
        public static boolean hasFlag(Flags k, int bits) {
            return (k.val & bits) > 0;
        }

        // Null entries are skipped
        public static int join(Flags... parameters) {
            int r = 0;
            for(Flags p : parameters) {
                if (p != null) {
                    r = r | p.val;
                }
            }

            return r;
        }
    }

    public static int join(Flags... parameters) {
        return Flags.join(parameters);
    }

    public final Observable<SuperParameter> superParamStream;
    public final int flags;
    private String info = "";
    public ParamEvent(SuperParameter suParam, Flags... flags) {
        superParamStream = Observable.just(suParam);

        this.flags = setFlags(flags);
    }
    /**
     * Only this constructor filters out SuperParameters whose isValid() is false; the int-mask
     * Observable constructor passes the stream through as given.
     */
    public ParamEvent(Observable<SuperParameter> paramStream, Flags... flags) {
        superParamStream = paramStream.filter(suParam -> suParam.isValid());
        this.flags = setFlags(flags);
    }

    public ParamEvent(Iterable<SuperParameter> paramStream, Flags... flags) {
        superParamStream = Observable.from(paramStream);
        this.flags = setFlags(flags);
    }

    /**
     * Takes an already combined mask, such as the result of join(), and uses it as is without
     * checking which bits are set.
     */
    public ParamEvent(SuperParameter suParam, int parcelableFlags) {
        superParamStream = Observable.just(suParam);

        this.flags = parcelableFlags;
    }
    public ParamEvent(Observable<SuperParameter> paramStream, int parcelableFlags) {
        superParamStream = paramStream;
        flags = parcelableFlags;
    }
    public ParamEvent(Iterable<SuperParameter> paramIterable, int parcelableFlags) {
        superParamStream = Observable.from(paramIterable);
        flags = parcelableFlags;
    }

    /**
     * Requires every listed flag to be present; with no arguments the loop never runs and the
     * result is true.
     */
    public boolean hasFlags(Flags... flags) {
        boolean hasAll = true;
        for(Flags flag : flags) {
            if (!Flags.hasFlag(flag, this.flags)) {
                hasAll = false;
            }
        }
        return hasAll;
    }

    public boolean isFromDSR1() {
        return Flags.hasFlag(Flags.FROM_DSR1, flags);
    }

    public boolean isFromRealm() {
        return Flags.hasFlag(Flags.FROM_REALM, flags);
    }

    public boolean isFromApp() {
        return Flags.hasFlag(Flags.FROM_APP, flags);
    }

    public boolean shouldSend() {
        return Flags.hasFlag(Flags.MUST_SEND, flags);
    }

    public boolean isRequest() {
        return Flags.hasFlag(Flags.IS_REQUEST, flags);
    }

    public boolean shouldRealmUpdate() {
        return Flags.hasFlag(Flags.REALM_MUST_UPDATE, flags);
    }

    /**
     * True for events that came from the app or are marked to be sent, so a mask of 0x0002 alone
     * already returns true.
     */
    public boolean shouldAppIgnore() {
        return Flags.hasFlag(Flags.FROM_APP, flags) || Flags.hasFlag(Flags.MUST_SEND, flags);
    }

    @Override
    public String toString() {
        return CLASSNAME + " " + info;
    }

    private void appendFunctionType(Parameter p) {
        info += " " + p.functionType;
    }

    private void appendFunctionTypeFromParams(Parameter p) {
        info += " " + p.functionType;
    }

    private void appendFunctionTypeFromStream(Parameter p) {
        info += " " + p.functionType;
    }

    private void subscribeFunctionTypes(SuperParameter p) {
        p.asObservable().subscribe(p2 -> info += " " + p2.functionType);
    }

    private  int setFlags(Flags... fs) {
        int flags = 0;
        for(Flags flag : fs) {
            flags = flags | flag.val;
        }
        return  flags;
    }
}
