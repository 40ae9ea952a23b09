/*
 * Carries three lists of Solution24Element read by Gson under alist, olist and ulist.
 * Puzzle24WithSolution copies them into its own record.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Solution24 {

    public List<Solution24Element> getA() {
        return alist;
    }
    public List<Solution24Element> getO() {
        return olist;
    }
    public List<Solution24Element> getU() {
        return ulist;
    }


    /**
     * Package-private so Puzzle24WithSolution can take the lists directly.
     */
    @SerializedName("alist")
    List<Solution24Element> alist;
    @SerializedName("olist")
    List<Solution24Element> olist;
    @SerializedName("ulist")
    List<Solution24Element> ulist;


    /**
     * Emits the three lists as members without outer braces, so callers must wrap the result. All
     * three lists must be non-null, and the final replace removes each trailing comma before ']'.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("\"alist\":[");
        for (Solution24Element k : alist) {
            sb.append(k.toJson());
            sb.append(',');
        }
        sb.append("],");

        sb.append("\"olist\":[");
        for (Solution24Element k : olist) {
            sb.append(k.toJson());
            sb.append(',');
        }
        sb.append("],");

        sb.append("\"ulist\":[");
        for (Solution24Element k : ulist) {
            sb.append(k.toJson());
            sb.append(',');
        }
        sb.append(']');

        return sb.toString().replace(",]", "]");
    }
}
