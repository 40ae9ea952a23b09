/*
 * Wraps a Bitmap in a Serializable holder; after deserialization the transient field is null, so
 * getBitmap returns null.
 */
package com.valratro.opengl.framework;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Lets a Serializable object carry a Bitmap; the bitmap itself is not serialized.
 */
public class BitmapDataObject implements Serializable {
	private transient Bitmap mBitmap;

	public BitmapDataObject(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
