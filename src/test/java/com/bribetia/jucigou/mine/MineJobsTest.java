/*
 * Tests the account flows of the mine package against the test server: customer and merchant
 * login, registration, password recovery, the profile with its sex and password screens,
 * favourites, notices and shop messages. Robolectric only records started intents, so follow
 * starts the named class with that same intent, and results travel back through receiveResult. The
 * logged-in account is stored in the shared preferences as userid for customers or shopuserid for
 * merchants; tests seed or clear these keys to pick the account. Alerts are read from the latest
 * AlertDialog that is still showing.
 */
package com.bribetia.jucigou.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.bribetia.jucigou.MainActivity;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.ServerTest;
import com.bribetia.jucigou.detail.HomeGoodsInformation;
import com.bribetia.jucigou.shop.BusinessInfo;
import com.zijunlin.Zxing.Demo.CaptureActivity;

public class MineJobsTest extends ServerTest {

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that a started intent names, started the way Android would. */
	@SuppressWarnings("unchecked")
	private static Activity follow(Intent intent) throws Exception {
		// The class is loaded from the intent's component name and the cast is unchecked, so a
		// class that is not an activity fails only when it is started.
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	private static Intent next(Activity a) {
		// Each call removes the intent it returns, so repeated calls read the starts in order.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null for a missing or dismissed dialog, so awaitAlert keeps waiting instead of
		// matching an old message.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void awaitAlert(String message) {
		waitFor(() -> message.equals(alert()));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * With mode "true" the login saves a userid and finishes; with "false" it saves a shopuserid
	 * and opens BusinessInfo.
	 */
	private static SaveActivity login(String mode, String phone, String pass) {
		SaveActivity save = start(SaveActivity.class, new Intent().putExtra("mode", mode));
		type(save, R.id.et1, phone);
		type(save, R.id.et2, pass);
		click(save, R.id.btlogin);
		return save;
	}

	@Test
	public void customerLoginInTheSaveTabShowsMine() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.group);
		// Checking the third button switches the tab host to the login tab, whose content intent
		// is then started by hand.
		group.check(R.id.button3);
		TabHost host = main.getTabHost();
		SaveActivity save = (SaveActivity) follow(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());

		// The empty-field alerts appear at once, while the wrong-password alert arrives only after
		// the server answers.
		click(save, R.id.btlogin);
		assertEquals("请输入手机号", alert());
		type(save, R.id.et1, "13800000001");
		click(save, R.id.btlogin);
		assertEquals("请输入密码", alert());
		type(save, R.id.et2, "000000");
		click(save, R.id.btlogin);
		awaitAlert("手机号或密码错误");
		type(save, R.id.et2, "123456");
		click(save, R.id.btlogin);
		waitFor(() -> prefs().getString("userid", "").equals("1"));
		assertEquals("小明", prefs().getString("nickname", ""));
		assertEquals("1", prefs().getString("sex", ""));
		assertEquals(MineActivity.class.getName(), next(save).getComponent().getClassName());

		// Switching tabs away and back makes the third tab name MineActivity, now that a userid is
		// saved.
		group.check(R.id.button1);
		group.check(R.id.button3);
		assertEquals(MineActivity.class.getName(),
				shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());

		click(save, R.id.bt01);
		assertEquals(RegistFirst.class.getName(), next(save).getComponent().getClassName());
		click(save, R.id.getpassword);
		assertEquals(Getpassword.class.getName(), next(save).getComponent().getClassName());
	}

	@Test
	public void customerLoginForAnotherScreenReturnsOne() {
		// This mode finishes with result code 1 instead of opening MineActivity.
		SaveActivity save = login("true", "13800000001", "123456");
		waitFor(save::isFinishing);
		assertEquals(1, shadowOf(save).getResultCode());
		assertEquals("1", prefs().getString("userid", ""));
	}

	@Test
	public void merchantLoginOpensBusinessInfoAndItsLogoutBringsTheFormBack() throws Exception {
		SaveActivity save = login("false", "13900000001", "654321");
		waitFor(() -> prefs().getString("shopuserid", "").equals("101"));
		assertEquals("", prefs().getString("userid", ""));
		// Using peek leaves the intent queued, so the test only reads which screen was requested.
		Intent started = shadowOf(save).peekNextStartedActivityForResult().intent;
		assertEquals(BusinessInfo.class.getName(), started.getComponent().getClassName());

		Activity business = follow(started);
		click(business, R.id.exit);
		// Confirming logout finishes the business screen; passing its result back clears both
		// login fields and shopuserid while the form stays open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(business::isFinishing);
		shadowOf(save).receiveResult(started, shadowOf(business).getResultCode(), shadowOf(business).getResultIntent());
		assertEquals("", text(save, R.id.et1) + text(save, R.id.et2));
		assertEquals("", prefs().getString("shopuserid", ""));
		assertTrue(!save.isFinishing());
	}

