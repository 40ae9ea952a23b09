/*
 * Lays out a rows-by-columns grid of equal cells across the whole GL screen and draws it through
 * one SpriteBatcher, plus an optional "x, y" label in each cell. A nested generic Builder writes
 * settings straight into the board's fields. Its build() then runs initBoard, initSpriteBatcher
 * and initTextureRegions in that order, so the cell size, the batcher and the per-cell texture
 * table all exist before any render call. gridToRectangle maps a cell to a screen rectangle in
 * coordinates centred on the screen, and both render paths use it.
 */
package com.valratro.boards;

import com.valratro.opengl.framework.GridVector2;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.Font;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.shapes.Shape;

public class Board2
{
	/**
	 * Any value other than GRID_STARTS_FROM_THE_TOP makes gridToRectangle count rows upward from
	 * the bottom.
	 */
	public static final int GRID_STARTS_FROM_THE_TOP	= 0 ;
	public static final int GRID_STARTS_FROM_THE_BOTTOM	= 1 ;
	
	protected int mTopBorder    = 0 ;
	protected int mBottomBorder = 0 ;
	protected int mLeftBorder   = 0 ;
	protected int mRightBorder  = 0 ;
	
	protected TextureRegion mBorderTextureRegion ;
	protected TextureRegion mBoardTextureRegion       ;
	
	
	protected int          mCols   = 0 ;
	protected int          mRows   = 0 ;
	protected int[][]      mGrids  ;
	protected int          mWidth  ;
	protected int          mHeight ;
	/**
	 * Cell size in pixels; stays -1 until initBoard divides the screen among the columns and rows.
	 */
	protected int          mDisplayWidth  = -1 ;
	protected int          mDisplayHeight = -1 ;
	protected int          mDisplayOffsetX = 0 ;
	protected int          mDisplayOffsetY = 0 ;
	protected final GridVector2 mOffSet        = new GridVector2( 0 , 0 ) ; 
	/**
	 * Set by initBoard to minus half the screen size, so that with the origin at the screen centre
	 * the cells begin at the left and bottom edges.
	 */
	protected int		   mScreenOffsetX  ;
	protected int		   mScreenOffsetY  ;
	/**
	 * Read by the one-argument renderCoord; HideGridCoord turns it off.
	 */
	protected boolean      mShowGridCoord  = true ; 
	protected int          mGridStartsFromTheTopOrBottom = GRID_STARTS_FROM_THE_TOP ;
	
	public  int    getCols()   { return mCols   ; }
	public  int    getRows()   { return mRows   ; }
	public  int    getWidth()  { return mWidth  ; }
	public  int    getHeight() { return mHeight ; }
	public  int    getDisplayWidth() { return mDisplayWidth  ; }
	public  int    getDisplayHeight(){ return mDisplayHeight ; }
	public  GLGame getGLGame()       { return mGLGame        ; }
	public  Font   getFont()         { return mFont          ; }
	
	protected GLGame mGLGame ; 
	protected Shape mShape ; 
	protected SpriteBatcher mSpriteBatcher;
	protected Font mFont ;
	protected GraphicAsset mBoardAsset ;
	protected TextureRegion[][] mTextureRegions ;
	
	protected void initBoard()
    {
		// Integer division: an 800-pixel-wide screen with 8 columns gives 100-pixel cells, while 7
		// columns gives 114, leaving 2 pixels unused at the right. mCols and mRows must be set and
		// non-zero before build(), or this divides by zero.
		mDisplayWidth = mGLGame.getGLGraphics().getWidth() / mCols ;
		mDisplayHeight = mGLGame.getGLGraphics().getHeight() / mRows ;
		// Width 800 gives -400; an odd width of 801 also gives -400, because Java truncates toward
		// zero.
		mScreenOffsetX = mGLGame.getGLGraphics().getWidth()  * -1 / 2;
    	mScreenOffsetY = mGLGame.getGLGraphics().getHeight() * -1 / 2 ;
    }

    protected void initSpriteBatcher()
    {
 	    // How many sprites do we need to draw all the grids? Each grid has two triangles, so 
 	    // this means we need mCols * mRows * 2 triangles at most, each 
 	    // of which has three vertices.
 	    mSpriteBatcher = new SpriteBatcher( mGLGame.getGLGraphics(), mCols * mRows * 6  );
    }
    
    /**
     * Every cell starts with the board texture, the one render() draws; subclasses may set others.
     */
    protected void initTextureRegions()
    {
    	// Indexed [row][column], so lookups are [y][x]. It is sized from mRows and mCols, so it
    	// must run after those are set, and it captures whatever BoardTexture was given at that
    	// moment.
    	mTextureRegions = new TextureRegion[ mRows ][ mCols ] ;
    	for ( TextureRegion[] row : mTextureRegions ) java.util.Arrays.fill( row , mBoardTextureRegion ) ;
    }
    
