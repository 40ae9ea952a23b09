/*
 * Holds one solution under the JSON key "s" and serializes itself with a fresh Gson; if s is null,
 * Gson's default omits it and the result is {}.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One solution expression for the numbers of its Solution24Element.
 */
public class Solution24ElementSS {
    @SerializedName("s")
    private String s;

    public String toJson() {
        // Gson escapes the value; the result is one object ending in '}'.
        return new Gson().toJson(this);
    }
}
