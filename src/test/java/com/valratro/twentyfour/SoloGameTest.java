/*
 * Drives the solo game through the real screens, with AppHost delivering taps and GameServer
 * answering the app. Tiles are tapped through the renderer's tile rectangles, read by reflection.
 * rightOrder rebuilds the scoring pick order from the stored solutions table, and wrongOrder
 * searches for any order that misses 24. The test then checks scoring, undoing a pick with
 * backspace, the exit dialog, and the end of the game once six rows are stacked.
 */
package com.valratro.twentyfour;

import static com.valratro.twentyfour.HomeScreenTest.home;
import static com.valratro.twentyfour.HomeScreenTest.tap;
import static com.valratro.twentyfour.HomeScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.renderer.TwentyFourGameRenderer;
import com.valratro.twentyfour.screens.DefaultGameScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen;
import com.valratro.twentyfour.world.TwentyFourGameWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The solo game: rows of four tiles fall; picking them in the right order scores. */
@RunWith(RobolectricTestRunner.class)
public class SoloGameTest {
	/**
	 * Set by each test; tearDown closes it only if it was created.
	 */
	AppHost host;
	/**
	 * The renderer's tap areas for the four tiles, indexed the same way as the row's digits and
	 * the indices that picks returns.
	 */
	List<Rectangle> tiles;

	@Before
	public void setUp() throws Exception {
		// Started before every test so the app's server calls get answers, and stopped after the
		// host is closed.
		GameServer.start();
	}

	@After
	public void tearDown() {
		if (host != null) host.close();
		GameServer.stop();
	}

	/** The picks that fill the row's '?'s as its stored solution (table tfv3) does. */
	static List<Integer> rightOrder(Puzzle24v2 row) {
		// The sorted digits form the key into tfv3, e.g. a row showing "6816" looks up "1668".
		char[] numbers = row.getPuzzle().toCharArray();
		Arrays.sort(numbers);
		try (Cursor c = TwentyFourAppContainer.getInstance().getSqliteDBH().getReadableDatabase()
				.rawQuery("select s1 from tfv3 where numbers = ?", new String[]{new String(numbers)})) {
			// A stored solution fits when masking its digits gives the row's own masked solution;
			// its digits at the '?' positions are then the pick sequence, e.g. "6/(1-6/8)" at
			// 0,3,5,7 gives "6168".
			while (c.moveToNext())
				if (c.getString(0).replaceAll("[0-9]", "?").equals(row.getSolution())) {
					StringBuilder digits = new StringBuilder();
					for (int p : row.getPositions())
						digits.append(c.getString(0).charAt(p));
					return PuzzleRulesTest.picks(row, digits.toString());
				}
		}
		// Reached when no stored solution for these digits has the row's shape.
		throw new AssertionError("no stored solution for " + row);
	}

	/** An order that does not make 24, or null when every order does. */
	static List<Integer> wrongOrder(Puzzle24v2 row) {
		// The 256 values of n cover every choice of four indices, with two bits each; n = 27 gives
		// [3, 2, 1, 0], the first order with four different tiles. Orders that reuse a tile are
		// skipped, which leaves the 24 permutations.
		for (int n = 0; n < 256; n++) {
			List<Integer> o = Arrays.asList(n & 3, n >> 2 & 3, n >> 4 & 3, n >> 6 & 3);
			if (new HashSet<>(o).size() == 4 && row.evaluate(o) != 24)
				return o;
		}
		return null;
	}

	void pick(List<Integer> order) {
		for (int i : order)
			tap(host, tiles.get(i));
	}

	@Test
	public void rowsScoreInTheRightOrderAndSixRowsEndTheGame() throws Exception {
		host = new AppHost();
		DefaultGameScreen home = home(host, true);
		int w = home.getDisplayWidth();
		// Tapping this area on the home screen opens the solo game, which the next line casts.
		tap(host, new Rectangle(-w / 2, 0, w, w));
		TwentyFourGameScreen game = (TwentyFourGameScreen) host.game().getCurrentScreen();
		TwentyFourGameRenderer renderer = (TwentyFourGameRenderer) game.getRenderer();
		TwentyFourGameWorld world = game.getWorld();
		List<Puzzle24v2> rows = world.getTwentyFours();
		tiles = ReflectionHelpers.getField(renderer, "problemRectangles");
		// The first row has to come from the game's own ticking before rows are added directly.
		waitFor(host, () -> rows.size() == 1, 10);
		// Rows land slowly at first (tens of seconds each); stack four more as the ticks would.
		while (rows.size() < 5)
			world.AddTwentyFour();

		Puzzle24v2 row = rows.get(0);
		if (wrongOrder(row) == null) // level 1 holds one row that any order solves
			pick(rightOrder(row));
		// Solving the first row removes it, so the row at index 0 has to be read again.
		row = rows.get(0);
		int n = rows.size(), score = world.getScore().get();
		// A complete wrong order leaves the row in place, clears the picks and leaves the score
		// unchanged.
		pick(wrongOrder(row));
		assertSame(row, rows.get(0));
		assertFalse(renderer.anySolution());
		assertEquals(score, world.getScore().get());

		// A third pick undone with the backspace button, then the right order.
		List<Integer> right = rightOrder(row);
		pick(right.subList(0, 2));
		pick(right.subList(3, 4));
		tap(host, ReflectionHelpers.getField(game, "clearSolutionRectangle"));
		// Backspace removed only the last pick, so the first two remain and the order can be
		// completed.
		assertEquals(right.subList(0, 2), ReflectionHelpers.getField(renderer, "solution"));
		pick(right.subList(2, 4));
		// The right fourth pick scores one point and removes the solved row.
		assertEquals(score + 1, world.getScore().get());
		assertEquals(n - 1, rows.size());
		assertNotSame(row, rows.get(0));
		assertFalse(renderer.anySolution());

		// Back asks first; Cancel keeps playing.
		String ask = host.current.getString(R.string.exit_game_message);
		host.back();
		assertTrue(host.status(), host.status().contains(ask));
		// click(false) is the Cancel button; the game screen stays current and keeps running.
		host.click(false);
		assertSame(game, host.game().getCurrentScreen());
		assertTrue(renderer.isGameRunning());

		// Six stacked rows end the game; it then asks to leave, and Ok goes home.
		while (rows.size() < 6)
			world.AddTwentyFour();
		// Once six rows are stacked the game stops, and shortly after that the exit dialog appears
		// by itself.
		waitFor(host, () -> !renderer.isGameRunning(), 3);
		waitFor(host, () -> host.dialog() != null, 4);
		assertTrue(host.status(), host.status().contains(ask));
		// Cancel stays on the stopped game, whose play button starts a new one.
		host.click(false);
		tap(host, ReflectionHelpers.<Button>getField(renderer, "startBtn").getRectangle());
		assertTrue(renderer.isGameRunning());
		host.back();
		// Ok on the exit dialog of a running game returns to the same home screen object.
		host.click(true);
		assertSame(home, host.game().getCurrentScreen());
	}
}
