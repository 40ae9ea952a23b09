/*
 * Decodes an asset image, or takes a given bitmap, and uploads it to a new GL texture, with a full
 * mipmap chain when asked. The file name or bitmap is kept so reload can upload the image again
 * after the context is lost. Width and height are set from the image on each upload, and
 * TextureRegion reads them to turn pixels into u,v.
 */
package com.valratro.opengl.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.valratro.opengl.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the APK assets, or a given bitmap, uploaded to GL. Keeps what it needs to upload
 * it again after the GL context is lost.
 */
public class Texture {
	final GLGame mGame;
	final String mFileName;
	final boolean mMipmapped;
	Bitmap mBitmap;
	int mTextureId;
	public int width, height;

	public Texture(GLGame game, String fileName, boolean mipmapped) {
		mGame = game;
		mFileName = fileName;
		mMipmapped = mipmapped;
		reload();
	}

	/**
	 * The bitmap stays the caller's; it is not recycled.
	 */
	public Texture(GLGame game, Bitmap bitmap) {
		mGame = game;
		mFileName = null;
		mMipmapped = false;
		reload(bitmap);
	}

	public void reload(Bitmap bitmap) {
		mBitmap = bitmap;
		reload();
	}

	/**
	 * Needs the GL thread. Mipmap levels are halved down to 1x1.
	 */
	public void reload() {
		Bitmap bitmap = mBitmap;
		// A decoded asset bitmap belongs to the texture and is recycled below; a bitmap held in
		// mBitmap is never recycled here.
		if (mFileName != null) {
			try (InputStream in = mGame.getAssets().open(mFileName)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't load texture " + mFileName, e);
			}
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		GL10 gl = mGame.getGLGraphics().getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		mTextureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				mMipmapped ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// A 100x60 image gives levels 50x30, 25x15, 12x7, 6x3, 3x1 and 1x1.
		for (int level = 1, w = width, h = height; mMipmapped && (w > 1 || h > 1); level++) {
			w = Math.max(1, w / 2);
			h = Math.max(1, h / 2);
			Bitmap next = Bitmap.createScaledBitmap(bitmap, w, h, true);
			// Each level is scaled from the one before, which is then freed unless it is the
			// caller's bitmap.
			if (bitmap != mBitmap)
				bitmap.recycle();
			bitmap = next;
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		if (bitmap != mBitmap)
			bitmap.recycle();
	}

	public void bind() {
		mGame.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
	}

	public void dispose() {
		GL10 gl = mGame.getGLGraphics().getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDeleteTextures(1, new int[] { mTextureId }, 0);
	}
}
