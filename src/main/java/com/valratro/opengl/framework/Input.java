/*
 * Records each down, move and up on one view as a TouchEvent in a pending list under this object's
 * lock, and getTouchEvents swaps that list out so each event is delivered once. Every event of a
 * gesture links back to the gesture's TOUCH_DOWN event, which holds the pan start and the last
 * pinch distance, so a consumer updates that shared state through whichever event it is handling.
 * A second finger going down or up only adjusts that shared state and adds no event of its own.
 */
package com.valratro.opengl.framework;

import android.view.MotionEvent;
import android.view.View;

import com.valratro.opengl.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the touches on a view into TouchEvents. The UI thread adds them; the GL thread takes the
 * ones pending for its frame.
 */
public class Input implements View.OnTouchListener {
	private List<TouchEvent> mPending = new ArrayList<TouchEvent>();
	private TouchEvent mGesture;

	public Input(View view) {
		view.setOnTouchListener(this);
	}

	/**
	 * Hands over the pending events; they are not returned again.
	 */
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = mPending;
		// A fresh list rather than clear(), because the caller keeps and iterates the returned one
		// while new touches keep arriving.
		mPending = new ArrayList<TouchEvent>();
		return events;
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent e) {
		TouchEvent event = new TouchEvent();
		event.x = (int) e.getX();
		event.y = (int) e.getY();
		// The pointer count, so a move with two fingers down carries mode 2 and the distance
		// between pointers 0 and 1.
		event.mode = e.getPointerCount();
		if (event.mode > 1)
			event.newDist = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				event.type = TouchEvent.TOUCH_DOWN;
				event.start.set(event.x, event.y);
				mGesture = event;
				break;
			case MotionEvent.ACTION_MOVE:
				event.type = TouchEvent.TOUCH_DRAGGED;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				event.type = TouchEvent.TOUCH_UP;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch starts: its first step is measured from here.
				mGesture.oldDist = event.newDist;
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				// Back to one finger: a pan goes on from the finger that stays.
				int i = e.getActionIndex() == 0 ? 1 : 0;
				mGesture.start.set(e.getX(i), e.getY(i));
				return true;
			default:
				return true;
		}
		event.gesture = mGesture;
		mPending.add(event);
		return true;
	}

	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		/**
		 * View pixels, origin top-left.
		 */
		public int x, y;
		/**
		 * Fingers down: 1 pans, 2 pinches.
		 */
		int mode;
		float newDist;
		// The start point and last pinch distance belong to the gesture, i.e. its TOUCH_DOWN
		// event, so a change made on one event is seen by the next.
		TouchEvent gesture = this;
		/**
		 * Final, so gesture.start stays one object that set() changes in place.
		 */
		final Vector2 start = new Vector2();
		float oldDist;

		public int modeGet() {
			return mode;
		}

		public Vector2 startGet() {
			return gesture.start;
		}

		public void startSet(float x, float y) {
			gesture.start.set(x, y);
		}

		public float newDistGet() {
			return newDist;
		}

		public float oldDistGet() {
			return gesture.oldDist;
		}

		public void oldDistSet(float dist) {
			gesture.oldDist = dist;
		}
	}
}
