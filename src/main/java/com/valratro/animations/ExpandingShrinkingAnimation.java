/*
 * Draws one texture region as a square that grows out of the centre of its rectangle, shrinks
 * back, or both, choosing a precomputed frame by elapsed time. The Builder sets the region, step
 * size, order and base-class settings, and its build() precomputes the frame list in
 * buildExpandingShrinkingAnimation. Animate then indexes that list each frame and shifts the
 * chosen frame by the rectangle's current lower-left corner.
 */
package com.valratro.animations;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;

public class ExpandingShrinkingAnimation extends animation {

    /**
     * Frames relative to the animated rectangle's lower-left corner; null until build() fills
     * them.
     */
    protected Rectangle[] mPoints;
    /**
     * Growth of the square's side per frame; the frame count per phase is the rectangle width
     * divided by this.
     */
    protected int mStep = 20;
    protected Texture mTexture;
    protected TextureRegion mTextureRegion;
    
    /**
     * Values other than the other three constants fall into the EXPANDING_FIRST branch of the
     * switch.
     */
    protected int mType = EXPANDING_FIRST;	// how the animation will move

    
	// types of animations supported by this class
    private static final int EXPANDING_ONLY = 1;
    private static final int SHRINKING_ONLY = 2;
    private static final int EXPANDING_FIRST = 3;
    private static final int SHRINKING_FIRST = 4;
    
    /**
     * @return the textureRegion
     */
    public TextureRegion getTextureRegion() {
        return mTextureRegion;
    }
    
    protected ExpandingShrinkingAnimation() {}

    /**
     * @return the texture
     */
    public Texture getTexture() {
        return mTexture;
    }

    /**
     * centerRectangle - create a rectangle that's the center
     *                   of the rectangle passed in.
     * 
     * @param rectangle
     * @return rectangle
     */
    protected Rectangle centerRectangle(Rectangle rectangle) {
        Rectangle rCenter;
        // 3/8 + 1/4 + 3/8 = 1, so the quarter-size box is centred. Width 80 gives x + 30 and width
        // 20; height 80 gives y + 30 and height 20.
        float xy = 3.0f / 8.0f;
        float wh = 1.0f / 4.0f;
        
        rCenter = new Rectangle(rectangle.lowerLeft.x + (rectangle.width * xy),
                                rectangle.lowerLeft.y + (rectangle.height * xy),
                                rectangle.width * wh,
                                rectangle.height * wh);

        return rCenter;
    }

    @Override
    public void Animate(SpriteBatcher sb, Rectangle r, float deltaTime) {
        super.Animate(sb, r, deltaTime);

        if(isDelayed())
            return;
        
        // Frame number from total elapsed time, delay included: frame duration 0.05 and mDelta
        // 0.23 give 4.
        int index = (int)(mDelta / mFrameDuration);
        // mode 1 is one-shot, anything else loops
        if(mMode == 1) {
        	// One-shot clamps to the last frame, so it stays drawn after the run ends, and mDone
        	// limits the listener to one call until reset().
        	index = Math.min(mPoints.length - 1, index);
	        if (index == mPoints.length - 1) {
	            // we have finished the animation
	            if (mOnDoneAnimating != null && !mDone) {
	                /*
	                 * we are done animating send notification to
	                 * the listener.
	                 */
	                mDone = true;
	                mOnDoneAnimating.onDoneAnimating(this);
	            }
	        }
        }
        else {
        	// Looping wraps around: with 10 frames, index 13 becomes 3, and no done notification
        	// is sent.
        	index %= mPoints.length;
        }

        // check to make sure we are initialized
        if(mPoints[index] == null)
            return;
        if(mTextureRegion == null)
            return;

        sb.beginBatch(mTexture);
        // Position follows the rectangle's current corner, but the sizes were fixed from its width
        // at build time.
        sb.drawSprite(new Rectangle(rectangle.lowerLeft.x + mPoints[index].lowerLeft.x, 
        							rectangle.lowerLeft.y + mPoints[index].lowerLeft.y,
                                    mPoints[index].width, 
                                    mPoints[index].height), mTextureRegion);
        sb.endBatch();
    }
    
