/*
 * Holds one device record that Gson fills from JSON through the short keys in the annotations;
 * only the device id has a setter, so the other fields keep what was parsed.
 */
package com.valratro.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A device as the server knows it: the Android id, the server's numeric key, the player's name
 * and when the privacy policy was accepted.
 */
public class DeviceInfo {

    @SerializedName("did")
    private String deviceID;
    @SerializedName("dk")
    private long deviceIDKey;
    @SerializedName("pn")
    private String playerName;
    @SerializedName("pa")
    private Date privacyAcceptedOn;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public long getDeviceIDKey() {
        return deviceIDKey;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Date getPrivacyAcceptedOn() {
        return privacyAcceptedOn;
    }

    /**
     * Only the device id, e.g. {"did":"9774d56d682e549c"}; it is the path parameter of device calls.
     */
    public String toJson() {
        // Built by hand instead of through Gson, so deviceIDKey, playerName and privacyAcceptedOn
        // are never sent, whatever they hold.
        return "{\"did\":\"" + deviceID + "\"}";
    }
}
