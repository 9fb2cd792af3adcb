/*
 * Exercises the merchant screens as merchant 101 under Robolectric, with native graphics and a
 * 360x640 dp screen. The screens covered are the home page, order scanning, the product and
 * product-picture lists with their add and edit forms, and the order lists with their details.
 * Tests start activities with start, read lists through rows and dialogs through alert and ok, and
 * play every activity started for a result themselves: pickers through pick and pickType, the
 * scanner through scan, and the camera, album and crop apps through photo. A result is handed back
 * with receiveResult only after the started intent has been taken from the shadow. Several tests
 * then open the customer's product detail to show the change reached the server.
 */
package com.bribetia.jucigou.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.ServerTest;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.detail.HomeGoodsInformation;
import com.bribetia.jucigou.mine.Haveordergood;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The merchant's jobs (issue 10), logged in as merchant 101 (shop 1) the way the login leaves it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShopJobsTest extends ServerTest {

	@Before
	public void merchant() {
		// Runs before every test, so each screen starts logged in as merchant 101; the home test's
		// logout clears it again.
		prefs().edit().putString("shopuserid", "101").commit();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> cls) {
		// A null intent starts the activity with no extras.
		return start(cls, null);
	}

	/** Message of the shown alert (not a progress dialog), or "". */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog with no message, such as the item menus used by delete and photo, reads as
		// empty, as does one no longer showing, so a wait on a message only matches a visible
		// alert.
		return d == null || !d.isShowing() || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	/** Waits for the list to show at least n rows and returns its texts. */
	private static String rows(Activity a, int listId, int n) {
		AdapterView<?> list = a.findViewById(listId);
		// Also requires n laid-out children, which the fixed screen size gives room for, and n = 0
		// returns as soon as an adapter is set. The returned text covers the whole list, so it can
		// hold more than n rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n && list.getChildCount() >= n);
		return texts(list);
	}

	private static Object item(Activity a, int listId, int pos) {
		// Returns the adapter's model object, which tests cast to the bean classes to read fields
		// the row does not show.
		return ((AdapterView<?>) a.findViewById(listId)).getItemAtPosition(pos);
	}

	private static void tap(Activity a, int listId, int pos) {
		shadowOf((ListView) a.findViewById(listId)).performItemClick(pos);
	}

	/** Long-presses a row and picks 删除 in its context menu. */
	private static void delete(Activity a, int listId, int pos) {
		((ListView) a.findViewById(listId)).getChildAt(pos).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	private static Intent forResult(Activity a, Class<?> cls) {
		IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		// Fails at once when the screen started a class other than the expected one, and returns
		// that exact intent so receiveResult can match the request.
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		return next.intent;
	}

	/** Runs a picker started for a result from a: taps row pos, hands its result back. */
	private static void pick(Activity a, Class<? extends Activity> cls, int listId, int pos) {
		Intent request = forResult(a, cls);
		Activity picker = start(cls, request);
		// Waits for pos + 1 rows so that the row to tap exists; tapping it makes the picker set
		// its result.
		rows(picker, listId, pos + 1);
		tap(picker, listId, pos);
		// The picker's result code and intent go back to a as if the picker had returned.
		shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** ShopType → ShopOtherType, as the type row starts them. */
	private static void pickType(Activity a, int type, int sub) {
		Intent request = forResult(a, ShopType.class);
		ShopType types = start(ShopType.class, request);
		rows(types, R.id.bigtypelistview, type + 1);
		tap(types, R.id.bigtypelistview, type);
		// The sub-type picker is started by ShopType, not by a, so its result goes to types, whose
		// own result is then passed on to a; for example, pickType(form, 0, 1) labels the type row
		// 美食—自助餐.
		pick(types, ShopOtherType.class, R.id.smalltypelistview, sub);
		shadowOf(a).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
	}

	/** The phone's media scanner, as far as a file:// camera output needs it (targetSdk 22). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns a file uri for the path passed as arg under EXTRA_STREAM; every other operation
		 * is an empty no-op.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Takes (camera) or chooses (album) a picture through btima and crops it; the camera, album and
	 * crop apps are answered here as they would: a picture file, then its 64x64 crop as "data".
	 */
	private static void photo(Activity a, boolean camera) throws Exception {
		View logo = a.findViewById(R.id.ivlogo);
		Drawable before = logo.getBackground();
		// Registers the provider under the media authority before the picture flow starts.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		a.findViewById(R.id.btima).performClick();
		// Item 1 of the source menu takes a photo, and item 0 opens the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 1 : 0);
		IntentForResult app = shadowOf(a).getNextStartedActivityForResult();
		// The camera path writes where the form asked through EXTRA_OUTPUT; the album path places
		// the picture in external storage and returns it as the result's data uri.
		File file = camera ? new File(((Uri) app.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(Environment.getExternalStorageDirectory(), "album.png");
		// A 200x150 solid-colour PNG gives the crop step a real image to read.
		Bitmap shot = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.rgb(200, 40, 90));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera answers with a null intent because the picture is already at the output path;
		// the form then starts the crop request checked below.
		shadowOf(a).receiveResult(app.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// Reads the file the crop request points at and scales it to the requested outputX by
		// outputY.
		Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(
				new ByteArrayInputStream(Files.readAllBytes(Paths.get(crop.intent.getData().getPath())))),
				crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Compares references, so the wait ends once the form sets any new background on ivlogo.
		waitFor(() -> logo.getBackground() != before);
	}

	/** A crop app that answers with extras but no "data" bitmap: the form takes no picture. */
	private static void cropWithoutData(Activity a) {
		// Sends a request with AddProduct.PHOTORESOULT as the request code and answers it at once,
		// so the form sees a crop result that carries no bitmap.
		a.startActivityForResult(new Intent("com.android.camera.action.CROP"), AddProduct.PHOTORESOULT);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("return-data", true));
	}

	/** The customer's product detail: its texts and the picture URLs of its viewer (logo first). */
	private static String customerSees(String productid) {
		HomeGoodsInformation detail = start(HomeGoodsInformation.class,
				new Intent().putExtra("getproductid", productid));
		TextView name = detail.findViewById(R.id.tv2);
		// A name that is empty or reads null does not count as loaded.
		waitFor(() -> name.getText().length() > 0 && !name.getText().toString().equals("null"));
		detail.findViewById(R.id.imageView1).performClick();
		// imageView1 opens a dialog holding the gallery; its items are Imagallerybean objects
		// whose URLs are appended after the screen texts, one per line.
		Adapter pics = ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.ima_gallery)).getAdapter();
		StringBuilder sb = new StringBuilder(texts(detail.getWindow().getDecorView()));
		for (int i = 0; i < pics.getCount(); i++) {
			sb.append(((com.bribetia.jucigou.bean.Imagallerybean) pics.getItem(i)).getImageurl()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void merchantHomeShowsTheShopOpensEachRowAndLogsOut() {
		BusinessInfo home = start(BusinessInfo.class);
		View logo = home.findViewById(R.id.logoimage);
		// Checks a pixel of the decoded logo bitmap, not just whether any background is set, so
		// the wait ends only when the shop's own logo is shown.
		waitFor(() -> logo.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getBackground()).getBitmap().getPixel(1, 1) == 0xFF77D8C8);
		assertEquals("1280.50", ((TextView) home.findViewById(R.id.jine)).getText().toString());
		// rows and screens are matched by index: each home row must start the screen at the same
		// position.
		int[] rows = { R.id.productlist, R.id.nottradingorders, R.id.yestradingorders, R.id.productimalist,
				R.id.addproduct, R.id.addproductima };
		Class<?>[] screens = { ProductList.class, BusinessOrderList.class, BusinessOrderHaveList.class,
				ProductImaList.class, AddProduct.class, AddProductima.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.exit).performClick();
		assertEquals("确定要退出登录吗？", alert());
		ok();
		// Logging out empties the shared preferences and finishes with result code 1 and a key
		// extra of 0.
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(1, shadowOf(home).getResultCode());
		assertEquals(0, shadowOf(home).getResultIntent().getIntExtra("key", -1));
		assertTrue(home.isFinishing());
	}

	/** Scans text through the stand-in scanner and hands its result to BusinessInfo. */
	private static void scan(BusinessInfo home, String text, boolean cancel) {
		home.findViewById(R.id.saosao).performClick();
		// forResult checks that the scan button started CaptureActivity for a result.
		Intent request = forResult(home, CaptureActivity.class);
		CaptureActivity scanner = start(CaptureActivity.class, request);
		((EditText) scanner.findViewById(R.id.scantext)).setText(text);
		if (cancel) {
			// Finishing without pressing scanok leaves the scanner's result as cancelled with no
			// intent, which is what gets handed back.
			scanner.finish();
		} else {
			scanner.findViewById(R.id.scanok).performClick();
		}
		shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void scanningAnOpenOrderConfirmsItForMerchantAndCustomer() {
		BusinessInfo home = start(BusinessInfo.class);
		// Scanning order 1 confirms it: the open list empties, the traded list holds both orders,
		// and customer 1 sees the order as traded.
		scan(home, "1", false);
		waitFor(() -> alert().equals("扫描成功"));
		assertEquals(0, rows(start(BusinessOrderList.class), R.id.listview1, 0).length());
		String traded = rows(start(BusinessOrderHaveList.class), R.id.listview1, 2);
		assertTrue(traded, traded.contains("JCG202403210001") && traded.contains("JCG202403150002"));
		prefs().edit().putString("userid", "1").commit();
		String customer = rows(start(Haveordergood.class), R.id.listview01, 2);
		assertTrue(customer, customer.contains("JCG202403210001"));
	}

	@Test
	public void scanRefusesConfirmedAndOtherShopsOrdersAndACancelSendsNothing() throws Exception {
		// Creates a third order through the server interface directly, for customer 1 and product
		// 4 with quantity 1; the reply must name orderid 3 so the loop below can scan it.
		String other = HttpUtil.getRequest(HttpUtil.Host
				+ "interface.aspx?op=AddOrder&userid=1&deliverytype=1&sign=&address=&productid_arr=4&quantity_arr=1");
		assertTrue(other, other.contains("\"orderid\":\"3\""));
		BusinessInfo home = start(BusinessInfo.class);
		// Order 2 is already confirmed and order 3 is the one just made; both scans must be
		// refused with 扫描失败.
		for (String order : new String[] { "2", "3" }) {
			scan(home, order, false);
			waitFor(() -> alert().equals("扫描失败"));
			ok();
		}
		scan(home, "1", true);
		// The pause gives any request the cancelled scan could have sent time to answer, so the
		// empty alert and the still-open order 1 show that nothing was sent.
		Thread.sleep(2500);
		waitFor(() -> true);
		assertEquals("", alert());
		assertTrue(rows(start(BusinessOrderList.class), R.id.listview1, 1).contains("JCG202403210001"));
	}

	@Test
	public void productsListDeleteAndModifyShowToCustomers() throws Exception {
		ProductList list = start(ProductList.class);
		String shown = rows(list, R.id.listview, 4);
		// Each row shows name, price and on-sale state; the seeded list has four products, with
		// 菌汤锅单人餐 first and the not-on-sale 冬季限定羊肉锅 last.
		assertTrue(shown, shown.startsWith("菌汤锅单人餐\n价格:\n45.00\n上架中\n麻辣牛肉锅四人餐")
				&& shown.endsWith("冬季限定羊肉锅\n价格:\n128.00\n未上架\n"));
		delete(list, R.id.listview, 0);
		// Idling the main looper lets the first deletion refresh the list before the second
		// long-press, so both deletions take row 0: 菌汤锅单人餐, then 麻辣牛肉锅四人餐.
		shadowOf(Looper.getMainLooper()).idle();
		delete(list, R.id.listview, 0);
		tap(list, R.id.listview, 1);
		Intent edit = shadowOf(list).getNextStartedActivity();
		// With two rows left, row 1 is product 8, and its edit form opens with productid 8.
		assertEquals("8", edit.getStringExtra("productid"));
		ModifyProduct form = start(ModifyProduct.class, edit);
		EditText name = form.findViewById(R.id.productname);
		waitFor(() -> name.getText().toString().equals("冬季限定羊肉锅"));
		form.findViewById(R.id.ltype).performClick();
		// Type 0 with sub-type 1 reads back as 美食—自助餐 on the type row.
		pickType(form, 0, 1);
		assertEquals("美食—自助餐", texts(form.findViewById(R.id.ltype)).replace("\n", "").replace("类别:", ""));
		name.setText("羊肉锅双人餐");
		((EditText) form.findViewById(R.id.originalfee)).setText("199.00");
		((EditText) form.findViewById(R.id.discountfee)).setText("99.00");
		((RadioGroup) form.findViewById(R.id.group)).check(R.id.button2);
		((RadioGroup) form.findViewById(R.id.groupjiaoyi)).check(R.id.liangzhejianke);
		((RadioGroup) form.findViewById(R.id.groupshifoushangjia)).check(R.id.shangjia);
		((EditText) form.findViewById(R.id.introduction)).setText("羊肉锅底\n配时蔬");
		((EditText) form.findViewById(R.id.youxiaoq)).setText("周末可用");
		form.findViewById(R.id.endtime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 5 reaches the customer as 2030-6-1.
		date.updateDate(2030, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A crop result without data comes first, so the later photo must still set the picture.
		cropWithoutData(form);
		photo(form, true);
		form.findViewById(R.id.tv2).performClick();
		waitFor(() -> alert().equals("成功"));
		ok();
		// Result code 1, set after 成功 is accepted, tells the list that the product changed.
		assertEquals(1, shadowOf(form).getResultCode());

		shown = rows(start(ProductList.class), R.id.listview, 2);
		assertFalse(shown, shown.contains("菌汤锅单人餐") || shown.contains("麻辣牛肉锅四人餐"));
		assertTrue(shown, shown.contains("羊肉锅双人餐\n价格:\n99.00\n上架中"));
		String customer = customerSees("8");
		// Each edited field must reach the customer's detail, and /pic/up is the path the uploaded
		// picture's URL is checked for.
		for (String s : new String[] { "羊肉锅双人餐", "99.00", "199.00", "羊肉锅底\n配时蔬", "周末可用", "2030-6-1", "/pic/up" }) {
			assertTrue(s + " in " + customer, customer.contains(s));
		}
	}

	@Test
	public void addProductAlertsEachMissingFieldInOrderThenUploadsAndLists() throws Exception {
		AddProduct form = start(AddProduct.class);
		// The form checks its fields in this order with one alert per submit, and each missing
		// value is filled after its alert so that the next submit reaches the next check.
		String[] alerts = { "请选择对应类别", "请输入产品名称", "请输入产品原价", "请输入产品折后价", "请输入产品介绍", "请上传图片" };
		// fields and values are indexed like alerts; index 0 is unused because the type comes
		// through pickType, and index 5, the picture, has no field, so the last alert fills
		// nothing.
		int[] fields = { 0, R.id.productname, R.id.originalfee, R.id.discountfee, R.id.introduction };
		String[] values = { null, "法式美甲", "120.00", "80.00", "法式\n美甲" };
		for (int i = 0; i < alerts.length; i++) {
			form.findViewById(R.id.tv2).performClick();
			assertEquals(alerts[i], alert());
			ok();
			if (i == 0) {
				form.findViewById(R.id.ltype).performClick();
				// Type 2 with sub-type 1 gives 丽人—美甲.
				pickType(form, 2, 1);
			} else if (i < fields.length) {
				((EditText) form.findViewById(fields[i])).setText(values[i]);
			}
		}
		assertEquals("丽人—美甲", texts(form.findViewById(R.id.ltype)).replace("\n", "").replace("类别:", ""));
		cropWithoutData(form);
		// This time the album path is used after the crop result without data.
		photo(form, false);
		form.findViewById(R.id.tv2).performClick();
		waitFor(() -> alert().equals("添加成功"));
		ok();
		assertEquals(1, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());

		ProductList list = start(ProductList.class);
		// The new product heads the list of five, priced at its discount price 80.00 and on sale.
		assertTrue(rows(list, R.id.listview, 5).startsWith("法式美甲\n价格:\n80.00\n上架中\n"));
		assertTrue(((com.bribetia.jucigou.shopbean.Productlistbean) item(list, R.id.listview, 0)).getLogo().contains("/pic/up"));
	}

	@Test
	public void productPicturesListDeleteAndAddShowInTheProductDetail() throws Exception {
		ProductImaList list = start(ProductImaList.class);
		// Each row shows the product and then the picture title; there are three pictures, two of
		// them for 鸳鸯锅双人套餐.
		assertEquals("鸳鸯锅双人套餐\n锅底\n鸳鸯锅双人套餐\n菜品\n麻辣牛肉锅四人餐\n牛肉\n", rows(list, R.id.listview, 3));
		// Deletes row 1, the 菜品 picture of 鸳鸯锅双人套餐.
		delete(list, R.id.listview, 1);
		AddProductima add = start(AddProductima.class);
		add.findViewById(R.id.productimaname).performClick();
		// Row 1 of ProductSelect is 麻辣牛肉锅四人餐, which fills the product field.
		pick(add, ProductSelect.class, R.id.bigtypelistview, 1);
		assertEquals("麻辣牛肉锅四人餐", ((TextView) add.findViewById(R.id.productimaname)).getText().toString());
		((EditText) add.findViewById(R.id.biaoti)).setText("店内环境");
		photo(add, false);
		add.findViewById(R.id.tv2).performClick();
		waitFor(() -> alert().equals("添加成功"));
		ok();
		assertTrue(add.isFinishing());

		list = start(ProductImaList.class);
		assertEquals("鸳鸯锅双人套餐\n锅底\n麻辣牛肉锅四人餐\n牛肉\n麻辣牛肉锅四人餐\n店内环境\n", rows(list, R.id.listview, 3));
		String url = ((com.bribetia.jucigou.shopbean.Productimabean) item(list, R.id.listview, 2)).getImageurl();
		// Product 2's gallery ends with its existing pp3.png and then the new picture's URL.
		assertTrue(url, customerSees("2").endsWith("/pic/pp3.png\n" + url + "\n"));
		assertFalse(customerSees("1").contains("pp2.png"));
	}

	/** Opens the detail a list row started and returns what it shows once its lines are in. */
	private static String detail(Activity list, Class<? extends Activity> cls, int lines) {
		// Takes the intent that the tapped row started, so tap must come first.
		Activity detail = start(cls, shadowOf(list).getNextStartedActivity());
		rows(detail, R.id.listview, lines);
		return texts(detail.getWindow().getDecorView());
	}

	@Test
	public void ordersSplitByConfirmationEachWithItsDetail() {
		BusinessOrderList open = start(BusinessOrderList.class);
		// The open list shows only order 1, still unconfirmed, with its customer and order time.
		assertEquals("订单号:\nJCG202403210001\n客户:\n小明\n总金额:\n469.00\n下单时间:\n2024-03-21 18:00:00\n",
				rows(open, R.id.listview1, 1));
		tap(open, R.id.listview1, 0);
		String shown = detail(open, BusinessOrderListdetail.class, 3);
		// Each line names who pays, 1 for the customer and 2 for the merchant; the third line
		// shows no payer value.
		for (String s : new String[] { "客户:\n小明\n总金额:\n469.00\n留言:\n靠窗的位置\n交易方式:\n1\n状态:\n商铺未确认\n",
				"电话:\n13800000001\n", "鸳鸯锅双人套餐\n预约方式:\n订金预约\n单价:\n98.00\n数量:\n2\n支付方:\n1(客户支付)\n",
				"麻辣牛肉锅四人餐\n预约方式:\n免费预约\n单价:\n228.00\n数量:\n1\n支付方:\n2(商家支付)\n",
				"菌汤锅单人餐\n预约方式:\n电话资讯\n单价:\n45.00\n数量:\n1\n支付方:\n" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		BusinessOrderHaveList traded = start(BusinessOrderHaveList.class);
		assertEquals("订单号:\nJCG202403150002\n客户:\n小明\n总金额:\n188.00\n下单时间:\n2024-03-15 11:30:00\n",
				rows(traded, R.id.listview1, 1));
		tap(traded, R.id.listview1, 0);
		shown = detail(traded, BusinessOrderHaveListdetail.class, 2);
		// The traded order 2 shows status 商铺已确认 and delivery type 2.
		assertTrue(shown, shown.contains("总金额:\n188.00\n留言:\n少放辣\n交易方式:\n2\n状态:\n商铺已确认\n")
				&& shown.contains("菌汤锅单人餐\n预约方式:\n电话资讯\n单价:\n45.00\n数量:\n2\n"));
	}
}
