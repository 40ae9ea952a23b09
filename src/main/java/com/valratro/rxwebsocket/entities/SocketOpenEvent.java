/*
 * Immutable OPEN event carrying the connected OkHttp WebSocket and the HTTP response received with
 * it.
 */
package com.valratro.rxwebsocket.entities;

import com.valratro.rxwebsocket.SocketEventTypeEnum;

import okhttp3.Response;
import okhttp3.WebSocket;

public class SocketOpenEvent extends SocketEvent {
    private final WebSocket webSocket;
    private final Response response;

    public SocketOpenEvent(WebSocket webSocket, Response response) {
        super(SocketEventTypeEnum.OPEN);
        this.webSocket = webSocket;
        this.response = response;
    }

    /**
     * A subscriber that has seen this event can use the socket to send messages or close the
     * connection.
     */
    public WebSocket getWebSocket() {
        return this.webSocket;
    }

    public Response getResponse() {
        return this.response;
    }

    public String toString() {
        return "SocketOpenEvent{webSocket=" + this.webSocket + ", response=" + this.response + "}";
    }
}
