/*
 * Adds the product of extra "id" to the local cart table, shows every cart row with details
 * fetched from the server, and submits the whole cart as one AddOrder request. Cart rows live in
 * DBAdapter, which onCreate opens and onDestroy closes, and the goods array mirrors those rows.
 * MyThread and MyThreadOrder do the network work and pass their results to the UI thread through
 * MyHandler and MyHandlerOrder, each of which cancels the shared progress dialog. The submit click
 * fills productid_arr, quantity_arr, deliverytype, sign and getaddress before it starts
 * MyThreadOrder, and jsonDecodeOrder reuses those same fields to save the order locally.
 */
package com.bribetia.jucigou.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.Adapter.ShoppingcartListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.SQLite.DBAdapter;
import com.bribetia.jucigou.SQLite.Good;
import com.bribetia.jucigou.SQLite.Order;
import com.bribetia.jucigou.SQLite.OrderAdapter;
import com.bribetia.jucigou.bean.Shoppingcartbean;
import com.bribetia.jucigou.common.HttpUtil;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交订单: 商品加入购物车, 显示购物车, 选择交易方式后下单
 */
public class GoodsOrder extends Activity {
	private ListView listView1;
	private RadioGroup groupjiaoyi;
	private EditText address, beizhu;
	private TextView dingdanhao;
	private ImageView iv1;
	private Button submit;
	private ProgressDialog progressDialog;
	private DBAdapter dbAdapter;
	/**
	 * Snapshot of the cart table in the order the table returned it; MyThread and jsonDecode rely
	 * on that order, so response i belongs to goods[i].
	 */
	private Good[] goods;
	private List<Shoppingcartbean> shoppingcartbeanlist = new ArrayList<Shoppingcartbean>();
	private ShoppingcartListAdapter shoppingcartListAdapter;
	MyHandler myHandler;
	MyHandlerOrder myHandlerOrder;
	/**
	 * Filled by the submit click on the UI thread and read afterwards by MyThreadOrder and
	 * jsonDecodeOrder, so the sent order and the saved order use the same values.
	 */
	private String productid_arr, quantity_arr, sign, getaddress;
	private int deliverytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setCancelable(false);
		progressDialog.show();

		listView1 = (ListView) findViewById(R.id.listview01);
		shoppingcartListAdapter = new ShoppingcartListAdapter(this, shoppingcartbeanlist, listView1);
		listView1.setAdapter(shoppingcartListAdapter);
		groupjiaoyi = (RadioGroup) findViewById(R.id.groupjiaoyi);
		address = (EditText) findViewById(R.id.address);
		beizhu = (EditText) findViewById(R.id.beizhu);
		dingdanhao = (TextView) findViewById(R.id.dingdanhao);
		myHandler = new MyHandler();
		myHandlerOrder = new MyHandlerOrder();

