/*
 * Drives the customer's ordering screens end to end under Robolectric against fixed server data
 * such as orders JCG202403210001 and JCG202403150002. The path runs from product detail to cart
 * (GoodsOrder), then submission, the untraded list (OrderGood) with its detail and cancellation,
 * and the traded list after a merchant scan. Activities are built and set up by start. Each
 * screen's list is read through rows, which waits for an exact row count before joining the row
 * views' texts. The customer or merchant is chosen by writing userid or shopuserid to the shared
 * preferences before an activity starts, because the screens read it while they set up.
 */
package com.bribetia.jucigou.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.ServerTest;
import com.bribetia.jucigou.detail.GoodsOrder;
import com.bribetia.jucigou.detail.HomeGoodsInformation;
import com.bribetia.jucigou.shop.BusinessInfo;
import com.bribetia.jucigou.shop.ProductList;

public class OrderJobsTest extends ServerTest {

	/**
	 * Builds the activity with the given intent and runs it through setup (create, start, resume)
	 * before handing it back, so its views exist and its first loads have begun.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the activity's list shows n rows and returns their texts. */
	private static String rows(Activity a, int id, int n) {
		ListView lv = (ListView) a.findViewById(id);
		// Waits for an exact count, so n = 0 returns an empty string once the adapter exists and
		// is empty, while a list still holding more rows keeps waiting.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each row view is built fresh from the adapter with no recycled view, so its text is
			// read even for rows the screen has not laid out.
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return sb.toString();
	}

	private static GoodsOrder order(String id) {
		// Opening the cart with a product id puts that product into the cart, and the cart test
		// uses this to fill it.
		return start(GoodsOrder.class, new Intent(RuntimeEnvironment.getApplication(), GoodsOrder.class).putExtra("id", id));
	}

	private static OrderGood untraded() {
		// Customer 1's orders are the ones the list loads; the id is written before start because
		// the list is fetched during setup.
		prefs().edit().putString("userid", "1").commit();
		return start(OrderGood.class, new Intent());
	}

	@Test
	public void orderFromProductDetailThenItIsUntraded() {
		prefs().edit().putString("userid", "1").commit();
		// Waiting on tv2 makes sure product 1 has loaded before bt1 is clicked.
		HomeGoodsInformation detail = start(HomeGoodsInformation.class, new Intent().putExtra("getproductid", "1"));
		waitFor(() -> "鸳鸯锅双人套餐".contentEquals(((TextView) detail.findViewById(R.id.tv2)).getText()));
		detail.findViewById(R.id.bt1).performClick();
		GoodsOrder goods = start(GoodsOrder.class, shadowOf(detail).getNextStartedActivity());
		// One cart line shows unit price 98.00, quantity 1 and deposit total 20.00.
		assertEquals("鸳鸯锅双人套餐\n老城火锅\n单价:\n98.00\n  数量:\n1\n定金合计:\n20.00\n", rows(goods, R.id.listview01, 1));

		((RadioGroup) goods.findViewById(R.id.groupjiaoyi)).check(R.id.shangjiapeisong);
		((EditText) goods.findViewById(R.id.address)).setText("吴兴区 爱山路1号");
		((EditText) goods.findViewById(R.id.beizhu)).setText("不要香菜");
		// Chooses merchant delivery with an address and a note, which the order detail later shows
		// as 送货上门 and 不要香菜.
		goods.findViewById(R.id.submit).performClick();
		TextView no = (TextView) goods.findViewById(R.id.dingdanhao);
		// The order number label fills only once the order is accepted; after that the cart list
		// is empty, and a second submit only raises the 购物车为空 toast.
		waitFor(() -> no.length() > 0);
		assertEquals("", rows(goods, R.id.listview01, 0));
		goods.findViewById(R.id.submit).performClick();
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());

