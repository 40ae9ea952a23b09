/*
 * Cuts one texture into seven 250×250 slides, four per row, and exposes them both as a plain array
 * and as an Animation with a 0.5 frame duration. getInstance creates the single instance lazily.
 * Its constructor must set the file name and allocate the array before calling Load, which fills
 * it.
 */
package com.valratro.twentyfour.assets;

import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Animation;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;

public class HelpAssets extends GraphicAsset {

	protected static final int SLIDES = 7;
	protected static final int FRAMEWIDTH = 250;
	protected static final int FRAMEHEIGHT = 250;
	private TextureRegion[] textureRegions;

	public TextureRegion[] getSlide() {
		return textureRegions;
	}

	/**
	 * Returns the same array as getSlide.
	 */
	public TextureRegion[] getFrames() {
		return textureRegions;
	}

	private Animation animatedBackground;

	public Animation getAnimatedBackground() {
		return animatedBackground;
	}

	private static volatile HelpAssets INSTANCE = null;

	private HelpAssets(GLGame game, String fileName) {

		// Prevent form the reflection api.
		if (INSTANCE != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}

		mFileName = fileName;
		textureRegions = new TextureRegion[SLIDES];

		Load(game);
	}

	// Double-check locking pattern
	public static HelpAssets getInstance(GLGame game, String fileName) {
		if (INSTANCE == null) { // Check for the first time

			synchronized (HelpAssets.class) { // Check for the
												// second time.
				// if there is no instance available... create new one
				if (INSTANCE == null) {
					INSTANCE = new HelpAssets(game, fileName);
				}
			}
		}

		return INSTANCE;
	}

	@Override
	public void Load(GLGame game) {
		mTexture = new Texture(game, mFileName, true);

		for (int iii = 0; iii < SLIDES; iii++) {

			// Slide iii uses column iii % 4 and row iii / 4, so slides 0 to 3 fill the first row
			// and slide 5 starts at x = 250, y = 250.
			textureRegions[iii] = new TextureRegion(mTexture, (iii % 4)
					* FRAMEWIDTH, (iii / 4) * FRAMEHEIGHT, FRAMEWIDTH,
					FRAMEHEIGHT);
		}

		animatedBackground = new Animation(0.5f, textureRegions);
	}
}
