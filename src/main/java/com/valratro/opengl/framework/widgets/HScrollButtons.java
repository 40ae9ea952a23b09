/*
 * Lays out a row of square buttons from the Builder's rectangle, size, borders and margins, draws
 * them shifted by a horizontal scroll offset, and turns touch down, drag and up into panning or
 * selection. The stored button rectangles are layout positions; renderUI and getButtonAtPoint
 * apply the same shift to them, so drawing and hit testing agree. A press records mbtnDN, a drag
 * past five pixels marks a pan, and the release decides whether the pressed button becomes
 * selected, is toggled off, or the selection is cleared.
 */
package com.valratro.opengl.framework.widgets;

import androidx.core.math.MathUtils;

import com.valratro.opengl.framework.GridVector2;
import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.Font;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.OverlapTester;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of square buttons with single or multiple selection and an optional
 * title strip above it.
 */
@SuppressWarnings("unchecked")
public class HScrollButtons {
	
	// STORED
	protected TextureRegion mBackground; 
	protected TextureRegion mTitleBG; 
	protected Rectangle mRectangle;
	protected Rectangle mTitleRectangle;
	protected Font mFont;
	/**
	 * Set by a drag beyond five pixels and cleared by the next press or an in-widget release, so a
	 * pan never counts as a tap.
	 */
	protected boolean mPaned = false;
	/**
	 * When true, several buttons can stay selected, and tapping a selected one unselects it.
	 */
	protected boolean mMultiSelect = false;
	/**
	 * When true, a release away from the pressed button keeps the current selection.
	 */
	protected boolean mNoUnselect = false;
	protected boolean mShowSelection = true;
	/**
	 * When false, renderUI draws nothing and every touch method returns false.
	 */
	protected boolean mEnabled = true;
	
	/**
	 * An empty listener, so mOnNoSelected starts out non-null.
	 */
	protected OnNoSelected  mDefaultNoSelected = new OnNoSelected() {
		
		@Override
		public void onNoSelected(Object tag) {
		}
	};

	protected OnNoSelected mOnNoSelected = mDefaultNoSelected;

	protected OnSetButtons mOnSetButtons = null;
	
	/**
	 * x is the scroll distance in pixels from the first button; updateOffset keeps y as it is.
	 */
	protected final GridVector2 mOffSet =  new GridVector2(0, 0);
	protected final List<Button> mButtons = new ArrayList<Button>();
	
	/**
	 * Borders and margins are in pixels; appendButton's layout and updateOffset's scroll limit
	 * both read them, so changing them after buttons are appended leaves the old positions in
	 * place.
	 */
	protected int mTopBorder = 0;
	protected int mBottomBorder = 0;
	protected int mLeftBorder = 0;
	protected int mRightBorder = 0;

	protected int mTopMargin = 10;
	protected int mBottomMargin = 10;
	protected int mLeftMargin = 10;
	protected int mRightMargin = 10;
	
	protected String mTitle;
	protected Vector2 mTitleV;

	protected Object mTag;
	


	/**
	 * Width and height of every button that appendButton lays out, in pixels.
	 */
	protected int mButtonSize = 100;
	
	//RUNTIME
	protected Button mbtnSelected;
	/**
	 * The button under the last press inside the widget, or null; touchUp compares the release
	 * against it.
	 */
	protected Button mbtnDN;

	/**
	 * Protected, so instances come from Builder, which sets the fields before build.
	 */
	protected HScrollButtons() {
		
	}

	public Rectangle getRectangle() {
		return mRectangle;
	}

	public void setRectangle(Rectangle rectangle) {
		this.mRectangle = rectangle;
	}

	public Rectangle getTitleRectangle() {
		return mTitleRectangle;
	}

	public void setTitleRectangle(Rectangle titleRectangle) {
		this.mTitleRectangle = titleRectangle;
	}

	public int getTopBorder() {
		return mTopBorder;
	}