		// The new order is listed as not traded, with what was chosen; cancelling it removes it.
		OrderGood list = untraded();
		// The new order sorts first of the two untraded rows, with total 98.00 for one line at
		// 98.00.
		assertTrue(rows(list, R.id.listview01, 2).startsWith("订单号:\n" + no.getText() + "\n商家:\n老城火锅\n总金额:\n98.00\n"));
		shadowOf((ListView) list.findViewById(R.id.listview01)).performItemClick(0);
		// The detail is started for a result so that the list can reload when the detail reports a
		// cancellation.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		Ordergooddetail d = start(Ordergooddetail.class, open);
		assertTrue(texts(d.getWindow().getDecorView()).contains("留言:\n不要香菜\n交易方式:\n送货上门\n"));
		d.findViewById(R.id.tv01).performClick();
		// tv01 asks for confirmation, and accepting it cancels the order, after which the detail
		// finishes with result code 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(d::isFinishing);
		assertEquals(1, shadowOf(d).getResultCode());
		// Handing result 1 back makes the list reload, leaving only the seeded order
		// JCG202403210001.
		shadowOf(list).receiveResult(open, 1, new Intent());
		assertTrue(rows(list, R.id.listview01, 1).contains("JCG202403210001"));
	}

	@Test
	public void untradedOrderDetailShowsItsCodeAndLines() {
		// Customer 1's untraded list holds only order 1.
		OrderGood list = untraded();
		// Order 2 is confirmed: only order 1 is listed.
		assertEquals("订单号:\nJCG202403210001\n商家:\n老城火锅\n总金额:\n469.00\n", rows(list, R.id.listview01, 1));
		shadowOf((ListView) list.findViewById(R.id.listview01)).performItemClick(0);
		Ordergooddetail d = start(Ordergooddetail.class, shadowOf(list).getNextStartedActivityForResult().intent);
		// The three lines add up to the total 469.00 (2 x 98.00 + 228.00 + 45.00); only the first
		// line, a deposit booking, shows a 订金 amount.
		String lines = rows(d, R.id.listview01, 3);
		assertTrue(texts(d.getWindow().getDecorView()).contains(
				"订单号:\nJCG202403210001\n商家:\n老城火锅\n总金额:\n469.00\n留言:\n靠窗的位置\n交易方式:\n到店交易\n验证码:\n58203671\n取消订单\n"));
		assertEquals("鸳鸯锅双人套餐\n预约方式:\n订金预约\n单价:\n98.00\n数量:\n2\n订金:\n20.00\n"
				+ "麻辣牛肉锅四人餐\n预约方式:\n免费预约\n单价:\n228.00\n数量:\n1\n"
				+ "菌汤锅单人餐\n预约方式:\n电话资讯\n单价:\n45.00\n数量:\n1\n", lines);
		// The detail's picture in iv02 loads after the texts, so the test ends only once a
		// drawable is set.
		waitFor(() -> ((ImageView) d.findViewById(R.id.iv02)).getDrawable() != null);
	}

	@Test
	public void merchantConfirmedOrderIsTradedAndItsLineOpensTheProduct() {
		// As merchant 101, a scan result of 1 confirms order 1 through BusinessInfo, and the 扫描成功
		// message shows it was accepted.
		prefs().edit().putString("shopuserid", "101").commit();
		BusinessInfo shop = start(BusinessInfo.class, new Intent());
		shop.findViewById(R.id.saosao).performClick();
		// Replays the scanner's answer directly: RESULT_OK with the scanned text in the result
		// extra.
		shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("result", "1"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "扫描成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		prefs().edit().putString("userid", "1").commit();
		// Back as customer 1, both orders are now traded, listed 469.00 first and then 188.00, and
		// the untraded list is empty.
		Haveordergood list = start(Haveordergood.class, new Intent());
		assertEquals("订单号:\nJCG202403210001\n商家:\n老城火锅\n总金额:\n469.00\n"
				+ "订单号:\nJCG202403150002\n商家:\n老城火锅\n总金额:\n188.00\n", rows(list, R.id.listview01, 2));
		assertEquals("", rows(untraded(), R.id.listview01, 0));

		shadowOf((ListView) list.findViewById(R.id.listview01)).performItemClick(1);
		Haveordergoodetail d = start(Haveordergoodetail.class, shadowOf(list).getNextStartedActivity());
		// The total 188.00 is 98.00 + 2 x 45.00 from the two lines checked below.
		assertTrue(texts(d.getWindow().getDecorView()).contains("JCG202403150002\n商家:\n老城火锅\n总金额:\n188.00\n留言:\n少放辣\n交易方式:\n送货上门\n"));
		assertEquals("鸳鸯锅双人套餐\n预约方式:\n订金预约\n单价:\n98.00\n数量:\n1\n定金:\n20.00\n"
				+ "菌汤锅单人餐\n预约方式:\n电话资讯\n单价:\n45.00\n数量:\n2\n", rows(d, R.id.listview01, 2));
		// Tapping the second line opens the product detail for product 3 as a plain start, not for
		// a result.
		shadowOf((ListView) d.findViewById(R.id.listview01)).performItemClick(1);
		Intent product = shadowOf(d).getNextStartedActivity();
		assertEquals(HomeGoodsInformation.class.getName(), product.getComponent().getClassName());
		assertEquals("3", product.getStringExtra("getproductid"));
	}

	@Test
	public void cartDropsProductsThatAreGoneAndOrdersTheRest() {
		// Both ids are set because this test acts as customer 1 for the cart and as merchant 101
		// for the product list.
		prefs().edit().putString("userid", "1").putString("shopuserid", "101").commit();
		// Each finished cart screen leaves its product in the cart, so products 1, 3 and 8 are
		// added in turn.
		order("1").finish();
		order("3").finish();
		// Product 8 is not on sale: it leaves the cart when the list is built.
		GoodsOrder first = order("8");
		// Only two rows appear, not three, because product 8 is dropped while products 1 and 3
		// remain.
		assertTrue(rows(first, R.id.listview01, 2).contains("菌汤锅单人餐"));
		first.finish();

		// The merchant deletes product 3 (菌汤锅单人餐), then its detail says so; after Back on that
		// alert, 立即预约 opens the cart without a product id.
		ProductList products = start(ProductList.class, new Intent());
		// Waits for all four products before the long-press; menu item 0 then deletes row 0,
		// 菌汤锅单人餐.
		rows(products, R.id.listview, 4);
		((ListView) products.findViewById(R.id.listview)).getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Three rows confirm that the deletion reached the list.
		rows(products, R.id.listview, 3);
		HomeGoodsInformation detail = start(HomeGoodsInformation.class, new Intent().putExtra("getproductid", "3"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Dismissing the alert with Back keeps the detail open, so bt1 can still be clicked.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		detail.findViewById(R.id.bt1).performClick();
		GoodsOrder goods = start(GoodsOrder.class, shadowOf(detail).getNextStartedActivity());
		// Product 3 has left the cart, leaving only product 1, and submitting that succeeds with
		// 下单成功.
		assertEquals("鸳鸯锅双人套餐\n老城火锅\n单价:\n98.00\n  数量:\n1\n定金合计:\n20.00\n", rows(goods, R.id.listview01, 1));
		goods.findViewById(R.id.submit).performClick();
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
