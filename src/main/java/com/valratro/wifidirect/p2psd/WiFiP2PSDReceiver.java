/*
 * Reacts to two Wi-Fi Direct broadcasts and ignores every other action. A connection change asks
 * the manager for the current connection info, which arrives later at the listener given to the
 * constructor; a change of this device updates the static name that DeviceDTO puts into instances
 * made afterwards.
 */
package com.valratro.wifidirect.p2psd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.valratro.wifidirect.model.DeviceDTO;

/**
 * Asks for the connection info whenever the Wi-Fi Direct connection changes, and keeps this
 * device's Wi-Fi Direct name for the DeviceDTOs it sends.
 */
public class WiFiP2PSDReceiver extends BroadcastReceiver {
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private WifiP2pManager.ConnectionInfoListener connectionInfoListener;

    public WiFiP2PSDReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel,
                             WifiP2pManager.ConnectionInfoListener connectionInfoListener) {
        this.manager = manager;
        this.channel = channel;
        this.connectionInfoListener = connectionInfoListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
            manager.requestConnectionInfo(channel, connectionInfoListener);
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(intent.getAction())) {
            WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            // The device extra can be missing, and then the previous name stays.
            if (device != null)
                DeviceDTO.setThisDeviceName(device.deviceName);
        }
    }
}
