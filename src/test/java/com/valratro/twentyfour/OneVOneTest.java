/*
 * Plays a 1v1 match between the app in AppHost and a second device the test imitates over
 * loopback. The test's TCPServer on PEER queues every message the app sends into inbox, and send()
 * delivers TransferModel messages to the app's own port. expect() and until() run real-time frames
 * while waiting, up to 5 seconds. setUp brings up the servers, seeds the preferences so no privacy
 * or help page appears, and waits for the home screen; each test then takes the requester or
 * accepter role and checks the match state, toasts and replies.
 */
package com.valratro.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valratro.opengl.framework.gl.SpriteBatcher;
import com.valratro.opengl.framework.gl.TextureRegion;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.activities.BaseActivity;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.assets.WordjongScreenAssets;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzles24v2;
import com.valratro.twentyfour.renderer.TwentyFourGameRenderer1v1;
import com.valratro.twentyfour.screens.DefaultGameScreen;
import com.valratro.twentyfour.screens.TwentyFourGameScreen1v1;
import com.valratro.twentyfour.world.TwentyFourGameSelOpponentWorld;
import com.valratro.twentyfour.world.TwentyFourGameWorld1v1;
import com.valratro.wifidirect.TCPServer;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.model.GameDTO;
import com.valratro.wifidirect.transfer.DataHandler;
import com.valratro.wifidirect.transfer.DataSender;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.transfer.TransferModel;
import com.valratro.wifidirect.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * 1v1 between the app (in AppHost) and another device the test plays over loopback with the
 * project's transfer classes, listening on the app's port + 100.
 */
