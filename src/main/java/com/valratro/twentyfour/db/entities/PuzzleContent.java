/*
 * Holds a puzzle's word list (key w) and its letter grids as strings (key l), both created empty;
 * Puzzle adds to them through the getters.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PuzzleContent
{
    public List<String> getWords()
    {
        return words;
    }

    public List<String> getLetters()
    {
        return letters;
    }

    @SerializedName("w")
    protected List<String> words;
    @SerializedName("l")
    protected List<String> letters;

    public PuzzleContent() {
        words = new ArrayList<>();
        letters = new ArrayList<>();
    }
}
