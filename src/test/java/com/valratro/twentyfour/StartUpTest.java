/*
 * Launches the app under Robolectric against a local HttpServer and checks the path to the home
 * screen. The server listens on the API base URL's host and port. It first answers any queued
 * failure statuses, then passes each request to GameServer's handler, logging each call's method
 * and first path segment. Each test fixes the privacy flag and a random device id before
 * launching. The tests then assert on the logged calls, the container's device, products and
 * costs, and the screen shown. Launches are repeated in one test to check what is kept between
 * runs.
 */
package com.valratro.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valratro.Preferences;
import com.valratro.dialogs.WebViewDialog;
import com.valratro.opengl.framework.Screen;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.entities.game.GameCosts;
import com.valratro.twentyfour.entities.game.Products;
import com.valratro.twentyfour.screens.DefaultGameNoConnectionScreen;
import com.valratro.twentyfour.screens.DefaultGameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

/** Launch to the home screen: privacy, device registration, products and costs, offline home, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	// Statuses the server answers first, before it answers as GameServer.
	private final Queue<Integer> failures = new ConcurrentLinkedQueue<>();
	/**
	 * Random per test instance, so a first launch registers a device the server's records lack.
	 */
	private final String id = UUID.randomUUID().toString();
	private HttpServer server;
	private AppHost host;

	@Before
	public void setUp() {
		// The app reads its device id from ANDROID_ID, which is set here before any launch.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
		// The first-run help would cover the home screen.
		Preferences.getInstance(app).setHelp(false);
	}

	@After
	public void tearDown() {
		if (host != null)
			host.close();
		if (server != null)
			server.stop(0);
	}

	/** GameServer's answers, on its address, noting each call's method and first path part. */
	private void startServer() throws IOException {
		URI uri = URI.create(BuildConfig.API_BASE_URL);
		// Binding to the host and port of API_BASE_URL makes the app's own requests arrive at this
		// server.
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), ex -> {
			// A request to the base path followed by "device/abc" is logged as "GET device"; only
			// the segment before the first slash is kept.
			calls.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(uri.getPath().length()).split("/")[0]);
			if (!failures.isEmpty()) {
				// A length of -1 sends no body; each queued status is used once, in order.
				ex.sendResponseHeaders(failures.poll(), -1);
				ex.close();
				return;
			}
			// handle is private and static in GameServer, so it is reached by reflection with the
			// exchange as its single argument.
			ReflectionHelpers.callStaticMethod(GameServer.class, "handle", ClassParameter.from(HttpExchange.class, ex));
		});
		server.start();
	}

	private SharedPreferences privacy() {
		// The app keeps the PrivacyRead flag in this preferences file.
		return app.getSharedPreferences("SharedRreference00", Context.MODE_PRIVATE);
	}

	private void launch() {
		// Cleared so the call list holds only this launch's requests.
		calls.clear();
		host = new AppHost().start();
	}

	/** Steps until HomeBaseActivity shows a screen. */
	private Screen home() throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds, of both real time and host steps, because
		// network answers come from another thread.
		for (int i = 0; i < 500; i++) {
			if (host.current instanceof HomeBaseActivity && host.game().getCurrentScreen() != null)
				return host.game().getCurrentScreen();
			Thread.sleep(20);
			host.step(20);
		}
		// fail always throws, so the null return is never reached.
		fail("no home screen on " + host.current);
		return null;
	}

	@Test
	public void privacyShowsOnFirstLaunchOnlyAndOkStoresIt() throws Exception {
		startServer();
		launch();
		Dialog d = host.dialog();
		assertTrue(d instanceof WebViewDialog);
		Button ok = AppHost.find(d.getWindow().getDecorView(), Button.class, "Ok");
		// Ok stays hidden until the policy has been scrolled.
		assertEquals(View.INVISIBLE, ok.getVisibility());
		host.scroll();
		assertEquals(View.VISIBLE, ok.getVisibility());
		host.click(true);
		assertFalse(d.isShowing());
		assertTrue(privacy().getBoolean("PrivacyRead", false));
		home();
		host.close();
		// The stored flag means a second launch shows no dialog and goes straight to the online
		// home screen.
		launch();
		assertNull(host.dialog());
		assertEquals(DefaultGameScreen.class, home().getClass());
	}

	@Test
	public void unknownDeviceIsRegisteredKnownOneOnlyLookedUp() throws Exception {
		// Storing the flag up front keeps the privacy dialog from covering the home screen.
		privacy().edit().putBoolean("PrivacyRead", true).commit();
		startServer();
		launch();
		home();
		Device d = TwentyFourAppContainer.getInstance().getDevice();
		assertEquals(id, d.getDeviceID());
		assertTrue(d.getPlayerName().startsWith("Player"));
		// On the first launch the lookup finds nothing, so the device is registered with PUT
		// before the costs are fetched.
		assertEquals(List.of("GET device", "PUT device", "GET gamecosts"), calls);
		host.close();
		launch();
		home();
		// The device is now known, so the second launch only looks it up, and it keeps the same
		// key.
		assertEquals(List.of("GET device", "GET gamecosts"), calls);
		assertEquals(d.getDeviceIDKey(), TwentyFourAppContainer.getInstance().getDevice().getDeviceIDKey());
	}

	@Test
	public void smallButtonSizeStillOpensHomeWithShortenedName() throws Exception {
		privacy().edit().putBoolean("PrivacyRead", true).commit();
		startServer();
		launch();
		home();
		host.close();
		// Setting 5, the button size, set small on the server: fewer than four name glyphs fit.
		java.util.Map<String, com.google.gson.JsonObject> devices = ReflectionHelpers.getStaticField(GameServer.class, "devices");
		// The stored device record is edited in place, so the next launch's device lookup returns
		// the new value.
		devices.get(id).getAsJsonArray("ds").get(2).getAsJsonObject().addProperty("v", 30);
		launch();
		assertEquals(DefaultGameScreen.class, home().getClass());
		// With too little room for four name glyphs, only "..." is shown as the player name.
		assertEquals("...", ((DefaultGameScreen) host.game().getCurrentScreen()).getPlayer().getName());
	}

	@Test
	public void lookupRetriesServerErrorsThenTakesDeviceAsUnknown() throws Exception {
		privacy().edit().putBoolean("PrivacyRead", true).commit();
		startServer();
		// All four lookups get a server error; after the fourth the app treats the device as
		// unknown and registers it, and GameServer answers from then on.
		failures.addAll(List.of(503, 500, 502, 503));
		launch();
		home();
		assertEquals(List.of("GET device", "GET device", "GET device", "GET device", "PUT device", "GET gamecosts"), calls);
		assertEquals(id, TwentyFourAppContainer.getInstance().getDevice().getDeviceID());
	}

	@Test
	public void productsFromDatabaseCostsFromServerThenOnlineHome() throws Exception {
		privacy().edit().putBoolean("PrivacyRead", true).commit();
		startServer();
		launch();
		assertEquals(DefaultGameScreen.class, home().getClass());
		TwentyFourAppContainer c = TwentyFourAppContainer.getInstance();
		// Products come from the local database in this order; no product call reaches the server.
		assertEquals(List.of("gold_100", "gold_500", "gold_1000"),
				c.getProducts().stream().map(Products::getProductID).collect(Collectors.toList()));
		assertFalse(calls.contains("GET products"));
		List<GameCosts> costs = ReflectionHelpers.getField(c, "gameCosts");
		// Costs are read from the container's private field, as loaded from GameServer.
		assertEquals(List.of(10, 5), costs.stream().map(GameCosts::getCost).collect(Collectors.toList()));
		// Ads are requested once the consent gathered allows them.
		AdMobManager ads = ((HomeBaseActivity) host.current).getAdMobManager();
		assertTrue(((AtomicBoolean) ReflectionHelpers.getField(ads, "isMobileAdsInitializeCalled")).get());
	}

	@Test
	public void offlineHomeWhenServerDownOrNoNetwork() throws Exception {
		privacy().edit().putBoolean("PrivacyRead", true).commit();
		// No server is started, so requests fail and the status is server-down.
		launch();
		assertEquals(DefaultGameNoConnectionScreen.class, home().getClass());
		assertEquals(AppContainer.NETWORK_STATUS_SERVERDOWN, TwentyFourAppContainer.getInstance().getNetworkStatus());
		host.close();
		startServer();
		// With no active network the app reports no network, even though the server is now
		// running.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		assertEquals(DefaultGameNoConnectionScreen.class, home().getClass());
		assertEquals(AppContainer.NETWORK_STATUS_NONETWORK, TwentyFourAppContainer.getInstance().getNetworkStatus());
	}

	@Test
	public void backOnHomeAsksBeforeExitAndCancelStays() throws Exception {
		privacy().edit().putBoolean("PrivacyRead", true).commit();
		startServer();
		launch();
		home();
		host.back();
		assertTrue(host.status(), host.status().contains("Do you want to quit the game?"));
		// OK calls System.exit(0), which would end the test JVM.
		host.click(false);
		assertNull(host.dialog());
		assertFalse(host.current.isFinishing());
		assertEquals(DefaultGameScreen.class, host.game().getCurrentScreen().getClass());
	}
}
