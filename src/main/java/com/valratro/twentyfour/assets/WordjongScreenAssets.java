/*
 * Builds one shared set of screen graphics: a single texture is loaded from a file, and named
 * rectangles of it are handed out as texture regions, digit glyphs and two frame animations. The
 * one instance comes from getInstance, whose constructor stores the file name and then calls Load,
 * so every region exists before any getter can be reached. Load reads each ASSETID_ constant
 * through PackedUnsigned1616 to place a 100 by 100 region, with a few exceptions sized or placed
 * by hand. Several getters under other names return the same region objects. getDigit maps a
 * character and a color row to one glyph in a grid that starts at the digits asset.
 */
package com.valratro.twentyfour.assets;

import com.valratro.opengl.framework.PackedUnsigned1616;
import com.valratro.opengl.framework.assets.GameDataType;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Animation;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;

/**
 * Singleton GraphicAsset whose regions all point into one Texture held in the inherited mTexture,
 * so replacing that texture means running Load again to rebuild every region that points into it.
 */
public class WordjongScreenAssets extends GraphicAsset {

	// Methods for extracting assets from Assets objects.
	private TextureRegion mPlusEnabled;
	public TextureRegion getPlusEnabled() { return mPlusEnabled; }
	/**
	 * Each ASSETID_ value is wrapped in a PackedUnsigned1616 in Load; the digit loop there adds
	 * column offsets to getLeft() and row offsets to getRight(), so the two packed parts act as
	 * the region's x and y origin in the texture.
	 */
	public static final int ASSETID_PLUS_ENABLE = 0x00000000;
	private TextureRegion mPlusDisabled;
	public TextureRegion getPlusDisabled() { return mPlusDisabled; }
	/**
	 * Ids in this first run rise by 0x64, which is 100, from one constant to the next, the same
	 * step as STANDARD_WIDTH and STANDARD_HEIGHT.
	 */
	public static final int ASSETID_PLUS_DISABLE = 0x00000064;
	private TextureRegion mOKEnabled;
	public TextureRegion getOKEnabled() { return mOKEnabled; }
	public static final int ASSETID_OK_ENABLE = 0x000000c8;
	private TextureRegion mOKDisabled;
	public TextureRegion getOKDisabled() { return mOKDisabled; }
	public static final int ASSETID_OK_DISABLE = 0x0000012c;
	private TextureRegion mMusicOn;
	public TextureRegion getMusicOn() { return mMusicOn; }
	public static final int ASSETID_MUSIC_ON = 0x00000190;
	private TextureRegion mSoundOn;
	public TextureRegion getSoundOn() { return mSoundOn; }
	public static final int ASSETID_SOUND_ON = 0x000001f4;
	private TextureRegion mCoordinateOn;
	public TextureRegion getCoordinateOn() { return mCoordinateOn; }
	public static final int ASSETID_COORDINATE_ON = 0x00000258;
	private TextureRegion mBack;
	public TextureRegion getBack() { return mBack; }
	public static final int ASSETID_BACK = 0x000002bc;
	private TextureRegion mFindEnabled;
	public TextureRegion getFindEnabled() { return mFindEnabled; }
	public static final int ASSETID_FIND_ENABLE = 0x00000320;
	private TextureRegion mFindDisabled;
	public TextureRegion getFindDisabled() { return mFindDisabled; }
	public static final int ASSETID_FIND_DISABLE = 0x00000384;
	private TextureRegion mMinusEnabled;
	public TextureRegion getMinusEnabled() { return mMinusEnabled; }
	/**
	 * A new run starts here: the upper part of the id becomes 0x0064 and the lower part starts
	 * again at zero, then climbs by 0x64 as before.
	 */
	public static final int ASSETID_MINUS_ENABLE = 0x00640000;
	private TextureRegion mMinusDisabled;
	public TextureRegion getMinusDisabled() { return mMinusDisabled; }
	public static final int ASSETID_MINUS_DISABLE = 0x00640064;
	private TextureRegion mCancelEnabled;
	public TextureRegion getCancelEnabled() { return mCancelEnabled; }
	public static final int ASSETID_CANCEL_ENABLE = 0x006400c8;
	private TextureRegion mCancelDisabled;
	public TextureRegion getCancelDisabled() { return mCancelDisabled; }
	public static final int ASSETID_CANCEL_DISABLE = 0x0064012c;
	private TextureRegion mMusicOff;
	public TextureRegion getMusicOff() { return mMusicOff; }
	public static final int ASSETID_MUSIC_OFF = 0x00640190;
	private TextureRegion mSoundOff;
	public TextureRegion getSoundOff() { return mSoundOff; }
	public static final int ASSETID_SOUND_OFF = 0x006401f4;
	private TextureRegion mCoordinateOff;
	public TextureRegion getCoordinateOff() { return mCoordinateOff; }
	public static final int ASSETID_COORDINATE_OFF = 0x00640258;
	private TextureRegion mRedPlay;
	public TextureRegion getRedPlay() { return mRedPlay; }
	public static final int ASSETID_RED_PLAY = 0x006402bc;
	private TextureRegion mSurrender;
	public TextureRegion getSurrender() { return mSurrender; }
	public static final int ASSETID_SURRENDER = 0x00640320;
	private TextureRegion mStop;
	public TextureRegion getStop() { return mStop; }
	/**
	 * getBackSpace returns the very same object as getStop, so any change to mStop or its id shows
	 * under both names.
	 */
	public TextureRegion getBackSpace() { return mStop; }
	public static final int ASSETID_STOP = 0x00640384;
	private TextureRegion mExpand;
	public TextureRegion getExpand() { return mExpand; }
	public static final int ASSETID_EXPAND = 0x00c80000;
	private TextureRegion mCollapse;
	public TextureRegion getCollapse() { return mCollapse; }
	public static final int ASSETID_COLLAPSE = 0x00c80064;
	private TextureRegion mSword;
	public TextureRegion getSword() { return mSword; }
	/**
	 * getWordList and getSword share mSword; there is no separate word-list region.
	 */
	public TextureRegion getWordList() { return mSword; }
	public static final int ASSETID_SWORD = 0x00c800c8;
	private TextureRegion mWrench;
	public TextureRegion getWrench() { return mWrench; }
	public static final int ASSETID_WRENCH = 0x00c8012c;
	private TextureRegion mTreasureChest;
	public TextureRegion getTreasureChest() { return mTreasureChest; }
	public static final int ASSETID_TREASURE_CHEST = 0x00c80190;
	private TextureRegion mFiveStars;
	public TextureRegion getFiveStars() { return mFiveStars; }
	/**
	 * getList and getFiveStars share mFiveStars.
	 */
	public TextureRegion getList() { return mFiveStars; }
	public static final int ASSETID_FIVE_STARS = 0x00c801f4;
	private TextureRegion mShield;
	public TextureRegion getShield() { return mShield; }
	public static final int ASSETID_SHIELD = 0x00c80258;
	private TextureRegion mTrophy;
	public TextureRegion getTrophy() { return mTrophy; }
	public static final int ASSETID_TROPHY = 0x00c802bc;
	private TextureRegion mGoldCoin;
	public TextureRegion getGoldCoin() { return mGoldCoin; }
	public static final int ASSETID_GOLD_COIN = 0x00c80320;
	private TextureRegion mGoldBars;
	public TextureRegion getGoldBars() { return mGoldBars; }
	public static final int ASSETID_GOLD_BARS = 0x00c80384;
	private TextureRegion mQuestMark;
	/**
	 * The getter name differs from the field mQuestMark; callers use getQuestionMark.
	 */
	public TextureRegion getQuestionMark() { return mQuestMark; }
	public static final int ASSETID_QUESTION_MARK = 0x012c0000;
	private TextureRegion mEmail;
	public TextureRegion getEmail() { return mEmail; }
	public static final int ASSETID_EMAIL = 0x012c0064;
	private TextureRegion mGear;
	public TextureRegion getGear() { return mGear; }
	public static final int ASSETID_GEAR = 0x012c00c8;
	private TextureRegion mThumbUp;
	public TextureRegion getThumbUp() { return mThumbUp; }
	public static final int ASSETID_THUMBS_UP = 0x012c012c;
	private TextureRegion mExit;
	public TextureRegion getExit() { return mExit; }
	public static final int ASSETID_EXIT = 0x012c0190;
	private TextureRegion mYellowPlay;
	public TextureRegion getYellowPlay() { return mYellowPlay; }
	public static final int ASSETID_YELLOW_PLAY = 0x012c01f4;
	private TextureRegion mNoConnection;
	public TextureRegion getNoConnection() { return mNoConnection; }
	public static final int ASSETID_NO_CONNECTION = 0x012c0258;
	private TextureRegion mClock;
	public TextureRegion getClock() { return mClock; }
	public static final int ASSETID_CLOCK = 0x012c02bc;
	private TextureRegion mTreasureClose;
	public TextureRegion getTreasureClose() { return mTreasureClose; }
	public static final int ASSETID_TREASURE_CLOSE = 0x012c0320;
	private TextureRegion mTreasureOpen;
	public TextureRegion getTreasureOpen() { return mTreasureOpen; }
	public static final int ASSETID_TREASURE_OPEN = 0x012c0384;
	private TextureRegion mStar;
	public TextureRegion getStar() { return mStar; }
	public static final int ASSETID_STAR = 0x01f40000;
	private TextureRegion mStar1;
	public TextureRegion getStar1() { return mStar1; }
	public static final int ASSETID_1_STAR = 0x01f40064;
	private TextureRegion mStar2;
	public TextureRegion getStar2() { return mStar2; }
	public static final int ASSETID_2_STARS = 0x01f400c8;
	private TextureRegion mStar3;
	public TextureRegion getStar3() { return mStar3; }
	public static final int ASSETID_3_STARS = 0x01f4012c;
	private TextureRegion mStar4;
	public TextureRegion getStar4() { return mStar4; }
	public static final int ASSETID_4_STARS = 0x01f40190;
	private TextureRegion mStar5;
	public TextureRegion getStar5() { return mStar5; }
	public static final int ASSETID_5_STARS = 0x01f401f4;
	private TextureRegion mInbox;
	public TextureRegion getInbox() { return mInbox; }
	public static final int ASSETID_INBOX = 0x01900000;
	private TextureRegion mInboClaimSelected;
	/**
	 * This field, spelled as it stands, is also returned by getRedSquare10 further down, so both
	 * getters give the same region.
	 */
	public TextureRegion getInboClaimSelected() { return mInboClaimSelected; }
	public static final int ASSETID_INBOX_CLAIM_SEL = 0x01900064;
	private TextureRegion mInboxSelectAll;
	public TextureRegion getInboxSelectAllItems() { return mInboxSelectAll; }
	public static final int ASSETID_INBOX_SEL_ALL = 0x019000c8;
	private TextureRegion mMoreItems;
	public TextureRegion getMoreItems() { return mMoreItems; }
	public static final int ASSETID_INBOX_MORE = 0x0190012c;
	private TextureRegion mInboxUnSelectedAll;
	public TextureRegion getInboxUnSelectedAllItems() { return mInboxUnSelectedAll; }
	public static final int ASSETID_INBOX_UNSEL_ALL = 0x01900190;
	private TextureRegion mNew;
	public TextureRegion getNew() { return mNew; }
	public static final int ASSETID_NEW = 0x019001f4;
	private TextureRegion mExclamation;
	public TextureRegion getExclamation() { return mExclamation; }
	public static final int ASSETID_EXCLAMATION = 0x01900258;
	private TextureRegion mBigThumbsUp;
	public TextureRegion getBigThumbsUp() { return mBigThumbsUp; }
	/**
	 * These two ids are the only ones Load cuts at twice the standard size, 200 by 200, so each
	 * covers four standard cells from its origin.
	 */
	public static final int ASSETID_BIG_THUMBS_UP = 0x02580320;
	private TextureRegion mBigThumbsDown;
	public TextureRegion getBigThumbsDown() { return mBigThumbsDown; }
	public static final int ASSETID_BIG_THUMBS_DOWN = 0x03200320;
	private TextureRegion mLeftBlackBG;
	public TextureRegion getLeftBlackBG() { return mLeftBlackBG; }
	public static final int ASSETID_LEFT_BLACK_BG = 0x01f40258;
	private TextureRegion mRightBlackBG;
	public TextureRegion getRightBlackBG() { return mRightBlackBG; }
	public static final int ASSETID_RIGHT_BLACK_BG = 0x01f402bc;
	private TextureRegion mOrangeBG;
	public TextureRegion getOrangeBG() { return mOrangeBG; }
	public static final int ASSETID_ORANGE_BG = 0x02580000;
	private TextureRegion mBlackBG;
	public TextureRegion getBlackBG() { return mBlackBG; }
	public static final int ASSETID_BLACK_BG = 0x02580064;
	private TextureRegion mBlack50BG;
	public TextureRegion getBlack50BG() { return mBlack50BG; }
	public static final int ASSETID_BLACK50_BG = 0x025800c8;
	private TextureRegion mBlack50BGBRD;
	public TextureRegion getBlack50BGBRD() { return mBlack50BGBRD; }
	public static final int ASSETID_BLACK_BG_BRD = 0x0258012c;
	private TextureRegion mRedDot;
	public TextureRegion getRedDot() { return mRedDot; }
	public static final int ASSETID_RED_DOT = 0x025801f4;
	private TextureRegion mGreenDot;
	public TextureRegion getGreenDot() { return mGreenDot; }
	public static final int ASSETID_GREEN_DOT = 0x02580258;
	private TextureRegion mYellowDot;
	public TextureRegion getYellowDot() { return mYellowDot; }
	public static final int ASSETID_YELLOW_DOT = 0x025802bc;
	private TextureRegion m0123456789;
	public TextureRegion getM0123456789() { return m0123456789; }
	/**
	 * ASSETID_DIGITS is used twice in Load: once for the whole 100 by 100 block in m0123456789,
	 * and once as the origin of the per-color digit grid in mDigits.
	 */
	public static final int ASSETID_DIGITS = 0x02580190;
	private TextureRegion mRedBG;
	public TextureRegion getRedBG() { return mRedBG; }
	public static final int ASSETID_RED_BG = 0x02bc0000;
	private TextureRegion mGreenBG;
	public TextureRegion getGreenBG() { return mGreenBG; }
	public static final int ASSETID_GREEN_BG = 0x02bc0064;
	private TextureRegion mYellowHandShake;
	public TextureRegion getYellowHandShake() { return mYellowHandShake; }
	public static final int ASSETID_YELLOW_HANDSHAKE = 0x02bc00c8;
	private TextureRegion mGreenThumbsUp;
	public TextureRegion getGreenThumbsUp() { return mGreenThumbsUp; }
	public static final int ASSETID_GREEN_THUMBS_UP = 0x02bc012c;
	private TextureRegion mGreenPlay;
	public TextureRegion getGreenPlay() { return mGreenPlay; }
	public static final int ASSETID_GREEN_PLAY = 0x02bc0190;
	private TextureRegion mGrayDot;
	public TextureRegion getGrayDot() { return mGrayDot; }
	public static final int ASSETID_GRAY_DOT = 0x02bc01f4;
	private TextureRegion mYellowTwoThumbs;
	public TextureRegion getYellowTwoThumbs() { return mYellowTwoThumbs; }
	public static final int ASSETID_YELLOW_TWOTHUMBS = 0x02bc0258;
	/**
	 * ASSETID_RESTART holds the same value as ASSETID_YELLOW_TWOTHUMBS and has no field of its
	 * own; getRestart returns mYellowTwoThumbs, which Load builds from the other constant.
	 */
	public static final int ASSETID_RESTART = 0x02bc0258;
	private TextureRegion mRedThumbsDown;
	public TextureRegion getRedThumbsDown() { return mRedThumbsDown; }
	public static final int ASSETID_RED_THUMBS_DOWN = 0x02bc02bc;
	private TextureRegion mAvatar0;
	public TextureRegion getAvatar0() { return mAvatar0; }
	public static final int ASSETID_AVATAR0 = 0x03200000;
	private TextureRegion mAvatar1;
	/**
	 * mAvatar1 is reached only through getAvatarOnline; no getAvatar1 exists.
	 */
	public TextureRegion getAvatarOnline() { return mAvatar1; }
	public static final int ASSETID_AVATAR1 = 0x03200064;
	private TextureRegion mAvatar2;
	public TextureRegion getAvatar2() { return mAvatar2; }
	public static final int ASSETID_AVATAR2 = 0x032000c8;
	private TextureRegion mSelected;
	public TextureRegion getSelected() { return mSelected; }
	public static final int ASSETID_SELECTED = 0x0320012c;
	private TextureRegion mLeftArrow;
	public TextureRegion getLeftArrow() { return mLeftArrow; }
	public static final int ASSETID_LEFTARROW = 0x032001f4;
	private TextureRegion mRightArrow;
	public TextureRegion getRightArrow() { return mRightArrow; }
	public static final int ASSETID_RIGHTARROW = 0x03200190;
	private TextureRegion mSelectedRed;
	public TextureRegion getSelectedRed() { return mSelectedRed; }
	public static final int ASSETID_SELECTED_RED = 0x03200258;
	private TextureRegion mUnSelectedRed;
	public TextureRegion getUnSelectedRed() { return mUnSelectedRed; }
	public static final int ASSETID_UNSELECTED_RED = 0x032002bc;
	private TextureRegion mAvatarOffline;
	public TextureRegion getAvatarOffline() { return mAvatarOffline; }
	public static final int ASSETID_AVATAR_OFFLINE = 0x03840000;
	/**
	 * This getter returns mAvatarOffline as well, so it and getAvatarOffline give the same object.
	 */
	public TextureRegion getMerriamWebster() { return mAvatarOffline; }
	private TextureRegion mWhiteQueen;
	public TextureRegion getWhiteQueen() { return mWhiteQueen; }
	public static final int ASSETID_WHITE_QUEEN = 0x03840064;
	private TextureRegion mBlackQueen;
	public TextureRegion getBlackQueen() { return mBlackQueen; }
	public static final int ASSETID_BLACK_QUEEN = 0x038400c8;
	private TextureRegion mFlatGreenPlay;
	public TextureRegion getFlatGreenPlay() { return mFlatGreenPlay; }
	public static final int ASSETID_FLAT_GREEN_PLAY = 0x0384012c;
	private TextureRegion mFlatYellowPlay;
	public TextureRegion getFlatYellowPlay() { return mFlatYellowPlay; }
	public static final int ASSETID_FLAT_YELLOW_PLAY = 0x03840190;
	private TextureRegion mFlatRedPlay;
	public TextureRegion getFlatRedPlay() { return mFlatRedPlay; }
	public static final int ASSETID_FLAT_RED_PLAY = 0x038402bc;
	private TextureRegion mHiveLogo;
	public TextureRegion getHiveLogo() { return mHiveLogo; }
	public static final int ASSETID_HIVE_LOGO = 0x038401f4;
	private TextureRegion mGreenPlus;
	public TextureRegion getGreenPlus() { return mGreenPlus; }
	public static final int ASSETID_GREEN_PLUS = 0x03840258;
	/**
	 * Both animations are built in Load from rectangles given as literal coordinates, not from
	 * ASSETID_ constants, so moving them in the texture means editing those literals.
	 */
	private Animation mHourglass;
	private Animation mBusyAnimation;
	
