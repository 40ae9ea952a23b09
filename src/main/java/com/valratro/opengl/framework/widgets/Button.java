/*
 * Holds a pressable textured widget for a sprite batch. It keeps per-state texture regions and
 * rectangles, indexed UP, DN, DISABLED and SELECTED, and draws a base sprite plus optional
 * selected and disabled overlays; callbacks then draw extra content and text. The nested Builder
 * fills these arrays, and in build() it checks them into mOK, derives characters per line from the
 * font and width, and splits the stored text through the TextParser. touchDown and touchUp switch
 * mState between UP and DN, which picks the region and the shrunk pressed rectangle when
 * mShowState is true. click() plays a sound through the static AudioEffects and calls the enabled
 * or disabled handler. drawButton(SpriteBatcher, float) expects the caller's batch, while
 * drawButton(SpriteBatcher, Rectangle, float) opens its own batch and then draws text in a
 * separate font batch.
 */
package com.valratro.opengl.framework.widgets;

import com.valratro.opengl.framework.gl.Animation;
import com.valratro.opengl.framework.gl.Font;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.soundeffect.AudioEffects;

public class Button {

    /**
     * UP, DN, DISABLED and SELECTED index the four-slot mTextureRegion and mRectangle arrays, and
     * STATES is their length; in this class mState is set only by touchDown and touchUp, to DN or
     * UP.
     */
    protected static final int UP = 0;
    protected static final int DN = 1;
    protected static final int CT = 2;
    protected static final int UL = 3;
    protected static final int UR = 4;
    protected static final int LL = 5;
    protected static final int LR = 6;
    protected static final int LOCATIONS = 7;
    protected static final int DISABLED = 2;
    protected static final int SELECTED = 3;
    protected static final int STATES = 4;
    /**
     * Divisor for the pressed-state inset in downRectangle: a 100-wide rectangle moves in by 100 /
     * 10 = 10.
     */
    protected static final int DownBy = 10;
    protected int mState = UP;
    protected int mDefaultClickSoundID = AudioEffects.SOUND_SWEET;
    protected OnClicked mOnClicked;
    protected OnClicked mOnClickedDisabled;
    protected OnUnSelected mOnUnSelected;
    protected OnDrawButton mOnDrawButton;
    protected final Texture mTexture;
    protected TextureRegion[] mTextureRegion;
    protected Rectangle[] mRectangle;
    protected Rectangle mSelectedRectangle;
    protected boolean mEnabled;
    protected boolean mSelected;
    protected boolean mToggleHighLighted;
    protected Object mTag;
    /**
     * Cleared by Builder.build when the texture, the arrays or the UP rectangle are missing;
     * drawButton(SpriteBatcher, float) and drawButtonDraw then draw nothing, though the overload
     * taking a rectangle does not check it.
     */
    protected boolean mOK = true;
    /**
     * Zero until build derives it from a font; the default parser divides by it, so setText before
     * build, or on a button without a font, throws ArithmeticException.
     */
    protected int mCharsPerLine = 0;
    /**
     * Lines of the split text; index 0 is drawn highest.
     */
    protected String[] mText;
    protected Font mFont;
    protected float mTextSize = 1.0f;
    protected boolean mTextCentered = true;
    protected Animation mAnimation;
    protected boolean mShowState;
    /**
     * Width used for text wrapping in place of the UP rectangle's width when build finds mOK
     * false.
     */
    protected int mSize;
    /**
     * Sum of every deltaTime passed to the drawButton overloads; drawOnDrawButton hands this
     * total, not the frame delta, to the OnDrawButton callback.
     */
    public float mDelta;
    protected OnDrawText mButtonDrawText;
    protected TextParser mButtonTextParser;

