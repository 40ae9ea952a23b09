/*
 * Shows a rectangular UI panel made of a horizontal row of scroll buttons, with a heading and a
 * subheading drawn above it. The nested generic Builder sets the rectangle, button size,
 * background and font. Its build() then has the panel create its HScrollButtons from a copy of the
 * rectangle. renderUI draws the buttons and then both texts, and touch events go to the buttons.
 * Text positions are worked out when the text is set, so the rectangle and font must be set before
 * the heading or subheading.
 */
package com.valratro.opengl.framework.widgets;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.Font;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.math.Vector2;

@SuppressWarnings("unchecked")
public class Panel {

	public static final int ALIGNLEFT = 0;
	public static final int ALIGNRIGHT = 1;

	protected TextureRegion mBackground;
	protected Rectangle mRectangle;

	protected HScrollButtons mHScrollButtons;
	protected int mHeadingAlignment = ALIGNLEFT;
	protected int mSubHeadingAlignment = ALIGNRIGHT;
	
	protected String mHeading;
	protected String mSubHeading;
	protected Vector2 mHeadingV;
	protected Vector2 mSubHeadingV;
	
	protected Font mFont;
	
	protected int mButtonSize = 100;

	private final float mFontSize = 0.5f;
	

	public Panel() 
	{
		
	}

	public Rectangle getRectangle() {
		return mRectangle;
	}

	public void setRectangle(Rectangle rectangle) {
		this.mRectangle = rectangle;
	}
	
	public Vector2 getHeadingV() {
		return mHeadingV;
	}

	public void setHeadingV(Vector2 headingV) {
		this.mHeadingV = headingV;
	}

	public Vector2 getSubHeadingV() {
		return mSubHeadingV;
	}

	public void setSubHeadingV(Vector2 subHeadingV) {
		this.mSubHeadingV = subHeadingV;
	}

	public HScrollButtons getScrollButtons() {
		return mHScrollButtons;
	}

	public void setScrollButtons(HScrollButtons scrollButtons) {
		this.mHScrollButtons = scrollButtons;
	}

	public TextureRegion getBackground() {
		return mBackground;
	}

	public void setBackground(TextureRegion background) {
		this.mBackground = background;
	}

	public String getHeading() {
		return mHeading;
	}

	public void setHeading(String heading) {
		// Underscores are shown as spaces. Left alignment indents by one glyph width. Right
		// alignment subtracts half the text width from the right edge: x 0, width 400, 10
		// characters at glyphWidth 16 gives 400 - 80 = 320. The y value is the rectangle's top
		// edge.
		this.mHeading = heading.replace('_', ' ');
		this.mHeadingV = new Vector2((mHeadingAlignment==ALIGNLEFT?(mRectangle.lowerLeft.x+mFont.glyphWidth):
			(mRectangle.lowerLeft.x+mRectangle.width-(((float)heading.length()*mFont.glyphWidth))*0.5f)), mRectangle.lowerLeft.y+mRectangle.height);
	}

	public String getSubHeading() {
		return mSubHeading;
	}

	public void setSubHeading(String subHeading) {
		this.mSubHeading = subHeading;
		// Left alignment has no indent here, and the baseline sits half a glyph height below the
		// top edge.
		this.mSubHeadingV = new Vector2((mSubHeadingAlignment==ALIGNLEFT?mRectangle.lowerLeft.x:
			mRectangle.lowerLeft.x+mRectangle.width-(((float)subHeading.length()*mFont.glyphWidth))*0.5f), mRectangle.lowerLeft.y+mRectangle.height-mFont.glyphHeight*0.5f);
	}

	public int getHeadingAlignment() {
		return mHeadingAlignment;
	}

	/**
	 * The new alignment only applies to the next setHeading call, since the position is stored
	 * when the text is set.
	 */
	public void setHeadingAlignment(int headingAlignment) {
		this.mHeadingAlignment = headingAlignment;
	}

