/*
 * Lets a person play the app from the console: main runs the single play test through JUnit so
 * Robolectric sets up the Android environment. A daemon thread feeds stdin lines into a queue,
 * while the test thread alone drives AppHost, running 50 ms of frames whenever no command waits.
 * Each command is carried out, followed by 0.1 s of frames and a printed status line.
 */
package com.valratro.twentyfour;

import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Starts the app in its host (Robolectric) and plays it from typed commands, one a line:
 * tap X Y, down X Y, up X Y, back, ok, cancel, scroll, wait S, restart, quit. Settings (system properties):
 * android.id (this device's id, and so its player) and wifidirect.port (its 1v1 port).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// Exits with 0 only when play returned without failure.
		System.exit(new JUnitCore().run(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		try {
			// A BindException means another launcher already holds the server's port, so both
			// share it.
			GameServer.start();
		} catch (java.net.BindException e) {
			System.out.println("using the game server already running");
		}
		// The device id read from the property picks which player this run is.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				System.getProperty("android.id", "device1"));
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null; )
					lines.add(l);
			} catch (Exception ignored) {
			}
			// End of input, or a read failure, still ends the session.
			lines.add("quit");
		});
		// As a daemon, the reader's blocking read cannot keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		AppHost host = new AppHost().start();
		host.run(1);
		System.out.println(host.status());
		while (true) {
			// Never blocks: with no command waiting the app keeps running in real time.
			String line = lines.poll();
			if (line == null) {
				host.run(0.05);
				continue;
			}
			// An empty line leaves "" as the command and prints the help; missing or malformed
			// numbers throw and are reported as errors.
			String[] c = line.trim().split("\\s+");
			try {
				switch (c[0]) {
					case "quit":
						GameServer.stop();
						return;
					case "tap":
						host.tap(Integer.parseInt(c[1]), Integer.parseInt(c[2]));
						break;
					case "down":
					case "up":
						host.touch(c[0].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
								Integer.parseInt(c[1]), Integer.parseInt(c[2]));
						break;
					case "back":
						host.back();
						break;
					case "ok":
					case "cancel":
						host.click(c[0].equals("ok"));
						break;
					case "scroll":
						host.scroll();
						break;
					case "wait":
						host.run(Double.parseDouble(c[1]));
						break;
					case "restart":
						// The app closes and opens again in this process, on the same app data and game server.
						host.close();
						host = new AppHost().start();
						host.run(1);
						break;
					default:
						System.out.println("commands: tap X Y, down X Y, up X Y, back, ok, cancel, scroll, wait S, restart, quit");
						// Skips the frames and status print that follow a real command.
						continue;
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			host.run(0.1);
			System.out.println(host.status());
		}
	}
}
