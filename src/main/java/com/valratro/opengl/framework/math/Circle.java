/*
 * A 2D circle kept as a center vector and a radius; the center reference is fixed, but its
 * coordinates can change.
 */
package com.valratro.opengl.framework.math;

public class Circle {
    public final Vector2 center = new Vector2();
    public float radius;

    public Circle(float x, float y, float radius) {
        this.center.set(x, y);
        this.radius = radius;
    }
}
