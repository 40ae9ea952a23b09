/*
 * A mutable 2D float vector; set changes it in place, while cpy and the copy constructor give
 * independent copies for callers that must not share one.
 */
package com.valratro.opengl.framework.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    public Vector2 cpy() {
        return new Vector2(x, y);
    }

    /**
     * Returns this vector, so the call can be passed on.
     */
    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
