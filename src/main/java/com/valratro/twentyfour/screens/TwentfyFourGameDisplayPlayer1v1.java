/*
 * Draws the header for a one-versus-one game. It shows the base class's name in its rectangle on
 * the left and the opponent's name right-aligned in the gold rectangle. render does nothing until
 * unit type assets are set, and it draws the right side before the left. Each name is a row of
 * square tiles: a background tile with a glyph tile drawn on top. The nested Builder fills the
 * fields through chained setters, and build derives further rectangles, so GoldRectangle and
 * Device must be called before build.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.entities.Device;
import com.valratro.wifidirect.model.DeviceDTO;

import java.util.concurrent.atomic.AtomicInteger;

public class TwentfyFourGameDisplayPlayer1v1 
extends DisplayPlayer
{
	private static String LEVEL = "LEVEL ";
	private static String SCORE = "Score: ";
	/**
	 * Score and level hold whatever AtomicInteger the builder was given, so the caller and this
	 * display share one counter.
	 */
	protected AtomicInteger score;
	protected AtomicInteger level;	
	protected int bannerHeight = 0;	
	protected Rectangle amountRectangle;
	protected Rectangle dailyRect;
	
	protected Rectangle playerRect;
	protected Rectangle dailyScoreRect;
	protected Rectangle goldRectangle;
	protected Rectangle dateRect;

	protected Vector2 scoreOffset = new Vector2();
	protected TextureRegion goldTextureRegion;
	protected Integer gold;
	protected Device device;
	protected TextureRegion clockTextureRegtion;
	protected char[] serverTime;
	protected char[] serverDate;
	protected TextureRegion plusTextureRegion;
	protected TextureRegion playerTextureRegion;
	protected TextureRegion dailyTextureRegion;
	protected TextureRegion amountTextureRegion;
	protected UnitTypeAssets unitTypeAssets;
	protected DeviceDTO player;
	protected DeviceDTO opponent;
	protected WordjongScreenAssets screenAsset;
	
	protected TwentfyFourGameDisplayPlayer1v1(String name)
	{
		super(name);
	}
	

	public Rectangle getDailyRect() {
		return dailyRect;
	}


	public Rectangle getPlayerRect() {
		return playerRect;
	}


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

	public Rectangle getGoldRectangle() {
		return goldRectangle;
	}


	/**
	 * Re-reads gold from the device; with no device the last value is kept.
	 */
	public void updateGoldAmount()
	{
		if (device != null)
		{
			gold = device.getGold();
		}
	}

	@Override
	public void render(SpriteBatcher a_Batcher, float a_DeltaTime) {
		// Both render helpers dereference unitTypeAssets, so nothing is drawn while it is unset.
		if (unitTypeAssets == null) { return; }
		renderTopRight(a_Batcher, a_DeltaTime);
		renderTopLeft(a_Batcher, a_DeltaTime);			
	}

	/**
	 * Draws the avatar over mRect, then one tile per character of mName, each one sixth of the
	 * rect's width. Tiles start one tile right of lowerLeft.x: with a width of 120, tiles are 20
	 * wide and characters land at x+20, x+40 and so on.
	 */
	private void renderTopLeft(SpriteBatcher batcher, float delta)
	{
		batcher.beginBatch(screenAsset.getTexture());
		batcher.drawSprite(mRect, screenAsset.getAvatarOnline());
		batcher.endBatch();
		
		if (mName == null) { return; }
		Rectangle rect = mRect;
		batcher.beginBatch(unitTypeAssets.getTexture());
		// draw each name character over its background tile
		for (int idx = 0; idx < mName.length(); idx++ )
		{
			batcher.drawSprite(rect.lowerLeft.x + (rect.width / 6.0f) * (idx + 1), rect.lowerLeft.y, rect.width / 6.0f, rect.width / 6.0f, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
			// The glyph index is the character code minus 32, so a space maps to 0 and 'A' (65) to
			// 33; characters below 32 give a negative index.
			batcher.drawSprite(rect.lowerLeft.x + (rect.width / 6.0f) * (idx + 1), rect.lowerLeft.y, rect.width / 6.0f, rect.width / 6.0f, unitTypeAssets.getTextureRegion(mName.charAt(idx) - 32));			
		}
		batcher.endBatch();		
	}	
	
	private void renderTopRight(SpriteBatcher batcher, float delta)
	{

		batcher.beginBatch(screenAsset.getTexture());
		batcher.drawSprite(goldRectangle, screenAsset.getAvatar2());
		batcher.endBatch();
		
		// The avatar is still drawn when there is no opponent or opponent name; only the name is
		// skipped.
		if (opponent == null) { return; }
		if (opponent.getPlayerName() == null) { return; }
		Rectangle rect = goldRectangle;
		
		// right-align the opponent name inside the rectangle
		int new_x =(int) (((int) (rect.lowerLeft.x + rect.width) - (opponent.getPlayerName().length() + 1) * rect.width / 6.0f));		
		// new_x lies name length plus one tiles left of the right edge, because the first tile
		// sits one tile after new_x. For x 100, width 60 and a three-letter name, tiles are 10
		// wide, new_x is 120, and the tiles start at 130, 140 and 150, so the last ends at 160,
		// the right edge.
		batcher.beginBatch(unitTypeAssets.getTexture());
		// draw each name character over its background tile
		for (int idx = 0; idx < opponent.getPlayerName().length(); idx++ )
		{
			batcher.drawSprite(new_x + (rect.width / 6.0f) * (idx + 1), rect.lowerLeft.y, rect.width / 6.0f, rect.width / 6.0f, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
			batcher.drawSprite(new_x + (rect.width / 6.0f) * (idx + 1), rect.lowerLeft.y, rect.width / 6.0f, rect.width / 6.0f, unitTypeAssets.getTextureRegion(opponent.getPlayerName().charAt(idx) - 32));			
		}
		batcher.endBatch();		
	}		
	
	/**
	 * Draws serverTime right-aligned so its last slot ends at dateRect.lowerLeft.x, one glyph
	 * height above its bottom, and serverDate the same way one row higher. Zero characters are
	 * skipped but still keep their slot, so the text does not shift.
	 */
	private void renderServerTime(SpriteBatcher batcher, float delta)
	{
		if (mFontAsset == null) { return; }

		if (serverTime == null) { return; }
		batcher.beginBatch(mFontAsset.getTexture());		
		for (int idx = 0 ; idx < serverTime.length; idx++ )
		{
			if (serverTime[idx] != 0)
			{
				// the separator at index 2 blinks
				if (idx == 2)
				{
					// The separator is hidden whenever the integer part of mDelta is odd, so it
					// alternates as mDelta passes each whole unit.
					if ((int)mDelta % 2 == 1)
					{
						continue;
					}
				}
				mFontAsset.getFont().drawText(batcher, serverTime[idx], dateRect.lowerLeft.x - (mFontAsset.getFont().glyphWidth * serverTime.length) + mFontAsset.getFont().glyphWidth * idx, dateRect.lowerLeft.y + mFontAsset.getFont().glyphHeight);
			}
		}
		if (serverDate != null)
		{
			for (int idx = 0 ; idx < serverDate.length; idx++ )
			{
				if (serverDate[idx] != 0)
				{
					mFontAsset.getFont().drawText(batcher, serverDate[idx], dateRect.lowerLeft.x - (mFontAsset.getFont().glyphWidth * serverDate.length) + mFontAsset.getFont().glyphWidth * idx, dateRect.lowerLeft.y + mFontAsset.getFont().glyphHeight * 2);
				}
			}			
		}
		batcher.endBatch();
	}	
	
	/**
	 * The self-referencing BUILDER parameter lets a subclass builder's setters return that
	 * subclass's builder type through getThis.
	 */
	public static class Builder<T extends TwentfyFourGameDisplayPlayer1v1,
	BUILDER extends Builder<T, BUILDER>>
	extends DisplayPlayer.Builder< T, BUILDER> 
	{
		protected Builder(T player)
		{
			super(player);
		}
		
		public Builder(String name)
		{
			// This cast is unchecked; it is only correct when T is this class itself, so
			// subclasses should use the protected constructor.
			this((T) new TwentfyFourGameDisplayPlayer1v1(name));
		}
		
		public BUILDER GoldRectangle(Rectangle rect) {
			mPlayer.goldRectangle = rect;
			if (rect != null)
			{
				// Example for a gold rect at (100, 200) sized 40 by 40: amountRectangle is (40,
				// 205) sized 80 by 30, and dateRect is (110, 180) sized 20 by 20. With a null rect
				// these derived rectangles are not computed.
				mPlayer.amountRectangle = new Rectangle( (rect.lowerLeft.x - ((rect.width) * 3) / 2), rect.lowerLeft.y + ((rect.width) * 1) / 8, rect.width * 2, (rect.height * 3) / 4);
				mPlayer.dateRect = new Rectangle(rect.lowerLeft.x + rect.width / 4, rect.lowerLeft.y - rect.height / 2, rect.width / 2, rect.height / 2);
			}
			return getThis();
		}
		
		public BUILDER Device(Device device)
		{
			mPlayer.device = device;
			return getThis();
			
		} 
		
		public BUILDER GoldTextureRegion(TextureRegion a_TextureRegion)
		{
			mPlayer.goldTextureRegion = a_TextureRegion;
			return getThis();	
		
		}
		
		public BUILDER ClockTextureRegion(TextureRegion a_TextureRegion)
		{
			mPlayer.clockTextureRegtion = a_TextureRegion;
			return getThis();	
		
		}		
		
		public BUILDER ServerTime(char[] a_Time)
		{
			mPlayer.serverTime = a_Time;
			return getThis();	
		
		}
		
		public BUILDER ServerDate(char[] a_Date)
		{
			mPlayer.serverDate = a_Date;
			return getThis();	
		
		}
		
		
		public BUILDER PlusTextureRegion(TextureRegion a_TextureRegion)
		{
			mPlayer.plusTextureRegion = a_TextureRegion;
			return getThis();		
		}
		
		public BUILDER PlayerStatsTextureRegion(TextureRegion a_TextureRegion)
		{
			mPlayer.playerTextureRegion = a_TextureRegion;
			return getThis();		
		}
		
		public BUILDER DailyStatsTextureRegion(TextureRegion a_TextureRegion)
		{
			mPlayer.dailyTextureRegion = a_TextureRegion;
			return getThis();		
		}

		public BUILDER AmountBackgroundTextureRegion(TextureRegion a_TextureRegion)
		{
			mPlayer.amountTextureRegion = a_TextureRegion;
			return getThis();		
		}

		
		public BUILDER UnitTypeAssets(UnitTypeAssets assets)
		{
			mPlayer.unitTypeAssets = assets;
			return getThis();		
		}
		
		public BUILDER Score(AtomicInteger a_Score)
		{
			mPlayer.score = a_Score;
			return getThis();
		}
		
		public BUILDER Level(AtomicInteger a_Level)
		{
			mPlayer.level = a_Level;
			return getThis();
		}
		
		public BUILDER ScoreOffset(Vector2 a_direction)
		{
			mPlayer.scoreOffset = a_direction;
			return getThis();
		}		
		
		public BUILDER Devices(DeviceDTO a_Player, DeviceDTO a_Opponent)
		{
			mPlayer.player = a_Player;
			mPlayer.opponent = a_Opponent;
			return getThis();
		}		
		
		public BUILDER ScreenAssets(WordjongScreenAssets a_Assets)
		{
			mPlayer.screenAsset = a_Assets;
			return getThis();
		}
		
		@Override
		public T build() 
		{
			super.build();
			// Runs after super.build(), then reads device.gold and amountRectangle directly, so
			// Device and GoldRectangle must have been set.
			mPlayer.gold = mPlayer.device.gold;
			// dailyRect is the size of mRect, shifted right by one and a half widths. playerRect
			// is the same size and placed one and a half mRect widths left of amountRectangle.
			mPlayer.dailyRect = new Rectangle(mPlayer.mRect.lowerLeft.x + mPlayer.mRect.width * 3 / 2, 
					mPlayer.mRect.lowerLeft.y , mPlayer.mRect.width, mPlayer.mRect.height);
			mPlayer.playerRect = new Rectangle(mPlayer.amountRectangle.lowerLeft.x - mPlayer.mRect.width * 3 / 2, 
					mPlayer.mRect.lowerLeft.y , mPlayer.mRect.width, mPlayer.mRect.height);
			// dailyScoreRect runs horizontally from the centre of dailyRect to the centre of
			// playerRect, taking its y and height from amountRectangle. Its width is negative when
			// playerRect's centre lies left of dailyRect's.
			mPlayer.dailyScoreRect = new Rectangle(mPlayer.dailyRect.lowerLeft.x + mPlayer.dailyRect.width / 2,
					mPlayer.amountRectangle.lowerLeft.y, mPlayer.playerRect.lowerLeft.x + mPlayer.playerRect.width / 2 - (mPlayer.dailyRect.lowerLeft.x + mPlayer.dailyRect.width / 2),
					mPlayer.amountRectangle.height);
			return mPlayer;
		}

	}	
}
