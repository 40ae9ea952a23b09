/*
 * A six-sided Shape whose builder turns a side length into pixel width and height, scales a
 * unit-square vertex template to those sizes, and then hands off to the Shape builder to paint
 * fill, text and border onto its bitmap. FlatHexagon() or PointyHexagon() must be called before
 * build(), because they pick the template row and allocate mVertices. side() must also come first,
 * since every size is derived from mSide. Fill and border both trace mVertices, so the order in
 * build() matters: vertices are computed before super.build() draws.
 */
package com.valratro.shapes;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.google.gson.annotations.SerializedName;

public class Hexagon extends Shape {
    static final int FLAT_HEXAGON = 0;
    static final int POINTY_HEXAGON = 1;
    /**
     * Indexed by hexagon type; each row holds six corners as fractions of width and height, listed
     * in order around the outline. Flat has its points at mid-height on the left and right, pointy
     * at mid-width on the top and bottom.
     */
    static final float[][][] VERTICES = {new float[][]{new float[]{0.0f, 0.5f}, new float[]{0.25f, 0.0f}, new float[]{0.75f, 0.0f}, new float[]{1.0f, 0.5f}, new float[]{0.75f, 1.0f}, new float[]{0.25f, 1.0f}}, new float[][]{new float[]{0.0f, 0.25f}, new float[]{0.5f, 0.0f}, new float[]{1.0f, 0.25f}, new float[]{1.0f, 0.75f}, new float[]{0.5f, 1.0f}, new float[]{0.0f, 0.75f}}};
    @SerializedName("hexagonType")
    protected int mHexagonType;
    @SerializedName("side")
    protected int mSide;

    public boolean isPointyHexagon() {
        return this.mHexagonType == POINTY_HEXAGON;
    }

    public boolean isFlatHexagon() {
        return this.mHexagonType == FLAT_HEXAGON;
    }

    public int getHexagonType() {
        return this.mHexagonType;
    }

    public int getSide() {
        return this.mSide;
    }

    @Override
    public void setBackground(Bitmap bitmap) {
        super.setBackground(bitmap);
        fillShape();
    }

    protected Hexagon() {
    }

    @Override
    protected void drawBorder() {
        this.mCanvas = new Canvas(this.mBitmap.getBitmap());
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(this.mBorderColor);
        this.mPaint.setStrokeWidth(this.mBorderStrokeSize);
        int i = 0;
        // Draws edges i to i+1 for the first five corners; i ends on the last index, and the final
        // line closes the outline back to corner 0.
        while (i < this.mVertices.length - 1) {
            this.mCanvas.drawLine(this.mVertices[i][0], this.mVertices[i][1], this.mVertices[i + 1][0], this.mVertices[i + 1][1], this.mPaint);
            i++;
        }
        this.mCanvas.drawLine(this.mVertices[i][0], this.mVertices[i][1], this.mVertices[0][0], this.mVertices[0][1], this.mPaint);
        this.mCanvas.save();
    }

    @Override
    protected void fillShape() {
        if (this.mBackground == null) {
            return;
        }
        this.mCanvas = new Canvas(this.mBitmap.getBitmap());
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.mPaint.setStyle(Paint.Style.FILL);
        // REPEAT tiling fills the outline even when the background image is smaller than the
        // shape.
        BitmapShader bitmapShader = new BitmapShader(this.mBackground, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.mPaint.setShader(bitmapShader);
        Path path = new Path();
        path.moveTo(this.mVertices[0][0], this.mVertices[0][1]);
        for (int i = 1; i < this.mVertices.length; i++) {
            path.lineTo(this.mVertices[i][0], this.mVertices[i][1]);
        }
        this.mCanvas.drawPath(path, this.mPaint);
        path.close();
        this.mCanvas.save();
    }

    @Override
    protected int getDisplayHeight() {
        if (isFlatHexagon()) {
            // Rounds half the height first and then doubles it, so it can differ from the
            // builder's mHeight: with side 10 this gives round(8.66)*2 = 18, while the builder
            // stores round(17.32) = 17.
            return (int) (Math.round((this.mSide * Math.sqrt(3.0d)) / 2.0d) * 2);
        }
        return this.mSide * 2;
    }

    @Override
    protected int getDisplayWidth() {
        if (isFlatHexagon()) {
            return this.mSide * 2;
        }
        return (int) (Math.round((this.mSide * Math.sqrt(3.0d)) / 2.0d) * 2);
    }

    public void createHexagon() {
    }

    public static class Builder<SHAPE extends Hexagon, BUILDER extends Builder<SHAPE, BUILDER>> extends Shape.Builder<SHAPE, BUILDER> {
        public Builder() {
            this((SHAPE) new Hexagon());
        }

        protected Builder(SHAPE shape) {
            super(shape);
        }

        @Override
        public SHAPE build() {
            // An unset mHexagonType is 0, so it counts as flat here.
            if (this.mShape.isFlatHexagon()) {
                buildFlatHexagon();
            } else {
                buildPointyHexagon();
            }
            int i = 0;
            while (true) {
                if (i < Hexagon.VERTICES[this.mShape.mHexagonType].length) {
                    // Example: a pointy hexagon with side 10 has width 17 and height 20, so the
                    // template corner (1.0, 0.25) becomes (17, 5) and (0.5, 0.0) becomes
                    // (round(8.5) = 9, 0).
                    this.mShape.mVertices[i][0] = Math.round(Hexagon.VERTICES[this.mShape.mHexagonType][i][0] * this.mShape.mWidth);
                    this.mShape.mVertices[i][1] = Math.round(Hexagon.VERTICES[this.mShape.mHexagonType][i][1] * this.mShape.mHeight);
                    i++;
                } else {
                    // Vertices must be in place before this call, because Shape.Builder.build()
                    // runs fillShape and drawBorder, which read them.
                    return super.build();
                }
            }
        }

        public BUILDER side(int side) {
            this.mShape.mSide = side;
            return getThis();
        }

        public BUILDER FlatHexagon() {
            this.mShape.mHexagonType = FLAT_HEXAGON;
            this.mShape.mVertices = new float[Hexagon.VERTICES[FLAT_HEXAGON].length][2];
            return getThis();
        }

        public BUILDER PointyHexagon() {
            this.mShape.mHexagonType = POINTY_HEXAGON;
            // own array, so build() does not overwrite the shared template
            this.mShape.mVertices = new float[Hexagon.VERTICES[POINTY_HEXAGON].length][2];
            return getThis();
        }

        public Builder background(Bitmap bitmap) {
            this.mShape.mBackground = bitmap;
            return getThis();
        }

        private void buildFlatHexagon() {
            // Flat: the width spans two sides corner to corner, and the height is side times
            // sqrt(3); with side 10 that gives 20 by 17.
            this.mShape.mHeight = (int) Math.round(Math.sqrt(3.0d) * this.mShape.mSide);
            this.mShape.mWidth = this.mShape.mSide * 2;
        }

        private void buildPointyHexagon() {
            this.mShape.mWidth = (int) Math.round(Math.sqrt(3.0d) * this.mShape.mSide);
            this.mShape.mHeight = this.mShape.mSide * 2;
        }

        @Override
        BUILDER getThis() {
            return (BUILDER) this;
        }
    }
}
