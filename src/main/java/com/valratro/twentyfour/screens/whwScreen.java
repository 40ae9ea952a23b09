/*
 * Provides a base for the game's OpenGL screens: it divides the surface into a grid of cells
 * centred on the origin, and lays out a player panel, a store hotspot and a back button from a
 * button-size setting. Each frame it calls the background, info, UI, options, busy and version
 * passes in that order. The screen sees each touch first; it remembers the rectangle hit on press
 * and acts only if the release lands in that same rectangle, and passes unconsumed events to the
 * renderer. The nested Builder fills fields and then calls initScreen, so sizes and assets must be
 * set before build. A share handler saves the GL framebuffer as a JPEG in the cache directory and
 * offers it through a FileProvider URI, and a device callback stores a returned device and renames
 * the player.
 */
package com.valratro.twentyfour.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valratro.entities.Setting;
import com.valratro.opengl.framework.GridVector2;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.rest.API;
import com.valratro.rest.Out;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.AppContainer;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.api.GameOut;
import com.valratro.twentyfour.assets.FontAssets;
import com.valratro.twentyfour.assets.HelpAssets;
import com.valratro.twentyfour.assets.TerrainAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.renderer.whwScreenRenderer;
import com.valratro.twentyfour.world.DefaultGameWorld;
import com.valratro.twentyfour.world.whwScreenWorld;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen with a grid layout, a player panel, back and share buttons and touch routing; subclasses
 * fill the empty render and Do hooks.
 */
public class whwScreen<WORLD, RENDERER> extends BaseScreen {
    protected TextureRegion mBackground;
    protected Rectangle mBackgroundRectangle;
    protected String mTitle;
    protected TextureRegion mTitleBG;
    protected Rectangle mTitleRectangle;
    protected Vector2 mTitleV;
    protected AudioEffects mAudioEffect;
    protected FontAssets mFontAsset;
    protected WordjongScreenAssets mScreenAsset;

    protected UnitTypeAssets mUnitTypeAsset;

    protected TerrainAssets mTerrainAsset;

    /**
     * These three vectors are reused for every event: touchToScreen converts the raw touch into
     * world coordinates by writing into them, so each holds only the latest drag, press or release
     * point.
     */
    protected Vector2 mDrag;
    protected Vector2 mDN;
    protected Vector2 mUP;
    protected DisplayPlayer mPlayer;
    /**
     * Grid size in cells; initScreen divides the GL surface by these, so both must be non-zero
     * before it runs.
     */
    protected int mCols;
    protected int mRows;
    /**
     * Size of one grid cell in pixels, for example 1080 / 5 = 216 wide on a 1080 pixel surface.
     */
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    /**
     * Minus half the surface size, so that grid cell (0, 0) starts at the lower-left corner of a
     * camera centred on the origin.
     */
    protected int mScreenOffsetX;
    protected int mScreenOffsetY;
    protected Rectangle backButtonRect;
    /**
     * Rectangle hit by the last press; touchUp compares the release against it by identity and
     * then clears it.
     */
    protected Rectangle touchDownRectangle;
    protected Rectangle storeRect;
    protected Rectangle playerRect;
    protected Rectangle shareRect;
    /**
     * Button bound to the pressed rectangle, set only for the back and share areas; touchUp clicks
     * it when the release lands in the same area.
     */
    protected Button mTouchDownButton;
    protected Button mTouchUpButton;
    /**
     * Button size in pixels taken from device setting 5; every HUD rectangle and the player and
     * store squares are scaled from its selected value.
     */
    protected Setting mBtnSizeSetting;
    protected int topMargin;
    protected Rectangle mRectFrame;
    protected Rectangle mRectPortrait;
    protected Rectangle mRectRank;
    protected Rectangle mRectName;
    protected Rectangle mRectVPLogo;
    protected Rectangle mRectVP;
    protected Rectangle mRectVPBG;
    protected Rectangle mRectVPBGRRC;
    protected Rectangle mRectBattle;
    protected Rectangle mRectBattleBG;
    protected Rectangle mRectBattleBGRRC;
    protected int mButtonSize;
    protected Button.OnClicked mOnBackButtonClicked;
    protected Button.OnClicked mOnAfterBackButtonClicked;
    protected boolean mTouchedDown = false;
    protected float mFontSize = 0.5f;

