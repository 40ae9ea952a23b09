/*
 * Queues quads in a float array and draws them with one glDrawElements per batch: beginBatch binds
 * the texture and resets the counters, each draw call adds four vertices, and endBatch copies the
 * vertices into a direct buffer and issues the draw. The index buffer is built once, because every
 * quad uses the same two triangles relative to its first vertex. All sprites between begin and end
 * share the bound texture.
 */
package com.valratro.opengl.framework.gl;

import com.valratro.opengl.framework.impl.GLGraphics;
import com.valratro.opengl.framework.math.Rectangle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects quads of one texture and draws them in one call. A full batch is drawn and restarted.
 */
public class SpriteBatcher {
	final GLGraphics glGraphics;
	final int mMaxSprites;
	// x, y, u, v for each of a sprite's 4 corners
	final float[] mVerticesBuffer;
	final FloatBuffer mVertices;
	final ShortBuffer mIndices;
	int mBufferIndex;
	int mNumSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		mMaxSprites = maxSprites;
		mVerticesBuffer = new float[maxSprites * 16];
		mVertices = ByteBuffer.allocateDirect(maxSprites * 16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six shorts per quad; the indices are read as unsigned shorts, so 4 vertices per sprite
		// must stay below 65536, which allows at most 16384 sprites.
		mIndices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Quad from vertex i: triangles i,i+1,i+2 and i+2,i+3,i, which in drawSprite2's order are
		// lower-left, lower-right, upper-right and upper-right, upper-left, lower-left.
		for (int i = 0; i < maxSprites * 4; i += 4)
			mIndices.put(new short[] { (short) i, (short) (i + 1), (short) (i + 2), (short) (i + 2), (short) (i + 3), (short) i });
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		mNumSprites = 0;
		mBufferIndex = 0;
	}

	public void endBatch() {
		if (mNumSprites == 0)
			return;
		GL10 gl = glGraphics.getGL();
		mVertices.clear();
		mVertices.put(mVerticesBuffer, 0, mBufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		mVertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, mVertices);
		// The 16-byte stride is one vertex, and starting the second pointer 2 floats in reads u,v
		// from the same buffer.
		mVertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, mVertices);
		mIndices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, mNumSprites * 6, GL10.GL_UNSIGNED_SHORT, mIndices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		mNumSprites = 0;
		mBufferIndex = 0;
	}

	public void drawSprite(Rectangle rectangle, TextureRegion region) {
		drawSprite2(rectangle.lowerLeft.x, rectangle.lowerLeft.y, rectangle.width, rectangle.height, region);
	}

	/**
	 * (x,y) is the centre of the sprite.
	 */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		drawSprite2(x - width / 2, y - height / 2, width, height, region);
	}

	/**
	 * (x,y) is the lower-left of the sprite. A null region draws nothing.
	 */
	public void drawSprite2(float x, float y, float width, float height, TextureRegion region) {
		if (region == null)
			return;
		// A full batch is flushed with the texture still bound, so the new quad starts a fresh
		// batch of the same texture.
		if (mNumSprites == mMaxSprites)
			endBatch();
		// The bottom edge takes v2 because region v grows downward from the texture's top while y
		// grows upward.
		vertex(x, y, region.u1, region.v2);
		vertex(x + width, y, region.u2, region.v2);
		vertex(x + width, y + height, region.u2, region.v1);
		vertex(x, y + height, region.u1, region.v1);
		mNumSprites++;
	}

	private void vertex(float x, float y, float u, float v) {
		mVerticesBuffer[mBufferIndex++] = x;
		mVerticesBuffer[mBufferIndex++] = y;
		mVerticesBuffer[mBufferIndex++] = u;
		mVerticesBuffer[mBufferIndex++] = v;
	}
}
