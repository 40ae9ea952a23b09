/*
 * Draws a player's status panel: gold amount, score, a clock and a date line, laid out in
 * rectangles derived from the gold rectangle and the base rectangle. The nested builder fills the
 * fields, and build() derives the remaining rectangles from them. xrender does the drawing in
 * several sprite batches: base player, then gold icon and amount backgrounds, clock, player icon,
 * gold digits, score digits and finally the server time and date. The overriding render is empty,
 * so drawing happens only when xrender is called.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.entities.Device;

public class WordjongDisplayPlayer extends DisplayPlayer {
	protected Device device;
	protected Rectangle goldRectangle;
	protected Rectangle amountRectangle;
	protected Rectangle dailyRect;
	protected Rectangle playerRect;
	protected Rectangle dateRect;
	protected Rectangle dailyScoreRect;
	protected Rectangle timeRect;
	protected TextureRegion goldTextureRegion;
	protected TextureRegion clockTextureRegtion;
	protected TextureRegion plusTextureRegion;
	protected TextureRegion playerTextureRegion;
	protected TextureRegion dailyTextureRegion;
	protected TextureRegion amountTextureRegion;
	protected Integer gold;
	protected Integer score;
	protected char[] serverTime;
	protected char[] serverDate;
	protected UnitTypeAssets unitTypeAssets;

	public Rectangle getDailyRect() {
		return dailyRect;
	}

	public Rectangle getPlayerRect() {
		return playerRect;
	}

	/**
	 * Returns the date/clock rectangle that GoldRectangle derives, which is also the anchor for
	 * the server time text.
	 */
	public Rectangle getClockRect() {
		return dateRect;
	}

	public TextureRegion getPlayerTextureRegion() {
		return playerTextureRegion;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	protected WordjongDisplayPlayer(String name) {
		super(name);
	}

	/**
	 * Leaves the cached gold unchanged when no device was given to the builder.
	 */
	public void updateGoldAmount() {
		if (device != null) {
			gold = device.getGold();
		}
	}

	/**
	 * Uses the self-typed BUILDER parameter so that setters inherited by subclasses still return
	 * the subclass builder type.
	 */
	public static class Builder<T extends WordjongDisplayPlayer,
			BUILDER extends Builder<T, BUILDER>> extends DisplayPlayer.Builder<T,BUILDER> {

		protected Builder(T player) {
			super(player);
		}

		/**
		 * The unchecked cast is needed because this constructor always creates a plain
		 * WordjongDisplayPlayer whatever T is.
		 */
		public Builder(String playerName) {
			this((T)new WordjongDisplayPlayer(playerName));
		}


		/**
		 * Also derives amountRectangle (to the left of the gold icon) and dateRect (centred below
		 * it). Example: lower left (100,50) and size 40x40 give amount (40,55) of size 80x30 and
		 * date (110,30) of size 20x20. A null argument leaves both derived rectangles unset.
		 */
		public BUILDER GoldRectangle(Rectangle goldRectangle) {
			mPlayer.goldRectangle = goldRectangle;
			if (goldRectangle != null) {
				mPlayer.amountRectangle = new Rectangle(
						goldRectangle.lowerLeft.x - 3.0f * goldRectangle.width / 2,
						goldRectangle.lowerLeft.y + goldRectangle.width * 1.0f/8 ,
						goldRectangle.width * 2,
						3.0f * goldRectangle.height / 4);
				mPlayer.dateRect = new Rectangle(
						goldRectangle.lowerLeft.x + goldRectangle.width / 4,
						goldRectangle.lowerLeft.y - goldRectangle.height / 2,
						goldRectangle.width / 2,
						goldRectangle.height / 2
				);
			}
			return getThis();
		}

		public BUILDER Device(Device device) {
			mPlayer.device = device;
			return getThis();
		}

		public BUILDER GoldTextureRegion(TextureRegion goldTextureRegion) {
			mPlayer.goldTextureRegion = goldTextureRegion;
			return getThis();
		}

		public BUILDER ClockTextureRegion(TextureRegion clockTextureRegion) {
			mPlayer.clockTextureRegtion = clockTextureRegion;
			return getThis();
		}

		public BUILDER ServerTime(char[] time) {
			mPlayer.serverTime = time;
			return getThis();
		}

		public BUILDER ServerDate(char[] date) {
			mPlayer.serverDate = date;
			return getThis();
		}

		public BUILDER PlusTextureRegion(TextureRegion plusTextureRegion) {
			mPlayer.plusTextureRegion = plusTextureRegion;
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

		/**
		 * Device and a non-null GoldRectangle must be set before this call, because the device's
		 * gold and amountRectangle are read here without null checks.
		 */
		@Override
		public T build() {
			super.build();
			mPlayer.gold = mPlayer.device.gold;
			mPlayer.score = new Integer(0);
			// dailyRect is the base rectangle moved one and a half widths to the right.
			mPlayer.dailyRect = new Rectangle(mPlayer.mRect.lowerLeft.x + 3.0f * mPlayer.mRect.width / 2, mPlayer.mRect.lowerLeft.y,
					mPlayer.mRect.width, mPlayer.mRect.height);
			mPlayer.playerRect = new Rectangle(mPlayer.amountRectangle.lowerLeft.x - 3.0f * mPlayer.mRect.width / 2, mPlayer.mRect.lowerLeft.y,
					mPlayer.mRect.width, mPlayer.mRect.height);
			// The daily score strip runs horizontally from the centre of dailyRect to the centre
			// of playerRect, at the height and y of the amount strip.
			mPlayer.dailyScoreRect = new Rectangle(mPlayer.dailyRect.lowerLeft.x + mPlayer.dailyRect.width / 2, mPlayer.amountRectangle.lowerLeft.y,
					(mPlayer.playerRect.lowerLeft.x + (mPlayer.playerRect.width / 2)) - (mPlayer.dailyRect.lowerLeft.x + (mPlayer.dailyRect.width / 2)), mPlayer.amountRectangle.height);
			return mPlayer;
		}
	}


	/**
	 * Each line is right-aligned so that it ends at dateRect's left edge. Example: 5 characters,
	 * glyph width 10 and x 110 put glyph 0 at 60 and glyph 4 at 100.
	 */
	public void renderServerTime(SpriteBatcher batcher, float deltaTime) {
		if (mFontAsset == null) {
			return;
		}
		if (serverTime == null) {
			return;
		}

		batcher.beginBatch(mFontAsset.getTexture());
		for (int i=0;i<serverTime.length;i++) {
			// Zero characters are empty slots in the buffer and take up no drawing.
			if (serverTime[i] == 0) {
				continue;
			}
			// The character at index 2 blinks on odd seconds
			if (i == 2 && ((int)mDelta) % 2 == 1) {
				continue;
			} else {

				mFontAsset.getFont().drawText(batcher, serverTime[i],
						dateRect.lowerLeft.x - (float) serverTime.length * mFontAsset.getFont().glyphWidth + (float) i * mFontAsset.getFont().glyphWidth,
						dateRect.lowerLeft.y + mFontAsset.getFont().glyphHeight);
			}
		}
		if (serverDate != null) {
			for (int i = 0; i < serverDate.length; i++) {
				if (serverDate[i] == 0) {
					continue;
				}
				// The date is drawn one glyph height above the time line and uses the same
				// alignment.
				mFontAsset.getFont().drawText(batcher, serverDate[i], dateRect.lowerLeft.x - (float) serverDate.length * mFontAsset.getFont().glyphWidth + (float) i * mFontAsset.getFont().glyphWidth,
						dateRect.lowerLeft.y + 2 * mFontAsset.getFont().glyphHeight);
			}
		}
		batcher.endBatch();
	}

	/**
	 * Draws everything for this player; the overriding render is empty, so this method must be
	 * called directly.
	 */
	public void xrender(SpriteBatcher batcher, float deltaTime) {
		super.render(batcher, deltaTime);
		// Draw the amount backgrounds if there are any, then the gold symbol
		// and, if set, a plus sign over it.
		batcher.beginBatch(goldTextureRegion.texture);
		if (amountTextureRegion != null) {
			batcher.drawSprite(amountRectangle, amountTextureRegion);
			batcher.drawSprite(dailyScoreRect, amountTextureRegion);
		}
		batcher.drawSprite(goldRectangle, goldTextureRegion);
		if (plusTextureRegion != null) {
			batcher.drawSprite(goldRectangle.getCenter80().getLLRectangle(), plusTextureRegion);
		}
		batcher.endBatch();
		// The clock icon gets its own batch because its region may come from a different texture.
		if (clockTextureRegtion != null && dateRect != null) {
			batcher.beginBatch(clockTextureRegtion.texture);
			batcher.drawSprite(dateRect, clockTextureRegtion);
			batcher.endBatch();
		}

		if (playerTextureRegion != null & playerRect != null) {
			batcher.beginBatch(playerTextureRegion.texture);
			batcher.drawSprite(playerRect, playerTextureRegion);
			batcher.endBatch();
		}

		if (unitTypeAssets == null) {
			return;
		}

		Rectangle rectangle = goldRectangle.getCenter80();
		// Gold is read fresh from the app container's device on each call, not from the builder's
		// device.
		gold = TwentyFourAppContainer.getInstance().getDevice().getGold();
		// Right-aligns the gold digits inside the amount strip: its right edge minus 2 and a third
		// of the icon width per digit. Example: x 40, width 80, icon width 30 and gold 125 give x
		// = 120 - 32 = 88.
		int x = (int)amountRectangle.lowerLeft.x + (int)amountRectangle.width - (int)(2.0f + rectangle.width / 3.0f * gold.toString().length() );
		batcher.beginBatch(unitTypeAssets.getTexture());
		for (int i=0; i< gold.toString().length(); i++ ) {
			// Maps a digit character to its sprite index; digit sprites are consecutive from
			// UnitTypeAssets.ZERO.
			int index = gold.toString().charAt(i) - '0' + UnitTypeAssets.ZERO;
			batcher.drawSprite (x + rectangle.width / 4 * i,
					amountRectangle.lowerLeft.y + amountRectangle.height / 2,
					rectangle.width/2, rectangle.height/2,
					unitTypeAssets.getTextureRegion(index));
		}
		batcher.endBatch();
		if (score == null) {
			return;
		}
		String scoreString = score.toString();
		if (scoreString == null) {
			return;
		}
		batcher.beginBatch(unitTypeAssets.getTexture());
		// Digits are drawn from the last one leftwards
		for (int i=0; i<scoreString.length(); i++) {
			// Digit i from the end sits a quarter width further left. Example: score 42 puts '2'
			// at playerRect's x and '4' a quarter width to its left.
			batcher.drawSprite (playerRect.lowerLeft.x - playerRect.width * i / 4,
					playerRect.lowerLeft.y + playerRect.height / 2,
					playerRect.width / 2, playerRect.width / 2,
					unitTypeAssets.getTextureRegion(scoreString.charAt(scoreString.length() - i - 1) - '0' + UnitTypeAssets.ZERO));

		}

		batcher.endBatch();

		renderServerTime(batcher, deltaTime);

	}

	/**
	 * Intentionally draws nothing; xrender holds all the drawing.
	 */
	@Override
	public void render(SpriteBatcher batcher, float deltaTime) {
	}
}