    protected HelpAssets helpAssets;

    protected HelpScreen helpScreen;

    protected volatile Boolean mShowPlayer = true;

    /**
     * Ignores null results and results that are not GameOut; otherwise stores the returned device
     * in the app container and shows its player name, so mPlayer must already be built by
     * initScreen when this runs.
     */
    protected API.CALLBACK patchDeviceCALLBACK = new API
            .CALLBACK() {
        @Override
        public void function(Out out) {
            if (out == null) {
                return;
            }

            if (!(out instanceof GameOut)) {
                return;
            }

            Device newDevice = ((GameOut) out).getDevice();
            TwentyFourAppContainer container = TwentyFourAppContainer.getInstance();
            container.setDevice(newDevice);
            mPlayer.setName(newDevice.getPlayerName());
        }
    };

    //region onShareButtonClicked
    private Button.OnClicked onShareButtonClicked = new Button.OnClicked() {
        // Captures the whole GL view as RGBA bytes, width × height × 4 bytes in native order, and
        // reads them back as ints. Because the ints are native order, the red and blue bytes land
        // swapped relative to Android's ARGB. On a little-endian device, opaque red reads as
        // 0xFF0000FF and becomes 0xFFFF0000 after the loop.
        @Override
        public void onClicked(Button button, Object data) {
            int screenshotSize = glGame.getGlView().getWidth() * glGame.getGlView().getHeight();
            ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
            bb.order(ByteOrder.nativeOrder());
            glGame.getGLGraphics().getGL().glReadPixels(0, 0, glGame.getGlView().getWidth(), glGame.getGlView().getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
            int pixelsBuffer[] = new int[screenshotSize];
            bb.asIntBuffer().get(pixelsBuffer);
            // swap red and blue channels (RGBA -> ARGB)
            for (int i = 0; i < screenshotSize; ++i) {
                pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) |
                        ((pixelsBuffer[i] & 0x000000ff) << 16) |
                        ((pixelsBuffer[i] & 0x00ff0000) >> 16);
            }
            // GL rows start at the bottom of the surface. The offset of size minus width points at
            // the first pixel of the last buffer row; for 1080 × 1920 that is 2073600 − 1080 =
            // 2072520.
            Bitmap bitmap = Bitmap.createBitmap(glGame.getGlView().getWidth(), glGame.getGlView().getHeight(), Bitmap.Config.ARGB_8888);
            // negative stride flips the image vertically
            bitmap.setPixels(pixelsBuffer, screenshotSize - glGame.getGlView().getWidth(), -glGame.getGlView().getWidth(), 0, 0, glGame.getGlView().getWidth(), glGame.getGlView().getHeight());
            // This is null if writing or publishing the file threw; a toast then shows the
            // message, and nothing is shared.
            Uri imageToShare = getImageToShare(bitmap);
            if (imageToShare == null) return;

            // Shares the JPEG through the stream extra together with a short caption and subject,
            // and lets the user pick the target app in a chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageToShare);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "TwentyFourtris Scoring");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TwentyFourtris");
            shareIntent.setType("image/jpg");

            glGame.startActivity(Intent.createChooser(shareIntent, "Share Via"));
        }
    };
    //endregion

    //region helpButtonClicked
    private Button.OnClicked helpButtonClicked = new Button.OnClicked() {
        // Opens help from a button press rather than on first launch, so DoHelpScreen is told
        // false.
        @Override
        public void onClicked(Button button, Object data) {
            DoHelpScreen(false);
        }
    };
    //endregion

    protected Button backButton;
    protected Button.OnClicked backButtonClicked;
    protected Button shareButton;

    /**
     * Used by the Builder; initScreen is not called here but by Builder.build, after Cols, Rows,
     * assets and sizes have been set. Assets come from the game only when it is a
     * HomeBaseActivity, and builder setters can replace them.
     */
    protected whwScreen(GLGame game) {
        super(game);
        if (game instanceof HomeBaseActivity) {
            mScreenAsset = ((HomeBaseActivity) game).getScreenAsset();
            mFontAsset = ((HomeBaseActivity) game).getFontAsset();
            mAudioEffect = ((HomeBaseActivity) game).getAudioEffects();
        }

        mDelta = 0;

        mDrag = new Vector2();
        mDN = new Vector2();
        mUP = new Vector2();
        mButtonSize = 100;
    }

