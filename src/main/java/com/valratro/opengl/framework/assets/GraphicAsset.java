/*
 * Keeps one texture and the regions cut from it, keyed by PackedUnsigned1616. getTextureRegion
 * wraps the int id in a new key, and that finds the stored region because key equality and hash
 * use only the packed value.
 */
package com.valratro.opengl.framework.assets;

import com.valratro.opengl.framework.PackedUnsigned1616;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;

import java.util.HashMap;
import java.util.Map;

/**
 * A texture from the assets and the regions cut from it.
 */
public abstract class GraphicAsset {
	protected Texture mTexture;
	protected String mFileName;
	protected final Map<PackedUnsigned1616, TextureRegion> mTextureRegions = new HashMap<PackedUnsigned1616, TextureRegion>();

	public abstract void Load(GLGame game);

	/**
	 * A no-op in this class.
	 */
	public void ApplyAsset(GraphicAsset asset, GameDataType assetType) {
	}

	public Texture getTexture() {
		return mTexture;
	}

	/**
	 * Null when no region has that id.
	 */
	public TextureRegion getTextureRegion(int id) {
		return mTextureRegions.get(new PackedUnsigned1616(id));
	}

	/**
	 * Uploads the same texture again after the GL context was lost, so the regions, fonts and
	 * animations made from it stay valid.
	 */
	public void reload() {
		mTexture.reload();
	}
}
