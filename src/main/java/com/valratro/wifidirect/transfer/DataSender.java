/*
 * Sends ITransferable messages to peers from a single background thread, so messages leave one
 * after another in call order and the caller never blocks on the network. Each send opens a
 * connection, writes one object, flushes and closes it; the close is what ends the receiver's
 * read. The local address of the last successful connection is saved under "myip" and becomes the
 * ip in this device's DeviceDTO.
 */
package com.valratro.wifidirect.transfer;

import android.content.Context;
import android.util.Log;

import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.utils.ConnectionUtils;
import com.valratro.wifidirect.utils.Utility;

import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each message on its own connection: one serialized object, then the socket is closed.
 * Sending runs on one background thread, so messages leave in the order they were given.
 */
public class DataSender {
    private static final String TAG = "DataSender";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void sendData(final Context context, final String ip, final int port, final ITransferable model) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    // Waits at most five seconds to connect; a slow peer holds back every message
                    // queued behind it.
                    socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.writeObject(model);
                    out.flush();
                    // The socket's local address is the one this device uses to reach the peer; it
                    // is saved only after the write succeeded and only when a context was given.
                    if (context != null)
                        Utility.saveString(context, "myip", socket.getLocalAddress().getHostAddress());
                } catch (Exception e) {
                    Log.e(TAG, "Sending " + model.getRequestCode() + " to " + ip + ":" + port + " failed", e);
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static void sendCurrentDeviceData(Context context, String ip, int port, boolean isRequest) {
        sendData(context, ip, port, new TransferModel(DataHandler.DEVICE_DATA,
                isRequest ? "request" : "response", getCurrentDevice(context).toString()));
    }

    public static void sendChatResponse(Context context, String ip, int port, boolean isAccepted) {
        sendData(context, ip, port, TransferModelGenerator.generateResponseModel(
                isAccepted ? DataHandler.CHAT_ACCEPTED : DataHandler.CHAT_REJECTED, getCurrentDevice(context)));
    }

    private static DeviceDTO getCurrentDevice(Context context) {
        DeviceDTO device = new DeviceDTO();
        device.setPort(ConnectionUtils.getPort(context));
        // Null until a first send has succeeded; receivers replace it with the socket address
        // anyway.
        device.setIp(Utility.getString(context, "myip"));
        return device;
    }
}
