/*
 * Runs the one-versus-one 24 game screen: it lays out control buttons, completion badges and a
 * ten-row score list in screen coordinates centred on the origin, then draws them each frame on
 * top of the base screen and routes touches to them. A press is recorded in touchDown and fires
 * only if touchUp lands inside the same button's rectangle. Holding the view-completion button
 * shows a score overlay whose rows appear one after another as timeLapesed grows. Leaving goes
 * through a confirmation that can send a surrender to the world, and resume and pause pair the
 * renderer's new game and stop with registering and unregistering the world's broadcast receiver.
 */
package com.valratro.twentyfour.screens;

import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valratro.dialogs.Dialogs;
import com.valratro.dialogs.ModalDialog;
import com.valratro.opengl.framework.AppState;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.renderer.TwentyFourGameRenderer1v1;
import com.valratro.twentyfour.world.TwentyFourGameWorld1v1;

public class TwentyFourGameScreen1v1<WORLD, RENDERER> extends TwentyFourScreen {

    protected Button stopGameBtn;
    protected Rectangle stopGameRect;

    protected Button viewCompleteBtn;
    protected Rectangle viewCompletionRect;

    protected Button selectedButton;

    protected Button clearSolutionBtn;
    protected Rectangle clearSolutionRectangle;

    protected Rectangle playerCompletedRect;
    protected Rectangle opponentCompletedRect;
    protected Rectangle completionRect;

    /**
     * Seconds accumulated by renderUI since the view-completion button was last pressed; touchDown
     * resets it to 0 so the staggered reveal in renderScores restarts on each press.
     */
    protected float timeLapesed = 0;

    /**
     * Number of score rows laid out and the most entries renderScores draws from the world's score
     * list.
     */
    private static int PAGE_SIZE = 10;
    /**
     * One square cell per score row; each row is drawn four cells wide starting at its rectangle.
     */
    protected Rectangle[] scores;

    /**
     * Screen width split into mCols equal columns; used to place the right-hand buttons one and
     * two columns in from the right edge.
     */
    protected int displayWidth;

    public int getDisplayWidth() {
        return displayWidth;
    }

    protected TwentyFourGameScreen1v1(GLGame game) {
        super(game);
    }

    @Override
    public TwentyFourGameWorld1v1 getWorld() {
        return (TwentyFourGameWorld1v1)mWorld;
    }

    protected void _initScreen() {
        super.initScreen();
    }

