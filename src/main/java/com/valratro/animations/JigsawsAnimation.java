/*
 * Reveals a picture piece by piece. The rectangle is cut into a grid of width columns by height
 * rows, and the pieces are drawn in a shuffled order, one more every speed seconds of elapsed
 * time. The Builder collects the texture, the per-piece regions, the grid size and the timing, and
 * its build() lays out the grid. Animate then draws every piece whose turn has come.
 */
package com.valratro.animations;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JigsawsAnimation extends animation {
    /**
     * One region per cell, in the same top-row-first, left-to-right order as rectangles, since
     * Animate indexes both lists with the same number.
     */
    protected List<TextureRegion> textureRegions;
    protected int width;
    protected int height;
    protected Texture texture;

    protected List<Rectangle> rectangles;
    /**
     * Shuffled permutation of cell indices; entry i names the i-th piece to appear.
     */
    protected List<Integer> order;

    /**
     * Seconds between pieces: the piece at position i appears once mDelta exceeds i*speed.
     */
    protected float speed = .1f;

    /**
     * for protected - used by the builder for initialization
     */
    protected JigsawsAnimation() {
    }

    public void setRectangle(Rectangle rectangle) {
        // Only replaces the rectangle; the cells keep their old positions until build() runs
        // again.
        this.rectangle = rectangle;
    }

    public float getSpeed() {
        return speed;
    }

    public List<TextureRegion> getTextureRegions() {
        return textureRegions;
    }

    public Texture getTexture() {
        return texture;
    }

    // split the rectangle into width x height pieces, revealed in shuffled order
    protected void build() {
        // Restarts the reveal from the first piece.
        mDelta = 0;

        rectangles = new ArrayList<Rectangle>();
        order = new ArrayList<Integer>();

        if (rectangle != null) {
            int i = 0;
            for (int y = 0; y < height; ++y) {
                // Row 0 is the top row: with height 3, bottom 0 and rectangle height 300, rows sit
                // at 200, 100 and 0, and the cast drops any fraction.
                int r = (int) (rectangle.lowerLeft.y + (height-y-1)
                        * rectangle.height / height);
                for (int x = 0; x < width; ++x) {
                    rectangles.add(new Rectangle(rectangle.lowerLeft.x + x * rectangle.width / width,
                                                 r,
                                                 rectangle.width / width, 
                                                 rectangle.height / height));
                    // Cell index is y*width + x, the order the regions list must follow.
                    order.add(i++);
                }
            }
        }
        // Uses Collections' default random source, so each build reveals in a new order; with a
        // null rectangle both lists stay empty and nothing is drawn.
        Collections.shuffle(order);
    }

    @Override
    public void Animate(SpriteBatcher sb, Rectangle r, float deltaTime) {
        super.Animate(sb, r, deltaTime);

        sb.beginBatch(texture);
        for (int i = 0; i < order.size(); ++i) {
            // Delay and done state are not checked here. With speed 0.1 and 12 pieces, the first
            // shows once any time has passed and all show after 1.1, staying drawn every frame.
            if (mDelta > i * speed) {
                sb.drawSprite(rectangles.get(order.get(i)),textureRegions.get(order.get(i)));
            }
        }
        sb.endBatch();
    }

    /**
     * Builder Pattern that is used to build Animation entities.
     */
    public static class Builder<ANIMATION extends JigsawsAnimation, BUILDER extends Builder<ANIMATION, BUILDER>>
        extends animation.Builder<ANIMATION, BUILDER>
    {

        @Override
        public ANIMATION getAnimation()
        {
            return mAnimation;
        }

        /**
         * Builder - start with a new JigsawsAnimation.
         */
        public Builder()
        {
            super();
            mAnimation = (ANIMATION)new JigsawsAnimation();
        }

        protected Builder(ANIMATION a)
        {
            super();
            mAnimation = a;
        }

        @SuppressWarnings("unchecked")
        @Override
        BUILDER getThis()
        {
            return (BUILDER) this;
        }

        public BUILDER Texture(Texture t)
        {
            // The batch binds only this texture; the regions' own textures are not consulted.
            mAnimation.texture = t;
            return this.getThis();
        }

        public BUILDER TextureRegions(List<TextureRegion> textureRegions)
        {
            // Copies the elements into a new list, so later changes to the caller's list have no
            // effect; null gives an empty list.
            mAnimation.textureRegions = new ArrayList<TextureRegion>();
            if (textureRegions != null)
            {
                mAnimation.textureRegions.addAll(textureRegions);
            }
            return this.getThis();
        }

        public BUILDER speed(float speed) {
            mAnimation.speed = speed;
            return this.getThis();
        }

        public BUILDER width(int width) {
            mAnimation.width = width;
            return this.getThis();
        }

        public BUILDER height(int height) {
            mAnimation.height = height;
            return this.getThis();
        }

        @Override
        public ANIMATION build()
        {
            super.build();
            // The grid is laid out here, so Rectangle, width and height must be set before
            // build().
            mAnimation.build();
            return mAnimation;
        }
    }

}
