/*
 * Models one word puzzle: its words and shuffled letter grids in a PuzzleContent, the player's
 * moves as Puzzled records, and a map from each solved word to the move number that solved it. The
 * generating constructor draws the words and builds the grids. The (id, paid) constructor leaves
 * the collections null, so puzzled(List) or initSolved must run before code reads solved or
 * puzzleds. update rebuilds eligibleWords as the content's words minus those already played, and
 * matched and addWordSolved then work on that list. The scored total grows through puzzled and
 * scored until clearScored or resetPuzzle sets it back to zero.
 */
package com.valratro.twentyfour.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Puzzle
{
    public static final int PAIDBYGOLD = 1;
    public static final int PAIDBYADS  = 2;
    public static final int FREE       = 128;

    public int getId()
    {
        return id;
    }

    public PuzzleContent getPuzzle()
    {
        return puzzle;
    }

    public Map<String, Integer> getSolved()
    {
        return solved;
    }

    /**
     * Same test as solved(String): a word counts as solved once the map holds any move number for
     * it.
     */
    public boolean getSolved(String key)
    {
        return solved.get(key) != null;
    }

    /**
     * Next move number, the count of solved words plus one; e.g. 2 solved words give 3.
     * addWordSolved stores this same value.
     */
    public Integer getScore()
    {
        return new Integer(solved.size() + 1);
    }

    public boolean solved(String word)
    {
        return solved.get(word) != null;
    }

    public List<String> getEligibleWords()
    {
        return eligibleWords;
    }

    public int getScored()
    {
        return scored;
    }

    public void clearScored()
    {
        scored = 0;
    }

    public List<Puzzled> getPuzzleds()
    {
        return puzzleds;
    }

    public List<String> getHints()
    {
        return hints;
    }

    public void setHints(List<String> newHints)
    {
        hints = newHints;
    }

    public boolean isHinted()
    {
        return hinted;
    }

    public void setHinted(boolean newHinted)
    {
        hinted = newHinted;
    }

    public int getPaid()
    {
        return paid;
    }

    public void setPaid(int paid)
    {
        this.paid = paid;
    }

    @SerializedName("id")
    protected int id;
    @SerializedName("puzzle")
    protected PuzzleContent puzzle;


    protected List<String> eligibleWords;
    protected Map<String, Integer>  solved;
    protected boolean hinted;


    @SerializedName("score")
    protected int scored;
    @SerializedName("paid")
    protected int paid;
    protected List<String> hints;
    protected List<Puzzled> puzzleds;


    public Puzzle(List<Word> words, int length) {
        // give each puzzle a place to hold the letters and words
        puzzle = new PuzzleContent();
        // A concurrent map rejects null keys, so recording a word that is null throws
        // NullPointerException.
        solved = new ConcurrentHashMap<>();
        // The id takes the value of length, the number of grids generated.
        this.id = length;

        generatePuzzle(words, length);
    }


    /**
     * Leaves puzzle, solved, puzzleds, hints and eligibleWords null; puzzled(List) creates the
     * lists and the map when moves arrive.
     */
    public Puzzle(int id, int paid)
    {
        this.id = id;
        this.paid = paid;
    }


    public void puzzled(final List<Puzzled> puzzled)
    {
        // Creates each collection on first use, so a Puzzle from the (id, paid) constructor or
        // from deserialization can accept moves.
        if (puzzleds == null) puzzleds = new ArrayList<>();
        if (hints == null) hints = new ArrayList<>();
        if (solved == null) solved = new ConcurrentHashMap<>();
        puzzleds.addAll(puzzled);

        // count up the total score
        for (Puzzled p : puzzled) {
            // Adds the score of each entry added by this call; earlier entries are already
            // counted. Null entries are skipped.
            if (p == null) continue;
            scored += p.score;
        }

    }

    /**
     * Unlike the list overload, this creates only puzzleds and does not skip null; a null argument
     * throws when its score is read.
     */
    public void puzzled(Puzzled puzzled)
    {
        if (puzzleds == null) puzzleds = new ArrayList<>();
        puzzleds.add(puzzled);

        // count up the total score
        scored += puzzled.score;
    }

    public void scored(int w) {
        scored += w;
    }

    /**
     * Requires puzzleds and solved to exist. Copies the content's word list, then for each move
     * removes the first matching copy of its word and records its move number, so running it again
     * rebuilds the same state.
     */
    public void update(int[][] letters, int[][] points, int size)
    {
        // set the eligible words and then remove the ones guessed.. this will clear out all suggestion not needed.
        eligibleWords = new ArrayList(getPuzzle().getWords());
        for (Puzzled p : puzzleds) {
            if (p == null) continue;
            eligibleWords.remove(p.getWord());
            solved.put(p.getWord(), p.getMove());
        }
    }


    /**
     * Recomputes hinted from the hint list on each call: a null or empty list gives false.
     */
    public boolean anyHints() {
        hinted = false;
        if (hints == null) return hinted;
        if (hints.size() > 0) {
            hinted = true;
        }
        return hinted;
    }

    /**
     * pos is a row-major index into a size-by-size grid; e.g. size 4 and pos 6 give row 1, column
     * 2, and letter 'C' gives 2, so levels[1][2] becomes -1 only if it held 2.
     */
    public void updateLettersDepth(List<Letter> letters, int[][] levels, int[][] points, int size)
    {
        // clear grid cells whose letter matches one of the given letters
        for (Letter l : letters) {
            if (l == null) continue;
            // for each pos get the actual pos
            int r = l.pos / size;
            int c = l.pos % size;
            int a = l.letter - 'A';
            if (a == levels[r][c]) levels[r][c] = -1;
        }
    }

    public void initSolved() {
        if (solved == null) {
            solved = new ConcurrentHashMap<>();
        }
    }

    /**
     * Needs solved and eligibleWords already set, by initSolved and update. Adding a word that is
     * already solved overwrites its move number with a larger one.
     */
    public void addWordSolved(String word) {
        solved.put(word, new Integer(solved.size() + 1));

        // remove it from our onhand eligibleWords
        eligibleWords.remove(word);
    }

    /**
     * Exact equality on the counts; isPuzzleSolved uses >= and tolerates a null map.
     */
    public boolean puzzleSolved() {
        return solved.size() == puzzle.getWords().size();
    }

    /**
     * Keeps the eligible words that begin with query (indexOf == 0). A null or empty query returns
     * the eligibleWords list itself, not a copy, and skips the solved filter.
     */
    public List<String> matched(String query) {
        if (query == null || query.length() == 0) return getEligibleWords();

        List<String> matches = new ArrayList<>();
        for (String s: getEligibleWords()) {
            if (s.indexOf(query) == 0) matches.add(s);
        }

        // remove any solved
        matches.removeAll(solved.keySet());
        return matches;
    }

    /**
     * Shuffles the caller's words list in place, then takes length*size words, where size is the
     * length of the first word before the shuffle; words must hold at least that many entries. All
     * letters of the chosen words are pooled, shuffled and cut into length grids of size*size
     * letters. E.g. size 4 and length 2: 8 words give 32 letters, which fill two 16-letter grids.
     */
    protected void generatePuzzle(List<Word> words, int length)
    {
        if (words == null) return;
        if (words.size() == 0) return;

        // the word size is taken from the first word
        Word word0 = words.get(0);
        if (word0 == null) return;
        int size = word0.getWord().length();
        if (size == 0) return;

        // shuffle
        Collections.shuffle(words);

        // pick the first length * size elements for the puzzle
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < size; j++) {
                Word w = words.get(i * size + j);
                if (w == null) continue;
                puzzle.getWords().add(w.getWord());
            }
        }

        // now we need to collect the characters of all the words
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < puzzle.getWords().size(); i++) {
            for (int j = 0; j < puzzle.getWords().get(i).length(); j++) {
                sb.append(puzzle.getWords().get(i).charAt(j));
            }
        }

        // pull out the string and put in list
        final String phrase = sb.toString();
        List<Character> letters = new ArrayList<>();
        for (int i = 0; i < phrase.length(); i++) {
            letters.add(phrase.charAt(i));
        }

        // shuffle
        Collections.shuffle(letters);

        // load up size * size letters for each grid
        for (int i = 0; i < length; i++) {
            sb.setLength(0);
            for (int j = 0; j < size * size; j++) {
                sb.append(letters.get(i * size * size + j));
            }
            puzzle.getLetters().add(sb.toString());
        }
    }


    /**
     * True once at least as many words are solved as the puzzle holds.
     */
    public boolean isPuzzleSolved() {
        if (solved == null) return false;
        if (solved.size() >= getPuzzle().getWords().size()) return true;
        return false;
    }

    /**
     * True when exactly one word remains unsolved, e.g. 7 of 8.
     */
    public boolean isPuzzleAlmostSolved() {
        if (solved == null) return false;
        int words = getPuzzle().getWords().size();
        if (solved.size() + 1 == words) return true;
        return false;
    }

    /**
     * Needs solved and puzzleds to be non-null; hints, eligibleWords and the generated content are
     * kept.
     */
    public void resetPuzzle() {
        solved.clear();
        puzzleds.clear();
        scored = 0;
    }

    /**
     * Emits the members of an object without its outer braces, as
     * "id":N,"puzzle":{"w":[...],"l":[...]}; Puzzles.toJson adds the braces. Every entry gets a
     * trailing comma, and the final replace drops the one before "]". Words and letters are
     * written unescaped.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("\"id\":");
        sb.append(id);
        sb.append(",\"puzzle\":");

        // add puzzle and array

        sb.append("{\"w\":");
        sb.append('[');

        for (int i = 0; i < puzzle.getWords().size(); i++) {
            sb.append('"');
            sb.append(puzzle.getWords().get(i));
            sb.append("\",");
        }
        // fix up json
        sb.append("]");
        sb.append(",\"l\":");
        sb.append('[');

        // letters conversion
        for (int i = 0; i < puzzle.getLetters().size(); i++) {
            sb.append('"');
            sb.append(puzzle.getLetters().get(i));
            sb.append("\",");
        }
        // fix up json
        sb.append("]");
        sb.append("}");   // final bracket

        return sb.toString().replace(",]", "]");
    }
}
