/*
 * Holds one day's 24-puzzle record: a date plus six integer values under the JSON keys n, l, u,
 * ul, o and ol. Gson reads the numbers by those keys, and toJson writes them back by hand with a
 * date string in front.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Puzzle24 {


    public Date getDate() {
        return date;
    }
    public Integer getLength() {
        return n;
    }

    /**
     * Formats the date in the default zone and packs it as year*10000 + month*100 + day, so year
     * Y, month 7, day 4 becomes Y*10000 + 704. The date must be non-null.
     */
    public int getDateAsInt()
    {
        String dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this.getDate());
        String[] array = dt.split("-");
        if (array == null) return 0;
        if (array.length != 3) return 0;
        int y = Integer.parseInt(array[0]);
        int m = Integer.parseInt(array[1]);
        int d = Integer.parseInt(array[2]);

        return y * 10000 + m * 100 + d;
    }


    @SerializedName("n")
    protected Integer n;
    @SerializedName("l")
    protected Integer l;
    @SerializedName("u")
    protected Integer u;
    @SerializedName("ul")
    protected Integer ul;
    @SerializedName("o")
    protected Integer o;
    @SerializedName("ol")
    protected Integer ol;
    protected Date date;

    public Puzzle24(Date date, int n, int l, int u, int ul, int o, int ol) {
        this.date = date;
        this.n = n;
        this.l = l;
        this.u = u;
        this.ul = ul;
        this.o = o;
        this.ol = ol;
    }

    /**
     * The date written is the current time formatted as a UTC day, not the stored date field;
     * Puzzle24WithSolution overrides this to write its own date.
     */
    public String toJson() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append("{\"date\":\"");
        sb.append(format.format(now));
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
        sb.append("}");   // final bracket

        return sb.toString();
    }
}
