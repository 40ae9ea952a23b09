/*
 * Builds the offline variant of the game. It makes a DefaultGameNoConnectionWorld sized to the
 * activity's GL surface, a renderer given only the animated background assets, and a screen wired
 * to the world, the renderer and the activity's assets. Unlike DefaultGame, it takes no device or
 * puzzle, and mDevice is left as it was.
 */
package com.valratro.twentyfour.games;

import android.app.Activity;

import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.renderer.DefaultGameNoConnectionRenderer;
import com.valratro.twentyfour.screens.DefaultGameNoConnectionScreen;
import com.valratro.twentyfour.world.DefaultGameNoConnectionWorld;

public class DefaultGameNoConnection extends GameWorld {

    /**
     * The world, renderer and screen are built in that order because each later part takes the
     * earlier ones. The screen uses the same 5-by-7 grid and sprite counts as DefaultGame.
     */
    @Override
    public synchronized GameWorld create(Activity activity, Device device, Object gameData, int hexSide) {
        mActivity = (HomeBaseActivity) activity;

        mWorld = new DefaultGameNoConnectionWorld.Builder()
                .GLGame(mActivity)
                .width(mActivity.getGLGraphics().getWidth())
                .height(mActivity.getGLGraphics().getHeight())
                .sprites(300)
                .build();

        mRenderer = new DefaultGameNoConnectionRenderer<>(mWorld,
                mActivity.getAnimatedBackgroundAsset());
        mScreen = new DefaultGameNoConnectionScreen.Builder<>(mActivity)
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