	public int getSubHeadingAlignment() {
		return mSubHeadingAlignment;
	}

	public void setSubHeadingAlignment(int subHeadingAlignment) {
		this.mSubHeadingAlignment = subHeadingAlignment;
	}
	

	/**
	 * The self-referencing BUILDER type lets subclass builders keep their own type through chained
	 * calls.
	 */
	public static class Builder<PANEL extends Panel,BUILDER extends Builder<PANEL,BUILDER>> {
		PANEL mPanel;

		protected Builder(PANEL inPanel) {
			mPanel = inPanel;
		}

		public BUILDER Rectangle(Rectangle lRectangle) {
			mPanel.setRectangle(lRectangle);
			return getThis();
		}

		public BUILDER ButtonSize(int size) {
			mPanel.mButtonSize = size;
			return getThis();
		}

		public BUILDER Background(TextureRegion buttonbackground) {
			mPanel.mBackground = buttonbackground;
			return getThis();
		}
		
		/**
		 * Call this after Rectangle and Font, because setHeading reads both.
		 */
		public BUILDER Heading(String heading) {
			mPanel.setHeading(heading);
			return getThis();
		}

		public BUILDER SubHeading(String subheading) {
			mPanel.setSubHeading(subheading);
			return getThis();
		}

		public BUILDER Font(Font font) {
			mPanel.mFont = font;
			return getThis();
		}
		
		/**
		 * The cast is unchecked, so this constructor fits only when PANEL is Panel; subclasses
		 * pass their own instance through the protected constructor.
		 */
		public Builder() {
			mPanel = (PANEL)new Panel();
		}

		public PANEL build() {
			// Without a rectangle the panel's own build() is never called, and the caller gets
			// null.
			if(mPanel.mRectangle == null)
				return null;
			
			mPanel.build();
			
			return mPanel;
		}

		BUILDER getThis() {
			return (BUILDER) this;
		}

	}
	
	public void build()
	{
		// The buttons get a new Rectangle built from the panel's values, plus the background and
		// font as they are at this moment.
		mHScrollButtons = new HScrollButtons.Builder()
				.Rectangle(new Rectangle(mRectangle.lowerLeft.x, mRectangle.lowerLeft.y, mRectangle.width, mRectangle.height))
				.ButtonSize(mButtonSize)
				.Background(mBackground)
				.Font(mFont)
				.build();
	}
	
	public void renderUI(SpriteBatcher batcher,float deltaTime)
	{
		// The buttons draw first, so the text ends up on top of them.
		mHScrollButtons.renderUI(batcher, deltaTime);
		
		if(mFont == null) return;
		
		if(mFont.texture == null) return;
		
		batcher.beginBatch(mFont.texture);
		
		if(mHeading != null)
			mFont.drawText(batcher, mHeading, mHeadingV.x, mHeadingV.y);
		
		if(mSubHeading != null)
			mFont.drawText(batcher, mSubHeading, mSubHeadingV.x, mSubHeadingV.y,mFontSize);
		
		batcher.endBatch();
		
	
	}

	public boolean touchDown(Vector2 touchPoint, float deltaTime)
	{
		// Before build() there are no buttons, so touches report unhandled.
		if(mHScrollButtons == null)
			return false;
		
		return mHScrollButtons.touchDown(touchPoint, deltaTime);
	}
	
	public boolean touchUp(Vector2 touchPoint, float deltaTime)
	{
		if(mHScrollButtons == null)
			return false;
		
		return mHScrollButtons.touchUp(touchPoint, deltaTime);
	}
	
	public boolean touchDragged(Input.TouchEvent event, float deltaTime)
	{
		return false;
	}
	
	public void clear()
	{
		// Only the button list is emptied; the HScrollButtons object and the stored text positions
		// remain.
		mHScrollButtons.getButtons().clear();
		
		mHeading = null;
		mSubHeading = null;
	}

		
}