    /**
     * initScreen runs at once here, on the game's 5 by 7 grid and the assets of the world's game,
     * which must be a HomeBaseActivity.
     */
    public whwScreen(Object world, Object renderer) {
        super(world, renderer);
        if (glGame instanceof HomeBaseActivity) {
            mScreenAsset = ((HomeBaseActivity) glGame).getScreenAsset();
            mFontAsset = ((HomeBaseActivity) glGame).getFontAsset();
            mAudioEffect = ((HomeBaseActivity) glGame).getAudioEffects();
        }
        mDrag = new Vector2();
        mDN = new Vector2();
        mUP = new Vector2();
        mCols = 5;
        mRows = 7;

        initScreen();

    }

    /**
     * Casts the base world; throws ClassCastException if the screen was built with another world
     * type.
     */
    @Override
    public whwScreenWorld getWorld() {
        return (whwScreenWorld)mWorld;
    }

    @Override
    public whwScreenRenderer getRenderer() {
        return (whwScreenRenderer) mRenderer;
    }

    public Button.OnClicked getOnBackButtonClicked() {
        return mOnBackButtonClicked;
    }

    public Button.OnClicked getOnAfterBackButtonClicked() {
        return mOnAfterBackButtonClicked;
    }

    public void setOnBackButtonClicked(Button.OnClicked value) {
        mOnBackButtonClicked = value;
    }

    /**
     * Reads the setting rather than mButtonSize, so it needs initScreen or ButtonSize to have set
     * mBtnSizeSetting first.
     */
    public int getButtonSize() {
        return mBtnSizeSetting.getSelectedValue();
    }

    public float getFontSize() {
        return mFontSize;
    }

    public DisplayPlayer getPlayer() {return mPlayer; }