    /**
     * Needs build() to have run, since mTextureRegions is null before initTextureRegions.
     */
    protected TextureRegion getTextureRegionAt( int x , int y )
    {
    	if ( y < 0 || y > mTextureRegions.length - 1 ) return mBoardTextureRegion ; //out of range falls back to the board texture
    	if ( x < 0 || x > mTextureRegions[y].length - 1 ) return mBoardTextureRegion ; //out of range falls back to the board texture
    	return mTextureRegions[y][x] ; 
    }
    
    /**
     * Only coordinates past the end are dropped; x and y must not be negative, because they reach
     * the array index unchecked.
     */
    protected void setGridsTextureAtXY( int x , int y , TextureRegion textureRegion )
    {
    	if ( y >= mTextureRegions.length ) return ;
    	if ( x >= mTextureRegions[y].length ) return ;
    	mTextureRegions[y][x] = textureRegion ;
    }
    

    
    //translate grids to screen rectangle
    protected Rectangle gridToRectangle( int col , int row )
    {
    	// Worked example: col 2, row 1, 100 by 60 cells, offsets -400 and -240 give a lower-left
    	// corner of (-200, -180) when grids start from the bottom. From the top, row 0 gets the
    	// largest y instead: with 8 rows, row 1 gives (-200, 120).
    	Rectangle rectangle = new Rectangle(	
				 	col * mDisplayWidth  + mScreenOffsetX ,
		    		( mGridStartsFromTheTopOrBottom == GRID_STARTS_FROM_THE_TOP ? mRows - 1 - row : row ) * mDisplayHeight + mScreenOffsetY ,
		    		mDisplayWidth  , 
		    		mDisplayHeight ) ;
    	
    	return rectangle ;
    }
    
    /**
     * Treats the vector's x as the column and its y as the row.
     */
    public Rectangle gridToScreenRectangle( GridVector2 gridVector ) 
    {
    	return gridToRectangle( gridVector.getX() , gridVector.getY() ) ; 
    }
    
    public Rectangle gridToScreenRectangle( int col , int row ) 
    {
    	return null ; 
    }
    
    
    
    
    /**
     * Every cell is drawn with mBoardTextureRegion, not the per-cell table, all within one batch
     * bound to the board asset's texture; drawSprite calls are only valid between beginBatch and
     * endBatch. With no board asset, nothing is drawn.
     */
    public void render(float deltaTime)
    {
    	if ( mBoardAsset == null ) return ;
    	
        mSpriteBatcher.beginBatch( mBoardAsset.getTexture() );
        
        for ( int y = 0 ; y < mRows ; y++ )
        {
            for ( int x = 0 ; x < mCols ; x++ )
            {
            	Rectangle rectangle = gridToRectangle( x , y  ) ;
            	if ( rectangle != null )
            	{
            		mSpriteBatcher.drawSprite(rectangle, mBoardTextureRegion );
            	}
            }
        }
        
        mSpriteBatcher.endBatch();
    }
    
    public void renderCoord( float deltaTime )
    {
    	renderCoord( deltaTime , mShowGridCoord ) ;
    }
    
    
    /**
     * Uses a batch of its own because its sprites come from the font texture, not from the board
     * asset's texture.
     */
    public void renderCoord( float deltaTime , boolean showCoord )
    {
    	if ( getFont() == null || !showCoord || mSpriteBatcher == null ) return ;
    	
        mSpriteBatcher.beginBatch( getFont().texture );

        StringBuilder sb = new StringBuilder();
        
        // The bounds come from the texture table, which has mRows by mCols entries after build();
        // a cell whose region is null gets no label.
        for ( int y = 0 ; y < mTextureRegions.length ; y++ )
        {
            for ( int x = 0 ; x < mTextureRegions[y].length ; x++ )
            {
            	if ( getTextureRegionAt( x , y ) == null ) continue ;
            	
            	Rectangle rectangle = gridToRectangle( x , y ) ;
            	if ( rectangle != null )
            	{
                	sb.append( x ).append( ", " ).append( y ) ;
                	// Worked example with glyphWidth 20 and the label "2, 1" (length 4) in a
                	// 100-wide cell: 4*20*4/10/2 is 16 in integer steps, and (100-16)/2 gives an
                	// offset of 42.
                	int centerXPos = ( ( (int) rectangle.width - sb.length() * getFont().glyphWidth * 4 / 10 / 2 ) / 2 ) ;
            		
                	// Labels longer than three characters move a further glyphWidth/5 to the left
                	// per extra character, which is 4 pixels for the example above. Each label
                	// sits glyphHeight/8 above the cell's bottom edge.
                	getFont().drawText( 
                		mSpriteBatcher , 
                		sb.toString() , 
                		rectangle.lowerLeft.x + centerXPos - ( ( sb.length() > 3 ) ? ( getFont().glyphWidth / 5 * ( sb.length() -3) ) : 0 ) , 
                		rectangle.lowerLeft.y + getFont().glyphHeight / 8 , 
                		0.5f ) ;
                	
                	//empty the stringbuilder 
                	sb.setLength( 0 ) ;
            	}
            }
        }
        
        mSpriteBatcher.endBatch();
    }
    
