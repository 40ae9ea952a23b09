/*
 * Stores a point as two shorts. The float and Vector2 constructors truncate toward zero, so (2.9,
 * -2.9) becomes (2, -2), and values outside short range wrap through the narrowing cast.
 */
package com.valratro.opengl.framework.math;

public class PointS {
    public short x;
    public short y;

    public PointS(short x, short y) {
        this.x = x;
        this.y = y;
    }

    public PointS(float x, float y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    public PointS(Vector2 source) {
        this.x = (short) source.x;
        this.y = (short) source.y;
    }

    @Override
    public String toString() {
        return "PointS{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
