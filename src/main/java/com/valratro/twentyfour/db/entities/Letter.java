/*
 * Describes one placed letter: its character, grid position, score and order, which Gson reads
 * under the same key names. Puzzled sums the scores of its letters and joins their toJson output
 * into an array.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

public class Letter {
    public char getLetter() {
        return letter;
    }

    public int getPos() {
        return pos;
    }

    public int getScore() {
        return score;
    }

    public int getOrder() {
        return order;
    }

    @SerializedName("letter")
    protected char letter;
    @SerializedName("pos")
    protected int pos;
    @SerializedName("score")
    protected int score;
    @SerializedName("order")
    protected int order;

    public Letter(char letter, int pos, int score, int order)
    {
        this.letter = letter;
        this.pos = pos;
        this.score = score;
        this.order = order;
    }



    /**
     * Writes the same four keys by hand, with the character placed unescaped inside quotes; e.g.
     * 'A' at pos 6 with score 3 and order 1 gives {"letter": "A", "pos":6, "score":3, "order":1}.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"letter\": \"");
        sb.append(letter);
        sb.append("\", ");

        sb.append("\"pos\":");
        sb.append(pos);
        sb.append(", ");

        sb.append("\"score\":");
        sb.append(score);
        sb.append(", ");

        sb.append("\"order\":");
        sb.append(order);
        sb.append("}");

        return sb.toString();

    }
}
