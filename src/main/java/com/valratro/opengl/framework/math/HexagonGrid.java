/*
 * Works out the six vertex points of a hexagon around an integer center, once, in the constructor,
 * and hands them out through getters. Only type 1 gets real vertices. T and B lie at the center's
 * y minus and plus the full width. The four corners lie a full width left or right of the center,
 * and half a width (plus an odd-width nudge on odd x) above or below it. Any other type leaves
 * every vertex at the origin. Nothing is recomputed later, so vertices change only if callers
 * mutate the vectors the getters return.
 */
package com.valratro.opengl.framework.math;

public class HexagonGrid {

    public static final int TRUE_COLUMN0 = 0;
    public static final int TRUE_COLUMN1 = 1;
    public static final int TRUE_ROW0 = 2;
    public static final int TRUE_ROW1 = 3;

    private final Vector2 mCenter;
    private final int mWidth;
    private final int mHexagonType;
    private final Vector2 mT;
    private final Vector2 mB;
    private final Vector2 mTL;
    private final Vector2 mTR;
    private final Vector2 mBL;
    private final Vector2 mBR;


    public HexagonGrid(int centerX, int centerY, int width, int type) {
        mCenter = new Vector2(centerX, centerY);
        // The cast to short keeps only the low 16 bits, so a width of 70000 is stored as 4464. The
        // vertex math below uses the uncast width.
        mWidth = (short) width;
        mHexagonType = type;
        if (type != 1) {
            // All six fields end up pointing at one shared Vector2, so mutating it through any
            // getter moves every vertex at once.
            mT = mB = mTL = mTR = mBL= mBR= new Vector2(0,0);
        } else {
            // yOffset is 1 for odd widths and is applied only when the center's x is 1 mod 2; a
            // negative odd x gives -1 and gets no offset. With width 5 and center (3,10), TL is
            // (-2,7), TR (8,7), BL (-2,13) and BR (8,13).
            int yOffset = width % 2;
            int halfWidth = width / 2;
            mT = new Vector2(mCenter.x, mCenter.y - width);
            mB = new Vector2(mCenter.x, mCenter.y + width);
            mTL = new Vector2(mCenter.x - width, mCenter.y - halfWidth - (((int)mCenter.x % 2) == 1 ? yOffset : 0));
            mTR = new Vector2(mCenter.x + width, mCenter.y - halfWidth - (((int)mCenter.x % 2) == 1 ? yOffset : 0));
            mBL = new Vector2(mCenter.x - width, mCenter.y + halfWidth + (((int)mCenter.x % 2) == 1 ? yOffset : 0));
            mBR = new Vector2(mCenter.x + width, mCenter.y + halfWidth + (((int)mCenter.x % 2) == 1 ? yOffset : 0));
        }
    }

    public Vector2 getCenter() {
        return mCenter;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHexagonType() {
        return mHexagonType;
    }

    /**
     * Returns the stored vector itself, not a copy.
     */
    public Vector2 getT() {
        return mT;
    }

    public Vector2 getB() {
        return mB;
    }

    public Vector2 getTL() {
        return mTL;
    }

    public Vector2 getTR() {
        return mTR;
    }

    public Vector2 getBL() {
        return mBL;
    }

    public Vector2 getBR() {
        return mBR;
    }

    @Override
    public String toString() {
        return "Hexagon{" +
                "mCenter=" + mCenter +
                ", mWidth=" + mWidth +
                ", mHexagonType=" + mHexagonType +
                ", mT=" + mT +
                ", mB=" + mB +
                ", mTL=" + mTL +
                ", mTR=" + mTR +
                ", mBL=" + mBL +
                ", mBR=" + mBR +
                '}';
    }
}
