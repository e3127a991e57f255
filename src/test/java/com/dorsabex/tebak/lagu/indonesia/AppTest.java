package com.dorsabex.tebak.lagu.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the server stand-in, which the JVM's proxy settings put
 * in place of the hosts that the app names. The JDK's TLS stays in place of Conscrypt, which
 * cannot serve the stand-in's Graph end of the connection.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
	static StubServer server;
	/** The media players that the app made. */
	static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@BeforeClass
	public static void startServer() throws IOException {
		server = StubServer.start(0);
		proxyTo(server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static void proxyTo(int port) {
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	@Before
	public void runTasksInTurn() {
		// each AsyncTask's work runs as it is started; its result still comes through the looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the host plays each raw sound as 30 s of media
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The player that plays the raw sound now, or null. */
	static ShadowMediaPlayer playing(int rawId) {
		for (ShadowMediaPlayer player : players) {
			if (player.getSourceResId() == rawId && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return player;
			}
		}
		return null;
	}

	/** Starts the app at its launcher and returns the menu that it opens. */
	static MainActivity launch() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle(3);
		return next(MainActivity.class, splash);
	}

	/** Starts the screen that the given one asked for, as the system would. */
	static <T extends Activity> T next(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Checks that the view is shown and that some of it lies on the screen. */
	static void assertOnScreen(View view) {
		assertTrue(view != null && view.isShown() && view.getGlobalVisibleRect(new Rect()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The number that the menu's Flipmeter shows, read from its digits' upper halves. */
	static int flipmeter(Activity menu) {
		int value = 0;
		for (int id : new int[] { R.id.widget_flipmeter_spinner_1k, R.id.widget_flipmeter_spinner_100,
				R.id.widget_flipmeter_spinner_10, R.id.widget_flipmeter_spinner_1 }) {
			ImageView half = menu.findViewById(id).findViewById(R.id.FlipMeterSpinner_image_front_upper);
			String name = menu.getResources().getResourceEntryName(shadowOf(half.getDrawable()).getCreatedFromResId());
			value = value * 10 + (name.charAt(6) - '0');
		}
		return value;
	}
}
