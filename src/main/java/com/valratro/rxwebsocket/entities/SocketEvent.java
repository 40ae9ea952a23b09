/*
 * Holds the one field every websocket event shares, its SocketEventTypeEnum. Each subclass
 * constructor fixes it, so a receiver can switch on getType() before casting.
 */
package com.valratro.rxwebsocket.entities;

import com.valratro.rxwebsocket.SocketEventTypeEnum;

/**
 * Base of the events WebSocketEventRouter emits; the type tells which subclass it is.
 */
public abstract class SocketEvent {
    private final SocketEventTypeEnum type;

    protected SocketEvent(SocketEventTypeEnum socketEventTypeEnum) {
        this.type = socketEventTypeEnum;
    }

    public SocketEventTypeEnum getType() {
        return this.type;
    }
}
