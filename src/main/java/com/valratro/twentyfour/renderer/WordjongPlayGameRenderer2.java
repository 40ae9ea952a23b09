/*
 * Lays out and drives a word-game play screen on top of WordjongGameRenderer. The constructor
 * places a tray of letter slots one square below the board's last row, a row of buttons along the
 * bottom-right, a centred play-again button and four moving animations. Each frame,
 * renderAfterBackground draws the layers in a fixed order, and doneAnimating drops finished
 * entries from animationList. A touch is two steps: touchDown records the button or rectangle hit,
 * and touchUp clicks or acts on it only if the release is still inside. updateScore posts a score
 * that beats the device's stored best and copies the server's reply into the device stats.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.animations.MovingAnimation;
import com.valratro.animations.animation;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.assets.GraphicAsset;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.rest.API;
import com.valratro.rest.Out;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.api.DeviceScoreIn;
import com.valratro.twentyfour.api.EndPoints;
import com.valratro.twentyfour.api.GameOut;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.FontAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.db.entities.Puzzle;
import com.valratro.twentyfour.entities.Device;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WordjongPlayGameRenderer2<WORLD> extends WordjongGameRenderer<WORLD> {
    /**
     * Running total of frame time, grown by every renderAfterBackground call and never reset here.
     */
    private float delta;
    /**
     * Number of slots in the selected-letter tray; the constructor sizes selectedLettersRectangles
     * from it, so changing it also changes how far the tray reaches to the right.
     */
    protected static int SELECTEDLETTERS =15;

    protected Rectangle scrollableRectangle;
    protected Button listButton;
    protected Rectangle listRectangle;
    private Rectangle acceptRectangle;
    protected Button acceptButton;
    protected Rectangle undoRectangle;
    protected Button undoButton;
    protected Rectangle playAgainRectangle;
    protected Button playAgainButton;
    private Rectangle cancelRectangle;
    protected Button cancelButton;
    /**
     * Last drag position in screen coordinates, overwritten in place by touchDragged rather than
     * reallocated.
     */
    protected Vector2 drag;
    /**
     * Reset to false at the start of every touchDown.
     */
    protected boolean dragged=false;
    protected int lettersOffset=0;
    protected int red = 0;
    protected Button.OnClicked acceptButtonOnClicked = new Button.OnClicked(){
        @Override
        public void onClicked(Button sender, Object data) {

        }
    };
    protected Button.OnClicked undoButtonOnClicked = new Button.OnClicked(){
        @Override
        public void onClicked(Button sender, Object data) {

        }
    };
    protected Button.OnClicked playAgainButtonOnClicked =  new Button.OnClicked() {
        @Override
        public void onClicked(Button sender, Object data) {

        }
    };

    /**
     * Running animations keyed by the rectangle they occupy; doneAnimating removes an entry by
     * looking up the finished animation's own rectangle, so an entry is only removed if its key is
     * that same rectangle.
     */
    protected final Map<Rectangle, animation> animationList = new ConcurrentHashMap<Rectangle,animation>();
    /**
     * Prebuilt moving animations keyed 1 to 4 by the constructor, each reporting completion to
     * doneAnimating.
     */
    protected final Map<Integer,MovingAnimation> animations = new ConcurrentHashMap<Integer, MovingAnimation>();
    private Button.OnClicked cancelButtonClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button b, Object o) {

        }
    };

    private Button.OnClicked listButtonOnClicked = new Button.OnClicked() {
        @Override
        public void onClicked(Button b, Object o) {

        }
    };
    protected animation.OnDoneAnimating doneAnimating = new animation.OnDoneAnimating() {
        @Override
        public void onDoneAnimating(Object object) {
            // Completion may report null or another object type; both are ignored so only real
            // animations touch the map.
            if(object==null) return;

            if(!(object instanceof animation)) return;

            //removes the finished animation from the list
            animationList.remove(((animation)object).getRectangle());
        }
    };

    protected animation.OnDoneAnimating letterShrinked = new animation.OnDoneAnimating() {

        @Override
        public void onDoneAnimating(Object object) {

        }
    };

    /**
     * Held as a plain GraphicAsset but read through getScreenAssets, which casts it to
     * WordjongScreenAssets.
     */
    protected  GraphicAsset screenAssets;
    protected Rectangle[] selectedLettersRectangles;
    protected Vector2 selectedLettersVector;
    /**
     * Button pressed by the current touch; set in touchDown and cleared at the end of every
     * touchUp, so a click needs both the press and the release on the same button.
     */
    protected Button touchDownedButton;
    protected List<Button> buttons;
    /**
     * Gates whether accept and cancel react to touches; it is false after construction and after
     * each initPuzzle, and nothing in this class sets it to true.
     */
    protected boolean showButtons;
    /**
     * The constructor calls getScreenAssets, so wordjongScreenAssets must be a
     * WordjongScreenAssets or construction fails with a ClassCastException; getUnitRectangles must
     * already hold at least one row once the superclass constructor returns.
     */
    public WordjongPlayGameRenderer2(WORLD world, GraphicAsset backgroundAssets, GraphicAsset wordjongScreenAssets, FontAssets  wordFontAssets
    ,  TextureRegion unitTypeGrouping, AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(world, backgroundAssets, wordFontAssets, unitTypeGrouping, animatedBackgroundAssets);

        screenAssets = wordjongScreenAssets;
        // Left screen edge: positions here run from -width/2 to width/2, so a width of 800 gives
        // -400; integer division drops the half unit of an odd width.
        int x = - getWorld().getGLGame().getGLGraphics().getWidth()/  2;

        // Right and bottom screen edges, the anchors for the button row.
        int xPos = getWorld().getGLGame().getGLGraphics().getWidth()/  2;
        int yPos = - getWorld().getGLGame().getGLGraphics().getHeight()  /2;

        lettersOffset=0;
        drag  = new Vector2(0,0);

        // First square of the board's last row; the tray and the scrollable strip start one square
        // height below its lower-left corner.
        Rectangle boardSquare = getUnitRectangles()[getUnitRectangles().length-1][0];
        selectedLettersVector = new Vector2(boardSquare.lowerLeft.x,
                boardSquare.lowerLeft.y -  boardSquare.height
        );


        selectedLettersRectangles = new Rectangle[SELECTEDLETTERS];
        // Full-width strip, one display-width tall, on the same row as the tray.
        scrollableRectangle   = new Rectangle(x,  boardSquare.lowerLeft.y -boardSquare.height,
                getWorld().getGLGame().getGLGraphics().getWidth(), getDisplayWidth() );

        for (int i=0;i <SELECTEDLETTERS;i++)
        {
            // Slot i starts i display-widths from the left edge: with width 800 and display width
            // 50, slot 0 spans -400 to -350 and slot 14 starts at 300, so all fifteen fit on
            // screen only when fifteen display-widths do not exceed the width.
            selectedLettersRectangles[i] = new Rectangle(
                    -1 * getWorld().getGLGame().getGLGraphics().getWidth()/  2 + getDisplayWidth() * i,
                    boardSquare.lowerLeft.y -boardSquare.height,
                    getDisplayWidth(),
                    getDisplayWidth()
            );
        }

        // Buttons sit on the bottom edge, counted back from the right edge in display-widths: list
        // one, undo two, accept three, cancel four, so left to right they read cancel, accept,
        // undo, list. With width 800 and display width 80, list spans 320 to 400 and cancel 80 to
        // 160.
        listRectangle = new Rectangle(xPos -  getDisplayWidth(), yPos, getDisplayWidth(), getDisplayWidth());

        listButton = new Button.Builder<>(getScreenAssets().getWordList())
                .Rectangle(listRectangle)
                .Font(wordFontAssets.getFont() )
                .Size(getDisplayWidth())
                .onClicked(this.listButtonOnClicked)
                .build();

        acceptRectangle = new Rectangle(xPos - (getDisplayWidth() * 3), yPos
                , getDisplayWidth(), getDisplayWidth());

        acceptButton = new Button.Builder<>(getScreenAssets().getOKEnabled())
                .Rectangle(acceptRectangle)
                .Font(wordFontAssets.getFont() )
                .Size(getDisplayWidth())
                .onClicked(acceptButtonOnClicked)
                .build();

        undoRectangle = new Rectangle(xPos - (getDisplayWidth() * 2), yPos
                , getDisplayWidth(), getDisplayWidth());

        undoButton = new Button.Builder<>(getScreenAssets().getSurrender())
                .Rectangle(undoRectangle)
                .Font(wordFontAssets.getFont() )
                .Size(getDisplayWidth())
                .onClicked(undoButtonOnClicked)
                .build();

        // Three display-widths square and centred on (0,0): with display width 80 its lower-left
        // corner is (-120,-120) and it spans 240 each way.
        playAgainRectangle = new Rectangle(0 - (3 * getDisplayWidth())/2, 0 - (3 * getDisplayWidth())/2
                , getDisplayWidth() * 3, getDisplayWidth() * 3);

        playAgainButton = new Button.Builder<>(getScreenAssets().getYellowPlay())
                .Rectangle(playAgainRectangle)
                .Font(wordFontAssets.getFont() )
                .Size(getDisplayWidth())
                .ClickSound(AudioEffects.SOUND_SWEET)
                .onClicked(playAgainButtonOnClicked)
                .build();

        cancelRectangle = new Rectangle(xPos - (getDisplayWidth() * 4), yPos
                , getDisplayWidth(), getDisplayWidth());

        cancelButton = new Button.Builder<>(getScreenAssets().getCancelEnabled())
                .Rectangle(cancelRectangle)
                .Font(wordFontAssets.getFont() )
                .Size(getDisplayWidth())
                .onClicked(this.cancelButtonClicked)
                .build();

        // Key 1 is the hand-shake texture, 2 red, 3 black and 4 green; all four share mode 1,
        // duration 1 and speed 50.
        animations.put(new Integer(1),new MovingAnimation.Builder<>()
                .Mode(1)
                .TextureRegion(getScreenAssets().getYellowHandShake())
                .AnimationDone(doneAnimating)
                .duration(1)
                .speed(50)
                .build());

        animations.put(new Integer(3),new MovingAnimation.Builder<>()
                .Mode(1)
                .TextureRegion(getScreenAssets().getBlackBG())
                .AnimationDone(doneAnimating)
                .duration(1)
                .speed(50)
                .build());

        animations.put(new Integer(2),new MovingAnimation.Builder<>()
                .Mode(1)
                .TextureRegion(getScreenAssets().getRedBG())
                .AnimationDone(doneAnimating)
                .duration(1)
                .speed(50)
                .build());

        animations.put(new Integer(4),new MovingAnimation.Builder<>()
                .Mode(1)
                .TextureRegion(getScreenAssets().getGreenBG())
                .AnimationDone(doneAnimating)
                .duration(1)
                .speed(50)
                .build());

        // Only accept and cancel are hit-tested through this list; touchDown checks the list
        // button separately, and undo and play-again are not hit-tested by touchDown.
        buttons = new ArrayList<>();
        buttons.add(acceptButton);
        buttons.add(cancelButton);
        showButtons=false;
    }

    private void renderSelectedLetter(float deltaTime) {

    }

    private void renderLetterScore(float deltaTime) {

    }

    protected void renderSelectedLetters(float deltaTime) {

    }
    protected void renderEligibleWords(float deltaTime) {

    }
    protected  void renderButtons(float deltaTime){

    }


    public WordjongScreenAssets  getScreenAssets()
    {
        return (WordjongScreenAssets)screenAssets;
    }

    @Override
    protected void renderWords(float deltaTime) {

    }

    @Override
    protected void renderLetters(float deltaTime) {

    }

    @Override
    public void initPuzzle(int d) {
        super.initPuzzle(d);
        showButtons=false;
    }


    @Override
    protected void UpdateGame() {
        super.UpdateGame();
    }

    /**
     * Draws the score panel background, then one sprite per digit, inside a single batch on the
     * game texture; each digit entry gives the rectangle and the texture-region id to draw there.
     * Does nothing without a score rectangle.
     */
    private void renderScore(float deltaTime) {
        if (getScoreRectangle()==null)      return;

        mRendererBatcher.beginBatch(getGameAssets().getTexture());

        mRendererBatcher.drawSprite(getScoreRectangle(),
                getGameAssets().getTextureRegion(UnitTypeAssets.REDBG100RC));


        for (Map.Entry<Rectangle,Integer> entry : getScoredigits().entrySet()) {
            if (entry == null) continue;
            if (entry.getKey() == null) continue;
            if (entry.getValue() == null) continue;
            mRendererBatcher.drawSprite(entry.getKey(),
                    getGameAssets().getTextureRegion(entry.getValue()));
        }
        mRendererBatcher.endBatch();
    }
    protected void renderWordLetterHint(float deltaTime) {

    }

    @Override
    protected  void renderAfterBackground(float deltaTime){
        // Draws this screen's layers after the base class; later batches paint over earlier ones,
        // so animations sit above the hints and the selected letter, and buttons land on top of
        // everything.
        super.renderAfterBackground(deltaTime);
        delta += deltaTime;
        // Stops early, after only accumulating delta, when the game assets are not UnitTypeAssets
        // or the board has no rectangles yet.
        if (! (getGameAssets() instanceof UnitTypeAssets)) return;

        if (getUnitRectangles() == null) return;

        renderWordLetterHint(deltaTime);

        renderSelectedLetter(deltaTime);

        renderLetterScore(deltaTime);

        if (animationList.size()>0) {
            // Iterating a ConcurrentHashMap does not throw if an entry is removed meanwhile; each
            // animation is drawn at its own rectangle, not at the map key.
            for (Map.Entry<Rectangle, animation> entry : animationList.entrySet()) {
                if (entry == null) continue;
                if (entry.getKey() == null) continue;
                if (entry.getValue() == null) continue;
                entry.getValue().Animate(mRendererBatcher,entry.getValue().getRectangle(),deltaTime);
            }
        }

        // Without fonts, the eligible words, the tray and the buttons are all skipped.
        if (getFontAssets() == null) return;

        if  (getWordDisplayOrder()!= null)
            renderEligibleWords(deltaTime);

        renderSelectedLetters(deltaTime);
        renderButtons(deltaTime);
    }

    @Override
    public void touchUp(Input.TouchEvent event, float deltaTime) {
        // Converts the release point with the camera and acts only if it lies inside what
        // touchDown recorded: a pressed button gets click(), otherwise a selected board rectangle
        // passes selectedUnitCoord to touchUpAction. Sliding off before release cancels the
        // action.
        super.touchUp(event, deltaTime);
        Vector2 touchUp= new Vector2();
        mCamera.touchToScreen(touchUp.set(event.x, event.y));
        if (touchDownedButton!=null){
            if(OverlapTester.pointInRectangle(touchDownedButton.getRectangle(),touchUp)){
                touchDownedButton.click();
            }
        }
        else if (selectedUnitRectangle!=null ){
            if (OverlapTester.pointInRectangle(selectedUnitRectangle,touchUp))
                touchUpAction(selectedUnitCoord);
        }

        // Cleared on every release so a later touchUp without a fresh touchDown cannot repeat the
        // action; selectedUnitRectangle is left for the next touchDown to reset.
        selectedUnitCoord=null;
        touchDownedButton=null;
    }

    protected void touchUpAction(Vector2 selectedUnitCoord) {

    }

    @Override
    public void touchDown(Input.TouchEvent event, float deltaTime) {
        // Finds the pressed target without calling the superclass: accept or cancel first, only
        // while showButtons is true, then the list button, which is always checked. A hit plays
        // the nudge sound; a miss plays the snappy sound and clears all selection state.
        selectedUnitRectangle=null;
        boolean hit=false;
        dragged=false;
        // check whether the touch landed on one of the buttons
        mCamera.touchToScreen(touchDowned.set(event.x, event.y));
        if (showButtons) {
            touchDownedButton = null;
            for (Button button : buttons) {
                if (OverlapTester.pointInRectangle(button.getRectangle(), touchDowned)) {
                    // The button's rectangle is also recorded, but touchUp checks
                    // touchDownedButton first, so the button branch is the one that runs.
                    selectedUnitRectangle = button.getRectangle();
                    touchDownedButton = button;
                    hit = true;
                    break;
                }
            }
        }
        if (! hit ) {
            if (OverlapTester.pointInRectangle(listRectangle,touchDowned)){
                selectedUnitRectangle=listRectangle;
                touchDownedButton=listButton;
                hit=true;
            }
        }
        if (hit)TwentyFourAppContainer.getInstance().
                getAudioEffects().playSound(AudioEffects.SOUND_NUDGE);

        if (! hit) {
            selectedUnitCoord=null;
            selectedUnitRectangle=null;
            touchDownedButton=null;
            TwentyFourAppContainer.getInstance().
                    getAudioEffects().playSound(AudioEffects.SOUND_SNAPPY);
        }
    }

    @Override
    public void touchDragged(Input.TouchEvent event, float deltaTime) {
        // Only records the drag point in screen coordinates; the superclass handler is not called.
        mCamera.touchToScreen(drag.set(event.x, event.y));
    }

    protected void updateScore(Puzzle puz) {
        // Posts a score only when it beats the device's stored best for that level; puzzle ids 1
        // to 5 map to the level1 to level5 stats, and any other id never posts. Returns quietly
        // when the puzzle or the device is null.
        if (puz == null)
            return;

        Device device = getWorld().getDevice();

        if (device == null)
            return;

        boolean postScore=false;
        // With a stored level3 of 40, a level-3 puzzle scored 55 posts, while one scored 40 does
        // not, since the test is strictly less than.
        switch (puz.getId())
        {
            case 1:
                if (device.getDeviceStats().getLevel1() < puz.getScored())
                    postScore=true;
                break;
            case 2:
                if (device.getDeviceStats().getLevel2() < puz.getScored())
                    postScore=true;

                break;
            case 3:
                if (device.getDeviceStats().getLevel3() < puz.getScored())
                    postScore=true;
                break;
            case 4:
                if (device.getDeviceStats().getLevel4() < puz.getScored())
                    postScore=true;
                break;
            case 5:
                if (device.getDeviceStats().getLevel5() < puz.getScored())
                    postScore=true;
                break;
        }
        if(postScore)
        {
            // subscribeOn runs the request on the io scheduler and observeOn delivers onNext on
            // the Android main thread, so device stats are written on the main thread.
            DeviceScoreIn  deviceScoreIn = new DeviceScoreIn.Builder<>()
                    .DeviceID(device.getDeviceIDKey())
                    .Level(puz.getId())
                    .Score(puz.getScored())
                    .build();
            ((EndPoints.TwentyFourAPI) TwentyFourAppContainer.getInstance().getAPI()).patchScore(deviceScoreIn.ToJson())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<GameOut>() {
                        @Override
                        public void onNext(GameOut g){

                            Device device = getWorld().getDevice();
                            switch (g.getLevel())
                            {
                                case 1:
                                    device.getDeviceStats().setLevel1(g.getScore());
                                    break;
                                case 2:
                                    device.getDeviceStats().setLevel2(g.getScore());
                                    break;
                                case 3:
                                    device.getDeviceStats().setLevel3(g.getScore());
                                    break;
                                case 4:
                                    device.getDeviceStats().setLevel4(g.getScore());
                                    break;
                                case 5:
                                    device.getDeviceStats().setLevel5(g.getScore());
                                    break;

                            }

                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }

    /**
     * Same level-to-stat mapping as onNext, but reached through API.CALLBACK and guarded against
     * null data, non-GameOut data and a missing level or score.
     */
    private API.CALLBACK onPatchScoreCALLBACK = new API.CALLBACK(){
        @Override
        public void function(Out data) {
            if (data==null) return;
            if (!(data instanceof GameOut)) return;
            GameOut g = (GameOut)data;
            if (g.getLevel()==null) return;
            if (g.getScore()==null) return;
            Device device = getWorld().getDevice();
            switch (g.getLevel())
            {
                case 1:
                    device.getDeviceStats().setLevel1(g.getScore());
                    break;
                case 2:
                    device.getDeviceStats().setLevel2(g.getScore());
                    break;
                case 3:
                    device.getDeviceStats().setLevel3(g.getScore());
                    break;
                case 4:
                    device.getDeviceStats().setLevel4(g.getScore());
                    break;
                case 5:
                    device.getDeviceStats().setLevel5(g.getScore());
                    break;

            }
        }
    };

}
