/*
 * Holds the state one game shares: the owning activity, device, world, renderer and screen. A
 * subclass's create fills these in, and the getters read them back.
 */
package com.valratro.twentyfour.games;

import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.entities.Device;

public abstract class GameWorld<WORLD, RENDERER,SCREEN,GAMEDATA>  implements Game<GAMEDATA, WORLD> {
    protected HomeBaseActivity mActivity;
    protected Device mDevice;
    protected WORLD mWorld;
    protected RENDERER mRenderer;
    protected SCREEN mScreen;
    public WORLD getWorld(){return mWorld;};
    public RENDERER getRenderer(){return mRenderer;};
    public SCREEN getScreen(){return mScreen;}

}
