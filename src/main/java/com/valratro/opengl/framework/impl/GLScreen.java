/*
 * Screen base that caches the game and its GLGraphics at construction, so subclasses reach GL and
 * the surface size directly.
 */
package com.valratro.opengl.framework.impl;

import com.valratro.opengl.framework.Screen;

public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;

	public GLScreen(GLGame game) {
		super(game);
		glGame = game;
		glGraphics = game.getGLGraphics();
	}

	public GLGame getGlGame() {
		return glGame;
	}
}
