/*
 * Checks that the more screen shows, in order, its title, the version label with 1.0 and the about
 * text taken from the about_us string resource.
 */
package com.bribetia.jucigou.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.ServerTest;

public class MoreActivityTest extends ServerTest {

	@Test
	public void showsTheVersionNameAndTheAboutText() {
		String about = RuntimeEnvironment.getApplication().getString(R.string.about_us);
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("更多\n当前版本：1.0\n关于我们\n" + about + "\n", texts(more.getWindow().getDecorView()));
	}
}
