/*
 * Draws one 300x300 image centred on the origin, picked from the network status read once when the
 * screen is initialised. It draws nothing when no image applies, and it returns true for every
 * touch without acting on it.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.TwentyFourAppContainer;

public class DefaultGameNoConnectionScreen<WORLD, RENDERER> extends whwScreen {
    private Rectangle                   rectangle;
    private TextureRegion               textureRegion;


	protected DefaultGameNoConnectionScreen(GLGame game) {
		super(game);
	}

	@Override
	protected void initScreen() {
		rectangle = new Rectangle(-150.0f,-150.f,300.0f,300.0f);
		int networkStatus = TwentyFourAppContainer.getInstance().getNetworkStatus();
		if (mScreenAsset != null) {
			// Status 2 picks getNoConnection and 1 picks getRedDot. Any other value leaves
			// textureRegion null, so renderUI draws nothing. A later change of status is not seen
			// until initScreen runs again.
			if (2 == networkStatus) {
				textureRegion = mScreenAsset.getNoConnection();
			} else if (1 == networkStatus) {
				textureRegion = mScreenAsset.getRedDot();
			}
		}
	}

	@Override
	protected void renderUI(float deltaTime) {
		if (mScreenAsset == null) {
			return;
		}
		if (textureRegion == null) {
			return;
		}
		mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
		mSpriteBatcher.drawSprite(rectangle, textureRegion);
		mSpriteBatcher.endBatch();
	}

	@Override
	protected void renderPlayerInfo(float deltaTime) {
	}

	/**
	 * Both touch handlers return true and take no other action.
	 */
	@Override
	protected boolean touchDown(Input.TouchEvent touchEvent, float deltaTime) {
		return true;
	}

	@Override
	protected boolean touchUp(Input.TouchEvent touchEvent, float deltaTime) {
		return true;
	}

	public static class Builder<
		WORLD,
		RENDERER,
		SCREEN extends DefaultGameNoConnectionScreen,
	    BUILDER extends Builder<WORLD, RENDERER, SCREEN, BUILDER>> extends whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {
	    /**
	     * The builder creates this screen type itself and hands it to whwScreen.Builder, whose
	     * setters then fill it.
	     */
	    public Builder(GLGame game) {
		    super((SCREEN)new DefaultGameNoConnectionScreen(game));
	    }
	    protected Builder(SCREEN screen) {
		    super(screen);
	    }
	    @Override
	    public SCREEN build() {
		    super.build();
		    return mScreen;
	    }
    }
}
