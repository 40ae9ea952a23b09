/*
 * Shows a paged list of words as letter sprites, with solved words in a different letter set, plus
 * left/right arrows, a done button and a lookup button after each word. The Builder fills
 * wordList, solvedList, base, first, displayWidth and pageSize; initScreen reads them to build the
 * solved flags, the button rectangles, a grid of slot rectangles and the current page's lookup
 * buttons. The render methods draw only page idx. The touch handlers either route a tap to the
 * button under it or turn a long horizontal drag into a page change. Every page change rebuilds
 * lookups and lookupBtns together, because touchDown indexes both arrays by the same row.
 */
package com.valratro.twentyfour.screens;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.entities.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WordlistScreen<WORLD, RENDERER> extends whwScreen {
  protected List<String> wordList;
  /**
   * One flag per word, at the same index as wordList; renderInfo reads it to pick the letter set.
   */
  private List<Boolean> solved;
  /**
   * Only the keys are consulted; the Integer values are never read here.
   */
  protected Map<String,Integer> solvedList;
  protected Vector2 first;
  protected Vector2 base;
  protected Rectangle backgroundRect;
  protected TextureRegion backgroundTR;
  protected Rectangle[] titleRect;
  protected String title;
  protected Rectangle[] trophiesRect;
  protected TextureRegion trophyTR;
  protected Rectangle[] scoresRect;
  protected String[] dates;
  protected Integer[] scores;
  protected Boolean[] newscores;
  protected int stats;
  protected Button rightBtn;
  protected Rectangle rightBtnRect;
  protected Button leftBtn;
  protected Rectangle leftBtnRect;
  protected Button doneBtn;
  protected Rectangle doneBtnRect;
  protected Rectangle puzzleRect;
  /**
   * Rows shown per page; it also sets the row count of the slot grid and of both lookup arrays.
   */
  protected int pageSize=10;
  /**
   * Indexed [row on page][slot]; slots 0 to MAXWORDSIZE-1 hold letters and the slot at the word's
   * length holds its lookup button.
   */
  private Rectangle[][] rectangles;
  /**
   * Hit rectangles for the lookup buttons, row-aligned with lookupBtns; an entry is null when its
   * row has no word or the word is empty.
   */
  private Rectangle[] lookups;
  private Button[] lookupBtns;
  protected int displayWidth;
  protected Device device;
  /**
   * Current page, kept between minSlides and maxSlides by the arrow handlers.
   */
  protected int idx;
  protected int minSlides;
  protected int maxSlides;
  private static final String TITLE="Words";
  private static final int MAXWORDSIZE=16;
  /**
   * Set by touchDragged once a drag is long enough, and cleared on each new touchDown.
   */
  protected boolean dragged;

  protected WordlistScreen(GLGame game) {
    super(game);
  }

  @Override
  protected void initScreen() {
    super.initScreen();
    // The background's left x: half the screen width, negated, so the rectangle is centred on
    // the origin. A 720-wide screen gives -360.
    int backgroundLeft = glGame.getGLGraphics().getWidth() * -1 / 2;
    int halfHeight = glGame.getGLGraphics().getHeight() / 2;
    idx=0;
    if(title==null) title= TITLE;
    // Spans pageSize rows starting one displayWidth above base; touchDragged only counts drags
    // whose point lies inside it.
    puzzleRect=new Rectangle(base.x,base.y+displayWidth,glGame.getGLGraphics().getWidth(),displayWidth*pageSize);
    backgroundRect = new Rectangle(backgroundLeft, -halfHeight, glGame.getGLGraphics().getWidth(),
        glGame.getGLGraphics().getHeight());
    solved=new ArrayList<Boolean>();
    // Runs before any rendering, so solved.get(i) in renderInfo always has an entry for every
    // word.
    for(String word:wordList) {
      if(solvedList.containsKey(word)) solved.add(new Boolean(true));
      else solved.add(new Boolean(false));
    }

    leftBtnRect=new Rectangle(base.x,base.y,displayWidth,displayWidth);
    leftBtn = new Button.Builder<>(mScreenAsset.getLeftArrow())
        .Rectangle(leftBtnRect)
        .onClicked(leftBtnClicked)
        .Font(mFontAsset.getFont())
        .ClickSound(AudioEffects.SOUND_NUDGE)
        .Size(displayWidth)
        .build();

    // Mirrors the left arrow: with base.x = -360 and displayWidth 80, x = 280, so the button ends
    // at the right edge at 360.
    rightBtnRect=new Rectangle(-base.x-displayWidth,base.y,displayWidth,displayWidth);
    rightBtn = new Button.Builder<>(mScreenAsset.getRightArrow())
        .Rectangle(rightBtnRect)
        .onClicked(rightBtnClicked)
        .Font(mFontAsset.getFont())
        .ClickSound(AudioEffects.SOUND_NUDGE)
        .Size(displayWidth)
        .build();
    // Centred on x = 0: displayWidth 80 places it from -40 to 40.
    doneBtnRect=new Rectangle(-displayWidth/2,base.y,displayWidth,displayWidth);
    doneBtn = new Button.Builder<>(mScreenAsset.getCancelEnabled())
        .Rectangle(doneBtnRect)
        .onClicked(doneBtnClicked)
        .Font(mFontAsset.getFont())
        .ClickSound(AudioEffects.SOUND_NUDGE)
        .Size(displayWidth)
        .build();


    // Integer division gives the highest page index: 25 words with pageSize 10 gives 2, so pages 0
    // to 2, and 20 words gives 1.
    maxSlides=(wordList.size()-1)/pageSize;
    minSlides=0;

    // one row per word on a page, one slot per letter and one after them for the word's button;
    // letters overlap at 5/9 of the display width
    rectangles=new Rectangle[pageSize][MAXWORDSIZE+1];
    for(int i = 0; i< rectangles.length; i++) {
      for (int j = 0; j < rectangles[i].length; j++) {
          // Letters step by 5/9 of a width and rows step down by a full width: displayWidth 90
          // puts slot 3 at first.x + 150 (90*3*5/9) and row 2 at first.y - 180.
          rectangles[i][j]=new Rectangle(first.x+ displayWidth*j*5/9,first.y-i*displayWidth,displayWidth,displayWidth);
      }
    }
    // The grid must be built first, because both calls read rectangles for the button slots.
    lookupRectangles(idx);
    setLookupBtns(idx);
  }
  /**
   * Row j of the page holds word idx*pageSize + j. With 25 words, pageSize 10 and idx 2, it fills
   * rows 0 to 4 from words 20 to 24 and leaves rows 5 to 9 null.
   */
  private void setLookupBtns(int idx) {
    lookupBtns=new Button[pageSize];
    if (idx * pageSize > wordList.size()) ;
    else {
      for(int i=idx*pageSize,j=0;i<(idx+1)*pageSize && i<wordList.size();i++,j++) {
        String word=wordList.get(i);
        // The button goes in the slot just after the last letter, so a word has at most
        // MAXWORDSIZE letters.
        if(word !=null && !word.isEmpty())
        lookupBtns[j]=new Button.Builder<>(mScreenAsset.getMerriamWebster())
                .Rectangle(rectangles[j][word.length()])
                .Font(mFontAsset.getFont())
                .Size(displayWidth)
                .onClicked(onWordLookupClicked)
                .tag(word)
                .build();
      }
    }
  }
  /**
   * Walks the same rows as setLookupBtns and keeps each word's button slot, so touchDown can
   * hit-test without asking the buttons.
   */
  private void lookupRectangles(int idx) {
    lookups=new Rectangle[pageSize];
    if (idx * pageSize > wordList.size()) ;
    else {
      for(int i=idx*pageSize,j=0;i<(idx+1)*pageSize && i< wordList.size();i++,j++) {
        String word=wordList.get(i);
        if(word !=null && !word.isEmpty())
        lookups[j]=rectangles[j][word.length()];
      }
      }
  }

  @Override
  protected void renderBackground(float deltaTime) {
    super.renderBackground(deltaTime);
    mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
    mSpriteBatcher.drawSprite(backgroundRect, mScreenAsset.getBlack50BG());
    mSpriteBatcher.endBatch();
  }

  @Override
  protected void renderInfo(float deltaTime) {
    super.renderInfo(deltaTime);
    if (mUnitTypeAsset == null) return;
    // The loop stops at the list's end, so the last page may draw fewer than pageSize rows.
    for (int i=idx*pageSize,j=0; i<(idx+1)*pageSize && wordList.size()>i; i++,j++) {
      String word=wordList.get(i);
      mSpriteBatcher.beginBatch(mUnitTypeAsset.getTexture());
      // The white band starts one displayWidth left of the row's first letter and is one
      // displayWidth wider than the background.
      mSpriteBatcher.drawSprite2(rectangles[j][0].lowerLeft.x- displayWidth, rectangles[j][0].lowerLeft.y, backgroundRect.width+ displayWidth ,displayWidth , mUnitTypeAsset.getTextureRegion(UnitTypeAssets.LAYERWHITE));

      for (int k = 0; k < word.length(); k++) {
        // Subtracting 65 maps 'A' to region 0 and 'C' to 2; solved words add the YELLOWLETTERS
        // offset. Only uppercase A to Z map this way.
        mSpriteBatcher.drawSprite2(rectangles[j][k].lowerLeft.x, rectangles[j][k].lowerLeft.y,displayWidth,displayWidth, mUnitTypeAsset.getTextureRegion(word.charAt(k) - 65+((solved.get(i))?UnitTypeAssets.YELLOWLETTERS:0)));
      }
      mSpriteBatcher.endBatch();
    }
    if(mScreenAsset==null) return;
    mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
    // Null slots are rows past the list's end or rows with an empty word.
    for (int k=0;k<pageSize;k++) {
      Button b = lookupBtns[k];
      if(b!=null)
      b.drawButton(mSpriteBatcher, deltaTime);
    }
    mSpriteBatcher.endBatch();
  }
  protected void xrenderInfo(float deltaTime) {
    super.renderInfo(deltaTime);
    if (mUnitTypeAsset == null) return;
    for (int i=idx*pageSize,j=0; i<(idx+1)*pageSize && wordList.size()>i; i++,j++) {
      String word=wordList.get(i);
      mSpriteBatcher.beginBatch(mUnitTypeAsset.getTexture());
      mSpriteBatcher.drawSprite2(first.x, first.y-(j)*displayWidth, backgroundRect.width+displayWidth ,displayWidth , mUnitTypeAsset.getTextureRegion(UnitTypeAssets.LAYERWHITE));

      for (int k = 0; k < word.length(); k++) {
        mSpriteBatcher.drawSprite2(first.x+ displayWidth*k*5/9, first.y-(j)*displayWidth,displayWidth,displayWidth, mUnitTypeAsset.getTextureRegion(word.charAt(k) - 65+((solved.get(i))?UnitTypeAssets.YELLOWLETTERS:0)));
      }
      mSpriteBatcher.endBatch();
    }
  }

  @Override
  protected void renderUI(float deltaTime) {
    super.renderUI(deltaTime);
    mSpriteBatcher.beginBatch(mScreenAsset.getTexture());
    // The arrows are hidden at the first and last page, but touchDown still hit-tests their
    // rectangles. A tap there clamps idx and rebuilds the same page.
    if (leftBtn != null && idx>minSlides) {
      leftBtn.drawButton(mSpriteBatcher, deltaTime);
    }
    if (rightBtn != null && idx<maxSlides) {
      rightBtn.drawButton(mSpriteBatcher, deltaTime);
    }
    if (doneBtn != null) {
      doneBtn.drawButton(mSpriteBatcher, deltaTime);
    }
    mSpriteBatcher.endBatch();
  }


  @Override
  protected boolean touchDown(Input.TouchEvent event, float deltaTime) {
    // The base class gets the first chance at the event; this screen only handles it when the base
    // returns false.
    if (super.touchDown(event, deltaTime)) return true;
    dragged=false;
    if (OverlapTester.pointInRectangle(leftBtnRect, mDN)) {
      mTouchDownButton = leftBtn;
      mTouchDownButton.touchDown();
      return true;
    }
    if (OverlapTester.pointInRectangle(rightBtnRect, mDN)) {
      mTouchDownButton = rightBtn;
      mTouchDownButton.touchDown();
      return true;
    }
    if (OverlapTester.pointInRectangle(doneBtnRect, mDN)) {
      mTouchDownButton = doneBtn;
      mTouchDownButton.touchDown();
      return true;
    }
    // The first lookup rectangle containing the point wins. The method returns true even when
    // nothing was hit.
    for(int i=0;i<lookupBtns.length;i++){
      if(lookupBtns[i] !=null)
      if ( OverlapTester.pointInRectangle(lookups[i], mDN)) {
        mTouchDownButton = lookupBtns[i];
        mTouchDownButton.touchDown();
        break;
      }
    }

    return true;
  }

  @Override
  protected boolean touchUp(Input.TouchEvent event, float deltaTime) {
    if (super.touchUp(event, deltaTime)) return true;

    // A swipe only pages when there is more than one page. Moving left (down x greater than up x)
    // goes to the next page, and moving right goes back.
    if (maxSlides>0 && dragged) {
      if (mDN.x > mUP.x) {
        rightBtnClicked.onClicked(null, null);
      } else {
        leftBtnClicked.onClicked(null, null);
      }
      return true;
    } else {
      // A tap clicks only if the finger is released inside the rectangle of the button it went
      // down on.
      if (mTouchDownButton != null) {
        mTouchDownButton.touchUp();
        if (OverlapTester.pointInRectangle(mTouchDownButton.getRectangle(), mUP)) {
          mTouchDownButton.click();
        }
      }
    }

    return true;
  }

  @Override
  protected boolean touchDragged(Input.TouchEvent event, float deltaTime) {
    super.touchDragged(event, deltaTime);
    // A drag counts once its horizontal distance from the start reaches displayWidth, for example
    // 80 pixels when displayWidth is 80, and only while the drag point is inside puzzleRect.
    if (event.modeGet()==1 && OverlapTester.pointInRectangle(puzzleRect,mDrag))
    if(Math.abs(event.x-event.startGet().x)>=displayWidth) {
      dragged=true;
    }
    // Once set, dragged stays true until the next touchDown, so touchUp treats the whole gesture
    // as a swipe.
    return dragged;
  }

  protected Button.OnClicked leftBtnClicked = new Button.OnClicked() {
      @Override
      public void onClicked(Button b, Object o) {
          // Clamps at the first page, so swiping or tapping there leaves idx unchanged.
          if(idx > minSlides) idx--;
          else idx=minSlides;
          // Both arrays must be rebuilt for the new page, or the lookup buttons would keep
          // pointing at the old page's words.
          lookupRectangles(idx);
          setLookupBtns(idx);
      }
  };
  protected Button.OnClicked rightBtnClicked = new Button.OnClicked() {
      @Override
      public void onClicked(Button b, Object o) {
          // Clamps at maxSlides, so a swipe on the last page keeps idx there.
          if(idx < maxSlides) idx++;
          else idx=maxSlides;
          lookupRectangles(idx);
          setLookupBtns(idx);
      }
  };
  protected Button.OnClicked doneBtnClicked = new Button.OnClicked() {
    @Override
    public void onClicked(Button b, Object o) {
      // Leaves the screen through the game's back handling.
      glGame.onBackPressed();
    }
  };
  protected Button.OnClicked onWordLookupClicked = new Button.OnClicked() {
    @Override
    public void onClicked(Button b, Object o) {
      if(o == null) return;

      if(o instanceof String)
      {
        String word=(String) o;
      }
    }
  };

  /**
   * Self-typed builder whose setters write straight into the screen's fields. initScreen reads
   * wordList, solvedList, base, first and displayWidth, so these must be set before the screen
   * initialises; title falls back to "Words".
   */
  public static class Builder<WORLD, RENDERER, SCREEN extends WordlistScreen, BUILDER extends Builder<WORLD, RENDERER, SCREEN, BUILDER>>
          extends whwScreen.Builder<WORLD, RENDERER, SCREEN, BUILDER> {

      protected Builder(final SCREEN screen) { super(screen); }

      /**
       * Creates a plain WordlistScreen; subclasses pass their own screen through the protected
       * constructor.
       */
      public Builder(final GLGame game) { this((SCREEN) new WordlistScreen(game)); }

      public BUILDER WordList(final List<String> words) {
          mScreen.wordList =  words;
          return getThis();
      }
      public BUILDER SolvedList(final Map<String, Integer> slist) {
          mScreen.solvedList = slist;
          return getThis();
      }
      public BUILDER Device(final Device device) {
          mScreen.device=device;
          return getThis();
      }

      @Override
      public BUILDER Title(final String title) {
          mScreen.title=title;
          return getThis();
      }

      @Override
      public BUILDER DisplayWidth(final int iWidth) {
          mScreen.displayWidth=iWidth;
          return getThis();
      }

      public BUILDER First(Vector2 first) {
          mScreen.first=first;
          return getThis();
      }
      /**
       * Must be at least 1, since initScreen divides by it to find maxSlides.
       */
      public BUILDER PageSize(int pagesize) {
          mScreen.pageSize=pagesize;
          return getThis();
      }
      public BUILDER Base(Vector2 base) {
          mScreen.base=base;
          return getThis();
      }

      @Override
      public SCREEN build() {
          // Lets the base builder finish its work, then hands back the configured screen.
          super.build();
          return this.mScreen;
      }

  }

}
