/*
 * Drives and draws a timed demo in which four-character puzzles drop as tiles into a stack of rows
 * on a background that may be animated. StartDemo feeds a period in milliseconds into a
 * PublishSubject, and switchMap turns it into an Observable.interval whose ticks reach an observer
 * on the main thread. Each tick trims the world's row list, asks the world for more puzzles when
 * its queue is empty, and starts a MovingFromToAnimation when none is running. When an animation
 * finishes, the doneAnimating callback adds a row to the world. The tick observers and
 * renderAfterBackground lock the world's row list, so rows do not change while a frame draws them;
 * disposableObserver2 keeps its own scrolling state in solutionClass and locks that instead.
 */
package com.valratro.twentyfour.renderer;

import android.util.Log;

import com.valratro.animations.animation;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.animations.MovingFromToAnimation;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.world.DefaultGameWorld;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tile positions are computed once in the constructor from displayWidth, the screen size and the
 * banner height; the render methods only look them up.
 */
public class DefaultGameRenderer<WORLD> extends whwScreenRenderer {
    /**
     * Background region drawn each frame; renderBackground replaces it with the current key frame
     * whenever animatedBackgroundAssets is set.
     */
    private TextureRegion textureRegion;
    /**
     * Rectangle covering the whole screen, centred on the origin; a 1080x1920 screen gives (-540,
     * -960, 1080, 1920).
     */
    private Rectangle rectangle;


    private AnimatedBackgroundAssets animatedBackgroundAssets;
    /**
     * Running total of frame deltas, used to pick the background key frame.
     */
    private float deltaBackground = 0;

    /**
     * mGlGraphics must already be set by the super constructor, because the screen rectangle reads
     * its size.
     */
    public DefaultGameRenderer(WORLD pWorld, TextureRegion textureRegion) {
        super(pWorld);
        this.textureRegion = textureRegion;
        rectangle = new Rectangle(mGlGraphics.getWidth() * -1 / 2, mGlGraphics.getHeight() * -1 / 2, mGlGraphics.getWidth(), mGlGraphics.getHeight());
    }

    public DefaultGameRenderer(WORLD pWorld, TextureRegion textureRegion, AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(pWorld);
        this.textureRegion = textureRegion;
        rectangle = new Rectangle(mGlGraphics.getWidth() * -1 / 2, mGlGraphics.getHeight() * -1 / 2, mGlGraphics.getWidth(), mGlGraphics.getHeight());
        this.animatedBackgroundAssets = animatedBackgroundAssets;
    }

    /**
     * Divisor in disposableObserver2 that turns the current speed into a per-tick scroll step.
     */
    private static int DISPLAYSPEED = 1000;
    /**
     * The usable screen height is split into this many cells to get displayWidth.
     */
    private static int GRIDS = 10;
    /**
     * Shortest supported solution length; subtracting it from a solution's length gives the index
     * into solutionsRectangles.
     */
    private static int SOLUTIONLENGTH = 7;
    /**
     * speed is the tick period in milliseconds; it starts at 1000 and the tick observers lower it
     * in steps of 100.
     */
    protected Long timerLength = new Long(2000);
    protected Integer items = new Integer(10);
    protected Integer iterations = new Integer(0);
    protected int displayWidth = 100;
    protected int increment = 1;
    protected Integer maxRect = new Integer(120);
    protected Integer maxRows = new Integer(6);
    protected Long speed = new Long(1000);

    protected UnitTypeAssets unitTypeAssets;
    protected PuzzleTextures puzzleTextures;
    /**
     * Scroll state of the solution row in disposableObserver2, which also locks on this object.
     */
    protected volatile Solution solutionClass = new Solution();
    protected volatile Integer dist = new Integer(0);

    /**
     * Tracks a solution's length offset, its digit-masked text, how far it has scrolled inside the
     * current cell (dist), the step per tick and which row it has reached.
     */
    class Solution {
        int solutionTemplate;
        String solution;
        int dist = 0;
        int increment = 5;
        int idxRow = 0;

