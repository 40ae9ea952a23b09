/*
 * Base renderer for screen worlds. The constructor reads graphics, size and sprite count from the
 * world cast to ScreenWorld, so the world must be one.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.twentyfour.world.ScreenWorld;

public class BaseScreenRenderer<WORLD> extends WorldRenderer {
    protected WORLD mWorld;

    private ScreenWorld getWorld() {return (ScreenWorld) mWorld;}

    public BaseScreenRenderer(WORLD world) {
        super(((ScreenWorld) world).getGLGame().getGLGraphics(),
                ((ScreenWorld) world).getWidth(),
                ((ScreenWorld) world).getHeight(),
                ((ScreenWorld) world).getSprites()
        );
        this.mWorld = world;
        loadTextures();
    }


    /**
     * Hook called from the constructor, which runs before any subclass field initializers. It is
     * empty here.
     */
    public void loadTextures() {
    }
}