	public void setTopBorder(int topBorder) {
		this.mTopBorder = topBorder;
	}

	public int getBottomBorder() {
		return mBottomBorder;
	}

	public void setBottomBorder(int bottomBorder) {
		this.mBottomBorder = bottomBorder;
	}

	public int getLeftBorder() {
		return mLeftBorder;
	}

	public void setLeftBorder(int leftBorder) {
		this.mLeftBorder = leftBorder;
	}

	public int getRightBorder() {
		return mRightBorder;
	}

	public void setRightBorder(int rightBorder) {
		this.mRightBorder = rightBorder;
	}

	public int getTopMargin() {
		return mTopMargin;
	}

	public int getBottomMargin() {
		return mBottomMargin;
	}

	public int getLeftMargin() {
		return mLeftMargin;
	}

	public int getRightMargin() {
		return mRightMargin;
	}

	
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
		// Recomputes the position only if a title rectangle exists, which build creates when a
		// font is set.
		setTitleV();
	}

	/**
	 * Centres the title across the strip and puts it one glyph below the strip's top. With width
	 * 400 and 10 chars at 20, x shifts by 100. Needs mFont.
	 */
	protected void setTitleV() {
		if(mTitle == null)
			return;
		
		if(mTitleRectangle == null)
			return;
		
		mTitleV = mTitleRectangle.lowerLeft.cpy();
		mTitleV.x += (mTitleRectangle.width - mTitle.length()*mFont.glyphWidth)/2;
		// A strip of height 40 with 20-pixel glyphs puts the text's lower-left 20 above the
		// strip's bottom.
		mTitleV.y += (mTitleRectangle.height - mFont.glyphHeight);
	}

	public TextureRegion getTitleBackground() {
		return mTitleBG;
	}

	public void setTitleBackground(TextureRegion titleBG) {
		this.mTitleBG = titleBG;
	}

	public Button getSelectedBtn() {
		return mbtnSelected;
	}

	/**
	 * Sets only the reference; the button's own selected flag is left as it is.
	 */
	public void setSelectedBtn(Button selectedBtn) {
		this.mbtnSelected = selectedBtn;
	}

	/**
	 * The live list, not a copy; buttons added through it are not laid out.
	 */
	public List<Button> getButtons() {
		return mButtons;
	}

	/**
	 * Replaces the whole list, drops the selection and scrolls back to the start. The listener
	 * receives the list as passed, which may be null.
	 */
	public synchronized void setButtons(List<Button> buttons) {
		
		if(mButtons.size() > 0)
			mButtons.clear();
		
		// Cleared so a button from the old list is never treated as selected.
		mbtnSelected = null;
		
		if(buttons != null)
			for (Button button : buttons) 
				appendButton(button);
		
		mOffSet.setX(0);
		
		if(mOnSetButtons != null)
			mOnSetButtons.onSetButtons(buttons);
	}

	/**
	 * Lays buttons out by index, not by their own size. x = left border + pos*size + left margin +
	 * pos*(left+right margin). With size 100, margins 10 and border 0, pos 2 gives 250. Needs
	 * mRectangle set.
	 */
	public void appendButton(Button button) {
		
		int pos = mButtons.size();
		
		int lLeft = mLeftBorder+(pos*mButtonSize);
		int lMargins = (pos==0?(mLeftMargin):(mLeftMargin+(pos*(mRightMargin+mLeftMargin))));
		
		// y puts the button's top at the widget's top minus the top border and margin: a widget
		// from y 0 to 200 with border 0 and margin 10 puts a 100-pixel button at y 90.
		button.setRectangle(new Rectangle(lLeft+lMargins,
				mRectangle.lowerLeft.y+mRectangle.height-mTopBorder-mTopMargin-mButtonSize,
				mButtonSize, mButtonSize));

		// This lock is on the list itself, while setButtons and removeButton lock the widget
		// object.
		synchronized (mButtons) {
			mButtons.add(button);
		}
	}

	public void appendButtons(List<Button> buttons) {
		
		// Each call lays its button out after those already present, so list order sets the
		// position.
		for (Button button : buttons) 
			appendButton(button);
	}
	

	/**
	 * The other buttons keep their laid-out rectangles, so removal leaves a gap.
	 */
	public synchronized boolean removeButton(Button aButton){
		
		if(aButton  == mbtnSelected)
			mbtnSelected = null;
		
		// Returns false when the button was not in the list.
		return mButtons.remove(aButton);
	}

	public GridVector2 getOffSet() {
		return mOffSet;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public void renderBackground(SpriteBatcher batcher,float deltaTime){

		// Each part gets its own batch because the background, the title strip and the font may
		// use different textures.
		if(mBackground != null && mBackground.texture != null)
		{
		
			batcher.beginBatch(mBackground.texture);
			// Drawn at the widget's own rectangle, without the shift renderUI applies to buttons.
			batcher.drawSprite(mRectangle, mBackground);
			batcher.endBatch();
		}
		
		if(mTitleBG != null && mTitleRectangle != null)
		{			
			if(mTitleBG.texture != null)
			{
				batcher.beginBatch(mTitleBG.texture);
				batcher.drawSprite(mTitleRectangle, mTitleBG);
				batcher.endBatch();
			}
		}

		if(mTitle == null)
			return;
		
		if(mFont == null)
			return;

		// Draws at mTitleV, which only setTitleV fills in.
		batcher.beginBatch(mFont.texture);
		mFont.drawText(batcher, mTitle, mTitleV.x, mTitleV.y);
		
		batcher.endBatch();
	}
	
	public void renderUI(SpriteBatcher batcher,float deltaTime)
	{
		if(!mEnabled)
			return;
		
		renderBackground(batcher, deltaTime);
		
		for (int i = 0; i < mButtons.size(); i++) 
		{
			Button button = mButtons.get(i);
			
			if(button != null)
			{
				// Stored rectangles are layout positions. Drawing shifts them left by half the
				// widget width and by the scroll offset, and down by the top border and margin.
				Rectangle rectangle = new Rectangle(button.getRectangle().lowerLeft.x-mRectangle.width/2-mOffSet.getX(),button.getRectangle().lowerLeft.y-mTopBorder-mTopMargin,button.getRectangle().width, button.getRectangle().height);
				// With a widget width of 400 and offset 0, a button laid out at x 250 draws at x
				// 50, and a top border 0 with margin 10 lowers it by 10.
				button.drawButton(batcher, rectangle, deltaTime);
			}
		}
	}
	
	/**
	 * Only the horizontal offset moves, and upDown is ignored. The delta is negated, so dragging
	 * right scrolls back toward the first button. Clamped to 0..(borders + count*(size + left and
	 * right margins) - width), or to 0 when the buttons fit. With 6 buttons of 100, margins 10,
	 * no borders and width 400, the range is 0..320.
	 */
	public void updateOffset(int leftRight,int upDown)
	{
		int lX = mOffSet.getX();
		int lY = mOffSet.getY();
		
		int total = mLeftBorder+mRightBorder+(mButtonSize+mLeftMargin+mRightMargin)*mButtons.size();
		lX = -leftRight;
		
		// The clamp applies to the current offset plus the negated delta: offset 100 and a delta
		// of 30 give 70.
		lX = MathUtils.clamp(mOffSet.getX()+lX, 0, Math.max(0, total-(int)mRectangle.width) );
		
		mOffSet.setValue(lX, lY);
	}
	
	public Button getButtonAtPoint(Vector2 touchPoint)
	{
		for (Button btn : mButtons) 
		{
			if(btn != null && btn.isEnabled()){
				// Uses the same rectangle as renderUI draws. Only enabled buttons are hit, and the
				// first match in list order wins.
				if(OverlapTester.pointInRectangle(new Rectangle(btn.getRectangle().lowerLeft.x-mRectangle.width/2-mOffSet.getX(), btn.getRectangle().lowerLeft.y-mTopBorder-mTopMargin,btn.getRectangle().width, btn.getRectangle().height)  , touchPoint))
					return btn;
			}
		}
		// Null when the point falls between buttons, outside them or on a disabled one.
		return null;
	}
	
	
	
	

	protected void doPan(Input.TouchEvent event)
	{
		// The distance is measured from where the drag started, not from the previous event.
		float dX = (event.x-event.startGet().x);
		float dY = (event.y-event.startGet().y);
		
		// Moves of 5 pixels or less do not count as a pan.
		if(Math.abs(dX) > 5)
			mPaned = true;
		
		// With the start at x 300 and the event at 320, dX is 20 and the offset drops by 20, never
		// below 0.
		updateOffset((int)dX, (int)dY);
	}

	
	public Button getButton()
	{
		// The button pressed by the last touchDown inside the widget; it is kept after the
		// release.
		return mbtnDN;
	}


	public boolean touchDown(Vector2 touchPoint, float deltaTime)
	{
		if(!mEnabled)
			return false;

		// Reset at every press, even one outside the widget, so each new gesture starts as a tap.
		mPaned = false;

		// Touches outside the widget leave the pressed button unchanged.
		if(!OverlapTester.pointInRectangle(getRectangle(), touchPoint))
			return false;

		mbtnDN = getButtonAtPoint(touchPoint);
		
		if(mbtnDN != null){
			// touchUp later calls touchUp on whatever mbtnDN holds, whether the release lands
			// inside or outside.
			mbtnDN.touchDown();
		}

		// True only when a button was hit, so callers can tell a press on a button from one on
		// empty space.
		return (mbtnDN != null); 

	}

	public boolean touchUp(Vector2 touchPoint, float deltaTime)
	{
		if(!mEnabled)
			return false;


		// A release outside only ends the press and never changes the selection.
		if(!OverlapTester.pointInRectangle(getRectangle(), touchPoint)){
			if(mbtnDN != null)
			{
				mbtnDN.touchUp();
			}
			return false;
		}
			
		if(mbtnDN != null){
			mbtnDN.touchUp();
		}
		
		// A pan ends here without selecting or clicking the button it started on.
		if(mPaned) {
			mPaned = false;
			return false;
		}

		Button lBtn = getButtonAtPoint(touchPoint);
		
		// A button is selected only when the release lands on the same button that was pressed.
		if(lBtn != null && lBtn == mbtnDN)
		{
			// In single-select mode the previous selection is turned off and its unselect callback
			// is fired.
			if(mbtnSelected != null && !mMultiSelect && mbtnSelected != mbtnDN){
				if(mbtnSelected.isSelected()){
					mbtnSelected.setSelected(false);
					if(mbtnSelected.getOnUnSelected() != null){
						mbtnSelected.getOnUnSelected().onUnSelected(mbtnSelected, mbtnSelected.getTag());
					}
				}
			}
			
			// In single mode with A selected, tapping B unselects A and fires its callback, then B
			// becomes mbtnSelected and is set selected.
			if(mbtnSelected==null || mbtnSelected != mbtnDN)
				mbtnSelected = mbtnDN;

			if(mbtnSelected != null){

				// In multi-select mode tapping a selected button toggles it off. The click
				// callback fires only if it ends up selected.
				if(mbtnSelected.isSelected() && mMultiSelect){
					mbtnSelected.setSelected(false);
					if(mbtnSelected.getOnUnSelected() != null){
						mbtnSelected.getOnUnSelected().onUnSelected(mbtnSelected, mbtnSelected.getTag());
					}
				}else{
					mbtnSelected.setSelected(true);
				}
				
				if(mbtnSelected.isSelected() && mbtnSelected.getOnClicked() != null){
					mbtnSelected.click();
				}
				// True for any completed tap on a button, whether it ended selected or toggled
				// off.
				return true;
			}

			return false;

		}else{
			// Releasing on empty space unselects the button and notifies with a null tag, unless
			// NoUnselect is set.
			if(!mNoUnselect){
				// This branch also runs when the release lands on a different button from the one
				// pressed, so sliding from A to B clears the selection.
				if(mbtnSelected != null)
					mbtnSelected.setSelected(false);
				mbtnSelected = null;
				if(mOnNoSelected != null){
					mOnNoSelected.onNoSelected(null);
				}
			}
		}
		
		return false;
	}

	
	public boolean touchDragged(Input.TouchEvent event, float deltaTime)
	{
		if(!mEnabled)
			return false;
		
		// There is no hit test here: any drag delivered while enabled scrolls the row.
		doPan(event);
		
		// Always true while enabled, so the caller treats the drag as handled.
		return true;
	}
	
	/**
	 * Self-typed generics let subclass builders chain calls and still get their own type back:
	 * each setter returns getThis, cast to BUILDER.
	 */
	public static class Builder<BUTTON extends HScrollButtons,BUILDER extends Builder<BUTTON,BUILDER>>{

		BUTTON mScrollBtns;

		/**
		 * For subclasses, which pass in their own widget instance for the setters to fill.
		 */
		protected Builder (BUTTON inScrollButtons){
			mScrollBtns = inScrollButtons;
		}

		public Builder(){
			// The unchecked cast holds only when BUTTON is HScrollButtons itself; subclasses go
			// through the other constructor.
			mScrollBtns = (BUTTON)new HScrollButtons(); 
		}

		/**
		 * Set this before appending buttons or building, since the layout and the title strip read
		 * it.
		 */
		public BUILDER Rectangle(Rectangle rectangle){
			mScrollBtns.setRectangle(rectangle);
			return getThis();
		}
		
		/**
		 * These buttons are added without layout, unlike appendButton, so they keep whatever
		 * rectangles they already have.
		 */
		public BUILDER Buttons(List<Button> buttons){
			if(buttons != null)
				mScrollBtns.mButtons.addAll(buttons);
			return getThis();
		}
		
		/**
		 * Read by later appendButton calls and by the scroll limit.
		 */
		public BUILDER ButtonSize(int size) {
			mScrollBtns.mButtonSize = size;
			return getThis();
		}
		
		/**
		 * Sets the title background too. Call TitleBackground afterwards to use a different one.
		 */
		public BUILDER Background(TextureRegion buttonbackground) {
			mScrollBtns.mBackground = buttonbackground;
			mScrollBtns.mTitleBG = buttonbackground;
			return getThis();
		}

		public BUILDER TitleBackground(TextureRegion titlebackground) {
			mScrollBtns.mTitleBG = titlebackground;
			return getThis();
		}

		public BUILDER Title(String title) {
			mScrollBtns.mTitle = title;
			return getThis();
		}

		/**
		 * Sets all four margins; a single-side setter called afterwards overrides one side.
		 */
		public BUILDER Margins(int margins) {
			mScrollBtns.mTopMargin  = margins;
			mScrollBtns.mBottomMargin  = margins;
			mScrollBtns.mLeftMargin  = margins;
			mScrollBtns.mRightMargin  = margins;
			return getThis();
		}
		
		public BUILDER LeftMargin(int margins) {
			mScrollBtns.mLeftMargin  = margins;
			return getThis();
		}
		public BUILDER RightMargin(int margins) {
			mScrollBtns.mRightMargin  = margins;
			return getThis();
		}
		public BUILDER TopMargin(int margins) {
			mScrollBtns.mTopMargin  = margins;
			return getThis();
		}
		public BUILDER BottomMargin(int margins) {
			mScrollBtns.mBottomMargin  = margins;
			return getThis();
		}

		/**
		 * Same order rule as Margins: a later single-side setter overrides one border.
		 */
		public BUILDER Borders(int borders) {
			mScrollBtns.mTopBorder  = borders;
			mScrollBtns.mBottomBorder  = borders;
			mScrollBtns.mLeftBorder  = borders;
			mScrollBtns.mRightBorder  = borders;
			return getThis();
		}
		public BUILDER LeftBorder(int borders) {
			mScrollBtns.mLeftBorder  = borders;
			return getThis();
		}
		public BUILDER RightBorder(int borders) {
			mScrollBtns.mRightBorder  = borders;
			return getThis();
		}
		public BUILDER TopBorder(int borders) {
			mScrollBtns.mTopBorder  = borders;
			return getThis();
		}
		public BUILDER BottomBorder(int borders) {
			mScrollBtns.mBottomBorder  = borders;
			return getThis();
		}

		/**
		 * Passing null turns off the empty-release callback, which touchUp checks for.
		 */
		public BUILDER NoSelected(OnNoSelected onnoselected) {
			mScrollBtns.mOnNoSelected  = onnoselected;
			return getThis();
		}
		
		/**
		 * The same as MultiSelect(false), which is also the default.
		 */
		public BUILDER DisableMultiSelect() {
			mScrollBtns.mMultiSelect  = false;
			return getThis();
		}
		
		public BUILDER MultiSelect(boolean multiselect) {
			mScrollBtns.mMultiSelect  = multiselect;
			return getThis();
		}

		public BUILDER NoSelection() {
			mScrollBtns.mShowSelection  = false;
			return getThis();
		}
		
		/**
		 * Keeps the selection when a release lands away from the pressed button.
		 */
		public BUILDER NoUnselect() {
			mScrollBtns.mNoUnselect  = true;
			return getThis();
		}
		
		/**
		 * The argument is stored as mEnabled unchanged.
		 */
		public BUILDER Disabled(boolean disabled) {
			mScrollBtns.mEnabled  = disabled;
			return getThis();
		}
		
		/**
		 * Called from setButtons after the new list is laid out, not from appendButton or
		 * Builder.Buttons.
		 */
		public BUILDER setButtons(OnSetButtons lisener){
			mScrollBtns.mOnSetButtons = lisener;
			 return getThis();
		}
		
		public BUILDER Font(Font font) {
			mScrollBtns.mFont = font;
			return getThis();
		}

		public BUILDER Tag(Object tag) {
			mScrollBtns.mTag = tag;
			return getThis();
		}

		public BUTTON build()
		{
			// The title strip sits directly above the widget and is two glyphs tall. It is created
			// only when both a rectangle and a font are set.
			if(mScrollBtns.mRectangle != null && mScrollBtns.mFont != null)
			{
				// With a widget starting at y 0 with height 200 and 20-pixel glyphs, the strip
				// spans y 200 to 240 at the same x and width.
				mScrollBtns.setTitleRectangle(new Rectangle(mScrollBtns.mRectangle.lowerLeft.x, (mScrollBtns.mRectangle.lowerLeft.y+mScrollBtns.mRectangle.height), mScrollBtns.mRectangle.width, mScrollBtns.mFont.glyphHeight*2 ));
				mScrollBtns.setTitleV();
			}

			// Returns the same instance each time, so building twice gives one shared widget.
			return mScrollBtns;
		}

		BUILDER getThis(){
			return (BUILDER)this;
		}

	}

	
	/**
	 * Unlike setButtons, this also zeroes y.
	 */
	public void resetOffset()
	{
		mOffSet.setX(0);
		mOffSet.setY(0);
	}
	
	/**
	 * touchUp always passes null as the tag.
	 */
	public interface OnNoSelected{
		public void onNoSelected(Object tag);
	}

	public interface OnSetButtons{
		public void onSetButtons(List<Button> buttons);
	}
}
