/*
 * Gson-mapped daily score record: a key under dk, five level scores under l1 to l5, and a date
 * under d1.
 */
package com.valratro.twentyfour.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DeviceDailyScore {

    @SerializedName("dk")
    private long dk;

    @SerializedName("l1")
    private int level1;

    @SerializedName("l2")
    private int level2;

    @SerializedName("l3")
    private int level3;

    @SerializedName("l4")
    private int level4;

    @SerializedName("l5")
    private int level5;

    @SerializedName("d1")
    private Date date;

}