    /**
     * Runs in a fixed order. The button-size setting must exist before setupResourceRectangle and
     * the player and store squares read it, and the grid cell size must exist before the back
     * button uses mDisplayWidth.
     */
    protected void initScreen() {
        if (mBtnSizeSetting == null) {
            mBtnSizeSetting = getWorld().getDevice().getSetting(5);
        }

        // Falls back to setting 5 with value 100 when the device has no such setting, so later
        // layout never sees a null setting.
        if (mBtnSizeSetting == null) {
            mBtnSizeSetting = new Setting(5, 100);
        }

        // Integer division drops the remainder. For example, 1920 / 7 gives 274-pixel rows,
        // leaving 2 pixels unused.
        mDisplayWidth = glGame.getGLGraphics().getWidth() / mCols;
        mDisplayHeight = glGame.getGLGraphics().getHeight() / mRows;
        mScreenOffsetX = glGame.getGLGraphics().getWidth() * -1 / 2;
        mScreenOffsetY = glGame.getGLGraphics().getHeight() * -1 / 2;

        setupResourceRectangle();
        // Taken from the app container only when neither the game nor the Builder supplied audio
        // effects.
        if ( mAudioEffect == null ) {
            mAudioEffect = TwentyFourAppContainer.getInstance().getAudioEffects();
        }
        if ( mTitleRectangle != null && mTitle != null ) {
            mTitleV = mTitleRectangle.lowerLeft.cpy();
            // Centres the title using a fixed glyph width. A 600-wide rectangle and the 5-letter
            // title "SCORE" at 20 pixels a glyph give x = left + (600 − 100) / 2 = left + 250.
            mTitleV.x = mTitleRectangle.lowerLeft.x + (mTitleRectangle.width - mFontAsset.getFont().glyphWidth * mTitle.length()) / 2;
            // Raises the text by the rectangle height minus one glyph; the Builder makes that
            // rectangle two glyphs tall, so the text sits one glyph above its bottom.
            mTitleV.y = mTitleV.y + (mTitleRectangle.height - mFontAsset.getFont().glyphHeight);
        } else {
            mTitleV = new Vector2(0,0);
        }

        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Converts the banner height from dp to pixels at densityDpi / 160 pixels per dp, for
        // example 3 pixels per dp at 480 dpi.
        topMargin = Math.round(AppContainer.BANNER_HEIGHT * (dm.densityDpi / 160f));
        Vector2 upperLeft = getUpperLeftHandCorner();

        //region playerRect
        playerRect = new Rectangle(
            upperLeft.x,
            upperLeft.y - this.topMargin - mBtnSizeSetting.getSelectedValue(),
            mBtnSizeSetting.getSelectedValue(),
            mBtnSizeSetting.getSelectedValue());
        // Mirrors playerRect at the upper-right corner: a square of the button size just below the
        // banner margin.
        storeRect = new Rectangle(
            getUpperRightHandCorner().x - mBtnSizeSetting.getSelectedValue(),
            upperLeft.y - this.topMargin - mBtnSizeSetting.getSelectedValue(),
            mBtnSizeSetting.getSelectedValue(),
            mBtnSizeSetting.getSelectedValue());

        // Casts glGame to HomeBaseActivity for server time and date, so this throws for any other
        // game type; mScreenAsset must also be non-null here.
        mPlayer = new WordjongDisplayPlayer.Builder<>(getWorld().getDevice().getPlayerName())
                .Rectangle(playerRect)
                .TextureRegion(mScreenAsset.getAvatarOnline())
                .GoldTextureRegion(mScreenAsset.getGoldCoin())
                .ClockTextureRegion(mScreenAsset.getClock())
                .PlusTextureRegion(mScreenAsset.getGreenPlus())
                .AmountBackgroundTextureRegion(mScreenAsset.getRightBlackBG())
                .PlayerStatsTextureRegion(mScreenAsset.getTrophy())
                .DailyStatsTextureRegion(mScreenAsset.getStar())
                .GoldRectangle(storeRect)
                .UnitTypeAssets(mUnitTypeAsset)
                .Device(getWorld().getDevice())
                .ServerTime(((HomeBaseActivity)glGame).getServerTime())
                .ServerDate(((HomeBaseActivity)glGame).getServerDate())
                .FontAsset(mFontAsset)
                .Zoom(0.5f)
                .build();

        // endregion
        backButtonClicked = new Button.OnClicked() {
            @Override
            public void onClicked(Button button, Object data) {
                glGame.onBackPressed();
            }
        };

        // Square at the lower-left corner of the surface whose side equals one cell width, for
        // example 216 on a 1080-wide surface split into 5 columns.
        backButtonRect = new Rectangle(-glGame.getGLGraphics().getWidth() / 2, glGame.getGLGraphics().getHeight() * -1 / 2, mDisplayWidth, mDisplayWidth);

        backButton = new Button.Builder<>(mScreenAsset.getBack())
                .Rectangle(backButtonRect)
                .Font(mFontAsset.getFont())
                .Size(mDisplayWidth)
                .onClicked(backButtonClicked)
                .build();

    }

    public Rectangle gridToScreenRectangle(GridVector2 vector) {
        return gridToRectangle(vector.getX(), vector.getY());
    }

    /**
     * Maps a grid cell to its screen rectangle. On 1080 × 1920 with 5 × 7 cells, cell (2, 3) gives
     * x = 2·216 − 540 = −108 and y = 3·274 − 960 = −138.
     */
    protected Rectangle gridToRectangle(int cols, int rows) {
        int x = cols * mDisplayWidth + mScreenOffsetX;
        int y = rows * mDisplayHeight + mScreenOffsetY;

        return new Rectangle(x, y, mDisplayWidth, mDisplayHeight);

    }

    /**
     * The title background is drawn in the same batch as the background, with mBackground's
     * texture bound, so it must come from that same texture. The title text follows in its own
     * font batch, so it is drawn after both.
     */
    protected void renderBackground(float deltaTime) {
        if ( mBackground != null && mBackgroundRectangle != null ) {
            mSpriteBatcher.beginBatch(mBackground.texture);
            if ( mTitle != null && mTitleRectangle != null && mTitleBG != null ) {
                mSpriteBatcher.drawSprite(mTitleRectangle, mTitleBG);
            }
            mSpriteBatcher.drawSprite(mBackgroundRectangle, mBackground);
            mSpriteBatcher.endBatch();
        }

        if ( mTitle == null ) { return; }
        if ( mTitleV == null ) { return; }
        if ( mFontAsset == null ) { return; }

        mSpriteBatcher.beginBatch(mFontAsset.getFont().texture);
        mFontAsset.getFont().drawText(mSpriteBatcher, mTitle, mTitleV.x, mTitleV.y);
        mSpriteBatcher.endBatch();
    }