	/**
	 * Every id-based region in Load uses these sizes except the two big thumbs regions, which
	 * double them.
	 */
	private static final int STANDARD_WIDTH = 100;
	private static final int STANDARD_HEIGHT = 100;
	/**
	 * Indexed [color][digit]: the first index is one of the DIGITS_ color constants, the second
	 * the digit value 0 to 9.
	 */
	private TextureRegion[][] mDigits;
	public static final int NUMBER_OF_DIGITS = 10;
	/**
	 * Each glyph is 10 wide and 14 high, so the full grid of 10 columns and 5 color rows spans 100
	 * by 70 and fits inside the 100 by 100 digits block.
	 */
	public static final int DIGITS_WIDTH = 10;
	public static final int DIGITS_HEIGHT = 14;
	/**
	 * These values are row indices into mDigits, and getDigit checks the color against the literal
	 * 4, so adding a color means raising NUMBER_OF_COLORS and that bound together.
	 */
	private static final int DIGITS_WHITE = 0;
	private static final int DIGITS_BLACK = 1;
	private static final int DIGITS_WHITEBOLD = 2;
	private static final int DIGITS_RED = 3;
	private static final int DIGITS_GREEN = 4;
	private static final int NUMBER_OF_COLORS = 5;	
	
	/**
	 * Accepts a character, not an int; any character outside '0' to '9' makes getDigit return
	 * null, so callers must handle a null region.
	 */
	public TextureRegion getWhiteDigit(final char iNumber)
	{
		return getDigit(DIGITS_WHITE, iNumber);
	}

