/*
 * Base for game worlds built through a generic Builder: a subclass builder wraps a new world, sets
 * its protected fields, and returns getThis() from each setter so calls chain.
 */
package com.valratro.twentyfour.world;

import com.valratro.opengl.framework.impl.GLGame;

/**
 * The game and the size, in pixels, a world is laid out for.
 */
public class World {
	protected GLGame mGLGame;
	protected int mWidth;
	protected int mHeight;

	protected World(){

	}

	public GLGame getGLGame() {
		return mGLGame;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}


	public static class Builder<
		WORLD extends World,
		BUILDER extends World.Builder<WORLD, BUILDER>
	> {
		protected WORLD mWorld;

		protected Builder(WORLD world) {
			mWorld = world;
		}

		/**
		 * Returns the wrapped world itself, so calling build twice gives the same object.
		 */
		public WORLD build() {
			return mWorld;
		}

		BUILDER getThis() {
			return (BUILDER) this;
		}
	}
}
