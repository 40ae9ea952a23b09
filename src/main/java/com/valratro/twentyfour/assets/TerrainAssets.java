/*
 * Loads one texture and registers eleven 100×100 regions in the inherited region map, keyed by a
 * packed (page, row) pair. Regions run down a column of ten rows per page, and the page sets the x
 * offset. getInstance creates the single instance and loads it on first use.
 */
package com.valratro.twentyfour.assets;

import com.valratro.opengl.framework.PackedUnsigned1616;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Texture;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;

public class TerrainAssets extends GraphicAsset {	
	
	private static volatile TerrainAssets INSTANCE = null;
	
	private TerrainAssets(GLGame game, String fileName) {
		
		// Prevent form the reflection api.
		if( INSTANCE != null ) {
			throw new RuntimeException( "Use getInstance() method to get the single instance of this class." );
		}
		
		mFileName = fileName;

		Load( game );
	}

	// Double-check locking pattern
	public static TerrainAssets getInstance(GLGame game, String fileName) {
		if (INSTANCE == null) { // Check for the first time
			synchronized (TerrainAssets.class) { // Check for the second time.
													// if there is no instance
													// available... create new
													// one
				if (INSTANCE == null) {
					INSTANCE = new TerrainAssets( game, fileName );
				}
			}
		}

		return INSTANCE;
	}

	@Override
	public void Load( GLGame game ) {
		mTexture = new Texture(game, mFileName, true);
		final int SIDE = 10;
		final int NUMBERS = 1;
		final int CELLSIZE = 100;
		int cellRenderCount = 0;
		int page = 0;
		int row = 0;
		// Runs SIDE + NUMBERS = 11 times. Cells 0 to 9 get page 0, rows 0 to 9, and the eleventh
		// wraps to page 1, row 0, which starts at x = 100, y = 0.
		while (cellRenderCount < (SIDE + NUMBERS)) {
			// Wrap Rows
			if (row > SIDE - 1) {
				page++;
				row = 0;
			}
			
			PackedUnsigned1616 key  = new PackedUnsigned1616(page, row);
			mTextureRegions.put(key, new TextureRegion(mTexture, page * CELLSIZE, row * CELLSIZE, CELLSIZE, CELLSIZE));
			
			row++;
			cellRenderCount++;
		}		
	}
}
