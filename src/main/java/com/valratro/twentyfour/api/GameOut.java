/*
 * Response body that Gson fills from a JSON object whose short keys map to fields through
 * SerializedName, such as lvl to level and tscr to totalscored. Keys absent from the response
 * leave their field null. The Integer getters can then return null, and unboxing that into an int
 * throws.
 */
package com.valratro.twentyfour.api;

import com.google.gson.annotations.SerializedName;
import com.valratro.rest.Out;
import com.valratro.twentyfour.db.entities.CostID;
import com.valratro.twentyfour.db.entities.Puzzle24WithSolution;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.entities.game.GameResource;

import java.util.List;

public class GameOut extends Out {

	public Device getDevice() {
		return device;
	}

	@SerializedName("d")
	private Device device;

	@SerializedName("puzzles")
	private Puzzle24WithSolution puzzles;

	public Puzzle24WithSolution getPuzzles() {
		return puzzles;
	}

	public void setPuzzles(Puzzle24WithSolution puzzles) {
		this.puzzles = puzzles;
	}

	public List<Purchased> getPurchased() {
		return purchased;
	}

	@SerializedName("pd")
	private List<Purchased> purchased;

	@SerializedName("dr")
	private List<GameResource> resourceUpdates;

	public List<GameResource> getResourceUpdates() {
		return resourceUpdates;
	}

	@SerializedName("sp")
	private List<CostID> deviceSpending;
	public List<CostID> getDeviceSpending() {
		return deviceSpending;
	}

	public Integer getLevel() {
		return level;
	}

	@SerializedName("lvl")
	private Integer level;

	public Integer getScore() {
		return score;
	}

	@SerializedName("scr")
	private Integer score;

	/**
	 * Inner, non-static and empty, so any instance needs an enclosing GameOut.
	 */
	public class TerrainsOut
	{
	}

	public Integer getTotalScored() {
		return totalscored;
	}

	@SerializedName("tscr")
	private Integer totalscored;

}