	public TextureRegion getBlackDigit(final char iNumber)
	{
		return getDigit(DIGITS_BLACK, iNumber);
	}

	public TextureRegion getWhiteBoldDigit(final char iNumber)
	{
		return getDigit(DIGITS_WHITEBOLD, iNumber);
	}

	public TextureRegion getRedDigit(final char iNumber)
	{
		return getDigit(DIGITS_RED, iNumber);
	}

	public TextureRegion getGreenDigit(final char iNumber)
	{
		return getDigit(DIGITS_GREEN, iNumber);
	}
	
    /**
     * These four getters return the inbox-related regions under other names; each is the same
     * object as the matching inbox getter.
     */
    public TextureRegion getRedSquare10() { return mInboClaimSelected; }
    public TextureRegion getRedSquare15() { return mInboxSelectAll; }
    public TextureRegion getRedSquare20() { return mMoreItems; }
    public TextureRegion getRedSquare25() { return mInboxUnSelectedAll; }

    /**
     * More aliases: getRestart, getShare and getDontShowHelp return regions also reachable through
     * their own getters.
     */
    public TextureRegion getRestart() { return mYellowTwoThumbs; }
    public TextureRegion getShare() { return mRedThumbsDown; }
    public TextureRegion getDontShowHelp() { return mInbox; }
    /**
     * Goes through getWhiteQueen rather than the field, which gives the same object.
     */
    public TextureRegion get1v1() { return getWhiteQueen(); }

    
	/**
	 * Both animations are set by Load, which the constructor runs, so they are non-null on any
	 * instance that getInstance returns.
	 */
	public Animation getHourglass() { return mHourglass; }
	public Animation getBusyAnimation() { return mBusyAnimation; }
	
