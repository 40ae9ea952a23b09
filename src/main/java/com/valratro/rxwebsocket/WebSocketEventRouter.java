/*
 * Adapts OkHttp's WebSocketListener callbacks into a single RxJava Flowable of SocketEvent items:
 * whoever creates the Flowable passes its emitter to the constructor and registers this router as
 * the socket's listener. Each callback wraps its arguments in the matching SocketEvent subclass
 * and pushes it with onNext. Closing, closed and failure are delivered as ordinary items; this
 * class never calls onComplete or onError, so ending the stream is left to the subscriber or to
 * whoever owns the emitter.
 */
package com.valratro.rxwebsocket;

import com.valratro.rxwebsocket.entities.SocketClosedEvent;
import com.valratro.rxwebsocket.entities.SocketClosingEvent;
import com.valratro.rxwebsocket.entities.SocketEvent;
import com.valratro.rxwebsocket.entities.SocketFailureEvent;
import com.valratro.rxwebsocket.entities.SocketMessageEvent;
import com.valratro.rxwebsocket.entities.SocketOpenEvent;

import io.reactivex.FlowableEmitter;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketEventRouter extends WebSocketListener {
    /**
     * Shared by every callback; all of them read its cancelled state before emitting.
     */
    private final FlowableEmitter<SocketEvent> emitter;

    public WebSocketEventRouter(FlowableEmitter<SocketEvent> flowableEmitter) {
        this.emitter = flowableEmitter;
    }

    @Override // okhttp3.WebSocketListener
    public void onOpen(WebSocket webSocket, Response response) {
        // Once the downstream subscriber has cancelled, callbacks still arriving from OkHttp are
        // dropped here instead of being pushed into a cancelled emitter.
        if (this.emitter.isCancelled()) {
            return;
        }
        this.emitter.onNext(new SocketOpenEvent(webSocket, response));
    }

    @Override // okhttp3.WebSocketListener
    public void onMessage(WebSocket webSocket, String text) {
        if (this.emitter.isCancelled()) {
            return;
        }
        // Text and binary frames both become MESSAGE events; only which field is set tells them
        // apart.
        this.emitter.onNext(new SocketMessageEvent(text));
    }

    @Override // okhttp3.WebSocketListener
    public void onMessage(WebSocket webSocket, ByteString byteString) {
        if (this.emitter.isCancelled()) {
            return;
        }
        this.emitter.onNext(new SocketMessageEvent(byteString));
    }

    @Override // okhttp3.WebSocketListener
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (this.emitter.isCancelled()) {
            return;
        }
        this.emitter.onNext(new SocketClosingEvent(code, reason));
    }

    @Override // okhttp3.WebSocketListener
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (this.emitter.isCancelled()) {
            return;
        }
        this.emitter.onNext(new SocketClosedEvent(code, reason));
    }

    @Override // okhttp3.WebSocketListener
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        if (this.emitter.isCancelled()) {
            return;
        }
        // The failure and the optional HTTP response travel as data, so the Flowable keeps running
        // after a socket failure.
        this.emitter.onNext(new SocketFailureEvent(throwable, response));
    }
}
