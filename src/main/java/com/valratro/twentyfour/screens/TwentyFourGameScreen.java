/*
 * Game screen for the twenty-four game, layered on TwentyFourScreen. initScreen runs the base
 * setup, then adds an exit confirmation dialog, a back handler, a clear-solution (backspace)
 * button, a stop-game button and the player display. touchDown remembers which button's rectangle
 * was pressed, and touchUp clicks that button only if the release lands in the same rectangle.
 * Every call into the renderer first checks that it is a TwentyFourGameRenderer. pause and resume
 * stop and restart its music or start a new game.
 */
package com.valratro.twentyfour.screens;

import android.graphics.BitmapFactory;
import android.view.View;

import com.valratro.dialogs.Dialogs;
import com.valratro.dialogs.ModalDialog;
import com.valratro.opengl.framework.AppState;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.renderer.TwentyFourGameRenderer;
import com.valratro.twentyfour.world.TwentyFourGameWorld;

public class TwentyFourGameScreen<WORLD, RENDERER> extends  TwentyFourScreen {

	////////////////////////////////////////////////////////////////////////////////////////////////
	static public class Builder<
			WORLD,
			RENDERER,
			SCREEN extends TwentyFourGameScreen,
			BUILDER extends TwentyFourGameScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER>>  extends TwentyFourScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {

		/**
		 * Takes an already created screen so that subclass builders can supply their own screen
		 * type.
		 */
		protected Builder(SCREEN screen) {
			super(screen);
		}

		public Builder(GLGame game) {
			// Unchecked cast: this works because SCREEN is only bounded by TwentyFourGameScreen.
			this((SCREEN) new TwentyFourGameScreen(game));
		}

		@Override
		public SCREEN build() {
			// The base build does the shared setup, and the same instance passed to the
			// constructor is returned.
			super.build();
			return mScreen;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	protected int displayWidth;

	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public TwentyFourGameWorld getWorld() {
		// Throws ClassCastException if the world set on this screen is not a TwentyFourGameWorld.
		return (TwentyFourGameWorld) mWorld;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	protected Rectangle clearSolutionRectangle;
	protected Button clearSolutionBtn;

	protected Rectangle stopGameRect;
	protected Button stopGameBtn;

	/**
	 * Last button chosen through mButtonDispatcher, used to ignore a repeated click on the same
	 * button.
	 */
	protected Button selectedButton;

	////////////////////////////////////////////////////////////////////////////////////////////////
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	private Button.OnClicked mPrivacyBtnOnClicked = new Button.OnClicked() {
		@Override
		public void onClicked(Button button, Object object) {

			// State becomes Loading, and it is set back to Running only when the payload is a
			// String; otherwise it stays Loading.
			if (glGame instanceof HomeBaseActivity) {
				((HomeBaseActivity) glGame).getApp().setAppState(AppState.Loading);

				if (object == null || (object instanceof String == false))
					return;

				((HomeBaseActivity) glGame).getApp().setAppState(AppState.Running);
			}

		}
	};
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	private Button.OnClicked mHelpBtnOnClicked = new Button.OnClicked() {
		@Override
		public void onClicked(Button button, Object object) {

			boolean bIsHomeBase = glGame instanceof HomeBaseActivity;
		}
	};

	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	//BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS   BUTTON CALLBACKS
	private Button.OnClicked mButtonDispatcher = new Button.OnClicked() {
		@Override
		public void onClicked(Button button, Object object) {
			// Only non-null String payloads count as a selection.
			if (object == null)
				return;

			if (object instanceof String == false)
				return;

			if (button == selectedButton)
				return;

			// Toggles the newly clicked button and remembers it as the current selection.
			button.setSelected(!button.isSelected());
			selectedButton = button;
		}
	};

	private Button.OnClicked clearSolutionButtonClicked = new Button.OnClicked() {
		@Override
		public void onClicked(Button button, Object object) {

			// Removes the last entry of the current solution.
			if ( getRenderer() instanceof  TwentyFourGameRenderer) {
				((TwentyFourGameRenderer)getRenderer()).backSpaceSolution();
			}
		}
	};

	private Button.OnDrawButton mOnDrawPlayerBtn = new Button.OnDrawButton() {
		@Override
		public void onDrawButton(Button button, SpriteBatcher spriteBatcher, Rectangle currentBounds, float runTime) {
			// Always draws the green play sprite over the button's current bounds, whatever its
			// state.
			spriteBatcher.drawSprite(currentBounds, mScreenAsset.getGreenPlay());
		}
	};

	// Stopping the game behaves like pressing back
	private Button.OnClicked stopGameBtnClicked = new Button.OnClicked() {
		@Override
		public void onClicked(Button button, Object object) {

			// backButtonClicked is assigned in initScreen, so before that this click does nothing.
			if (backButtonClicked != null) {
				backButtonClicked.onClicked(button, object);
			}
		}
	};

	////////////////////////////////////////////////////////////////////////////////////////////////
	protected TwentyFourGameScreen(GLGame game) {
		super(game);

	}

	/**
	 * Runs the base initScreen; the override calls it first, before it reads inherited fields such
	 * as mCols and backButton.
	 */
	protected void _initScreen() {
		super.initScreen();
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	@Override
	protected void initScreen() {

		_initScreen();

		// One column's width, using integer division: a 1080-pixel-wide surface with mCols of 7
		// gives 154.
		displayWidth = glGame.getGLGraphics().getWidth() / mCols;


		//MODAL CONFIRMATION DIALOG  ----ON EXIT
		mConfirmation = new Screen.CALLBACK() {
			@Override
			public void Confirmation(View.OnClickListener yesListener, View.OnClickListener noListerner) {
				// The dialog's positive button has its own handler, and the yesListener and
				// noListener arguments are not attached to it.
				ModalDialog dialog = Dialogs.YellowModalDialog(
						glGame,
						"14 + .free",
						glGame.getResources().getString(R.string.exit_game_message),
						BitmapFactory.decodeResource(glGame.getResources(), R.mipmap.ic_launcher_round));
						dialog.setPositiveCallback(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Stops the game and leaves the screen only when the renderer is
								// the game renderer; otherwise confirming does nothing.
								if ( getRenderer() instanceof  TwentyFourGameRenderer) {
									((TwentyFourGameRenderer)getRenderer()).Stop();
									glGame.gotoPreviousScreen();
								}
							}
						});
						dialog.show();
			}
		};


		// runOnUiThread moves the call onto the Android UI thread, where Activity methods such as
		// onBackPressed belong.
		backButtonClicked = new Button.OnClicked() {
			@Override
			public void onClicked(Button button, Object object) {

					glGame.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							glGame.onBackPressed();
						}

					});


		    }
		};

