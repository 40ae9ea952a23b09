/*
 * Represents one round of the 24 game: a string of puzzle characters, a solution template whose
 * '?' marks are filled from those characters, start and end timestamps, and player and opponent
 * scores. setSolution indexes the '?' slots, and evaluate fills them with the chosen characters
 * and runs Evaluate on the result. setEndTime turns the elapsed time into playerScore, and
 * setOpponentScore then picks a display color by comparing the two scores. Gson handles the JSON
 * form, and equality depends on the puzzle string alone.
 */
package com.valratro.twentyfour.db.entities;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valratro.twentyfour.Evaluate;
import com.valratro.twentyfour.assets.UnitTypeAssets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class Puzzle24v2 implements Serializable {

    public String getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(String p) {
        this.puzzle = p;
    }

    public String getSolution() {
        return solution;
    }

    public List<Integer> getPositions() { return positions; }


    /**
     * Stores the template without rebuilding positions, so evaluate keeps using any earlier slot
     * list.
     */
    public void setS(String s) {
        this.solution = s;
    }

    /**
     * Records the index of each '?' in order; e.g. "?*?-?+?" gives [0, 2, 4, 6]. A null s throws.
     */
    public void setSolution(String s) {
        this.solution = s;
        positions = new ArrayList<>();
        int start = -1, next = -1;
        do
        {
            start = next + 1;
            next = s.indexOf('?', start);
            if (next == -1) break;
            positions.add(new Integer(next));
        }
        while (next >= 0);
    }

    public Long getStart() {
        return start.get();
    }

    public Long getEnd() {
        return end.get();
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public long getPlayerScore() {
        return playerScore;
    }

    public void setPlayerScore(long playerScore) {
        this.playerScore = playerScore;
    }

    public long getOpponentScore() {
        return opponentScore;
    }

    /**
     * Reads playerScore, so the player's score must be set first. A player score of 0 gives red;
     * with a player score of 5000, an opponent score of 4000 gives red, while 6000 or an equal
     * score gives green.
     */
    public void setOpponentScore(long opponentScore) {
        this.opponentScore = opponentScore;
        if (this.playerScore == 0) color = UnitTypeAssets.REDNUMBERS_OFFSET;
        else if (opponentScore < this.playerScore) color = UnitTypeAssets.REDNUMBERS_OFFSET;
        else color = UnitTypeAssets.GREENNUMBERS_OFFSET;
    }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }






    public static int MAX_PUZZLES = 6;
    public static double THE_ANSWER = 24;

    /**
     * Stores s directly, so positions stays null until setSolution runs; start is set to the
     * creation time.
     */
    public Puzzle24v2(String p, String s) {
        puzzle = p;
        solution = s;
        start = new AtomicLong(new Date().getTime());
    }

    //=========================================
    //  fill the guessed characters into the solution and evaluate it
    //==========================================
    public int evaluate(List<Integer> guesses) {
        // Guess i is an index into puzzle and fills slot positions.get(i); e.g. puzzle "1234",
        // template "?*?*?*?" and guesses [0,1,2,3] build "1*2*3*4". There may not be more guesses
        // than slots.
        StringBuilder sb = new StringBuilder(solution);
        for (int i = 0; i < guesses.size(); i++) {
            sb.setCharAt(positions.get(i).intValue(), puzzle.charAt(guesses.get(i)));
        }

        Evaluate eval = new Evaluate(sb.toString());
        double score = eval.parse();
        // Only an exact whole value counts; NaN from a division by zero fails.
        long r = Math.round(score);
        return Math.abs(score - r) < 1e-9 ? (int) r : Integer.MIN_VALUE;
    }

    /**
     * Replaces the start stamp, which restarts timing for this round.
     */
    public void setStartTime() {
        start = new AtomicLong(new Date().getTime());
    }

    /**
     * playerScore becomes the milliseconds elapsed since start; start must be set, which the
     * constructor does.
     */
    public void setEndTime() {
        end = new AtomicLong(new Date().getTime());
        playerScore = end.get() - start.get();
        solved = true;
    }

    //=========================================
    //  return duration of this puzzle in milliseconds
    //==========================================
    public long duration() {
        // Zero if either stamp is missing, e.g. before setEndTime runs.
        if (start == null || end == null) return 0;
        Log.d("Puzzle24v2", "duraton = " + Long.toString(end.get() - start.get()) + "start " + Long.toString(start.get()) + ":" + Long.toString(end.get()));
        return end.get() - start.get();
    }

    public String toJson() {

        // Gson writes every non-transient instance field under its annotated key or field name, so
        // positions and color are included.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Hand-built form covering only p, s and the quoted ps/pe stamps; start and end print as their
     * numeric values.
     */
    public String xtoJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"p\":\"");
        sb.append(puzzle);
        sb.append("\",");

        sb.append("\"s\":\"");
        sb.append(solution);
        sb.append("\"");   // final double quote

        if (start != null) {
            sb.append(",\"ps\":\"");
            sb.append(start);
            sb.append("\"");   // final double quote
        }

        if (end != null) {
            sb.append(",\"pe\":\"");
            sb.append(end);
            sb.append("\"");   // final double quote
        }
        sb.append("}");   // final bracket

        return sb.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    /**
     * Gson fills fields from the JSON keys without running the constructor, so start is not reset
     * to the current time.
     */
    public static Puzzle24v2 fromJSON(String source) {
        Gson gson = new Gson();
        return gson.fromJson(source, Puzzle24v2.class);
    }

    //////////////////////////////// instance variables /////////////////////////
    @SerializedName("p")
    private String puzzle;
    @SerializedName("s")
    private String solution;

    @SerializedName("pf")
    private boolean solved;
    @SerializedName("ps")
    private AtomicLong start;
    @SerializedName("pe")
    private AtomicLong end;
    @SerializedName("scrp")
    private long playerScore = 0;
    @SerializedName("scro")
    private long opponentScore = 0;
    private int color = 0;

    private List<Integer> positions;


    @Override
    public boolean equals(Object o) {
        // Only the puzzle string is compared, so rounds with the same characters but different
        // templates or times are equal; hashCode matches this.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Puzzle24v2 puzzle24v2 = (Puzzle24v2) o;
        return Objects.equals(getPuzzle(), puzzle24v2.getPuzzle());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getPuzzle());
    }
}