	@Test
	public void registrationStoresTheNewUserWhoThenLogsIn() throws Exception {
		// A code drawn at construction must lie between 1000 and 9999 and use four distinct
		// digits; 300 draws test this randomness.
		for (int i = 0; i < 300; i++) {
			String code = String.valueOf(new RegistFirst().result);
			assertTrue(code, code.matches("[1-9][0-9]{3}") && code.chars().distinct().count() == 4);
		}
		RegistFirst first = start(RegistFirst.class, new Intent());
		click(first, R.id.bt1);
		assertEquals("请输入手机号", alert());
		type(first, R.id.et1, "13800000001");
		click(first, R.id.bt1);
		awaitAlert("用户名输入有误或已存在");
		type(first, R.id.et1, "13700000002");
		click(first, R.id.bt1);
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent started = next(first);
		assertEquals("13700000002", started.getStringExtra("phone"));
		// The second screen receives the same code that the first screen drew.
		assertEquals(String.valueOf(first.result), started.getStringExtra("verifycode"));

		RegistSecond second = (RegistSecond) follow(started);
		String code = started.getStringExtra("verifycode");
		// This always types a wrong code: 1234 unless the drawn code is 1234, in which case 4321.
		type(second, R.id.et1, code.equals("1234") ? "4321" : "1234");
		type(second, R.id.et2, "abc123");
		type(second, R.id.et3, "abc123");
		click(second, R.id.bt1);
		assertEquals("验证码输入有误", alert());
		type(second, R.id.et1, code);
		type(second, R.id.et3, "abc124");
		click(second, R.id.bt1);
		assertEquals("两次输入密码不一致", alert());
		type(second, R.id.et3, "abc123");
		click(second, R.id.bt1);
		waitFor(second::isFinishing);
		// The new user gets id 102 and is saved as logged in without a separate login.
		assertEquals("102", prefs().getString("userid", ""));

		prefs().edit().clear().commit();
		SaveActivity save = login("true", "13700000002", "abc123");
		waitFor(save::isFinishing);
		assertEquals("102", prefs().getString("userid", ""));
		// Logging in after the preferences are cleared returns the nickname the server assigned at
		// registration.
		assertEquals("用户0002", prefs().getString("nickname", ""));
	}

	@Test
	public void forgottenPassword() {
		Getpassword get = start(Getpassword.class, new Intent());
		type(get, R.id.edphone, "13800000001");
		click(get, R.id.getpassword);
		awaitAlert("密码已发送至手机，请查收");
		type(get, R.id.edphone, "13800009999");
		click(get, R.id.getpassword);
		awaitAlert("手机号输入有误，请重新输入");
	}