    /**
     * Fills only the UP and DN texture slots, both with the same region; DISABLED and SELECTED
     * stay null, so no overlay is drawn for them, and all four rectangles stay null until
     * setRectangle.
     */
    protected Button(Texture texture, TextureRegion textureRegion) {
        mTexture = texture;
        mTextureRegion = new TextureRegion[STATES];
        mRectangle = new Rectangle[STATES];
        mTextureRegion[Button.UP] = textureRegion;
        mTextureRegion[Button.DN] = textureRegion;
        mShowState = true;
        mSize = 100;

        mButtonDrawText = new OnDrawText() {
            public void onDrawText(Button button,
                                   SpriteBatcher spriteBatcher,
                                   Rectangle rectangle,
                                   float deltaTime) {

                if (null == button.getText()) return;
                if (null == button.getFont()) return;
                if (null == button.getFont().texture) return;

                spriteBatcher.beginBatch(button.getFont().texture);
                for (int i = 0; i < button.getText().length; i++) {
                    if ( button.isTextCentered()) {
                        button.getFont().drawText(spriteBatcher,
                                button.getText()[i],
                                rectangle.lowerLeft.x + (rectangle.width - button.getFont().glyphWidth * button.getText()[i].length()*button.getTextSize())/2f,
                                (button.getText().length - i - 1) * button.getFont().glyphHeight * button.getTextSize() + rectangle.lowerLeft.y,
                                button.getTextSize());
                    } else {
                        // Left-aligned lines start two glyph widths in; this margin is not scaled
                        // by text size.
                        button.getFont().drawText(spriteBatcher,
                                button.getText()[i],
                                rectangle.lowerLeft.x + 2*button.getFont().glyphWidth,
                                (button.getText().length - i - 1) * button.getFont().glyphHeight * button.getTextSize() + rectangle.lowerLeft.y,
                                button.getTextSize());
                    }
                }

                spriteBatcher.endBatch();
            }
        };

        // Cuts fixed-width chunks using the mCharsPerLine field rather than the argument; setText
        // passes the same value. With 9 per line, 20 characters give 20 / 9 + 1 = 3 lines of 9, 9
        // and 2, while 18 characters also give 3 lines, the last one empty. Empty text gives one
        // empty line.
        mButtonTextParser = new TextParser () {

            @Override
            public String[] parse(String text, int charPerLine) {
                int lines = text.length() / mCharsPerLine + 1;

                String[] strings = new String[lines];
                for (int i = 0; i < lines; i++) {

                    // A full chunk while text remains past this chunk's end, otherwise the
                    // remainder from this chunk's start.
                    if (text.length() > (mCharsPerLine * i + mCharsPerLine)) {
                        strings[i] = text.substring(mCharsPerLine * i, mCharsPerLine * i + mCharsPerLine);
                    } else {
                        strings[i] = text.substring(mCharsPerLine * i);
                    }
                }

                return strings;
            }
        };
    }

    /**
     * Shared by every Button; click plays no sound until setAudioEffect has been called.
     */
    static AudioEffects mAudioEffect;
    public static void setAudioEffect(AudioEffects audioEffect) {
        mAudioEffect = audioEffect;
    }

    public TextureRegion getTextureRegion() {
        return mTextureRegion != null ? mTextureRegion[UP] : null;
    }

    /**
     * Writes only the UP slot; DN keeps its old region, so the new region is not shown while
     * pressed.
     */
    public void setTextureRegion(TextureRegion textureRegion) {
        if (mTextureRegion != null) {
            mTextureRegion[UP] = textureRegion;
        }
    }


    public Texture getTexture() {
        return mTexture;
    }

    public Rectangle getRectangle() {
        // With mShowState false this is the UP rectangle even while pressed; otherwise a pressed
        // button returns the shrunk DN rectangle.
        return mRectangle != null ? mRectangle[mShowState ? mState : UP] : null;
    }

    public Rectangle getRectangle(int index) {
        return mRectangle != null && index < STATES && index >= 0? mRectangle[index] : null;
    }

    /**
     * Each quarter helper returns a new Rectangle, or null for null input. Centred half-size box:
     * (0, 0, 100, 60) gives (25, 15, 50, 30).
     */
    public Rectangle getCTRectangle(Rectangle rectangle) {
        if ( null == rectangle ) { return null;}
        return new Rectangle(rectangle.lowerLeft.x + rectangle.width/4.0f,
                             rectangle.lowerLeft.y + rectangle.height/4.0f,
                             rectangle.width/2.0f,
                             rectangle.height/2.0f);
    }

