package com.valratro.animations;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;

/**
 * Draws the region shifted upward by mDelta*speed until duration has passed.
 */
public class MovingAnimation extends animation {

    protected TextureRegion textureRegion;
    protected Texture texture;
    protected int duration;			// how long the animation will run
    protected int speed;			// how fast the animation will move
    
    /**
     * Stored and returned by getDirection(), but Animate moves only along y.
     */
    protected int direction = UP;	// how the animation will move
    protected static final int UP = 0;
    protected static final int DN = UP + 1;
    protected static final int LF = DN + 1;
    protected static final int RT = LF + 1;
    

    /**
     * for protected - used by the builder for initialization
     */
    protected MovingAnimation() {
    }

    public void setRectangle(Rectangle rectangle) {
        this.rectangle = rectangle;
        // Movement restarts from the new position, so it can finish again.
        mDelta = 0;
        mDone = false;
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public int getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    public int getSpeed() {
        return speed;
    }

    public Texture getTexture() {
        return texture;
    }

    /**
     * Animate - draw the region moved upward by speed per unit of elapsed
     *           time until the duration has passed.
     * 
     * @param sb
     * @param r
     * @param deltaTime
     */
    @Override
    public void Animate(SpriteBatcher sb, Rectangle r, float deltaTime) {
        super.Animate(sb, r, deltaTime);

        // After duration nothing is drawn, and the listener is called once, when the run ends.
        if (mDelta > duration) {
            if (!mDone) {
                mDone = true;
                if (mOnDoneAnimating != null) {
                    mOnDoneAnimating.onDoneAnimating(this);
                }
            }
            return;
        }
        
        // For example, speed 40 at mDelta 2 lifts the sprite by 80.
        Rectangle myRectangle = new Rectangle(rectangle.lowerLeft.x, rectangle.lowerLeft.y + (mDelta*speed), rectangle.width, rectangle.height);
        sb.beginBatch(texture);
        sb.drawSprite(myRectangle, textureRegion);
        sb.endBatch();
    }
    
    /**
     * Builder Pattern that is used to build Animation entities.
     */
    public static class Builder<ANIMATION extends MovingAnimation, BUILDER extends Builder<ANIMATION, BUILDER>>
    extends animation.Builder<ANIMATION, BUILDER>
    {
        @Override
        public ANIMATION getAnimation() {
            return mAnimation;
        }

        /**
         * Builder - start with a new MovingAnimation.
         */
        public Builder() {
            super();
            mAnimation = (ANIMATION)new MovingAnimation();
        }

        protected Builder(ANIMATION a) {
            super();
            mAnimation = a;
        }

        @SuppressWarnings("unchecked")
        @Override
		BUILDER getThis() {
            return (BUILDER) this;
        }

        public BUILDER TextureRegion(TextureRegion textureRegion) {
            mAnimation.textureRegion = textureRegion;
            if(mAnimation.texture == null) {
                // When no texture is set yet, a null region throws here.
                mAnimation.texture = textureRegion.texture;
            }
            return this.getThis();
        }

        public BUILDER duration(int duration) {
            mAnimation.duration = duration;
            return this.getThis();
        }

        public BUILDER speed(int speed) {
            mAnimation.speed = speed;
            return this.getThis();
        }

        @Override
        public ANIMATION build() {
            // Nothing is precomputed; every value is read at draw time.
            super.build();
            return mAnimation;
        }
    }

}
