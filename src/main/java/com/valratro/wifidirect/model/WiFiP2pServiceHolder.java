/*
 * Pairs a discovered Wi-Fi Direct device with the registration type and instance name of the
 * service it advertised; all three are fixed at construction.
 */
package com.valratro.wifidirect.model;

import android.net.wifi.p2p.WifiP2pDevice;

/**
 * A discovered Wi-Fi Direct service and the device offering it.
 */
public class WiFiP2pServiceHolder {
    private WifiP2pDevice device;
    private String registrationType;
    private String instanceName;

    public WiFiP2pServiceHolder(WifiP2pDevice device, String registrationType, String instanceName) {
        this.device = device;
        this.registrationType = registrationType;
        this.instanceName = instanceName;
    }

    public WifiP2pDevice getDevice() { return device; }
}
