/*
 * Base screen that adds a help button to the lower-left of the display on top of whwScreen's own
 * widgets. A touch-down inside helpRect marks the button as pressed, and a touch-up inside the
 * same rectangle clicks it, which opens help through DoHelpScreen(false); sliding off before
 * lifting cancels. The base class gets each touch first, and each resume refreshes the total
 * score. The nested Builder is self-typed so subclass builders return their own screen type.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.widgets.Button;

public class TwentyFourScreen<WORLD, RENDERER> extends whwScreen {

	protected Rectangle helpRect;
	protected Button helpButton;

    protected TwentyFourScreen(GLGame game) {
        super(game);
    }

    private Button.OnClicked helpButtonClicked = new Button.OnClicked()
	{
		@Override
		public void onClicked(Button button, Object context)
		{
            DoHelpScreen(false);
		}
	};

	
	protected void initScreen()
	{
		super.initScreen();

		// x is one display unit in from the left edge and y is the bottom edge, in coordinates
		// centred on the surface; with 1080x1920 and w=120 the button sits at (-420,-960), 120
		// square.
		helpRect = new Rectangle
				(
						-glGame.getGLGraphics().getWidth() / 2 + mDisplayWidth, - glGame.getGLGraphics().getHeight()/2, 
						mDisplayWidth, mDisplayWidth
				);

        helpButton = new Button.Builder<>(mScreenAsset.getQuestionMark())
                .Rectangle(helpRect)
                .Font(mFontAsset.getFont())
                .Size(mDisplayWidth)
                .onClicked(helpButtonClicked)
                .build();

	}

	protected void renderUI(float deltaTime) {
		super.renderUI(deltaTime);
		// Drawing is skipped until the batcher exists and initScreen has built the button.
		if (mSpriteBatcher == null || helpButton == null) return;

		mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
		helpButton.drawButton(mSpriteBatcher, deltaTime);
		mSpriteBatcher.endBatch();
	}

	protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
		if (super.touchDown(event, deltaTime)) return true;

		if (helpRect != null && OverlapTester.pointInRectangle(helpRect, mDN)) {
			mTouchDownButton = helpButton;
			return true;
		}
		return false;
	}

	protected boolean touchUp(Input.TouchEvent event, float deltaTime) {
		if (super.touchUp(event, deltaTime)) return true;

		// Both ends of the gesture must fall in helpRect; a touch that began elsewhere or ends
		// outside does nothing here.
		if (mTouchDownButton != null && mTouchDownButton == helpButton
				&& OverlapTester.pointInRectangle(helpRect, mUP)) {
			mTouchDownButton.click();
			return true;
		}
		return false;
	}

	@Override
	public void resume() {
		super.resume();

        // Runs after the base resume, so the score is refreshed each time the screen comes back.
        updateTotalScore();
	}

    public static class Builder<WORLD,RENDERER,SCREEN extends
            TwentyFourScreen, BUILDER extends Builder<WORLD,RENDERER,SCREEN,BUILDER>> extends 	whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {

        protected Builder(SCREEN screen)
        {
            super(screen);
        }

        public Builder(GLGame game){
            this((SCREEN)new TwentyFourScreen(game));
        }

        public SCREEN build()
        {
            super.build();
            return mScreen;
        }
    }

}
