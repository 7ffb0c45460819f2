/*
 * An event is a type tag plus any number of untyped arguments. The meaning and order of those
 * arguments depend on the type and are set by whoever dispatches the event, so a listener must
 * know them for each type it handles.
 */
package com.telveren.perfecttune.events;

public class Event {
    /**
     * Types are grouped by layer: Bluetooth stack, serial stack, message layer and frame
     * controller. Listeners subscribe to these values.
     */
    public enum Type {
        // ----- Bluetooth Stack Events -----
        BT_CONNECTING,
        BT_RECONNECTING,
        BT_ON_CONNECT,
        BT_ON_CONNECT_FAIL,
        BT_ON_CONNECT_CANCEL,
        BT_ON_DISCONNECT,
        BT_ON_SERVICE_FOUND,
        BT_ON_DISCOVER,
        BT_ON_DISCOVER_DUPLICATE,
        BT_SCAN_COMPLETE,
        BT_SCAN_START,
        BT_WRITE_READY,
        BT_READ_READY,
        BT_WRITE_FAIL,
        BT_NOTIFY,
        BT_GOT_ACK,

        // ----- Serial Stack Layer Events -----
        SERIAL_MESSAGE,
        SERIAL_COMFAIL,
        SERIAL_TIMEOUT,
        SERIAL_QUEUE_EMPTY,
        // -----Message Layer Events -----
        MSG_DOWNLOAD_START,
        MSG_UPLOAD_START,
        MSG_EXLOAD_END,
        // -----Frame Controller Layer Events -----
        FC_COULDNT_CONNECT,
        OEM_FEATURE,
        RFTS_SAVE,
        RF_MSG_RDY
    }

    /**
     * Holds the varargs; it is an empty array, not null, when only a type is passed.
     */
    public Object[] args;
    public Type type;

    public Event(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
