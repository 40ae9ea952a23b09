/*
 * Sets up a 2D orthographic projection centred on position, and converts touch points back into
 * the same world space. touchToScreen uses the same frustum, zoom and position as the projection,
 * so touches line up with what was drawn.
 */
package com.valratro.opengl.framework.gl;

import com.valratro.opengl.framework.impl.GLGraphics;
import com.valratro.opengl.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic camera: position is the world point at the centre of the view, y points up and
 * zoom below 1 shows less of the frustum.
 */
public class Camera2D {
	public final Vector2 position = new Vector2();
	/**
	 * Copied while position is still (0,0), so it starts at the origin.
	 */
	public final Vector2 originalPosition = position.cpy();
	public float zoom = 1;
	public final float frustumWidth, frustumHeight;
	final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Near 1 and far -1 bracket z 0, where the 2D sprites lie.
		gl.glOrthof(position.x - frustumWidth * zoom / 2, position.x + frustumWidth * zoom / 2,
				position.y - frustumHeight * zoom / 2, position.y + frustumHeight * zoom / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Turns a view pixel (origin top-left) into world coordinates, in place.
	 */
	public void touchToScreen(Vector2 touch) {
		touch.x = touch.x / glGraphics.getWidth() * frustumWidth * zoom + position.x - frustumWidth * zoom / 2;
		// y is flipped because view pixels grow downward: on a 480-pixel-high view with frustum
		// height 10, zoom 1 and position y 5, touch y 480 gives world y 0.
		touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight * zoom + position.y - frustumHeight * zoom / 2;
	}
}
