/*
 * Drives the game loop from the renderer callbacks. Surface creation records the GL thread and
 * either queues a resume of the current screen or marks the start screen as due; surface change
 * builds that start screen once the size is known; each frame runs queued screen work and then
 * updates and presents the current screen with the elapsed seconds. Screen switches and the frame
 * body all hold the activity's lock, so a switch from the UI thread never lands in the middle of a
 * frame.
 */
package com.valratro.opengl.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.valratro.opengl.framework.Input;
import com.valratro.opengl.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An Activity showing a GLSurfaceView whose renderer it is. It keeps the current screen and a back
 * stack of earlier ones, and each frame updates and presents the current screen.
 *
 * Screens change from the UI thread and from the GL thread. The stack changes at once, under the
 * lock; the screens' own pause/resume/dispose need the GL context, so off the GL thread they wait
 * for the start of the next frame.
 */
public abstract class GLGame extends Activity implements GLSurfaceView.Renderer {
	GLSurfaceView glView;
	protected GLGraphics glGraphics;
	Input input;
	final Stack<Screen> screens = new Stack<Screen>();
	volatile Screen screen;
	final List<Runnable> pending = new ArrayList<Runnable>();
	Thread glThread;
	/**
	 * Set when the surface first appears with no screen, and cleared once the start screen is
	 * made.
	 */
	boolean startPending;
	long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		glGraphics = new GLGraphics();
		input = new Input(glView);
	}

	/**
	 * Built once the surface exists; may load textures.
	 */
	public abstract Screen getStartScreen();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
		synchronized (this) {
			glThread = Thread.currentThread();
			// A screen already shown means the GL context was lost: it reloads on the next frame,
			// after subclasses have reloaded their assets.
			if (screen != null)
				pending.add(screen::resume);
			else
				startPending = true;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.gl = gl;
		glGraphics.width = width;
		glGraphics.height = height;
		synchronized (this) {
			if (startPending) {
				startPending = false;
				// Made here rather than in onSurfaceCreated, so glGraphics already holds the
				// surface size.
				screen = getStartScreen();
				if (screen != null)
					screen.resume();
			}
		}
		// Reset so the first frame's delta does not include start-up or pause time.
		startTime = System.nanoTime();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = System.nanoTime();
		// Nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.0167.
		float deltaTime = (now - startTime) / 1000000000.0f;
		startTime = now;
		synchronized (this) {
			// Queued switches run before update, so a screen set from the UI thread is resumed
			// before it is first updated.
			for (Runnable r : pending)
				r.run();
			pending.clear();
			if (screen != null) {
				screen.update(deltaTime);
				screen.present(deltaTime);
			}
		}
	}

	@Override
	public void onPause() {
		synchronized (this) {
			if (screen != null) {
				screen.pause();
				// Disposed only when the activity is finishing; otherwise the screen is kept and
				// resumed with the new surface.
				if (isFinishing())
					screen.dispose();
			}
		}
		glView.onPause();
		super.onPause();
	}

	/**
	 * The surface is created again, which resumes the screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public GLSurfaceView getGlView() {
		return glView;
	}

	public Input getInput() {
		return input;
	}

	/**
	 * The back stack; the current screen is not on it.
	 */
	public Stack<Screen> getScreens() {
		return screens;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	/**
	 * Pauses the current screen and puts it on the back stack.
	 */
	public synchronized void setScreen(Screen newScreen) {
		Screen old = screen;
		if (old != null)
			screens.push(old);
		screen = newScreen;
		onGLThread(() -> {
			if (old != null)
				old.pause();
			newScreen.resume();
			// An update with zero elapsed time runs before the screen's first present.
			newScreen.update(0);
		});
	}

	/**
	 * Drops the current screen and shows the one before it; does nothing when there is none.
	 */
	public synchronized void gotoPreviousScreen() {
		if (screens.isEmpty())
			return;
		Screen old = screen;
		Screen previous = screens.pop();
		screen = previous;
		onGLThread(() -> {
			old.pause();
			old.dispose();
			previous.resume();
		});
	}

	private void onGLThread(Runnable r) {
		// On the GL thread the work runs at once, inside the caller's lock; on any other thread it
		// waits in pending until the next frame.
		if (Thread.currentThread() == glThread)
			r.run();
		else
			pending.add(r);
	}
}
