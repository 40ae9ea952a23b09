/*
 * Shows help slides one at a time, in a square between a left and a right arrow, with a done
 * button below and optionally a don't-show-again button beside it. initScreen lays everything out
 * from the screen width and displayWidth. idx picks the slide, and the arrow handlers keep it
 * between minSlides and maxSlides. Touches are handled after the superclass has had the first
 * chance: a press records the button under it, a release clicks that button if still inside it,
 * and a drag across the slide becomes a swipe that runs an arrow handler.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.TwentyFourAppContainer;

public class HelpScreen<WORLD, RENDERER> extends whwScreen {
    /**
     * Index of the slide shown, into helpAssets.getSlide().
     */
    protected int idx;
    protected int minSlides, maxSlides;
    protected Button doneBtn;
    protected Rectangle doneBtnRect;
    protected Button leftBtn;
    protected Rectangle leftBtnRect;
    protected Button rightBtn;
    protected Rectangle rightBtnRect;
    protected Button dontShowBtn;
    protected Rectangle dontShowBtnRect;
    protected Rectangle slideRect;
    /**
     * Side length of every button, set through the builder; the slide size is derived from it too.
     */
    protected int displayWidth;
    /**
     * Builder flag; initScreen passes it to setShowNoMore to choose the bottom-row layout.
     */
    protected boolean showNoMore;

    public static class Builder<WORLD, RENDERER, SCREEN extends HelpScreen, BUILDER extends Builder<WORLD, RENDERER, SCREEN, BUILDER>>
        extends whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {
        protected Builder(SCREEN screen) {
            super(screen);
        }

        public Builder(GLGame glGame) {
            this((SCREEN)new HelpScreen(glGame));
        }

        public BUILDER DisplayWidth(int widthSize) {
            mScreen.displayWidth = widthSize;
            return getThis();
        }

        public BUILDER ShowNoMore() {
            mScreen.showNoMore = true;
            return getThis();
        }

        public SCREEN build() {
            super.build();
            return mScreen;
        }
    }

    protected HelpScreen(GLGame glGame) {
        super(glGame);
    }

    protected void initScreen() {
        super.initScreen();

        // Coordinates are centred on the screen, so x = -width/2 is the left edge (integer
        // division). With width 1080 and displayWidth 120, the left arrow covers x -540..-420 and
        // y -60..60.
        leftBtnRect = new Rectangle(
                (glGame.getGLGraphics().getWidth() * -1 / 2), -displayWidth / 2, displayWidth, displayWidth);

        leftBtn = new Button.Builder<>(mScreenAsset.getLeftArrow())
                .Rectangle(leftBtnRect)
                .onClicked(leftBtnClicked)
                .Font(mFontAsset.getFont())
                .ClickSound(AudioEffects.SOUND_NUDGE)
                .Size(displayWidth)
                .build();

        // Mirrors the left arrow at the right edge: 540 - 120 = 420 for the same example.
        rightBtnRect = new Rectangle(
                (0 - (glGame.getGLGraphics().getWidth() * -1 / 2)) - (displayWidth), -displayWidth / 2, displayWidth, displayWidth);

        rightBtn = new Button.Builder<>(mScreenAsset.getRightArrow())
                .Rectangle(rightBtnRect)
                .onClicked(rightBtnClicked)
                .Font(mFontAsset.getFont())
                .ClickSound(AudioEffects.SOUND_NUDGE)
                .Size(displayWidth)
                .build();

        // The repeated expression is the right arrow's x, call it h. The slide is a square from
        // (-h, -h) with side 2h, filling the gap between the arrows; h = 420 gives an 840 square
        // centred on the origin.
        slideRect = new Rectangle(-((0 - (glGame.getGLGraphics().getWidth() * -1 / 2)) - displayWidth), 0 - ((0 - (glGame.getGLGraphics().getWidth() * -1 / 2)) - displayWidth),
                ((0 - (glGame.getGLGraphics().getWidth() * -1 / 2)) - displayWidth) * 2, ((0 - (glGame.getGLGraphics().getWidth() * -1 / 2)) - displayWidth) * 2);

        // Must run after slideRect is set, since the bottom buttons are placed below its lower
        // edge.
        setShowNoMore(showNoMore);

        maxSlides = helpAssets.getSlide().length;
        // maxSlides becomes the last valid index, so 5 slides give 4; with none it stays 0.
        maxSlides = maxSlides > 0? maxSlides - 1 : 0;
        minSlides = 0;
        idx = 0;
    }

    /**
     * Rebuilds the bottom row, with w = displayWidth. With the flag on, the two buttons sit at x
     * -1.5w..-0.5w and 0.5w..1.5w, one button width apart; otherwise only the done button is
     * built, centred at -0.5w..0.5w. Either row sits 1.5 button widths below the slide's bottom
     * edge.
     */
    protected void setShowNoMore(boolean showNoMore) {
        if (showNoMore) {
            dontShowBtnRect = new Rectangle(
                    -displayWidth * 3 / 2, slideRect.lowerLeft.y - displayWidth * 3 / 2, displayWidth, displayWidth);

            dontShowBtn = new Button.Builder<>(mScreenAsset.getDontShowHelp())
                    .Rectangle(dontShowBtnRect)
                    .onClicked(dontShowBtnClicked)
                    .Font(mFontAsset.getFont())
                    .ClickSound(AudioEffects.SOUND_NUDGE)
                    .Size(displayWidth)
                    .build();

            doneBtnRect = new Rectangle(
                    displayWidth / 2, slideRect.lowerLeft.y - displayWidth * 3 / 2, displayWidth, displayWidth);

            doneBtn = new Button.Builder<>(mScreenAsset.getCancelEnabled())
                    .Rectangle(doneBtnRect)
                    .onClicked(doneBtnClicked)
                    .Font(mFontAsset.getFont())
                    .ClickSound(AudioEffects.SOUND_NUDGE)
                    .Size(displayWidth)
                    .build();
        } else {
            // Nulling these makes renderUI and touchDown skip the don't-show button.
            dontShowBtnRect = null;
            dontShowBtn = null;

            doneBtnRect = new Rectangle(
                    -displayWidth / 2, slideRect.lowerLeft.y - displayWidth * 3 / 2, displayWidth, displayWidth);

            doneBtn = new Button.Builder<>(mScreenAsset.getCancelEnabled())
                    .Rectangle(doneBtnRect)
                    .onClicked(doneBtnClicked)
                    .Font(mFontAsset.getFont())
                    .ClickSound(AudioEffects.SOUND_NUDGE)
                    .Size(displayWidth)
                    .build();
        }
    }

    /**
     * Set when the latest drag point was inside the slide; touchUp then treats the release as a
     * swipe.
     */
    protected boolean dragged;

    protected Button.OnClicked leftBtnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object tag) {
            // Steps back one slide, never below minSlides.
            if (idx > minSlides) {
                idx--;
            } else {
                idx = minSlides;
            }
        }
    };

    protected Button.OnClicked rightBtnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object tag) {
            // Steps forward one slide, never past maxSlides.
            if (idx < maxSlides) {
                idx++;
            } else {
                idx = maxSlides;
            }
        }
    };

    public void DontShowNoMore() {
        setShowNoMore(false);
    }

    protected Button.OnClicked doneBtnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object tag) {
            // Resets to the single centred done button before leaving through the game's back
            // handling.
            DontShowNoMore();
            glGame.onBackPressed();
        }
    };

    protected Button.OnClicked dontShowBtnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object tag) {
            // Stores the preference to skip help, then leaves the same way the done button does.
            TwentyFourAppContainer.getInstance()
                    .getPreferences()
                    .setHelp(false);

            doneBtnClicked.onClicked(button, tag);
        }
    };

    protected void renderUI(float deltaTime) {
        super.renderUI(deltaTime);
        mSpriteBatcher.beginBatch(mScreenAsset.getTexture());

        // Each arrow is drawn only when there is a slide in its direction. All buttons share the
        // screen asset texture and go in one batch; the slide gets its own batch with the help
        // texture.
        if (leftBtn != null && idx > minSlides) {
            leftBtn.drawButton(mSpriteBatcher, deltaTime);
        }

        if (rightBtn != null && idx < maxSlides) {
            rightBtn.drawButton(mSpriteBatcher, deltaTime);
        }

        if (dontShowBtn != null) {
            dontShowBtn.drawButton(mSpriteBatcher, deltaTime);
        }

        if (doneBtn != null) {
            doneBtn.drawButton(mSpriteBatcher, deltaTime);
        }
        mSpriteBatcher.endBatch();

        mSpriteBatcher.beginBatch(helpAssets.getTexture());
        mSpriteBatcher.drawSprite(slideRect, helpAssets.getSlide()[idx]);
        mSpriteBatcher.endBatch();
    }

    protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
        if (super.touchDown(event, deltaTime)) return true;
        // A fresh press starts as a tap; touchDragged may turn it into a swipe.
        dragged = false;

        // The arrows are hit-tested even when not drawn; at either end the clamped handlers then
        // leave idx unchanged. Each hit records the button so touchUp can click it.
        if (OverlapTester.pointInRectangle(leftBtnRect, mDN)) {
            mTouchDownButton = leftBtn;
            mTouchDownButton.touchDown();
            return true;
        }

        if (OverlapTester.pointInRectangle(rightBtnRect, mDN)) {
            mTouchDownButton = rightBtn;
            mTouchDownButton.touchDown();
            return true;
        }

        if (OverlapTester.pointInRectangle(doneBtnRect, mDN)) {
            mTouchDownButton = doneBtn;
            mTouchDownButton.touchDown();
            return true;
        }

        // Unlike the branches above, this one falls through, but the result is still true.
        if (dontShowBtnRect != null &&
                dontShowBtn != null && OverlapTester.pointInRectangle(dontShowBtnRect, mDN)) {
            mTouchDownButton = dontShowBtn;
            mTouchDownButton.touchDown();
        }

        return true;
    }

    protected boolean touchUp(Input.TouchEvent event, float deltaTime) {
        if (super.touchUp(event, deltaTime)) return true;

        // Swipe: a press to the right of the release point goes to the next slide, e.g. down at x
        // 300 and up at 100; any other swipe goes back one slide.
        if (dragged) {
            if (mDN.x > mUP.x) {
                rightBtnClicked.onClicked(null, null);
            } else {
                leftBtnClicked.onClicked(null, null);
            }
        } else {
            if (mTouchDownButton != null) {
                mTouchDownButton.touchUp();
                // A tap clicks only when the release is still inside the pressed button.
                if (OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
                    mTouchDownButton.click();
                }
            }
        }


        return true;
    }

    protected boolean touchDragged(Input.TouchEvent event, float deltaTime) {
        super.touchDragged(event, deltaTime);

        // Only events whose modeGet() is 1 change dragged; the last such event decides, and its
        // value is returned.
        if (event.modeGet() == 1) {
            if (OverlapTester.pointInRectangle(slideRect, mDrag)) {
                dragged = true;
            } else {
                dragged = false;
            }

        }
        return dragged;
    }
}