    @Override
    protected void initScreen() {
        _initScreen();
        // Lower-left corner of the screen when the origin is at its centre, e.g. a 1080 by 1920
        // screen gives (-540, -960); both values are reassigned before the score layout uses them.
        int x = (glGame.getGLGraphics().getWidth() * -1)/2;
        int y = (glGame.getGLGraphics().getHeight() * -1)/2;

        displayWidth = glGame.getGLGraphics().getWidth() / mCols;

        // Exit confirmation: once the opponent has surrendered or a winner is known, the screen
        // stops the renderer and leaves at once; otherwise a dialog asks first.
        mConfirmation = new Screen.CALLBACK() {
            @Override
            public void Confirmation(View.OnClickListener callback, View.OnClickListener CancelCallback) {
                if (getWorld().hasOppSurrendered() || getWorld().getWinner() != null) {
                    ((TwentyFourGameRenderer1v1) getRenderer()).Stop();
                    glGame.gotoPreviousScreen();
                }
                else {
                    // Only the positive button acts: it stops the renderer, tells the world to
                    // send a surrender, then returns to the previous screen, in that order.
                    ModalDialog dialog = Dialogs.YellowModalDialog(glGame, "14 + .free", glGame.getResources().getString(R.string.exit_game_message), BitmapFactory.decodeResource(glGame.getResources(), R.mipmap.ic_launcher_round));
                    dialog.setPositiveCallback(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getRenderer() instanceof TwentyFourGameRenderer1v1) {
                                ((TwentyFourGameRenderer1v1) getRenderer()).Stop();
                                getWorld().sendActionSurrender();
                                glGame.gotoPreviousScreen();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        };


        // The click is posted to the UI thread so onBackPressed runs there, which in turn reaches
        // the confirmation logic above through the base screen.
        backButtonClicked = new Button.OnClicked() {
            @Override
            public void onClicked(Button button, Object data) {
                glGame.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        glGame.onBackPressed();
                    }
                });
            }
        };
        backButton.setOnClicked(backButtonClicked);

        // Bottom-right area, two columns in from the right edge; it occupies the same spot as
        // viewCompletionRect, and touchDown gives it priority only while the renderer holds a
        // solution.
        clearSolutionRectangle = new Rectangle(glGame.getGLGraphics().getWidth()/2 - displayWidth * 2, (glGame.getGLGraphics().getHeight() * -1)/2, mDisplayWidth, mDisplayWidth);
        clearSolutionBtn = new Button.Builder<>(mScreenAsset.getBackSpace()).Rectangle(clearSolutionRectangle).Font(mFontAsset.getFont()).Size(mDisplayWidth).onClicked(clearSolutionButtonClicked).build();

        // Placed one column in from the right edge, at the bottom of the screen.
        stopGameRect  = new Rectangle(glGame.getGLGraphics().getWidth()/2 - displayWidth, (glGame.getGLGraphics().getHeight() * -1)/2, mDisplayWidth, mDisplayWidth);
        stopGameBtn = new Button.Builder<>(mScreenAsset.getCancelEnabled()).Rectangle(stopGameRect).Font(mFontAsset.getFont()).Size(mDisplayWidth).onClicked(stopGameBtnClicked).build();

        mPlayer = new TwentfyFourGameDisplayPlayer1v1.Builder<>(getWorld().getDevice().getPlayerName())
                .Rectangle(playerRect)
                .TextureRegion(mScreenAsset.getAvatarOnline())
                .GoldTextureRegion(mScreenAsset.getGoldBars())
                .ClockTextureRegion(mScreenAsset.getClock())
                .AmountBackgroundTextureRegion(mScreenAsset.getRightBlackBG())
                .PlayerStatsTextureRegion(mScreenAsset.getStar())
                .DailyStatsTextureRegion(mScreenAsset.getFiveStars())
                .GoldRectangle(storeRect)
                .UnitTypeAssets(mUnitTypeAsset)
                .Device(getWorld().getDevice())
                .ServerTime(((HomeBaseActivity)glGame).getServerTime())
                .ServerDate(((HomeBaseActivity)glGame).getServerDate())
                .FontAsset(mFontAsset)
                .Zoom(0.5f)
                .Score(getWorld().getScore())
                .Level(getWorld().getLevel())
                .ScoreOffset(new Vector2(-glGame.getGlView().getWidth()/2, glGame.getGlView().getHeight()/2 - TwentyFourAppContainer.getInstance().getBannerHeight()))
                .Devices(TwentyFourAppContainer.getInstance().getDeviceDTO(),getWorld().getDeviceDTO())
                .ScreenAssets(mScreenAsset)
                .build();

        // Badge 80% of the player panel's size, shifted right by a tenth of its width and sharing
        // its bottom edge, e.g. a panel 200 wide at x 0 gives a badge 160 wide at x 20.
        playerCompletedRect = new Rectangle(mPlayer.getRect().lowerLeft.x + mPlayer.getRect().width/10, mPlayer.getRect().lowerLeft.y, mPlayer.getRect().width * 8/10, mPlayer.getRect().height * 8/10);

        // The opponent badge is sized the same way but from the gold rectangle, and is only built
        // when the player display is the one-versus-one type; renderPlayerInfo checks it for null.
        if (mPlayer instanceof TwentfyFourGameDisplayPlayer1v1) {
            opponentCompletedRect = new Rectangle(((TwentfyFourGameDisplayPlayer1v1) mPlayer).getGoldRectangle().lowerLeft.x + ((TwentfyFourGameDisplayPlayer1v1) mPlayer).getGoldRectangle().width/10, ((TwentfyFourGameDisplayPlayer1v1) mPlayer).getGoldRectangle().lowerLeft.y, ((TwentfyFourGameDisplayPlayer1v1) mPlayer).getGoldRectangle().width * 8/10, ((TwentfyFourGameDisplayPlayer1v1) mPlayer).getGoldRectangle().height * 8/10);
        }
        // Covers the whole screen; used as the dimmed backdrop and the frame for the score rows.
        completionRect = new Rectangle(glGame.getGLGraphics().getWidth() * -1 / 2, glGame.getGLGraphics().getHeight() * -1 / 2, glGame.getGLGraphics().getWidth(), glGame.getGLGraphics().getHeight());


        viewCompletionRect = new Rectangle(glGame.getGLGraphics().getWidth()/2 - displayWidth * 2, (glGame.getGLGraphics().getHeight() * -1)/2, mDisplayWidth, mDisplayWidth);
        viewCompleteBtn = new Button.Builder<>(mScreenAsset.getRestart()).Rectangle(viewCompletionRect).Font(mFontAsset.getFont()).Size(mDisplayWidth).build();

        // One square row per score entry, centred horizontally and stacked downward from the top
        scores = new Rectangle[PAGE_SIZE];
        // Screen height divided into PAGE_SIZE plus three slots, e.g. 1300 / 13 = 100, leaving
        // room above and below the ten rows.
        int height = (int)completionRect.height/(PAGE_SIZE + 3);
        // Centres a row four cells wide, e.g. width 1080 and cell 100 gives -540 + (1080 - 400) /
        // 2 = -200.
        x = (int) completionRect.lowerLeft.x + ((int)completionRect.width - height * 4)/2;
        // First row sits two and a half cells below the top, e.g. -650 + 1300 - 250 = 400; the
        // loop then steps down one cell per row, ending at -500.
        y = (int) completionRect.lowerLeft.y + (int)completionRect.height - height * 5/2;
        for (int index = 0; index < scores.length; index++) {
            scores[index] = new Rectangle(x, y, height, height);
            y -= height;
        }
    }

