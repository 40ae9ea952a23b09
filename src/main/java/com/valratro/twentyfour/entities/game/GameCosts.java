/*
 * Gson-mapped price entry with an id under cid, a description under cd and a cost under cst. The
 * entry is identified by its id alone, so a GameCosts built from just an id can locate a full
 * entry.
 */
package com.valratro.twentyfour.entities.game;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class GameCosts implements Serializable {

    @SerializedName("cid")
    private String costId;
    @SerializedName("cd")
    private String costDescription;
    @SerializedName("cst")
    private int cost;

    public String getCostId() {
        return costId;
    }

    public String getCostDescription() {
        return costDescription;
    }

    public int getCost() {
        return cost;
    }

    public GameCosts(String costId) {
        this.costId = costId;
    }

    /**
     * Writes only the id; description and cost are left out. For example, id hint gives
     * {"cid":"hint"}. The id is inserted as is, and a null id becomes "null" in quotes.
     */
    public String toJson() {
        return "{\"cid\":\""+costId+"\"}";
    }

    /**
     * Equality and hashing use costId only. Two null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameCosts gameCosts = (GameCosts) o;
        return Objects.equals(costId, gameCosts.costId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(costId);
    }
}
