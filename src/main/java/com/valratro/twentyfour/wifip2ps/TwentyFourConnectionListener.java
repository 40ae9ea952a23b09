/*
 * Receives incoming transfers through the inherited ConnectionListener on the given port and hands
 * each one, with the sender's IP, to a new TwentyFourWifiP2PSDataHandler, which turns it into a
 * local broadcast.
 */
package com.valratro.twentyfour.wifip2ps;

import android.content.Context;

import com.valratro.wifidirect.transfer.ConnectionListener;
import com.valratro.wifidirect.transfer.ConnectionListenerDataHandler;
import com.valratro.wifidirect.transfer.ITransferable;

public class TwentyFourConnectionListener extends ConnectionListener implements ConnectionListenerDataHandler {

    public TwentyFourConnectionListener(Context context, int port) {
        super(context, port);
    }

    @Override
    public void dataHandler(Context context, String senderIP, ITransferable data)
    {
        new TwentyFourWifiP2PSDataHandler(context, senderIP, data).process();
    }
}