    @Override
    protected void renderUI(float seconds) {
        super.renderUI(seconds);
        // Accumulated every frame so renderScores can time its reveal from the last press of the
        // view-completion button.
        timeLapesed += seconds;
        mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
        // The clear button is only drawn while a solution exists, matching the condition under
        // which touchDown accepts it.
        if (getRenderer() instanceof TwentyFourGameRenderer1v1 && ((TwentyFourGameRenderer1v1) getRenderer()).anySolution()) {
            clearSolutionBtn.drawButton(mSpriteBatcher, seconds);
        }

        stopGameBtn.drawButton(mSpriteBatcher, seconds);

        viewCompleteBtn.drawButton(mSpriteBatcher, seconds);

        mSpriteBatcher.endBatch();

        if (getWorld().getEmoji() != null) {
            getWorld().getEmoji().Animate(mSpriteBatcher, null, seconds);
        }
        // Draws nothing unless the view-completion button is currently held.
        renderScores(seconds);

        // Completion badges are only drawn once the world reports a winner value.
        if (getWorld().getWinner() == null) {
            return;
        }

        mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
        if (getWorld().getWinner().equals(getWorld().getDeviceDTO().getDeviceName())) {
            mSpriteBatcher.drawSprite(playerCompletedRect, mScreenAsset.getBigThumbsDown());
            mSpriteBatcher.drawSprite(opponentCompletedRect, mScreenAsset.getBigThumbsUp());
        }
        else {
            if (getWorld().hasOppCompleted().get() && getWorld().getWinner().isEmpty()) {
                mSpriteBatcher.drawSprite(playerCompletedRect, mScreenAsset.getBigThumbsDown());
                mSpriteBatcher.drawSprite(opponentCompletedRect, mScreenAsset.getBigThumbsUp());
            }
            else {
                mSpriteBatcher.drawSprite(playerCompletedRect, mScreenAsset.getBigThumbsUp());
                mSpriteBatcher.drawSprite(opponentCompletedRect, mScreenAsset.getBigThumbsDown());
            }
        }
        mSpriteBatcher.endBatch();
    }

