/*
 * Decodes one received ITransferable by its type and code, and reports it to the rest of the app
 * as local broadcasts that carry the sender as a DeviceDTO. Device data is also stored through
 * DBAdapter, and a device-data request is answered through DataSender, so two peers learn of each
 * other in one round trip. Subclasses extend processRequest and processResponse and reach the
 * message through getData and getSenderIP.
 */
package com.valratro.wifidirect.transfer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valratro.wifidirect.db.DBAdapter;
import com.valratro.wifidirect.model.DeviceDTO;

/**
 * Turns one received message into local broadcasts. Handles the device data exchanged after a
 * Wi-Fi Direct connection and the chat request/response codes; subclasses add their own codes.
 */
public class DataHandler {
    private static final String TAG = "DataHandler";
    /**
     * Both peers must use the same codes; the request type, not the code, says whether an answer
     * is expected.
     */
    public static final int DEVICE_DATA = 1001;
    public static final int CHAT_REQUEST = 4000;
    public static final int CHAT_ACCEPTED = 5001;
    public static final int CHAT_REJECTED = 5002;

    private Context context;
    private String senderIP;
    private ITransferable data;

    public DataHandler(Context context, String senderIp, ITransferable data) {
        this.context = context;
        this.senderIP = senderIp;
        this.data = data;
    }

    public void process() {
        try {
            // A type other than "request" or "response" is ignored.
            if ("request".equals(data.getRequestType()))
                processRequest();
            else if ("response".equals(data.getRequestType()))
                processResponse();
        } catch (RuntimeException e) {
            Log.e(TAG, "Bad data from " + senderIP, e);
        }
    }

    protected void processRequest() {
        // Unknown codes fall through and are ignored; a subclass can handle its own codes and call
        // super for these.
        switch (data.getRequestCode()) {
            case DEVICE_DATA:
                processDeviceData(true);
                break;
            case CHAT_REQUEST:
                Intent intent = new Intent("chat_request_received");
                intent.putExtra("chat_requester_or_responder", getSenderDevice());
                getBroadcaster().sendBroadcast(intent);
                break;
        }
    }

    protected void processResponse() {
        switch (data.getRequestCode()) {
            case DEVICE_DATA:
                processDeviceData(false);
                break;
            case CHAT_ACCEPTED:
            case CHAT_REJECTED:
                Intent intent = new Intent("chat_response_received");
                intent.putExtra("chat_requester_or_responder", getSenderDevice());
                intent.putExtra("is_chat_request_Accespter", data.getRequestCode() == CHAT_ACCEPTED);
                getBroadcaster().sendBroadcast(intent);
                break;
        }
    }

    private DeviceDTO getSenderDevice() {
        DeviceDTO device = DeviceDTO.fromJSON(data.getData());
        // The socket's address replaces whatever ip the sender wrote, while the port it sent, the
        // one it listens on, is kept.
        device.setIp(senderIP);
        return device;
    }

    /**
     * Stores the peer and tells the UI; a request is answered with this device's data.
     */
    private void processDeviceData(boolean isRequest) {
        DeviceDTO device = getSenderDevice();
        // Data this device sent to its own address is dropped.
        if (device.isThisDevice())
            return;
        DBAdapter.getInstance(context).addDevice(device);
        getBroadcaster().sendBroadcast(new Intent("device_list_updated"));
        // Only a request is answered, and the answer is a response, so the exchange stops after
        // one reply: A sends a request, B stores A and replies, A stores B and sends nothing back.
        if (isRequest)
            DataSender.sendCurrentDeviceData(context, senderIP, device.getPort(), false);
    }

    protected ITransferable getData() { return data; }

    protected String getSenderIP() { return senderIP; }

    protected LocalBroadcastManager getBroadcaster() {
        return LocalBroadcastManager.getInstance(context);
    }
}
