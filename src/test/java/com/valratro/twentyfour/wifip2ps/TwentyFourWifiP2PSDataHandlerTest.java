/*
 * Runs TwentyFourWifiP2PSDataHandler on single TransferModel messages and catches the local
 * broadcasts each one sends. A receiver registered for all seven actions collects every intent,
 * and the Robolectric main looper is drained so queued broadcasts arrive. Each message must then
 * give exactly one broadcast with the expected action and extras. The requester's address comes
 * from the handler's sender argument rather than from the payload.
 */
package com.valratro.twentyfour.wifip2ps;

import static com.valratro.twentyfour.wifip2ps.TwentyFourWifiP2PSDataHandler.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.model.GameDTO;
import com.valratro.wifidirect.transfer.TransferModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Each received request code becomes its own local broadcast, carrying the sender's address. */
@RunWith(RobolectricTestRunner.class)
public class TwentyFourWifiP2PSDataHandlerTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the receiver on the main thread and cleared at the start of each handle call.
	 */
	final List<Intent> received = new ArrayList<>();

	@Before
	public void setUp() {
		TwentyFourAppContainer.getInstance(app); // a DeviceDTO is made from the container's device
		IntentFilter filter = new IntentFilter();
		// All seven actions are registered so that a message sent under the wrong action is still
		// caught and fails the action check.
		for (String action : new String[] { GAME_REQUEST_RECEIVED, GAME_REQUEST_RESPONSE_RECEIVED, GAME_DATA_RECEIVED,
				GAME_ACTION_RECEIVED, GAME_ACTION_SURRENDERED_RECEIVED, GAME_ACTION_COMPLETED_RECEIVED, GAME_WINNER_RECEIVED })
			filter.addAction(action);
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter);
	}

	@After
	public void tearDown() {
		// Clearing the singleton gives the next test a fresh container.
		ReflectionHelpers.setStaticField(TwentyFourAppContainer.class, "INSTANCE", null);
	}

	@Test
	public void eachCodeBecomesItsBroadcast() {
		String device = "{\"id\":\"peer\",\"ip\":\"myip\",\"port\":9000,\"playerName\":\"Bob\"}";
		String game = "{\"message\":\"PeerPhone\"}";

		DeviceDTO requester = (DeviceDTO) handle(4000, "request", device, GAME_REQUEST_RECEIVED).getSerializableExtra(KEY_GAME_REQUEST);
		assertEquals("10.0.0.7", requester.getIp());
		assertEquals(9000, requester.getPort());
		for (int code : new int[] { 5001, 5002 }) {
			Intent response = handle(code, "response", device, GAME_REQUEST_RESPONSE_RECEIVED);
			// Code 5001 means accepted and 5002 rejected; the default given is the opposite of the
			// expected value, so a missing extra fails.
			assertEquals(code == 5001, response.getBooleanExtra(KEY_IS_GAME_REQUEST_ACCEPTED, code != 5001));
			assertEquals("10.0.0.7", ((DeviceDTO) response.getSerializableExtra(KEY_GAME_REQUEST)).getIp());
		}

		handle(4001, "response", game, GAME_DATA_RECEIVED);
		handle(4002, "response", game, GAME_ACTION_RECEIVED);
		// Code 4002 gives the same action whether it arrives as a request or a response.
		handle(4002, "request", game, GAME_ACTION_RECEIVED);
		handle(4003, "response", game, GAME_ACTION_SURRENDERED_RECEIVED);
		handle(4004, "response", game, GAME_ACTION_COMPLETED_RECEIVED);
		Intent winner = handle(4005, "response", game, GAME_WINNER_RECEIVED);
		assertEquals("PeerPhone", ((GameDTO) winner.getSerializableExtra(KEY_GAME_DATA)).getMessage());

		handle(4001, "request", game, null); // puzzles travel only as a response
	}

	/** The one broadcast the message gave, which must have the action (none for null). */
	Intent handle(int code, String type, String data, String action) {
		// The handler's broadcasts are delivered through the main looper, so they only reach the
		// receiver after idle() has run it.
		received.clear();
		new TwentyFourWifiP2PSDataHandler(app, "10.0.0.7", new TransferModel(code, type, data)).process();
		shadowOf(Looper.getMainLooper()).idle();
		if (action == null) {
			assertTrue(received.isEmpty());
			return null;
		}
		// The code and type in the message identify which case failed.
		assertEquals(code + " " + type, 1, received.size());
		assertEquals(code + " " + type, action, received.get(0).getAction());
		return received.get(0);
	}
}
