/*
 * Drives the home screen against the test server and checks the rows, badges, gallery, category
 * grid and the screen each tap starts. It also covers how the region is chosen (a saved region, a
 * location fix, a failed lookup or no location), pull-to-refresh, the two-step region picker and
 * the image caches. Each test starts HomeActivity through the IndexTest helpers and then waits
 * until the product list adapter holds an expected number of rows, because loading finishes after
 * the start returns. The region is read from and written to the shared preferences, so tests seed
 * or clear them before starting a screen. The device location comes from the network provider of
 * the shadow LocationManager.
 */
package com.bribetia.jucigou.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.detail.HomeGoodsInformation;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeJobsTest extends IndexTest {

	/**
	 * Returns only once the list adapter holds exactly rows items, so the count also checks which
	 * region was loaded: for example, 9 for a saved district and 13 for the whole default city.
	 */
	static HomeActivity home(int rows) {
		HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
		waitRows(home, R.id.listview, rows);
		return home;
	}

	/**
	 * Searches only the children that are currently laid out and matches by prefix of their joined
	 * text; when no row matches, the test fails with the name as its message.
	 */
	private static int at(HomeActivity home, String name) {
		ListView list = (ListView) home.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).startsWith(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	private static View row(HomeActivity home, String name) {
		return ((ListView) home.findViewById(R.id.listview)).getChildAt(at(home, name));
	}

	/**
	 * Gives the resource id that the named row's badge background was inflated from, or 0 when the
	 * row has no background.
	 */
	private static int badge(HomeActivity home, String name) {
		Drawable d = row(home, name).findViewById(R.id.imageview2).getBackground();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/**
	 * Sets the last known fix even when the provider is turned off, so a later test with on false
	 * still leaves that fix in place.
	 */
	private static void locate(boolean on, double longitude, double latitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	@Test
	public void savedRegionShowsAdsTypesAndProductsAndTapsOpenTheirScreens() {
		// A complete saved region lets the home screen skip location and load that district's nine
		// rows directly.
		saveRegion("35", "3505", "350502", "吴兴区");
		HomeActivity home = home(9);
		String shown = shown(home);
		assertTrue(shown, shown.startsWith("吴兴区\n"));
		// Views (浏览) grow with every detail request, also from another test's worker still running.
		assertTrue(shown, shown.matches("(?s).*鸳鸯锅双人套餐\n鸳鸯锅底一份<br>肥牛、毛肚、虾滑各一份\n现价:\n98.00\n  原价:\n168.00\n定金:\n20.00\n  浏览:\n4\\d\\d\n已预约:\n35\n.*"));
		assertFalse(shown.contains("定胜糕礼盒"));
		TextView original = (TextView) row(home, "鸳鸯锅双人套餐").findViewById(R.id.original_fee);
		// Masking keeps only the strike-through bit, so the original price must be struck out
		// whatever other paint flags are set.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(R.drawable.icon_price, badge(home, "鸳鸯锅双人套餐"));
		assertEquals(R.drawable.icon_uniquesell, badge(home, "麻辣牛肉锅四人餐"));
		assertEquals(R.drawable.icon_limit, badge(home, "午市自助餐"));
		assertEquals(0, badge(home, "菌汤锅单人餐"));

		Gallery gallery = (Gallery) home.findViewById(R.id.home_gallery);
		assertEquals(3, gallery.getCount());
		// The private count field of the page indicator is read by reflection and must match the
		// three gallery ads.
		assertEquals(3, (int) ReflectionHelpers.getField(home.findViewById(R.id.myView), "count"));
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		int width = home.getResources().getDisplayMetrics().widthPixels;
		assertEquals(2, grid.getNumColumns());
		// Integer division sets the expected sizes: a 1080-pixel display expects a 540-pixel grid
		// with 270-pixel columns, and a 1081-pixel display expects the same values.
		assertEquals(width * 2 / 4, grid.getLayoutParams().width);
		assertEquals(width / 4, grid.getColumnWidth());

		ListView list = (ListView) home.findViewById(R.id.listview);
		// Each call to started pops the next started intent, so every tap below must be followed
		// by exactly one check, in this order.
		shadowOf(list).performItemClick(at(home, "午市自助餐"));
		assertEquals("4", extra(started(home, HomeGoodsInformation.class), "getproductid"));
		gallery.performItemClick(gallery.getChildAt(0), 1, 1);
		assertEquals("4", extra(started(home, HomeGoodsInformation.class), "getproductid"));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent type = started(home, HomeTypeActivity.class);
		// The type screen gets the tapped cell's id, name and position together with the saved
		// province, city and region ids.
		assertEquals("[2, 休闲娱乐, 1, 2, 35, 3505, 350502]", java.util.Arrays.asList(extra(type, "typeid"),
				extra(type, "typename"), extra(type, "position"), extra(type, "key"), extra(type, "provinceid"),
				extra(type, "cityid"), extra(type, "regionid")).toString());
		home.findViewById(R.id.search).performClick();
		assertEquals("350502", extra(started(home, SearchActivity.class), "regionid"));
	}

	@Test
	public void noSavedRegionFollowsGetLocationOrTheDefaultCity() throws Exception {
		// This fix lies in an open district, so the lookup saves region 350503 before that
		// district's two rows load.
		locate(true, 120.4180, 30.8727); // 南浔区
		HomeActivity home = home(2);
		assertTrue(shown(home).startsWith("湖州\n"));
		assertTrue(shown(home).contains("定胜糕礼盒"));
		assertEquals("350503", prefs().getString("regionid", null));

		prefs().edit().clear().commit();
		locate(true, 116.40, 39.90); // far from every open city: isopen "0"
		home = start(HomeActivity.class, intent(HomeActivity.class));
		// A ProgressDialog is shown first. Waiting until the latest dialog is something else
		// catches the alert that offers the default city.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前城市暂未开通，将定位到默认城市：湖州", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitRows(home, R.id.listview, 13);
		// Accepting the default city saves an empty region id and loads the 13 rows of the whole
		// city.
		assertEquals("", prefs().getString("regionid", null));

		prefs().edit().clear().commit();
		// With the provider off, home(13) can only succeed if the default city loads without any
		// dialog needing a click.
		locate(false, 0, 0);
		home = home(13);
		assertTrue(shown(home).startsWith("湖州\n"));

		// No fix is known yet: the first one to arrive locates the home and ends the updates.
		prefs().edit().clear().commit();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Because no fix is known, the screen must register for updates; simulateLocation then
		// delivers the fix to those listeners.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		home = start(HomeActivity.class, intent(HomeActivity.class));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(120.4180);
		fix.setLatitude(30.8727);
		shadowOf(lm).simulateLocation(fix);
		waitFor(() -> "350503".equals(prefs().getString("regionid", null)));
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void getLocationStatusOtherThanZeroFallsBackToHuzhou() throws Exception {
		// Port 0 binds any free port. Every path answers with status "1" and an empty result,
		// which the screen handles as a failed lookup.
		HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		failing.createContext("/", ex -> {
			byte[] body = "{\"status\":\"1\",\"result\":[]}".getBytes("utf-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		failing.start();
		String host = HttpUtil.Host;
		// HttpUtil.Host is static and shared by all requests, so it points at the failing server
		// only until the alert appears. The default city then loads from the usual server, and the
		// finally block restores the host even if an assertion fails.
		HttpUtil.Host = "http://localhost:" + failing.getAddress().getPort() + "/";
		try {
			locate(true, 120.09, 30.87);
			HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
			waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			HttpUtil.Host = host;
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitRows(home, R.id.listview, 13);
			assertTrue(shown(home).startsWith("湖州\n"));
			assertEquals("3505", prefs().getString("cityid", null));
		} finally {
			HttpUtil.Host = host;
			failing.stop(0);
		}
	}

	@Test
	public void pullDownAndPullUpReload() {
		saveRegion("35", "3505", "350503", "南浔区");
		HomeActivity home = home(2);
		ListView before = (ListView) home.findViewById(R.id.listview);
		// A reload replaces the ListView instance, so assertNotSame shows that the rows were
		// refetched and not merely redrawn.
		drag(home.findViewById(R.id.main_pull_refresh_view), 50, 600);
		waitRows(home, R.id.listview, 2);
		assertNotSame(before, home.findViewById(R.id.listview));

		before = (ListView) home.findViewById(R.id.listview);
		ViewGroup pull = (ViewGroup) home.findViewById(R.id.main_pull_refresh_view);
		// Child 1 of the pull view is its scroll view; scrolling it to the bottom lets the upward
		// drag start the footer load.
		ScrollView scroll = (ScrollView) pull.getChildAt(1);
		scroll.scrollTo(0, 10000);
		drag(pull, 400, -600);
		waitRows(home, R.id.listview, 2);
		assertNotSame(before, home.findViewById(R.id.listview));
	}

	@Test
	public void regionPickerReturnsTheRegionThroughBothScreensAndTheHomeReloads() {
		// A city with an empty region id loads the same 13 rows as the default city.
		saveRegion("35", "3505", "", "湖州");
		HomeActivity home = home(13);
		home.findViewById(R.id.tvlocal).performClick();
		// The picker is started for a result, so each screen's result is later passed back up by
		// hand with receiveResult, one screen at a time.
		Intent toCities = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("湖州", extra(toCities, "regionname"));
		LocalActivtiy cities = start(LocalActivtiy.class, toCities);
		ListView list = waitRows(cities, R.id.dqlistview, 2);
		assertEquals("湖州\n嘉兴\n", texts(list));
		shadowOf(list).performItemClick(1);
		Intent toRegions = started(cities, LocalOtherActivity.class);
		LocalOtherActivity regions = start(LocalOtherActivity.class, toRegions);
		list = waitRows(regions, R.id.diqulistview, 2);
		assertEquals("南湖区\n秀洲区\n", texts(list));
		shadowOf(list).performItemClick(1);
		assertTrue(regions.isFinishing());
		// The region screen has already finished; passing its result to the city screen makes that
		// screen finish with code 3 and the picked ids.
		shadowOf(cities).receiveResult(toRegions, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
		assertTrue(cities.isFinishing());
		assertEquals(3, shadowOf(cities).getResultCode());
		Intent back = shadowOf(cities).getResultIntent();
		assertEquals("[35, 3504, 350411, 秀洲区]", java.util.Arrays.asList(extra(back, "getprovinceid2"),
				extra(back, "getcityid2"), extra(back, "getregionid2"), extra(back, "regionname2")).toString());
		shadowOf(home).receiveResult(toCities, 3, back);
		// Waiting for a product that only the new region has avoids reading the old rows before
		// the reload ends.
		waitFor(() -> shown(home).contains("美甲套餐"));
		assertTrue(shown(home).startsWith("秀洲区\n"));
		assertFalse(shown(home).contains("鸳鸯锅"));
	}

	private static int width(Drawable d) {
		// A null drawable fails instanceof and yields 0, the same as any drawable that is not a
		// bitmap.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	@Test
	public void picturesLoadFromTheServerIntoTheCaches() {
		// Earlier tests in this JVM leave pictures and unfinished disk writes in the loader.
		ReflectionHelpers.setStaticField(com.util.ImageResource.class, "instance", null);
		saveRegion("35", "3505", "350502", "吴兴区");
		HomeActivity home = home(9);
		ListView list = (ListView) home.findViewById(R.id.listview);
		ViewGroup gallery = (ViewGroup) home.findViewById(R.id.home_gallery);
		ViewGroup grid = (ViewGroup) home.findViewById(R.id.gridView1);
		// Keeps polling while any thumbnail, grid icon or the first gallery picture has not
		// reached its server size (120, 64 and 480 pixels wide), or while the loader reports
		// unfinished work.
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (width(((ImageView) list.getChildAt(i).findViewById(R.id.imageview1)).getDrawable()) != 120) return false;
			}
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (width(grid.getChildAt(i).findViewById(R.id.lv).getBackground()) != 64) return false;
			}
			return width(gallery.getChildAt(0).findViewById(R.id.home_img).getBackground()) == 480
					&& com.util.ImageResource.instance().isFinished();
		});
		assertEquals(9, list.getChildCount());
		assertEquals(4, grid.getChildCount());
		// Both caches are keyed by the full URL, so the key depends on the current HttpUtil.Host.
		String logo = HttpUtil.Host + "pic/p1.png";
		assertNotNull(com.util.ImageResource.instance().getBitmap(logo));
		com.util.CacheHandler disk = new com.util.CacheHandler(home);
		// The disk record must name a local file that was actually written; the handler is closed
		// afterwards.
		assertTrue(new java.io.File(disk.queryByPicture(logo).getLocal()).isFile());
		disk.close();
	}
}
