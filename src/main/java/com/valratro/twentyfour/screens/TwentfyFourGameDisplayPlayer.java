/*
 * Draws a player's on-screen stats. The top left shows a "Score: " label and the score, and the
 * top right shows a "LEVEL " label and the level. Each character is a glyph from the unit-type
 * atlas, drawn over a background cell. The nested builder fills the fields: GoldRectangle derives
 * the amount and date rectangles from the gold rectangle, then build() places the daily, player
 * and daily-score rectangles from those and the base rectangle. render draws only the two labels;
 * xrender adds the base drawing, background sprites, a right-to-left score and the server clock.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.entities.Device;

import java.util.concurrent.atomic.AtomicInteger;

public class TwentfyFourGameDisplayPlayer extends DisplayPlayer {

	/**
	 * Held by reference from the builder and read in full on every frame, so the owner can change
	 * the characters in place; a zero char leaves its slot blank.
	 */
	protected char[] serverTime;
	protected char[] serverDate;
	protected Rectangle dateRect;
	protected TextureRegion clockTextureRegtion;

	protected Rectangle playerRect;
	protected Rectangle dailyRect;
	protected Rectangle timeRect;

	protected TextureRegion playerTextureRegion;
	protected TextureRegion dailyTextureRegion;
	protected TextureRegion amountTextureRegion;
	protected TextureRegion plusTextureRegion;
	protected TextureRegion goldTextureRegion;
	protected Rectangle amountRectangle;

	protected Rectangle dailyScoreRect;
	protected Device device;
	protected Integer gold;

	protected UnitTypeAssets unitTypeAssets;
	/**
	 * Score and level are read through toString() each frame, so updates made by whoever shares
	 * these counters appear on the next render.
	 */
	protected AtomicInteger score;
	protected AtomicInteger level;
	protected Rectangle goldRectangle;
	/**
	 * Left edge for the top-left label and digits; it defaults to the origin when the builder does
	 * not set it.
	 */
	protected Vector2 scoreOffset = new Vector2();

	protected int bannerHeight = 0;

	protected TwentfyFourGameDisplayPlayer(String name) {
		super(name);
	}

	public Rectangle getDailyRect() {
		return dailyRect;
	}

	public Rectangle getPlayerRect() {
		return playerRect;
	}

	/**
	 * The clock sprite and the server time and date text are all anchored to this one rectangle.
	 */
	public Rectangle getClockRect() {
		return dateRect;
	}

	public TextureRegion getPlayerTextureRegion() {
		return playerTextureRegion;
	}

	public AtomicInteger getScore() {
		return score;
	}

	public void setScore(AtomicInteger score) {
		this.score = score;
	}

	/**
	 * Does nothing without a device, so gold keeps the value build() copied.
	 */
	public void updateGoldAmount() {
		if (device != null)
			gold = device.getGold();
	}

	/**
	 * Both helpers read goldRectangle and amountRectangle, so GoldRectangle must have been given a
	 * non-null rectangle before the first frame.
	 */
	@Override
	public void render(SpriteBatcher batcher, float dt) {
		if (unitTypeAssets == null) {
			return;
		}
		renderTopRight(batcher, dt);
		renderTopLeft(batcher, dt);
	}

	/**
	 * Each background or sprite group gets its own begin/end batch because each uses a different
	 * texture.
	 */
	public void xrender(SpriteBatcher batcher, float dt) {

		super.render(batcher, dt);
		batcher.beginBatch(goldTextureRegion.texture);
		if (amountTextureRegion != null)
			batcher.drawSprite(dailyScoreRect, amountTextureRegion);
		batcher.endBatch();

		if (clockTextureRegtion != null && dateRect != null) {
			batcher.beginBatch(clockTextureRegtion.texture);
			batcher.drawSprite(dateRect, clockTextureRegtion);
			batcher.endBatch();
		}

		if ((playerTextureRegion != null) & (playerRect != null)) {
			batcher.beginBatch(playerTextureRegion.texture);
			batcher.drawSprite(playerRect, playerTextureRegion);
			batcher.endBatch();
		}

		renderTopRight(batcher, dt);

		if (score == null) {
			return;
		}
		String scr = score.toString();
		if (scr == null) {
			return;
		}
		batcher.beginBatch(unitTypeAssets.getTexture());
		for (int j = 0; j < scr.length(); j++) {
			// The last character is drawn first at the player rectangle's left edge, and each
			// earlier digit sits a quarter of that width further left. Each digit is half the
			// width square, at the rectangle's vertical middle.
			batcher.drawSprite(playerRect.lowerLeft.x - playerRect.width * j / 4f, playerRect.lowerLeft.y + playerRect.height / 2f,
					playerRect.width / 2f, playerRect.width / 2f, unitTypeAssets.getTextureRegion(scr.charAt(scr.length() - j - 1) - '0' + UnitTypeAssets.ZERO));
		}
		batcher.endBatch();

		renderServerTime(batcher, dt);
	}

	private void renderTopLeft(SpriteBatcher batcher, float dt) {
		// One cell is rect.width / 2.5. For example, with an 80% width of 25, cells are 10 wide,
		// "Score: " fills x offsets 10 to 70, and the digits start at 80.
		Rectangle rect = goldRectangle.getCenter80();
		batcher.beginBatch(unitTypeAssets.getTexture());
		for (int j = 0; j < SCORE.length(); j++) {
			batcher.drawSprite(scoreOffset.x + rect.width / 2.5f * (j + 1), amountRectangle.lowerLeft.y + amountRectangle.height / 2f, rect.width / 2.5f,
					rect.width / 2.5f, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
			batcher.drawSprite(scoreOffset.x + rect.width / 2.5f * (j + 1), amountRectangle.lowerLeft.y + amountRectangle.height / 2f, rect.width / 2.5f,
					rect.width / 2.5f, unitTypeAssets.getTextureRegion(SCORE.charAt(j) - ' '));
		}
		if (score == null) {
			return;
		}
		String scr = score.toString();
		if (scr == null) {
			return;
		}
		// Digits go rightwards in reading order, one cell per character.
		for (int j = 0; j < scr.length(); j++) {
			// Digits begin one cell past the label's last cell, because the label itself starts
			// one cell in, at j + 1.
			batcher.drawSprite(scoreOffset.x + rect.width / 2.5f * (SCORE.length() + 1) + rect.width / 2.5f * j, amountRectangle.lowerLeft.y
					+ amountRectangle.height / 2f, rect.width / 2.5f, rect.width / 2.5f, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
			batcher.drawSprite(scoreOffset.x + rect.width / 2.5f * (SCORE.length() + 1) + rect.width / 2.5f * j, amountRectangle.lowerLeft.y
					+ amountRectangle.height / 2f, rect.width / 2.5f, rect.width / 2.5f, unitTypeAssets.getTextureRegion(scr.charAt(j) - '0'
					+ UnitTypeAssets.ZERO));
		}
		batcher.endBatch();
	}

	private static String SCORE = "Score: ";
	private static String LEVEL = "LEVEL ";

	private void renderTopRight(SpriteBatcher batcher, float dt) {
		if (unitTypeAssets == null) {
			return;
		}
		Rectangle rect = goldRectangle.getCenter80();
		// The right end is set by the score's length, not the level's. For example, amount x 100
		// and width 200, an 80% width of 30 and score "125" give 100 + 200 - (int)(10 * 3 + 2) =
		// 268.
		int lowerLeftX = (int) amountRectangle.lowerLeft.x + (int) amountRectangle.width - (int) (rect.width / 3f * score.toString().length() + 2);
		batcher.beginBatch(unitTypeAssets.getTexture());
		for (int j = 0; j < LEVEL.length(); j++) {
			// The label is shifted left by its own length of six cells, so it ends exactly where
			// the level digits begin.
			batcher.drawSprite(lowerLeftX + rect.width / 2.5f * (j) - LEVEL.length() * rect.width / 2.5f, amountRectangle.lowerLeft.y + amountRectangle.height
					/ 2f, rect.width / 2.5f, rect.height / 2.5f, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
			batcher.drawSprite(lowerLeftX + rect.width / 2.5f * (j) - LEVEL.length() * rect.width / 2.5f, amountRectangle.lowerLeft.y + amountRectangle.height
					/ 2f, rect.width / 2.5f, rect.height / 2.5f, unitTypeAssets.getTextureRegion(LEVEL.charAt(j) - ' '));
		}

		// Level digits go rightwards from lowerLeftX in reading order, unlike the score digits in
		// xrender, which go leftwards from the last character.
		for (int j = 0; j < level.toString().length(); j++) {

			// Digit glyphs sit in the atlas at offsets from ZERO, while label glyphs use their
			// distance from the space character.
			int pos = level.toString().charAt(j) - '0' + UnitTypeAssets.ZERO;
			batcher.drawSprite(lowerLeftX + rect.width / 2.5f * j, amountRectangle.lowerLeft.y + amountRectangle.height / 2f, rect.width / 2.5f,
					rect.height / 2.5f, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
			batcher.drawSprite(lowerLeftX + rect.width / 2.5f * j, amountRectangle.lowerLeft.y + amountRectangle.height / 2f, rect.width / 2.5f,
					rect.height / 2.5f, unitTypeAssets.getTextureRegion(pos));

		}

		batcher.endBatch();
	}

	/**
	 * Returns before opening a batch when the font asset or the time is missing, so nothing is
	 * drawn.
	 */
	private void renderServerTime(SpriteBatcher batcher, float dt) {
		if (mFontAsset == null) {
			return;
		}
		if (serverTime == null) {
			return;
		}
		batcher.beginBatch(mFontAsset.getTexture());
		for (int i = 0; i < serverTime.length; ++i) {
			if (serverTime[i] == 0) {
				continue;
			}
			// the separator at index 2 blinks with the elapsed time
			if (i == 2 && (int) mDelta % 2 == 1) {
				continue;
			}
			// Glyphs are right-aligned so the whole array ends at the date rectangle's left edge.
			// Skipped chars still keep their slot, so the text does not shift when a slot is
			// blank.
			mFontAsset.getFont().drawText(batcher, serverTime[i], dateRect.lowerLeft.x - mFontAsset.getFont().glyphWidth * serverTime.length
					+ mFontAsset.getFont().glyphWidth * i, dateRect.lowerLeft.y + mFontAsset.getFont().glyphHeight);
		}

		if (serverDate != null) {
			for (int i = 0; i < serverDate.length; ++i) {
				if (serverDate[i] == 0) {
					continue;
				}
				// The date uses the same right alignment one glyph row above the time.
				mFontAsset.getFont().drawText(batcher, serverDate[i], dateRect.lowerLeft.x - mFontAsset.getFont().glyphWidth * serverDate.length
						+ mFontAsset.getFont().glyphWidth * i, dateRect.lowerLeft.y + mFontAsset.getFont().glyphHeight * 2);
			}
		}
		batcher.endBatch();
	}

	/**
	 * The self-typed BUILDER parameter lets subclass builders chain these setters and get their
	 * own type back.
	 */
	public static class Builder<T extends TwentfyFourGameDisplayPlayer, BUILDER extends Builder<T, BUILDER>> extends DisplayPlayer.Builder<T, BUILDER> {
		protected Builder(T player) {
			super(player);
		}

		/**
		 * The cast only matches T when T is this class; subclasses pass their own instance through
		 * the protected constructor instead.
		 */
		@SuppressWarnings("unchecked")
		public Builder(String name) {
			this((T) new TwentfyFourGameDisplayPlayer(name));
		}

		public BUILDER GoldRectangle(Rectangle ggoldRectangle) {
			mPlayer.goldRectangle = ggoldRectangle;
			if (ggoldRectangle != null) {
				// The amount box starts one and a half gold-widths left of the gold rectangle, is
				// twice as wide and three quarters as tall. Its y offset is taken from the width.
				// For example, gold (100, 50, 40, 40) gives (40, 55, 80, 30).
				mPlayer.amountRectangle = new Rectangle(ggoldRectangle.lowerLeft.x - 3f * ggoldRectangle.width / 2f, ggoldRectangle.lowerLeft.y + 1f * ggoldRectangle.width
						/ 8f, ggoldRectangle.width * 2f, ggoldRectangle.height * 3f / 4f);

				// With the same gold rectangle this is (110, 30, 20, 20): half-size, centred
				// horizontally, just below the gold rectangle.
				mPlayer.dateRect = new Rectangle(ggoldRectangle.lowerLeft.x + ggoldRectangle.width / 4f, ggoldRectangle.lowerLeft.y - ggoldRectangle.height / 2f,
						ggoldRectangle.width / 2f, ggoldRectangle.height / 2f);
			}
			return getThis();
		}

		public BUILDER Device(Device device) {
			mPlayer.device = device;
			return getThis();
		}

		public BUILDER GoldTextureRegion(TextureRegion textureRegion) {
			mPlayer.goldTextureRegion = textureRegion;
			return getThis();
		}

		public BUILDER ClockTextureRegion(TextureRegion textureRegion) {
			mPlayer.clockTextureRegtion = textureRegion;
			return getThis();
		}

		public BUILDER ServerTime(char[] serverTime) {
			mPlayer.serverTime = serverTime;
			return getThis();
		}

		public BUILDER ServerDate(char[] serverDate) {
			mPlayer.serverDate = serverDate;
			return getThis();
		}

		public BUILDER PlusTextureRegion(TextureRegion textureRegion) {
			mPlayer.plusTextureRegion = textureRegion;
			return getThis();
		}

		public BUILDER PlayerStatsTextureRegion(TextureRegion textureRegion) {
			mPlayer.playerTextureRegion = textureRegion;
			return getThis();
		}

		public BUILDER DailyStatsTextureRegion(TextureRegion textureRegion) {
			mPlayer.dailyTextureRegion = textureRegion;
			return getThis();
		}

		public BUILDER AmountBackgroundTextureRegion(TextureRegion textureRegion) {
			mPlayer.amountTextureRegion = textureRegion;
			return getThis();
		}

		public BUILDER UnitTypeAssets(UnitTypeAssets unitTypeAssets) {
			mPlayer.unitTypeAssets = unitTypeAssets;
			return getThis();
		}

		public BUILDER Score(AtomicInteger score) {
			mPlayer.score = score;
			return getThis();
		}

		public BUILDER Level(AtomicInteger level) {
			mPlayer.level = level;
			return getThis();
		}

		public BUILDER ScoreOffset(Vector2 offset) {
			mPlayer.scoreOffset = offset;
			return getThis();
		}

		@Override
		public T build() {
			super.build();
			// device and amountRectangle are read here, so Device and GoldRectangle must be called
			// before build().
			mPlayer.gold = mPlayer.device.gold;
			// The daily rectangle is the base rectangle shifted right by one and a half of its
			// widths. mRect is read only after super.build() has run.
			mPlayer.dailyRect = new Rectangle(mPlayer.mRect.lowerLeft.x + mPlayer.mRect.width * 3f / 2f, mPlayer.mRect.lowerLeft.y, mPlayer.mRect.width,
					mPlayer.mRect.height);
			mPlayer.playerRect = new Rectangle(mPlayer.amountRectangle.lowerLeft.x - mPlayer.mRect.width * 3f / 2f, mPlayer.mRect.lowerLeft.y, mPlayer.mRect.width,
					mPlayer.mRect.height);
			// Spans horizontally from the daily rectangle's centre to the player rectangle's
			// centre, and takes the amount rectangle's y and height.
			mPlayer.dailyScoreRect = new Rectangle(mPlayer.dailyRect.lowerLeft.x + mPlayer.dailyRect.width / 2f, mPlayer.amountRectangle.lowerLeft.y,
					(mPlayer.playerRect.lowerLeft.x + mPlayer.playerRect.width / 2f) - (mPlayer.dailyRect.lowerLeft.x + mPlayer.dailyRect.width / 2f),
					mPlayer.amountRectangle.height);
			return mPlayer;
		}
	}
}
