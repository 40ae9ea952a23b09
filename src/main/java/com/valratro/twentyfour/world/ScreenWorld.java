/*
 * Base screen world holding a background bitmap and its texture, busy-animation pieces, a sprite
 * count, music and a click sound. Its generic Builder fills these fields on a fresh instance. Once
 * the base World build has run, build turns the background bitmap into a Texture.
 */
package com.valratro.twentyfour.world;

import android.graphics.Bitmap;

import com.valratro.opengl.framework.Music;
import com.valratro.opengl.framework.Sound;
import com.valratro.opengl.framework.gl.Animation;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;

public class ScreenWorld extends World {
	protected Bitmap mBackground;
	protected Texture mBackgroundTexture;
	/**
	 * Defaults to 125 unless the builder's sprites call replaces it.
	 */
	protected int mSprites = 125;

	protected Texture mBusyTexture;
	protected Bitmap mBusyBitmap;
	protected TextureRegion[] mBusyFrames;
	protected Animation mBusyAnimation;
	/**
	 * Running total kept by the world; addBusyDGO adds to it and returns the new sum, so starting
	 * at 0 and adding 0.25 twice gives 0.5.
	 */
	protected float mBusyDGO = 0;

	protected Music mBackgroundMusic;
	protected Sound mClickSound;

	protected ScreenWorld(){

	}


	public Bitmap getBackground() {
		return mBackground;
	}

	public Texture getBackgroundTexture(){
		return mBackgroundTexture;
	}

	public void setBackgroundTexture(Texture backgroundTexture){
		mBackgroundTexture = backgroundTexture;
	}

	public int getSprites(){
		return mSprites;
	}

	public Texture getBusyTexture() {
		return mBusyTexture;
	}

	public Bitmap getBusyBitmap(){
		return mBusyBitmap;
	}

	public float getBusyDGO(){
		return mBusyDGO;
	}

	public void setBusyDGO(float dgo){
		mBusyDGO = dgo;
	}

	public float addBusyDGO(float dgo){
		mBusyDGO += dgo;
		return mBusyDGO;
	}

	public Music getBackgroundMusic(){
		return mBackgroundMusic;
	}

	public Sound getClickSound(){
		return mClickSound;
	}

	/**
	 *  Override this method to dispose of Textures, Animations, Sounds etc.
	 */
	public void dispose(){

	}

	
	public static class Builder<
		WORLD extends ScreenWorld,
		BUILDER extends ScreenWorld.Builder<WORLD, BUILDER>
	> extends World.Builder<WORLD, BUILDER> {
		public Builder() {
		   this((WORLD) new ScreenWorld());
		}		
		
		protected Builder(WORLD world) {
			super(world);
		}

		public BUILDER background(Bitmap background){
			mWorld.mBackground = background;
			return getThis();
		}

		public BUILDER sprites(int sprites){
			mWorld.mSprites = sprites;
			return getThis();
		}

		public BUILDER busyAnimation(Animation animation){
			mWorld.mBusyAnimation = animation;
			return getThis();
		}

		public BUILDER ClickSound(Sound sound){
			mWorld.mClickSound = sound;
			return getThis();
		}

		public BUILDER BackgroundMusic(Music music){
			mWorld.mBackgroundMusic = music;
			return getThis();
		}

		@Override
		public WORLD build() {
			super.build();

			// The texture is created only when background was given a non-null bitmap; otherwise
			// getBackgroundTexture stays null unless setBackgroundTexture sets it later.
			if (mWorld.mBackground != null) {
				mWorld.mBackgroundTexture = new Texture(mWorld.mGLGame, mWorld.mBackground);
			}
			return mWorld;
		}

		/**
		 * Unchecked cast that lets each setter return the most derived builder type, so calls can
		 * be chained.
		 */
		@Override
		BUILDER getThis() {
			return (BUILDER) this;
		}
	}
}