        public int getSolutionTemplate() {
            return solutionTemplate;
        }

        public void setSolutionTemplate(int solutionTemplate) {
            this.solutionTemplate = solutionTemplate;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public int getDist() {
            return dist;
        }

        public void setDist(int dist) {
            this.dist = dist;
        }

        public int getIncrement() {
            return increment;
        }

        public void setIncrement(int increment) {
            this.increment = increment;
        }

        public int getIdxRow() {
            return idxRow;
        }

        public void setIdxRow(int idxRow) {
            this.idxRow = idxRow;
        }

        /**
         * Adds to the in-cell offset; disposableObserver2 only calls it while the sum stays below
         * displayWidth.
         */
        public void addDist(int dist) {
            this.dist += dist;
        }

        public void addRow(int dist) {
            this.idxRow += dist;
        }
        public void subRow(int dist) {
            this.idxRow -= dist;
        }

        /**
         * Replaces template and text together, taken from the world's head row.
         */
        public void update(int solutionTemplate, String solution) {
            this.solutionTemplate = solutionTemplate;
            this.solution = solution;
        }
    }

    /**
     * Field initializers run before the constructor body, so this uses the default displayWidth of
     * 100 and gives 600.
     */
    protected int maxDistance = displayWidth * maxRows;
    protected List<animation> animationList = new ArrayList<>();
    /**
     * When an animation reports completion, one row is added to the world and the animation is
     * dropped from animationList, so the next tick may start a new one; a null or non-animation
     * argument does nothing.
     */
    protected animation.OnDoneAnimating doneAnimating = new animation.OnDoneAnimating() {
        @Override
        public void onDoneAnimating(Object instance) {
            if (instance == null) return;
            if (! (instance instanceof animation)) return;
            DefaultGameRenderer.this.getWorld().AddTwentyFour();
            DefaultGameRenderer.this.animationList.remove(instance);
            ((animation) instance).setTag(null);
        }
    };

    /**
     * The world passed to the constructor must be a DefaultGameWorld, otherwise every call here
     * throws ClassCastException.
     */
    private DefaultGameWorld getWorld() {
        return (DefaultGameWorld) mWorld;
    }

    /**
     * One list of four rectangles per position; see the two loops in the constructor.
     */
    protected List<List<Rectangle>> rowsrectangles;
    /**
     * xorg holds the screen width; yorg starts as the height and becomes the centre of the top
     * cell just below the banner.
     */
    private int xorg;
    private int yorg;
    protected List<Rectangle> problemRectangles;
    protected List<List<Rectangle>> solutionsRectangles;


