/*
 * A game message sent between players as Gson JSON; the setters fill in the sender details and
 * only message is read back. fromJSON leaves any field missing from the JSON at its default, 0 or
 * null.
 */
package com.valratro.wifidirect.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One game message between the two players; message holds the game data (JSON or the winner).
 */
public class GameDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int port;
    private String fromIP;
    /**
     * Set from the sender's own clock, so values from two devices need not be comparable.
     */
    private long localTimestamp;
    private String message;
    private String sentBy;

    public void setPort(int port) { this.port = port; }

    public void setFromIP(String fromIP) { this.fromIP = fromIP; }

    public void setLocalTimestamp(long localTimestamp) { this.localTimestamp = localTimestamp; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public void setSentBy(String sentBy) { this.sentBy = sentBy; }

    public static GameDTO fromJSON(String json) {
        return new Gson().fromJson(json, GameDTO.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