	/**
	 * Turns a character into a glyph by its offset from '0' and picks the row by color; it returns
	 * null when either index is out of range, and never throws for bad input.
	 */
	private TextureRegion getDigit(final int iColor, final char iNumber)
	{
		// 48 is the character code of '0', so '7' (code 55) gives 7, while 'A' (code 65) gives 17
		// and a space (code 32) gives -16.
		final int number = iNumber - 48;
		// Bounds are checked before the array lookup so that a bad color or digit returns null
		// instead of raising ArrayIndexOutOfBoundsException; the 17 from 'A' fails the number >=
		// 10 test.
		if(iColor < 0 ||
		   iColor > 4 ||
		   number < 0 ||
		   number >= NUMBER_OF_DIGITS)
		{
			return null;
		}
		// For DIGITS_RED and '3' this reads mDigits[3][3], the fourth glyph in the fourth color
		// row.
		return mDigits[iColor][number];
	}
	
	/**
	 * Private so that instances come only from getInstance; the annotation only silences resource
	 * warnings for this constructor.
	 */
	@SuppressWarnings("resource")
	private WordjongScreenAssets(GLGame glGame, String iFilename)
	{	
		// Throws if an instance already exists, so a second construction by any path fails instead
		// of building a duplicate texture.
		if(INSTANCE != null) throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
		// mFileName must be set before Load runs, because Load opens the texture from it; swapping
		// these two lines would pass an unset name to Texture.
		mFileName = iFilename;

		// Loading in the constructor means the object is fully populated before getInstance
		// publishes it.
		Load(glGame);
	}