    /**
     * Both buttons are drawn in one batch bound to the screen-asset texture, so their regions must
     * come from it.
     */
    protected void renderUI(float deltaTime) {
        if (mSpriteBatcher==null) {
            return;
        }
        mSpriteBatcher.beginBatch(mScreenAsset.getTexture());

        if ( backButton != null ) {
           backButton.drawButton(mSpriteBatcher, deltaTime);
        }

        if (shareButton!=null) {
            shareButton.drawButton(mSpriteBatcher, deltaTime);
        }

        mSpriteBatcher.endBatch();

    }

    protected void renderInfo(float deltaTime) {
        renderPlayerInfo( deltaTime);
    }

    /**
     * Tests the hit areas in priority order: store, player square, the player display's own
     * rectangle, back, then share. The first match claims the press, and a false return lets
     * updateRunning pass the event to the renderer.
     */
    protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
        Boolean consumed = false;
        Rectangle rectangle = null;
        mTouchDownButton = null;
        mTouchUpButton = null;

        mCamera.touchToScreen(mDN.set(event.x, event.y));

        if ( this.storeRect != null && OverlapTester.pointInRectangle(storeRect, mDN) ) {
            touchDownRectangle = this.storeRect;
            consumed = true;
        }

        if ( this.playerRect != null && !consumed && OverlapTester.pointInRectangle(playerRect, mDN) ) {
            touchDownRectangle = this.playerRect;
            consumed = true;
        }

        if ( mPlayer != null) {
            // touchUp matches rectangles by identity, so a press here leads to DoPlayerScreen only
            // if this is the same object as playerRect.
            if (mPlayer instanceof WordjongDisplayPlayer) {
                rectangle = ((WordjongDisplayPlayer)mPlayer).getPlayerRect();
            } else if ( mPlayer instanceof TwentfyFourGameDisplayPlayer) {
                rectangle = ((TwentfyFourGameDisplayPlayer)mPlayer).getPlayerRect();
            }

            if (rectangle != null) {
                if (!consumed && OverlapTester.pointInRectangle(rectangle, mDN)) {
                    touchDownRectangle = rectangle;
                    consumed = true;
                }
            }
        }

        if ( !consumed && OverlapTester.pointInRectangle(backButtonRect, mDN) ) {
            touchDownRectangle = backButtonRect;
            mTouchDownButton = backButton;
            consumed = true;
        }

        if ( this.shareRect != null && !consumed && OverlapTester.pointInRectangle(shareRect, mDN) ) {
            touchDownRectangle = this.shareRect;
            mTouchDownButton = shareButton;
            consumed = true;
        }