    /**
     * Top-left quarter: (0, 0, 100, 60) gives (0, 30, 50, 30).
     */
    public Rectangle getULRectangle(Rectangle rectangle) {
        if ( null == rectangle ) { return null;}
        return new Rectangle(rectangle.lowerLeft.x,
                rectangle.lowerLeft.y + rectangle.height/2.0f,
                rectangle.width/2.0f,
                rectangle.height/2.0f);
    }

    /**
     * Top-right quarter: (0, 0, 100, 60) gives (50, 30, 50, 30).
     */
    public Rectangle getURRectangle(Rectangle rectangle) {
        if ( null == rectangle ) { return null;}
        return new Rectangle(rectangle.lowerLeft.x + rectangle.width/2.0f,
                rectangle.lowerLeft.y + rectangle.height/2.0f,
                rectangle.width/2.0f,
                rectangle.height/2.0f);
    }

    /**
     * Bottom-left quarter: (0, 0, 100, 60) gives (0, 0, 50, 30).
     */
    public Rectangle getLLRectangle(Rectangle rectangle) {
        if ( null == rectangle ) { return null;}
        return new Rectangle(rectangle.lowerLeft.x,
                             rectangle.lowerLeft.y,
                             rectangle.width/2.0f,
                             rectangle.height/2.0f);
    }

    /**
     * Bottom-right quarter: (0, 0, 100, 60) gives (50, 0, 50, 30); this is the default place for
     * the selected overlay.
     */
    public Rectangle getLRRectangle(Rectangle rectangle) {
        if ( null == rectangle ) { return null;}
        return new Rectangle(rectangle.lowerLeft.x + rectangle.width/2.0f,
                rectangle.lowerLeft.y,
                rectangle.width/2.0f,
                rectangle.height/2.0f);
    }

    /**
     * UP and DISABLED share the given object, while DN gets a shrunk copy computed now, so later
     * changes to the object do not reach DN. A null rectangle throws in downRectangle. SELECTED
     * gets the lower-right quarter only when no selected rectangle is set, and build overwrites it
     * with mSelectedRectangle in any case.
     */
    public void setRectangle(Rectangle rectangle) {
        if (mRectangle == null) return;
        if (mRectangle.length != STATES) return;
        mRectangle[UP] = rectangle;
        mRectangle[DN] = downRectangle(rectangle);
        mRectangle[DISABLED] = rectangle;
        if (null == mSelectedRectangle) {
            mRectangle[SELECTED] = getLRRectangle(rectangle);
        }
    }

    public boolean isSelected() {
        return mSelected;
    }

    public synchronized void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setSelectedTexture(TextureRegion selectedTexture) {
        mTextureRegion[SELECTED] = selectedTexture;
    }

    public void setDisabledTexture(TextureRegion disabledTexture) {
        mTextureRegion[DISABLED] = disabledTexture;
    }

    public boolean isToggleHighLighted() {
        return mToggleHighLighted;
    }

    public void setToggleHighLighted(boolean toggleHighLighted) {
        mToggleHighLighted = toggleHighLighted;
    }

    public OnClicked getOnClicked() {
        return mOnClicked;
    }

