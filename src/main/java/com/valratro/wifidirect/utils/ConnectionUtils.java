/*
 * Supplies this device's listening port.
 */
package com.valratro.wifidirect.utils;

import android.content.Context;

public class ConnectionUtils {
    private static final int DEFAULT_PORT = 8988;

    /**
     * The port this device listens on; the system property "wifidirect.port" overrides it, so
     * several instances can run on one machine.
     */
    public static int getPort(Context context) {
        // Integer.getInteger falls back to 8988 when the property is absent or cannot be decoded
        // as an integer.
        return Integer.getInteger("wifidirect.port", DEFAULT_PORT);
    }
}
