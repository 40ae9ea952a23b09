/*
 * Runs a blocking server on its own thread: it binds the port, then accepts one connection at a
 * time, reads it to the end, deserializes a single ITransferable and dispatches it on this thread.
 * A failure in one connection is logged and the loop goes on; closing the server socket ends the
 * loop through the outer catch.
 */
package com.valratro.wifidirect.transfer;

import android.content.Context;
import android.util.Log;

import com.valratro.wifidirect.utils.Utility;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A thread that receives messages on a port, one connection at a time, and hands each one to
 * dataHandler() when the subclass implements it, or to a DataHandler.
 */
public class ConnectionListener extends Thread {
    private static final String TAG = "ConnectionListener";
    private Context context;
    private int port;
    private volatile ServerSocket serverSocket;
    private volatile boolean isRunning = true;

    public ConnectionListener(Context context, int port) {
        this.context = context;
        this.port = port;
    }

    @Override
    public void run() {
        try (ServerSocket server = new ServerSocket()) {
            serverSocket = server;
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
            while (isRunning) {
                // Each message comes on its own connection, which the sender closes after writing,
                // so reading to the end of the stream yields exactly one object.
                Socket socket = server.accept();
                try {
                    socket.setSoTimeout(10000);
                    // The sender's address comes from the socket, not from the message.
                    String senderIP = socket.getInetAddress().getHostAddress();
                    byte[] bytes = Utility.getInputStreamByteArray(socket.getInputStream());
                    // Only TransferModel is read; any other class is refused.
                    ITransferable data = (ITransferable) Utility.getTransferModelInputStream(bytes).readObject();
                    if (this instanceof ConnectionListenerDataHandler)
                        ((ConnectionListenerDataHandler) this).dataHandler(context, senderIP, data);
                    else
                        new DataHandler(context, senderIP, data).process();
                } catch (IOException | ClassNotFoundException e) {
                    Log.e(TAG, e.toString());
                } finally {
                    socket.close();
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "Stopped listening on " + port + ": " + e);
        }
    }

    /**
     * Clearing the flag stops the loop between connections, and closing the socket wakes a blocked
     * accept; if this runs before serverSocket is set, the flag alone ends the loop at its first
     * check.
     */
    public void tearDown() {
        isRunning = false;
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
        }
    }
}
