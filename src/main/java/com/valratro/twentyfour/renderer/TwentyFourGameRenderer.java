/*
 * Draws and drives a tile puzzle game in which rows of puzzles drop down a stack, and the player
 * taps the four tiles of the bottom row in an order that makes the puzzle evaluate to its answer.
 * An Rx timer started by NewGame does several jobs on each tick: it adds a row when no drop
 * animation is running, fetches more puzzles when the pool empties, and calls Stop when the world
 * reports game over. touchDown records the tile under the finger, and touchUp feeds its index into
 * buildSolution, which checks a full set of picks and, on success, removes the row and raises the
 * score. The world's rows list is the lock shared by the timer, the frame drawing and taps, and
 * Stop leaves a play button whose click calls NewGame again.
 */
package com.valratro.twentyfour.renderer;

import android.media.MediaPlayer;

import com.valratro.animations.animation;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.animations.MovingFromToAnimation;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.FontAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.screens.TwentyFourGameScreen;
import com.valratro.twentyfour.world.TwentyFourGameWorld;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WORLD is only the constructor's parameter type; the world is always read back through getWorld
 * as a TwentyFourGameWorld.
 */
public class TwentyFourGameRenderer<WORLD> extends whwScreenRenderer {
    private TextureRegion textureRegion;
    private Rectangle rectangle;
    /**
     * Seconds of background animation played so far; renderBackground picks the frame from it and
     * adds each frame's delta afterward.
     */
    private float deltaBackground=0;

    /**
     * The drawable height below the banner is split into this many square tile slots to size
     * displayWidth.
     */
    private static int GRIDS=10;
    /**
     * Problem tile pressed in touchDown; touchUp acts only if the finger lifts inside the same
     * one.
     */
    protected Rectangle selectedRectangle;
    /**
     * Screen width in pixels, used to spread the solution slots across it.
     */
    protected int xorg;
    /**
     * Vertical reference for the stack; row, tile and slot y positions are computed downward from
     * it in tile steps.
     */
    protected int yorg;
    /**
     * Stack height in rows; the constructor replaces the default with TwentyFourGameWorld.MAXROWS.
     */
    protected int maxRows = 6;
    /**
     * Side of one square tile in pixels, computed in the constructor.
     */
    protected int displayWidth = 100;

    /**
     * Timer period in milliseconds, fed to newInterval by NewGame.
     */
    protected Long speed=new Long(1000);
    /**
     * Grows by 10 each time the timer refills the puzzle pool and sets how fast new rows fall, so
     * the game speeds up; NewGame resets it to zero.
     */
    protected int increment=0;
    /**
     * Number of puzzles asked for each time the pool runs dry.
     */
    protected int fetchRows=10;
    /**
     * Shortest solution string length handled; a solution of length n draws into
     * solutionsRectangles at index n minus this value, so lengths 7 to 11 have slots.
     */
    private static int  SOLUTIONLENGTH=7;
    /**
     * Number of tile picks that make up one attempt, matching the four tiles of a problem row.
     */
    private static int THE_SOLUTION_SIZE=4;
    private MediaPlayer mediaPlayer;


