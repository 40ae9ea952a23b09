/*
 * Presents purchasable products as a horizontally scrolling row of buttons, each tagged with its
 * ProductDetails, plus a back button. The Builder supplies the product list. initScreen turns each
 * product into a button through loadSkus, places them in an HScrollButtons inside the background
 * rectangle, and builds the back button. Each product button draws its description one word per
 * line, with the price below, through mDrawText and mTextParser. Clicking a product asks the
 * activity's billing manager to buy it; touches inside the row go to the row, others may hit the
 * back button.
 */
package com.valratro.twentyfour.screens;

import com.android.billingclient.api.ProductDetails;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.Font;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.opengl.framework.widgets.HScrollButtons;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.activities.HomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreScreen<WORLD, RENDERER> extends TwentyFourScreen {
    private HScrollButtons mStoreItemsButtons;
    protected Rectangle backButtonRectangle;
    protected Button backButton;
    protected Button.OnDrawText mDrawText;
    protected Button.TextParser mTextParser;
    protected List<ProductDetails> mSkus;
    /**
     * Last product whose button was clicked.
     */
    protected ProductDetails selectedProduct;

    private Button.OnClicked mOnPurchase = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object tag) {
            if (tag instanceof ProductDetails) {
                ProductDetails skuDetails = (ProductDetails)tag;
                selectedProduct = skuDetails;
                ((HomeBaseActivity) glGame).getBillingManager().purchaseProduct(skuDetails.getProductId());

                // Clears the row's highlight so no product stays selected after the purchase
                // request.
                if(mStoreItemsButtons.getSelectedBtn() != null)
                    mStoreItemsButtons.getSelectedBtn().setSelected(false);
            }
        }
    };

    private Button.OnClicked backButtonClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button button, Object tag) {
            glGame.onBackPressed();
        }
    };

    public static class Builder<WORLD, RENDERER, SCREEN extends StoreScreen,
            BUILDER extends Builder<WORLD, RENDERER, SCREEN, BUILDER>>
    extends whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {
        protected Builder(SCREEN screen) {
            super(screen);
        }

        public Builder(GLGame glGame) {
            this((SCREEN)new StoreScreen(glGame));
        }

        public BUILDER Skus(List<ProductDetails> skuDetails) {
            mScreen.mSkus = skuDetails;
            return getThis();
        }

        public SCREEN build() {
            super.build();
            return mScreen;
        }
    }

    protected StoreScreen(GLGame glGame) {
        super(glGame);

        // The touch handlers write into these vectors, so they must exist before the first event.
        mDN = new Vector2();
        mUP = new Vector2();
        mDrag = new Vector2();

        mDrawText = new Button.OnDrawText() {
            @Override
            public void onDrawText(Button button, SpriteBatcher spriteBatcher, Rectangle rectangle, float deltaTime) {
                // Text is drawn only for buttons that have text, a font with a texture, and a
                // ProductDetails tag.
                if (button.getText() == null) return;
                if (button.getFont() == null) return;
                if (button.getFont().texture == null) return;
                if (!(button.getTag() instanceof ProductDetails)) return;

                spriteBatcher.beginBatch(button.getFont().texture);

                for( int i = 0; i < button.getText().length; i++) {

                    // A centred line starts at x = left + (width - letters * glyphWidth *
                    // textSize) / 2: 200 wide, 20-wide glyphs, 5 letters at 0.75 give a 75-wide
                    // line starting 62.5 in. The first line sits two glyph heights above the top,
                    // and each later one a glyph lower: 3 lines, glyph height 10, height 100 and
                    // bottom 0 give y 120, 110, 100.
                    if (button.isTextCentered()) {
                        button.getFont().drawText(
                                spriteBatcher,
                                button.getText()[i],
                                rectangle.lowerLeft.x +
                                        (((rectangle.width -
                                                ((button.getFont().glyphWidth * button.getText()[i].length()) * button.getTextSize()))
                                                / 2)),
                                rectangle.lowerLeft.y + rectangle.height - (button.getText().length * button.getFont().glyphHeight) +
                                        (button.getText().length - i) * button.getFont().glyphHeight + (button.getFont().glyphHeight * 2),
                                button.getTextSize());
                    } else {
                        // Left-aligned lines start two glyph widths in, and here the first line is
                        // the lowest: the same numbers give y 90, 100, 110. Vertical steps use the
                        // unscaled glyph height.
                        button.getFont().drawText(
                                spriteBatcher,
                                button.getText()[i],
                                rectangle.lowerLeft.x + (button.getFont().glyphWidth * 2),
                                rectangle.lowerLeft.y + rectangle.height - (button.getText().length - i) * button.getFont().glyphHeight +
                                        (button.getFont().glyphHeight * 2),
                                button.getTextSize());
                    }
                }

                // The formatted price, centred the same way, sits on the rectangle's bottom edge.
                button.getFont().drawText(
                        spriteBatcher,
                        ((ProductDetails)button.getTag()).getOneTimePurchaseOfferDetails().getFormattedPrice(),
                        rectangle.lowerLeft.x + ((rectangle.width - (button.getFont().glyphWidth *
                                ((ProductDetails)button.getTag()).getOneTimePurchaseOfferDetails().getFormattedPrice().length() * button.getTextSize())) / 2),
                        rectangle.lowerLeft.y,
                        button.getTextSize());

                spriteBatcher.endBatch();
            }
        };

        mTextParser = new Button.TextParser() {
            @Override
            public String[] parse(String description, int size) {
                // Splits on single spaces and ignores size, so mDrawText prints one word per line.
                return  description.split(" ");
            }
        };



    }

    /**
     * initScreen reaches the superclass setup only through this method, so a subclass overriding
     * it replaces that step.
     */
    protected void _initScreen() {
        super.initScreen();
    }

    protected void initScreen() {

        _initScreen();

        // When a size setting exists, it overrides the button size that loadSkus uses.
        if (mBtnSizeSetting != null) {
            mButtonSize = mBtnSizeSetting.getSelectedValue();
        }

        // The default row area spans the full screen width from x = -width/2, with its bottom at
        // -dw + 10 and height 2.5dw + 20; dw 100 gives y -90..180.
        if (mBackgroundRectangle == null) {
            mBackgroundRectangle = new Rectangle(glGame.getGLGraphics().getWidth() / 2 * -1,
                    mDisplayWidth * -1 + 10, glGame.getGLGraphics().getWidth(),
                    mDisplayWidth * 2 + mDisplayWidth / 2 + 20);
        }

        List<Button> items = loadSkus(mSkus);
        mStoreItemsButtons =
                new HScrollButtons.Builder<>()
                        .Rectangle(mBackgroundRectangle)
                        .ButtonSize(mDisplayWidth)
                        .TitleBackground(mScreenAsset.getOrangeBG())
                        .Title(getWorld().getGLGame().getResources().getString(R.string.store))
                        .BottomMargin(20)
                        .MultiSelect(false)
                        .TopMargin(mDisplayWidth * 2 / 5)
                        .Font(mFontAsset.getFont())
                        .build();
        // setButtons lays the product buttons out in the row; the builder's Buttons would not.
        mStoreItemsButtons.setButtons(items);

        // The back button is centred horizontally with its bottom 1.5 button widths above the
        // screen's bottom edge: height 1920 and dw 100 give y = -960 + 150 = -810.
        backButtonRectangle = new Rectangle(0 - (mDisplayWidth / 2),
                0 - (glGame.getGLGraphics().getHeight() / 2) + ((mDisplayWidth + mDisplayWidth / 2)),
                mDisplayWidth, mDisplayWidth);

        backButton = new Button.Builder<>(mScreenAsset.getCancelEnabled())
                .Rectangle(backButtonRectangle)
                .Font(mFontAsset.getFont())
                .Size(mDisplayWidth)
                .onClicked(backButtonClicked)
                .build();

    }

    /**
     * Returns null, not an empty list, when there are no products. Each button keeps its
     * ProductDetails as the tag, which mOnPurchase and mDrawText read back.
     */
    private List<Button> loadSkus(List<ProductDetails> skus) {
        List<Button> buttonList = new ArrayList<>();
        if (skus == null) return null;

        if (skus.size() < 1) return null;

        for(ProductDetails sku: skus) {
            buttonList.add(new Button.Builder(mScreenAsset.getGoldCoin())
                    .Selected(mScreenAsset.getOKEnabled())
                    .Text(sku.getDescription())
                    .onClicked(mOnPurchase)
                    .Font(mFontAsset.getFont())
                    .Size(mButtonSize)
                    .TextSize(.75f)
                    .tag(sku)
                    .DrawText(mDrawText)
                    .TextParse(mTextParser)
                    .build());
        }

        return buttonList;
    }

    private void initiatePurchase(String skuName) {
        List<String> skuList = new ArrayList<>();

    }

    protected void renderUI(float deltaTime) {
        super.renderUI(deltaTime);

        // Until initScreen has built the row, only the superclass UI is drawn.
        if (mStoreItemsButtons == null) return;

        mStoreItemsButtons.renderUI(mSpriteBatcher, deltaTime);

        if (backButton == null) return;

        // The back button gets its own batch with its texture, after the row has drawn itself.
        mSpriteBatcher.beginBatch(backButton.getTexture());

        backButton.drawButton(mSpriteBatcher, deltaTime);

        mSpriteBatcher.endBatch();
    }

    protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
        if (super.touchDown(event, deltaTime)) return true;

        if (mStoreItemsButtons == null) return true;

        if (super.touchDown(event, deltaTime))  return true;

        // Presses in the row go to the row; a press on the back button only records it for
        // touchUp, without calling its touchDown.
        if (OverlapTester.pointInRectangle(mStoreItemsButtons.getRectangle(), mDN)) {
            mStoreItemsButtons.touchDown(mDN, deltaTime);
            return true;
        }

        if (backButtonRectangle != null && OverlapTester.pointInRectangle(backButtonRectangle, mDN)) {
            mTouchDownButton = backButton;
            return true;
        }

        // Returns false when the press hits neither the row nor the back button.
        return false;
    }

    protected boolean touchUp(Input.TouchEvent event, float deltaTime) {
        if (mStoreItemsButtons == null) return true;

        if (super.touchUp(event, deltaTime))  return true;

        // Releases in the row go to the row; otherwise the recorded button is clicked only when
        // the release is inside it.
        if (OverlapTester.pointInRectangle(mStoreItemsButtons.getRectangle(), mUP)) {
            mStoreItemsButtons.touchUp(mUP, deltaTime);
            return true;
        }

        if (mTouchDownButton != null && OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
            mTouchDownButton.click();
            return true;
        }

        return false;
    }

    protected boolean touchDragged(Input.TouchEvent event, float deltaTime) {
        // Converts the touch to screen coordinates before the hit test.
        mCamera.touchToScreen(mDrag.set(event.x, event.y));
        if (event.modeGet() == 1) {
            if (OverlapTester.pointInRectangle(mStoreItemsButtons.getRectangle(), mDrag)) {
                mStoreItemsButtons.touchDragged(event, deltaTime);
                // After the row has handled the drag, the event's start point is moved to the
                // current position.
                event.startSet(event.x, event.y);
            }
        }
        return true;
    }

}