    public void setOnClicked(OnClicked onClicked) {
        mOnClicked = onClicked;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public String[] getText() {
        return mText;
    }

    /**
     * Joins the lines with no separator, which restores the text the default parser split; an
     * empty trailing line adds nothing.
     */
    public String getDisplayText() {
        if (null == mText) return null;
        if (mText.length == 1) {
            return mText[0];
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for(String s : mText) {
                stringBuilder.append(s);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Null text leaves the current lines as they are. The split uses the current mCharsPerLine, so
     * it needs the value build sets.
     */
    public void setText(String text) {
        if (null == text) return;
        if (null == mButtonTextParser) return;
        mText = mButtonTextParser.parse(text, mCharsPerLine);
    }

    public OnUnSelected getOnUnSelected() {
        return mOnUnSelected;
    }

    public void setOnUnSelected(OnUnSelected onUnSelected) {
        mOnUnSelected = onUnSelected;
    }

    public OnDrawButton getOnDrawButton() {
        return mOnDrawButton;
    }

    public void setOnDrawButton(OnDrawButton onDrawButton) {
        mOnDrawButton = onDrawButton;
    }

    public Font getFont() {
        return mFont;
    }

    public boolean isTextCentered() {
        return mTextCentered;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Neither this method nor drawButton begins a batch, so one must already be open on the button
     * texture. The callback gets the UP rectangle even while the sprite is drawn at the shrunk DN
     * one.
     */
    public void drawButtonDraw(SpriteBatcher spriteBatcher, float deltaTime) {
        drawButton(spriteBatcher, deltaTime);
        if (mOK) {
            drawOnDrawButton(spriteBatcher, mRectangle[UP], deltaTime);
        }
    }

    /**
     * drawButton with a rectangle already runs the draw callback there, inside its batch.
     */
    public void drawButtonDraw(SpriteBatcher spriteBatcher, Rectangle rectangle, float deltaTime) {

        drawButton(spriteBatcher, rectangle, deltaTime);
    }

    /**
     * mDelta advances before the mOK check, so time keeps counting on an invalid button. A
     * disabled button ignores mState and draws the UP region at the UP rectangle, and the range
     * checks keep mState from indexing past the arrays.
     */
    public void drawButton(SpriteBatcher spriteBatcher, float deltaTime) {
        mDelta += deltaTime;
        if (!mOK) return;
        if (mState >= STATES) return;
        if (mState < 0) return;

        if (mEnabled) {
            TextureRegion textureRegion = mShowState ? mTextureRegion[mState] : mTextureRegion[UP];
            Rectangle rectangle = mShowState ? mRectangle[mState] : mRectangle[UP];
            drawButton(spriteBatcher, textureRegion, rectangle);
        } else {
            drawButton(spriteBatcher, mTextureRegion[UP], mRectangle[UP]);
        }
    }

    /**
     * Submits the base sprite, then the selected overlay (at mSelectedRectangle, or the
     * lower-right quarter of the rectangle just drawn), then the disabled region over the whole
     * rectangle, so both overlays follow the base sprite in the batch.
     */
    private void drawButton(SpriteBatcher spriteBatcher, TextureRegion textureRegion, Rectangle rectangle) {
        spriteBatcher.drawSprite(rectangle,
                textureRegion);


        if (mSelected) {
            if (null != mTextureRegion[SELECTED]) {
                spriteBatcher.drawSprite(
                        mSelectedRectangle == null ? getLRRectangle(rectangle) : mSelectedRectangle,
                        mTextureRegion[SELECTED]);
            }
        }

        if (!mEnabled) {
            if(mTextureRegion[DISABLED] != null) {
                spriteBatcher.drawSprite(rectangle,
                        mTextureRegion[DISABLED]);
            }
        }

    }

    /**
     * Opens its own batch on mTexture and runs the draw callback inside it. It closes that batch
     * before the text callback, which begins its own batch on the font texture. Unlike the other
     * overload it skips mOK, draws at the given rectangle in every state, and uses the state
     * region even when disabled, covering it with the disabled overlay. mDelta advances after the
     * callbacks, so they see the previous total.
     */
    public void drawButton(SpriteBatcher spriteBatcher, Rectangle rectangle, float deltaTime) {
        if (mState >= STATES) return;
        if (mState < 0) return;
        spriteBatcher.beginBatch(mTexture);
        drawButton(spriteBatcher, mShowState ? mTextureRegion[mState] : mTextureRegion[UP], rectangle);
        drawOnDrawButton(spriteBatcher, rectangle, deltaTime);
        spriteBatcher.endBatch();
        if (null != mButtonDrawText) {
            mButtonDrawText.onDrawText(this, spriteBatcher, rectangle,deltaTime);
        }
        mDelta += deltaTime;
    }

    /**
     * The deltaTime argument is not forwarded; the callback receives the running total mDelta.
     */
    public void drawOnDrawButton(SpriteBatcher spriteBatcher, Rectangle rectangle, float deltaTime ) {
        if (null != mOnDrawButton) {
            mOnDrawButton.onDrawButton(this, spriteBatcher, rectangle, mDelta);
        }
    }

    /**
     * Uses the same layout as the default OnDrawText but reads the fields directly, so a custom
     * OnDrawText set through the builder does not change it.
     */
    public void drawText(SpriteBatcher spriteBatcher, Rectangle rectangle, float deltaTime) {

        if (null == mText) return;
        if (null == mFont) return;
        if (null == mFont.texture) return;

        spriteBatcher.beginBatch(mFont.texture);
        for (int i = 0; i < mText.length; i++) {
            if (mTextCentered) {
                mFont.drawText(spriteBatcher,
                        mText[i],
                        rectangle.lowerLeft.x + (rectangle.width - mFont.glyphWidth * mText[i].length()*mTextSize)/2f,
                        (mText.length - i - 1) * mFont.glyphHeight * mTextSize + rectangle.lowerLeft.y,
                        mTextSize);
            } else {
                mFont.drawText(spriteBatcher,
                        mText[i],
                        rectangle.lowerLeft.x + 2*mFont.glyphWidth,
                        (mText.length - i - 1) * mFont.glyphHeight * mTextSize + rectangle.lowerLeft.y,
                        mTextSize);
            }
        }

        spriteBatcher.endBatch();
    }

    /**
     * Checks the text and font before delegating, so even a custom OnDrawText is not called
     * without them. getRectangle follows the state, so with mShowState true the text moves with
     * the pressed inset.
     */
    public void drawText(SpriteBatcher spriteBatcher, float deltaTime) {

        if (null == mText) return;
        if (null == mFont) return;
        if (null == mFont.texture) return;
        if (null == mButtonDrawText) return;
        mButtonDrawText.onDrawText(this, spriteBatcher, getRectangle(), deltaTime);
    }

    // Pressed-state rectangle: shrunk to four fifths and inset by a tenth on each side.
    private Rectangle downRectangle(Rectangle rectangle) {
        // The cast binds to the width before dividing, so all of these are integer results: width
        // 105 and height 42 give offsets 10 and 4 and sizes 420 / 5 = 84 and 168 / 5 = 33.
        int offsetX = (int)rectangle.width/DownBy;
        int offsetY = (int)rectangle.height/DownBy;
        int sizex = (int)rectangle.width*4/5;
        int sizey = (int)rectangle.height*4/5;
        return new Rectangle(rectangle.lowerLeft.x + offsetX,
                             rectangle.lowerLeft.y + offsetY,
                             sizex,
                             sizey);
    }

    /**
     * Only changes which region and rectangle are drawn; neither touchDown nor touchUp calls a
     * click handler, so click must be called separately.
     */
    public synchronized void touchDown() {
        mState = DN;
    }

    public synchronized void touchUp() {
        mState = UP;
    }

    /**
     * Does nothing on a disabled button, and the given tag replaces mTag in the callback. The
     * sound plays even when no OnClicked is set.
     */
    public void click(Object tag) {
        if (mEnabled) {
            if (null != mAudioEffect) {
                mAudioEffect.playSound(mDefaultClickSoundID);
            }
            if ( null != mOnClicked) {
                mOnClicked.onClicked(this, tag);
            }
        }
    }

    /**
     * Disabled with a disabled handler: plays the sound and calls that handler with mTag. Enabled:
     * plays the sound and calls mOnClicked if set. Disabled without a handler: nothing happens.
     */
    public void click() {
        if (!mEnabled && null != mOnClickedDisabled) {
            if (null != mAudioEffect) {
                mAudioEffect.playSound(mDefaultClickSoundID);
            }
            mOnClickedDisabled.onClicked(this, mTag);
        } else if (mEnabled) {
            if (null != mAudioEffect) {
                mAudioEffect.playSound(mDefaultClickSoundID);
            }
            if ( null != mOnClicked) {
                mOnClicked.onClicked(this, mTag);
            }
        }
    }

    /**
     * Only flips the flag; mOnUnSelected is not called here.
     */
    public synchronized void toggleSelected() {
        mSelected = !mSelected;
    }


    /**
     * BUILDER is the concrete builder type, so chained setters return the subclass through the
     * cast in getThis. Setters write straight into the button, except Text, which waits for build.
     */
    public static class Builder<BUTTON extends Button, BUILDER extends Button.Builder<BUTTON, BUILDER>> {
        BUTTON mButton;
        String mText;

        /**
         * For subclasses that supply their own Button subtype; mEnabled is left as that instance
         * has it.
         */
        protected Builder (BUTTON button) {
            mButton = button;
        }
        /**
         * Creates a plain Button cast to BUTTON, so this constructor fits only when BUTTON is
         * Button; the button starts enabled.
         */
        public Builder(Texture texture, TextureRegion textureRegion) {
            mButton = (BUTTON) new Button(texture, textureRegion);
            mButton.mEnabled = true;
        }

        /**
         * Takes the texture from the region, so a null region throws NullPointerException.
         */
        public Builder (final TextureRegion textureRegion) {
            mButton = (BUTTON) new Button(textureRegion.texture, textureRegion);
            mButton.mEnabled = true;
        }

        /**
         * Sets both UP and DN, so the pressed look differs only by the shrunk rectangle.
         */
        public BUILDER TextureRegion(TextureRegion textureRegion) {
            mButton.mTextureRegion[UP] = textureRegion;
            mButton.mTextureRegion[DN] = textureRegion;
            return getThis();
        }
        public BUILDER Selected(TextureRegion textureRegion) {
            mButton.mTextureRegion[SELECTED] = textureRegion;
            return getThis();
        }
        public BUILDER SelectedRectangle(Rectangle rectangle) {
            mButton.mSelectedRectangle = rectangle;
            return getThis();
        }

        public BUILDER onClicked(OnClicked onClicked) {
            mButton.mOnClicked = onClicked;
            return getThis();
        }

        public BUILDER onClickedDisabled(OnClicked onClicked) {
            mButton.mOnClickedDisabled = onClicked;
            return getThis();
        }

        public BUILDER onUnSelected(OnUnSelected onUnSelected) {
            mButton.mOnUnSelected = onUnSelected;
            return getThis();
        }

        public BUILDER onDrawButton(OnDrawButton onDrawButton) {
            mButton.mOnDrawButton = onDrawButton;
            return getThis();
        }

        /**
         * Applied at once through setRectangle, so the DN copy comes from this rectangle now;
         * build sets the selected slot whatever the call order.
         */
        public BUILDER Rectangle(Rectangle rectangle) {
            mButton.setRectangle(rectangle);
            return getThis();
        }

        public BUILDER disabled() {
            mButton.mEnabled = false;
            return getThis();
        }

        public BUILDER enabled() {
            mButton.mEnabled = true;
            return getThis();
        }

        public BUILDER enabled(boolean enabled) {
            mButton.mEnabled = enabled;
            return getThis();
        }

        public BUILDER tag(Object tag) {
            mButton.mTag = tag;
            return getThis();
        }

        /**
         * Only stored here; build splits it once characters per line are known.
         */
        public BUILDER Text(String text) {
            mText = text;
            return getThis();
        }

        public BUILDER Font(Font font) {
            mButton.mFont = font;
            return getThis();
        }

        public BUILDER TextSize(float textSize) {
            mButton.mTextSize = textSize;
            return getThis();
        }

        public BUILDER ClickSound(int soundID) {
            mButton.mDefaultClickSoundID = soundID;
            return getThis();
        }

        public BUILDER Animation(Animation animation) {
            mButton.mAnimation = animation;
            return getThis();
        }

        public BUILDER ShowState(boolean showState) {
            mButton.mShowState = showState;
            return getThis();
        }

        public BUILDER Size(int size) {
            mButton.mSize = size;
            return getThis();
        }

        public BUILDER DrawText(OnDrawText onDrawText) {
            mButton.mButtonDrawText = onDrawText;
            return getThis();
        }

        /**
         * A custom parser receives mCharsPerLine from setText, and the draw code stacks the
         * returned lines with index 0 on top.
         */
        public BUILDER TextParse(TextParser textParse) {
            mButton.mButtonTextParser = textParse;
            return getThis();
        }

        public BUILDER TextCentered ( boolean centered ) {
            mButton.mTextCentered = centered;
            return getThis();
        }

        public BUILDER DisableTextureRegion ( TextureRegion textureRegion) {
            mButton.mTextureRegion[DISABLED] = textureRegion;
            return getThis();
        }

        /**
         * Text() only stores the string, and the text is split here once the rectangle, font and
         * size are known, so builder calls may come in any order. mOK becomes false if the
         * texture, the four-slot arrays or the UP rectangle are missing; a button without a font
         * is drawn without text.
         */
        public BUTTON build() {

            // Each && short-circuits, so once a check fails the later ones, which dereference the
            // arrays, are not evaluated.
            mButton.mOK = mButton.mOK && mButton.mTexture != null;
            mButton.mOK = mButton.mOK && mButton.mTextureRegion != null;
            mButton.mOK = mButton.mOK && mButton.mTextureRegion.length == STATES;
            mButton.mOK = mButton.mOK && mButton.mRectangle != null;
            mButton.mOK = mButton.mOK && mButton.mRectangle.length == STATES;
            mButton.mOK = mButton.mOK && mButton.mRectangle[UP] != null;

            // Characters per line: available width less three glyphs of margin, divided by the glyph width.
            if (mButton.mOK && mButton.mFont != null) {
                // Worked example: a width of 200, glyph width 16 and text size 1 give (200 - 48) /
                // 16 = 9 characters per line, and a width under four glyphs gives 1. The product of
                // glyph width and text size must be at least 1, or the int divisor is 0 and this
                // throws.
                mButton.mCharsPerLine = Math.max(1, (int)(mButton.mRectangle[UP].width - mButton.mFont.glyphWidth * 3 * mButton.mTextSize)/(int)(mButton.mFont.glyphWidth * mButton.mTextSize));
                mButton.setText(mText);

            } else {
                // Without valid rectangles the wrap width falls back to mSize: 100 with glyph
                // width 16 and size 1 gives (100 - 48) / 16 = 3 characters. With no font the text
                // is never split, so mText stays null.
                if (mButton.mFont != null) {
                    mButton.mCharsPerLine = Math.max(1, (int)(mButton.mSize - mButton.mFont.glyphWidth * 3 * mButton.mTextSize)/(int)(mButton.mFont.glyphWidth * mButton.mTextSize));
                    mButton.setText(mText);

                }
            }

            // Runs after any Rectangle call, so a SelectedRectangle given in either order replaces
            // the lower-right default.
            if (null != mButton.mSelectedRectangle) {
                mButton.mRectangle[SELECTED] = mButton.mSelectedRectangle;
            }

            return mButton;
        }

        BUILDER getThis() {
            return (BUILDER) this;
        }
    }

    public interface TextParser {
        String[] parse (String text, int charsPerLine);
    }

    public interface OnClicked {
        void onClicked(final Button button, Object tag);
    }

    public interface OnUnSelected {
        void onUnSelected(final Button button, Object tag);
    }

    /**
     * The deltaTime received is the button's accumulated mDelta, not the last frame's time.
     */
    public interface OnDrawButton {
        void onDrawButton(final Button button,
                          SpriteBatcher spriteBatcher,
                          Rectangle rectangle,
                          float deltaTime);
    }

    public interface OnDrawText {
        void onDrawText(final Button button,
                        SpriteBatcher spriteBatcher,
                        Rectangle rectangle,
                        float deltaTime);
    }

    public interface OnDrawString {
        void onDrawButton(final String string,
                          SpriteBatcher spriteBatcher,
                          float deltaTime);
    }

    /**
     * Disposes the texture the button holds; buttons built from regions of one texture share it,
     * so the others lose it too.
     */
    public void dispose() {mTexture.dispose();}
}
