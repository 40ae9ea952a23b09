/*
 * Holds two mutable ints; the constructor goes through setValue, and callers change both fields in
 * place.
 */
package com.valratro.opengl.framework;

/**
 * A mutable pair of ints: a grid cell or an offset in pixels.
 */
public class GridVector2 {
	private int x, y;

	public GridVector2(int x, int y) {
		setValue(x, y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setValue(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