    /**
     * Called by a finished drop animation. Removing it from animationList lets the next timer tick
     * add another row, since rows are added only while that list is empty. Null or non-animation
     * data is ignored.
     */
    protected animation.OnDoneAnimating doneAnimating = new animation.OnDoneAnimating() {
        @Override
        public void onDoneAnimating(Object data) {
            if (data == null)
                return;
            if (!(data instanceof animation))
                return;
            animationList.remove(data);
            ((animation) data).setTag(null);
        }
    };
    protected UnitTypeAssets gameAssets;
    protected AnimatedBackgroundAssets animatedBackgroundAssets;
    /**
     * Running drop animations; drawn each frame and used by the timer as the sign that a row is
     * still falling.
     */
    protected List<animation> animationList;
    /**
     * The four tile rectangles of the bottom problem row, left to right; a tile's index here is
     * also the index of its character in the puzzle string.
     */
    protected List<Rectangle> problemRectangles;
    /**
     * Reused holder for the touch point of the last touchDown, in camera coordinates.
     */
    protected  Vector2 touchDowned;
    /**
     * Each value pushed here restarts the timer ticks with that period in milliseconds; null while
     * stopped.
     */
    protected PublishSubject<Long> newInterval;
    /**
     * Receives the timer ticks; set by NewGame and cleared by Stop, and isGameRunning tests it.
     */
    protected DisposableObserver<Long> disposableObserver;
    private WordjongScreenAssets screenAssets;
    private FontAssets fontAssets;
    /**
     * Play button built by Stop; NewGame sets it to null, which hides it and keeps it out of touch
     * handling.
     */
    private Button startBtn;
    /**
     * Picked tile indexes (0 to 3) in tap order; buildSolution never adds an index twice.
     */
    private List<Integer>solution;
    /**
     * Button pressed in the current touch, cleared on every touchDown.
     */
    protected Button selectedButton;
    /**
     * Companion rectangles, one per problem tile at the same index, that carry the pick markers.
     */
    protected List<Rectangle>  selectedRectangles;
    /**
     * Rows of slots for the solution string, one list per length from SOLUTIONLENGTH up to 11.
     */
    protected List<List<Rectangle> >  solutionsRectangles;
    private TextureRegion backgroundTexture;
    private Rectangle backgroundRectangle;
    /**
     * Tile backing drawn under each puzzle character; null until NewGame sets it, and switched to
     * a red variant by Stop.
     */
    private TextureRegion backgroundTextureRegion;
    /**
     * Sizes the tiles from the screen and builds every fixed rectangle once; coordinates are
     * centred on the screen middle, as the full-screen rectangles starting at minus half the width
     * and height show.
     */
    public TwentyFourGameRenderer(WORLD world,UnitTypeAssets gameAssets,
                                  WordjongScreenAssets screenAssets,
                                  FontAssets fontAssets,
                                  TextureRegion backgroundTexture,
                                  AnimatedBackgroundAssets animatedBackgroundAssets
                                  ) {
        super(world);
        this.backgroundTexture = backgroundTexture;
        backgroundRectangle = new Rectangle(mGlGraphics.getWidth() * -1 / 2,
                mGlGraphics.getHeight() * -1 / 2, mGlGraphics.getWidth(),
                mGlGraphics.getHeight());
        this.gameAssets = gameAssets;
        this.screenAssets=screenAssets;
        this.animatedBackgroundAssets = animatedBackgroundAssets;
        this.fontAssets = fontAssets;


            this.animationList = new ArrayList<>();
            solution=new ArrayList<>();
            touchDowned=new Vector2();

        this.maxRows = TwentyFourGameWorld.MAXROWS;
            // Full-screen rectangle for the animated background, with its corner at minus half the
            // width and height so the screen centre is the origin.
            rectangle = new Rectangle(mGlGraphics.getWidth()*-1/2, mGlGraphics.getHeight()*-1/2, mGlGraphics.getWidth(), mGlGraphics.getHeight());

        Screen mScreen = getWorld().getGLGame().getCurrentScreen();
        if(mScreen instanceof TwentyFourGameScreen){
            this.displayWidth= ((TwentyFourGameScreen)mScreen).getDisplayWidth();
        }
        else{
            this.displayWidth = (int)(this.displayWidth * TwentyFourAppContainer.getInstance().getDensity());
        }

            // This value is the one kept: the screen height minus the banner, split into GRIDS
            // slots. A 1920-pixel screen with a 120-pixel banner gives 1800 / 10 = 180.
            displayWidth=(getWorld().getGLGame().getGLGraphics().getHeight()-TwentyFourAppContainer.getInstance().getBannerHeight())/GRIDS;
            xorg=getWorld().getGLGame().getGLGraphics().getWidth();
            int yorg =getWorld().getGLGame().getGLGraphics().getHeight();
            // Half a tile below the banner edge; with the numbers above, 960 - 120 - 90 = 750.
            this.yorg = yorg/2-TwentyFourAppContainer.getInstance().getBannerHeight()-displayWidth/2;

            problemRectangles =new ArrayList<>();
            selectedRectangles=new ArrayList<>();
            // i runs from -2 to 1, so with 180-pixel tiles the four tiles start at -360, -180, 0
            // and 180 and span -360 to 360 around the centre line. Their y is one tile below
            // maxRows tiles down from yorg, the bottom of the stack.
            for(int i=-2; i < 2; i++){
                // A failure on one tile is printed and that tile is skipped, which would leave
                // fewer than four entries.
                try {
                    Rectangle rect = new Rectangle(displayWidth * i,
                            this.yorg - maxRows * displayWidth - displayWidth, displayWidth, displayWidth);
                    problemRectangles .add(rect);
                    selectedRectangles.add(rect.getQLLRectangle());
                }
                catch (Exception exception){
                    exception.printStackTrace();
                }
            }
            solutionsRectangles =new ArrayList<>();
            // Each length gets solutionSize equal slots of width xorg / (solutionSize + 2),
            // leaving one slot of margin at each side. A 1080-pixel width and length 7 give
            // 120-pixel slots from -420 to 420. The row sits one tile below the problem tiles.
            for(int solutionSize=SOLUTIONLENGTH; solutionSize<12;solutionSize++){
                List<Rectangle>rectangleList=new ArrayList<>();
                solutionsRectangles.add(rectangleList);
                       int offset=xorg/(2+solutionSize);
                for(int i=0; i < solutionSize; i++){
                    float left=(i*offset+offset-xorg/2);
                    Rectangle rect=new Rectangle(left,
                            this.yorg - maxRows * displayWidth - displayWidth*2, offset, offset);
                    rectangleList.add(rect);
                }
            }
    }
    /**
     * The stored world cast to the game world type; the cast throws if another world type was
     * passed in.
     */
    private TwentyFourGameWorld getWorld() {
        return (TwentyFourGameWorld) mWorld;
    }
    /**
     * Draws under the rows lock so the timer and taps cannot change the rows mid-frame. The order
     * is the stacked rows, the running drop animations, the bottom problem row with its solution
     * slots, then the picks, and finally the play button outside the lock.
     */
    @Override
    protected void renderAfterBackground(float deltaTime) {
        super.renderAfterBackground(deltaTime);
        synchronized (getWorld().getTwentyFours()) {
            // Every read of row 0 is inside this guard; a failure is printed and the frame still
            // goes on to draw the play button.
            try {
                // Row 0 is the problem row drawn below. Rows from 1 up stack upward one tile each,
                // with row 1 at yorg minus maxRows tiles, directly above the problem tiles.
                for (int row = 1; row < getWorld().getTwentyFours().size(); row++) {
                    mRendererBatcher.beginBatch(gameAssets.getTexture());
                    for (int move = -2, index = 0; move < 2; move++, index++) {

                        // Each tile draws its backing first, then its character on top.
                        mRendererBatcher.drawSprite2(move * displayWidth, this.yorg -
                                        (maxRows-row) * displayWidth - displayWidth,
                                displayWidth, displayWidth,  backgroundTextureRegion);
                        // A puzzle character selects its texture region by its offset from the
                        // space character, so '0' (48) maps to region 16.
                        mRendererBatcher.drawSprite2(move * displayWidth, this.yorg -
                                        (maxRows-row) * displayWidth - displayWidth,
                                displayWidth, displayWidth, gameAssets.getTextureRegion(getWorld().getTwentyFours().get(row).getPuzzle().charAt(index) - ' '));
                    }
                    mRendererBatcher.endBatch();
                }

                if (animationList.size() > 0) {
                    for (animation thisAnimation : animationList) {
                        thisAnimation.Animate(mRendererBatcher, thisAnimation.getRectangle(), deltaTime);
                    }
                }
                if (!getWorld().getTwentyFours().isEmpty()) {
                    mRendererBatcher.beginBatch(gameAssets.getTexture());
                    // draw the current problem
                    for (int index = 0; index < 4; index++) {
                        mRendererBatcher.drawSprite(problemRectangles.get(index), backgroundTextureRegion);
                        mRendererBatcher.drawSprite(problemRectangles.get(index), gameAssets.getTextureRegion(UnitTypeAssets.GREENBORDER));
                        // Same x and y as problemRectangles, so the glyph lands on the tile the
                        // tap test uses.
                        mRendererBatcher.drawSprite2(displayWidth * (index - 2), this.yorg -
                                        (maxRows + 1) * displayWidth,
                                displayWidth, displayWidth, gameAssets.getTextureRegion(getWorld().getTwentyFours().get(0).getPuzzle().charAt(index) - ' '));
                    }
                    mRendererBatcher.endBatch();

                    mRendererBatcher.beginBatch(gameAssets.getTexture());
                    // draw the solution for the puzzle in the first row
                    for (int index = 0; index < getWorld().getTwentyFours().get(0).getSolution().length(); index++) {
                        mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(index),
                                backgroundTextureRegion);
                        int t = getWorld().getTwentyFours().get(0).getSolution().charAt(index) - ' ';
                        mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(index),
                                gameAssets.getTextureRegion(t));
                    }
                }
                mRendererBatcher.endBatch();
                mRendererBatcher.beginBatch(gameAssets.getTexture());
                // draw the partial solution
                for (int index = 0; index < solution.size(); index++) {
                    mRendererBatcher.drawSprite(selectedRectangles.get
                                    (solution.get(index)), gameAssets.getTextureRegion(UnitTypeAssets.GREENDOT));
                    // The digit overlay depends on the order of selection: the first pick shows
                    // the digit ONE, the second TWO, and so on.
                    mRendererBatcher.drawSprite(selectedRectangles.get
                                    (solution.get(index)), gameAssets.getTextureRegion(UnitTypeAssets.ONE+index));
                    // mark the solution rectangle at the position of this partial-solution value for the current solution row size
                    mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get
                                    (getWorld().getTwentyFours().get(0).getPositions().get(index)),
                            gameAssets.getTextureRegion(UnitTypeAssets.LAYER3));
                    // draw the text in the position rectangle for the current solution
                    char puzzle[] = getWorld().getTwentyFours().get(0).getPuzzle().toCharArray();
                    // solution holds tile indexes, so the slot shows the puzzle character of the
                    // picked tile, while the slot itself comes from getPositions at the pick's
                    // order.
                    char s = puzzle[solution.get(index)];
                    int t = s - ' ';
                    mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get
                                    (getWorld().getTwentyFours().get(0).getPositions().get(index)),
                            gameAssets.getTextureRegion(t));
                }
                mRendererBatcher.endBatch();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // The play button that Stop builds is drawn over the stopped game; touchDown hit-tests it.
        Button play = startBtn;
        if (play != null) {
            mRendererBatcher.beginBatch(screenAssets.getTexture());
            play.drawButton(mRendererBatcher, deltaTime);
            mRendererBatcher.endBatch();
        }
    }

    /**
     * Draw an animated background
     * @param deltaTime
     */
    @Override
    protected void renderBackground(float deltaTime) {
        super.renderBackground(deltaTime);
        // The frame is picked from the time played before this frame, then the time advances;
        // NewGame sets the frame duration to 1 second and Stop resets it.
        this.textureRegion = animatedBackgroundAssets.getAnimatedBackground().getKeyFrame(deltaBackground,0);
        deltaBackground += deltaTime;
        mRendererBatcher.beginBatch(this.textureRegion.texture);
        // draw the modified texture which is the background first
        mRendererBatcher.drawSprite(this.rectangle, this.textureRegion);
        mRendererBatcher.endBatch();
    }



    /**
     * buildSolution - Adds the selected value at the end of the partial solution if it is not there yet, and removes
     * it if it is the last value. When the partial solution reaches the solution size and evaluates to the answer, the
     * puzzle row is removed, the score is raised, a sound is played and the moving rows are moved down by one;
     * otherwise the partial solution is cleared.
     *
     * @param pValue of the value to be added or removed from the partial solution
     */

    protected void buildSolution(Integer pValue) {
        // Tapping toggles only the last pick. With picks [2, 0], tapping 0 finds index 1, the
        // last, and removes it; tapping 3 finds -1 and appends it; tapping 2 finds 0, not last, so
        // nothing changes.
        int t;
        // After an append t is still -1 while the size is at least 1, so the same call never
        // removes what it just added.
        t = solution.indexOf(pValue);

        // add the pValue to the solution vector at the end //
        if (t == -1)
            solution.add(pValue);

        // remove the pValue from the solution vector if it's at the end //
        if (t == solution.size() - 1 )
            solution.remove(t);

        // If the solution size is the same as the number of values in the puzzle row then check to see if it solves the puzzle and remove the puzzle row if
        // it does. //
        if (solution.size() == THE_SOLUTION_SIZE) {
            // With no index added twice, four picks means every tile is used once, and evaluate
            // receives them in tap order.
            if (getWorld().getTwentyFours().get(0).evaluate(solution) == Puzzle24v2.THE_ANSWER){
                getWorld().RemoveTwentyFour();
                getWorld().addScore();
                TwentyFourAppContainer.getInstance().getAudioEffects().playSound(AudioEffects.SOUND_TREASURE);

                // Each MovingFromToAnimation gets one tile, displayWidth, added through
                // addDistance, as the stack below it is one row shorter.
                if(!animationList.isEmpty()) {
                    for (animation ani :animationList) {
                        if (ani instanceof MovingFromToAnimation) {
                            ((MovingFromToAnimation) ani).addDistance(displayWidth);
                        }
                    }
                }
                if (getWorld().getTwentyFours().size() <= 0){
                    // if the problem list has been emptied, drop the first pending animation
                    if (!animationList.isEmpty()) {
                        synchronized (animationList) {
                            animationList.remove(0);
                            animationList.notifyAll();
                        }
                    }
                }
                // Clearing under the list's own lock wakes any thread waiting on it; a wrong
                // attempt is cleared without that.
                synchronized (solution) {
                    solution.clear();
                    solution.notifyAll();
                }
            }
            else
                solution.clear();
        }
    }

    /**
     * Converts the lifted point with the camera, then gives a pressed button the first chance;
     * otherwise the tap goes to the tile test below or to the parent class.
     */
    @Override
    public void touchUp(Input.TouchEvent event, float deltaTime) {
        Vector2 point = new Vector2(event.x, event.y);

         mCamera.touchToScreen(point);
        // A button pressed at touchDown is always released, and clicked only if the finger is
        // still on it and it has a click handler. A release outside falls through with
        // selectedRectangle null, to the parent class.
        if(this.selectedButton!=null){
            this.selectedButton.touchUp();
            if(OverlapTester.pointInRectangle(this.selectedButton.getRectangle(), point)) {
                if(this.selectedButton.getOnClicked()!=null) {
                    this.selectedButton.click();
                }
                return;
            }
        }
        // A tap must start and end inside the same problem tile. touchDown records the tile, and
        // the solution is built only when the lifted point is still in it, under the lock that the
        // timer and the frame hold on the rows.
        if(this.selectedRectangle!=null && OverlapTester.pointInRectangle(this.selectedRectangle, point)) {
                // The tile's index in problemRectangles, 0 to 3, is the pick passed to
                // buildSolution.
                int position=this.problemRectangles.indexOf(this.selectedRectangle);
                synchronized (getWorld().getTwentyFours()) {
                    buildSolution(position);
                }
        }
        else
        super.touchUp(event, deltaTime);
    }

    /**
     * Resets both selections so a touch that hits nothing leaves neither set, then tests the play
     * button before the tiles.
     */
    @Override
    public void touchDown(Input.TouchEvent event, float deltaTime) {
        this.selectedButton=null;
        this.selectedRectangle=null;

        mCamera.touchToScreen(this.touchDowned.set(event.x, event.y));

        this.selectedRectangle=null;
        // Once the game has stopped, its play button takes the touch; touchUp clicks it.
        if (startBtn != null && OverlapTester.pointInRectangle(startBtn.getRectangle(), this.touchDowned)) {
            this.selectedButton = startBtn;
            startBtn.touchDown();
            return;
        }
        // Tiles take touches only while rows exist; otherwise, and when no tile is hit, the parent
        // class handles the touch.
        if(!getWorld().getTwentyFours().isEmpty()) {
            for (Rectangle rect : this.problemRectangles) {
                if (OverlapTester.pointInRectangle(rect, this.touchDowned)) {
                    this.selectedRectangle = rect;
                    return;
                }
            }

        }
        super.touchDown(event, deltaTime);
}


    /**
     * Resets the speed growth, builds a fresh tick observer before it is subscribed, empties the
     * rows and the puzzle pool, and starts the ticks. The first tick then finds an empty pool and
     * fetches puzzles.
     */
    public void NewGame() {
        increment = 0;
        disposableObserver = getDisposableObserver();
        backgroundTextureRegion=gameAssets.getTextureRegion(UnitTypeAssets.LAYER0);
        this.animatedBackgroundAssets.setFrameDuration(1f);
        // Music plays only when enabled; the player is kept so pauseMusic, startMusic and Stop can
        // reach it.
        if (TwentyFourAppContainer.getInstance().getAudioEffects().isPlayMusic()) {
            mediaPlayer = MediaPlayer.create(getWorld().getGLGame(), R.raw.dreams);
            mediaPlayer.start();
        }
        // Cleared under the rows lock shared with the timer and the frame, and waiters on the list
        // are woken.
        synchronized (getWorld().getTwentyFours()) {
            getWorld().getTwentyFours().clear();
            getWorld().getPuzzle().getPuzzles().clear();
            getWorld().getTwentyFours().notifyAll();
        }
        newInterval = PublishSubject.create();
        // switchMap drops the running interval whenever a new period arrives, so only one tick
        // stream feeds the observer. Ticks are counted on an io thread and delivered on the main
        // thread.
        newInterval.switchMap(s -> Observable.interval(s, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(disposableObserver);
        // The first period, 1000 ms, gives one tick per second.
        newInterval.onNext(speed);
        startBtn=null;
    }
    /**
     * Does nothing when music is off or after Stop released the player.
     */
    public void pauseMusic(){
        if (mediaPlayer != null)
            mediaPlayer.pause();

    }
    public void startMusic(){
        if (mediaPlayer != null)
            mediaPlayer.start();

    }
    /**
     * Ends the ticks, releases the music, resets the background speed and the score, clears the
     * picks, and builds the play button; isGameRunning is false afterwards. The timer's game-over
     * branch calls it under the rows lock.
     */
    public void Stop() {

        if (newInterval != null) {
            newInterval.hasComplete();
        }
        // Disposing stops the interval from delivering further ticks to this observer.
        if (disposableObserver != null) {
            disposableObserver.onComplete();
            disposableObserver.dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        this.animatedBackgroundAssets.resetFrameDuration();
        disposableObserver = null;
        newInterval = null;
       // Rows still shown after the game ends are drawn on this red tile backing.
       backgroundTextureRegion=gameAssets.getTextureRegion(UnitTypeAssets.REDBG100RC);
        getWorld().setScore(new AtomicInteger(0));
        clearSolution();

         // A square two tiles wide, centred horizontally: with 180-pixel tiles it spans -180 to
         // 180, and its y is lowered by half the banner height.
         Rectangle startPosition=new Rectangle(0-displayWidth, 0-displayWidth- TwentyFourAppContainer.getInstance().getBannerHeight()/2, 2*displayWidth, 2*displayWidth);
            // The click goes to mButtonDispatcher; the later tag call sets Integer 1, and the
            // dispatcher starts a game only for Integer data.
            startBtn=new Button.Builder<>(screenAssets.getGreenPlay     ())
                    .Rectangle(startPosition).tag("Play").onClicked(this.mButtonDispatcher)
                    .ClickSound(AudioEffects.SOUND_NUDGE)
                    .Selected(screenAssets.getOKEnabled())
                    .Font(fontAssets.getFont())
                    .ShowState(true)
                    .tag(new Integer(1))

                    .build();

    }
    /**
     * Starts a new game for a click that carries non-null Integer data from a non-null button;
     * anything else is ignored.
     */
    private Button.OnClicked mButtonDispatcher = new Button.OnClicked() {

        @Override
        public void onClicked(Button button, Object data) {
            if (data == null)
                return;
            if (button == null)
                return;
            if (!(data instanceof Integer))
                return;
            NewGame();
        }

    };
    /**
     * Removes the last pick and does nothing when there is none; it locks the renderer itself, not
     * the rows list.
     */
    public synchronized void backSpaceSolution(){
            if(this.solution.size() > 0)
                   this.solution.remove(this.solution.size()-1);

    }
/**
 * Empties the picks; Stop calls it so a new game starts with none.
 */
public synchronized void clearSolution(){
        this.solution.clear();
}


    /**
     * @return the DisposableObserver for the main part of the game, called each time the timer fires
     */
    protected  DisposableObserver<Long> getDisposableObserver() {

        // get a new observer for the timer
        return new DisposableObserver<Long>() {

            // Each tick runs under the rows lock. It ends the game on game over, refills the pool
            // when empty, wakes waiters on the rows list, and, when no row is falling, adds one
            // row with its drop animation.
            @Override
            public void onNext(Long aLong) {
                synchronized (getWorld().getTwentyFours()) {
                    if (getWorld().isGameOver()) {
                        // Stop disposes this observer, so no further ticks arrive, and this one
                        // ends here. The app goes back to the previous screen two seconds later,
                        // on the main thread.
                        Stop();
                        Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                getWorld().getGLGame().onBackPressed();

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                        return;
                    }

                    // An empty pool asks for fetchRows more puzzles and raises increment by 10, so
                    // rows added after each refill fall faster.
                    if(getWorld().getPuzzle().getPuzzles().size()==0 ) {
                        getWorld().getMorePuzzles(newInterval, speed, fetchRows);
                        increment += 10;
                    }
                    getWorld().getTwentyFours().notifyAll();
                    // Only one row falls at a time: while an animation runs the tick adds nothing,
                    // and with an empty pool it waits for a later tick.
                    if (animationList.size() == 0) {
                        if(getWorld().getPuzzle().getPuzzles().isEmpty())
                            return;
                        Puzzle24v2 aTwentyFour = getWorld().AddTwentyFour();
                        // Rows are animated only while the stack has fewer than maxRows rows. The
                        // destination, yorg minus (maxRows + 2 - size) tiles, puts the first row
                        // (size 1) at the problem row's y and the second (size 2) at row 1's y.
                        if (getWorld().getTwentyFours().size() < maxRows) {
                            // The speed is negative because the row moves from Origin down to a
                            // lower y. Its size is increment capped at two tiles: increment 30
                            // with a 180-pixel tile gives -30, and increment 400 gives -360. The
                            // destination is the slot of this row, the last in the list.
                            MovingFromToAnimation ani= new MovingFromToAnimation.Builder<>().Mode(1).
                                    UnitTypeAssets(gameAssets).
                                    AnimationDone(doneAnimating).
                                    Origin(yorg - displayWidth).
                                    Destination(yorg - (maxRows + 2 -getWorld().getTwentyFours().size()) * displayWidth).
                                    width(displayWidth).
                                    height(displayWidth).
                                    speedy(increment<displayWidth*2?-increment:-displayWidth*2).
                                            delay(1f).
                                            Tag(aTwentyFour).
                                    build();
                            animationList.add(ani);
                        }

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
     * True when at least one tile is picked; false if the list is missing.
     */
    public  boolean anySolution(){
    if(solution==null) return false;
    return solution.size()>0?true:false;
    }
    /**
     * True from NewGame until Stop, as it tests only the tick observer.
     */
    public boolean isGameRunning(){
        if (disposableObserver==null)
            return false;
        else
            return true;
    }
}
