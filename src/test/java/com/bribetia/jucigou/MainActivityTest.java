/*
 * Checks MainActivity's tab wiring and back-key handling under Robolectric, without the backend.
 * Checking a radio button switches the tab host, and the SAVE tab's content intent is read from
 * the recorded spec. This shows whether the stored userid is consulted each time that tab is
 * chosen.
 */
package com.bribetia.jucigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.jucigou.mine.MineActivity;
import com.bribetia.jucigou.mine.SaveActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The assert guards the mapping from button3 to the SAVE tag before the intent is trusted.
	 */
	private static Intent saveTab(MainActivity main) {
		((RadioGroup) main.findViewById(R.id.group)).check(R.id.button3);
		TabHost host = main.getTabHost();
		assertEquals("SAVE", host.getCurrentTabTag());
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	@Test
	public void fourTabsAndTheSaveTabFollowsTheStoredUser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String tag : new String[] { "HOME", "COMMENT", "SAVE", "MORE" }) {
			assertNotNull(tag, shadowOf(main.getTabHost()).getSpecByTag(tag));
		}
		Intent login = saveTab(main);
		assertEquals(SaveActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("false", login.getStringExtra("mode"));

		// Switching to button1 and then back means SAVE is chosen afresh after the userid is
		// stored, and the assert then expects MineActivity.
		ServerTest.prefs().edit().putString("userid", "1").commit();
		((RadioGroup) main.findViewById(R.id.group)).check(R.id.button1);
		assertEquals(MineActivity.class.getName(), saveTab(main).getComponent().getClassName());
	}

	@Test
	public void secondBackPressWithinTwoSecondsFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both presses are dispatched at once, well inside the two-second window the test name
		// gives; the first only toasts.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
