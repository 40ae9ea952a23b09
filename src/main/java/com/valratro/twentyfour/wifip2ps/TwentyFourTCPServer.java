package com.valratro.twentyfour.wifip2ps;

import android.content.Context;
import android.util.Log;

import com.valratro.wifidirect.TCPServer;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.transfer.TransferModel;
import com.valratro.wifidirect.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.net.Socket;

public class TwentyFourTCPServer extends TCPServer {
    private final String TAG = "TwentyForuTCPServer";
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
            String senderIP = socket.getInetAddress().getHostAddress();
            ObjectInput input = null;

            byte[] data = Utility.getInputStreamByteArray(in);

            try {
                // Peers send only TransferModel (int and String fields); any other class is refused.
                input = new ObjectInputStream(new ByteArrayInputStream(data)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!TransferModel.class.getName().equals(desc.getName()))
                            throw new InvalidClassException(desc.getName(), "not a peer message");
                        return super.resolveClass(desc);
                    }
                };
                ITransferable transferModel = (ITransferable) input.readObject();

                TwentyFourWifiP2PSDataHandler fwds =
                        new TwentyFourWifiP2PSDataHandler(context.get(), senderIP, transferModel);

                fwds.process();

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
