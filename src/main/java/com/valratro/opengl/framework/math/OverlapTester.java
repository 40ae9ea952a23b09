/*
 * Tests a point against an axis-aligned rectangle given by its lower-left corner and size, in the
 * same coordinates.
 */
package com.valratro.opengl.framework.math;

public class OverlapTester {
    /**
     * Edges count as inside.
     */
    public static boolean pointInRectangle(Rectangle r, Vector2 p) {
        return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
                && r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
    }
}
