/*
 * An axis-aligned rectangle kept as a lower-left corner plus width and height, with helpers that
 * derive corners and sub-rectangles from those three values. The corner getters and every
 * sub-rectangle method allocate new objects, so callers may change the results without touching
 * this rectangle. The sub-rectangles are thirds, halves, three-quarter regions and centered 80% or
 * 60% regions, several of them shifted sideways by a twentieth of the width. equals, hashCode,
 * distance and contains all work on the same corner-plus-size fields.
 */
package com.valratro.opengl.framework.math;

public class Rectangle {
    public final Vector2 lowerLeft;
    public float width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.lowerLeft = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }

    public Rectangle(Rectangle source) {
        this.lowerLeft = new Vector2(source.lowerLeft);
        this.width = source.width;
        this.height = source.height;
    }

    public Vector2 getUpperRight() {
        return new Vector2(lowerLeft.x + width, lowerLeft.y + height);
    }

    public Vector2 getUpperLeft() {
        return new Vector2(lowerLeft.x, lowerLeft.y + height);
    }

    public Vector2 getLowerRight() {
        return new Vector2(lowerLeft.x + width, lowerLeft.y);
    }

    /**
     * Unlike reading the public field, this hands back a copy, so changing it leaves the rectangle
     * in place.
     */
    public Vector2 getLowerLeft() {
        return new Vector2(lowerLeft);
    }


    /**
     * A third-size box in the top-right, pulled left by width/20. With lower-left (0,0), width 60
     * and height 30, it starts at (37,20) and is 20 by 10.
     */
    public Rectangle getURRectangle() {
        return new Rectangle(lowerLeft.x + width * 2f / 3 - width / 20, lowerLeft.y + 2f*height / 3, width / 3, height / 3);
    }

    public Rectangle getULRectangle() {
        return new Rectangle(lowerLeft.x + width / 20, lowerLeft.y + 2f*height / 3, width / 3, height / 3);
    }

    public Rectangle getLLRectangle() {
        return new Rectangle(lowerLeft.x + width / 20, lowerLeft.y, width / 3, height / 3);
    }

    public Rectangle getLRRectangle() {
        return new Rectangle(lowerLeft.x + 2f*width / 3 - width / 20, lowerLeft.y, width / 3, height / 3);
    }

    /**
     * A half-size box in the top-left, shifted left by width/20, so it pokes out past the left
     * edge. With width 60 and height 30 from (0,0), it starts at (-3,15) and is 30 by 15.
     */
    public Rectangle getQULRectangle() {
        return new Rectangle(lowerLeft.x - width / 20, lowerLeft.y + height / 2, width / 2, height / 2);
    }

    public Rectangle getQLRRectangle() {
        return new Rectangle(lowerLeft.x + width / 20 + width / 2, lowerLeft.y, width / 2, height / 2);
    }

    /**
     * A three-quarter-size box starting at the horizontal and vertical midpoints, so it overhangs
     * the right and top edges. With width 60 and height 40 from (0,0), it starts at (30,20) and is
     * 45 by 30, reaching x 75.
     */
    public Rectangle getBURRectangle() {
        return new Rectangle(lowerLeft.x + width - width / 2, lowerLeft.y + 2f*height / 4, width * 3f / 4, height * 3f / 4);
    }

    public Rectangle getBULRectangle() {
        return new Rectangle(lowerLeft.x - width / 4, lowerLeft.y + 2f*height / 4, width * 3f / 4, height * 3f / 4);
    }

    public Rectangle getBLRRectangle() {
        return new Rectangle(lowerLeft.x + width - width / 2, lowerLeft.y - height / 4, width * 3f / 4, height * 3f / 4);
    }

    public Rectangle getBLLRectangle() {
        return new Rectangle(lowerLeft.x - width / 4, lowerLeft.y - height / 4, width * 3f / 4, height * 3f / 4);
    }

    public Rectangle getQURRectangle() {
        return new Rectangle(lowerLeft.x + width / 20 + width / 2, lowerLeft.y + height / 2, width / 2, height / 2);
    }

    public Rectangle getQLLRectangle() {
        return new Rectangle(lowerLeft.x - width / 20, lowerLeft.y, width / 2, height / 2);
    }

    /**
     * Insets by 10% of each dimension on every side. A 100 by 50 rectangle at (0,0) gives (10,5),
     * 80 by 40.
     */
    public Rectangle getCenter80() {
        return new Rectangle(lowerLeft.x + width / 10f, lowerLeft.y + height / 10f, width * 8f / 10f, height * 8f / 10f);
    }

    public Rectangle getCenter60() {
        return new Rectangle(lowerLeft.x + width * 2f / 10f, lowerLeft.y + height * 2f / 10f, width * 6f / 10f, height * 6f / 10f);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rectangle rectangle = (Rectangle) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
        // operator.
        if (Float.compare(rectangle.width, width) != 0) return false;
        if (Float.compare(rectangle.height, height) != 0) return false;
        if (Float.compare(rectangle.lowerLeft.x,lowerLeft.x) != 0) return false;
        return Float.compare(rectangle.lowerLeft.y,  lowerLeft.y) == 0;

    }

    @Override
    public int hashCode() {
        // Only the lower-left corner is hashed, and the result is truncated to int. For example,
        // (1.5, 2.25) gives 1502.25, which becomes 1502. Rectangles that are equal share this
        // corner, so the hash stays consistent with equals.
        return (int) (lowerLeft.x * 1000 + lowerLeft.y);
    }

    @Override
    public String toString() {
        return "Rectangle{" +
                "lowerLeft=" + lowerLeft +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Measures only between the two lower-left corners and ignores width and height.
     */
    public static double distance(Rectangle r1, Rectangle r2) {
        return Math.sqrt((r2.lowerLeft.x - r1.lowerLeft.x) * (r2.lowerLeft.x - r1.lowerLeft.x) + (r2.lowerLeft.y - r1.lowerLeft.y) * (r2.lowerLeft.y - r1.lowerLeft.y));
    }

    public boolean contains(Rectangle r2) {
        // The argument's lower-left must not lie below or left of this one, nor its upper-right
        // above or right of this one.
        return lowerLeft.x <= r2.lowerLeft.x && lowerLeft.y <= r2.lowerLeft.y
                && lowerLeft.x + width >= r2.lowerLeft.x + r2.width && lowerLeft.y + height >= r2.lowerLeft.y + r2.height;
    }
}
