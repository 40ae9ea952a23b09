/*
 * Subclass of TwentyFourGameWorld that adds no state; its Builder only supplies a
 * TwentyFourGameWDWorld instance and calls the world's build hook after the parent builder's
 * build.
 */
package com.valratro.twentyfour.world;

public class TwentyFourGameWDWorld extends TwentyFourGameWorld {

	protected TwentyFourGameWDWorld()
	{

	}


	public static class Builder<
			WORLD extends TwentyFourGameWDWorld,
			BUILDER extends TwentyFourGameWDWorld.Builder<WORLD, BUILDER>
			> extends TwentyFourGameWorld.Builder<WORLD, BUILDER> {
		public Builder() {
			this((WORLD) new TwentyFourGameWDWorld());
		}

		protected Builder(WORLD world) {
			super(world);
		}

		@Override
		public WORLD build() {
			super.build();
			mWorld.build();
			return mWorld;
		}
	}
}
