/*
 * Slices one texture into 64×64 tiles and stores them in the inherited region map, plus two lists
 * of face tiles. Each map key has a first half of 0 and a second half of row * 16 + column of the
 * tile. Load fills the map in four passes (a 7×16 grid, two rows of ten number tiles, one row of
 * fourteen tiles), then builds the smile and crying lists from rows 9 to 14. The public constants
 * give the key indices callers use for lookup, and getInstance makes the single instance on first
 * use.
 */
package com.valratro.twentyfour.assets;

import com.valratro.opengl.framework.PackedUnsigned1616;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;

import java.util.ArrayList;
import java.util.List;

public class UnitTypeAssets extends GraphicAsset {

	public static int UNITGREEN = 2;
	public static int UNITYELLOW = 3;

	private List<TextureRegion> smile;
	private List<TextureRegion> crying;

	public List<TextureRegion> getCrying() {
		return crying;
	}

	public List<TextureRegion> getSmile() {
		return smile;
	}

	private static volatile UnitTypeAssets INSTANCE = null;

	private UnitTypeAssets(GLGame game, String fileName) {

		// Prevent form the reflection api.
		if (INSTANCE != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}

		mFileName = fileName;

		Load(game);
	}

	// Double-check locking pattern
	public static UnitTypeAssets getInstance(GLGame game, String fileName) {
		if (INSTANCE == null) { // Check for the first time
			synchronized (UnitTypeAssets.class) { // Check for the second time.
													// if there is no instance
													// available... create new
													// one
				if (INSTANCE == null) {
					INSTANCE = new UnitTypeAssets(game, fileName);
				}
			}
		}

		return INSTANCE;
	}

	public static int WORDLIST = 197;
	private static final int COLUMN_WIDTH = 16;
	private static final int ROW16 = 15;
	private static final int ROW_HEIGHT = 7;
	private static final int NUMBERS = 10;
	private static final int SIDE = 64;
	private static final int GREENNUMBERS = 7;
	private static final int REDNUMBERS = 8;
	/**
	 * LAYER0 is 15 * 16 = 240, the key of the tile at row 15, column 0. The following constants
	 * step one column at a time up to YELLOWBORDER at 253, and WHITEBG100RC shares 240 with
	 * LAYER0.
	 */
	public static int LAYER0 = ROW16 * COLUMN_WIDTH + 0;
	public static int LAYER1 = ROW16 * COLUMN_WIDTH + 1;
	public static int LAYER2 = ROW16 * COLUMN_WIDTH + 2;
	public static int LAYER3 = ROW16 * COLUMN_WIDTH + 3;
	public static int LAYER4 = ROW16 * COLUMN_WIDTH + 4;
	public static int REDBG100RC = ROW16 * COLUMN_WIDTH + 5;
	public static int GREENDOT = ROW16 * COLUMN_WIDTH + 6;
	public static int YELLOWDOT = ROW16 * COLUMN_WIDTH + 7;
	public static int REDDOT = ROW16 * COLUMN_WIDTH + 8;
	public static int ACCEPT = ROW16 * COLUMN_WIDTH + 9;
	public static int CANCEL = ROW16 * COLUMN_WIDTH + 10;
	public static int LAYERWHITE = ROW16 * COLUMN_WIDTH + 11;
	public static int GREENBORDER = ROW16 * COLUMN_WIDTH + 12;
	public static int YELLOWBORDER = ROW16 * COLUMN_WIDTH + 13;
	public static int WHITEBG100RC = ROW16 * COLUMN_WIDTH;
	public static int YELLOWLETTERS;
	public static int GREENLETTERS;
	/**
	 * ZERO to NINE are keys 16 to 25, which the first grid pass maps to row 1, columns 0 to 9.
	 */
	public static int ZERO = 16;
	public static int ONE = ZERO + 1;
	public static int TWO = ZERO + 2;
	public static int THREE = ZERO + 3;
	public static int FOUR = ZERO + 4;
	public static int FIVE = ZERO + 5;
	public static int SIX = ZERO + 6;
	public static int SEVEN = ZERO + 7;
	public static int EIGHT = ZERO + 8;
	public static int NINE = ZERO + 9;
	/**
	 * Evaluates to 6 * 16 = 96, and the red offset below evaluates to 7 * 16 = 112.
	 */
	public static int GREENNUMBERS_OFFSET = (GREENNUMBERS - 1) * COLUMN_WIDTH;
	public static int REDNUMBERS_OFFSET = (REDNUMBERS - 1) * COLUMN_WIDTH;

	@Override
	public void Load(GLGame game) {
		mTexture = new Texture(game, mFileName, true);

		// Registers keys 0 to 111 for rows 0 to 6; the tile at row r, column c starts at x = c *
		// 64, y = r * 64.
		for (int rows = 0; rows < ROW_HEIGHT; rows++) {
			for (int columns = 0; columns < COLUMN_WIDTH; columns++) {
				PackedUnsigned1616 key = new PackedUnsigned1616(0,
						rows * COLUMN_WIDTH + columns);
				mTextureRegions.put(key, new TextureRegion(mTexture, columns
						* SIDE, rows * SIDE, SIDE, SIDE));
			}
		}

		// Green number tiles from row 7 get keys 112 to 121. The red pass below uses row 8 and
		// keys 128 to 137, so neither overlaps the grid keys.
		for (int numbers = 0; numbers < NUMBERS; numbers++) {
			PackedUnsigned1616 key = new PackedUnsigned1616(0,
					GREENNUMBERS * COLUMN_WIDTH + numbers);
			mTextureRegions.put(key, new TextureRegion(mTexture, numbers * SIDE,
					GREENNUMBERS * SIDE, SIDE, SIDE));
		}
		for (int numbers = 0; numbers < NUMBERS; numbers++) {
			PackedUnsigned1616 key = new PackedUnsigned1616(0,
					REDNUMBERS * COLUMN_WIDTH + numbers);
			mTextureRegions.put(key, new TextureRegion(mTexture, numbers * SIDE,
					REDNUMBERS * SIDE, SIDE, SIDE));
		}
		// Fourteen tiles from row 15 (y = 960) get keys 240 to 253, matching LAYER0 through
		// YELLOWBORDER.
		for (int layer = 0; layer < 14; layer++) {
			PackedUnsigned1616 key = new PackedUnsigned1616(0, LAYER0 + layer);
			mTextureRegions.put(key, new TextureRegion(mTexture, layer * SIDE,
					ROW16 * SIDE, SIDE, SIDE));
		}

		smile = new ArrayList<TextureRegion>();

		// Rows 9 to 14 and columns 0 to 5, in row-major order, give 36 regions; smile index 7 is
		// row 10, column 1, at x = 64, y = 640.
		for (int iii = 9; iii < 15; iii++) {
			for (int jjj = 0; jjj < 6; jjj++) {
				TextureRegion temp = new TextureRegion(mTexture, jjj * SIDE,
						iii * SIDE, SIDE, SIDE);
				smile.add(temp);
			}
		}

		crying = new ArrayList<TextureRegion>();

		// Uses the same rows as smile but columns 10 to 15, so crying index 7 is row 10, column
		// 11, at x = 704, y = 640.
		for (int iii = 9; iii < 15; iii++) {
			for (int jjj = 10; jjj < 16; jjj++) {
				TextureRegion temp = new TextureRegion(mTexture, jjj * SIDE,
						iii * SIDE, SIDE, SIDE);
				crying.add(temp);
			}
		}
	}

}
