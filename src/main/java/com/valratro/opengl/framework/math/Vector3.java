/*
 * A mutable 3D float vector, changed through set or its public fields.
 */
package com.valratro.opengl.framework.math;

public class Vector3 {
    public float x, y, z;

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
