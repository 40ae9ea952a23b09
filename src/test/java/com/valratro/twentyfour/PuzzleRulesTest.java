/*
 * Checks what TwentyFourGameWorld.AddTwentyFour makes of stored puzzle rows. Each row it hands out
 * keeps its four digits, often in a new order, and its solution has every digit replaced by '?'.
 * Its '?' positions are recorded, and evaluate fills them with the digits of the tiles picked, in
 * pick order. The helper picks turns a wanted digit sequence into tile indices, so the test can
 * try right and wrong orders on whatever shuffle the row received.
 */
package com.valratro.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzles24v2;
import com.valratro.twentyfour.world.TwentyFourGameWorld;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Puzzle rows as the solo game prepares them (TwentyFourGameWorld.AddTwentyFour), then checked. */
public class PuzzleRulesTest {

	/** The tile indices whose digits, in this order, fill the '?'s with the given digits. */
	static List<Integer> picks(Puzzle24v2 p, String digits) {
		// Each wanted digit takes the first tile holding it that is not already taken, so repeated
		// digits go to different tiles; for tiles "1668" and digits "6168" this gives [1, 0, 2,
		// 3]. A digit that no free tile holds is skipped, so the list can hold fewer than four
		// indices.
		List<Integer> order = new ArrayList<>();
		for (char d : digits.toCharArray())
			for (int i = 0; i < 4; i++)
				if (p.getPuzzle().charAt(i) == d && !order.contains(i)) {
					order.add(i);
					break;
				}
		return order;
	}

	/**
	 * Sorting the characters lets a shuffled row be compared with the digits it was built from.
	 */
	static String sorted(String s) {
		char[] c = s.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	@Test
	public void preparedRowsAreMaskedShuffledAndCheckedInPickOrder() {
		List<Puzzle24v2> rows = new ArrayList<>();
		// With twenty copies of one row, it is very unlikely that every copy lands in the same
		// order, so the set should collect more than two orders.
		for (int i = 0; i < 20; i++)
			rows.add(new Puzzle24v2("1668", "6/(1-6/8)"));
		rows.add(new Puzzle24v2("4799", "(7-9/9)*4"));
		TwentyFourGameWorld world = (TwentyFourGameWorld) new TwentyFourGameWorld.Builder<>()
				.Puzzle(new Puzzles24v2(1, new ArrayList<>(rows))).build();
		Set<String> orders = new HashSet<>();
		for (int i = 0; i < rows.size(); i++) {
			Puzzle24v2 p = world.AddTwentyFour();
			// AddTwentyFour appends the row it returns, so the i-th call's row sits at index i.
			assertEquals(p, world.getTwentyFours().get(i));
			orders.add(p.getPuzzle());
		}
		// Same digits, in some other order now and then.
		for (String o : orders)
			assertTrue(o, sorted(o).equals("1668") || sorted(o).equals("4799"));
		assertTrue(orders.toString(), orders.size() > 2);

		Puzzle24v2 p = world.getTwentyFours().get(0);
		assertEquals("?/(?-?/?)", p.getSolution());
		// These are the indices of the '?' characters in "?/(?-?/?)".
		assertEquals(Arrays.asList(0, 3, 5, 7), p.getPositions());
		// The i-th pick fills the i-th '?': 6/(1-6/8) is exactly 24.
		assertEquals(24, p.evaluate(picks(p, "6168")));
		assertNotEquals(24, p.evaluate(picks(p, "6618")));
		// 8/(1-6/6) divides by zero: not 24, and no throw.
		assertNotEquals(24, p.evaluate(picks(p, "8166")));

		// The row added last comes from the last list entry, the 4799 puzzle.
		p = world.getTwentyFours().get(rows.size() - 1);
		assertEquals("(?-?/?)*?", p.getSolution());
		assertEquals(24, p.evaluate(picks(p, "7994")));
		// (4-9/7)*9 = 24.43 is not 24.
		assertNotEquals(24, p.evaluate(picks(p, "4979")));
	}
}
