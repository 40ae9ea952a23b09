/*
 * Runs the whole app in AppHost against a locally started GameServer and plays the home screen by
 * tapping GL coordinates. home() seeds the preferences an earlier run would leave, starts the app
 * and waits in real time for HomeBaseActivity's home screen. Each test then taps a region and
 * checks which screen, fields, billing outcomes and preferences result. Every test sets host so
 * tearDown can close it before the server stops.
 */
package com.valratro.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valratro.opengl.framework.Screen;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.opengl.framework.widgets.Button;
import com.valratro.opengl.framework.widgets.HScrollButtons;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.entities.game.Products;
import com.valratro.twentyfour.screens.DefaultGameScreen;
import com.valratro.twentyfour.screens.HelpScreen;
import com.valratro.twentyfour.screens.StoreScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen;
import com.valratro.twentyfour.screens.TwentyFourGameSelOpponentScreen;

import io.reactivex.rxjava3.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The home screen: its demo, Play, 1v1, the store from the gold area, and help. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	AppHost host;

	@Before
	public void setUp() throws Exception {
		// Every test gets its own GameServer, started before the app can reach for it.
		GameServer.start();
	}

	@After
	public void tearDown() {
		// The host is closed first so the app lets go of the server before it stops.
		if (host != null) host.close();
		GameServer.stop();
	}

	/** Starts the app and waits for its home screen; helpDismissed: "don't show again" was chosen before. */
	static DefaultGameScreen home(AppHost host, boolean helpDismissed) throws InterruptedException {
		// The privacy policy was accepted on an earlier run.
		RuntimeEnvironment.getApplication().getSharedPreferences("SharedRreference00", 0).edit()
				.putBoolean("PrivacyRead", true).commit();
		// When false, the help preference is left unset, so help opens on its own.
		if (helpDismissed)
			RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", 0).edit()
					.putBoolean("Help", false).commit();
		host.start();
		// Waits up to 20 seconds for the home activity to have a GL screen.
		waitFor(host, () -> host.current instanceof HomeBaseActivity
				&& host.game().getCurrentScreen() != null, 20);
		// First-run help, when it opened by itself, sits over the home screen.
		Screen s = host.game().getCurrentScreen();
		// When help has covered the home screen, the first screen in the game's stack is returned
		// instead.
		return (DefaultGameScreen) (s instanceof DefaultGameScreen ? s : host.game().getScreens().firstElement());
	}

	/** Runs frames in real time until the condition holds; fails after the given seconds. */
	static void waitFor(AppHost host, BooleanSupplier condition, double seconds) throws InterruptedException {
		// The condition is checked before each pause, so a condition that already holds returns at
		// once; each pass sleeps 20 ms and steps the looper by 20 ms.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out at " + host.status());
			Thread.sleep(20);
			host.step(20);
		}
	}

	/** Taps the middle of a rectangle in GL world units (origin at the screen centre, y up). */
	static void tap(AppHost host, Rectangle r) {
		touch(host, MotionEvent.ACTION_DOWN, r);
		touch(host, MotionEvent.ACTION_UP, r);
	}

	/** Touches down or up at the middle of a rectangle in GL world units. */
	static void touch(AppHost host, int action, Rectangle r) {
		// The (int) cast truncates the centre where AppHost.at rounds it; y is flipped because
		// pixel rows grow downward.
		host.touch(action, host.game().getGlView().getWidth() / 2 + (int) (r.lowerLeft.x + r.width / 2),
				host.game().getGlView().getHeight() / 2 - (int) (r.lowerLeft.y + r.height / 2));
	}

	Screen screen() {
		return host.game().getCurrentScreen();
	}

	@Test
	public void demoRunsAndPlayAnd1v1LeadOn() throws Exception {
		host = new AppHost();
		DefaultGameScreen home = home(host, true);
		// Waits until at least two demo puzzles are on the board.
		waitFor(host, () -> home.getWorld().getTwentyFours().size() >= 2, 20);
		// Ticks with puzzles left keep the period subject open for the faster periods refills push.
		assertFalse(ReflectionHelpers.<PublishSubject<Long>>getField(home.getRenderer(), "newInterval").hasComplete());

		int w = home.getDisplayWidth();
		// A square one display width wide sitting on the centre line, spanning y 0 to w, is where
		// Play is hit.
		tap(host, new Rectangle(-w / 2, 0, w, w));
		assertTrue(host.status(), screen() instanceof TwentyFourGameScreen);
		host.back();
		// Confirming the leave dialog returns to the very same home screen instance.
		host.click(true);
		assertSame(home, screen());

		// The square just below the centre line, spanning y -w to 0, is the 1v1 entry.
		tap(host, new Rectangle(-w / 2, -w, w, w));
		assertTrue(host.status(), screen() instanceof TwentyFourGameSelOpponentScreen);
	}

	@Test
	public void storeListsProductsAndAPurchaseEndsUnpaid() throws Exception {
		host = new AppHost();
		DefaultGameScreen home = home(host, true);
		BillingManager manager = ((HomeBaseActivity) host.current).getBillingManager();
		BillingManager.BillingListener app = ReflectionHelpers.getField(manager, "billingListener");
		List<String> outcomes = new ArrayList<>();
		// Records each billing outcome and still forwards it to the app's own listener, so the app
		// reacts as it would without the test.
		ReflectionHelpers.setField(manager, "billingListener", new BillingManager.BillingListener() {
			public void onPurchaseAcknowledged(Purchase purchase) {
				outcomes.add("paid");
				app.onPurchaseAcknowledged(purchase);
			}

			public void onPurchaseFailed() {
				outcomes.add("unpaid");
				app.onPurchaseFailed();
			}
		});
		Integer gold = TwentyFourAppContainer.getInstance().getDevice().getGold();

		tap(host, ReflectionHelpers.getField(home, "storeRect"));
		assertTrue(host.status(), screen() instanceof StoreScreen);
		HScrollButtons row = ReflectionHelpers.getField(screen(), "mStoreItemsButtons");
		List<String> listed = new ArrayList<>(), products = new ArrayList<>();
		for (Button b : row.getButtons())
			listed.add(((ProductDetails) b.getTag()).getProductId());
		for (Products p : TwentyFourAppContainer.getInstance().getProducts())
			products.add(p.getProductID());
		assertFalse(products.isEmpty());
		// The store lists every product the container holds, in the same order.
		assertEquals(products, listed);

		// A product is drawn, and hit, at its button's rectangle shifted left by half the row and
		// down by the row's top border and margin.
		Button first = row.getButtons().get(0), second = row.getButtons().get(1);
		Rectangle firstAt = new Rectangle(first.getRectangle().lowerLeft.x - row.getRectangle().width / 2,
				first.getRectangle().lowerLeft.y - row.getTopBorder() - row.getTopMargin(),
				first.getRectangle().width, first.getRectangle().height);
		// Pressed on the second product and lifted on the first: neither is bought.
		touch(host, MotionEvent.ACTION_DOWN, new Rectangle(firstAt.lowerLeft.x + second.getRectangle().lowerLeft.x
				- first.getRectangle().lowerLeft.x, firstAt.lowerLeft.y, firstAt.width, firstAt.height));
		touch(host, MotionEvent.ACTION_UP, firstAt);
		// Half a second of real frames gives any purchase flow time to report.
		host.run(0.5);
		assertTrue(outcomes.toString(), outcomes.isEmpty());
		tap(host, firstAt);
		waitFor(host, () -> !outcomes.isEmpty(), 5);
		assertEquals(first.getTag(), ReflectionHelpers.getField(screen(), "selectedProduct"));
		// Exactly one outcome, and it is a failure: no purchase is kept and the gold total is
		// unchanged.
		assertEquals("[unpaid]", outcomes.toString());
		assertTrue(((Map<?, ?>) ReflectionHelpers.getField(host.current, "mPurchases")).isEmpty());
		assertTrue(BillingClient.PURCHASES.isEmpty());
		assertEquals(gold, TwentyFourAppContainer.getInstance().getDevice().getGold());
		assertTrue(screen() instanceof StoreScreen);
	}

	@Test
	public void dragOnStoreRowNeitherBuysNorShiftsIt() throws Exception {
		host = new AppHost();
		DefaultGameScreen home = home(host, true);
		tap(host, ReflectionHelpers.getField(home, "storeRect"));
		HScrollButtons row = ReflectionHelpers.getField(screen(), "mStoreItemsButtons");
		// Drags that start on gold_500 (174,350): the three products fit the row.
		for (int dx : new int[] {40, -40}) {
			host.touch(MotionEvent.ACTION_DOWN, 174, 350);
			host.touch(MotionEvent.ACTION_MOVE, 174 + dx, 350);
			host.touch(MotionEvent.ACTION_UP, 174 + dx, 350);
			assertNull(ReflectionHelpers.getField(screen(), "selectedProduct"));
			// The row's offset stays 0 in both directions because nothing overflows it.
			assertEquals(0, row.getOffSet().getX());
		}
	}

	@Test
	public void helpOpensOnFirstRunPagesAndDontShowAgainHolds() throws Exception {
		host = new AppHost();
		DefaultGameScreen home = home(host, false);
		waitFor(host, () -> screen() instanceof HelpScreen, 5);
		HelpScreen help = (HelpScreen) screen();
		// There is more than one slide, so the right arrow has somewhere to go.
		assertTrue((int) ReflectionHelpers.getField(help, "maxSlides") > 0);
		tap(host, ReflectionHelpers.getField(help, "rightBtnRect"));
		assertEquals(1, (int) ReflectionHelpers.getField(help, "idx"));
		tap(host, ReflectionHelpers.getField(help, "leftBtnRect"));
		assertEquals(0, (int) ReflectionHelpers.getField(help, "idx"));
		// Choosing "don't show again" returns to home and turns the help preference off.
		tap(host, ReflectionHelpers.getField(help, "dontShowBtnRect"));
		assertSame(home, screen());
		assertFalse(TwentyFourAppContainer.getInstance().getPreferences().getShowHelpScreen());

		// The next start stays on the home screen; its help button still opens help.
		host.close();
		host = new AppHost();
		DefaultGameScreen next = home(host, false);
		host.run(0.5);
		assertSame(next, screen());
		tap(host, ReflectionHelpers.getField(next, "helpRect"));
		assertTrue(host.status(), screen() instanceof HelpScreen);
		// Help opened from its button has no "don't show again" button.
		assertNull(ReflectionHelpers.getField(screen(), "dontShowBtn"));
	}
}
