/*
 * An immutable short-valued snapshot of a rectangle's lower-left corner and size. It is built from
 * floats or from a Rectangle by truncating each value toward zero, so x 3.7 and width 10.9 become
 * 3 and 10. It keeps no link to the source Rectangle, so later changes to that rectangle are not
 * seen.
 */
package com.valratro.opengl.framework.math;

public class RectangleShortType {
    public final short mLowerLeftX, mLowerLeftY;
    public final short mWidth, mHeight;

    public RectangleShortType(float lowerLeftX, float lowerLeftY, float width, float height) {
        this.mLowerLeftX = (short) lowerLeftX;
        this.mLowerLeftY = (short) lowerLeftY;
        this.mWidth = (short) width;
        this.mHeight = (short) height;
    }

    public RectangleShortType(Rectangle source) {
        this.mLowerLeftX = (short) source.lowerLeft.x;
        this.mLowerLeftY = (short) source.lowerLeft.y;
        this.mWidth = (short) source.width;
        this.mHeight = (short) source.height;
    }

    @Override
    public String toString() {
        return "RectangleShortType{" +
                "x=" + mLowerLeftX +
                ", y=" + mLowerLeftY +
                ", w=" + mWidth +
                ", h=" + mHeight +
                '}';
    }
}