    protected void buildExpandingShrinkingAnimation() {
        int w = (int)rectangle.width / mStep;
        Rectangle[] expanding = new Rectangle[w];
        Rectangle[] shrinking = new Rectangle[w];
        
        // Frame i is a square of side step*i centred on both axes: for a 100 by 100 rectangle and
        // step 20, sides run 0, 20, 40, 60, 80 with offsets 50, 40, 30, 20, 10.
        for(int i=0; i < expanding.length; ++i)
            expanding[i] = new Rectangle((rectangle.width - (mStep * i)) / 2,
                                         (rectangle.height - (mStep * i)) / 2, 
                                         mStep * i, 
                                         mStep * i);
        // Copies the expanding frames in reverse as new Rectangle objects, so the shrinking sides
        // run 80, 60, 40, 20, 0.
        for(int i=expanding.length-1, j=0; j < shrinking.length; --i, ++j) {
            shrinking[j] = new Rectangle(expanding[i].lowerLeft.x,
                                         expanding[i].lowerLeft.y,
                                         expanding[i].width,
                                         expanding[i].height);
        }

        switch(mType) {
            case EXPANDING_ONLY:
            	mPoints = expanding; 
            	break;
            case SHRINKING_ONLY:
            	mPoints = shrinking;
            	break;
            case SHRINKING_FIRST:
            	// Shrinking then expanding; in the example the sides are 80, 60, 40, 20, 0, 0, 20,
            	// 40, 60, 80.
            	mPoints = new Rectangle[((int)rectangle.width / mStep) * 2];
        		System.arraycopy(shrinking, 0, mPoints, 0, shrinking.length);
        		System.arraycopy(expanding, 0, mPoints, shrinking.length, expanding.length);
            	break;
            case EXPANDING_FIRST:
            default:
            	// Also used for unknown types; in the example the sides are 0, 20, 40, 60, 80, 80,
            	// 60, 40, 20, 0.
            	mPoints = new Rectangle[((int)rectangle.width / mStep) * 2];
        		System.arraycopy(expanding, 0, mPoints, 0, expanding.length);
        		System.arraycopy(shrinking, 0, mPoints, expanding.length, shrinking.length);
        		break;
        }
    }
    
    
    /**
     * Builder Pattern that is used to build Animation entities.
     */
    public static class Builder<ANIMATION extends ExpandingShrinkingAnimation, 
                                BUILDER extends Builder<ANIMATION, BUILDER>> extends animation.Builder<ANIMATION, BUILDER> {

        @Override
        public ANIMATION getAnimation() {
            return mAnimation;
        }

        /**
         * Builder - start with a new ExpandingShrinkingAnimation.
         */
        public Builder() {
            super();
            // The unchecked cast matches when ANIMATION is ExpandingShrinkingAnimation itself;
            // subclasses pass their own instance through the protected constructor.
            mAnimation = (ANIMATION)new ExpandingShrinkingAnimation();
        }
        
        protected Builder(ANIMATION a) {
            super();
            mAnimation = a;
        }
        
        @SuppressWarnings("unchecked")
        @Override
    	BUILDER getThis() {
            // Lets the chained setters return the concrete builder type.
            return (BUILDER)this;
        }

        /**
         * TextureRegion - This is the TextureRegion object to be animated.
         * @param textureRegion
         * @return builder
         */
        public BUILDER TextureRegion(TextureRegion textureRegion) {
            mAnimation.mTextureRegion = textureRegion;
            // The texture comes from the region only if none is set yet, so an earlier texture
            // wins; a null region leaves it unchanged.
            if(mAnimation.mTexture == null && textureRegion != null)
                mAnimation.mTexture = textureRegion.texture;
            return this.getThis();
        }
        
        /**
         * Step - The number to increment the size of the rectangle to be animated.
         * @param step
         * @return builder
         */
        public BUILDER Step(int step) {
            mAnimation.mStep = step;
            return this.getThis();
        }

        /**
         * DoneMoving - callback when the object is done moving.
         * @param onDoneAnimating
         * @return builder
         */
        public BUILDER DoneMoving(OnDoneAnimating onDoneAnimating) {
            mAnimation.mOnDoneAnimating = onDoneAnimating;
            return this.getThis();
        }

        public BUILDER ExpandingOnly() {
            mAnimation.mType = EXPANDING_ONLY;
            return this.getThis();
        }

        public BUILDER ShrinkingOnly() {
            mAnimation.mType = SHRINKING_ONLY;
            return this.getThis();
        }

        public BUILDER ExpandingFirst() {
            mAnimation.mType = EXPANDING_FIRST;
            return this.getThis();
        }

        public BUILDER ShrinkingFirst() {
            mAnimation.mType = SHRINKING_FIRST;
            return this.getThis();
        }

        @Override
        public ANIMATION build() {
            super.build();
            // The base build only returns the instance, and the frames are computed here from the
            // width and step already set, so Rectangle and Step must come before build().
            mAnimation.buildExpandingShrinkingAnimation();
            return mAnimation;
        }
    }


}