        return consumed;
    }

    /**
     * An action fires only if the release point lies in the rectangle pressed. Pressing the store
     * area and then releasing over the back button does nothing and is not consumed.
     * touchDownRectangle is cleared in every case, so each action needs a fresh press.
     */
    protected boolean touchUp( Input.TouchEvent event, float deltaTime) {
        Boolean consumed = false;
        mCamera.touchToScreen(mUP.set(event.x, event.y));

        if ( touchDownRectangle != null && OverlapTester.pointInRectangle(touchDownRectangle, mUP)) {

            if (touchDownRectangle == storeRect) {
                DoStoreScreen();
                consumed = true;
            } else if ( touchDownRectangle == playerRect ) {
                DoPlayerScreen();
                consumed = true;
            } else if ( touchDownRectangle == backButtonRect && mTouchDownButton != null ) {
                mTouchDownButton.click();
                consumed = true;
            } else if ( touchDownRectangle == this.shareRect && mTouchDownButton != null) {
                mTouchDownButton.click();
                consumed = true;
            }


        }

        touchDownRectangle = null;

        return consumed;
    }

    /**
     * Converts the point into mDrag but never consumes, so drags always reach the renderer when
     * there is one.
     */
    protected boolean touchDragged( Input.TouchEvent event, float deltaTime) {
        Boolean consumed = false;

        mCamera.touchToScreen(mDrag.set(event.x, event.y));
        return consumed;
    }

    /**
     * The call order sets the layering: later passes draw over earlier ones, and the busy overlay
     * appears only while the app container reports the app is not running. Alpha blending is
     * enabled for the whole pass and turned off at the end.
     */
    @Override
    protected void presentRunning(float deltaTime) {
        GL10 gl = glGraphics.getGL();

        mCamera.setViewportAndMatrices();

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Running total of frame time in seconds; renderPlayerInfo reads its whole part.
        mDelta += deltaTime;

        renderBackground(deltaTime);

        renderInfo(deltaTime);

        renderUI(deltaTime);

        renderOptions(deltaTime);

        if ( !TwentyFourAppContainer.getInstance().isAppRunning() ) {
            renderBusy(deltaTime);
        }

        renderVersion(deltaTime);

        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glDisable(GL10.GL_BLEND);

    }

    /**
     * Each touch goes to the screen first and reaches the renderer only if unconsumed and a
     * renderer exists. mTouchedDown records whether a finger is currently down.
     */
    @Override
    protected void updateRunning(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        Input.TouchEvent event;
        int len = touchEvents.size();

        for( int i = 0; i < len ; i++) {

            try {
                // An event that cannot be fetched is skipped instead of ending the loop.
                event = touchEvents.get(i);

            } catch ( Exception e ) {
                continue;
            }

            switch (event.type) {
                case Input.TouchEvent.TOUCH_DOWN:
                    mTouchedDown = true;
                    if ( !touchDown(event, deltaTime) ) {
                        if (mRenderer != null) {
                            getRenderer().touchDown(event, deltaTime);
                        }
                    }
                    break;
                case Input.TouchEvent.TOUCH_DRAGGED:
                    if ( !touchDragged(event, deltaTime) ) {
                        if (mRenderer != null) {
                            getRenderer().touchDragged(event, deltaTime);
                        }
                    }
                    break;
                case Input.TouchEvent.TOUCH_UP:
                    mTouchedDown = false;
                    if ( !touchUp(event, deltaTime) ) {
                        if (mRenderer != null) {
                            getRenderer().touchUp(event, deltaTime);
                        }
                    }
                    break;

            }

        }

    }

    protected void renderScreenName() {

    }

    public void updateTotalScore() {

    }

    protected void renderPlayerInfo(float deltaTime) {

        // Returns during even whole seconds of accumulated time: 2.7 truncates to 2 and returns,
        // while 3.1 truncates to 3 and goes on.
        if ( ((int) mDelta) % 2 == 0) { return; }

        boolean isDefaultWorld = getWorld() instanceof DefaultGameWorld;

    }

    //region DoPlayerScreen()
    protected void DoPlayerScreen() {

    }
    //endregion

    //region DoPlayerStatsScreen()
    protected void DoPlayerStatsScreen() {

    }
    //endregion

    //region DoStoreScreen()
    protected void DoStoreScreen() {
        // Built on every tap, so the store lists the product details queried last.
        glGame.setScreen(new StoreScreen.Builder<>(glGame)
                .World(getWorld())
                .Renderer(getRenderer())
                .Cols(5)
                .Rows(7)
                .ScreenAsset(mScreenAsset)
                .TerrainAsset(mTerrainAsset)
                .FontAsset(mFontAsset)
                .AudioEffects(mAudioEffect)
                .UnitTypeAsset(mUnitTypeAsset)
                .HelpAsset(helpAssets)
                .BusyAnimation(mScreenAsset.getBusyAnimation())
                .Skus(TwentyFourAppContainer.getInstance().getProductDetails())
                .build());
    }
    //endregion

    protected void renderVersion(float deltaTime) {

    }

    /**
     * Lays out the HUD strip at the top-left from the button size S with integer division. With S
     * = 100 and a 1080-wide surface, the frame is 50 × 50 at x = −540. The portrait is 40 × 40 at
     * x = −535. The VP logo is 25 × 25 at x = −540 + 50 + 10 = −480, raised 12 above the frame.
     */
    private void setupResourceRectangle() {
        int x = (glGraphics.getWidth() * -1 / 2);
        int y = (glGraphics.getHeight() * -1 / 2);

        mRectFrame = new Rectangle(x, glGraphics.getHeight() / 2 - mBtnSizeSetting.getSelectedValue() / 2, mBtnSizeSetting.getSelectedValue() / 2, mBtnSizeSetting.getSelectedValue() / 2);
        mRectPortrait = new Rectangle(x + mBtnSizeSetting.getSelectedValue() / 20, (glGraphics.getHeight() / 2 - mBtnSizeSetting.getSelectedValue()) + mBtnSizeSetting.getSelectedValue() * 11 / 20,
                mBtnSizeSetting.getSelectedValue() * 4 / 10, mBtnSizeSetting.getSelectedValue() * 4 / 10);
        mRectRank = new Rectangle(x + mBtnSizeSetting.getSelectedValue() * 13 / 40,
                glGraphics.getHeight() / 2 - mBtnSizeSetting.getSelectedValue() * 40 / 80, mBtnSizeSetting.getSelectedValue() / 6, mBtnSizeSetting.getSelectedValue() / 6);

        mRectVPLogo = new Rectangle(mRectFrame.lowerLeft.x + mRectFrame.width + mBtnSizeSetting.getSelectedValue() / 10, mRectFrame.lowerLeft.y + mBtnSizeSetting.getSelectedValue() / 8,
                mBtnSizeSetting.getSelectedValue() / 4, mBtnSizeSetting.getSelectedValue() / 4);
        mRectVP = new Rectangle(mRectVPLogo.lowerLeft.x + mRectVPLogo.width + mBtnSizeSetting.getSelectedValue() / 20, mRectVPLogo.lowerLeft.y, mBtnSizeSetting.getSelectedValue() / 4, mBtnSizeSetting.getSelectedValue() / 4);
        mRectVPBG = new Rectangle(mRectVPLogo.lowerLeft.x + mRectVPLogo.width - mBtnSizeSetting.getSelectedValue() / 20, mRectVPLogo.lowerLeft.y, mBtnSizeSetting.getSelectedValue() / 2, mBtnSizeSetting.getSelectedValue() / 4);
        // The right cap starts one pixel inside the background's right edge, so the two pieces
        // overlap by a pixel.
        mRectVPBGRRC = new Rectangle(mRectVPBG.lowerLeft.x + mRectVPBG.width - 1, mRectVPBG.lowerLeft.y, mBtnSizeSetting.getSelectedValue() / 4, mBtnSizeSetting.getSelectedValue() / 4);

        // The battle group repeats the VP pattern of icon, background and cap, starting S / 8 to
        // the right of the VP cap.
        mRectBattle = new Rectangle(mRectVPBGRRC.lowerLeft.x + mRectVPBGRRC.width + mBtnSizeSetting.getSelectedValue() / 8, mRectVP.lowerLeft.y, mBtnSizeSetting.getSelectedValue() / 4, mBtnSizeSetting.getSelectedValue() / 4);
        mRectBattleBG = new Rectangle(mRectBattle.lowerLeft.x + mRectBattle.width - mBtnSizeSetting.getSelectedValue() / 20, mRectBattle.lowerLeft.y, mBtnSizeSetting.getSelectedValue() / 2, mBtnSizeSetting.getSelectedValue() / 4);
        mRectBattleBGRRC = new Rectangle(mRectBattleBG.lowerLeft.x + mRectBattleBG.width - 1, mRectBattleBG.lowerLeft.y, mBtnSizeSetting.getSelectedValue() / 4, mBtnSizeSetting.getSelectedValue() / 4);

    }

    protected void renderOptions(float deltaTime) {

    }

    /**
     * Writes the bitmap as a JPEG at quality 50 to a fixed file in the cache's images folder,
     * replacing the previous capture. The FileProvider authority must match a provider declared in
     * the manifest. Any exception gives a null result.
     */
    private Uri getImageToShare(Bitmap bitmap) {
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

        } catch ( Exception e ) {
            // A toast needs a looper, so it is shown from the UI thread, not the GL thread.
            glGame.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to the toast.
                    Toast.makeText(glGame, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        return uri;

    }

    /**
     * Builds the help screen once and reuses it, so later calls keep the world, renderer and
     * assets from the first call. A false argument calls DontShowNoMore on the cached screen each
     * time.
     */
    protected void DoHelpScreen( boolean helpForTheFirstTime) {
        if ( helpScreen == null ) {
            helpScreen = new HelpScreen.Builder<>(glGame)
                    .World(getWorld())
                    .Renderer(getRenderer())
                    .Cols(5)
                    .Rows(7)
                    .ScreenAsset(mScreenAsset)
                    .TerrainAsset(mTerrainAsset)
                    .FontAsset(mFontAsset)
                    .AudioEffects(mAudioEffect)
                    .UnitTypeAsset(mUnitTypeAsset)
                    .HelpAsset(helpAssets)
                    .BusyAnimation(mScreenAsset.getBusyAnimation())
                    .DisplayWidth(mDisplayWidth)
                    .ShowNoMore()
                    .build();
        }

        if ( !helpForTheFirstTime && helpScreen != null ) {
            helpScreen.DontShowNoMore();
        }

        glGame.setScreen(helpScreen);
    }

    /**
     * Fluent builder whose BUILDER self type lets subclass builders keep their own return type
     * while chaining. Setters write straight into the screen under construction.
     */
    public static class Builder<WORLD, RENDERER, SCREEN extends whwScreen, BUILDER extends Builder<WORLD,RENDERER,SCREEN,BUILDER>>
        extends BaseScreen.Builder<WORLD,RENDERER,SCREEN,BUILDER> {
        protected Builder(SCREEN screen) {
            super(screen);
        }

        public Builder(GLGame game) {
            // Creates the screen through the protected constructor; the cast to SCREEN is
            // unchecked.
            this((SCREEN)new whwScreen(game));
        }

        public BUILDER Title(String value) {
            mScreen.mTitle = value;
            return getThis();
        }

        public BUILDER TitleBackground(TextureRegion value) {
            mScreen.mTitleBG = value;
            return getThis();
        }

        /**
         * Derives the title rectangle from the font's glyph height, so FontAsset must be set
         * before this call unless the game supplied a font.
         */
        public BUILDER Rectangle(Rectangle value) {
            mScreen.mBackgroundRectangle = value;

             mScreen.mTitleRectangle = new Rectangle(
                value.lowerLeft.x,
                value.lowerLeft.y + value.height - mScreen.mFontAsset.getFont().glyphHeight,
                value.width,
                mScreen.mFontAsset.getFont().glyphHeight * 2);

            return getThis();
        }

        public BUILDER Background(TextureRegion value) {
            mScreen.mBackground = value;
            return getThis();
        }

        /**
         * Setting this skips the lookup of device setting 5 in initScreen.
         */
        public BUILDER ButtonSize(Setting value) {
            mScreen.mBtnSizeSetting = value;
            return getThis();
        }

        public BUILDER BackButtonClicked(Button.OnClicked value) {
            mScreen.mOnBackButtonClicked = value;
            return getThis();
        }

        public BUILDER AfterBackButtonClicked(Button.OnClicked value) {
            mScreen.mOnAfterBackButtonClicked = value;
            return getThis();
        }

        public BUILDER ScreenAsset(WordjongScreenAssets value) {
            mScreen.mScreenAsset = value;
            return getThis();
        }

        public BUILDER FontAsset(FontAssets value) {
            mScreen.mFontAsset = value;
            return getThis();
        }

        public BUILDER TerrainAsset(TerrainAssets value) {
            mScreen.mTerrainAsset = value;
            return getThis();
        }

        public BUILDER UnitTypeAsset(UnitTypeAssets value) {
            mScreen.mUnitTypeAsset = value;
            return getThis();
        }

        public BUILDER HelpAsset(GraphicAsset value) {
            // Values of any other asset type are ignored, leaving the help assets unchanged.
            if ( value instanceof HelpAssets ) {
                mScreen.helpAssets = (HelpAssets) value;
            }

            return getThis();
        }

        public BUILDER AudioEffects(AudioEffects value) {
            mScreen.mAudioEffect = value;
            return getThis();
        }

        public BUILDER Cols(int value) {
            mScreen.mCols = value;
            return getThis();
        }

        public BUILDER Rows(int value) {
            mScreen.mRows = value;
            return getThis();
        }

        public BUILDER DisplayWidth( int value) {
            mScreen.mDisplayWidth = value;
            return getThis();
        }

        @Override
        public SCREEN build() {
            super.build();
            mScreen.initScreen();

            return this.mScreen;

        }

    }
}
