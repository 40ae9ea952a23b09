/*
 * Holds one Gson-mapped solution entry, a string under key n and a list of sub-entries under key
 * x, and can write itself back to JSON by hand.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Solution24Element {
    @SerializedName("n")
    private String n;
    @SerializedName("x")
    private List<Solution24ElementSS> ss;

    public String getN() {
        return n;
    }

    public List<Solution24ElementSS> getSS() {
        return ss;
    }

    /**
     * Every element gets a trailing comma, and the final replace removes the last one: two
     * elements give },]} and then }]}. An empty list gives []. ss must be non-null.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"n\":\""+n+"\",\"x\":[");
        for (Solution24ElementSS elem : ss) {
            sb.append(elem.toJson()+",");
        }
        sb.append("]}");
        return sb.toString().replace("},]","}]");
    }
}