    /**
     * Only this constructor builds the tile layouts and puzzle textures; renderAfterBackground
     * needs them. textureRegion is not set here, so animatedBackgroundAssets must be non-null for
     * renderBackground to have a region to draw.
     */
    public DefaultGameRenderer(WORLD pWorld, UnitTypeAssets unitTypeAssets, AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(pWorld);
        this.rectangle = new Rectangle(mGlGraphics.getWidth() * -1 / 2, mGlGraphics.getHeight() * -1 / 2, mGlGraphics.getWidth(), mGlGraphics.getHeight());
        this.animatedBackgroundAssets = animatedBackgroundAssets;
        this.unitTypeAssets = unitTypeAssets;
        puzzleTextures = new PuzzleTextures(getWorld().getPuzzle(), this.unitTypeAssets);

        rowsrectangles = new ArrayList<List<Rectangle>>();


        // Example: a height of 1920 with a 120-pixel banner gives (1920 - 120) / 10 = 180.
        this.displayWidth = (getWorld().getGLGame().getGLGraphics().getHeight() - TwentyFourAppContainer.getInstance().getBannerHeight())/ GRIDS;
        xorg = getWorld().getGLGame().getGLGraphics().getWidth();
        yorg = getWorld().getGLGame().getGLGraphics().getHeight();
        // Continuing the example: 1920 / 2 - 120 - 180 / 2 = 750.
        yorg = (yorg / 2) -TwentyFourAppContainer.getInstance().getBannerHeight() - displayWidth / 2;

        // rows whose tiles grow from a tenth of a cell up to a full cell
        for (int i = 1; i < 11; i++) {
            List<Rectangle> list1 = new ArrayList<>();
            rowsrectangles.add(list1);
            // Columns -2 to 1 place four cells side by side, centred on x = 0.
            for (int row = -2; row < 2; row++) {
                // Each tile is displayWidth/10*i wide and shifted by half the unused space so it
                // stays centred in its cell; with displayWidth 180 and i = 1 the tile is 18 wide,
                // offset by 81 in x, and has y 750 - 180 - 18 + 81 = 633.
                Rectangle rect = new Rectangle(row * displayWidth + (10 - i) * displayWidth / 10 / 2, this.yorg - displayWidth - (i) * displayWidth / 10 + (10 - i) * displayWidth / 10 / 2, displayWidth / 10 * (i), displayWidth / 10 * (i));
                list1.add(rect);
            }

        }
        // From position 11 the tiles are full size and each step lowers them by a tenth of a cell,
        // so the list has maxRect - 1 entries.
        for (int i = 11; i < maxRect; i++) {
            List<Rectangle> list1 = new ArrayList<>();
            rowsrectangles.add(list1);
            for (int row = -2; row < 2; row++) {
                Rectangle rect = new Rectangle(row * displayWidth, this.yorg - displayWidth - i * displayWidth / 10, displayWidth, displayWidth);
                list1.add(rect);
            }
        }

        problemRectangles = new ArrayList<Rectangle>();

        int x = -2;

        for (; x < 2; x++) {
            try {

                // The problem row sits one cell below a stack of maxRows rows: 750 - 180 * 6 - 180
                // = -510 in the example.
                Rectangle problemRectangle = new Rectangle(x * displayWidth, yorg - displayWidth * (maxRows) - displayWidth, displayWidth, displayWidth);
                problemRectangles.add(problemRectangle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        this.solutionsRectangles = new ArrayList<List<Rectangle>>();

        // one layout per solution length, from SOLUTIONLENGTH up to 11 characters
        for (x = SOLUTIONLENGTH; x < 12; x++) {
            List<Rectangle> list = new ArrayList<>();
            solutionsRectangles.add(list);
            // Dividing by length + 2 leaves one empty cell width at each end; a 1080-wide screen
            // with length 7 gives cells 120 wide from x = -420 to 420.
            int width = xorg/ (x + 2);

            for (int i = 0; i < x; i++) {
                // All solution layouts share one row, a further cell below the problem row.
                Rectangle rect = new Rectangle(width * i + width - xorg / 2, yorg - displayWidth * (maxRows) - displayWidth * 2.0F, width, width);
                list.add(rect);
            }
        }

    }

    public TextureRegion getBackgroundTextureRegion() {
        return textureRegion;
    }

    /**
     * Replaces the batcher with one sized to the world's current sprite count.
     */
    public void resizeSpriteBatcher() {
        mRendererBatcher = new SpriteBatcher(mGlGraphics, getWorld().getSprites());
    }

    /**
     * Tick handler like getDisposableObserver, except that with an empty queue it lowers speed by
     * up to 200 and asks the world for more puzzles twice, without the reset.
     */
    protected DisposableObserver<Long> disposableObserver3 = new DisposableObserver<Long>() {


        @Override
        public void onNext(Long aLong) {
            synchronized (getWorld().getTwentyFours()) {

            Log.d("disposableObserver", "DefaultGameRenderer TwentyFour = " + aLong.toString() + ": " + Integer.toString(getWorld().getTwentyFours().size()) + "/" + Integer.toString(getWorld().getPuzzle().getPuzzles().size()));
                // Caps the list at maxRows - 1 entries before a new row lands: with 6 entries the
                // oldest is removed, leaving 5.
                if (getWorld().getTwentyFours().size() > maxRows - 1)
                    getWorld().getTwentyFours().remove(0);

                if (getWorld().getPuzzle().getPuzzles().size() == 0) {
                    speed = speed - 100;
                    increment++;
                    getWorld().getMorePuzzles(newInterval, speed, 10);
                    if (speed > 100) {
                        speed = speed - 100;
                    }
                    getWorld().getMorePuzzles(newInterval, speed, 10);
                }
                // notifyAll needs the list's monitor, which the enclosing synchronized block
                // holds.
                getWorld().getTwentyFours().notifyAll();
                Log.d("disposableObserver", "DefaultGameRenderer current speed is " + Integer.toString(increment));

                // At most one drop animation runs at a time; the queue head only supplies the tag
                // and is not removed here.
                if (animationList.size() == 0 && !getWorld().getPuzzle().getPuzzles().isEmpty()) {
                    Puzzle24v2 puzzle24v2 = getWorld().getPuzzle().getPuzzles().get(0);
                    Log.d("disposableObserver", "DefaultGameRenderer start=" + Integer.toString(yorg - displayWidth) + " to:" + Integer.toString(yorg - (maxRows - getWorld().getTwentyFours().size()) * displayWidth ));
                            // Falls from just under the top cell to the first free slot: with 2
                            // rows, displayWidth 180 and yorg 750 it moves from 570 to 750 - 5 *
                            // 180 = -150, at -increment per update.
                            MovingFromToAnimation movingAnimation = new MovingFromToAnimation.Builder<>()
                            .Mode(1)
                            .UnitTypeAssets(unitTypeAssets)
                            .AnimationDone(doneAnimating)
                            .Origin(yorg - displayWidth)
                            .Destination(yorg - (maxRows + 1 - getWorld().getTwentyFours().size()) * displayWidth)

                    .width(displayWidth)
                    .height(displayWidth)
                    .speedy(-increment)
                    .Tag(puzzle24v2)
                    .build();
                    animationList.add(movingAnimation);
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
            Log.d("disposableObserver", "onComplete");
        }
    };

    /**
     * Tick handler that scrolls the solution by solutionClass.increment per tick and advances a
     * row each time the offset would reach displayWidth.
     */
    protected DisposableObserver<Long> disposableObserver2 = new DisposableObserver<Long>() {


        @Override
        public void onNext(Long aLong) {

            synchronized (solutionClass) {
                // True on the first tick (dist 0) and on the tick after a row advance, where dist
                // was set to displayWidth; it pulls the head row's solution and replaces its
                // digits with '?'.
                if (solutionClass.getDist() % displayWidth == 0) {
                    getWorld().AddTwentyFour();
                    solutionClass.setSolutionTemplate(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH);
                    solutionClass.setSolution(getWorld().getTwentyFours().get(0).getSolution().replaceAll("[0-9]", "?"));
                    Log.d("disposableObserver2", getWorld().getTwentyFours().get(0).getSolution() + ", " + solutionClass.toString());
                    solutionClass.setDist(0);
                }
                // With displayWidth 180 and step 5, dist goes 5, 10, ... 175; the next step would
                // reach 180, so the row index advances instead.
                if ((solutionClass.getDist() + solutionClass.getIncrement()) < displayWidth) {
                    solutionClass.addDist(solutionClass.getIncrement());
                } else {
                    solutionClass.addRow(1);
                    // Past row 5 the head row is dropped and the index moved back by one, so
                    // idxRow stays at most 5.
                    if (solutionClass.getIdxRow() > 5) {
                        // Re-entering the monitor already held by the outer block does not block.
                        synchronized (solutionClass) {
                            getWorld().getTwentyFours().remove(0);
                            solutionClass.subRow(1);
                            if (getWorld().getTwentyFours().size() > 0) {
                                solutionClass.update(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH, getWorld().getTwentyFours().get(0).getSolution().replaceAll("[0-9]", "?"));
                            }
                        }
                    }
                    solutionClass.setDist(displayWidth);
                    solutionClass.notifyAll();
                }

                if (getWorld().getPuzzle().getPuzzles().size() == 0) {
                    if (speed > 100) {
                        speed = speed - 100;
                        // The step grows as speed falls: displayWidth 180 and speed 900 give 180 -
                        // 180 * 900 / 1000 = 18.
                        solutionClass.setIncrement(displayWidth - (int) (displayWidth * speed / DISPLAYSPEED));
                    }
                    getWorld().getMorePuzzles(newInterval, speed, 10);

                }

                solutionClass.notifyAll();
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.d("disposableObserver2", "onError");
        }

        @Override
        public void onComplete() {
            Log.d("disposableObserver2", "onComplete");
        }
    };

    /**
     * Each period pushed here makes switchMap drop the running interval and start one with the new
     * period; it is handed to getMorePuzzles.
     */
    protected PublishSubject<Long> newInterval;
    protected DisposableObserver<Long> disposableObserver;
    protected Observable<Long> observable;




    /**
     * Must run before StopDemo and before any tick needs newInterval; the interval is created on
     * the io scheduler but ticks are observed on the main thread, and emitting speed starts
     * ticking at 1000 ms.
     */
    public void StartDemo() {

        disposableObserver = getDisposableObserver();
        newInterval = PublishSubject.create();
        newInterval.
                switchMap(interval ->
                        Observable.interval(interval, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                )
                .subscribe(disposableObserver);

        newInterval.onNext(speed);

    }
    /**
     * Requires StartDemo first, since it dereferences newInterval and disposableObserver;
     * disposing the observer cancels the interval subscription.
     */
    public void StopDemo() {
        newInterval.
                hasComplete();
        disposableObserver.onComplete();
        newInterval = null;
        disposableObserver.dispose();
        disposableObserver = null;
    }

    /**
     * Builds the observer StartDemo subscribes.
     */
    protected DisposableObserver getDisposableObserver() {

        return  new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                synchronized (getWorld().getTwentyFours()) {

                    Log.d("disposableObserver", "DefaultGameRenderer TwentyFour = " + Integer.toString(getWorld().getTwentyFours().size()) + "/" + Integer.toString(getWorld().getPuzzle().getPuzzles().size()));
                    if (getWorld().getTwentyFours().size() > maxRows - 1)
                        getWorld().getTwentyFours().remove(0);

                    // With an empty queue, speed and increment move together: 1000 gives 800, then
                    // 600, 400, 200 with increment 2 to 5; the next empty queue takes speed to
                    // 100, which triggers the reset.
                    if (getWorld().getPuzzle().getPuzzles().size() == 0) {
                        speed = speed - 100;
                        increment ++;
                        if (speed > 100) {
                            speed = speed - 100;
                        }else {
                            // restart the demo from the slowest speed
                            speed = 1000L;
                            increment = 1;
                            getWorld().getTwentyFours().clear();
                        }
                        getWorld().getMorePuzzles(newInterval, speed, 10);
                    }
                    getWorld().getTwentyFours().notifyAll();

                    // Same drop animation as in disposableObserver3.
                    if (animationList.size() == 0 && !getWorld().getPuzzle().getPuzzles().isEmpty()) {
                        Puzzle24v2 puzzle24v2 = getWorld().getPuzzle().getPuzzles().get(0);
                        MovingFromToAnimation movingAnimation = new MovingFromToAnimation.Builder<>()
                                .Mode(1)
                                .UnitTypeAssets(unitTypeAssets)
                                .AnimationDone(doneAnimating)
                                .Origin(yorg - displayWidth)
                                .Destination(yorg - (maxRows + 1 - getWorld().getTwentyFours().size()) * displayWidth)

                                .width(displayWidth)
                                .height(displayWidth)
                                .speedy(-increment)
                                .Tag(puzzle24v2)
                                .build();
                        animationList.add(movingAnimation);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Zoom and pan gestures are ignored in this renderer.
     */
    @Override
    protected void doZoom(float scaleFactor) {

    }

    @Override
    protected void doPan(Input.TouchEvent event) {

    }


    /**
     * Holds the row-list lock for the whole frame so a tick cannot add or remove rows mid-draw.
     */
    @Override
    protected void renderAfterBackground(float deltaTime) {
        super.renderAfterBackground(deltaTime);
        synchronized (getWorld().getTwentyFours()) {

            try {
                // Index 0 is the current problem, drawn separately below, so the stack starts at
                // 1.
                for (int i = 1; i < getWorld().getTwentyFours().size(); i++) {
                    mRendererBatcher.beginBatch(puzzleTextures.asset.getTexture());
                    int charIndex = 0;
                    for (int x = -2; x < 2; x++) {
                        // Row i is drawn at yorg - (maxRows - i + 1) * displayWidth, so higher
                        // indices sit higher: with yorg 750 and displayWidth 180, row 1 is at -330
                        // and row 5 at 390. Each cell gets the base layer first and its glyph on
                        // top.
                        mRendererBatcher.drawSprite2(x * displayWidth, this.yorg - (maxRows - i) * displayWidth - displayWidth, displayWidth, displayWidth, unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
                        // character glyphs start at the texture region of ASCII 32
                        mRendererBatcher.drawSprite2(x * displayWidth, this.yorg - (maxRows - i) * displayWidth - displayWidth, displayWidth, displayWidth, unitTypeAssets.getTextureRegion(getWorld().getTwentyFours().get(i).getPuzzle().charAt(charIndex) - 32));
                        charIndex++;

                    }

                    mRendererBatcher.endBatch();

                }

                // Each running drop animation draws itself at its current rectangle.
                for (animation animation : animationList) {
                    animation.Animate(mRendererBatcher, animation.getRectangle(), deltaTime);
                }

                if (!getWorld().getTwentyFours().isEmpty()) {
                    mRendererBatcher.beginBatch(puzzleTextures.asset.getTexture());

                    // The head row's four characters are drawn over a base layer and a green
                    // border at the problemRectangles positions.
                    for (int x = 0; x < 4; x++) {

                        mRendererBatcher.drawSprite(problemRectangles.get(x), unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
                        mRendererBatcher.drawSprite(problemRectangles.get(x), unitTypeAssets.getTextureRegion(UnitTypeAssets.GREENBORDER));
                        mRendererBatcher.drawSprite2((x - 2) * displayWidth, this.yorg - (maxRows + 1) * displayWidth, displayWidth, displayWidth, unitTypeAssets.getTextureRegion(getWorld().getTwentyFours().get(0).getPuzzle().charAt(x) - 32));
                    }

                    mRendererBatcher.endBatch();
                    mRendererBatcher.beginBatch(puzzleTextures.asset.getTexture());

                    // The layout is chosen by solution length, so lengths 7 to 11 map to layouts 0
                    // to 4.
                    for (int x = 0; x < getWorld().getTwentyFours().get(0).getSolution().length(); x++) {

                        mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(x), unitTypeAssets.getTextureRegion(UnitTypeAssets.LAYER0));
                        int y = getWorld().getTwentyFours().get(0).getSolution().charAt(x) - 32;
                        mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(x), unitTypeAssets.getTextureRegion(y));
                    }
                }

                // Closes the solution batch begun above.
                mRendererBatcher.endBatch();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws the background before everything else.
     */
    @Override
    protected void renderBackground(float deltaTime){
        super.renderBackground(deltaTime);
        // The key frame is chosen from the accumulated time, so the background advances with real
        // time rather than frame count.
        if (animatedBackgroundAssets != null)
            textureRegion = animatedBackgroundAssets.getAnimatedBackground().getKeyFrame(deltaBackground, 0);
        deltaBackground += deltaTime;

        // Needs a non-null textureRegion, set either by the constructor or by the animated assets
        // above.
        mRendererBatcher.beginBatch(textureRegion.texture);
        mRendererBatcher.drawSprite(rectangle, textureRegion);
        mRendererBatcher.endBatch();
    }
}