		// The back button and the stop button both end up in this same handler.
		backButton.setOnClicked(backButtonClicked);

		// Two columns left of centre on the bottom edge: with a 1080x1920 surface and displayWidth
		// 180, x is 540 - 360 = 180 and y is -960. The size comes from the inherited
		// mDisplayWidth.
		clearSolutionRectangle = new Rectangle( glGame.getGLGraphics().getWidth() / 2 - 2 * displayWidth,  (int) (-1 * (float)glGame.getGLGraphics().getHeight() / 2),mDisplayWidth, mDisplayWidth);
		clearSolutionBtn = new Button.Builder<>(mScreenAsset.getBackSpace())
				.Rectangle(clearSolutionRectangle)
				.Font(mFontAsset.getFont())
				.Size(mDisplayWidth)
				.onClicked(clearSolutionButtonClicked)
				.build();


		// One column left of centre on the same row, so with the numbers above x is 360 and the
		// button sits just right of the clear button.
		stopGameRect = new Rectangle( glGame.getGLGraphics().getWidth() / 2 - displayWidth,  (int) (-1 * (float)glGame.getGLGraphics().getHeight() / 2),mDisplayWidth, mDisplayWidth);
		stopGameBtn = new Button.Builder<>(mScreenAsset.getCancelEnabled())
				.Rectangle(stopGameRect)
				.Font(mFontAsset.getFont())
				.Size(mDisplayWidth)
				.onClicked(stopGameBtnClicked)
				.build();

