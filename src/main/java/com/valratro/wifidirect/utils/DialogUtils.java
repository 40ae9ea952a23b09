/*
 * Builds the dialog that answers an incoming chat request; the caller still has to show it.
 */
package com.valratro.wifidirect.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.transfer.DataSender;

public class DialogUtils {

    /**
     * Asks whether to accept a chat request; the answer is sent back to the requester.
     */
    public static AlertDialog getChatRequestDialog(final Activity activity, final DeviceDTO requester) {
        // Both buttons send the answer to the requester's ip, which DataHandler took from the
        // socket, and to the port it listens on, taken from its JSON. Dismissing the dialog
        // without either button, for example with back, sends no answer.
        return new AlertDialog.Builder(activity)
                .setMessage("Chat request from " + requester.getPlayerName())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataSender.sendChatResponse(activity, requester.getIp(), requester.getPort(), true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataSender.sendChatResponse(activity, requester.getIp(), requester.getPort(), false);
                    }
                })
                .create();
    }
}
