/*
 * Immutable FAILURE event carrying the error that ended the websocket and the HTTP response, if
 * there was one.
 */
package com.valratro.rxwebsocket.entities;

import com.valratro.rxwebsocket.SocketEventTypeEnum;

import okhttp3.Response;

/**
 * response is null when the failure came before or without an HTTP response.
 */
public class SocketFailureEvent extends SocketEvent {
    private final Throwable throwable;
    private final Response response;

    public SocketFailureEvent(Throwable throwable, Response response) {
        super(SocketEventTypeEnum.FAILURE);
        this.throwable = throwable;
        this.response = response;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public Response getResponse() {
        return this.response;
    }

    /**
     * String concatenation prints "null" for an absent response and uses Response.toString
     * otherwise.
     */
    public String toString() {
        return "SocketFailureEvent{throwable=" + this.throwable + ", response=" + this.response + "}";
    }
}