    protected void renderScores(float seconds) {
        // mTouchDownButton stays set from touchDown until touchUp clears it, so the overlay shows
        // only while the button is held.
        if (mTouchDownButton != viewCompleteBtn) {
            return;
        }
        mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
        mSpriteBatcher.drawSprite(completionRect, mScreenAsset.getBlack50BG());
        mSpriteBatcher.endBatch();

        if (scores == null) {
            return;
        }

        // For the first half second after the press only the dimmed backdrop is shown.
        if (timeLapesed <= 0.5f) {
            return;
        }

        // First pass draws the blank background tile in all four cells of each row, up to
        // PAGE_SIZE entries.
        mSpriteBatcher.beginBatch(mUnitTypeAsset.getTexture());
        int index = 0;
        for (Puzzle24v2 game : getWorld().getScoresList()) {
            if (index >= PAGE_SIZE) {
                break;
            }
            for (int col = 0; col < 4; col++) {
                if (scores[index] == null) {
                    continue;
                }
                mSpriteBatcher.drawSprite2(scores[index].lowerLeft.x + col * scores[index].width,
                        scores[index].lowerLeft.y,
                        scores[index].width, scores[index].height,
                        mUnitTypeAsset.getTextureRegion(UnitTypeAssets.LAYER0));
            }
            index++;
        }
        mSpriteBatcher.endBatch();
        index = 0;
        // Second pass draws row content; each row opens and closes its own batch, so the skip
        // branch must end the batch before continuing.
        for (Puzzle24v2 game : getWorld().getScoresList()) {
            if (index >= PAGE_SIZE) {
                break;
            }
            mSpriteBatcher.beginBatch(mUnitTypeAsset.getTexture());
            // Staggered reveal: row i appears once more than 0.5 + 0.1 * i seconds have passed,
            // e.g. row 3 after 0.8 seconds.
            if (timeLapesed <= 0.5f +0.1f * index) {
                index++;
                mSpriteBatcher.endBatch();
                continue;
            }
            for (int col = 0; col < 4; col++) {
                if (scores[index] == null) {
                    continue;
                }
                // Each puzzle character maps to a tile index by subtracting 32 and adding the
                // entry's colour offset, one character per cell.
                mSpriteBatcher.drawSprite2(scores[index].lowerLeft.x + col * scores[index].width,
                    scores[index].lowerLeft.y,
                    scores[index].width, scores[index].height,
                    mUnitTypeAsset.getTextureRegion((game.getPuzzle().charAt(col) - 32) + game.getColor()));
            }
            // Player score digits are drawn left to right from the row's left edge, a third of a
            // cell in size, spaced a sixth of a cell apart and dropped an eighth of a cell; a
            // score of 0 or less draws nothing.
            if (game.getPlayerScore() > 0) {
                String temp = new Long(game.getPlayerScore()).toString();
                for (int i = 0; i < temp.length(); i++) {
                    mSpriteBatcher.drawSprite2(scores[index].lowerLeft.x + i * scores[index].width/6,
                            scores[index].lowerLeft.y - scores[index].height/8,
                            scores[index].width/3, scores[index].height/3,
                            mUnitTypeAsset.getTextureRegion(temp.charAt(i) - 32));
                }
            }
            // Opponent score is right-aligned: digits are taken from last to first and placed
            // leftward from the row's right edge, e.g. for 125 the 5 ends at the edge, then 2,
            // then 1.
            if (game.getOpponentScore() > 0) {
                String temp = new Long(game.getOpponentScore()).toString();
                for (int i = 0; i < temp.length(); i++) {
                    mSpriteBatcher.drawSprite2(scores[index].lowerLeft.x + scores[index].width*4 - i * scores[index].width/6 - scores[index].width/3,
                        scores[index].lowerLeft.y - scores[index].height/8,
                        scores[index].width/3, scores[index].height/3,
                        mUnitTypeAsset.getTextureRegion(temp.charAt(temp.length() - 1 - i) - 32));
                }

            }
            index++;
            mSpriteBatcher.endBatch();
        }
    }

