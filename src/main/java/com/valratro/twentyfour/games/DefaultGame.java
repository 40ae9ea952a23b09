/*
 * Builds the connected 24 game for a HomeBaseActivity. It makes a DefaultGameWorld from the device
 * and the puzzle held by the app container, then a renderer over that world, then a
 * DefaultGameScreen that ties the world, the renderer and the activity's assets together. Callers
 * must invoke create first, because the getters return null until it runs.
 */
package com.valratro.twentyfour.games;

import android.app.Activity;

import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.renderer.DefaultGameRenderer;
import com.valratro.twentyfour.screens.DefaultGameScreen;
import com.valratro.twentyfour.world.DefaultGameWorld;

public class DefaultGame extends GameWorld {

    /**
     * Narrows the inherited world to DefaultGameWorld. The cast holds because create stores one,
     * and the method yields null before create runs.
     */
    @Override
    public DefaultGameWorld getWorld() {
        return (DefaultGameWorld) mWorld;
    }

    int mHexSide;

    /**
     * Synchronized, so two calls on one instance cannot interleave their assignments. The build
     * order matters: the renderer needs mWorld, and the screen needs both mWorld and mRenderer.
     */
    @Override
    public synchronized GameWorld create(Activity activity, Device device, Object gameData, int hexSide) {
        mActivity = (HomeBaseActivity) activity;
        mDevice = device;

        mWorld = new DefaultGameWorld.Builder()
                .GLGame(mActivity)
                .width(mActivity.getGLGraphics().getWidth())
                .height(mActivity.getGLGraphics().getHeight())
                .Device(mDevice)
                .Puzzle(TwentyFourAppContainer.getInstance().getPuzzle())
                .sprites(300)
                .build();
        mRenderer = new DefaultGameRenderer<>(mWorld,
                mActivity.getUnitTypeAssets(),
                mActivity.getAnimatedBackgroundAsset());
        mScreen = new DefaultGameScreen.Builder<>(mActivity)
                .World(mWorld)
                .Width(mActivity.getGLGraphics().getWidth())
                .Height(mActivity.getGLGraphics().getHeight())
                .Cols(5)
                .Rows(7)
                .Renderer(mRenderer)
                .FontAsset(mActivity.getFontAsset())
                .ScreenAsset(mActivity.getScreenAsset())
                .AudioEffects(mActivity.getAudioEffects())
                .UnitTypeAsset(mActivity.getUnitTypeAssets())
                .HelpAsset(mActivity.getHelpAsset())
                .BusyAnimation(mActivity.getScreenAsset().getBusyAnimation())
                .Sprites(50)
                .build();
        return this;
    }

}
