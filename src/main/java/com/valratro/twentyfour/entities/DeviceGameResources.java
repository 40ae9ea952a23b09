/*
 * Holds the amount of one resource type, keyed by resource id, as Gson maps it from rid and amt.
 */
package com.valratro.twentyfour.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DeviceGameResources {

    @SerializedName("rid")
    private int resourceId;

    @SerializedName("amt")
    private int amount;

    public int getResourceId() {
        return resourceId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * The amount starts at 0. Device builds probes this way to search its resource list.
     */
    public DeviceGameResources (int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returns the updated amount. int arithmetic wraps on overflow, and subAmount likewise.
     */
    public int addAmount(int value) {
        amount = amount + value;
        return amount;
    }

    public int subAmount(int value) {
        amount = amount - value;
        return amount;
    }

    /**
     * Two entries are equal when their resource ids match, whatever their amounts. This is why
     * indexOf with a bare probe finds the stored entry. hashCode follows the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceGameResources that = (DeviceGameResources) o;
        return resourceId == that.resourceId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourceId);
    }
}
