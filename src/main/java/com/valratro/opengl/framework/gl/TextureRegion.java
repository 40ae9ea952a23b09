/*
 * Turns a pixel rectangle of a texture into u,v fractions once, using the texture's size at that
 * moment.
 */
package com.valratro.opengl.framework.gl;

import com.valratro.opengl.framework.PackedUnsigned1616;

/**
 * A part of a texture, given in pixels from the texture's top-left.
 */
public class TextureRegion {
	public final float u1, v1, u2, v2;
	public final Texture texture;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		// A 64x64 region at (128,0) on a 256x256 texture gives u 0.5 to 0.75 and v 0 to 0.25.
		u1 = x / texture.width;
		v1 = y / texture.height;
		u2 = u1 + width / texture.width;
		v2 = v1 + height / texture.height;
	}

	/**
	 * xy holds x on the left and y on the right.
	 */
	public TextureRegion(Texture texture, PackedUnsigned1616 xy, int width, int height) {
		this(texture, xy.getLeft(), xy.getRight(), width, height);
	}
}
