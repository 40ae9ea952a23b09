/*
 * Draws the opponent-selection screen's background. Each frame, renderBackground uses either the
 * texture given to the constructor or, when animated background assets are present, the current
 * key frame of that animation, and draws it as one sprite over a screen-sized rectangle. Every
 * constructor sizes that rectangle from mGlGraphics, so the superclass constructor must have set
 * mGlGraphics up first. The third constructor also derives a grid cell size and an origin from the
 * world's graphics and the banner height. Pan and zoom gestures do nothing here.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.animations.animation;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.assets.AnimatedBackgroundAssets;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.world.TwentyFourGameSelOpponentWorld;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class TwentyFourGameSelOpponentRenderer<WORLD>
        extends whwScreenRenderer {

    private TextureRegion textureRegion;
    private Rectangle rectangle;

    /**
     * Running total of deltaTime across renderBackground calls, used as the state time when
     * picking the animated key frame; it only ever grows.
     */
    private float deltaBackground = 0;
    private AnimatedBackgroundAssets animatedBackgroundAssets;
    protected UnitTypeAssets unitTypeAssets;

    private static int DISPLAYSPEED = 1000;
    private static int GRIDS = 10;
    private static int SOLUTIONLENGTH = 7;

    protected Observable<Long> observable;
    protected Long timerLength = new Long(2000);

    protected PublishSubject<Long> newInterval;

    /**
     * Starts equal to GRIDS, so 10.
     */
    protected Integer items = new Integer(TwentyFourGameSelOpponentRenderer.GRIDS);

    protected Integer iterations = new Integer(0);

    protected int displayWidth = 100;

    protected Integer maxRect = new Integer(120);
    protected Integer maxRows = new Integer(6);

    private int xorg;
    private int yorg;

    protected Long speed = new Long(DISPLAYSPEED);
    protected volatile Integer dist = new Integer(0);
    protected int increment = 1;
    /**
     * Field initializers run before the constructor body, so this is fixed at 100 * 6 = 600 even
     * when the third constructor later changes displayWidth.
     */
    protected int maxDistance = displayWidth * maxRows;

    @Override
    protected void doPan(Input.TouchEvent event) {

    }

    protected List<animation> animationList = new ArrayList<animation>();

    /**
     * Ignores null or non-animation arguments; otherwise it drops the finished animation from
     * animationList and clears its tag.
     */
    protected animation.OnDoneAnimating doneAnimating = new animation.OnDoneAnimating() {
        @Override
        public void onDoneAnimating(Object o) {
            if (o == null) return;

            if (!(o instanceof animation)) return;

            // The qualified this is needed because plain this here would be the anonymous
            // callback, not the renderer.
            TwentyFourGameSelOpponentRenderer.this.animationList.remove(o);

            ((animation) o).setTag(null);
        }
    };

    @Override
    protected void doZoom(float deltaTime) {

    }

    /**
     * Throws ClassCastException if the world handed to the constructor is not a
     * TwentyFourGameSelOpponentWorld.
     */
    private TwentyFourGameSelOpponentWorld getWorld() {
        return (TwentyFourGameSelOpponentWorld) mWorld;
    }

    /**
     * This constructor leaves animatedBackgroundAssets null, so renderBackground draws the given
     * texture instead of an animated frame.
     */
    public TwentyFourGameSelOpponentRenderer(WORLD world, TextureRegion texture) {
        super(world);

        this.textureRegion = texture;

        // Integer division truncates toward zero, so a 800x480 screen gives (-400, -240, 800, 480)
        // and a 801-wide one gives -400 for x.
        this.rectangle = new Rectangle((mGlGraphics.getWidth()*-1)/2,
                (mGlGraphics.getHeight()*-1)/2,
                mGlGraphics.getWidth(),
                mGlGraphics.getHeight());
    }

    public TwentyFourGameSelOpponentRenderer(WORLD world, TextureRegion texture, AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(world);

        this.textureRegion = texture;

        this.rectangle = new Rectangle((mGlGraphics.getWidth()*-1)/2,
                (mGlGraphics.getHeight()*-1)/2,
                mGlGraphics.getWidth(),
                mGlGraphics.getHeight());

        this.animatedBackgroundAssets = animatedBackgroundAssets;
    }

    public TwentyFourGameSelOpponentRenderer(WORLD world, UnitTypeAssets unitTypeAssets, AnimatedBackgroundAssets animatedBackgroundAssets) {
        super(world);

        this.rectangle = new Rectangle((mGlGraphics.getWidth()*-1)/2,
                (mGlGraphics.getHeight()*-1)/2,
                mGlGraphics.getWidth(),
                mGlGraphics.getHeight());

        this.animatedBackgroundAssets = animatedBackgroundAssets;

        this.unitTypeAssets = unitTypeAssets;

        // one grid cell of the screen area below the banner
        displayWidth = (getWorld().getGLGame().getGLGraphics().getHeight()-
                TwentyFourAppContainer.getInstance().getBannerHeight())/GRIDS;

        // xorg is the full screen width; with the numbers above, yorg = 640 - 80 - 60 = 500.
        xorg = getWorld().getGLGame().getGLGraphics().getWidth();
        yorg = getWorld().getGLGame().getGLGraphics().getHeight()/2 - TwentyFourAppContainer.getInstance().getBannerHeight()-displayWidth/2;
    }

    public TextureRegion getBackgroundTextureRegion(){
        return textureRegion;
    }

    /**
     * Rebuilds the batcher so its capacity matches the world's current getSprites() value.
     */
    public void resizeSpriteBatcher() {
        mRendererBatcher = new SpriteBatcher(mGlGraphics, getWorld().getSprites());
    }

    @Override
    protected void renderAfterBackground(float deltaTime) {
        super.renderAfterBackground(deltaTime);
    }

    @Override
    protected void renderBackground(float deltaTime) {
        // The superclass background pass runs first, so this texture is drawn after whatever it
        // draws.
        super.renderBackground(deltaTime);

        // When animated assets exist, the constructor's texture is overwritten on the first frame
        // and getBackgroundTextureRegion then returns the latest key frame.
        if (animatedBackgroundAssets != null)
            textureRegion = animatedBackgroundAssets.getAnimatedBackground().getKeyFrame(deltaBackground, 0);

        // The time advances after the frame is picked, so the first frame is taken at time 0.
        deltaBackground+=deltaTime;

        // The batch is bound to the region's texture, so only sprites from that texture can be
        // drawn before endBatch.
        mRendererBatcher.beginBatch(textureRegion.texture);
        mRendererBatcher.drawSprite(rectangle, textureRegion);
        mRendererBatcher.endBatch();
    }
}
