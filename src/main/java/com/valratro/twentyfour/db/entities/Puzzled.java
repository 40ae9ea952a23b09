/*
 * Records one move on a puzzle: a date number, the puzzle id, the move number, the word played and
 * the letters used, with a score summed from those letters.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Puzzled
{
    public int getDate()
    {
        return date;
    }

    public int getId()
    {
        return id;
    }

    public int getMove()
    {
        return move;
    }

    public String getWord()
    {
        return word;
    }

    public List<Letter> getLetters()
    {
        return letters;
    }

    public int getScore()
    {
        return score;
    }

    @SerializedName("date")
    protected int date;
    @SerializedName("id")
    protected int id;
    @SerializedName("move")
    protected int move;
    @SerializedName("word")
    protected String word;
    @SerializedName("letters")
    protected List<Letter> letters;
    @SerializedName("score")
    protected int score;

    /**
     * The score is computed from the letters rather than passed in; a null list gives 0, and null
     * letters are skipped.
     */
    public Puzzled(int date, int puzzleId, int move, String word, List<Letter> letters)
    {
        // just set these, recalc score
        this.date = date;
        this.id = puzzleId;
        this.move = move;
        this.word = word;
        this.letters = letters;
        score = 0;
        if (letters != null) for (Letter l : letters) {
            if (l == null) continue;
            score += l.score;

        }
    }

    /**
     * Joins each letter's JSON with commas, then drops the final comma; an empty list gives "[]".
     * letters must be non-null.
     */
    public String getLettersAsJson() {
        StringBuilder sb = new StringBuilder("[");
        for (Letter l : letters) {
            sb.append(l.toJson());
            sb.append(",");
        }
        sb.append("]");
        return sb.toString().replace("},]", "}]");
    }
}