    /**
     * The self-typed generic parameters let a subclass builder's setters return its own type, so
     * chained calls keep the subclass methods in reach.
     */
    public static class Builder<BOARD extends Board2, BUILDER extends Builder<BOARD, BUILDER>>
    {
        protected BOARD mBoard;

        public BOARD getBoard() { return mBoard; }
        
        /**
         * Creates a plain Board2; subclass builders pass their own board instance through the
         * protected constructor.
         */
        public Builder() 
        {
			mBoard = (BOARD) new Board2();
		}
        
        protected Builder( BOARD board) 
        {
            mBoard = board;
        }
        
        /**
         * The four border values, Grids, Shape and BorderTexture are only stored; no method of
         * Board2 reads them.
         */
        public BUILDER TopBorder( int topBorder )
        {
        	mBoard.mTopBorder = topBorder ; 
        	return getThis();
        }

        public BUILDER BottomBorder( int bottomBorder )
        {
        	mBoard.mBottomBorder = bottomBorder ; 
        	return getThis();
        }

        public BUILDER LeftBorder( int leftBorder )
        {
        	mBoard.mLeftBorder = leftBorder ; 
        	return getThis();
        }
        
        public BUILDER RightBorder( int rightBorder )
        {
        	mBoard.mRightBorder = rightBorder ; 
        	return getThis();
        }

        /**
         * Cols and Rows must be positive before build(): initBoard divides by them and
         * initTextureRegions sizes its table from them.
         */
        public BUILDER Cols( int cols )
        {
        	mBoard.mCols = cols ; 
        	return getThis();
        }
        
        public BUILDER Rows( int rows )
        {
        	mBoard.mRows = rows ; 
        	return getThis();
        }
        
        public BUILDER Grids( int[][] grids )
        {
        	mBoard.mGrids = grids ; 
        	return getThis();
        }
        
        public BUILDER GLGame( GLGame glGame )
        {
        	mBoard.mGLGame = glGame ; 
        	return getThis();
        }
        
        public BUILDER Shape( Shape shape )
        {
        	mBoard.mShape = shape ; 
        	return getThis();
        }
        
        /**
         * Accepts any int; only GRID_STARTS_FROM_THE_TOP flips the rows, and every other value
         * behaves like GRID_STARTS_FROM_THE_BOTTOM.
         */
        public BUILDER GridStartsFrom( int gridStartsFromTheTopOrBottom )
       	{
        	mBoard.mGridStartsFromTheTopOrBottom = gridStartsFromTheTopOrBottom ; 
        	return getThis();
        }
        
        public BUILDER GridStartsFromTheTop()
       	{
        	mBoard.mGridStartsFromTheTopOrBottom = Board2.GRID_STARTS_FROM_THE_TOP ; 
        	return getThis();
        }
        
        public BUILDER GridStartsFromTheBottom()
       	{
        	mBoard.mGridStartsFromTheTopOrBottom = Board2.GRID_STARTS_FROM_THE_BOTTOM ; 
        	return getThis();
        }
        
        
        /**
         * The coordinate labels are on by default, and no builder call turns them back on.
         */
        public BUILDER HideGridCoord()
        {
        	mBoard.mShowGridCoord = false ; 
        	return getThis();
        }
        
        public BUILDER BoardAsset( GraphicAsset boardAsset )
       	{
        	mBoard.mBoardAsset = boardAsset ; 
        	return getThis();
        }
        
        public BUILDER Font( Font font )
       	{
        	mBoard.mFont = font ; 
        	return getThis();
        }
        
        /**
         * Set this before build(): initTextureRegions copies the reference into every cell at that
         * point.
         */
        public BUILDER BoardTexture( TextureRegion textureRegion )
       	{
        	mBoard.mBoardTextureRegion = textureRegion ; 
        	return getThis();
        }

        public BUILDER BorderTexture( TextureRegion textureRegion )
       	{
        	mBoard.mBorderTextureRegion = textureRegion ; 
        	return getThis();
        }

        /**
         * Order matters: initBoard and initSpriteBatcher need GLGame, and all three steps need
         * Cols and Rows, so every setter has to be called first. Each call re-initialises and
         * returns the same board instance.
         */
        public BOARD build()
        {
            mBoard.initBoard();
            mBoard.initSpriteBatcher();
            mBoard.initTextureRegions();
            return mBoard;
        }

        /**
         * The unchecked cast holds when BUILDER is the concrete builder class itself.
         */
        @SuppressWarnings("unchecked")
		BUILDER getThis()
        {
        	return (BUILDER)this;
        }
    }

}
