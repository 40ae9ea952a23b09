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
import com.valratro.twentyfour.screens.TwentyFourGameScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen1v1;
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

/**
 * Plays the host of the app under Robolectric, as the device would: launches SplashCompany, follows
 * each activity it starts, hands a GLGame's surface the GL stand-in and draws its frames, and sends
 * touches, keys and dialog clicks.
 */
public class AppHost {
	public final StandInGL10 gl = new StandInGL10();
	public final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	public Activity current;

	public AppHost start() {
		// The device plays any sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		show(Robolectric.buildActivity(SplashCompany.class).setup());
		return this;
	}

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

	/** Destroys what runs, and drops the app container and preferences, so the next test starts anew. */
	public void close() {
		for (ActivityController<? extends Activity> c : running)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		ReflectionHelpers.setStaticField(TwentyFourAppContainer.class, "INSTANCE", null);
		ReflectionHelpers.setStaticField(com.valratro.Preferences.class, "INSTANCE", null);
	}

	/** Runs the main looper for ms of its clock, starts what was started, then draws one frame. */
	public void step(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			show(Robolectric.buildActivity(activityClass(next), next).setup());
		for (ActivityController<? extends Activity> c : new ArrayList<>(running))
			if (c.get().isFinishing() && c.get() != current) {
				c.pause().stop().destroy();
				running.remove(c);
			}
		if (current instanceof GLGame && !current.isFinishing())
			((GLGame) current).onDrawFrame(gl.gl);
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
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		game().getGlView().dispatchTouchEvent(e);
		e.recycle();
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

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Clicks the shown dialog's positive (or negative) button. */
	public void click(boolean positive) {
		View root = dialog().getWindow().getDecorView();
		View b = root.findViewById(positive ? R.id.modaldialogbtnokay : R.id.modaldialogbtncancel);
		if (b == null && positive)
			b = find(root, Button.class, "Ok");
		b.performClick();
		step(0);
	}

	/** Scrolls the shown dialog's page to its end, as a reader would. */
	public void scroll() {
		ScrollView sv = find(dialog().getWindow().getDecorView(), ScrollView.class, null);
		sv.scrollTo(0, sv.getChildAt(0).getBottom());
		ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
		step(0);
	}

	/** On a game screen, the current row as drawn and the pixel centre of each of its tiles. */
	void row(StringBuilder sb) {
		Screen screen = current instanceof GLGame ? game().getCurrentScreen() : null;
		if (!(screen instanceof TwentyFourGameScreen || screen instanceof TwentyFourGameScreen1v1))
			return;
		List<Puzzle24v2> rows = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.callInstanceMethod(screen, "getWorld"), "getTwentyFours");
		List<Rectangle> tiles = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(screen, "getRenderer"),
				"problemRectangles");
		if (rows.isEmpty())
			return;
		sb.append(" row=").append(rows.get(0).getPuzzle()).append(' ').append(rows.get(0).getSolution()).append(" tiles=");
		for (Rectangle r : tiles)
			sb.append(Math.round(240 + r.lowerLeft.x + r.width / 2)).append(',')
					.append(Math.round(400 - r.lowerLeft.y - r.height / 2)).append(' ');
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View v, Class<V> type, String text) {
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
		StringBuilder sb = new StringBuilder("activity=").append(current.getClass().getSimpleName());
		if (current instanceof GLGame && game().getCurrentScreen() != null)
			sb.append(" screen=").append(game().getCurrentScreen().getClass().getSimpleName());
		Dialog d = dialog();
		if (d != null) {
			View root = d.getWindow().getDecorView();
			TextView caption = root.findViewById(R.id.txt_caption), msg = root.findViewById(R.id.modaldialoggamename);
			sb.append(" dialog=[").append(caption != null ? caption.getText() : d.getClass().getSimpleName())
					.append(msg != null ? ": " + msg.getText() : "").append(']');
		}
		row(sb);
		if (ShadowToast.getTextOfLatestToast() != null)
			sb.append(" toast=").append(ShadowToast.getTextOfLatestToast());
		return sb.toString();
	}
}
