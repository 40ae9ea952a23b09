/*
 * Accepts TCP connections on a port in one background thread and hands each to the subclass's
 * run(socket) on that same thread, so the next connection waits until the current one is handled.
 * startServer and stopServer share serverSocket under the object lock: a second start while
 * running does nothing, and stop closes the socket, which makes the blocked accept throw and the
 * loop end because isClosed is then true.
 */
package com.valratro.wifidirect;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a port in a background thread and passes each connection to run(), one at a time,
 * so messages are handled in the order they arrive. The socket is closed after run() returns.
 */
public abstract class TCPServer {
    private static final String TAG = "TCPServer";
    private static final int READ_TIMEOUT = 10000;
    private ServerSocket serverSocket;

    public synchronized void startServer(int port) throws IOException {
        if (serverSocket != null)
            return;
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        serverSocket = server;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        // Each read inside run() blocks for at most ten seconds before throwing
                        // SocketTimeoutException.
                        socket.setSoTimeout(READ_TIMEOUT);
                        TCPServer.this.run(socket);
                    } catch (IOException e) {
                        Log.d(TAG, e.toString());
                    }
                }
            }
        }, TAG).start();
    }

    public synchronized void stopServer() {
        if (serverSocket == null)
            return;
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        serverSocket = null;
    }

    public abstract void run(Socket socket);
}
