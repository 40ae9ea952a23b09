/*
 * Serves one accepted socket per run call. It collects the payload as bytes, deserializes a single
 * ITransferable from them, and passes that with the peer's address to
 * TwentyFourWifiP2PSDataHandler for dispatch. Read and decode failures are printed, and that
 * socket's data is dropped.
 */
package com.valratro.twentyfour.wifip2ps;

import android.content.Context;
import android.util.Log;

import com.valratro.wifidirect.TCPServer;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class TwentyFourTCPServer extends TCPServer {
    private final String TAG = "TwentyForuTCPServer";
    /**
     * Held weakly so the server does not keep the Context alive; get() returns null once it has
     * been collected.
     */
    private WeakReference<Context> context;

    public TwentyFourTCPServer(Context context)
    {
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public void run(Socket socket)
    {
        try {
            InputStream in = socket.getInputStream();
            // Taken from the socket rather than the payload, so the handler stamps DTOs with the
            // connecting peer's address.
            String senderIP = socket.getInetAddress().getHostAddress();
            ObjectInput input = null;

            byte[] data = Utility.getInputStreamByteArray(in);

            try {
                // Only TransferModel is read; any other class is refused.
                input = Utility.getTransferModelInputStream(data);
                ITransferable transferModel = (ITransferable) input.readObject();

                new TwentyFourWifiP2PSDataHandler(context.get(), senderIP, transferModel).process();

                input.close();

            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (input != null) {
                    input.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
