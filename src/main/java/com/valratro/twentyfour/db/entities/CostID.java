/*
 * Holds a single cost id that Gson reads from the "cid" JSON key.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

public class CostID {
    public Integer getCostId() {
        return mCostId;
    }

    @SerializedName("cid")
    private Integer mCostId;
}
