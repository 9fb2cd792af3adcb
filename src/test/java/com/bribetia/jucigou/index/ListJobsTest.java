/*
 * Tests the search, type-picker and category-list screens of the index package against the test
 * server. Every screen gets the same province, city and region ids, so the server answers from one
 * district. Result chains are followed by hand: a screen is started from the recorded intent, and
 * its result code and intent are then passed to the caller with receiveResult. The category test
 * reads its menus from the latest popup window and checks the loaded product names after each
 * filter, sort, page and search.
 */
package com.bribetia.jucigou.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Hometypebean;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ListJobsTest extends IndexTest {

	private static Intent region(Intent i) {
		return i.putExtra("provinceid", "35").putExtra("cityid", "3505").putExtra("regionid", "350502");
	}

	@Test
	public void searchListsMatchingNamesAndAnEmptyFieldSendsNothing() {
		SearchActivity search = start(SearchActivity.class, region(intent(SearchActivity.class)));
		// With an empty field the search shows an alert and sends no request; that alert must also
		// be the latest dialog of any kind.
		search.findViewById(R.id.btsearch).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入您要查询的商品名", shadowOf(alert).getMessage().toString());
		assertSame(alert, ShadowDialog.getLatestDialog());

		((TextView) search.findViewById(R.id.edsearch)).setText("锅");
		search.findViewById(R.id.btsearch).performClick();
		// The query matches three products in server order, and the second row carries product id
		// 2.
		ListView list = waitRows(search, R.id.listview, 3);
		assertEquals("鸳鸯锅双人套餐\n麻辣牛肉锅四人餐\n菌汤锅单人餐\n", texts(list));
		shadowOf(list).performItemClick(1);
		assertEquals("2", extra(started(search, HomeGoodsInformation.class), "getproductid"));
	}

	@Test
	public void typePickersReturnAllOrTheChosenSubtype() {
		Intent in = region(intent(TypeActivity.class)).putExtra("typeid", "1").putExtra("typename", "美食")
				.putExtra("subbtypeid", "101").putExtra("regionname", "吴兴区");
		TypeActivity types = start(TypeActivity.class, in);
		ListView list = waitRows(types, R.id.typelistview, 4);
		assertEquals("美食\n休闲娱乐\n丽人\n生活服务\n", texts(list));
		shadowOf(list).performItemClick(2);
		Intent toSubs = started(types, TypeOtherActivity.class);
		TypeOtherActivity subs = start(TypeOtherActivity.class, toSubs);
		list = waitRows(subs, R.id.smalltypelistview, 2);
		// The joined text of the header and the list shows the chosen type followed by its two
		// subtypes.
		assertEquals("丽人\n美发\n美甲\n", texts(subs.findViewById(R.id.type)) + texts(list));
		shadowOf(list).performItemClick(1);
		assertEquals(2, shadowOf(subs).getResultCode());
		// The subtype screen's result code 2 is passed to the type screen, which then finishes
		// with code 2 and the full set of ids.
		shadowOf(types).receiveResult(toSubs, 2, shadowOf(subs).getResultIntent());
		assertEquals(2, shadowOf(types).getResultCode());
		Intent back = shadowOf(types).getResultIntent();
		assertEquals("[3, 302, 美甲, 35, 3505, 350502, 吴兴区]", java.util.Arrays.asList(extra(back, "typeid2"),
				extra(back, "subtypeid2"), extra(back, "typename2"), extra(back, "getprovinceid2"),
				extra(back, "getcityid2"), extra(back, "getregionid2"), extra(back, "regionname2")).toString());

		subs = start(TypeOtherActivity.class, toSubs);
		// Tapping the header of a fresh subtype screen returns "all" for that type, with subtype
		// id 0.
		subs.findViewById(R.id.type).performClick();
		assertEquals("全部丽人", shadowOf(subs).getResultIntent().getStringExtra("subtypename1"));
		assertEquals("0", shadowOf(subs).getResultIntent().getStringExtra("subtypeid1"));

		types = start(TypeActivity.class, in);
		// The all-types button returns type id 0 with RESULT_CODE.
		types.findViewById(R.id.alltype).performClick();
		assertEquals(TypeActivity.RESULT_CODE, shadowOf(types).getResultCode());
		assertEquals("全部类别", shadowOf(types).getResultIntent().getStringExtra("typename"));
		assertEquals("0", shadowOf(types).getResultIntent().getStringExtra("typeid"));

		TypeOneActivity one = start(TypeOneActivity.class, intent(TypeOneActivity.class).putExtra("position", "1"));
		list = waitRows(one, R.id.listView, 4);
		ListView sub = (ListView) one.findViewById(R.id.subListView);
		assertEquals("KTV\n电影\n足疗按摩\n", texts(sub));
		// The row for the position in the intent is highlighted with a white background.
		assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
		shadowOf(list).performItemClick(2);
		waitFor(() -> texts(sub).equals("美发\n美甲\n"));
	}

	/**
	 * Reads every adapter item, not just the laid-out children, and ends each name with a comma,
	 * so the expected strings end with a comma too.
	 */
	private static String names(HomeTypeActivity a) {
		ListView l = (ListView) a.findViewById(android.R.id.list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			b.append(((Hometypebean) l.getAdapter().getItem(i)).getProductname()).append(',');
		}
		return b.toString();
	}

	private static void waitNames(HomeTypeActivity a, String names) {
		waitFor(() -> names(a).equals(names));
	}

	/** Opens a menu of the screen and waits for its list to show the rows. */
	private static ListView menu(HomeTypeActivity a, int button, int list, int rows) {
		a.findViewById(button).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) menu.getContentView().findViewById(list);
		// Waits on the child count, not the adapter count, so the rows must actually be laid out
		// in the popup.
		waitFor(() -> l.getAdapter() != null && l.getChildCount() == rows);
		return l;
	}

	private static ListView subs(HomeTypeActivity a) {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.subListView);
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void categoryListFiltersSortsSearchesAndPages() throws Exception {
		Intent in = region(intent(HomeTypeActivity.class)).putExtra("typeid", "1").putExtra("typename", "美食")
				.putExtra("position", "0").putExtra("key", "2");
		HomeTypeActivity type = start(HomeTypeActivity.class, in);
		View pull = type.findViewById(R.id.main_pull_refresh_view);
		// The first page holds five products.
		waitNames(type, "鸳鸯锅双人套餐,麻辣牛肉锅四人餐,菌汤锅单人餐,午市自助餐,晚市海鲜自助,");
		assertTrue(shown(type).contains("美食\n排序\n下拉刷新\n鸳鸯锅双人套餐\n"));

		ListView types = menu(type, R.id.lbt, R.id.listView, 5);
		assertEquals("全部分类\n美食\n休闲娱乐\n丽人\n生活服务\n", texts(types));
		assertEquals(Color.WHITE, ((ColorDrawable) types.getChildAt(1).getBackground()).getColor());
		assertEquals("火锅\n自助餐\n甜品饮品\n", texts(subs(type)));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// An upward drag loads the next page and appends two products to the list.
		drag(pull, 800, -600);
		waitNames(type, "鸳鸯锅双人套餐,麻辣牛肉锅四人餐,菌汤锅单人餐,午市自助餐,晚市海鲜自助,生日蛋糕8寸,下午茶双人套餐,");
		drag(pull, 800, -600); // hasNext "0": the list stays as it is
		// Sleeping past the one-second drag delay gives any unwanted load time to show before the
		// names are checked.
		Thread.sleep(1500);
		waitNames(type, "鸳鸯锅双人套餐,麻辣牛肉锅四人餐,菌汤锅单人餐,午市自助餐,晚市海鲜自助,生日蛋糕8寸,下午茶双人套餐,");

		menu(type, R.id.lbt, R.id.listView, 5);
		shadowOf(subs(type)).performItemClick(1);
		waitNames(type, "午市自助餐,晚市海鲜自助,");
		assertEquals("自助餐", ((TextView) type.findViewById(R.id.typename)).getText().toString());
		// After narrowing to a subtype, the pull view's third child must be gone.
		assertEquals(View.GONE, ((android.view.ViewGroup) pull).getChildAt(2).getVisibility());

		// Picking the type at position 2 replaces the subtype list with three entries, and its
		// first subtype narrows the list to one product.
		shadowOf(menu(type, R.id.lbt, R.id.listView, 5)).performItemClick(2);
		waitFor(() -> subs(type).getChildCount() == 3);
		shadowOf(subs(type)).performItemClick(0);
		waitNames(type, "欢唱三小时,");
		menu(type, R.id.lbt, R.id.listView, 5);
		assertEquals("KTV\n电影\n足疗按摩\n", texts(subs(type)));
		shadowOf(subs(type)).performItemClick(1);
		waitNames(type, "电影双人票,");
		assertEquals("电影", ((TextView) type.findViewById(R.id.typename)).getText().toString());

		// Position 0 is the all-categories entry, which brings back the unfiltered first page.
		shadowOf(menu(type, R.id.lbt, R.id.listView, 5)).performItemClick(0);
		waitNames(type, "鸳鸯锅双人套餐,麻辣牛肉锅四人餐,菌汤锅单人餐,午市自助餐,晚市海鲜自助,");
		ListView sorts = menu(type, R.id.lbt2, R.id.listview_one, 3);
		assertEquals("最新发布\n人气高低\n价格高低\n", texts(sorts));
		// With the price sort chosen, the next page keeps that order; pulling down afterwards
		// resets the list to the first five.
		shadowOf(sorts).performItemClick(2);
		waitNames(type, "麻辣牛肉锅四人餐,晚市海鲜自助,欢唱三小时,生日蛋糕8寸,鸳鸯锅双人套餐,");
		drag(pull, 800, -600);
		waitNames(type, "麻辣牛肉锅四人餐,晚市海鲜自助,欢唱三小时,生日蛋糕8寸,鸳鸯锅双人套餐,午市自助餐,电影双人票,下午茶双人套餐,菌汤锅单人餐,");
		drag(pull, 50, 600);
		waitNames(type, "麻辣牛肉锅四人餐,晚市海鲜自助,欢唱三小时,生日蛋糕8寸,鸳鸯锅双人套餐,");

		((TextView) type.findViewById(R.id.edsearch)).setText("自助");
		type.findViewById(R.id.btsearch).performClick();
		// The search stays inside the current category, and the second result leads to product 4.
		waitNames(type, "晚市海鲜自助,午市自助餐,");
		shadowOf((ListView) type.findViewById(android.R.id.list)).performItemClick(1);
		assertEquals("4", extra(started(type, HomeGoodsInformation.class), "getproductid"));
		((TextView) type.findViewById(R.id.edsearch)).setText("没有的");
		type.findViewById(R.id.btsearch).performClick();
		// A search with no matches hides the pull view and ends the screen with the empty-list
		// message.
		waitFor(() -> pull.getVisibility() == View.GONE);
		assertTrue(shown(type).endsWith("暂无相关信息\n"));
	}
}
