/*
 * Gameplay screen that keeps all drawing and touch handling of TwentyFourGameScreen and adds
 * control of the renderer's lifecycle. When the renderer is a TwentyFourGameWDRenderer, pause and
 * dispose call its Stop after the base work, and resume calls NewGame, so every return to the
 * screen begins a fresh game.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.twentyfour.renderer.TwentyFourGameWDRenderer;
import com.valratro.twentyfour.world.TwentyFourGameWDWorld;

public class TwentyFourGameWDScreen<WORLD, RENDERER> extends TwentyFourGameScreen{


    @Override
    public TwentyFourGameWDWorld getWorld()  { return (TwentyFourGameWDWorld)mWorld; }

    protected TwentyFourGameWDScreen(GLGame game) {
        super(game);
    }

    /**
     * super here is TwentyFourGameScreen, so a subclass that overrides initScreen can call this to
     * run the base setup without this class's initScreen.
     */
    protected void _initScreen() {
        super.initScreen();
    }

	@Override
	protected void initScreen() {

		_initScreen();

	}

	@Override
	protected void renderUI(float deltaTime) {
		super.renderUI(deltaTime);

	}

	@Override
	protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
		if(super.touchDown(event,deltaTime)) return true;

		return false;
	}

	@Override
	protected boolean touchUp(Input.TouchEvent event, float deltaTime) {
		if(super.touchUp(event,deltaTime)) return true;

		return false;
	}

	@Override
	public void dispose() {
		super.dispose();

		if(getRenderer() instanceof TwentyFourGameWDRenderer)
		{
			((TwentyFourGameWDRenderer)getRenderer()).Stop();
		}
	}

	@Override
	public void pause() {
		super.pause();

		// The instanceof check means a renderer of another type gets only the base pause.
		if(getRenderer() instanceof TwentyFourGameWDRenderer)
		{
			((TwentyFourGameWDRenderer)getRenderer()).Stop();
		}
	}

	@Override
	public void resume() {
		super.resume();

		if(getRenderer() instanceof TwentyFourGameWDRenderer)
		{
			((TwentyFourGameWDRenderer)getRenderer()).NewGame();
		}
	}

    public static class Builder<WORLD,RENDERER,SCREEN extends
            TwentyFourGameWDScreen, BUILDER extends Builder<WORLD,RENDERER,SCREEN,BUILDER>> extends 	TwentyFourGameScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {

        protected Builder(SCREEN screen)
        {
            super(screen);
        }

        public Builder(GLGame game){
            this((SCREEN)new TwentyFourGameWDScreen(game));
        }

        public SCREEN build()
        {
            super.build();
            return mScreen;
        }
    }
}
