/*
 * Drives the app under Robolectric the way a device and its user would. start() builds the first
 * activity; every later step(ms) advances the main looper's clock, builds and shows each activity
 * the app has started, destroys finished ones and draws one GL frame. touch, tap, back, click and
 * scroll each end with step(0), so their effects are run and drawn before the caller looks.
 * status() reads the current activity, screen, dialog and toast, partly through reflection on
 * private fields, into one line that tests assert on and the launcher prints.
 */
package com.valratro.twentyfour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valratro.dialogs.R;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.opengl.framework.widgets.HScrollButtons;
import com.valratro.twentyfour.screens.HelpScreen;
import com.valratro.twentyfour.screens.StoreScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen1v1;
import com.valratro.twentyfour.screens.TwentyFourGameSelOpponentScreen;
import com.valratro.twentyfour.world.TwentyFourGameWorld1v1;
import com.valratro.wifidirect.model.DeviceDTO;
import com.android.billingclient.api.ProductDetails;
import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.opengl.framework.impl.StandInGL10;
import com.valratro.twentyfour.activities.SplashCompany;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Plays the host of the app under Robolectric, as the device would: launches SplashCompany, follows
 * each activity it starts, hands a GLGame's surface the GL stand-in and draws its frames, and sends
 * touches, keys and dialog clicks.
 */
public class AppHost {
	/**
	 * One GL object shared by every GLGame this host shows; its inner gl field is what the surface
	 * callbacks and onDrawFrame receive.
	 */
	public final StandInGL10 gl = new StandInGL10();
	/**
	 * Every controller shown, in start order; close() walks it to destroy whatever is still alive,
	 * and step() drops finished non-current entries.
	 */
	public final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	/**
	 * The activity shown last; input, drawing and status() all go to it.
	 */
	public Activity current;

	public AppHost start() {
		// The device plays any sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() takes the activity through create, start, resume and visible before show() hands
		// it a surface.
		show(Robolectric.buildActivity(SplashCompany.class).setup());
		return this;
	}

	/**
	 * Makes the activity current and, for a GLGame, replays the surface callbacks in the order a
	 * GL surface delivers them: created first, then changed with the view's size.
	 */
	void show(ActivityController<? extends Activity> controller) {
		running.add(controller);
		current = controller.get();
		if (current instanceof GLGame) {
			GLGame game = (GLGame) current;
			View view = game.getGlView();
			game.onSurfaceCreated(gl.gl, null);
			game.onSurfaceChanged(gl.gl, view.getWidth(), view.getHeight());
		}
	}

	/** Destroys what runs, and drops the app container, preferences and toasts, so the next start is anew. */
	public void close() {
		// Already destroyed activities are skipped, since destroying one twice would fail.
		for (ActivityController<? extends Activity> c : running)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		// Runs anything the teardown posted, before the singletons below are cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the static instances makes the next start build new ones instead of reusing
		// this run's state.
		ReflectionHelpers.setStaticField(TwentyFourAppContainer.class, "INSTANCE", null);
		ReflectionHelpers.setStaticField(com.valratro.Preferences.class, "INSTANCE", null);
		ShadowToast.reset();
	}

	/** Runs the main looper for ms of its clock, starts what was started, then draws one frame. */
	public void step(long ms) {
		// Advances the looper clock by ms and runs every task that comes due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Intent next;
		// Loops until the queue is empty, because an activity set up here may start another one at
		// once.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			show(Robolectric.buildActivity(activityClass(next), next).setup());
		// Iterates over a copy so entries can be removed; the current activity is kept even when
		// finishing so drawing and status still have a target.
		for (ActivityController<? extends Activity> c : new ArrayList<>(running))
			if (c.get().isFinishing() && c.get() != current) {
				c.pause().stop().destroy();
				running.remove(c);
			}
		// A finishing activity is not drawn.
		if (current instanceof GLGame && !current.isFinishing())
			((GLGame) current).onDrawFrame(gl.gl);
		// Runs what the frame posted, so callers see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs frames in real time for the given seconds. */
	public void run(double seconds) throws InterruptedException {
		// Each pass sleeps about 30 ms of real time and gives step the real elapsed ms, so the
		// looper clock keeps pace with threads that run in real time, such as network I/O. A zero
		// or negative duration runs no step.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		long last = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			Thread.sleep(30);
			long now = System.currentTimeMillis();
			step(now - last);
			last = now;
		}
	}

