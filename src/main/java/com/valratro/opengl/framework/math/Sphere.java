/*
 * A 3D sphere: a fixed center vector reference, plus settable coordinates and radius.
 */
package com.valratro.opengl.framework.math;

public class Sphere {
    public final Vector3 center = new Vector3();
    public float radius;

    public Sphere(float x, float y, float z, float radius) {
        this.center.set(x, y, z);
        this.radius = radius;
    }
}
