/*
 * Drives the product detail, shop, review list and share-result screens against the seeded
 * backend. start builds an activity from an intent with one string extra. detail waits for the
 * product name, because loads run on worker threads. tap waits for an alert with an exact message
 * and presses a button, and next reads the activity a screen asked to start, which Robolectric
 * records instead of launching. favorites asks the server directly, so favourite toggles are
 * checked on the backend, not only on screen.
 */
package com.bribetia.jucigou.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.DataAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.ServerTest;
import com.bribetia.jucigou.bean.Imagallerybean;
import com.bribetia.jucigou.bean.Mapbean;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.Pingjiaxx;
import com.bribetia.jucigou.find.MapActivity;
import com.bribetia.jucigou.mine.SaveActivity;
import com.bribetia.jucigou.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailJobsTest extends ServerTest {

	/**
	 * Runs the activity through setup, so onCreate, onStart and onResume have run and its loads
	 * have begun when this returns.
	 */
	private static <T extends Activity> T start(Class<T> cls, String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the resource id a drawable was created from, so images are compared by id rather than
	 * by pixels.
	 */
	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static HomeGoodsInformation detail(String productid) {
		HomeGoodsInformation a = start(HomeGoodsInformation.class, "getproductid", productid);
		// tv2 stays empty until the product arrives, so its first text marks the end of the load.
		waitFor(() -> text(a, R.id.tv2).length() > 0);
		return a;
	}

	private static Intent next(Activity a) {
		// Each call takes the next recorded start off the queue, so consecutive calls return
		// intents in order.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits for the alert with this message and taps its button. */
	private static void tap(String message, int button) {
		// Both a dialog and a matching message are needed, since an earlier alert may still be the
		// latest one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idles so the click's effects, such as finishing or starting an activity, take place
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String favorites() {
		// Hard-wired to userid 1, the id the tests store in preferences as the logged-in user.
		return HttpUtil.getRequest(HttpUtil.Host + "interface.aspx?op=GetFavorite&userid=1");
	}

	@Test
	public void productDetailShowsTheProductItsShopAndPictures() {
		HomeGoodsInformation a = detail("1");
		assertEquals("鸳鸯锅双人套餐", text(a, R.id.tv2));
		assertEquals("98.00|168.00|20.00", text(a, R.id.tv03) + "|" + text(a, R.id.tv06) + "|" + text(a, R.id.vt001));
		// The original price in tv06 must be drawn struck through.
		assertTrue((((TextView) a.findViewById(R.id.tv06)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("老城火锅|湖州市吴兴区红旗路88号|周一至周五午市八折|0572-2100001", text(a, R.id.tv8) + "|"
				+ text(a, R.id.tv08) + "|" + text(a, R.id.tv09) + "|" + text(a, R.id.telephone));
		assertEquals("周一至周日 11:00-22:00", text(a, R.id.tv010));
		assertEquals("鸳鸯锅底一份\n肥牛、毛肚、虾滑各一份", text(a, R.id.textView1));
		assertEquals("小明|2024-03-20 19:00:00|锅底很香\r\n下次还来|12", text(a, R.id.tv13) + "|" + text(a, R.id.tv33)
				+ "|" + text(a, R.id.tv35) + "|" + text(a, R.id.tv014));
		assertEquals(R.drawable.shopstar45, image(a, R.id.iv101)); // average 4.1
		assertEquals("长期有效", text(a, R.id.time));
		assertEquals(R.drawable.icon_no, image(a, R.id.vi5)); // deliverytype 1
		assertEquals(R.drawable.icon_yes, image(a, R.id.vi4));

		// The picture opens a mydialog-styled dialog whose gallery holds the product image and
		// then two more pictures, in that order.
		a.findViewById(R.id.imageView1).performClick();
		Dialog viewer = ShadowDialog.getLatestDialog();
		assertEquals(R.style.mydialog, ((ContextThemeWrapper) viewer.getContext()).getThemeResId());
		Gallery gallery = (Gallery) viewer.findViewById(R.id.ima_gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		String[] ends = { "/p1.png", "/pp1.png", "/pp2.png" };
		for (int i = 0; i < 3; i++) {
			assertTrue(((Imagallerybean) gallery.getAdapter().getItem(i)).getImageurl().endsWith(ends[i]));
		}

		// Shop and review taps only record intents; the shop intent carries shopid 1.
		a.findViewById(R.id.shop).performClick();
		Intent shop = next(a);
		assertEquals(HomeShop.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopid"));
		a.findViewById(R.id.assess).performClick();
		assertEquals(HomeReview.class.getName(), next(a).getComponent().getClassName());

		HomeGoodsInformation other = detail("2"); // shop 1 too; an end date and both delivery options
		assertEquals("2024-12-31", text(other, R.id.time));
		assertEquals(R.drawable.icon_yes, image(other, R.id.vi5));
		HomeGoodsInformation none = detail("14"); // shop 8 has no reviews
		assertEquals("暂无点评", text(none, R.id.tv014));
		// With no reviews, tv14 is hidden but still takes its space, since INVISIBLE differs from
		// GONE.
		assertEquals(View.INVISIBLE, none.findViewById(R.id.tv14).getVisibility());
	}

	@Test
	public void unknownProductSaysSoAndClosesOnOk() {
		HomeGoodsInformation a = start(HomeGoodsInformation.class, "getproductid", "8"); // not on sale
		// Confirming the not-found alert finishes the activity, checked just below.
		tap("产品不存在,请重新选择", DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void favouriteNeedsLoginThenTogglesOnTheServer() {
		HomeGoodsInformation a = detail("1");
		// With no stored userid, the star asks for a login before doing anything.
		a.findViewById(R.id.iv3).performClick();
		tap("请登录后在操作", DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SaveActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("true", login.intent.getStringExtra("mode"));
		assertEquals(1, login.requestCode);
		prefs().edit().putString("userid", "1").commit(); // what the login stores
		((TextView) a.findViewById(R.id.tv2)).setText("");
		// Result code 1 on request 1 makes the screen load again, now with a userid.
		shadowOf(a).receiveResult(login.intent, 1, null);
		waitFor(() -> text(a, R.id.tv2).equals("鸳鸯锅双人套餐"));

		ImageView star = (ImageView) a.findViewById(R.id.iv3);
		star.performClick();
		// The icon changes at once, before the server confirms; the wait then polls the server's
		// favourite list until it agrees.
		assertEquals(R.drawable.common_navi_bar_icon_favorite_on_rest, image(a, R.id.iv3));
		waitFor(() -> favorites().contains("鸳鸯锅双人套餐"));
		star.performClick();
		assertEquals(R.drawable.common_navi_bar_icon_favorite_off_rest, image(a, R.id.iv3));
		waitFor(() -> !favorites().contains("鸳鸯锅双人套餐"));
		assertTrue(favorites().contains("午市自助餐")); // the seeded favourite stays
	}

	@Test
	public void callAndShareFromTheDetail() {
		HomeGoodsInformation a = detail("1");
		a.findViewById(R.id.telephone).performClick();
		// Confirming the number dialog starts ACTION_CALL, which places the call directly rather
		// than opening a dialer.
		tap("Tel: 0572-2100001", DialogInterface.BUTTON_POSITIVE);
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0572-2100001", call.getDataString());

		a.findViewById(R.id.iv2).performClick();
		// Sharing goes through a chooser that wraps an ACTION_SEND intent whose text is the
		// labelled product name.
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("产品名：鸳鸯锅双人套餐", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weChatCallbackToastsEachResultAndCloses() {
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1 };
		String[] toasts = { "分享成功", "分享被取消", "分享失败", "分享失败" };
		// Each code gets a fresh activity, because the one before has finished; the last two codes
		// both give the failure toast.
		for (int i = 0; i < codes.length; i++) {
			WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
			BaseResp resp = new BaseResp();
			resp.errCode = codes[i];
			wx.onResp(resp);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(wx.isFinishing());
		}
	}

	@Test
	public void shopPageShowsTheShopAndLeadsOn() {
		HomeShop a = start(HomeShop.class, "shopid", "1");
		// tv8 fills once the shop load ends; the product grid loads on its own, hence the second
		// wait.
		waitFor(() -> text(a, R.id.tv8).length() > 0);
		assertEquals("老城火锅|湖州市吴兴区红旗路88号|周一至周五午市八折|0572-2100001", text(a, R.id.tv8) + "|"
				+ text(a, R.id.tv08) + "|" + text(a, R.id.tv09) + "|" + text(a, R.id.telephone));
		assertEquals(R.drawable.shopstar45, image(a, R.id.iv101));
		waitFor(() -> texts(a.findViewById(R.id.gridview1)).contains("麻辣牛肉锅四人餐"));
		GridView grid = (GridView) a.findViewById(R.id.gridview1);
		assertEquals(3, grid.getAdapter().getCount()); // product 8 is not on sale
		assertTrue(texts(grid).startsWith("鸳鸯锅双人套餐\n98.00\n168.00\n"));

		// Position 1 is the second product, whose intent carries productid 2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent product = next(a);
		assertEquals(HomeGoodsInformation.class.getName(), product.getComponent().getClassName());
		assertEquals("2", product.getStringExtra("getproductid"));
		a.findViewById(R.id.pingjia).performClick();
		Intent reviews = next(a);
		assertEquals(HomeReview.class.getName(), reviews.getComponent().getClassName());
		assertEquals("1", reviews.getStringExtra("shopid"));
		a.findViewById(R.id.map).performClick();
		Intent map = next(a);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives a one-element array holding only this shop's Mapbean and its
		// coordinates.
		Object[] list = (Object[]) map.getSerializableExtra("list");
		assertEquals(1, list.length);
		Mapbean shop = (Mapbean) list[0];
		assertEquals("1|老城火锅|120.0950|30.8690", shop.getShopid() + "|" + shop.getShopname() + "|"
				+ shop.getLongitude() + "|" + shop.getLatitude());
		a.findViewById(R.id.telephone).performClick();
		tap("Tel: 0572-2100001", DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:0572-2100001", next(a).getDataString());
	}

	@Test
	public void unknownShopSaysSo() {
		HomeShop a = start(HomeShop.class, "shopid", "99");
		// As with products, confirming the not-found alert finishes the screen.
		tap("商家不存在,请重新选择", DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void reviewsListNewestFirstAndPageOnPullUp() {
		HomeReview a = start(HomeReview.class, "shopid", "1");
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The first page holds ten reviews; the adapter count can be reached before rows are laid
		// out, so a child view is awaited too.
		waitFor(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
		View first = list.getChildAt(0);
		// Newest review first, with its level of 5 shown as shopstar50.
		assertEquals("小明\n锅底很香\n下次还来\n2024-03-20 19:00:00\n", texts(first));
		assertEquals(R.drawable.shopstar50, shadowOf(((ImageView) first.findViewById(R.id.iv3)).getDrawable())
				.getCreatedFromResId());

		// Pulling up from the last row fetches the second page and brings the total to twelve.
		pullUp(a, list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Scrolling to the last row gives it a view, so texts can find it.
		list.setSelection(11);
		waitFor(() -> texts(list).contains("老张\n一般般\n2024-03-09 18:50:00\n"));
	}

	/** Drags the list up from its last row, then lets the pull's one-second delay pass. */
	private static void pullUp(Activity a, ListView list) {
		// Puts the list at its bottom before the drag, after which idle lets the scroll settle.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = a.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// The finger moves up 250 pixels: DOWN at 300, MOVEs at 280, 200 and 50, then UP at 50.
		int[] ys = { 300, 280, 200, 50, 50 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// idleFor moves the paused looper clock forward, so delayed messages run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void levelImagesAtWholeAndInBetweenLevels() {
		// The adapter is built over an empty list; only its GetLevelImg is used.
		DataAdapter adapter = new DataAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
		String[] levels = { "0", "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5" };
		int[] stars = { R.drawable.shopstar0, R.drawable.shopstar5, R.drawable.shopstar, R.drawable.shopstar15,
				R.drawable.shopstar20, R.drawable.shopstar25, R.drawable.shopstar30, R.drawable.shopstar35,
				R.drawable.shopstar40, R.drawable.shopstar45, R.drawable.shopstar50 };
		for (int i = 0; i < levels.length; i++) {
			// Each whole and half level must map to the same drawable in both DataAdapter and
			// Pingjiaxx, with the level string as the failure message.
			assertEquals(levels[i], stars[i], adapter.GetLevelImg(levels[i]));
			assertEquals(levels[i], stars[i], Pingjiaxx.GetLevelImg(levels[i]));
		}
	}
}
