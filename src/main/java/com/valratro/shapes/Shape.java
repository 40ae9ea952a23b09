/*
 * A drawable shape backed by an ARGB_8888 bitmap, configured through a generic self-typed builder
 * that subclasses extend so that chained setters keep returning the subclass builder type. build()
 * allocates the bitmap only when something will be painted, then calls the overridable fillShape,
 * drawText and drawBorder hooks; here the fill and border hooks do nothing, so a plain Shape can
 * paint only text. Fields tagged with SerializedName map to Gson keys, while the Canvas, Paint and
 * background image are transient and are rebuilt on each draw.
 */
package com.valratro.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.gson.annotations.SerializedName;
import com.valratro.opengl.framework.BitmapDataObject;

import java.io.Serializable;

public class Shape implements Serializable {
    @SerializedName("bitmap")
    protected BitmapDataObject mBitmap;
    protected transient Canvas mCanvas;
    @SerializedName("height")
    protected int mHeight;
    protected transient Paint mPaint;
    @SerializedName("displaytext")
    protected String mText;
    @SerializedName("vertices")
    protected float[][] mVertices;
    @SerializedName("width")
    protected int mWidth;
    @SerializedName("borderstrokesize")
    protected int mBorderStrokeSize = 1;
    @SerializedName("alpha")
    protected int mAlpha = 200;
    protected transient Bitmap mBackground = null;
    @SerializedName("bordercolor")
    protected int mBorderColor = 0;
    @SerializedName("textcolor")
    protected int mTextColor = 0;
    @SerializedName("textsize")
    protected int mTextSize = 12;

    protected Shape() {
    }

    public Bitmap getBitmap() {
        // Dereferences mBitmap, which stays null unless build() or setBackground allocated it.
        return this.mBitmap.getBitmap();
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public void setBackground(Bitmap bitmap) {
        // The previous background is recycled before being replaced, so the caller must not keep
        // using the old Bitmap.
        if (this.mBackground != null) {
            this.mBackground.recycle();
        }
        this.mBackground = bitmap;
        if (this.mBitmap == null) {
            // Allocated at the current mWidth and mHeight; Bitmap.createBitmap rejects a width or
            // height of zero or less, so the sizes must be set first.
            this.mBitmap = new BitmapDataObject(Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888));
        }
    }

    protected void disposeBitmap() {
        if (this.mBitmap.getBitmap() != null) {
            this.mBitmap.getBitmap().recycle();
        }
    }

    protected void fillShape() {
    }

    protected void drawText() {
        if (this.mBitmap.getBitmap() == null) {
            return;
        }
        if (this.mTextColor == 0) {
            return;
        }
        this.mCanvas = new Canvas(this.mBitmap.getBitmap());
        this.mPaint = new TextPaint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(this.mTextColor);
        this.mPaint.setTextSize(this.mTextSize);
        // x centres the measured text horizontally, for example (100 - 40) / 2 = 30; y is the
        // baseline at half the canvas height, so glyphs sit above the centre line.
        this.mCanvas.drawText(this.mText, (this.mCanvas.getWidth() - this.mPaint.measureText(this.mText)) / 2.0f, (int) (this.mCanvas.getHeight() * 0.5d), this.mPaint);
        this.mCanvas.save();
    }

    protected void drawBorder() {
    }

    protected int getDisplayHeight() {
        return 0;
    }

    protected int getDisplayWidth() {
        return 0;
    }

    public static class Builder<SHAPE extends Shape, BUILDER extends Builder<SHAPE, BUILDER>> {
        SHAPE mShape;

        /**
         * Unchecked cast: it is correct only when BUILDER is the concrete builder class itself,
         * which is why subclasses override it.
         */
        BUILDER getThis() {
            return (BUILDER) this;
        }

        public SHAPE build() {
            // A bitmap is allocated only when a background, text or border will be painted. The
            // order is fill, then text, then border, because fillShape clears the bitmap and the
            // border must end up on top.
            if (this.mShape.mBackground != null || this.mShape.mBorderColor != 0
                    || (this.mShape.mText != null && this.mShape.mTextColor != 0)) {
                this.mShape.mBitmap = new BitmapDataObject(Bitmap.createBitmap(this.mShape.mWidth, this.mShape.mHeight, Bitmap.Config.ARGB_8888));
            }
            if (this.mShape.mBackground != null) {
                this.mShape.fillShape();
            }
            if (this.mShape.mText != null && this.mShape.mTextColor != 0) {
                this.mShape.drawText();
            }
            if (this.mShape.mBorderColor != 0) {
                this.mShape.drawBorder();
            }
            return this.mShape;
        }

        public Builder() {
            // Unchecked cast of a plain Shape to SHAPE; subclasses use the protected constructor
            // to supply their own instance.
            this.mShape = (SHAPE) new Shape();
        }

        protected Builder(SHAPE shape) {
            this.mShape = shape;
        }

        public SHAPE getShape() {
            return this.mShape;
        }

        public BUILDER width(int width) {
            this.mShape.mWidth = width;
            return getThis();
        }

        public BUILDER height(int height) {
            this.mShape.mHeight = height;
            return getThis();
        }

        public BUILDER borderColor(int borderColor) {
            this.mShape.mBorderColor = borderColor;
            return getThis();
        }

        public BUILDER borderStrokeSize(int borderStrokeSize) {
            this.mShape.mBorderStrokeSize = borderStrokeSize;
            return getThis();
        }

        public BUILDER displayText(String text) {
            this.mShape.mText = text;
            return getThis();
        }

        public BUILDER displayTextColor(int textColor) {
            this.mShape.mTextColor = textColor;
            return getThis();
        }

        public BUILDER displayTextSize(int textSize) {
            this.mShape.mTextSize = textSize;
            return getThis();
        }
    }
}
