/*
 * Shares the renderer's GL and surface size; GLGame writes the fields in its surface callbacks and
 * other classes only read them.
 */
package com.valratro.opengl.framework.impl;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL the renderer was handed and the surface size in pixels.
 */
public class GLGraphics {
	GL10 gl;
	int width, height;

	public GL10 getGL() {
		return gl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
