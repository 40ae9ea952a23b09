/*
 * Cuts one texture into fifteen 200×340 frames, five per row, and wraps them in an Animation that
 * starts at a 0.5 frame duration. getInstance builds one shared instance lazily. Its constructor
 * stores the file name, allocates the frame array and then calls Load. Callers may later change
 * the frame duration or restore the starting one.
 */
package com.valratro.twentyfour.assets;

import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Animation;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;

public class AnimatedBackgroundAssets extends GraphicAsset {

	protected static final int ANIMATIONFRAMES = 15;
	protected static final int FRAMEWIDTH = 200;
	protected static final int FRAMEHEIGHT = 340;
	private TextureRegion[] textureRegions;

	public TextureRegion[] getFrames() {
		return textureRegions;
	}

	private Animation animatedBackground;

	public Animation getAnimatedBackground() {
		return animatedBackground;
	}

	private static volatile AnimatedBackgroundAssets INSTANCE = null;

	private AnimatedBackgroundAssets(GLGame game, String fileName) {

		// Prevent form the reflection api.
		if (INSTANCE != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}

		mFileName = fileName;
		// Allocated before Load runs, because Load fills this array by index and does not create
		// it.
		textureRegions = new TextureRegion[ANIMATIONFRAMES];

		Load(game);
	}

	// Double-check locking pattern
	public static AnimatedBackgroundAssets getInstance(GLGame game,
			String fileName) {
		// The game and file name are used only on the first call; later calls return the existing
		// instance whatever they pass.
		if (INSTANCE == null) { // Check for the first time

			synchronized (AnimatedBackgroundAssets.class) { // Check for the
															// second time.
				// if there is no instance available... create new one
				if (INSTANCE == null) {
					INSTANCE = new AnimatedBackgroundAssets(game, fileName);
				}
			}
		}

		return INSTANCE;
	}

	public void resetFrameDuration() {
		animatedBackground.setFrameDuration(0.5f);
	}

	@Override
	public void Load(GLGame game) {
		mTexture = new Texture(game, mFileName, true);

		for (int iii = 0; iii < ANIMATIONFRAMES; iii++) {
			// Frame iii takes column iii % 5 and row iii / 5, so frame 7 starts at x = 400, y =
			// 340, and the 15 frames cover a 1000×1020 area.
			textureRegions[iii] = new TextureRegion(mTexture, (iii % 5)
					* FRAMEWIDTH, (iii / 5) * FRAMEHEIGHT, FRAMEWIDTH,
					FRAMEHEIGHT);
		}

		animatedBackground = new Animation(0.5f, textureRegions);
	}

	public void setFrameDuration(Float frameDuration) {

		animatedBackground.setFrameDuration(frameDuration);

	}

}
