/*
 * Describes a peer as JSON written and parsed with Gson; a fresh instance describes this app
 * instance. Gson skips static fields, so THIS_ID and thisDeviceName never appear in the JSON, only
 * the per-instance id and deviceName copied from them.
 */
package com.valratro.wifidirect.model;

import android.os.Build;

import com.google.gson.Gson;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.entities.Device;

import java.io.Serializable;
import java.util.UUID;

/**
 * A peer as sent over the network. A new instance describes this device: the player name of the
 * device the server returned and this device's Wi-Fi Direct name; fromJSON then overwrites the
 * fields a peer sent.
 */
public class DeviceDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    // Tells this app instance apart from peers, whatever the ip and port.
    private static final String THIS_ID = UUID.randomUUID().toString();
    /**
     * Read when each instance is made, so a name set later through setThisDeviceName reaches only
     * instances created afterwards.
     */
    private static String thisDeviceName = Build.MODEL;

    private String id = THIS_ID;
    private String ip;
    private int port;
    private String playerName;
    private String deviceName = thisDeviceName;

    public DeviceDTO() {
        Device device = TwentyFourAppContainer.getInstance().getDevice();
        // With no Device available, the manufacturer name becomes the player name.
        playerName = device != null ? device.getPlayerName() : Build.MANUFACTURER;
    }

    public static void setThisDeviceName(String name) { thisDeviceName = name; }

    /**
     * True only for an instance whose id came from this process, such as one parsed from JSON this
     * app sent to itself.
     */
    public boolean isThisDevice() { return THIS_ID.equals(id); }

    public String getIp() { return ip; }

    public void setIp(String ip) { this.ip = ip; }

    public int getPort() { return port; }

    public void setPort(int port) { this.port = port; }

    public String getPlayerName() { return playerName; }

    public void setPlayerName(String playerName) { this.playerName = playerName; }

    public String getDeviceName() { return deviceName; }

    public static DeviceDTO fromJSON(String json) {
        return new Gson().fromJson(json, DeviceDTO.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