@RunWith(RobolectricTestRunner.class)
public class OneVOneTest {
	/**
	 * The app listens on PORT, and the imitated peer on PORT + 100.
	 */
	static final int PORT = Integer.getInteger("wifidirect.port", 8988), PEER = PORT + 100;
	static final String PEER_DTO = "{\"id\":\"peer\",\"port\":" + PEER + ",\"playerName\":\"Bob\",\"deviceName\":\"PeerPhone\"}";
	final BlockingQueue<ITransferable> inbox = new LinkedBlockingQueue<>();
	/**
	 * Each connection carries one serialized object, read to the end and then decoded. Failures
	 * are only printed, so a lost message shows up later as a timed-out expect().
	 */
	final TCPServer peer = new TCPServer() {
		@Override
		public void run(Socket socket) {
			try {
				inbox.add((ITransferable) new ObjectInputStream(new ByteArrayInputStream(
						Utility.getInputStreamByteArray(socket.getInputStream()))).readObject());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	AppHost host;
	DeviceDTO accepted;

	@Before
	public void setUp() throws Exception {
		GameServer.start();
		peer.startServer(PEER);
		// Marks the privacy page as read and help as dismissed, so home comes up with no dialog
		// over it.
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.WHW_SHARED_PREFERENCE + "00", Context.MODE_PRIVATE)
				.edit().putBoolean(BaseActivity.PRIVACY_PREFERENCE, true).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", 0).edit().putBoolean("Help", false).commit();
		host = new AppHost().start();
		until(() -> host.current instanceof HomeBaseActivity && host.game().getCurrentScreen() instanceof DefaultGameScreen);
	}

	@After
	public void tearDown() {
		host.close();
		peer.stopServer();
		GameServer.stop();
	}

	@Test
	public void requesterFindsOpponentIsDeclinedThenHostsMatch() {
		host.tap(240, 448); // 1v1
		TwentyFourGameSelOpponentWorld selection = world();
		WifiP2pManager.DnsSdTxtRecordListener txt = ReflectionHelpers.getStaticField(ShadowLoopbackWifiP2pManager.class, "txtListener");
		// An unrelated service record must not be added as an opponent.
		txt.onDnsSdTxtRecordAvailable("printer._ipp._tcp.local.", Map.of("txtvers", "1"), new WifiP2pDevice()); // another service nearby
		// The same peer is announced twice but is listed once; each announcement is answered with
		// the app's own device data.
		for (int i = 0; i < 2; i++) {
			send(DataHandler.DEVICE_DATA, "request", PEER_DTO);
			expect(DataHandler.DEVICE_DATA); // the app answers with its own data after taking ours
		}
		host.step(0);
		assertEquals(1, selection.getOpponents().size());
		assertEquals("Bob", selection.getOpponents().get(0).getPlayerName());

		host.tap(144, 256); // the first avatar
		ITransferable request = expect(4000);
		assertEquals("request", request.getRequestType());
		// The game request carries the app's own port so the peer can reply.
		assertEquals(PORT, DeviceDTO.fromJSON(request.getData()).getPort());
		until(() -> "game request sent".equals(ShadowToast.getTextOfLatestToast()));

		// After this 5002 response the app shows the rejection toast and stays on the selection
		// screen.
		send(5002, "response", PEER_DTO);
		until(() -> "Chat request rejected".equals(ShadowToast.getTextOfLatestToast()));

		host.tap(144, 256);
		expect(4000);
		// After 5001 the app opens the match as requester, in game mode 1, with the peer's device
		// as opponent.
		send(5001, "response", PEER_DTO);
		until(() -> host.game().getCurrentScreen() instanceof TwentyFourGameScreen1v1);
		TwentyFourGameWorld1v1 match = world();
		assertEquals(1, match.getGameMode());
		assertEquals(PEER, match.getDeviceDTO().getPort());

		// As requester the app supplies the puzzles: it sends ten, and all of them are already in
		// its score list.
		String batch = GameDTO.fromJSON(expect(4001).getData()).getMessage();
		List<Puzzle24v2> puzzles = new Gson().fromJson(batch, Puzzles24v2.class).getPuzzles();
		assertEquals(10, puzzles.size());
		assertTrue(match.getScoresList().containsAll(puzzles));

		// Returns one of the app's own puzzles as solved by the peer, taking 1500 ms.
		JsonObject solved = JsonParser.parseString(puzzles.get(3).toJson()).getAsJsonObject();
		solved.addProperty("ps", 1000);
		solved.addProperty("pe", 2500);
		solved.addProperty("scrp", 1500);
		send(4002, "response", game(solved.toString()));
		until(() -> match.getOpponentCompleted().get() == 1);
		assertEquals(1500, match.getOpponentCompletedTime().get());
		assertEquals(1500, match.getScoresList().get(match.getScoresList().indexOf(puzzles.get(3))).getOpponentScore());

		send(4004, "response", game(null));
		// The peer finishing makes the app answer with an empty message, its loss, since this side
		// solved nothing.
		assertEquals("", GameDTO.fromJSON(expect(4005).getData()).getMessage()); // nothing solved here: lost
		assertEquals("", match.getWinner());
		assertTrue(ShadowToast.showedToast("Player Completed!"));
	}

	@Test
	public void pageArrowsReachOpponentsPastTheFirstFour() {
		host.tap(240, 448); // 1v1
		TwentyFourGameSelOpponentWorld selection = world();
		for (int i = 1; i <= 6; i++)
			send(DataHandler.DEVICE_DATA, "response", "{\"id\":\"p" + i + "\",\"port\":" + (PEER + i) + ",\"playerName\":\"P" + i + "\"}");
		until(() -> selection.getOpponents() != null && selection.getOpponents().size() == 6);
		com.valratro.opengl.framework.widgets.Button next = ReflectionHelpers.getField(host.game().getCurrentScreen(), "nextBtn"),
				prev = ReflectionHelpers.getField(host.game().getCurrentScreen(), "prevBtn");
		tap(next.getRectangle());
		// Page two places the fifth and sixth opponents in the first two avatar slots.
		String page = " opponent=" + selection.getOpponents().get(4).getPlayerName() + "@144,256 opponent="
				+ selection.getOpponents().get(5).getPlayerName() + "@336,256";
		assertTrue(host.status(), host.status().endsWith(page));
		tap(next.getRectangle()); // the last page has no next arrow
		assertTrue(host.status(), host.status().endsWith(page));
		tap(prev.getRectangle());
		assertTrue(host.status(), host.status().contains(" opponent=" + selection.getOpponents().get(0).getPlayerName() + "@144,256"));
	}

	@Test
	public void accepterAnswersRequestsPlaysAndSeesSurrender() throws Exception {
		try (Socket s = new Socket("127.0.0.1", PORT); ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream())) {
			// A bare GameDTO written straight to the socket is not a peer message; the app must
			// refuse it and keep listening.
			out.writeObject(new GameDTO()); // not a peer message: refused, and the next one still heard
		}
		send(4000, "request", PEER_DTO);
		until(() -> host.dialog() != null);
		assertTrue(host.status(), host.status().contains("Bob(PeerPhone) wants to play"));
		host.click(false);
		// Declining the dialog sends a 5002 response.
		assertEquals("response", expect(5002).getRequestType());

		TwentyFourGameWorld1v1 match = accept();
		// Accepting makes this side game mode 2, so the peer supplies the puzzles.
		assertEquals(2, match.getGameMode());
		sendPuzzles();
		until(() -> match.getTwentyFours().size() == 1);

		TwentyFourGameRenderer1v1 renderer = ReflectionHelpers.getField(host.game().getCurrentScreen(), "mRenderer");
		List<Rectangle> tiles = ReflectionHelpers.getField(renderer, "problemRectangles");
		tap(tiles.get(0));
		assertTrue(renderer.anySolution());
		tap(ReflectionHelpers.getField(host.game().getCurrentScreen(), "clearSolutionRectangle")); // backspace
		assertTrue(!renderer.anySolution());
		Puzzle24v2 row = match.getTwentyFours().get(0);
		// Every puzzle's digits multiply to 24, so picking all four tiles in any order fills
		// "?*?*?*?" with a solution.
		for (Rectangle tile : tiles)
			tap(tile);
		// The solved row goes to the peer, and the player's completed count becomes 1.
		assertEquals(row, Puzzle24v2.fromJSON(GameDTO.fromJSON(expect(4002).getData()).getMessage()));
		assertEquals(1, match.getPlayerCompleted().get());

		send(4003, "response", game(null));
		until(() -> ShadowToast.showedToast("Your opponent surrendered. You win!"));
		step(2);
		// Two seconds after the surrender no new row has appeared, so the tick has stopped.
		assertTrue(match.getTwentyFours().isEmpty()); // the stopped tick adds no row
		host.back();
		assertNull(host.dialog());
		assertTrue(host.game().getCurrentScreen() instanceof DefaultGameScreen);
	}

	@Test
	public void stackedUpRowsStopTheGameAndPlayStartsAgain() {
		TwentyFourGameWorld1v1 match = accept();
		sendPuzzles();
		until(() -> match.getTwentyFours().size() == 1);
		// Six stacked rows stop the game and bring up the start button; tapping it starts a new
		// tick subscription.
		while (match.getTwentyFours().size() < 6)
			match.AddTwentyFour();
		TwentyFourGameRenderer1v1 renderer = ReflectionHelpers.getField(host.game().getCurrentScreen(), "mRenderer");
		until(() -> ReflectionHelpers.getField(renderer, "startBtn") != null);
		tap(ReflectionHelpers.<com.valratro.opengl.framework.widgets.Button>getField(renderer, "startBtn").getRectangle());
		assertTrue(ReflectionHelpers.getField(renderer, "disposableObserver") != null);
	}

	/** The other device, as puzzle host, sends ten puzzles. */
	void sendPuzzles() {
		List<String> sent = new ArrayList<>();
		// Each is an order of 1, 2, 3 and 4, all solved by the same multiplication template.
		for (String digits : new String[] { "1234", "4321", "2143", "3412", "1324", "4231", "2413", "3142", "1432", "4123" }) {
			Puzzle24v2 p = new Puzzle24v2(digits, null);
			p.setSolution("?*?*?*?");
			sent.add(p.toJson());
		}
		send(4001, "response", game("{\"pz\":[" + String.join(",", sent) + "]}"));
	}

	@Test
	public void winnerIsDecidedAndShownAlike() {
		TwentyFourGameWorld1v1 match = accept();
		String me = accepted.getDeviceName();
		TwentyFourGameScreen1v1 screen = (TwentyFourGameScreen1v1) host.game().getCurrentScreen();
		// Keyed by identity so lookups find the exact playerCompletedRect object the screen draws
		// with; each entry keeps the last region drawn there.
		Map<Rectangle, TextureRegion> drawn = new IdentityHashMap<>();
		screen.setSpriteBatcher(new SpriteBatcher(host.game().getGLGraphics(), 200) {
			@Override
			public void drawSprite(Rectangle rectangle, TextureRegion region) {
				drawn.put(rectangle, region);
				super.drawSprite(rectangle, region);
			}
		});
		WordjongScreenAssets assets = ReflectionHelpers.getField(screen, "mScreenAsset");
		Rectangle mine = ReflectionHelpers.getField(screen, "playerCompletedRect");
		List<TextureRegion> smile = ((HomeBaseActivity) host.game()).getUnitTypeAssets().getSmile();
		List<TextureRegion> crying = ((HomeBaseActivity) host.game()).getUnitTypeAssets().getCrying();

		// the opponent decided it won
		send(4005, "response", game("PeerPhone"));
		until(() -> "PeerPhone".equals(match.getWinner()));
		host.step(0);
		assertEquals(crying, match.getEmoji().getTextureRegions());
		assertSame(assets.getBigThumbsDown(), drawn.get(mine));

		// this side decides on the opponent's completion: the lower total time wins, if with as many
		// solved; the winner goes by the name the opponent knows it by, a loser sends ""
		for (long[] c : new long[][] { { 1, 1000, 2, 5000, 0 }, { 2, 3000, 2, 5000, 1 }, { 2, 6000, 2, 5000, 0 } }) {
			decide(match, (int) c[0], c[1], (int) c[2], c[3]);
			String token = c[4] == 1 ? me : "";
			assertEquals(token, match.getWinner());
			assertEquals(token, GameDTO.fromJSON(expect(4005).getData()).getMessage());
			host.step(0);
			assertEquals(c[4] == 1 ? smile : crying, match.getEmoji().getTextureRegions());
			assertSame(c[4] == 1 ? assets.getBigThumbsUp() : assets.getBigThumbsDown(), drawn.get(mine));
		}
	}

	void decide(TwentyFourGameWorld1v1 match, int solved, long ms, int oppSolved, long oppMs) {
		// A single row holds both totals, so the score list gives the player 'ms' and the opponent
		// 'oppMs'.
		Puzzle24v2 p = new Puzzle24v2("1234", "?*?*?*?");
		p.setPlayerScore(ms);
		p.setOpponentScore(oppMs);
		match.getScoresList().clear();
		match.getScoresList().add(p);
		match.getPlayerCompleted().set(solved);
		match.getOpponentCompleted().set(oppSolved);
		match.hasOppCompleted().set(true);
		// Called after the opponent is marked complete; the outcome is set as the winner and sent
		// to the peer in a 4005 message.
		match.hasPlayerWon();
	}

	/** Asks this device for a match and accepts in its dialog. */
	TwentyFourGameWorld1v1 accept() {
		send(4000, "request", PEER_DTO);
		until(() -> host.dialog() != null);
		host.click(true);
		// The reply carries the app's own device, with its own port.
		accepted = DeviceDTO.fromJSON(expect(5001).getData());
		assertEquals(PORT, accepted.getPort());
		until(() -> host.game().getCurrentScreen() instanceof TwentyFourGameScreen1v1);
		// Draws one frame of the new match screen before its world is returned.
		host.step(0);
		return world();
	}

	static String game(String message) {
		// The peer's port tells the app where to send its replies; its string form is what the app
		// parses as a GameDTO.
		GameDTO game = new GameDTO();
		game.setPort(PEER);
		game.setMessage(message);
		return game.toString();
	}

	void send(int code, String type, String data) {
		// Sent to the app's port with no context.
		DataSender.sendData(null, "127.0.0.1", PORT, new TransferModel(code, type, data));
	}

	/** The next message of that code the app sent to the other device, skipping others. */
	ITransferable expect(int code) {
		// Messages with other codes are dropped for good; frames run only while the inbox is
		// empty, so queued messages are drained quickly.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			ITransferable m = inbox.poll();
			if (m != null && m.getRequestCode() == code)
				return m;
			if (m == null)
				step(0.05);
		}
		throw new AssertionError("no " + code + " arrived; " + host.status());
	}

	void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; " + host.status());
			step(0.05);
		}
	}

	void step(double seconds) {
		try {
			host.run(seconds);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	void tap(Rectangle r) {
		// Uses a fixed centre of (240, 400) where AppHost.at reads half the view's size.
		host.tap(240 + (int) (r.lowerLeft.x + r.width / 2), 400 - (int) (r.lowerLeft.y + r.height / 2));
	}

	<W> W world() {
		// The type is inferred at each call site and the cast is unchecked, so a wrong target type
		// fails only where the result is used.
		return ReflectionHelpers.getField(host.game().getCurrentScreen(), "mWorld");
	}
}