	@Test
	public void mineShowsTheUserAndOpensItsScreens() {
		prefs().edit().putString("userid", "1").commit();
		MineActivity mine = start(MineActivity.class, new Intent());
		waitFor(() -> text(mine, R.id.tv1).equals("小明")
				&& ((ImageView) mine.findViewById(R.id.iv1)).getDrawable() instanceof BitmapDrawable);
		assertEquals("100.00", text(mine, R.id.tv007));
		// Sex "1" from the server shows the boy icon.
		assertEquals(R.drawable.icon_bind_boy,
				shadowOf(((ImageView) mine.findViewById(R.id.iv001)).getDrawable()).getCreatedFromResId());

		click(mine, R.id.personinfo);
		assertEquals(PersonInformation.class.getName(),
				shadowOf(mine).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		// The profile start is popped here so that the loop below reads each row's start in turn.
		next(mine);
		int[] rows = { R.id.nottradingorders, R.id.yestradingorders, R.id.myfav, R.id.sysinfo, R.id.pushinfo };
		Class<?>[] screens = { OrderGood.class, Haveordergood.class, MyFavorites.class, SystemInformation.class,
				ShopInformation.class };
		for (int i = 0; i < rows.length; i++) {
			click(mine, rows[i]);
			assertEquals(screens[i].getName(), next(mine).getComponent().getClassName());
		}
	}

	@Test
	public void profileChangesSexAndPassword() throws Exception {
		prefs().edit().putString("userid", "1").commit();
		MineActivity mine = start(MineActivity.class, new Intent());
		click(mine, R.id.personinfo);
		Intent toProfile = shadowOf(mine).peekNextStartedActivityForResult().intent;
		PersonInformation profile = (PersonInformation) follow(toProfile);
		waitFor(() -> text(profile, R.id.nickname).equals("小明"));
		assertEquals("男", text(profile, R.id.sex));
		assertEquals("100.00", text(profile, R.id.balance));
		assertEquals("小明", prefs().getString("nickname", ""));

		click(profile, R.id.sex);
		Intent toSex = shadowOf(profile).peekNextStartedActivityForResult().intent;
		Activity sex = follow(toSex);
		// The nickname changed while the sex screen is open must appear on the profile after the
		// result is delivered.
		prefs().edit().putString("nickname", "小明 Li").commit();
		click(sex, R.id.tv5);
		waitFor(sex::isFinishing);
		shadowOf(profile).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		waitFor(() -> text(profile, R.id.sex).equals("女"));
		assertEquals("小明 Li", text(profile, R.id.nickname));

		click(profile, R.id.changpass);
		Intent toPass = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Passchange.class.getName(), toPass.getComponent().getClassName());
		Activity pass = follow(toPass);
		// The plus sign in the password must survive the request, since the later login uses the
		// same text.
		type(pass, R.id.et1, "new+654");
		type(pass, R.id.et2, "new655");
		click(pass, R.id.tv2);
		assertEquals("两次输入密码不一致", alert());
		type(pass, R.id.et2, "new+654");
		click(pass, R.id.tv2);
		awaitAlert("修改成功，请保管好你的密码");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(pass::isFinishing);
		assertEquals(1, shadowOf(pass).getResultCode());

		// The back arrow finishes the profile with code 1; passing that code to MineActivity
		// reloads it with the girl icon.
		click(profile, R.id.iv1);
		assertEquals(1, shadowOf(profile).getResultCode());
		shadowOf(mine).receiveResult(toProfile, 1, shadowOf(profile).getResultIntent());
		waitFor(() -> shadowOf(((ImageView) mine.findViewById(R.id.iv001)).getDrawable())
				.getCreatedFromResId() == R.drawable.icon_bind_girl);

		prefs().edit().clear().commit();
		SaveActivity save = login("true", "13800000001", "new+654");
		waitFor(save::isFinishing);
		// A fresh login with the new password returns sex "2", confirming that the server saved
		// both changes.
		assertEquals("2", prefs().getString("sex", ""));
	}

	@Test
	public void favouritesOpenAndDelete() {
		prefs().edit().putString("userid", "1").commit();
		MyFavorites fav = start(MyFavorites.class, new Intent());
		ListView list = (ListView) fav.findViewById(R.id.lv01);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertTrue(texts(list).startsWith("午市自助餐\n太湖自助餐厅\n"));
		shadowOf(list).performItemClick(0);
		Intent detail = next(fav);
		assertEquals(HomeGoodsInformation.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("getproductid"));

		list.getChildAt(0).performLongClick();
		// The first long-press item deletes the favourite, and the local list empties at once.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, list.getAdapter().getCount());
		// the UnFavorite request leaves a second after the pick; the reopened list must not ask first
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}

		MyFavorites again = start(MyFavorites.class, new Intent());
		ListView list2 = (ListView) again.findViewById(R.id.lv01);
		waitFor(() -> list2.getAdapter() != null);
		assertEquals(0, list2.getAdapter().getCount());
	}

	@Test
	public void noticesNewestFirstAndATapShowsOne() {
		SystemInformation sys = start(SystemInformation.class, new Intent());
		ListView list = (ListView) sys.findViewById(R.id.lv01);
		waitFor(() -> list.getAdapter() != null);
		// The tapped notice opens in a dialog with its title and message, and the first row holds
		// the newest notice.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("春季美食节", shadowOf(d).getTitle());
		assertEquals("三月美食类商品全场八折起\n详情见各店铺公告", shadowOf(d).getMessage());
		assertTrue(texts(list).startsWith("系统维护通知\n2024-03-20"));
	}

	@Test
	public void aMerchantsOrderConfirmationGivesTheCustomerAShopMessage() throws Exception {
		prefs().edit().putString("shopuserid", "101").commit(); // as the merchant login stores it
		BusinessInfo business = start(BusinessInfo.class, new Intent());
		click(business, R.id.saosao);
		// The scan starts the capture screen for a result; returning "1" as the scanned result
		// confirms that order and shows the success alert.
		Intent scan = shadowOf(business).peekNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(business).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "1"));
		awaitAlert("扫描成功");

		// Switching to customer 1 shows two shop messages, the first being the confirmation just
		// made.
		prefs().edit().clear().putString("userid", "1").commit();
		ShopInformation shop = start(ShopInformation.class, new Intent());
		ListView list = (ListView) shop.findViewById(R.id.lv01);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单已确认", shadowOf(d).getTitle());
		assertEquals("您在老城火锅的订单JCG202403210001已确认", shadowOf(d).getMessage());
	}
}
