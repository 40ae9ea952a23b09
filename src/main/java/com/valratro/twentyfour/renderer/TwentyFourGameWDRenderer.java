/*
 * Subclass of TwentyFourGameRenderer that adds no behaviour of its own. The constructor passes
 * every asset straight to the parent, and each render and touch override only calls the
 * superclass, so drawing and touch handling are exactly the parent's. The world arrives as Object
 * and is read back through a private getWorld that casts it to TwentyFourGameWorld.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.FontAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.world.TwentyFourGameWorld;

public class TwentyFourGameWDRenderer<WORLD> extends TwentyFourGameRenderer {

    /**
     * Throws ClassCastException if the world passed in is not a TwentyFourGameWorld.
     */
    private TwentyFourGameWorld getWorld() {
        return (TwentyFourGameWorld) mWorld;
    }

    public TwentyFourGameWDRenderer(Object world, UnitTypeAssets gameAssets,
                                    WordjongScreenAssets buttonAssets,
                                    FontAssets fontAssets,
                                    TextureRegion backgroundTexture,
                                    AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(world, gameAssets, buttonAssets, fontAssets, backgroundTexture, animatedBackgroundAssets);
    }

    @Override
    protected void renderAfterBackground(float deltaTime) {
        super.renderAfterBackground(deltaTime);
    }

    @Override
    protected void renderBackground(float deltaTime) {
        super.renderBackground(deltaTime);
    }

    /**
     * Both touch overrides forward the event and deltaTime unchanged, keeping the parent's touch
     * handling intact.
     */
    @Override
    public void touchUp(Input.TouchEvent touch, float deltaTime){
        super.touchUp(touch, deltaTime);
    }

    @Override
    public void touchDown(Input.TouchEvent touch, float deltaTime){
        super.touchDown(touch, deltaTime);
    }
}
