/*
 * Checks that WebSocketEventRouter turns the OkHttp WebSocket callbacks of one connection into
 * SocketEvents, emitted in order through an RxJava Flowable. One test talks to a hand-written
 * server on a local socket that runs the handshake and sends fixed frames; the other points at a
 * closed port. Both expect failures and closes to arrive as events, never as onError or
 * completion.
 */
package com.valratro.rxwebsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valratro.rxwebsocket.entities.SocketClosedEvent;
import com.valratro.rxwebsocket.entities.SocketClosingEvent;
import com.valratro.rxwebsocket.entities.SocketEvent;
import com.valratro.rxwebsocket.entities.SocketFailureEvent;
import com.valratro.rxwebsocket.entities.SocketMessageEvent;
import com.valratro.rxwebsocket.entities.SocketOpenEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.ByteString;

import org.junit.Test;

public class WebSocketEventRouterTest {
    private final OkHttpClient client = new OkHttpClient();

    private TestSubscriber<SocketEvent> connect(int port) {
        Request request = new Request.Builder().url("ws://127.0.0.1:" + port + "/").build();
        // test() subscribes at once, and subscribing runs the create lambda, so the connection
        // starts here; BUFFER keeps every event until the subscriber takes it.
        return Flowable.<SocketEvent>create(e -> client.newWebSocket(request, new WebSocketEventRouter(e)),
                BackpressureStrategy.BUFFER).test();
    }

    // Minimal websocket server: handshake, then a text, a binary and a close frame, then reads to EOF.
    private static void serve(ServerSocket server) throws Exception {
        try (Socket s = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String key = null;
            // Reads request headers up to the empty line that ends them, and keeps the value after
            // the 18-character header name.
            for (String line; !(line = in.readLine()).isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            // The accept value is the Base64 SHA-1 of the key followed by the fixed GUID of RFC
            // 6455; OkHttp rejects the upgrade if it does not match.
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(
                    (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha) + "\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            // Server frames are unmasked: a first byte with the final bit and the opcode, then the
            // payload length, then the payload; the close payload is the two-byte status 1000
            // followed by its reason.
            out.write(new byte[]{(byte) 0x81, 2, 'h', 'i'});
            out.write(new byte[]{(byte) 0x82, 3, 1, 2, 3});
            out.write(new byte[]{(byte) 0x88, 5, 0x03, (byte) 0xE8, 'b', 'y', 'e'});
            out.flush();
            while (in.read() != -1) ;
        }
    }

    @Test
    public void emitsEventsOfALocalWebSocketInOrder() throws Exception {
        // Port 0 lets the system pick a free port.
        try (ServerSocket server = new ServerSocket(0)) {
            // Server errors are swallowed; a broken exchange shows up as missing or wrong events
            // in the assertions.
            Thread t = new Thread(() -> {
                try {
                    serve(server);
                } catch (Exception ignored) {
                }
            });
            t.start();
            TestSubscriber<SocketEvent> ts = connect(server.getLocalPort());
            // Open, text, binary and closing must all arrive before the client answers the close.
            ts.awaitCount(4);
            // The peer closed first; the client answers, after which both sides are closed.
            ((SocketOpenEvent) ts.values().get(0)).getWebSocket().close(1000, null);
            ts.awaitCount(5);
            // The server thread ends once the client hangs up after the close exchange.
            t.join(5000);

            List<SocketEvent> ev = ts.values();
            assertEquals(5, ev.size());
            assertEquals(SocketEventTypeEnum.OPEN, ev.get(0).getType());
            assertEquals(101, ((SocketOpenEvent) ev.get(0)).getResponse().code());
            SocketMessageEvent text = (SocketMessageEvent) ev.get(1);
            assertTrue(text.isText());
            assertEquals("hi", text.getText());
            SocketMessageEvent bin = (SocketMessageEvent) ev.get(2);
            assertEquals(SocketEventTypeEnum.MESSAGE, bin.getType());
            assertEquals(ByteString.of((byte) 1, (byte) 2, (byte) 3), bin.getBytes());
            assertNull(bin.getText());
            SocketClosingEvent closing = (SocketClosingEvent) ev.get(3);
            assertEquals(SocketEventTypeEnum.CLOSING, closing.getType());
            assertEquals(1000, closing.getCode());
            assertEquals("bye", closing.getReason());
            SocketClosedEvent closed = (SocketClosedEvent) ev.get(4);
            assertEquals(SocketEventTypeEnum.CLOSED, closed.getType());
            assertEquals(1000, closed.getCode());
            // The router emits CLOSED as an event and leaves the stream open.
            ts.assertNotComplete().assertNoErrors();
        }
    }

    @Test
    public void failureWhenNothingListens() throws Exception {
        int port;
        // Binds a free port and releases it, so the connect below will most likely find nothing
        // listening.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        TestSubscriber<SocketEvent> ts = connect(port);
        ts.awaitCount(1);
        SocketFailureEvent f = (SocketFailureEvent) ts.values().get(0);
        assertEquals(SocketEventTypeEnum.FAILURE, f.getType());
        assertTrue(f.getThrowable() instanceof ConnectException);
        // A refused connection carries no HTTP response.
        assertNull(f.getResponse());
        // The failure is exactly one event, not an RxJava error, and the stream does not complete.
        ts.assertValueCount(1).assertNoErrors().assertNotComplete();
    }
}
