/*
 * Extends the daily record with three lists of Solution24Element under alist, olist and ulist. The
 * lists are either taken by reference from a Solution24 or filled by Gson. toJson writes the
 * parent's fields and the lists as one object.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Puzzle24WithSolution extends Puzzle24
{

    @SerializedName("alist")
    List<Solution24Element> alist;
    @SerializedName("olist")
    List<Solution24Element> olist;
    @SerializedName("ulist")
    List<Solution24Element> ulist;
    /**
     * Leaves the three lists null; they must be set before toJson can iterate them.
     */
    public Puzzle24WithSolution(Date date, int n, int l, int u, int ul, int o, int ol)
    {
        super(date, n, l, u, ul, o, ol);
    }

    /**
     * solution must be non-null. The lists are shared with it, not copied, so a later change to
     * either one shows in both.
     */
    public Puzzle24WithSolution(Date date, Solution24 solution, int n, int l, int u, int ul, int o, int ol)
    {
        super(date, n, l, u, ul, o, ol);
        this.alist = solution.alist;
        this.olist = solution.olist;
        this.ulist = solution.ulist;
    }

    @Override
    public String toJson() {
        // The puzzle's own day, in the default zone: Gson reads a date-only string back as local
        // midnight, and SQLiteDBH keys the row by the same local day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        sb.append("{\"date\":\"");
        sb.append(format.format(date));
        sb.append("\",");
        sb.append("\"n\":");
        sb.append(n);
        sb.append(",");
        sb.append("\"l\":");
        sb.append(l);
        sb.append(",");
        sb.append("\"u\":");
        sb.append(u);
        sb.append(",");
        sb.append("\"ul\":");
        sb.append(ul);
        sb.append(",");
        sb.append("\"o\":");
        sb.append(o);
        sb.append(",");
        sb.append("\"ol\":");
        sb.append(ol);

        // Each element is followed by a comma, and the final replace of ",]" with "]" removes the
        // last one in every list; an empty list stays "[]".
        sb.append(",\"alist\":[");
        for (Solution24Element e: alist) {
            sb.append(e.toJson());
            sb.append(',');
        }
        sb.append("],");
        sb.append("\"olist\":[");
        for (Solution24Element e: olist) {
            sb.append(e.toJson());
            sb.append(',');
        }
        sb.append("],");
        sb.append("\"ulist\":[");
        for (Solution24Element e: ulist) {
            sb.append(e.toJson());
            sb.append(',');
        }

        sb.append("]}");   // final bracket

        return sb.toString().replace(",]", "]");
    }


}