		// Requires glGame to be a HomeBaseActivity for the server time and date; otherwise the
		// cast throws ClassCastException.
		TwentfyFourGameDisplayPlayer.Builder<?, ?> bld = new TwentfyFourGameDisplayPlayer.Builder<>(getWorld().getDevice().getPlayerName())
				.Rectangle(playerRect)
				.TextureRegion(mScreenAsset.getAvatarOnline())
				.GoldTextureRegion(mScreenAsset.getGoldBars())
				.ClockTextureRegion(mScreenAsset.getClock())
				.AmountBackgroundTextureRegion(mScreenAsset.getRightBlackBG())
				.PlayerStatsTextureRegion(mScreenAsset.getStar())
				.DailyStatsTextureRegion(mScreenAsset.getFiveStars())
				.GoldRectangle(storeRect)
				.UnitTypeAssets(mUnitTypeAsset)
				.Device(getWorld().getDevice())
				.ServerTime(((HomeBaseActivity)glGame).getServerTime())
				.ServerDate(((HomeBaseActivity)glGame).getServerDate())
				.FontAsset(mFontAsset);

		// The score is anchored at the view's top-left below the banner: a 1080x1920 view with a
		// 150 banner gives an offset of (-540, 810).
		mPlayer = bld
				.Zoom(0.5f)
				.Score(getWorld().getScore())
				.Level(getWorld().getLevel())
				.ScoreOffset(new Vector2(-glGame.getGlView().getWidth() / 2,
									glGame.getGlView().getHeight() / 2 - TwentyFourAppContainer.getInstance().getBannerHeight()))
				.build();



	}

	@Override
	protected void renderUI(float runTime){
		// The base UI draws first, so these buttons, batched on the screen texture, appear on top
		// of it.
		super.renderUI(runTime);

		mSpriteBatcher.beginBatch(mScreenAsset.getTexture());

		// The clear button is drawn only while a solution exists, the same condition touchDown
		// uses, so a hidden button cannot be pressed.
		if (getRenderer() instanceof  TwentyFourGameRenderer
				&& ((TwentyFourGameRenderer)getRenderer()).anySolution()) {
			clearSolutionBtn.drawButton(mSpriteBatcher, runTime);
		}

		stopGameBtn.drawButton(mSpriteBatcher, runTime);

		mSpriteBatcher.endBatch();
	}

	@Override
	protected  boolean touchDown(Input.TouchEvent touchEvent, float runTime){

		// The base screen gets the first chance at the touch, and its hits take precedence.
		if (super.touchDown(touchEvent, runTime)) {
			return true;
		}

		if (getRenderer() instanceof  TwentyFourGameRenderer
				&& ((TwentyFourGameRenderer)getRenderer()).anySolution()
				&& OverlapTester.pointInRectangle(clearSolutionRectangle, mDN)) {

			// Remembered so that touchUp can check the release against the same rectangle.
			touchDownRectangle = clearSolutionRectangle;
			mTouchDownButton = clearSolutionBtn;
			return true;
		}

		// The stop button is always live, unlike the clear button.
		if (OverlapTester.pointInRectangle(stopGameRect, mDN)) {

			touchDownRectangle = stopGameRect;
			mTouchDownButton = stopGameBtn;
			return true;
		}

		return false;
	}

	@Override
	protected  boolean touchUp(Input.TouchEvent touchEvent, float runTime){

		if ((super.touchUp(touchEvent, runTime))) {
			return true;
		}

		// No button on this screen was pressed since the last touch-down was recorded.
		if (mTouchDownButton == null)
			return false;

		// Once the game is over, releases no longer click these buttons.
		if (getWorld().isGameOver())
			return false;

		// A release outside the pressed rectangle cancels the click, so dragging off a button does
		// not trigger it.
		if (OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
			mTouchDownButton.click();
			return true;
		}

		return false;
	}


	@Override
	public void dispose() {
		super.dispose();

		if ( getRenderer() instanceof TwentyFourGameRenderer == false)
			return;

	}

	@Override
	public void pause() {

		super.pause();

		// Music is paused here and restarted in resume if the game is still running.
		if ( getRenderer() instanceof  TwentyFourGameRenderer) {
			((TwentyFourGameRenderer)getRenderer()).pauseMusic();
		}
	}

	@Override
	public void resume() {
		super.resume();

		if ( getRenderer() instanceof  TwentyFourGameRenderer) {
			// A game that is not running gets a fresh one; a running game only gets its music
			// back.
			if (!((TwentyFourGameRenderer)getRenderer()).isGameRunning())
				((TwentyFourGameRenderer)getRenderer()).NewGame();
			else ((TwentyFourGameRenderer)getRenderer()).startMusic();
		}
	}

}
