/*
 * Draws the base background, then an empty debug hook, then the world's board when one exists;
 * world access casts the base mWorld to whwScreenWorld, so any other world type fails with a
 * ClassCastException.
 */
package com.valratro.twentyfour.renderer;

import com.valratro.opengl.framework.math.Vector2;
import com.valratro.twentyfour.world.whwScreenWorld;

public class whwScreenRenderer<WORLD>  extends BaseScreenRenderer {

	protected Vector2 mWorldTouchDown = new Vector2();
	protected Vector2 mWorldTouchUp = new Vector2();
	protected Vector2 mWorldDragged = new Vector2();

    private whwScreenWorld getWorld(){
        return (whwScreenWorld)mWorld;
    }

    public whwScreenRenderer(Object World){
        super(World);
    }
    @Override
    protected  void renderBackground( float deltaTime){
        super.renderBackground(deltaTime);
        renderDebug(deltaTime);
        if (getWorld().getBoard()==null ) return;
        getWorld().getBoard().render(deltaTime);
    }

    protected void renderDebug(float deltaTime){

    }
}
