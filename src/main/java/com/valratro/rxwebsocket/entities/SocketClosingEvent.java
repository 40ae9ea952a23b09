/*
 * Immutable CLOSING event holding the code and reason that arrived when the peer started to close.
 */
package com.valratro.rxwebsocket.entities;

import com.valratro.rxwebsocket.SocketEventTypeEnum;

/**
 * The peer has begun closing; SocketClosedEvent follows once both sides are done.
 */
public class SocketClosingEvent extends SocketEvent {
    /**
     * Both values are stored unchanged; nothing here validates them.
     */
    private final int code;
    private final String reason;

    public SocketClosingEvent(int code, String reason) {
        super(SocketEventTypeEnum.CLOSING);
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return this.code;
    }

    public String getReason() {
        return this.reason;
    }

    public String toString() {
        return "SocketClosingEvent{code=" + this.code + ", reason='" + this.reason + "'}";
    }
}
