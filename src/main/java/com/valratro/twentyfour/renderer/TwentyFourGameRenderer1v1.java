/*
 * Draws and drives a two-player 24 puzzle round on a screen centered on the origin: an animated
 * background, a column of queued puzzle rows, the current puzzle's four cells, a row of solution
 * slots sized to the current solution, and the player's numbered picks. Touches on those cells
 * feed buildSolution, which checks four picks with the puzzle's evaluate and, on a match, removes
 * the puzzle, scores it and sends it on. NewGame starts a tick stream that adds one falling row at
 * a time, under the lock on the world's puzzle list, and stops play when the world reports an end.
 * Stop tears down the stream, music, rows and picks, and puts up a play button whose click calls
 * NewGame again. The puzzle list, the picks and the animation list are shared by the ticks, the
 * touches and the frames.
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
import com.valratro.twentyfour.world.TwentyFourGameWorld1v1;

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

public class TwentyFourGameRenderer1v1<WORLD> extends whwScreenRenderer{
    protected AnimatedBackgroundAssets animatedBackgroundAssets;

    /**
     * Running total of frame time, used to pick the current background key frame.
     */
    private float deltaBackground = 0.0f;

    private   TextureRegion textureRegion;
    private TextureRegion backgroundTexture;
    private Rectangle backgroundRectangle;

    private static int GRIDS= 10;
    private static int THE_SOLUTION_SIZE = 4;
    private static int SOLUTIONLENGTH = 7;

    /**
     * Problem cell hit on touchDown; a pick is only made if touchUp lands inside the same cell.
     */
    protected Rectangle selectedRectangle;
    private Rectangle rectangle;
    /**
     * Reused for every touchDown, so no Vector2 is allocated per touch.
     */
    protected Vector2 touchDowned;


    /**
     * Falling-row animations now running. A tick adds a new row only while this list is empty, so
     * rows fall one at a time.
     */
    protected List<animation> animationList = new ArrayList<animation>();

    //display and screen info
    protected int maxRows= 6;
    /**
     * Screen width in pixels, used to split a row into solution slots.
     */
    protected int xorg;
    protected int yorg;
    protected int displayWidth= 100;

    //input related
     protected Button selectedButton;

    //game layout/assets related
    protected UnitTypeAssets gameAssets;
    protected List<Rectangle> problemRectangles;
    protected List<List<Rectangle>> solutionsRectangles;
    protected List<Rectangle> selectedRectangles;
    private TextureRegion backgroundTextureRegion;
    private FontAssets fontAssets;

    //animation related vars
    protected Long speed = new Long(1000);

    private WordjongScreenAssets screenAssets;
    private Button startBtn;
    /**
     * Indices 0 to 3 into the current puzzle's characters, in the order they were picked. Each
     * index appears at most once.
     */
    private List<Integer> solution;
    protected int fetchRows = 10;


    public TwentyFourGameRenderer1v1(WORLD world, UnitTypeAssets texturePackerAssets, WordjongScreenAssets screenAssets,
                                     FontAssets fa, TextureRegion backgroundTexture, AnimatedBackgroundAssets ba) {
        super(world);

        this.backgroundTexture = backgroundTexture;

        // The camera is centered on the origin, so a full-screen rectangle starts at minus half
        // the width and minus half the height.
        float x = mGlGraphics.getWidth() * -1 / 2 ;
        float y = mGlGraphics.getHeight() * -1 / 2 ;
        float width = mGlGraphics.getWidth();
        float height = mGlGraphics.getHeight();
        backgroundRectangle = new Rectangle(x, y, width, height);

        gameAssets = texturePackerAssets;
        this.screenAssets = screenAssets;

        animatedBackgroundAssets = ba;
        solution = new ArrayList<>();
        fontAssets = fa;

        //Track the point where the use touched the screen for any UI component

        touchDowned = new Vector2();

        //Get anything that our world will use
        maxRows =  TwentyFourGameWorld1v1.MAXROWS;

        x = mGlGraphics.getWidth() * -1 / 2 ;
        y = mGlGraphics.getHeight() * -1 / 2 ;
        width = mGlGraphics.getWidth();
        height = mGlGraphics.getHeight();

        // Full-screen rectangle that renderBackground fills with the animated background frame.
        rectangle = new Rectangle(x, y, width, height);



        Screen screen = getWorld().getGLGame().getCurrentScreen();
        if (screen instanceof TwentyFourGameScreen) {
            displayWidth = ((TwentyFourGameScreen)screen).getDisplayWidth();
        }
        else{
            displayWidth = (int) (displayWidth*TwentyFourAppContainer.getInstance().getDensity());
        }

        // The cell size is the screen height below the banner split into GRIDS cells, e.g. (1920 −
        // 120) / 10 = 180. This assignment replaces the value chosen above and is the one every
        // layout below uses.
        displayWidth = (getWorld().getGLGame().getGLGraphics().getHeight() - TwentyFourAppContainer.getInstance().getBannerHeight())/ (GRIDS);

        xorg = getWorld().getGLGame().getGLGraphics().getWidth() ;
        yorg = getWorld().getGLGame().getGLGraphics().getHeight() ;
        int bannerHeight = TwentyFourAppContainer.getInstance().getBannerHeight();
        // yorg is the top line that rows, problem cells and slots are all placed down from: half
        // the height, less the banner and half a cell, e.g. 960 − 120 − 90 = 750.
        yorg = yorg/2  -bannerHeight - (displayWidth/2);

        problemRectangles = new ArrayList<>();
        selectedRectangles = new ArrayList<>();

        for (int i = 0; i < 4; ++i) {
            try{
                // The four problem cells run from x = −2 cells to +1 cell, at yorg − (maxRows + 1)
                // cells. selectedRectangles keeps the getQLLRectangle of each cell at the same
                // index, and pick markers are drawn there.
                Rectangle r = new Rectangle((i-2) * displayWidth, yorg - (maxRows ) * displayWidth - displayWidth,  displayWidth, displayWidth);
                problemRectangles.add(r);
                selectedRectangles.add(r.getQLLRectangle());
            }
            catch(java.lang.Exception e){
                e.printStackTrace();
            }
        }

        solutionsRectangles = new ArrayList<>();
        //one row of rectangles for each solution length from SOLUTIONLENGTH upwards
        for (int i = SOLUTIONLENGTH; i< SOLUTIONLENGTH +5; i++){
            List<Rectangle> rl = new ArrayList<>();
            solutionsRectangles.add(rl);

            // Each slot is the width over (count + 2), which leaves one slot width of margin at
            // each side. For example, 1080 / 9 = 120 for 7 slots, spanning −420 to 420.
            int r = xorg/(i+2);
            for (int m  =0; m < i; m++) {
                // Slot rows sit one cell below the problem cells.
                rl.add(new Rectangle( (float) m * r + r - (xorg/2) , yorg - maxRows * displayWidth - displayWidth*2, r, r));
            }

        }
    }


    //Keep a handle on the world
    private TwentyFourGameWorld1v1 getWorld(){
        return (TwentyFourGameWorld1v1) mWorld;
    }

    @Override
    protected void renderBackground(float deltaTime) {
        super.renderBackground(deltaTime);
        textureRegion = animatedBackgroundAssets.getAnimatedBackground().getKeyFrame(deltaBackground, 0);
        deltaBackground += deltaTime;


        // The animated frame carries its own texture, so it needs a batch of its own.
        mRendererBatcher.beginBatch(textureRegion.texture);
        mRendererBatcher.drawSprite(rectangle, textureRegion);
        mRendererBatcher.endBatch();
    }
    @Override
    protected void renderAfterBackground(float deltaTime){

        super.renderAfterBackground(deltaTime);

        // The play button that Stop builds is drawn over the stopped game; touchDown hit-tests it.
        Button play = startBtn;
        // The play button is drawn before the game-over return, so it stays visible on a finished
        // game.
        if (play != null) {
            mRendererBatcher.beginBatch(screenAssets.getTexture());
            play.drawButton(mRendererBatcher, deltaTime);
            mRendererBatcher.endBatch();
        }

        if (getWorld().isGameOver()){
            return;
        }


        // The lock on the puzzle list is the same one taken by NewGame, Stop and the ticks, so
        // puzzles cannot be cleared or added in the middle of a frame.
        synchronized (getWorld().getTwentyFours()) {
            try {

                // start rendering. for now one beginBatch() can only hold one texture.
                // I still want to group the objects on the screen by texture. I don't want to interrupt the draw batch
                //every time something with a new texture needs drawn
                for (int i = 1; i < getWorld().getTwentyFours().size(); i++) {
                    // Row i starts at 1 because row 0 is shown in the problem cells. Row i is
                    // drawn at y = yorg − (maxRows − i + 1) cells, so higher rows stack upward.
                    // For example, with maxRows 6, a 180 cell and yorg 750, row 1 is at −330 and
                    // the problem cells at −510.
                    mRendererBatcher.beginBatch(gameAssets.getTexture());

                    // j from −2 to 1 gives four cells lined up with the problem cells, showing
                    // characters j + 2, that is 0 to 3.
                    for (int j = -2; j < 2; j++) {
                        mRendererBatcher.drawSprite2((j) * displayWidth, yorg - (maxRows - (i )) * displayWidth - displayWidth, displayWidth, displayWidth, backgroundTextureRegion);

                        if (getWorld().getTwentyFours().get(i).isSolved()) {
                            mRendererBatcher.drawSprite2((j) * displayWidth, yorg - (maxRows - (i)) * displayWidth - displayWidth, displayWidth, displayWidth, gameAssets.getTextureRegion(gameAssets.YELLOWBORDER));
                        }

                        // Subtracting 32, the code of a space, turns the puzzle character into the
                        // texture region index.
                        mRendererBatcher.drawSprite2((j) * displayWidth, yorg - (maxRows - (i)) * displayWidth - displayWidth, displayWidth, displayWidth, gameAssets.getTextureRegion(getWorld().getTwentyFours().get(i).getPuzzle().charAt(j + 2) - 32));
                    }

                    mRendererBatcher.endBatch();

                }

                if (animationList.size() > 0) {
                    for (animation r : animationList) {
                        // Each animation draws itself in its own rectangle, on top of the static
                        // rows.
                        r.Animate(mRendererBatcher, r.getRectangle(), deltaTime);
                    }
                }

                // Guarded because the current puzzle is read as index 0.
                if (!getWorld().getTwentyFours().isEmpty()) {
                    mRendererBatcher.beginBatch(gameAssets.getTexture());

                    for (int j = 0;  j < 4; j++) {
                        mRendererBatcher.drawSprite(problemRectangles.get(j), backgroundTextureRegion);
                        mRendererBatcher.drawSprite(problemRectangles.get(j), gameAssets.getTextureRegion(gameAssets.GREENBORDER));

                        // Drawn at the same spot as problemRectangles.get(j), with the current
                        // puzzle's character j.
                        mRendererBatcher.drawSprite2((j - 2) * displayWidth, yorg - (maxRows + 1) * displayWidth, displayWidth, displayWidth, gameAssets.getTextureRegion(getWorld().getTwentyFours().get(0).getPuzzle().charAt(j) - 32));
                    }

                    mRendererBatcher.endBatch();

                    mRendererBatcher.beginBatch(gameAssets.getTexture());
                    // The slot row is chosen by solution length − SOLUTIONLENGTH. For example,
                    // length 9 uses row 2, which holds 9 slots.
                    for (int i = 0; i < getWorld().getTwentyFours().get(0).getSolution().length(); i++) {

                        mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(i), backgroundTextureRegion);

                        int r = getWorld().getTwentyFours().get(0).getSolution().charAt(i) - 32;
                        mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(i), gameAssets.getTextureRegion(r));
                    }
                }

                mRendererBatcher.endBatch();

                mRendererBatcher.beginBatch(gameAssets.getTexture());

                // For the i-th pick: the chosen problem cell gets a green dot plus a marker
                // texture (ONE + i) showing pick order. Its character is then placed in the
                // solution slot at getPositions().get(i), so positions must hold at least as many
                // entries as there are picks.
                for (int i = 0; i < solution.size(); i++) {

                    mRendererBatcher.drawSprite(selectedRectangles.get(solution.get(i)), gameAssets.getTextureRegion(gameAssets.GREENDOT));
                    mRendererBatcher.drawSprite(selectedRectangles.get(solution.get(i)), gameAssets.getTextureRegion(UnitTypeAssets.ONE + i));

                    mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(getWorld().getTwentyFours().get(0).getPositions().get(i)), gameAssets.getTextureRegion(gameAssets.LAYER3));

                    // The picked index selects the puzzle character. For example, picks [2, 0]
                    // with positions [0, 2] put character 2 in slot 0 and character 0 in slot 2.
                    int s = getWorld().getTwentyFours().get(0).getPuzzle().charAt(solution.get(i)) - 32;
                    mRendererBatcher.drawSprite(solutionsRectangles.get(getWorld().getTwentyFours().get(0).getSolution().length() - SOLUTIONLENGTH).get(getWorld().getTwentyFours().get(0).getPositions().get(i)), gameAssets.getTextureRegion(s));
                }
                mRendererBatcher.endBatch();
            } catch (java.lang.Exception e) {
                // Any exception here ends the drawing for this frame; the next frame tries again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles a tapped problem cell into the picks and judges the picks once four are held.
     * touchUp calls it under the puzzle-list lock.
     */
    protected void buildSolution(Integer r){
        int j = solution.indexOf(r);

        if (j == -1){
            solution.add(r);
        }

        // A new index is appended. An index that is already the last pick is removed, so a second
        // tap undoes it. An earlier pick stays: with [2, 0], tapping 0 gives [2], but tapping 2
        // changes nothing.
        if (j  == solution.size()-1){
            solution.remove(j);
        }


        if (solution.size() == THE_SOLUTION_SIZE){
            if (getWorld().getTwentyFours().get(0).evaluate(solution) == Puzzle24v2.THE_ANSWER)
            {
                // On a correct answer the puzzle is removed, sent on through sendAction, scored,
                // and the treasure sound is played. Finishing the whole game stops play and
                // reports completion.
                Puzzle24v2 puzz =  getWorld().RemoveTwentyFour();
                getWorld().sendAction(puzz);
                getWorld().addScore();
                TwentyFourAppContainer.getInstance().getAudioEffects().playSound(AudioEffects.SOUND_TREASURE);

                if (getWorld().hasCompletedGame()){
                    Stop();
                    this.getWorld().sendActionCompleted();

                }

                // Removing row 0 moves every drawn row down one cell, so a falling row gets
                // displayWidth more travel to match.
                if (!animationList.isEmpty()){
                    for (animation anim : animationList){

                        if (anim instanceof MovingFromToAnimation) {
                            ((MovingFromToAnimation) anim).addDistance(displayWidth);
                        }
                    }
                }

                // With no puzzles left on screen, the oldest animation is dropped under its own
                // lock.
                if (getWorld().getTwentyFours().size() <= 0 && !animationList.isEmpty()){
                    synchronized (animationList){
                        animationList.remove(0);
                        animationList.notifyAll();
                    }
                }



                // Any thread waiting on the picks list is woken after it is emptied.
                synchronized (solution) {
                    solution.clear(); solution.notifyAll();
                }




            }
            else{
                // A wrong total discards all four picks.
                solution.clear();
            }
        }
    }

    @Override
    public void touchUp(Input.TouchEvent event, float elapsed) {
        Vector2 touchUpPoint = new Vector2(event.x, event.y);
        // Converts the raw touch into camera space, in place, to match the layout coordinates.
        mCamera.touchToScreen(touchUpPoint);

        //begin by trying to find the button

        if (selectedButton != null) {
            // The button is released whether or not the finger is still on it.
            selectedButton.touchUp();

            if (OverlapTester.pointInRectangle(selectedButton.getRectangle(), touchUpPoint)) {

                //Execute the click
                if (selectedButton.getOnClicked() != null) {
                    selectedButton.click();
                }

                // A click ends the touch without reaching the cell or super handling.
                return;
            }
        }

        //Check to see if a problem rectangle was selected, if so begin building a solution
        if (selectedRectangle != null) {
            if (OverlapTester.pointInRectangle(selectedRectangle, touchUpPoint)) {
                // The index of the cell in problemRectangles (0 to 3) is the pick that is stored.
                int r = problemRectangles.indexOf(selectedRectangle);
                // Under the lock that the ticks and the frame hold on the rows.
                synchronized (getWorld().getTwentyFours()) {
                    buildSolution(new Integer(r));
                }
            }
            else {
                super.touchUp(event, elapsed);
            }
        } else {
            // Touches that hit neither a button nor a cell go to the base renderer.
            super.touchUp(event, elapsed);
        }


    }

    @Override
    public void touchDown(Input.TouchEvent event, float elapsed) {

        // Selections from an earlier touch are cleared, so touchUp only acts on this one.
        selectedButton = null;
        selectedRectangle = null;
        mCamera.touchToScreen(touchDowned.set(event.x, event.y));

        //Check to see if a problem button was selected, if so.
        selectedRectangle = null;

        // Once the game has stopped, its play button takes the touch; touchUp clicks it.
        if (startBtn != null && OverlapTester.pointInRectangle(startBtn.getRectangle(), touchDowned)) {
            selectedButton = startBtn;
            startBtn.touchDown();
            return;
        }

        // Cells take touches only while a current puzzle exists.
        if (!getWorld().getTwentyFours().isEmpty()) {
            for (Rectangle s : problemRectangles) {
                if (OverlapTester.pointInRectangle(s, touchDowned)) {
                    selectedRectangle = s;
                    return;
                }
            }
        }

        super.touchDown(event, elapsed);

    }



    protected synchronized void gameOver(){

        // The game is stopped at once; leaving the screen waits 2 seconds, then runs onBackPressed
        // on the main thread.
        Stop();
        io.reactivex.rxjava3.core.Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long value) {

                getWorld().getGLGame().onBackPressed();

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void NewGame(){

        // The tick observer is chosen by game mode before anything subscribes it.
        disposableObserver = getDisposableObserver();

        // LAYER0 is the in-play cell background; Stop swaps in REDBG100RC.
        backgroundTextureRegion = gameAssets.getTextureRegion(UnitTypeAssets.LAYER0);

        animatedBackgroundAssets.setFrameDuration(1.0f);

        if (TwentyFourAppContainer.getInstance().getAudioEffects().isPlayMusic()) {
            // The player is kept in mediaPlayer so Stop can stop and release it.
            mediaPlayer = MediaPlayer.create(getWorld().getGLGame(), R.raw.dreams);

            mediaPlayer.start(); // no need to call prepare(); create() does that for you
        }


        // The screen rows and the world's queue are emptied under the same lock the ticks and
        // frames take.
        synchronized (getWorld().getTwentyFours()) {
            this.getWorld().getTwentyFours().clear();
            getWorld().getPuzzle().getPuzzles().clear();
            this.getWorld().getTwentyFours().notifyAll();
        }
        //Prepare for animation setup
        newInterval = PublishSubject.create();

        // switchMap turns each period pushed into newInterval into an interval of that many
        // milliseconds. A later period replaces the running interval, and the ticks are delivered
        // on the main thread.
        newInterval.switchMap(l ->
                        Observable.interval(l, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
        ).subscribe(disposableObserver);

        // Pushes the first period, speed (1000 ms), so a tick arrives each second.
        newInterval.onNext(speed);

        //Reset any UI bells and whistles
        startBtn = null; // De reference start btn
    }

    /**
     * Ticks end first (the observer is completed and disposed), then the music is released and
     * the puzzles and animations are cleared. The background is reset, the score goes to 0, the
     * picks are cleared, and a play button is built whose click calls NewGame.
     */
    public void Stop(){



        if (newInterval != null){
            newInterval.hasComplete();
        }

        // Completing and then disposing the observer ends its subscription, so no more ticks reach
        // onNext.
        if (disposableObserver != null){
            disposableObserver.onComplete();
            disposableObserver.dispose();
        }

        // Nulled after release so a second Stop skips it, and NewGame creates a new player.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (getWorld().getTwentyFours().size() > 0) {
            synchronized (getWorld().getTwentyFours()) {
                this.getWorld().getTwentyFours().clear();
                this.getWorld().getTwentyFours().notifyAll();
            }
        }

        if (animationList != null ) {
            if (animationList.size() > 0){
                synchronized (animationList){
                    animationList.clear();
                    animationList.notifyAll();
                }
            }
        }

        animatedBackgroundAssets.resetFrameDuration();

        //*****************RESET SHTUFF HERE**********************//

        disposableObserver = null;
        // With both fields null, a tick that called Stop inside its onNext sees the null check and
        // returns before adding a row.
        newInterval = null;

        backgroundTextureRegion =  gameAssets.getTextureRegion(UnitTypeAssets.REDBG100RC);

        // The score starts from 0 on a new AtomicInteger.
        getWorld().setScore(new AtomicInteger(0));
        clearSolution();

        // A two-cell square centered horizontally. For example, with a 180 cell and a 120 banner,
        // it spans x −180 to 180 and y −240 to 120.
        Rectangle r = new Rectangle(0 -displayWidth,
                0 - displayWidth - TwentyFourAppContainer.getInstance().getBannerHeight()/2, displayWidth*2, displayWidth*2);
        startBtn = new Button.Builder<>(screenAssets.getGreenPlay())
                .Rectangle(r)
                .tag("Play")
                .onClicked(mButtonDispatcher)
                .ClickSound(AudioEffects.SOUND_NUDGE)
                .Selected(screenAssets.getOKEnabled())
                .Font(fontAssets.getFont())
                .ShowState(true)
                .tag(new Integer(1))
                .build();

    }


    /**
     * Calls NewGame only when both the button and the data are present and the data is an Integer.
     */
    private Button.OnClicked mButtonDispatcher = new Button.OnClicked() {

        @Override
        public void onClicked(Button button, Object data) {

            if (data == null) return;

            if (button == null) return;


            // Is Button a state button?
            if ((data instanceof Integer) == false) return;
            NewGame();
        }
    };
    /**
     * When the object passed is an animation, it is removed from animationList and its tag is
     * cleared. Other objects are ignored.
     */
    protected animation.OnDoneAnimating doneAnimating = new animation.OnDoneAnimating(){

        @Override
        public void onDoneAnimating(Object tag){
            if (tag == null)
                return;

            if ((tag instanceof animation) == false) return;

            animationList.remove(tag);
            ((animation) tag).setTag(null);
        }
    };

    /**
     * Null between Stop and NewGame. Each tick checks it to learn whether play has stopped.
     */
    protected DisposableObserver<Long> disposableObserver;
    protected PublishSubject<Long> newInterval;
    private MediaPlayer mediaPlayer;

    /**
     * Drops the most recent pick; an empty list is left as is.
     */
    public synchronized void backSpaceSolution() {
        if (solution.size() > 0) {
            solution.remove(solution.size() -1);
        }
    }

    public synchronized  void clearSolution(){
        solution.clear();
    }

    /**
     * Both lock the on-screen puzzle list. Game mode 1 asks the world for fetchRows more when the
     * queue runs dry; other modes never fetch.
     */
    protected DisposableObserver<Long> getDisposableObserver(){

        // Mode 1 asks the world for more puzzles and also stops on the opponent finishing or a
        // winner. The other mode checks only surrender and game over.
        if (getWorld().getGameMode() == 1) {

            return new  DisposableObserver<Long>() {
                @Override
                public void onNext(Long l) {
                    synchronized (getWorld().getTwentyFours()) {

                        // Stop nulls disposableObserver, so the check just below ends this tick.
                        if (getWorld().hasOppSurrendered() || getWorld().isGameOver()) {
                            Stop();
                        }
                        if (disposableObserver == null) return;

                        if (getWorld().getPuzzle().getPuzzles().size() == 0) {
                            // An empty queue asks the world for fetchRows more puzzles, passing
                            // the tick subject and period.
                            getWorld().getMorePuzzles(newInterval, speed, fetchRows);
                        }

                        if (getWorld().hasOppCompleted().get()) {
                            Stop();
                        }

                        if (getWorld().getWinner() != null) {
                            Stop();
                        }
                        if (disposableObserver == null) return;

                        // Wakes any thread waiting on the puzzle list.
                        getWorld().getTwentyFours().notifyAll();

                        // A row is added only when nothing is falling and the queue still has a
                        // puzzle.
                        if (animationList.size() == 0 && !getWorld().getPuzzle().getPuzzles().isEmpty()) {
                            Puzzle24v2 p = getWorld().AddTwentyFour();

                            // At maxRows or more, the puzzle is added with no falling animation.
                            if (getWorld().getTwentyFours().size() < maxRows) {
                                // The animation falls from one cell below yorg to yorg − (maxRows
                                // + 2 − size) cells. With maxRows 6 and size 3, that is yorg − 5
                                // cells, where row 2 is drawn. The speed is the world speed capped
                                // at two cells and negated to move down: with a 180 cell, 500
                                // gives −360 and 200 gives −200.
                                MovingFromToAnimation anim = new MovingFromToAnimation.Builder<>()
                                        .Mode(1)
                                        .UnitTypeAssets(gameAssets)
                                        .AnimationDone(doneAnimating)
                                        .Origin(yorg - displayWidth)
                                        .Destination(yorg - ((maxRows + 2) -
                                                getWorld().getTwentyFours().size()) * displayWidth)
                                        .width(displayWidth)
                                        .height(displayWidth)
                                        .speedy(getWorld().getCurrentSpeed().get() < displayWidth * 2 ? -(getWorld().getCurrentSpeed().get()) : -displayWidth * 2)
                                        .delay(1.0f)
                                        .Tag(p)
                                        .build();

                                animationList.add(anim);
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
        else{
            // Same tick as mode 1, without fetching and without the opponent-completed and winner
            // checks.
            return new  DisposableObserver<Long>() {
                @Override
                public void onNext(Long l) {
                    synchronized (getWorld().getTwentyFours()) {

                        if (getWorld().hasOppSurrendered() || getWorld().isGameOver()) {
                            Stop();

                        }
                        if (disposableObserver == null) return;

                        getWorld().getTwentyFours().notifyAll();

                        if (animationList.size() == 0 && !getWorld().getPuzzle().getPuzzles().isEmpty()) {
                            Puzzle24v2 p = getWorld().AddTwentyFour();

                            if (getWorld().getTwentyFours().size() < maxRows) {
                                MovingFromToAnimation anim = new MovingFromToAnimation.Builder<>()
                                        .Mode(1)
                                        .UnitTypeAssets(gameAssets)
                                        .AnimationDone(doneAnimating)
                                        .Origin(yorg - displayWidth)
                                        .Destination(yorg - ((maxRows + 2) -
                                                getWorld().getTwentyFours().size()) * displayWidth)
                                        .width(displayWidth)
                                        .height(displayWidth)
                                        .speedy(getWorld().getCurrentSpeed().get() < displayWidth * 2 ? -(getWorld().getCurrentSpeed().get()) : -displayWidth * 2)
                                        .delay(1.0f)
                                        .Tag(p)
                                        .build();

                                animationList.add(anim);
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
    }

    /**
     * True once at least one cell has been picked.
     */
    public boolean anySolution() {
        if (solution == null) return false;

        return solution.size() > 0 ?  true : false;

    }

}
