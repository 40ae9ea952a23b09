package com.valratro.animations;

import com.valratro.opengl.framework.Sound;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;

/**
 * Base class tracking elapsed time, delay and done state. Subclasses draw after calling
 * super.Animate.
 */
public class animation {

    public static interface OnDoneAnimating {
        public void onDoneAnimating(Object animation);
    }

    protected Rectangle rectangle;
    protected int mMode = 1;	// 1 = one-shot, 0 = looping
    protected float mFrameDuration;
    /**
     * Set by subclasses when a run finishes and cleared by reset().
     */
    protected boolean mDone = false;
    protected OnDoneAnimating mOnDoneAnimating = null;
    protected float mDelta = 0;
    protected float mDelay = 0;
    protected Sound mSoundEffect = null;
    protected Object mTag;


    /************************************************************************
     * 
     * Animation Constructor Methods
     * 
     ************************************************************************/

    /**
     * create animation using builder
     */
    protected animation() {
    }

    /************************************************************************
     * 
     * Getters and setters.
     * 
     ************************************************************************/

    public boolean isDone() {
        return mDone;
    }

    public float getDelta() {
        return mDelta;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    /**
     * @return the isLooping
     */
    public boolean isLooping() {
        return mMode == 0;
    }

    /**
     * @return the mTag
     */
    public Object getTag() {
        return mTag;
    }
    
    /**
     * @param tag the mTag to set
     */
    public void setTag(Object tag) {
        this.mTag = tag;
    }

    /**
     * Animate the object, invoked from the game Animate loop.
     * 
     * @param sb
     * @param r
     * @param deltaTime
     */
    public void Animate(SpriteBatcher sb, Rectangle r, float deltaTime) {
        // Subclasses call this first, so mDelta already includes the current frame when they draw.
        mDelta += deltaTime;
    }

    public void Animate2(SpriteBatcher sb, Rectangle r, float deltaTime) {
        // The sound plays once, on the frame in which the delay runs out (the first frame when
        // there is no delay).
        if ((mDelta == 0 || isDelayed()) && isDelayed(deltaTime) == false) {
            if (mSoundEffect != null)
                mSoundEffect.play(1);
        }
        mDelta += deltaTime;
    }

    /**
     * is there a delay?
     * 
     * @param timeToAdd
     * @return isDelayed
     */
    public boolean isDelayed(float timeToAdd) {
        // Tests the time after adding this frame. mDelay 1, mDelta .98 and timeToAdd .05 give
        // false.
        return mDelay > (mDelta + timeToAdd);
    }

    /**
     * is there a delay?
     * 
     * @return isDelayed
     */
    public boolean isDelayed() {
        return mDelay > mDelta;
    }

    /**
     * reset
     */
    public void reset() {
        // mDelay is kept; reset(float) replaces it.
        mDone = false;
        mDelta = 0;
    }

    /**
     * reset - with delay
     */
    public void reset(float delay) {
        reset();
        mDelay = delay;
    }

    /**
     * addToDelta - add time to the current Delta to facilitate synchronizing
     *              animations.
     * 
     * @param deltaTime
     */
    public void addToDelta(float deltaTime) {
        // Shifts the timeline to line up with other animations, and can jump past the delay.
        mDelta += deltaTime;
    }

    /**
     * Animate - animate one frame
     * 
     * @param deltaTime
     * @return TextureRegion for the given frame
     */
    public TextureRegion Animate(float deltaTime) {
        // The base class has no frames.
        return null;
    }


    /**
     * Builder Pattern that is used to build Animation entities.
     */
    public static class Builder<ANIMATION extends animation, BUILDER extends Builder<ANIMATION, BUILDER>>
    {
        protected ANIMATION mAnimation;

        public ANIMATION getAnimation()
        {
            return mAnimation;
        }

        /**
         * Builder - start with a new plain animation.
         */
        public Builder()
        {
            mAnimation = (ANIMATION)new animation();
        }

        protected Builder(ANIMATION a)
        {
            mAnimation = a;
        }

        /**
         * Returns the builder as its subclass type, so chained calls keep subclass setters.
         */
        @SuppressWarnings("unchecked")
        BUILDER getThis()
        {
            return (BUILDER)this;
        }

        public BUILDER FrameDuration(float frameDuration)
        {
            mAnimation.mFrameDuration = frameDuration;
            return this.getThis();
        }

        public BUILDER Mode(int mode)
        {
            mAnimation.mMode = mode;
            return this.getThis();
        }

        public BUILDER Rectangle(Rectangle r)
        {
            mAnimation.rectangle = r;
            return this.getThis();
        }

        public BUILDER AnimationDone(OnDoneAnimating doneAnimating)
        {
            mAnimation.mOnDoneAnimating = doneAnimating;
            return this.getThis();
        }

        public BUILDER SoundEffect(Sound soundEffect)
        {
            mAnimation.mSoundEffect = soundEffect;
            return this.getThis();
        }

        public BUILDER Delay(float delay)
        {
            mAnimation.mDelay = delay;
            return this.getThis();
        }

        public BUILDER Tag(Object tag)
        {
            mAnimation.mTag = tag;
            return this.getThis();
        }

        /**
         * Returns the same instance the builder holds, so later setter calls change the built
         * animation.
         */
        public ANIMATION build()
        {
            return mAnimation;
        }
    }

}
