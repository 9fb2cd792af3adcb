/*
 * Boots MainActivity under Robolectric with native graphics on a fixed 360x640dp xhdpi screen. It
 * finds the class named by the current tab's content intent and builds that activity from the same
 * intent. Because the class extends ServerTest, the tab's loads reach the local backend, and
 * waitFor pumps the main looper until they settle. Both windows' visible texts and drawings come
 * from their decor views once loading ends.
 */
package com.bribetia.jucigou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does: MainActivity, then the current tab's activity from the tab's
 * intent (Robolectric records tab intents instead of starting them). Prints the texts shown and
 * writes target/launch-main.png and target/launch-screen.png.
 * Run with: mvn -B test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends ServerTest {

	@Test
	public void launch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab host only records the spec, so its content intent is read back through two
		// shadows to learn which activity to start.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> tab = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(tab, intent).setup().get();
		// An open dialog means the tab's load is still running; null covers screens that never
		// show one.
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog == null || !dialog.isShowing();
		});
		System.out.println("== " + tab.getSimpleName() + " ==\n" + texts(screen.getWindow().getDecorView()));
		System.out.println("== tab bar ==\n" + texts(main.getWindow().getDecorView()));
		png(main.getWindow().getDecorView(), "target/launch-main.png");
		png(screen.getWindow().getDecorView(), "target/launch-screen.png");
	}

	private static void png(View view, String file) throws Exception {
		// Sized from the laid-out view; a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 has no effect here, since PNG is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