	public GLGame game() {
		return (GLGame) current;
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, with no meta state; each call makes a new event
		// rather than continuing a gesture's down time.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		game().getGlView().dispatchTouchEvent(e);
		e.recycle();
		// Lets the handlers the touch posted run and draws the result.
		step(0);
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void back() {
		current.onBackPressed();
		step(0);
	}

	/**
	 * Null when no dialog was ever shown or the latest one is dismissed; earlier dialogs still
	 * showing are not found.
	 */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Clicks the shown dialog's positive (or negative) button. */
	public void click(boolean positive) {
		// Looks for the framework's own button ids first; for the positive side it then falls back
		// to any Button whose text is "Ok".
		View root = dialog() == null ? null : dialog().getWindow().getDecorView();
		View b = root == null ? null : root.findViewById(positive ? R.id.modaldialogbtnokay : R.id.modaldialogbtncancel);
		if (b == null && positive && root != null)
			b = find(root, Button.class, "Ok");
		// Only what a user can press: a button that is shown and enabled.
		if (b == null || !b.isShown() || !b.isEnabled())
			throw new IllegalStateException("no " + (positive ? "ok" : "cancel") + " button is shown");
		b.performClick();
		step(0);
	}

	/** Scrolls the shown dialog's page to its end, as a reader would. */
	public void scroll() {
		ScrollView sv = find(dialog().getWindow().getDecorView(), ScrollView.class, null);
		sv.scrollTo(0, sv.getChildAt(0).getBottom());
		// Calls the observer's scroll-changed dispatch directly so listeners registered there hear
		// the scroll before step(0) runs. Fails with a NullPointerException when no dialog or
		// ScrollView is shown.
		ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
		step(0);
	}

	/** The pixel centre of a rectangle in GL world units (origin at the screen centre, y up). */
	String at(Rectangle r) {
		// Example on a 480 by 800 view: lowerLeft (-50, 20), width 100, height 40 gives x = 240 -
		// 50 + 50 = 240 and y = 400 - 20 - 20 = 360, so "240,360".
		return Math.round(game().getGlView().getWidth() / 2 + r.lowerLeft.x + r.width / 2) + ","
				+ Math.round(game().getGlView().getHeight() / 2 - r.lowerLeft.y - r.height / 2);
	}

	/** What the current GL screen draws that a player acts on or reads a result from. */
	void drawn(StringBuilder sb) {
		Screen screen = game().getCurrentScreen();
		if (screen instanceof TwentyFourGameScreen || screen instanceof TwentyFourGameScreen1v1) {
			// The current row, its template with the picked digits in the ?s, and each tile's centre.
			Object renderer = ReflectionHelpers.callInstanceMethod(screen, "getRenderer");
			// Only the first row is described, as the one being solved.
			List<Puzzle24v2> rows = ReflectionHelpers.callInstanceMethod(
					ReflectionHelpers.callInstanceMethod(screen, "getWorld"), "getTwentyFours");
			// Each pick is an index into the puzzle's digits; the i-th pick fills the i-th ?
			// position. Example: puzzle "1234", picks [2, 0] and positions 0 and 2 turn "?*?*?*?"
			// into "3*1*?*?".
			List<Integer> picks = ReflectionHelpers.getField(renderer, "solution");
			if (!rows.isEmpty()) {
				Puzzle24v2 row = rows.get(0);
				char[] template = row.getSolution().toCharArray();
				for (int i = 0; i < picks.size(); i++)
					template[row.getPositions().get(i)] = row.getPuzzle().charAt(picks.get(i));
				sb.append(" row=").append(row.getPuzzle()).append(' ').append(template).append(" tiles=").append(
						ReflectionHelpers.<List<Rectangle>>getField(renderer, "problemRectangles").stream().map(this::at)
								.collect(Collectors.joining(" ")));
			}
		}
		if (screen instanceof TwentyFourGameScreen1v1) {
			// The remaining counts over each player and, once decided, the thumbs over the player.
			TwentyFourGameWorld1v1 world = ((TwentyFourGameScreen1v1) screen).getWorld();
			// Thumbs point down when the winner is the opponent's device name, or when the
			// opponent has completed and the winner is empty; any other decided winner shows
			// thumbs up.
			sb.append(" remaining=").append(world.getPlayerRemain()).append(" opponent=").append(world.getOpponentRemain());
			String winner = world.getWinner();
			if (winner != null)
				sb.append(winner.equals(world.getDeviceDTO().getDeviceName())
						|| world.hasOppCompleted().get() && winner.isEmpty() ? " thumbs=down" : " thumbs=up");
		} else if (screen instanceof TwentyFourGameSelOpponentScreen) {
			List<Rectangle> avatars = ReflectionHelpers.getField(screen, "devicesRect");
			List<DeviceDTO> opponents = ((TwentyFourGameSelOpponentScreen) screen).getWorld().getOpponents();
			// devicesIndex is the page; each page holds as many opponents as there are avatar
			// slots. Example: four slots on page 1 start at opponent 4, and with six opponents
			// only 4 and 5 are listed.
			int first = (int) ReflectionHelpers.getField(screen, "devicesIndex") * avatars.size();
			// The null check guards against a list not yet loaded.
			for (int i = first; opponents != null && i < opponents.size() && i - first < avatars.size(); i++)
				sb.append(" opponent=").append(opponents.get(i).getPlayerName()).append('@').append(at(avatars.get(i - first)));
		} else if (screen instanceof StoreScreen) {
			// Where HScrollButtons.renderUI draws each product.
			HScrollButtons row = ReflectionHelpers.getField(screen, "mStoreItemsButtons");
			for (com.valratro.opengl.framework.widgets.Button b : row.getButtons()) {
				Rectangle r = b.getRectangle();
				sb.append(" product=").append(((ProductDetails) b.getTag()).getProductId()).append('@').append(at(new Rectangle(
						r.lowerLeft.x - row.getRectangle().width / 2 - row.getOffSet().getX(),
						r.lowerLeft.y - row.getTopBorder() - row.getTopMargin(), r.width, r.height)));
			}
		} else if (screen instanceof HelpScreen) {
			// Both fields count from zero, so the first slide prints as "slide=1".
			sb.append(" slide=").append((int) ReflectionHelpers.getField(screen, "idx") + 1).append(" of ")
					.append((int) ReflectionHelpers.getField(screen, "maxSlides") + 1);
		}
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View v, Class<V> type, String text) {
		// Depth-first, parent before children, first match wins. When text is given the matched
		// view is cast to TextView, so type must be a TextView subclass.
		if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText())))
			return (V) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The current activity, GL screen, shown dialog and latest toast. */
	public String status() {
		// When the screen is set, the GL screen's class and drawn() details are appended, then the
		// dialog as [caption: message] (the dialog's class name standing in for a missing
		// caption), then the latest toast.
		StringBuilder sb = new StringBuilder("activity=").append(current.getClass().getSimpleName());
		if (current instanceof GLGame && game().getCurrentScreen() != null) {
			sb.append(" screen=").append(game().getCurrentScreen().getClass().getSimpleName());
			drawn(sb);
		}
		Dialog d = dialog();
		if (d != null) {
			View root = d.getWindow().getDecorView();
			TextView caption = root.findViewById(R.id.txt_caption), msg = root.findViewById(R.id.modaldialoggamename);
			sb.append(" dialog=[").append(caption != null ? caption.getText() : d.getClass().getSimpleName())
					.append(msg != null ? ": " + msg.getText() : "").append(']');
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			sb.append(" toast=").append(ShadowToast.getTextOfLatestToast());
		return sb.toString();
	}
}
