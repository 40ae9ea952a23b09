package com.valratro.twentyfour.assets;

import com.valratro.opengl.framework.assets.GameDataType;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Font;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.impl.GLGame;

public class FontAssets extends GraphicAsset {

	protected Font mFont;
	
	public Font getFont() { return mFont; }
	
	private static volatile FontAssets INSTANCE = null;

	private FontAssets(GLGame game, String fileName) {

		// Prevent form the reflection api.
		if (INSTANCE != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}

		mFileName = fileName;

		// getInstance calls this constructor inside the lock, so the font texture is loaded only
		// once.
		Load(game);
	}

	// Double-check locking pattern
	public static FontAssets getInstance(GLGame game, String fileName) {
		// Only the first call's arguments are used; later calls return the font loaded then,
		// whatever fileName they pass.
		if (INSTANCE == null) { // Check for the first time
			synchronized (FontAssets.class) { // Check for the second time.
				// if there is no instance available... create new one
				if (INSTANCE == null) {
					INSTANCE = new FontAssets(game, fileName);
				}
			}
		}

		return INSTANCE;
	}

	@Override
	public void Load(GLGame game) {

		// Load font texture
		mTexture = new Texture(game, mFileName, true);
		mFont = new Font(mTexture, 0, 0, 16, 16, 20);

	}

	/**
	 * Does nothing, so applying another asset never changes this font.
	 */
	@Override
	public void ApplyAsset(GraphicAsset asset, GameDataType assetType) {
	}

}
