/*
 * Gson-mapped definition of one resource type: an id under rid, a name under na, a source under
 * src and an amount under amt. Only the id and the name have getters.
 */
package com.valratro.twentyfour.entities.game;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class GameResource {
    @SerializedName("rid")
    private int resourceID;

    @SerializedName("na")
    private String description;

    @SerializedName("src")
    private String source;

    @SerializedName("amt")
    private int amount;

    public int getResourceID() {
        return resourceID;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Two definitions are equal when their ids match. Name, source and amount play no part in list
     * lookups or hashing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameResource that = (GameResource) o;
        return resourceID == that.resourceID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourceID);
    }
}
