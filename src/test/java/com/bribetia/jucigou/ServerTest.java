/*
 * Base class for tests that hit the backend. The first @Before in the JVM starts BackendServer on
 * a port the system picks and publishes its URL in a system property. Every test then copies that
 * URL into HttpUtil.Host and resets the server's data. prefs opens the app's preferences file,
 * waitFor pumps the main looper while real worker threads finish, and texts flattens visible text
 * for assertions.
 */
package com.bribetia.jucigou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bribetia.jucigou.common.HttpUtil;

import server.BackendServer;

/**
 * Runs the app's jobs against the stand-in backend, started once in this JVM on a free port;
 * HttpUtil.Host follows the jucigou.host setting. Each test starts from the seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/**
	 * Static, so one server serves all subclasses and test methods; it stays null until the first
	 * test runs.
	 */
	private static BackendServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("jucigou.host", "http://localhost:" + server.getPort() + "/");
		}
		// Another test class may have loaded HttpUtil in this sandbox before the setting existed.
		HttpUtil.Host = System.getProperty("jucigou.host");
		// Runs before every test, so writes from an earlier test do not carry over.
		server.reset();
	}

	public static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("JuCiGou", 0);
	}

	/** Runs the main looper until the condition holds; the app's workers fetch on real threads. */
	public static void waitFor(BooleanSupplier done) {
		// A 15-second deadline; once it passes, the assert fails the test.
		long end = System.currentTimeMillis() + 15000;
		// Idles first, so work already posted to the main thread runs before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of the shown TextViews (buttons and fields included), in view order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// A hidden or gone view drops its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Empty texts are skipped, so blank fields add no empty lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
