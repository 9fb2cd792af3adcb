/*
 * Shared helpers for the index-screen tests. They start screens through Robolectric's full
 * lifecycle, seed the saved region, read a screen's text, wait for a list adapter to fill, check
 * the next started intent and replay finger drags. The waiting and preference helpers come from
 * ServerTest.
 */
package com.bribetia.jucigou.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bribetia.jucigou.ServerTest;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starting screens, reading their lists and pulling their PullToRefreshViews. */
abstract class IndexTest extends ServerTest {

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() runs create, start and resume and makes the activity visible before it is
		// returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * All four keys go into one commit, so a screen started afterwards never sees a partly saved
	 * region.
	 */
	static void saveRegion(String provinceid, String cityid, String regionid, String name) {
		prefs().edit().putString("provinceid", provinceid).putString("cityid", cityid)
				.putString("regionid", regionid).putString("cityname", name).commit();
	}

	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static ListView waitRows(Activity a, int id, int rows) {
		waitFor(() -> {
			// The list is looked up again on every poll because a reload can replace the ListView
			// instance.
			ListView l = (ListView) a.findViewById(id);
			return l.getAdapter() != null && l.getAdapter().getCount() == rows;
		});
		return (ListView) a.findViewById(id);
	}

	static String extra(Intent i, String key) {
		return i.getExtras().getString(key);
	}

	/** The screen the activity started, which must be of the given class. */
	static Intent started(Activity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** A finger dragged over the view from y to y + dy, then the view's one-second delay. */
	static void drag(View v, int y, int dy) {
		long t = SystemClock.uptimeMillis();
		// The gesture is a down at y, a small move, the full move and a release at the end. For
		// example, y 50 and dy 600 give 50, 110, 650 and 650, all with one timestamp.
		int[] ys = { y, y + dy / 10, y + dy, y + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		// Idling the main looper for a second lets the view's delayed refresh callback run before
		// the test continues.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