    @Override
    protected void renderPlayerInfo(float seconds) {
        mPlayer.render(mSpriteBatcher, seconds);

        mSpriteBatcher.beginBatch(mUnitTypeAsset.getTexture());
        // The digit '0' sits at ZERO (index 16 under the same minus-32 mapping), so a remaining
        // count of 0 to 9 draws that digit. Counts of 10 or more index past '9'.
        mSpriteBatcher.drawSprite(playerCompletedRect, mUnitTypeAsset.getTextureRegion(getWorld().getPlayerRemain() + UnitTypeAssets.ZERO));
        // The opponent badge exists only when the player display is the one-versus-one type, so
        // the count is drawn only then.
        if (opponentCompletedRect != null) {
            mSpriteBatcher.drawSprite(opponentCompletedRect, mUnitTypeAsset.getTextureRegion(getWorld().getOpponentRemain() + UnitTypeAssets.ZERO));
        }
        mSpriteBatcher.endBatch();

    }


    private Button.OnClicked mPrivacyBtnOnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object data) {
            if (glGame instanceof HomeBaseActivity) {
                ((HomeBaseActivity) glGame).getApp().setAppState(AppState.Loading);
                if (data == null) {
                    return;
                }
                if (!(data instanceof String)){
                    return;
                }
                ((HomeBaseActivity) glGame).getApp().setAppState(AppState.Running);
            }
        }
    };

    private Button.OnClicked mHelpBtnOnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object data) {
            if (glGame instanceof HomeBaseActivity) {

            }
        }
    };

    private Button.OnClicked mButtonDispatcher = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object data) {
            if (data == null) {
                return;
            }
            if (!(data instanceof String)) {
                return;
            }
            if (button == selectedButton) {
                return;
            }
            button.setSelected(!button.isSelected());
            selectedButton = button;
        }
    };

    private Button.OnClicked clearSolutionButtonClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object data) {
            if (getRenderer() instanceof TwentyFourGameRenderer1v1) {
                ((TwentyFourGameRenderer1v1)getRenderer()).backSpaceSolution();
            }
        }
    };

    private Button.OnDrawButton mOnDrawPlayerBtn = new Button.OnDrawButton() {
        @Override
        public void onDrawButton(Button button, SpriteBatcher spriteBatcher, Rectangle dstRect, float seconds) {
            spriteBatcher.drawSprite(dstRect, mScreenAsset.getGreenPlay());
        }
    };

    private Button.OnClicked stopGameBtnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object data) {
            // The stop button reuses the back-button handler, so it leads through the same exit
            // confirmation.
            if (backButtonClicked != null) {
                backButtonClicked.onClicked(button, data);
            }
        }
    };

    @Override
    protected boolean touchDown(Input.TouchEvent event, float seconds) {
        // The base screen gets the touch first; only if it declines are this screen's buttons
        // tested.
        if (super.touchDown(event, seconds)) {
            return true;
        }
        // Clear is tested before view-completion because both share the same rectangle; without a
        // solution the press falls through to the later branches.
        if (getRenderer() instanceof TwentyFourGameRenderer1v1 &&
        (((TwentyFourGameRenderer1v1) getRenderer()).anySolution()) &&
                OverlapTester.pointInRectangle(clearSolutionRectangle, mDN)) {
            touchDownRectangle = clearSolutionRectangle;
            mTouchDownButton = clearSolutionBtn;
        }
        else if (OverlapTester.pointInRectangle(stopGameRect, mDN)) {
            touchDownRectangle = stopGameRect;
            mTouchDownButton = stopGameBtn;
        }
        else if (OverlapTester.pointInRectangle(viewCompletionRect, mDN)) {
            touchDownRectangle = viewCompletionRect;
            mTouchDownButton = viewCompleteBtn;
            // Restarts the overlay's reveal timing for this press.
            timeLapesed = 0;
        }
        else
            return false;
        return true;
    }

    @Override
    protected boolean touchUp(Input.TouchEvent event, float seconds) {
        if (super.touchUp(event, seconds)) {
            return true;
        }
        if (mTouchDownButton == null)
            return false;
        // The click fires only when the release lands inside the button that was pressed, so
        // dragging off cancels it.
        if (OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
            mTouchDownButton.click();
        }
        // Clearing the pressed button also hides the score overlay, and false is returned even
        // when a click fired.
        mTouchDownButton = null;
        return false;
    }

    public static class Builder<WORLD, RENDERER, SCREEN extends TwentyFourGameScreen1v1, BUILDER extends TwentyFourGameScreen1v1.Builder<WORLD, RENDERER, SCREEN, BUILDER>> extends whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {

        /**
         * Wraps an already created screen; subclasses pass their own instance here.
         */
        protected Builder(SCREEN _24GameScreen) {
            super(_24GameScreen);
        }

        /**
         * Creates a plain one-versus-one screen through the protected constructor.
         */
        public Builder(GLGame glGame) {
            this((SCREEN)new TwentyFourGameScreen1v1(glGame));
        }

        /**
         * Lets the base builder finish configuring the screen, then hands back that same instance.
         */
        @Override
        public SCREEN build() {
            super.build();

            return mScreen;
        }
    }


    @Override
    public void dispose() {
        super.dispose();
        if (getRenderer() instanceof TwentyFourGameRenderer1v1) {
            ((TwentyFourGameRenderer1v1)getRenderer()).Stop();
        }
        if (getWorld() instanceof TwentyFourGameWorld1v1) {

        }
        // Stops the app-wide connection listener after the renderer is stopped.
        TwentyFourAppContainer.getInstance().stopConnectionListener();

    }

    @Override
    public void pause() {
        super.pause();
        if (getRenderer() instanceof TwentyFourGameRenderer1v1) {
            ((TwentyFourGameRenderer1v1) getRenderer()).Stop();
        }
        if (getWorld() instanceof TwentyFourGameWorld1v1) {
            // Undoes the registration made in resume, so pause and resume must stay paired.
            LocalBroadcastManager.getInstance(TwentyFourAppContainer.getInstance().getCurrentActivity()).unregisterReceiver(getWorld().getChatReceiver());
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Each resume starts a new game in the renderer, mirroring the Stop in pause.
        if (getRenderer() instanceof TwentyFourGameRenderer1v1) {
            ((TwentyFourGameRenderer1v1)getRenderer()).NewGame();
        }
        if (getWorld() instanceof TwentyFourGameWorld1v1) {
            // The world's receiver listens for game data, actions, surrender, completion and
            // winner broadcasts.
            IntentFilter filter = new IntentFilter();
            filter.addAction("game_data_received");
            filter.addAction("game_action_received");
            filter.addAction("game_action_surrendered_received");
            filter.addAction("game_action_completed_received");
            filter.addAction("game_winner_received");

            // Registered on the current activity's local broadcast manager; pause unregisters it
            // from the same manager.
            LocalBroadcastManager.getInstance(TwentyFourAppContainer.getInstance().getCurrentActivity()).registerReceiver(getWorld().getChatReceiver(), filter);
        }
    }

}
