/*
 * Gives game data a texture region to draw with; the region is attached after loading and, being
 * transient, is null after deserialization.
 */
package com.valratro.opengl.framework.assets;

import com.valratro.opengl.framework.gl.TextureRegion;

/**
 * Base of game data drawn with a texture region. The region is not serialized.
 */
public class AssetID {
	protected transient TextureRegion mTextureRegion;

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public void setTextureRegion(TextureRegion textureRegion) {
		mTextureRegion = textureRegion;
	}
}
