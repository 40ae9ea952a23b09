/*
 * Holds the per-screen state of the game world, the player's Device and UnitTypes, on top of what
 * ScreenWorld keeps, and lets subclasses fill it through a chained generic Builder. The Builder
 * writes straight into the world instance it was given, so each setter changes that object at once
 * and returns getThis() to keep the concrete builder type for the next call.
 */
package com.valratro.twentyfour.world;

import com.valratro.boards.Board2;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.twentyfour.db.entities.Puzzles24v2;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.entities.game.UnitTypes;

/**
 * The world of the game screens: the player's device and the unit types. No board is set.
 */
public class whwScreenWorld extends ScreenWorld {
	protected Device mDevice;
	protected UnitTypes mUnitTypes;
	protected Board2 mBoard;

	/**
	 * Leaves every field null; the Builder setters fill them in on the instance handed to the
	 * Builder.
	 */
	protected whwScreenWorld(){

	}

	public Device getDevice() {
		return mDevice;
	}

	public UnitTypes getUnitTypes() {
		return mUnitTypes;
	}

	public Board2 getBoard() {
		return mBoard;
	}


	/**
	 * The setters live here rather than in World.Builder, so that a raw builder chain keeps this
	 * builder's type and can go on to ScreenWorld's setters.
	 */
	public static class Builder<
		WORLD extends whwScreenWorld,
		BUILDER extends whwScreenWorld.Builder<WORLD, BUILDER>
	> extends ScreenWorld.Builder<WORLD, BUILDER> {
		protected Builder(WORLD world) {
			super(world);
		}

		public BUILDER GLGame(GLGame game){
			mWorld.mGLGame = game;
			return getThis();
		}

		public BUILDER width(int width){
			mWorld.mWidth = width;
			return getThis();
		}

		public BUILDER height(int height){
			mWorld.mHeight = height;
			return getThis();
		}

		public BUILDER Device(Device device){
			mWorld.mDevice = device;
			return getThis();
		}

		public BUILDER UnitTypes(UnitTypes unitTypes){
			mWorld.mUnitTypes = unitTypes;
			return getThis();
		}

		/**
		 * This world holds no puzzle; the builders of worlds that do override this.
		 */
		public BUILDER Puzzle(Puzzles24v2 puzzle){
			return getThis();
		}
	}
}
