/*
 * Called on the listener's thread for each message, in place of the default DataHandler.
 */
package com.valratro.wifidirect.transfer;

import android.content.Context;

/**
 * Lets a ConnectionListener subclass handle the data it receives itself.
 */
public interface ConnectionListenerDataHandler {
    void dataHandler(Context context, String senderIP, ITransferable data);
}
