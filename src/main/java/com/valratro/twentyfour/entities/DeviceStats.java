/*
 * Gson-mapped progress record for one device, covering six levels numbered 0 to 5. Each level has
 * a value, a date and a "new" flag. Each level setter raises its flag when the new value is higher
 * than the stored one. No method here clears a flag once raised. Dates are independent of levels:
 * setting a level never touches its date.
 */
package com.valratro.twentyfour.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DeviceStats {

    @SerializedName("dk")
    private long dk;

    @SerializedName("l0")
    private int level0;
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

    @SerializedName("d0")
    private Date date0;
    @SerializedName("d1")
    private Date date1;
    @SerializedName("d2")
    private Date date2;
    @SerializedName("d3")
    private Date date3;
    @SerializedName("d4")
    private Date date4;
    @SerializedName("d5")
    private Date date5;

    /**
     * These flags are boxed but start false in the constructor. They have no SerializedName, so
     * Gson reads and writes them as new0 to new5.
     */
    private Boolean new0;
    private Boolean new1;
    private Boolean new2;
    private Boolean new3;
    private Boolean new4;
    private Boolean new5;

    public int getLevel0() {
        return level0;
    }

    /**
     * The flag is raised only for a strictly higher value. With 3 stored, passing 5 raises new0.
     * Passing 3 or 2 leaves the flag as it was, but the value is still stored, so a lower level
     * overwrites a higher one.
     */
    public void setLevel0(int level) {
        if (level > this.level0) {
            this.new0 = true;
        }
        this.level0 = level;
    }

    public int getLevel1() {
        return level1;
    }

    /**
     * Same rule as setLevel0, applied to level1 and new1. The setters for levels 2 to 5 repeat it
     * with their own flags.
     */
    public void setLevel1(int level) {
        if (level > this.level1) {
            this.new1 = true;
        }
        this.level1 = level;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level) {
        if (level > this.level2) {
            this.new2 = true;
        }
        this.level2 = level;
    }

    public int getLevel3() {
        return level3;
    }

    public void setLevel3(int level) {
        if (level > this.level3) {
            this.new3 = true;
        }
        this.level3 = level;
    }

    public int getLevel4() {
        return level4;
    }

    public void setLevel4(int level) {
        if (level > this.level4) {
            this.new4 = true;
        }
        this.level4 = level;
    }

    public int getLevel5() {
        return level5;
    }

    public void setLevel5(int level) {
        if (level > this.level5) {
            this.new5 = true;
        }
        this.level5 = level;
    }

    public Date getDate0() {
        return date0;
    }

    /**
     * Dates are stored exactly as passed, null included. No level or flag changes.
     */
    public void setDate0(Date date) {
        this.date0 = date;
    }

    public Date getDate1() {
        return date1;
    }

    public void setDate1(Date date) {
        this.date1 = date;
    }

    public Date getDate2() {
        return date2;
    }

    public void setDate2(Date date) {
        this.date2 = date;
    }

    public Date getDate3() {
        return date3;
    }

    public void setDate3(Date date) {
        this.date3 = date;
    }

    public Date getDate4() {
        return date4;
    }

    public void setDate4(Date date) {
        this.date4 = date;
    }

    public Date getDate5() {
        return date5;
    }

    public void setDate5(Date date) {
        this.date5 = date;
    }

    /**
     * Returns false from the constructor unless a setter or the loaded JSON has changed it.
     */
    public Boolean isNew0 () {
        return this.new0;
    }
    public Boolean isNew1 () {
        return this.new1;
    }
    public Boolean isNew2 () {
        return this.new2;
    }
    public Boolean isNew3 () {
        return this.new3;
    }
    public Boolean isNew4 () {
        return this.new4;
    }
    public Boolean isNew5 () {
        return this.new5;
    }

    /**
     * Gson calls this no-arg constructor when it builds the object, so any flag absent from the
     * JSON stays false rather than null.
     */
    public DeviceStats(){
        this.new0 = false;
        this.new1 = false;
        this.new2 = false;
        this.new3 = false;
        this.new4 = false;
        this.new5 = false;
    };
}
