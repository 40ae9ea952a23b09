/*
 * Base renderer for the word-puzzle screen. Each frame it draws an animated background; then, only
 * when the game assets are UnitTypeAssets and unit rectangles exist, it runs the letter
 * background, letter, word and score passes in that order. Layout state such as margins, grid,
 * word order and rectangles is exposed through getters. The puzzle setup and update methods are
 * empty here, so within this class only updateScore sets layout, placing the score rectangle and
 * clearing its digits. Score digits live in a map from screen rectangle to texture-region id,
 * which renderScore reads each frame.
 */
package com.valratro.twentyfour.renderer;

import android.content.res.Resources;

import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.twentyfour.AppContainer;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.FontAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.db.entities.Puzzle;
import com.valratro.twentyfour.world.TwentyFourGameWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WordjongGameRenderer<WORLD> extends whwScreenRenderer {

    private float deltaBackground = 0;

    private TextureRegion backgroundTexture;
    private Rectangle backgroundRectangle;
    private GraphicAsset gameAssets;
    protected AnimatedBackgroundAssets animatedBackgroundAssets;
    private FontAssets fontAssets;
    private Map<Rectangle, Integer> scoredigits;
    protected float dpi;
    protected Vector2 touchDowned;
    private int displayWidth;
    protected int leftMargin;
    protected int rightMargin;
    protected int topMargin;
    private Rectangle scoreRectangle;
    protected int gridSize;
    private Rectangle[][] unitRectangles;
    private int puzzleSize;
    protected Rectangle selectedUnitRectangle;
    protected Vector2 selectedUnitCoord;
    private float textDisplayFactor;
    private List<String> words;
    private ArrayList<Integer> wordDisplayOrder;
    private Map<Integer, ArrayList<Integer>> wordDisplayOrderMap;
    private int wordOffset;
    private int[] xoffset;
    protected TextureRegion[] letterBGTexture;

    /**
     * animatedBackgroundAssets must be non-null, because renderBackground reads it without a
     * check.
     */
    public WordjongGameRenderer(WORLD world,
                                GraphicAsset gameAssets,
                                FontAssets fontAssets,
                                TextureRegion backgroundTexture,
                                AnimatedBackgroundAssets animatedBackgroundAssets) {

        super(world);

        this.backgroundTexture = backgroundTexture;
        this.backgroundRectangle = new Rectangle((mGlGraphics.getWidth()*-1)/2,
                (mGlGraphics.getHeight()*-1)/2,
                mGlGraphics.getWidth(),
                mGlGraphics.getHeight());

        this.gameAssets = gameAssets;
        this.animatedBackgroundAssets = animatedBackgroundAssets;
        this.fontAssets = fontAssets;

        // A ConcurrentHashMap can be iterated while entries are added or removed without throwing
        // ConcurrentModificationException.
        this.scoredigits = new ConcurrentHashMap<Rectangle, Integer>();

        // density scale relative to the 160 dpi baseline
        this.dpi = Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f;

        // A banner height of 50 at a density of 3.0 gives a top margin of 150 pixels.
        this.topMargin = Math.round(AppContainer.BANNER_HEIGHT*this.dpi);
    }

    public TwentyFourGameWorld getWorld() {
        return (TwentyFourGameWorld) mWorld;
    }

    public TextureRegion getBackgroundTexture() {
        return backgroundTexture;
    }

    public TextureRegion[] getLetterBGTexture() {
        return letterBGTexture;
    }

    public Rectangle getBackgroundRectangle() {
        return backgroundRectangle;
    }

    public Rectangle getScoreRectangle() {
        return scoreRectangle;
    }

    public GraphicAsset getGameAssets() {
        return gameAssets;
    }

    public FontAssets getFontAssets() { return fontAssets; }

    /**
     * Returns the live map, so entries callers add are drawn by the next renderScore.
     */
    public Map<Rectangle, Integer> getScoredigits() {return scoredigits; }

    public Rectangle[][] getUnitRectangles() { return unitRectangles; }

    public int getPuzzleSize() { return puzzleSize; }

    public float getTextDisplayFactor() { return textDisplayFactor; }

    public ArrayList<Integer> getWordDisplayOrder() { return wordDisplayOrder; }

    public int getDisplayWidth() { return displayWidth; }

    public int getWordOffset() { return wordOffset; }

    public int[] getXoffset() { return xoffset; }

    public List<String> getWords() { return words; }

    public void setWords(List<String> words) { this.words = words; }

    /**
     * Both initPuzzle overloads and the two update hooks below are empty here and do nothing when
     * called.
     */
    public void initPuzzle(Puzzle puzzle){

    }

    public void initPuzzle(int puzzleSize){

    }

    protected void UpdateDisplayOrder(){

    }

    protected void UpdateGame(){

    }

    /**
     * With displayWidth 120, a 1920-high screen and topMargin 150: x = -60, y = 960 - 240 - 150 =
     * 570, width 60, height 80.
     */
    protected void updateScore(){
        scoreRectangle = new Rectangle(0-displayWidth/2,
                (getWorld().getGLGame().getGLGraphics().getHeight()/2)-(2*displayWidth)-topMargin,
                displayWidth/2,
                (displayWidth*2)/3);

        // Old digits are removed together with the old rectangle, so only digits added after this
        // call are drawn.
        scoredigits.clear();

    }

    @Override
    protected void renderBackground(float deltaTime) {
        super.renderBackground(deltaTime);

        // The background texture passed to the constructor is replaced by a key frame on the first
        // call; time advances only after the frame is picked.
        backgroundTexture = animatedBackgroundAssets.getAnimatedBackground().getKeyFrame(deltaBackground, 0);

        deltaBackground+=deltaTime;

        mRendererBatcher.beginBatch(backgroundTexture.texture);
        mRendererBatcher.drawSprite(backgroundRectangle, backgroundTexture);
        mRendererBatcher.endBatch();
    }

    /**
     * Draws nothing until updateScore has created scoreRectangle; otherwise it draws the red
     * background and then each digit inside one batch on gameAssets' texture.
     */
    private void renderScore(float deltaTime) {
        if (scoreRectangle == null) return;

        mRendererBatcher.beginBatch(gameAssets.getTexture());

        mRendererBatcher.drawSprite(scoreRectangle,
                gameAssets.getTextureRegion(UnitTypeAssets.REDBG100RC));

        for(Map.Entry<Rectangle, Integer> tRect : scoredigits.entrySet()) {
            if (tRect == null || tRect.getKey() == null || tRect.getValue() == null) continue;

            // Each map value is a texture-region id looked up in gameAssets.
            mRendererBatcher.drawSprite(tRect.getKey(),
                    gameAssets.getTextureRegion(tRect.getValue().intValue()));
        }

        mRendererBatcher.endBatch();
    }

    /**
     * These three hooks draw nothing here; renderAfterBackground calls them in this order.
     */
    protected void renderLetterBackground(float deltaTime){}

    protected void renderLetters(float deltaTime){}

    protected void renderWords(float deltaTime){}

    @Override
    protected void renderAfterBackground(float deltaTime) {
        super.renderAfterBackground(deltaTime);

        // Both guards skip every pass below, including the score.
        if (!(gameAssets instanceof UnitTypeAssets)) return;

        if (unitRectangles == null) return;

        // Letter backgrounds go first so letters and words are drawn over them; the score is drawn
        // last, on top.
        renderLetterBackground(deltaTime);

        renderLetters(deltaTime);

        renderWords(deltaTime);

        renderScore(deltaTime);
    }

    @Override
    protected void doZoom(float deltaTime) {

    }

}
