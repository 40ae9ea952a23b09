/*
 * Holds a major and minor number that Gson reads from the keys mj and mn; nothing else sets them.
 */
package com.valratro.entities;

import com.google.gson.annotations.SerializedName;

public class Version {

    @SerializedName("mj")
    private int major;
    @SerializedName("mn")
    private int minor;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
