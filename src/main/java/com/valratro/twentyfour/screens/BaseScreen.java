/*
 * A generic base screen that holds a world, a renderer, a Camera2D and a SpriteBatcher, with a
 * small busy animation drawn at the origin. It can be set up in two ways: the public constructor
 * takes everything from a ScreenWorld, or the nested Builder writes fields straight into a new
 * instance and build() fills in any defaults left unset. Each frame, update() hands off to the
 * updateRunning hook, and present() draws the renderer first and then calls the presentRunning
 * hook. resume() reloads the renderer and the world's busy texture.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.gl.Animation;
import com.valratro.opengl.framework.gl.Camera2D;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.impl.GLScreen;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.twentyfour.renderer.BaseScreenRenderer;
import com.valratro.twentyfour.world.ScreenWorld;

public class BaseScreen<WORLD, RENDERER> extends GLScreen {
	/**
	 * Running time fed to the busy animation's key-frame lookup; it only grows and is never reset.
	 */
	protected float mDelta = 0.0f;
	/**
	 * Sprite capacity that Builder.build uses for the SpriteBatcher when none was supplied; it
	 * defaults to 100.
	 */
	protected int  mSprites = 100;

	protected WORLD							    mWorld;
	protected RENDERER							mRenderer;
	protected Camera2D      	       			mCamera;
	protected SpriteBatcher   				    mSpriteBatcher;
	protected Animation                         mBusyAnimation;
	/**
	 * A width or height of 0 means "unset"; Builder.build then replaces it with the graphics size.
	 */
	protected int                   			mWidth;
	protected int                   			mHeight;

	protected BaseScreen(GLGame game) {
		super(game);
	}

	/**
	 * The world must be a ScreenWorld or the cast throws. The camera size and batcher capacity
	 * come from the world, and mWidth/mHeight stay 0 on this path.
	 */
	public BaseScreen(WORLD world, RENDERER renderer) {
		super(((ScreenWorld)world).getGLGame());
		this.mWorld = world;
        this.mRenderer = renderer;

        mCamera = new Camera2D(glGraphics, getWorld().getWidth(), getWorld().getHeight());
        mSpriteBatcher = new SpriteBatcher(glGraphics, getWorld().getSprites());

		// Drops any touches still queued, so input from the previous screen does not reach this
		// one.
		game.getInput().getTouchEvents().clear();

	}

	protected ScreenWorld getWorld() {
		return (ScreenWorld)mWorld;
	}
	/**
	 * mRenderer must be a BaseScreenRenderer or null, otherwise the cast throws.
	 */
	protected BaseScreenRenderer getRenderer() {
		return (BaseScreenRenderer)mRenderer;
	}

	public void setRenderer(RENDERER renderer) {
		this.mRenderer = renderer;
	}

	public Camera2D getCamera() {
		return mCamera;
	}

	public void setCamera(Camera2D camera) {
		this.mCamera = camera;
	}

	public SpriteBatcher getSpriteBatcher() {
		return mSpriteBatcher;
	}

	public void setSpriteBatcher(SpriteBatcher spriteBatcher) {
		this.mSpriteBatcher = spriteBatcher;
	}

	/**
	 * Corners assume a view centred on the origin and use the graphics size, not mWidth/mHeight.
	 * For example, 1080x1920 gives (-540, 960) here, with int division.
	 */
	public Vector2 getUpperLeftHandCorner() {
		return new Vector2((glGraphics.getWidth() * -1) / 2, glGraphics.getHeight() / 2);
	}

	public Vector2 getLowerLeftHandCorner() {
		return new Vector2((glGraphics.getWidth() * -1) / 2, (glGraphics.getHeight() * -1) / 2);
	}

	public Vector2 getUpperRightHandCorner() {
		return new Vector2(glGraphics.getWidth() / 2, glGraphics.getHeight() / 2);
	}

	public Vector2 getLowerRightHandCorner() {
		return new Vector2(glGraphics.getWidth() / 2, (glGraphics.getHeight() * -1) / 2);
	}

	@Override
	public void present(float deltaTime) {

		// The renderer draws first, so whatever presentRunning draws lands on top of it.
		if (mRenderer != null) {
			getRenderer().render(deltaTime);
		}
		presentRunning(deltaTime);
	}

	@Override
	public void update(float deltaTime) {
		updateRunning(deltaTime);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		if (getRenderer() != null) {
			getRenderer().reload();
		}
		// getWorld() is used without a null check, so mWorld must be set before resume runs.
		if (getWorld().getBusyTexture() != null) {
			getWorld().getBusyTexture().reload(getWorld().getBusyBitmap());
		}
	}

	@Override
	public void dispose() {
	}

	protected void updateRunning(float deltaTime) {

	}

	protected void presentRunning(float deltaTime) {

	}

	protected void renderBusy(float delta) {
		if (mBusyAnimation == null) {
			return;
		}

		// The frame is looked up before mDelta advances, so the first call shows time 0. A null
		// frame skips drawing, but the time still advances.
		TextureRegion keyFrame = mBusyAnimation.getKeyFrame(mDelta, 0);
		mDelta += delta;
		if (keyFrame == null)
			return;
		mSpriteBatcher.beginBatch(keyFrame.texture);
		mSpriteBatcher.drawSprite(0, 0, 100, 20, keyFrame);
		mSpriteBatcher.endBatch();
	}

	/**
	 * Self-typed generics let subclass builders chain their own setters and still return their own
	 * builder type. Each setter writes directly into mScreen.
	 */
	public static class Builder<WORLD, RENDERER, SCREEN extends BaseScreen, BUILDER extends Builder<WORLD, RENDERER, SCREEN, BUILDER>> {
		protected SCREEN									mScreen;

		public Builder(GLGame game) {
			mScreen = (SCREEN)new BaseScreen(game);
		}

		public Builder(GLGame game, int width, int height, int sprites) {
			mScreen = (SCREEN)new BaseScreen(game);
			mScreen.mWidth = width;
			mScreen.mHeight = height;
			mScreen.mSprites = sprites;
		}

		/**
		 * Subclass builders pass in their own screen instance here, so the setters below fill that
		 * instance.
		 */
		protected Builder(SCREEN screen) {
			this.mScreen = screen;
		}

		public SCREEN getSCREEN() {
			return mScreen;
		}

		public BUILDER World(
			WORLD world) {
			mScreen.mWorld = world;
			return getThis();
		}

		public BUILDER Renderer(
				RENDERER renderer) {
			mScreen.mRenderer = renderer;
			return getThis();
		}

		public BUILDER Camera2D(
				Camera2D camera) {
			mScreen.mCamera = camera;
			return getThis();
		}

		public BUILDER BusyAnimation(
				Animation animation) {
			mScreen.mBusyAnimation = animation;
			return getThis();
		}

		public BUILDER Width(
				int width) {
			mScreen.mWidth = width;
			return getThis();
		}

		public BUILDER Height(
				int height) {
			mScreen.mHeight = height;
			return getThis();
		}

		public BUILDER Sprites(
				int sprites) {
			mScreen.mSprites = sprites;
			return getThis();
		}


		/**
		 * Only missing values are filled in. For example, mWidth 0 on a 720-wide display becomes
		 * 720. A camera or batcher set earlier is kept, and the batcher uses mSprites (100 unless
		 * Sprites was called).
		 */
		public SCREEN build() {
			if (mScreen.mWidth == 0)
				mScreen.mWidth = mScreen.glGame.getGLGraphics().getWidth();
			if (mScreen.mHeight == 0)
				mScreen.mHeight = mScreen.glGame.getGLGraphics().getHeight();
			if (mScreen.mCamera == null)
				mScreen.mCamera = new Camera2D(mScreen.glGraphics, mScreen.mWidth,mScreen.mHeight);
			if (mScreen.mSpriteBatcher == null)
				mScreen.mSpriteBatcher = new SpriteBatcher(mScreen.glGraphics, mScreen.mSprites);

			mScreen.game.getInput().getTouchEvents().clear();
			return mScreen;
		}
		BUILDER getThis() {
			return (BUILDER)this;
		}
	}
}
