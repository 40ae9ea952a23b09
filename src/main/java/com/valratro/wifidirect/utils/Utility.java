/*
 * Small helpers for the Wi-Fi Direct code: string values in a private preferences file, the Wi-Fi
 * IPv4 address as text, removal of remembered groups, and reading one peer message. For each
 * received connection, getInputStreamByteArray and then getTransferModelInputStream are used in
 * that order.
 */
package com.valratro.wifidirect.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import com.valratro.wifidirect.transfer.TransferModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Method;
import java.util.Locale;

public class Utility {
    private static final String TAG = "Utility";
    private static final String PREFERENCES = "wifidirect";

    public static String getString(Context context, String key) {
        // Returns null when the key was never saved or the preferences were cleared.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clearPreferences(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getWiFiIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    /**
     * Forgets remembered Wi-Fi Direct groups through the hidden deletePersistentGroup method.
     */
    public static void deletePersistentGroups(WifiP2pManager manager, WifiP2pManager.Channel channel) {
        try {
            Method method = WifiP2pManager.class.getMethod("deletePersistentGroup",
                    WifiP2pManager.Channel.class, int.class, WifiP2pManager.ActionListener.class);
            // Ids 0 through 31 are tried with no listener; the first exception, such as the method
            // being absent, stops the loop for the remaining ids.
            for (int netId = 0; netId < 32; netId++)
                method.invoke(manager, channel, netId, null);
        } catch (Exception e) {
            Log.d(TAG, "deletePersistentGroup failed: " + e);
        }
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] getInputStreamByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Blocks until the peer closes; on a socket with a read timeout it throws once that time
        // passes with no data. An empty stream gives an empty array.
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Reads a peer message. Peers send only TransferModel (int and String fields); any other class
     * is refused.
     */
    public static ObjectInputStream getTransferModelInputStream(byte[] data) throws IOException {
        // The constructor reads the stream header at once, so an empty or truncated array fails
        // here with an IOException.
        return new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // The int and String fields of TransferModel never reach this check, because
                // strings are written without a class descriptor.
                if (!TransferModel.class.getName().equals(desc.getName()))
                    throw new InvalidClassException(desc.getName(), "not a peer message");
                return super.resolveClass(desc);
            }
        };
    }
}