	/**
	 * volatile makes the write of the finished instance visible to threads that read the field
	 * outside the lock in getInstance.
	 */
	private static volatile WordjongScreenAssets INSTANCE = null;
	/**
	 * Only the first call's glGame and iFilename are used; later calls return the existing
	 * instance and ignore both arguments, even if they name a different file.
	 */
	public static WordjongScreenAssets getInstance(GLGame glGame, String iFilename)
	{
		// The first check skips the lock once the instance exists, so later calls cost one
		// volatile read.
		if(INSTANCE == null)
			synchronized(WordjongScreenAssets.class)
			{
				// The second check inside the lock stops two threads that both saw null from each
				// building an instance; the loser finds it set and skips construction.
				if(INSTANCE == null) INSTANCE = new WordjongScreenAssets(glGame, iFilename);
			}
		return INSTANCE;
	}

	/**
	 * Creates the texture and then every region from it; calling this again makes a new Texture
	 * and new region objects, and regions handed out earlier keep pointing at the old texture.
	 */
	@Override
	public void Load(GLGame glGame)
	{
		// The third argument is passed as true; the texture must exist before any TextureRegion
		// below, since each one takes mTexture.
		mTexture = new Texture(glGame, mFileName, true);
		
		// Each standard region is built from its packed id plus STANDARD_WIDTH and
		// STANDARD_HEIGHT; for ASSETID_PLUS_ENABLE both packed parts are zero, so this region
		// begins at the texture's origin.
		mPlusEnabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_PLUS_ENABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mPlusDisabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_PLUS_DISABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mOKEnabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_OK_ENABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mOKDisabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_OK_DISABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mMusicOn = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_MUSIC_ON), STANDARD_WIDTH, STANDARD_HEIGHT);
		mSoundOn = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SOUND_ON), STANDARD_WIDTH, STANDARD_HEIGHT);
		mCoordinateOn = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_COORDINATE_ON), STANDARD_WIDTH, STANDARD_HEIGHT);
		mBack = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BACK), STANDARD_WIDTH, STANDARD_HEIGHT);
		mFindEnabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_FIND_ENABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mFindDisabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_FIND_DISABLE), STANDARD_WIDTH, STANDARD_HEIGHT);

		mMinusEnabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_MINUS_ENABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mMinusDisabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_MINUS_DISABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mCancelEnabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_CANCEL_ENABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mCancelDisabled = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_CANCEL_DISABLE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mMusicOff = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_MUSIC_OFF), STANDARD_WIDTH, STANDARD_HEIGHT);
		mSoundOff = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SOUND_OFF), STANDARD_WIDTH, STANDARD_HEIGHT);
		mCoordinateOff = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_COORDINATE_OFF), STANDARD_WIDTH, STANDARD_HEIGHT);
		mRedPlay = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_RED_PLAY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mSurrender = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SURRENDER), STANDARD_WIDTH, STANDARD_HEIGHT);
		mStop = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_STOP), STANDARD_WIDTH, STANDARD_HEIGHT);

		mExpand = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_EXPAND), STANDARD_WIDTH, STANDARD_HEIGHT);
		mCollapse = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_COLLAPSE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mSword = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SWORD), STANDARD_WIDTH, STANDARD_HEIGHT);
		mWrench = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_WRENCH), STANDARD_WIDTH, STANDARD_HEIGHT);
		mTreasureChest = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_TREASURE_CHEST), STANDARD_WIDTH, STANDARD_HEIGHT);
		mFiveStars = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_FIVE_STARS), STANDARD_WIDTH, STANDARD_HEIGHT);
		mShield = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SHIELD), STANDARD_WIDTH, STANDARD_HEIGHT);
		mTrophy = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_TROPHY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGoldCoin = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GOLD_COIN), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGoldBars = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GOLD_BARS), STANDARD_WIDTH, STANDARD_HEIGHT);

		mQuestMark = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_QUESTION_MARK), STANDARD_WIDTH, STANDARD_HEIGHT);
		mEmail = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_EMAIL), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGear = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GEAR), STANDARD_WIDTH, STANDARD_HEIGHT);
		mThumbUp = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_THUMBS_UP), STANDARD_WIDTH, STANDARD_HEIGHT);
		mExit = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_EXIT), STANDARD_WIDTH, STANDARD_HEIGHT);
		mYellowPlay = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_YELLOW_PLAY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mNoConnection = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_NO_CONNECTION), STANDARD_WIDTH, STANDARD_HEIGHT);
		mClock = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_CLOCK), STANDARD_WIDTH, STANDARD_HEIGHT);
		mTreasureClose = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_TREASURE_CLOSE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mTreasureOpen = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_TREASURE_OPEN), STANDARD_WIDTH, STANDARD_HEIGHT);
		mStar = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_STAR), STANDARD_WIDTH, STANDARD_HEIGHT);

		mStar1 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_1_STAR), STANDARD_WIDTH, STANDARD_HEIGHT);
		mStar2 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_2_STARS), STANDARD_WIDTH, STANDARD_HEIGHT);
		mStar3 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_3_STARS), STANDARD_WIDTH, STANDARD_HEIGHT);
		mStar4 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_4_STARS), STANDARD_WIDTH, STANDARD_HEIGHT);
		mStar5 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_5_STARS), STANDARD_WIDTH, STANDARD_HEIGHT);

		mInbox = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_INBOX), STANDARD_WIDTH, STANDARD_HEIGHT);
		mInboClaimSelected = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_INBOX_CLAIM_SEL), STANDARD_WIDTH, STANDARD_HEIGHT);
		mInboxSelectAll = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_INBOX_SEL_ALL), STANDARD_WIDTH, STANDARD_HEIGHT);		
		mMoreItems = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_INBOX_MORE), STANDARD_WIDTH, STANDARD_HEIGHT);	
		mInboxUnSelectedAll = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_INBOX_UNSEL_ALL), STANDARD_WIDTH, STANDARD_HEIGHT);
		mNew = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_NEW), STANDARD_WIDTH, STANDARD_HEIGHT);
		mExclamation = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_EXCLAMATION), STANDARD_WIDTH, STANDARD_HEIGHT);

		// Twice the standard size gives 200 by 200, so from its origin this region spans two
		// standard cells across and two down.
		mBigThumbsUp = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BIG_THUMBS_UP), 2 * STANDARD_WIDTH, 2 * STANDARD_HEIGHT);
		mBigThumbsDown = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BIG_THUMBS_DOWN), 2 * STANDARD_WIDTH, 2 * STANDARD_HEIGHT);

		mLeftBlackBG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_LEFT_BLACK_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mRightBlackBG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_RIGHT_BLACK_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mOrangeBG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_ORANGE_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mBlackBG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BLACK_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mBlack50BG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BLACK50_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mBlack50BGBRD = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BLACK_BG_BRD), STANDARD_WIDTH, STANDARD_HEIGHT);
		mRedDot = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_RED_DOT), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGreenDot = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GREEN_DOT), STANDARD_WIDTH, STANDARD_HEIGHT);
		mYellowDot = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_YELLOW_DOT), STANDARD_WIDTH, STANDARD_HEIGHT);

		mRedBG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_RED_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGreenBG = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GREEN_BG), STANDARD_WIDTH, STANDARD_HEIGHT);
		mYellowHandShake = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_YELLOW_HANDSHAKE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGreenThumbsUp = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GREEN_THUMBS_UP), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGreenPlay = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GREEN_PLAY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGrayDot = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GRAY_DOT), STANDARD_WIDTH, STANDARD_HEIGHT);
		mYellowTwoThumbs = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_YELLOW_TWOTHUMBS), STANDARD_WIDTH, STANDARD_HEIGHT);
		mRedThumbsDown = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_RED_THUMBS_DOWN), STANDARD_WIDTH, STANDARD_HEIGHT);

		mAvatar0 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_AVATAR0), STANDARD_WIDTH, STANDARD_HEIGHT);
		mAvatar1 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_AVATAR1), STANDARD_WIDTH, STANDARD_HEIGHT);
		mAvatar2 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_AVATAR2), STANDARD_WIDTH, STANDARD_HEIGHT);
		mSelected = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SELECTED), STANDARD_WIDTH, STANDARD_HEIGHT);		
		mLeftArrow = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_LEFTARROW), STANDARD_WIDTH, STANDARD_HEIGHT);		
		mRightArrow = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_RIGHTARROW), STANDARD_WIDTH, STANDARD_HEIGHT);	
		mSelectedRed = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_SELECTED_RED), STANDARD_WIDTH, STANDARD_HEIGHT);
		mUnSelectedRed = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_UNSELECTED_RED), STANDARD_WIDTH, STANDARD_HEIGHT);
		mAvatarOffline = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_AVATAR_OFFLINE), STANDARD_WIDTH, STANDARD_HEIGHT);
		mWhiteQueen = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_WHITE_QUEEN), STANDARD_WIDTH, STANDARD_HEIGHT);
		mBlackQueen = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_BLACK_QUEEN), STANDARD_WIDTH, STANDARD_HEIGHT);
		mFlatGreenPlay = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_FLAT_GREEN_PLAY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mFlatYellowPlay = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_FLAT_YELLOW_PLAY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mFlatRedPlay = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_FLAT_RED_PLAY), STANDARD_WIDTH, STANDARD_HEIGHT);
		mHiveLogo = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_HIVE_LOGO), STANDARD_WIDTH, STANDARD_HEIGHT);
		mGreenPlus = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_GREEN_PLUS), STANDARD_WIDTH, STANDARD_HEIGHT);

		
		// Covers the whole digits block at standard size, while the individual glyphs are cut
		// separately into mDigits at the end of Load.
		m0123456789 = new TextureRegion(mTexture, new PackedUnsigned1616(ASSETID_DIGITS), STANDARD_WIDTH, STANDARD_HEIGHT);
		
		// Four frames 100 wide and 20 high, stacked down the texture at x 500, each 20 below the
		// previous: y 900, 920, 940 and 960.
		TextureRegion[] busyFrames = new TextureRegion[4];
		busyFrames[0] = new TextureRegion(mTexture, 500, 900, 100, 20);
		busyFrames[1] = new TextureRegion(mTexture, 500, 920, 100, 20);
		busyFrames[2] = new TextureRegion(mTexture, 500, 940, 100, 20);
		busyFrames[3] = new TextureRegion(mTexture, 500, 960, 100, 20);

		// Built with 0.5f alongside the four frames, whereas the hourglass below is built with 1
		// and its three frames.
		mBusyAnimation = new Animation(0.5f, busyFrames);
		
		// Three frames 66 wide and 100 high side by side at y 800; x rises by 66 each time: 401,
		// 467, 533.
		TextureRegion[] hourglassFrames = new TextureRegion[3];
		hourglassFrames[0] = new TextureRegion(mTexture, 401, 800, 66, 100);
		hourglassFrames[1] = new TextureRegion(mTexture, 467, 800, 66, 100);
		hourglassFrames[2] = new TextureRegion(mTexture, 533, 800, 66, 100);
		
		// The hourglass uses 1 where the busy animation uses 0.5f, with its own frame array.
		mHourglass = new Animation(1, hourglassFrames);

		// One row of digit glyphs per color, starting at the digits asset.
		mDigits = new TextureRegion[NUMBER_OF_COLORS][NUMBER_OF_DIGITS];
		// The same digits id used for m0123456789 gives the grid origin, read once and reused for
		// every glyph.
		PackedUnsigned1616 uv = new PackedUnsigned1616(ASSETID_DIGITS);		
		// Rows are colors and columns digits: for row 2 (DIGITS_WHITEBOLD) and column 3 the glyph
		// starts at getLeft() + 30 across and getRight() + 28 down, 10 wide by 14 high.
		for (int row = 0; row < NUMBER_OF_COLORS; ++row)
			for (int col = 0; col < NUMBER_OF_DIGITS; ++col)
				mDigits[row][col] = new TextureRegion(mTexture, uv.getLeft() + col * DIGITS_WIDTH, uv.getRight() + row * DIGITS_HEIGHT, DIGITS_WIDTH, DIGITS_HEIGHT);		

	}

	/**
	 * Ignores both arguments, so any asset or type passed in leaves this object's regions and
	 * animations unchanged.
	 */
	@Override
	public void ApplyAsset(GraphicAsset iGraImagesAsset, GameDataType iType)
	{
		; // Do nothing
	}

}
