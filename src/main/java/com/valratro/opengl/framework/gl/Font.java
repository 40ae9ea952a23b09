/*
 * Cuts 96 equal glyph regions from a texture and lays text out as one sprite per character,
 * advancing by glyphWidth times size. Glyph i sits at column i % glyphsPerRow and row i /
 * glyphsPerRow, counted from the offset.
 */
package com.valratro.opengl.framework.gl;

/**
 * A fixed-width font of the ASCII characters 32-127, cut row by row from a texture. Text is drawn
 * into a batch the caller has begun on texture.
 */
public class Font {
	public final Texture texture;
	public final int glyphWidth;
	public final int glyphHeight;
	final TextureRegion[] mGlyphs = new TextureRegion[96];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		this.texture = texture;
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		// With 16 glyphs per row and 16-pixel glyphs, 'A' (index 33) lands at column 1, row 2,
		// that is offsetX+16, offsetY+32.
		for (int i = 0; i < mGlyphs.length; i++)
			mGlyphs[i] = new TextureRegion(texture, offsetX + i % glyphsPerRow * glyphWidth,
					offsetY + i / glyphsPerRow * glyphHeight, glyphWidth, glyphHeight);
	}

	public void drawText(SpriteBatcher batcher, String text, float x, float y) {
		drawText(batcher, text, x, y, 1);
	}

	/**
	 * (x,y) is the lower-left of the first glyph; size scales the glyphs.
	 */
	public void drawText(SpriteBatcher batcher, String text, float x, float y, float size) {
		// Every character advances glyphWidth*size, including ones with no glyph such as a
		// newline, so the text stays on one line.
		for (int i = 0; i < text.length(); i++)
			drawText(batcher, text.charAt(i), x + i * glyphWidth * size, y, size);
	}

	public void drawText(SpriteBatcher batcher, char c, float x, float y) {
		drawText(batcher, c, x, y, 1);
	}

	private void drawText(SpriteBatcher batcher, char c, float x, float y, float size) {
		// Characters without a glyph leave a blank.
		if (c >= 32 && c < 128)
			batcher.drawSprite2(x, y, glyphWidth * size, glyphHeight * size, mGlyphs[c - 32]);
	}
}
