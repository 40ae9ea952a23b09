/*
 * Base 2D renderer that owns the camera and sprite batcher its subclasses draw with. render clears
 * the colour buffer, applies the camera, enables alpha blending and texturing, then calls
 * renderBackground, renderAfterBackground, renderCoord and renderAfterCoord in that order, so each
 * layer paints over the previous ones, and disables blending and texturing again. touchDragged
 * turns mode 1 drags into pans and mode 2 drags into zoom, with zoom held between 0.25 and 1 and
 * the camera kept inside the zoomed area.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.gl.Camera2D;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.impl.GLGraphics;
import com.valratro.opengl.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class WorldRenderer {

    protected final GLGraphics mGlGraphics;
    protected Camera2D mCamera;
    protected SpriteBatcher mRendererBatcher;
    protected Vector2  mOffset;



	public WorldRenderer(GLGraphics glGraphics,int frustumWidth, int frustumHeight,int maxSprites ) {
		this.mGlGraphics = glGraphics;
		mCamera = new Camera2D(glGraphics, frustumWidth, frustumHeight);
		mRendererBatcher = new SpriteBatcher(glGraphics, maxSprites );
        mOffset = new Vector2(0,0);

	}

    /**
     * Multiplies zoom by factor and clamps it to 0.25 to 1; at 1 the camera snaps back to its
     * original position, otherwise x and y are limited to plus or minus half of frustum size times
     * (1 - zoom). With frustum width 800 and zoom 0.5, zoomedWidth is 400 and x stays within -200
     * to 200.
     */
    protected void doZoom(float factor) {
        mCamera.zoom = mCamera.zoom  * factor;
        if (mCamera.zoom > 1.0f) mCamera.zoom = 1.0f;
        if (mCamera.zoom < 0.25f) mCamera.zoom = 0.25f;
        if (mCamera.zoom==1.0f)
            mCamera.position.set(mCamera.originalPosition.x,mCamera.originalPosition.y);
        else {
            int zoomedWidth = (int)(mCamera.frustumWidth * (1.0f - mCamera.zoom));
            int zoomedHeight = (int)(mCamera.frustumHeight * (1.0f - mCamera.zoom));


            if (mCamera.position.x > zoomedWidth / 2) mCamera.position.x = zoomedWidth / 2;
            if (mCamera.position.x < (zoomedWidth / 2) * -1)
                mCamera.position.x = (zoomedWidth / 2) * -1;

            if (mCamera.position.y > zoomedHeight / 2)
                mCamera.position.y = zoomedHeight / 2;
            if (mCamera.position.y < (zoomedHeight / 2) * -1)
                mCamera.position.y = (zoomedHeight / 2) * -1;


        }
        // Reapplied on every path so the new zoom and position take effect.
        mCamera.setViewportAndMatrices();
    }

    /**
     * Moves the camera by the drag since the event's start point, subtracting on x and adding on
     * y, then clamps as doZoom does; at zoom 1 the position stays put and only the matrices are
     * reapplied.
     */
    protected void doPan(Input.TouchEvent event) {
        float deltaX = event.x - event.startGet().x;
        float deltaY = event.y - event.startGet().y;
        if (mCamera.zoom!=1) {

            int zoomedWidth = (int)(mCamera.frustumWidth * (1.0f - mCamera.zoom));
            int zoomedHeight = (int)(mCamera.frustumHeight * (1.0f - mCamera.zoom));


            mCamera.position.x -= deltaX;
            if (mCamera.position.x > zoomedWidth / 2) mCamera.position.x = zoomedWidth / 2;
            if (mCamera.position.x < (zoomedWidth/2)* -1) mCamera.position.x = (zoomedWidth/2)* -1;

            mCamera.position.y += deltaY;
            if (mCamera.position.y > zoomedHeight / 2) mCamera.position.y = zoomedHeight / 2;
            if (mCamera.position.y < (zoomedHeight/2)* -1) mCamera.position.y = (zoomedHeight/2)* -1;
        }

        mCamera.setViewportAndMatrices();
    }




	public void touchDown(Input.TouchEvent event, float deltaTime) {
	}

	public void touchDragged(Input.TouchEvent event, float deltaTime) {

        if (event.modeGet() == 1) {
            doPan(event);
            // Resets the start point so the next pan uses only the movement since this event
            // rather than the whole drag.
            event.startSet(event.x, event.y);
        }
        else if (event.modeGet() == 2) {
            // Ratio of the new to the previous finger distance, such as 220 over 200 giving 1.1;
            // storing the new distance makes the next ratio relative to this one.
            float zoomFactor = event.newDistGet() / event.oldDistGet();
            event.oldDistSet(event.newDistGet());
            if (event.newDistGet() > event.oldDistGet())
                zoomFactor = zoomFactor * -1;
            doZoom(zoomFactor);

        }

	}

	public void touchUp(Input.TouchEvent event, float deltaTime) {

	}


	public void render(float deltaTime) {
		GL10 gl = mGlGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		mCamera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		renderBackground(deltaTime);
        renderAfterBackground(deltaTime);
		renderCoord(deltaTime);
		renderAfterCoord(deltaTime);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}

	public void reload() {
	}


    protected void renderAfterBackground( float deltaTime){
    }

    protected  void renderAfterCoord( float deltaTime) {
    }
    protected  void renderBackground( float deltaTime) {
    }

    protected  void renderCoord( float deltaTime) {
    }




    public void dispose() {

	}
}
