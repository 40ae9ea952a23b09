/*
 * Immutable CLOSED event holding the close code and reason; toString prints both.
 */
package com.valratro.rxwebsocket.entities;

import com.valratro.rxwebsocket.SocketEventTypeEnum;

/**
 * Both sides have closed the socket.
 */
public class SocketClosedEvent extends SocketEvent {
    /**
     * The close code and reason are stored as given, with no check of range or null.
     */
    private final int code;
    private final String reason;

    public SocketClosedEvent(int code, String reason) {
        super(SocketEventTypeEnum.CLOSED);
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
        return "SocketClosedEvent{code=" + this.code + ", reason='" + this.reason + "'}";
    }
}