		// 商品加入购物车: 已有则数量加1; 没有商品id时只显示购物车
		String id = getIntent().getStringExtra("id");
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		if (id != null) {
			// queryOneData returns null when the product is not yet in the cart; otherwise element
			// 0 is the existing row.
			Good[] old = dbAdapter.queryOneData(Long.parseLong(id));
			if (old == null) {
				Good good = new Good();
				good.productid = Integer.parseInt(id);
				good.count = "1";
				dbAdapter.insert(good);
			} else {
				// The count is stored as a string, so it is parsed, incremented and written back:
				// "2" becomes "3".
				old[0].count = String.valueOf(Integer.parseInt(old[0].count) + 1);
				dbAdapter.updateOneData(old[0].productid, old[0]);
			}
		}
		goods = dbAdapter.queryAllData();
		if (goods == null) {
			// An empty array lets MyThread send a zero-length result, so the handler still runs
			// and cancels the progress dialog.
			goods = new Good[0];
		}
		new Thread(new MyThread()).start();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsOrder.this.finish();
			}
		});

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart is read again here because jsonDecode may have deleted products the
				// server rejected, so only the remaining rows are ordered.
				goods = dbAdapter.queryAllData();
				if (goods == null) {
					Toast.makeText(getApplicationContext(), "购物车为空", Toast.LENGTH_SHORT).show();
					return;
				}
				productid_arr = "";
				quantity_arr = "";
				for (int i = 0; i < goods.length; i++) {
					// Builds parallel comma lists: rows (5, count 1) and (9, count 2) give
					// productid_arr "5,9" and quantity_arr "1,2".
					productid_arr += (i == 0 ? "" : ",") + goods[i].productid;
					quantity_arr += (i == 0 ? "" : ",") + goods[i].count;
				}
				// The shangjiapeisong button maps to 2; any other choice, including no choice,
				// maps to 1.
				deliverytype = groupjiaoyi.getCheckedRadioButtonId() == R.id.shangjiapeisong ? 2 : 1;
				sign = beizhu.getText().toString();
				getaddress = address.getText().toString();
				progressDialog.show();
				new Thread(new MyThreadOrder()).start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Closes the connection opened in onCreate, which jsonDecode and the submit click use
		// until this point.
		dbAdapter.close();
		super.onDestroy();
	}

	// 购物车各商品的详情 (GetProductDetail)
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences shared = getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");
				// Makes one GetProductDetail request per cart row, one after another, and keeps
				// each result at its row's index.
				String[] jsonStrings = new String[goods.length];
				for (int i = 0; i < goods.length; i++) {
					String path = HttpUtil.Host + "interface.aspx?op=GetProductDetail"
							+ "&userid=" + userid + "&productid=" + goods[i].productid;
					jsonStrings[i] = HttpUtil.getRequest(path);
				}
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonStrings));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void jsonDecode(String[] jsonStrings) {
		try {
			for (int i = 0; i < jsonStrings.length; i++) {
				JSONObject jsonObject = new JSONObject(jsonStrings[i]);
				// 商品不存在或已下架: 移出购物车
				if (!jsonObject.getString("status").equals("0")) {
					// Only the database row is removed; goods keeps the entry, and the submit
					// click reads the table again before ordering.
					dbAdapter.deleteOneData(goods[i].productid);
					continue;
				}
				JSONObject jsonObject2 = (JSONObject) jsonObject.getJSONArray("result").opt(0);
				String productid = jsonObject2.getString("productid");
				String shopid = jsonObject2.getString("shopid");
				String productname = jsonObject2.getString("productname");
				String logo = jsonObject2.getString("logo");
				String original_fee = jsonObject2.getString("original_fee");
				String discount_fee = jsonObject2.getString("discount_fee");
				String booktype = jsonObject2.getString("booktype");
				String bookfee = jsonObject2.getString("bookfee");
				String shopname = jsonObject2.getString("shopname");
				String deliverytype = jsonObject2.getString("deliverytype");
				String count = goods[i].count;
				// 订金预约的商品才收订金
				String totalbookfee = booktype.equals("1") ? new BigDecimal(bookfee)
						.multiply(new BigDecimal(count)).toString() : "0.00";
				shoppingcartbeanlist.add(new Shoppingcartbean(productid, shopid, productname, logo,
						original_fee, discount_fee, booktype, bookfee, shopname, deliverytype, count,
						totalbookfee));
				// Stores the shop returned by the server on the local row.
				goods[i].shopid = shopid;
				dbAdapter.updateOneData(goods[i].productid, goods[i]);
			}
			// Reached only after every response parses; an exception part way through skips the
			// refresh and shows the network toast instead.
			shoppingcartListAdapter.refreshData(shoppingcartbeanlist);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				jsonDecode((String[]) msg.obj);
			}
			// Cancelled for every message, whether or not the decode succeeded.
			progressDialog.cancel();
		}
	}

	// 提交订单 (AddOrder)
	class MyThreadOrder implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences shared = getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");
				// The remark and the address are URL-encoded as UTF-8 because they are free text;
				// the id and quantity lists are appended exactly as built.
				String path = HttpUtil.Host + "interface.aspx?op=AddOrder" + "&userid=" + userid
						+ "&deliverytype=" + deliverytype + "&sign=" + URLEncoder.encode(sign, "utf-8")
						+ "&address=" + URLEncoder.encode(getaddress, "utf-8")
						+ "&productid_arr=" + productid_arr + "&quantity_arr=" + quantity_arr;
				String jsonString = HttpUtil.getRequest(path);
				myHandlerOrder.sendMessage(myHandlerOrder.obtainMessage(0, jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void jsonDecodeOrder(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.getString("status").equals("0")) {
				// A non-zero status carries its message in result, which is shown; the cart and
				// the local tables stay as they were.
				Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
				return;
			}
			// 每个商家一个订单
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			String orderno = "";
			for (int i = 0; i < jsonArray.length(); i++) {
				// The server returns one order per shop, and their numbers are joined with commas:
				// "A1" and "B2" give "A1,B2".
				orderno += (i == 0 ? "" : ",") + ((JSONObject) jsonArray.opt(i)).getString("orderno");
			}
			// 订单存入本地数据库
			Order order = new Order();
			// Saved with the same field values that were sent, so the local record matches the
			// request.
			order.orderno = orderno;
			order.deliverytype = deliverytype;
			order.sign = sign;
			order.address = getaddress;
			order.productid_arr = productid_arr;
			order.quantity_arr = quantity_arr;
			OrderAdapter orderAdapter = new OrderAdapter(this);
			orderAdapter.open();
			orderAdapter.insert(order);
			orderAdapter.close();
			// 清空购物车
			dbAdapter.deleteAllData();
			shoppingcartbeanlist.clear();
			shoppingcartListAdapter.refreshData(shoppingcartbeanlist);
			dingdanhao.setText(orderno);
			Toast.makeText(getApplicationContext(), "下单成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandlerOrder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				jsonDecodeOrder((String) msg.obj);
			}
			progressDialog.cancel();
		}
	}
}
