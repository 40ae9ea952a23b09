/*
 * Renders the offline screen by drawing the animated background across the whole GL surface each
 * frame. Panning and zooming are turned into no-ops.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;

public class DefaultGameNoConnectionRenderer<WORLD> extends whwScreenRenderer {

    private float deltaBackground = 0;
    private TextureRegion textureRegion;
    /**
     * Starts at minus half the surface width and height and spans the full size; for example, 1080
     * by 1920 gives a corner at (-540, -960). Field initializers run only after super(mWorld)
     * returns.
     */
    private Rectangle rectangle = new Rectangle(mGlGraphics.getWidth() * -1 / 2, mGlGraphics.getHeight() * -1 / 2, mGlGraphics.getWidth(), mGlGraphics.getHeight());
    private AnimatedBackgroundAssets animatedBackgroundAssets;


    public DefaultGameNoConnectionRenderer(Object mWorld) {
        super(mWorld);
    }

    public DefaultGameNoConnectionRenderer(WORLD mWorld, AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(mWorld);
        this.animatedBackgroundAssets = animatedBackgroundAssets;
    }

    @Override
    protected void doPan(Input.TouchEvent event) {

    }

    @Override
    protected void doZoom(float zoom) {

    }

    @Override
    protected void renderAfterBackground(float deltatime) {
        super.renderAfterBackground(deltatime);
    }

    /**
     * Draws the base background first. This frame's image is then picked at the time accumulated
     * so far, so the first frame uses time 0 and the clock advances afterwards.
     */
    @Override
    protected void renderBackground(float deltaTime) {
        super.renderBackground(deltaTime);
        textureRegion = animatedBackgroundAssets.getAnimatedBackground().getKeyFrame(deltaBackground, 0);
        deltaBackground += deltaTime;

        mRendererBatcher.beginBatch(textureRegion.texture);
        mRendererBatcher.drawSprite(rectangle, textureRegion);
        mRendererBatcher.endBatch();
    }
}
