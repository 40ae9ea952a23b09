/*
 * Turns each puzzle's digit string and solution string into lists of texture regions from
 * UnitTypeAssets, one inner list per puzzle. The constructor makes the lists and calls update,
 * which clears and refills those same lists. Because of this, references returned by the getters
 * stay current.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzles24v2;

import java.util.ArrayList;
import java.util.List;

public class PuzzleTextures {
    protected List<List<TextureRegion>> numbers;

    public List<List<TextureRegion>> getNumbers() {
        return numbers;
    }

    public List<List<TextureRegion>> getSolutions() {
        return solutions;
    }

    protected List<List<TextureRegion>> solutions;
    protected Puzzles24v2 puzzle;
    protected UnitTypeAssets asset;



    public PuzzleTextures(Puzzles24v2 puzzle, UnitTypeAssets asset) {
        this.puzzle = puzzle;
        this.asset = asset;
        numbers = new ArrayList<List<TextureRegion>>();
        solutions = new ArrayList<List<TextureRegion>>();
        update(this.puzzle);

    }

    /**
     * The field is reassigned before the null checks. A null puzzle or asset therefore keeps the
     * old texture lists while puzzle takes the new value.
     */
    public void update(Puzzles24v2 puzzle) {
        this.puzzle = puzzle;
        if (puzzle == null) {
            return;
        }
        if (asset == null) {
            return;
        }

        // The lists are rebuilt in getPuzzles() order, so index i in numbers and solutions belongs
        // to the same puzzle.
        numbers.clear();
        solutions.clear();
        for (Puzzle24v2 p : puzzle.getPuzzles()) {
            List<TextureRegion> regions = new ArrayList<TextureRegion>();
            numbers.add(regions);
            for (Character c : p.getPuzzle().toCharArray()) {
                // Offsets from the ZERO region by the character's distance from '0', so '7' maps
                // to ZERO + 7.
                regions.add(asset.getTextureRegion(UnitTypeAssets.ZERO + c - '0'));
            }
        }

        for (Puzzle24v2 p : puzzle.getPuzzles()) {

            List<TextureRegion> regions = new ArrayList<TextureRegion>();
            solutions.add(regions);
            for (Character c : p.getSolution().toCharArray()) {
                regions.add(asset.getTextureRegion(UnitTypeAssets.ZERO + c - '0'));
            }
        }


    }


}
