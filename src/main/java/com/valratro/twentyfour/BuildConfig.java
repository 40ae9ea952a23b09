package com.valratro.twentyfour;

public final class BuildConfig {
    /**
     * Banner ad height in dp.
     */
    public static final int BANNER_HEIGHT = 50;
    /**
     * The game server, on this machine unless the system property twentyfour.api names another.
     * Must end with "/".
     */
    public static final String API_BASE_URL = System.getProperty("twentyfour.api", "http://127.0.0.1:8024/twentyfour/");
}
