/*
 * A menu screen with a Play button and a 1v1 button stacked at the centre. A touch-down marks the
 * button under the finger, and a release inside that same button fires its click. The shared
 * dispatcher then routes the click to doPuzzle or do1v1. Each of these builds a new world,
 * renderer and screen from this screen's assets and switches the game to it. Resume and pause
 * start and stop the renderer's demo. On the first run, the help screen opens from updateRunning.
 * An ad callback opens a puzzle once a full-screen ad has shown, provided a button was pressed.
 */
package com.valratro.twentyfour.screens;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.activities.BaseGLGame;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.renderer.DefaultGameRenderer;
import com.valratro.twentyfour.renderer.TwentyFourGameRenderer;
import com.valratro.twentyfour.renderer.TwentyFourGameSelOpponentRenderer;
import com.valratro.twentyfour.world.DefaultGameWorld;
import com.valratro.twentyfour.world.TwentyFourGameSelOpponentWorld;
import com.valratro.twentyfour.world.TwentyFourGameWorld;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.transfer.IWifiDevicesReceived;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DefaultGameScreen<WORLD, RENDERER> extends TwentyFourScreen {
	protected int                       displayWidth;
	protected final String STOREBTN = "Store";
	protected final String PLAYERSBTN = "Players";
	protected final String PRIVACYBTN = "Privacy";
	protected final String HELPBTN = "Help";
	private Button                      btnStart;
	private Button                      btn1v1;
	/**
	 * List order is both drawing order and hit-test order; the first button containing the touch
	 * wins.
	 */
	private List<Button>                buttons = new ArrayList<Button>();
	private Button.OnClicked            mButtonDispatcher;

	protected DefaultGameScreen(GLGame game) {
		super(game);

		// Clicks are routed by button identity, not by tag value. A null button, a null tag or a
		// non-Integer tag is ignored, and the Integer tag is passed on as the argument.
		mButtonDispatcher = new Button.OnClicked() {
			@Override
			public void onClicked(Button button, Object tag) {
				if (tag == null) {
					return;
				}
				if (button == null) {
					return;
				}
				if (tag instanceof Integer == false) {
					return;
				}
				if (button == btnStart) {
					doPuzzle((Integer)tag);
				} else if (button == btn1v1) {
					do1v1((Integer)tag);
				}
			}
		};
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public DefaultGameRenderer getRenderer() {
		return (DefaultGameRenderer)mRenderer;
	}

	public DefaultGameWorld getWorld() {
		return (DefaultGameWorld) mWorld;
	}

	protected void _initScreen() {
		super.initScreen();
	}
	
	protected void initScreen() {
		// Runs the parent set-up before the buttons are built from mScreenAsset and mFontAsset
		// below.
		_initScreen();
		// Button side is the screen width split into mCols, scaled by density. For example, width
		// 1080, mCols 5 and density 2.0 give 216 * 2.0 = 432.
		displayWidth = (int)((glGame.getGLGraphics().getWidth() / mCols) * TwentyFourAppContainer.getInstance().getDensity());

		// Play spans x from -displayWidth/2 to +displayWidth/2 and y from 0 up. The 1v1 rectangle
		// below starts at -displayWidth, so it sits directly beneath Play.
		Rectangle rectangle = new Rectangle(0 - displayWidth / 2, 0, displayWidth, displayWidth);
		btnStart = new Button.Builder<>(mScreenAsset.getGreenPlay())
				.Rectangle(rectangle)
				.tag("Play")
				.onClicked(mButtonDispatcher)
				.ClickSound(AudioEffects.SOUND_NUDGE)
				.Selected(mScreenAsset.getOKEnabled())
				.Font(mFontAsset.getFont())
				.ShowState(true)
				.tag(new Integer(1))
				.build();
		buttons.add(btnStart);
		rectangle = new Rectangle(0 - displayWidth / 2, 0 - displayWidth, displayWidth, displayWidth);
		btn1v1 = new Button.Builder<>(mScreenAsset.get1v1())
				.Rectangle(rectangle)
				.tag("1v1")
				.onClicked(mButtonDispatcher)
				.ClickSound(AudioEffects.SOUND_NUDGE)
				.Selected(mScreenAsset.getOKEnabled())
				.Font(mFontAsset.getFont())
				.ShowState(true)
				.tag(new Integer(2))
				.build();
		buttons.add(btn1v1);
	}

	private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

		@Override
		public void onAdClicked() {
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			((HomeBaseActivity) glGame).getAdMobManager().loadAd(this);
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
		}

		@Override
		public void onAdImpression() {
		}

		@Override
		public void onAdShowedFullScreenContent() {
			// mTouchDownButton is never cleared in touchUp, so it still holds the last pressed
			// button here. The demo stops before the puzzle screen replaces this one.
			if (mTouchDownButton != null) {
				getRenderer().StopDemo();
				doPuzzle(0);
			}
		}
	};

	/**
	 * Writes the bitmap as a JPEG at quality 50 to images/shared_image.jpg in the cache directory,
	 * overwriting it each time. The file is returned as a content Uri through the FileProvider
	 * authority. Any exception shows a toast and returns null.
	 */
	private Uri getImageToShare(Bitmap bitmap){
		File imagefolder = new File(glGame.getCacheDir(), "images");
		Uri uri = null;
		try {
			imagefolder.mkdirs();
			File file = new File(imagefolder, "shared_image.jpg");
			FileOutputStream outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
			outputStream.flush();
			outputStream.close();
			uri = FileProvider.getUriForFile(glGame, "com.valratro.shareimage.fileprovider", file);
		} catch (Exception e) {
			Toast.makeText(glGame, "" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return uri;
	}

	@Override
	protected void renderUI(float deltaTime) {
		// The parent draws first; then all buttons go out in one batch on the screen texture,
		// which is skipped if either asset is missing.
		super.renderUI(deltaTime);
		if (mUnitTypeAsset == null) {
			return;
		}
		if (mScreenAsset == null) {
			return;
		}
		mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
		for (Button button : buttons) {
			button.drawButton(mSpriteBatcher, deltaTime);
		}

		mSpriteBatcher.endBatch();
    }

	@Override
	protected boolean touchDown(Input.TouchEvent touchEvent, float deltaTime) {
		// The parent gets the first chance. Otherwise the first button containing mDN is pressed
		// and remembered, and the call returns true only if one was hit.
		if (super.touchDown(touchEvent, deltaTime)) {
			return true;
		}
		mTouchDownButton = null;
		for (Button button : buttons) {
			if (OverlapTester.pointInRectangle(button.getRectangle(), mDN)) {
				mTouchDownButton = button;
				button.touchDown();
				break;
			}
		}
		return mTouchDownButton != null;
	}

	@Override
	protected boolean touchUp(Input.TouchEvent touchEvent, float deltaTime) {
		if (super.touchUp(touchEvent, deltaTime)) {
			return true;
		}
		// A click fires only if the finger lifts inside the same button it went down on and that
		// button has a listener. Any other release returns false.
		if (mTouchDownButton != null) {
			mTouchDownButton.touchUp();
			if (OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
				if (mTouchDownButton.getOnClicked() != null) {
					mTouchDownButton.click();
					return true;
				}
			}
		}
		return false;
	}

	public void resume() {
		super.resume();
		// The demo runs only while the renderer is a DefaultGameRenderer; pause below stops it the
		// same way.
		if (getRenderer() instanceof DefaultGameRenderer) {
			getRenderer().StartDemo();
		}
	}

	public void pause() {
		super.pause();
		if (getRenderer() instanceof DefaultGameRenderer) {
			getRenderer().StopDemo();
		}
	}

	@Override
	protected void updateRunning(float deltaTime) {
		// First run: the help opens by itself, once, until "don't show again" is chosen. It waits
		// until this screen is the current one.
		if (helpScreen == null && glGame.getCurrentScreen() == this
				&& TwentyFourAppContainer.getInstance().getPreferences().getShowHelpScreen()) {
			DoHelpScreen(true);
			// The parent update is skipped on the frame the help screen opens.
			return;
		}
		super.updateRunning(deltaTime);
	}

	protected void doPuzzle(int t) {
		// The current renderer must be a DefaultGameRenderer, because its background region is
		// reused for the puzzle renderer. The new world is sized to the display and shares this
		// world's device and unit types. The puzzle screen uses a 5x7 grid and a 50-sprite
		// batcher.
		DefaultGameRenderer defaultGameRenderer = getRenderer();
		TwentyFourGameWorld world = new TwentyFourGameWorld.Builder<>()
			.GLGame(glGame)
			.width(glGame.getGLGraphics().getWidth())
			.height(glGame.getGLGraphics().getHeight())
			.Device(getWorld().getDevice())
			.UnitTypes(getWorld().getUnitTypes())
			.build();

		TwentyFourGameRenderer renderer = new TwentyFourGameRenderer(world,
				mUnitTypeAsset,
				mScreenAsset,
				mFontAsset,
				defaultGameRenderer.getBackgroundTextureRegion(),
				((HomeBaseActivity)glGame).getAnimatedBackgroundAsset()
		);
		TwentyFourGameScreen twentyFourGameScreen = new TwentyFourGameScreen.Builder<>(glGame)
			.World(world)
			.Width(glGame.getGLGraphics().getWidth())
			.Height(glGame.getGLGraphics().getHeight())
			.Cols(5)
			.Rows(7)
			.Renderer(renderer)
			.FontAsset(mFontAsset)
			.ScreenAsset(mScreenAsset)
			.AudioEffects(mAudioEffect)
			.TerrainAsset(mTerrainAsset)
			.UnitTypeAsset(mUnitTypeAsset)
			.HelpAsset(helpAssets)
			.BusyAnimation(mScreenAsset.getBusyAnimation())
			.Sprites(50)
			.build();

		getWorld().getGLGame().setScreen(twentyFourGameScreen);
	}

	protected void xdo1v1(int t) {
		((HomeBaseActivity) glGame).getWifiP2pManager().discoverPeers(((HomeBaseActivity) glGame).getChannel(), new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int reason) {
			}
		});
	}

	private IWifiDevicesReceived       devicesReceived = new IWifiDevicesReceived() {
		@Override
		public void onDevicesReceived(ArrayList<DeviceDTO> devices) {

		}
	};

	protected void do1v1(int t) {
		// Does nothing unless the game is a BaseGLGame.
		if (glGame instanceof BaseGLGame) {
			TwentyFourGameSelOpponentWorld world = new TwentyFourGameSelOpponentWorld.Builder<>()
					.GLGame(glGame)
					.width(glGame.getGLGraphics().getWidth())
					.height(glGame.getGLGraphics().getHeight())
					.Device(getWorld().getDevice())
					.UnitTypes(getWorld().getUnitTypes())
					.build();

			TwentyFourGameSelOpponentRenderer renderer = new TwentyFourGameSelOpponentRenderer(world,
					((HomeBaseActivity) glGame).getUnitTypeAssets(),
					((HomeBaseActivity) glGame).getAnimatedBackgroundAsset()
			);
			TwentyFourGameSelOpponentScreen twentyFourGameSelOpponentScreen = new TwentyFourGameSelOpponentScreen.Builder<>(glGame)
					.World(world)
					.Renderer(renderer)
					.Cols(5)
					.Rows(7)
					.FontAsset(mFontAsset)
					.ScreenAsset(mScreenAsset)
					.AudioEffects(mAudioEffect)
					.TerrainAsset(mTerrainAsset)
					.UnitTypeAsset(mUnitTypeAsset)
					.HelpAsset(helpAssets)
					.BusyAnimation(mScreenAsset.getBusyAnimation())
					.build();
			// The screen is switched first; then the new selection world is registered as the
			// receiver of discovered devices, and registration and discovery start.
			getWorld().getGLGame().setScreen(twentyFourGameSelOpponentScreen);

			// the opponent selection world receives the discovered devices
			((BaseGLGame) glGame).setDevicesReceived(world);
			((BaseGLGame) glGame).startRegistrationAndDiscovery();

		}
	}

	/**
	 * Same builder pattern as the no-connection screen: it creates a DefaultGameScreen and lets
	 * whwScreen.Builder fill it.
	 */
	public static class Builder<
		WORLD,
		RENDERER,
		SCREEN extends DefaultGameScreen,
		BUILDER extends Builder<WORLD, RENDERER, SCREEN, BUILDER>> extends whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {
		public Builder(GLGame game) {
			super((SCREEN)new DefaultGameScreen(game));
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
