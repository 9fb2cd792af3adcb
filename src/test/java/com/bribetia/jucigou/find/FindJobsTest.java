/*
 * Exercises the shop search screen, reached as MainActivity's COMMENT tab, against the seeded
 * backend. open turns the network provider on or off, stores a city and an empty region, and
 * builds CommentActivity from the second tab's intent. It returns once the first results arrive.
 * Filters are driven through the activity's popupWindow lists and paging through touch drags on
 * the pull view. The map and type picker activities are built from the intents the search screen
 * records.
 */
package com.bribetia.jucigou.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.bribetia.jucigou.MainActivity;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.ServerTest;
import com.bribetia.jucigou.detail.HomeShop;

public class FindJobsTest extends ServerTest {

	/** The COMMENT tab as MainActivity gives it; network location at shop 1, or off with 湖州 saved. */
	private static CommentActivity open(boolean network) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With the provider off the screen uses the stored city, and rows then carry no distance.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(120.0950);
		here.setLatitude(30.8690);
		// The last known fix sits at shop 1's coordinates, so shop 1 reads 0.00 km.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		prefs().edit().putString("cityid", "3505").putString("regionid", "").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.group)).check(R.id.button2);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, tab).setup().get();
		waitFor(() -> a.getListView().getCount() > 0);
		return a;
	}

	private static String row(ListView list, int i) {
		// Builds a fresh row view from the adapter, so rows off screen can be read too.
		return texts(list.getAdapter().getView(i, null, list));
	}

	/** Taps a row of a list in the open popup. */
	private static void pick(CommentActivity a, int listId, int position) {
		ListView l = (ListView) a.popupWindow.getContentView().findViewById(listId);
		// The adapter may arrive later than the popup, hence the wait before clicking.
		waitFor(() -> l.getAdapter() != null);
		shadowOf(l).performItemClick(position);
	}

	/** A finger pull by dy pixels over the list scrolled to the given row; the app reacts 1 s later. */
	private static void pull(CommentActivity a, int scrollTo, int dy) {
		a.getListView().setSelection(scrollTo);
		// The 100 ms idle lets the scroll settle before the touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View v = a.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// The touch starts mid-view; a short 20-pixel step in the drag's direction comes before
		// the full move of dy.
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + Integer.signum(dy) * 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
		// One second of looper time fires the app's delayed reaction to the pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void nearbyShopsByLocationShowDistancesAndFilterByDistance() {
		CommentActivity a = open(true);
		ListView list = a.getListView();
		assertEquals(6, list.getCount());
		assertEquals("老城火锅\n0.00\n公里\n正宗重庆老火锅，锅底现炒\n湖州市吴兴区红旗路88号\n", row(list, 0));
		// Shop 2 lies 0.66 km from shop 1's fix.
		assertTrue(row(list, 1).startsWith("太湖自助餐厅\n0.66\n公里"));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.shopstar45, shadowOf(((ImageView) first.findViewById(R.id.ivxingx)).getDrawable())
				.getCreatedFromResId());
		assertEquals(R.drawable.icon_specialtystore,
				shadowOf(first.findViewById(R.id.imageview2).getBackground()).getCreatedFromResId());

		a.findViewById(R.id.lbt2).performClick();
		// Row 1 of the distance menu is 0.5 km, which leaves only shop 1; row 0 brings back all
		// six.
		pick(a, R.id.listview_one, 1);
		waitFor(() -> list.getCount() == 1);
		assertEquals("0.5公里", ((TextView) a.findViewById(R.id.typename2)).getText().toString());
		a.findViewById(R.id.lbt2).performClick();
		pick(a, R.id.listview_one, 0);
		waitFor(() -> list.getCount() == 6);

		// Row 1 is shop 2, the nearest after shop 1.
		shadowOf(list).performItemClick(1);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeShop.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("shopid"));

		// A new fix at shop 2 measures the next search from there and ends the updates.
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		Location there = new Location(LocationManager.NETWORK_PROVIDER);
		there.setLongitude(120.1010);
		there.setLatitude(30.8720);
		shadowOf(lm).simulateLocation(there);
		a.findViewById(R.id.btsearch).performClick();
		waitFor(() -> row(list, 0).startsWith("太湖自助餐厅\n0.00\n公里"));
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void byCityPagesWhileHasNextAndPullDownReloadsPageOne() {
		CommentActivity a = open(false);
		ListView list = a.getListView();
		assertEquals(6, list.getCount());
		assertEquals("老城火锅\n正宗重庆老火锅，锅底现炒\n湖州市吴兴区红旗路88号\n", row(list, 0));
		// Pulling up from row 5, the last of page one, loads two more shops.
		pull(a, 5, -300);
		waitFor(() -> list.getCount() == 8);
		assertTrue(row(list, 7).startsWith("时光摄影"));
		// hasNext is now "0": a further pull-up asks for no page 3, so the map keeps page 2's shops
		pull(a, 7, -300);
		try {
			// A real sleep, since nothing is meant to change; worker threads get two seconds
			// before the count is checked.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, list.getCount());
		a.findViewById(R.id.tvmap).performClick();
		// The map gets only the latest page's shops, two here, not all eight.
		assertEquals(2, ((Object[]) shadowOf(a).getNextStartedActivity().getSerializableExtra("list")).length);
		// A pull down from the top reloads page one and drops page two.
		pull(a, 0, 300);
		waitFor(() -> list.getCount() == 6);
	}

	@Test
	public void typePopupAndSearchFilterTheShops() {
		CommentActivity a = open(false);
		ListView list = a.getListView();
		pull(a, 5, -300);
		waitFor(() -> list.getCount() == 8);
		// a search from page 2 starts again at page 1; a menu closed without a pick changes no filter
		a.findViewById(R.id.lbt).performClick();
		pick(a, R.id.listView, 1);
		a.popupWindow.dismiss();
		((TextView) a.findViewById(R.id.edsearch)).setText("南浔");
		a.findViewById(R.id.btsearch).performClick();
		waitFor(() -> list.getCount() == 1);
		assertTrue(row(list, 0).startsWith("南浔古镇小吃"));

		((TextView) a.findViewById(R.id.edsearch)).setText("");
		a.findViewById(R.id.lbt).performClick();
		// Type row 1 then subtype row 2 picks the category shown in typename, which matches two
		// shops.
		pick(a, R.id.listView, 1);
		pick(a, R.id.subListView, 2);
		waitFor(() -> list.getCount() == 2);
		assertEquals("甜品饮品", ((TextView) a.findViewById(R.id.typename)).getText().toString());
		assertTrue(row(list, 0).startsWith("甜心烘焙") && row(list, 1).startsWith("南浔古镇小吃"));
		// The pull view's last child is expected GONE after this filtered load.
		ViewGroup pulls = (ViewGroup) a.findViewById(R.id.main_pull_refresh_view);
		assertEquals(View.GONE, pulls.getChildAt(pulls.getChildCount() - 1).getVisibility());
	}

	@Test
	public void subtypeFilterOutlastsRepeatedTypeMenuLoads() {
		CommentActivity a = open(false);
		ListView list = a.getListView();
		a.findViewById(R.id.lbt).performClick();
		pick(a, R.id.listView, 1);
		pick(a, R.id.subListView, 1);
		waitFor(() -> list.getCount() == 1);
		// 自助餐 is subtype 102; each load of the menu grows the count x by 6 with the seed types
		for (int i = 0; i < 18; i++) {
			a.findViewById(R.id.lbt).performClick();
			pick(a, R.id.listView, 1);
			a.popupWindow.dismiss();
		}
		a.findViewById(R.id.btsearch).performClick();
		// The progress dialog closing marks the end of the search load.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).startsWith("太湖自助餐厅"));
	}

	@Test
	public void mapListsTheLatestPageAndOpensAShop() {
		CommentActivity a = open(false);
		a.findViewById(R.id.tvmap).performClick();
		Intent toMap = shadowOf(a).getNextStartedActivity();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
		Gallery gallery = (Gallery) map.findViewById(R.id.gallery);
		// The gallery shows all six shops of page one.
		assertEquals(6, gallery.getCount());
		assertTrue(texts(map.getWindow().getDecorView()).contains("老城火锅\n湖州市吴兴区红旗路88号\n"));
		// Position 2 opens shop 3.
		gallery.performItemClick(null, 2, 2);
		Intent shop = shadowOf(map).getNextStartedActivity();
		assertEquals(HomeShop.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("shopid"));
		// The list button finishes the map and returns to the list.
		map.findViewById(R.id.liebiao).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void typePickersReturnTheChosenType() {
		// The starting extras describe the all-types choice.
		Intent in = new Intent().putExtra("typeid", "0").putExtra("typename", "全部类别").putExtra("subtypeid", "0");
		TypeFindActivity one = Robolectric.buildActivity(TypeFindActivity.class, in).setup().get();
		ListView types = (ListView) one.findViewById(R.id.typelistview);
		waitFor(() -> types.getCount() == 4);
		shadowOf(types).performItemClick(2);
		// Tapping a type starts the subtype picker for a result.
		Intent toTwo = shadowOf(one).getNextStartedActivityForResult().intent;
		TypeOtherFindActivity two = Robolectric.buildActivity(TypeOtherFindActivity.class, toTwo).setup().get();
		assertEquals("丽人", ((TextView) two.findViewById(R.id.type)).getText().toString());
		ListView subs = (ListView) two.findViewById(R.id.smalltypelistview);
		waitFor(() -> subs.getAdapter() != null && subs.getCount() == 2);
		shadowOf(subs).performItemClick(1);
		// The subtype picker answers with code 2, and the first picker passes it on with typeid2,
		// subtypeid2 and typename2 before finishing.
		assertEquals(2, shadowOf(two).getResultCode());
		shadowOf(one).receiveResult(toTwo, 2, shadowOf(two).getResultIntent());
		assertEquals(2, shadowOf(one).getResultCode());
		Intent chosen = shadowOf(one).getResultIntent();
		assertEquals("3/302/美甲", chosen.getStringExtra("typeid2") + "/" + chosen.getStringExtra("subtypeid2") + "/"
				+ chosen.getStringExtra("typename2"));
		assertTrue(one.isFinishing());

		TypeFindActivity all = Robolectric.buildActivity(TypeFindActivity.class, in).setup().get();
		all.findViewById(R.id.alltype).performClick();
		// The all-types button answers with code 1 and typeid 0 under the plain extra names.
		assertEquals(1, shadowOf(all).getResultCode());
		assertEquals("0", shadowOf(all).getResultIntent().getStringExtra("typeid"));
	}
}
