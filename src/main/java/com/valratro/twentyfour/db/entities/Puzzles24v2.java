/*
 * Holds a level number and a list of Puzzle24v2 rounds, with start and end dates stored under
 * short JSON keys.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Puzzles24v2 {

    public Integer getLevel() {
        return level;
    }
    public List<Puzzle24v2> getPuzzles() {
        return puzzles;
    }

    public Puzzles24v2(Integer level, List<Puzzle24v2> puzzles) {
        this.level = level;
        this.puzzles = puzzles;
        this.start = new Date();
    }

    /**
     * Starts at level 1 with an empty list and no start date.
     */
    public Puzzles24v2() {
        this.level = 1;
        this.puzzles = new ArrayList<>();
    }

    /**
     * Appends all the rounds and ignores null; puzzles must exist, which both constructors ensure.
     */
    public void Add(List<Puzzle24v2> list) {
        if (list != null) puzzles.addAll(list);
    }

    @SerializedName("l")
    private Integer level;
    @SerializedName("pz")
    private List<Puzzle24v2> puzzles;
    @SerializedName("pzs")
    private Date start;
    @SerializedName("pze")
    private Date end;
}
