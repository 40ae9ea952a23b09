/*
 * Kinds of websocket event that a SocketEvent is tagged with.
 */
package com.valratro.rxwebsocket;

public enum SocketEventTypeEnum {
    OPEN,
    CLOSING,
    CLOSED,
    FAILURE,
    MESSAGE
}
