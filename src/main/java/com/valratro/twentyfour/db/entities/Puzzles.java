/*
 * Groups one day's Puzzle objects with a date and a length, and serializes them into a single JSON
 * object. Each Puzzle writes its members without braces, so this class wraps each one in {}. The
 * last output is kept in mJson.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Puzzles
{
    /**
     * pid is 1-based: returns the puzzle at index pid-1 only when its id equals pid, otherwise
     * null. pid must be between 1 and the list size, or get throws.
     */
    public Puzzle getPuzzleAt(int pid)
    {
        // make sure valid
        if (puzzles != null) {
            if (puzzles.get(pid - 1) != null) {
                if (puzzles.get(pid - 1).getId() == pid) return puzzles.get(pid - 1);
            }
        }
        return null;
    }

    public Date getDate()
    {
        return date;
    }

    /**
     * Same packing as in Puzzle24: year*10000 + month*100 + day, from the date formatted in the
     * default zone.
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


    public int getLength()
    {
        return length;
    }

    public List<Puzzle> getPuzzles()
    {
        return puzzles;
    }

    public Puzzles(Date now, List<Word> words, int length)
    {
        date = now;
        this.words = words;
        this.length = length;
    }

    /**
     * Sums each puzzle's scored total; a null list gives 0.
     */
    public Integer getScore()
    {
        // add up each of the scores for each of the puzzles
        int sum = 0;
        if (puzzles == null) return new Integer(0);
        for (int i = 0; i < puzzles.size(); i++) {
            sum += puzzles.get(i).getScored();
        }
        return new Integer(sum);
    }

    @SerializedName("date")
    private Date date;
    @SerializedName("length")
    private int length;
    @SerializedName("puzzles")
    private List<Puzzle> puzzles;
    private List<Word> words;
    private String  mJson;


    /**
     * Requires a non-null puzzle list; an empty one writes "puzzles":[]. The date is formatted in
     * the default zone.
     */
    public String toJson() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        sb.append("{\"date\":\"");
        sb.append(format.format(date));
        sb.append("\",");
        sb.append("\"length\":");
        sb.append(length);
        sb.append(",");

        sb.append("\"puzzles\":[");

        for (int i = 0; i < puzzles.size(); i++) {
            sb.append('{');
            sb.append(puzzles.get(i).toJson());
            sb.append("},");
        }


        // close it off
        sb.append("]}");
        mJson = sb.toString().replace(",]", "]");



        return mJson;
    }

    /**
     * Builds the same JSON as toJson, but only from the first five puzzles. Returns null for a
     * null or empty list, and otherwise needs at least five entries.
     */
    public String fromJson() {
        if (puzzles == null) return null;
        if (puzzles.size() == 0) return null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        sb.append("{\"date\":\"");
        sb.append(format.format(date));
        sb.append("\",");
        sb.append("\"length\":");
        sb.append(length);
        sb.append(",");

        sb.append("\"puzzles\":[");



        for (int i = 0; i < 5; i++) {
            sb.append('{');
            sb.append(puzzles.get(i).toJson());
            sb.append("},");
        }


        // close it off
        sb.append("]}");
        mJson = sb.toString().replace(",]", "]");



        return mJson;
    }
}
