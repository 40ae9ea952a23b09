/*
 * Draws a player's card: a texture sprite in a rectangle, with the player's name written just
 * under it. The nested Builder fills the protected fields. build() then picks one of two renderer
 * objects: the drawing one only when a rectangle, texture region and font are all set, otherwise
 * one that draws nothing. It also fits the name to the rectangle width. render() only forwards to
 * the chosen renderer, so build() must run first or mDisplay is still null.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.twentyfour.assets.FontAssets;

public class DisplayPlayer {
    protected interface renderer {
        void render(SpriteBatcher sb);
    }

    /**
     * Scale for the name's glyphs, used both when fitting the name and in drawText; it stays 1.0
     * unless Zoom() sets it.
     */
    protected float mZoom;
    /**
     * Running total of the deltaTime values passed to render().
     */
    protected float mDelta;
    protected String mName;
    protected Rectangle mRect;
    protected TextureRegion mTextureRegion;
    protected FontAssets mFontAsset;
    protected Vector2 mNameVector;
    protected renderer mDisplay;

    public static class Builder<T extends DisplayPlayer, BUILDER extends Builder<T, BUILDER>> {
        protected T mPlayer;

        protected Builder(T player) {
            mPlayer = player;
        }

        public Builder(String name) {
            // The cast is unchecked, so this constructor suits T = DisplayPlayer; subclasses hand
            // their own instance to the protected constructor.
            mPlayer = (T)new DisplayPlayer(name);
        }

        BUILDER getThis() {
            return (BUILDER)this;
        }

        public BUILDER TextureRegion(TextureRegion tr) {
            mPlayer.mTextureRegion = tr;
            return getThis();
        }

        public BUILDER Rectangle(Rectangle rect) {
            // Stores a new Rectangle built from rect rather than rect itself.
            mPlayer.mRect = new Rectangle(rect);
            return getThis();
        }

        public BUILDER FontAsset(FontAssets ft) {
            mPlayer.mFontAsset = ft;
            return getThis();
        }

        public BUILDER Zoom(float zoom) {
            mPlayer.mZoom = zoom;
            return getThis();
        }

        public T build() {
            // The next two checks only downgrade while the drawing renderer is still chosen; the
            // font check below can downgrade on its own.
            mPlayer.mDisplay = mPlayer.getDisplayPlayer();

            if (mPlayer.mDisplay == mPlayer.getDisplayPlayer() && mPlayer.mRect == null) {
                mPlayer.mDisplay = mPlayer.getDisplayNull();
            }

            if (mPlayer.mDisplay == mPlayer.getDisplayPlayer() && mPlayer.mTextureRegion == null) {
                mPlayer.mDisplay = mPlayer.getDisplayNull();
            }

            // Needs both font and rectangle. len counts the rectangle width less one glyph, in
            // glyphs: a 100-wide rectangle with 10-wide glyphs at zoom 1 gives (100 - 10) / 10 =
            // 9.
            if (mPlayer.mFontAsset != null && mPlayer.mRect != null) {
                // Shorten the name with "..." when it does not fit the rectangle width
                int len = (int) ((mPlayer.mRect.width - (mPlayer.mFontAsset.getFont().glyphWidth * mPlayer.mZoom)) / (mPlayer.mFontAsset.getFont().glyphWidth * mPlayer.mZoom));
                if (mPlayer.mName.length() > len) {
                    // With len 9, a longer name keeps its first 5 characters plus "...", which is
                    // 8 glyphs. Below 4 glyphs only "..." is left.
                    mPlayer.mName = mPlayer.mName.substring(0, Math.max(0, len - 4)) + "...";
                }

                // The name starts half a glyph in from the rectangle's left edge and one glyph
                // height below its bottom, both scaled by zoom.
                mPlayer.mNameVector = new Vector2(
                        mPlayer.mRect.lowerLeft.x + (mPlayer.mFontAsset.getFont().glyphWidth / 2 * mPlayer.mZoom),
                        mPlayer.mRect.lowerLeft.y -
                                (mPlayer.mFontAsset.getFont().glyphHeight * mPlayer.mZoom));
            } else {
                mPlayer.mDisplay = mPlayer.getDisplayNull();
            }

            return mPlayer;
        }
    }

    protected DisplayPlayer(String name) {
        mName = name;
        mZoom = 1.0f;
    }

    private renderer mDisplayNull = new renderer() {
        @Override
        public void render(SpriteBatcher sb) {

        }
    };

    public renderer getDisplayNull() {
        return mDisplayNull;
    }

    private renderer mDisplayPlayer = new renderer() {
        @Override
        public void render(SpriteBatcher sb) {
            // Sprite and text use different textures, so each goes in its own begin/end batch.
            sb.beginBatch(mTextureRegion.texture);
            sb.drawSprite(mRect, mTextureRegion);
            sb.endBatch();

            sb.beginBatch(mFontAsset.getTexture());
            mFontAsset.getFont().drawText(sb, mName, mNameVector.x, mNameVector.y, mZoom);
            sb.endBatch();
        }
    };

    public renderer getDisplayPlayer() {
        return mDisplayPlayer;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Rectangle getRect() {
        return mRect;
    }

    public void render(SpriteBatcher sb, float deltaTime) {

        // Runs the renderer chosen by build(): either the full card or nothing.
        mDisplay.render(sb);
        mDelta += deltaTime;
    }
}
