/*
 * Base of every screen a GLGame shows: the game calls update and then present once per frame,
 * resume when the screen becomes current and pause when it leaves, and dispose only when the
 * screen is dropped for good.
 */
package com.valratro.opengl.framework;

import android.view.View;

import com.valratro.opengl.framework.impl.GLGame;

public abstract class Screen {
	protected final GLGame game;
	/**
	 * When set, Back asks through it before leaving the screen.
	 */
	protected CALLBACK mConfirmation;

	public Screen(GLGame game) {
		this.game = game;
	}

	public CALLBACK getConfirmation() {
		return mConfirmation;
	}

	/**
	 * deltaTime is in seconds.
	 */
	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public interface CALLBACK {
		void Confirmation(View.OnClickListener ok, View.OnClickListener cancel);
	}
}
