/*
 * Draws a horizontal row of tiles, one per character of the tagged puzzle string, and slides that
 * row vertically from origin toward destination. The Builder fills the fields; its build() runs
 * the superclass build and then this class's build(), which sets distance and start and maps each
 * character to a texture region. Each Animate call draws the row at start. Once the accumulated
 * frame time passes delay, the row takes one yspeed step, and when distance is zero it reports to
 * mOnDoneAnimating. setDestination and addDistance can retarget the trip while it runs.
 */
package com.valratro.twentyfour.animations;

import com.valratro.animations.animation;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.db.entities.Puzzle24v2;

public class MovingFromToAnimation extends animation {

	protected static final int UP = 0;
	protected static final int DN = 1;
	protected static final int LF = 2;
	protected static final int RT = 3;


	protected  UnitTypeAssets assets;

	protected int xspeed = 0;
	protected int yspeed = 0;
	protected int origin;
	protected Integer destination = new Integer(0);
	private volatile Integer distance = new Integer(0);
	/**
	 * Current vertical position of the row. It begins at origin, each step moves it, and it is the
	 * y used for drawing.
	 */
	private int start = 0;

	protected float delay = 0.0f;
	/**
	 * Frame time accumulated since the last step, compared against delay.
	 */
	private float delta = 0.0f;

	protected int width;
	protected int height;

	protected TextureRegion textureRegion;
	private TextureRegion[] numbers;

	public void setRectangle(Rectangle rectangle)
	{
		super.rectangle = rectangle;
		// Resets the inherited mDelta, not the delta field declared here.
		mDelta = 0.0f;
	}

	protected MovingFromToAnimation()
	{
		super();
	}

	public TextureRegion getTextureRegion()
	{
		return textureRegion;
	}

	protected Puzzle24v2 getPuzzle()
	{
		return (Puzzle24v2) mTag;
	}


	public synchronized void setDestination(Integer destination)
	{
		// Recomputed from what has been travelled. For example, origin 0, new destination 500 and
		// 120 travelled gives 380. A null destination throws on unboxing.
		distance = Math.abs( destination - origin) - Math.abs(start - origin);
		this.destination = destination;
	}
	public synchronized void addDistance(int pixels)
	{

		// Adds the given pixels to the remaining distance. A negative value shortens the trip.
		distance = distance + pixels;
	}


	protected void build()
	{
		// Must run after Origin and Destination are set. Builder calls made later do not recompute
		// distance or start.
		distance = Math.abs(this.destination - this.origin );
		start = this.origin;
		this.numbers = new  TextureRegion[getPuzzle().getPuzzle().length()];
		for(int i=0; i < getPuzzle().getPuzzle().length(); i++)
		{
			// Subtracts 0x20, the ASCII space, from each character code, so a space maps to region
			// 0 and '4' (0x34) to region 20. Needs assets to be set and the tag to be a
			// Puzzle24v2.
			this.numbers[i] = this.assets.getTextureRegion(getPuzzle().getPuzzle().charAt(i) - 0x20);
		}
	}


	public static class Builder<ANIMATION extends MovingFromToAnimation, BUILDER extends Builder<ANIMATION,BUILDER>> extends animation.Builder<ANIMATION,BUILDER>
	{
		public ANIMATION getAnimation() {
			return this.mAnimation;
		}

		public Builder()
		{
			this.mAnimation = (ANIMATION) new MovingFromToAnimation();
		}

		protected Builder(ANIMATION mAnimation)
		{
			this.mAnimation = mAnimation;
		}

		public BUILDER Origin(int origin)
		{
			this.mAnimation.origin = origin;
			return getThis();
		}

		public BUILDER Destination(int destination)
		{
			this.mAnimation.destination = destination;
			return getThis();
		}

		public BUILDER width(int width)
		{
			this.mAnimation.width = width;
			return getThis();
		}

		public BUILDER height(int height)
		{
			this.mAnimation.height = height;
			return getThis();
		}


		public BUILDER speedx(int speedx)
		{
			this.mAnimation.xspeed = speedx;
			return getThis();
		}

		public BUILDER speedy(int speedy)
		{
			this.mAnimation.yspeed = speedy;
			return getThis();
		}


		public BUILDER delay(float delay)
		{
			this.mAnimation.delay = delay;
			return getThis();
		}

		public BUILDER UnitTypeAssets(UnitTypeAssets assets)
		{
			this.mAnimation.assets = assets;
			return getThis();
		}

		@Override
		public ANIMATION build() {
			// The superclass build runs first, then the animation's own build computes distance,
			// start and the tiles.
			super.build();

			this.mAnimation.build();


			return mAnimation;
		}

		BUILDER getThis()
		{
			return ( BUILDER) this;
		}
	}

	@Override
	public void Animate(SpriteBatcher batcher, Rectangle viewrect, float deltaAnimation)
	{
		super.Animate(batcher, viewrect, deltaAnimation);

		delta += deltaAnimation;


		// We are not ready to animate
		if(assets == null) return;

		// Destination Rectangle
		Rectangle dest = new Rectangle(xspeed, start, width, height);

		// We allow for a delay to slow down our animation
		if(delta > delay)
		{
			delta =0; //reset to calc the next delay

			// No more renders?
			if(distance == 0 && mOnDoneAnimating != null)
			{
				// Stop animating
				mOnDoneAnimating.onDoneAnimating(this);

				return;
			}

			// With distance 10 and yspeed -4, the steps leave 6 and then 2. The next step would
			// give -2, so the else branch moves start by the last 2 and sets distance to 0, and
			// the step after that calls onDoneAnimating.
			if(distance + yspeed > 0) {
				distance += yspeed ;
				start += yspeed;
			}else{
				start += -distance;
				distance = 0;
			}
		}

		// Slide
		batcher.beginBatch(assets.getTexture());
		for(int screen = 0; screen < numbers.length; screen++ ) {
			for(int repeat = 0; repeat < 1; repeat++) {
				// Tile i sits at x = width*(i-2), so the first two tiles lie left of x 0. Each
				// tile gets the LAYER1 background first, then its character drawn over it. The
				// inner loop runs once.
				batcher.drawSprite2(width * (screen - 2), start + height * repeat, width, height, assets.getTextureRegion(UnitTypeAssets.LAYER1));
				batcher.drawSprite2(width * (screen - 2), start + height * repeat, width, height, numbers[screen]);
			}
		}
		batcher.endBatch();

	}
}
