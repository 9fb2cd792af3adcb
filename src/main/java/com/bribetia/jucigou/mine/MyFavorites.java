/*
 * Lists the user's favorite products and lets them open one or remove one from a long-press
 * context menu. onCreate shows a spinner and starts MyThread, which fetches the favorites for the
 * stored user id and posts the reply to MyHandler. On the main thread, jsonDecode builds the bean
 * list and a new adapter, and then the spinner is closed. A delete takes the bean at the pressed
 * position and copies its shop and product ids into MyThreadCancel. It then removes the row
 * locally without waiting for the server; MyHandlerCancel passes the server's reply to
 * jsonDecodeCancel. Deleting depends on the list having loaded, since the adapter and list are
 * both created in jsonDecode.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bribetia.jucigou.Adapter.MyfavoriteListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Myfavoritebean;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */
public class MyFavorites extends Activity {

	/**
	 * Assigned only in jsonDecode; onContextItemSelected reads beans from it, so the list must
	 * have loaded before a delete.
	 */
	private MyfavoriteListAdapter favoriteListAdapter;
	private ProgressDialog progressDialog;
	private Context context = MyFavorites.this;
	/**
	 * Id of the last tapped product, passed to the detail screen.
	 */
	private String getproductid;
	MyHandler myHandler;
	private ListView listView1;
	private MyfavoriteListAdapter myfavoriteListAdapter;
	/**
	 * The backing list given to the adapter. Removing an entry and then calling
	 * notifyDataSetChanged drops that row.
	 */
	private List<Myfavoritebean> myfavoritebeanlist;
	ImageView iv1;
	/**
	 * Hand-off fields set in onContextItemSelected and read by MyThreadCancel's field initialiser
	 * when the worker is built.
	 */
	private String cancelproductid;
	private String cancelshopid;
	MyHandlerCancel myHandlerCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myfavorites);
		progressDialog = new ProgressDialog(MyFavorites.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 转轮样式
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false); // 是否操作ondermined样式
		progressDialog.setCancelable(false);
		progressDialog.show();
		listView1 = (ListView) findViewById(R.id.lv01);
		myHandler = new MyHandler();

		// A tap opens HomeGoodsInformation with the product id under the key "getproductid".
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
				Myfavoritebean myfavoritebean = (Myfavoritebean) parent.getItemAtPosition(position);
				getproductid = myfavoritebean.getProductid();
				Intent intent = new Intent();
				intent.setClass(MyFavorites.this.getApplicationContext(),
						HomeGoodsInformation.class);
				Bundle b = new Bundle();
				b.putString("getproductid", getproductid);
				intent.putExtras(b);
				MyFavorites.this.startActivity(intent);
			}
		});

		// The menu has a single item, id 0. onContextItemSelected does not check the id, so
		// choosing it deletes.
		listView1.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("我的收藏管理");
						menu.add(0, 0, 0, "删除");
					}
				});

		MyThread m = new MyThread();
		new Thread(m).start();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyFavorites.this.finish();
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 获取当前你点击的ITEM的position
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The same position indexes both the adapter and myfavoritebeanlist. They agree because
		// the adapter was built from that list.
		int selectedPosition = info.position;
		System.out.println("position:" + selectedPosition);
		// A fresh handler is created on the main thread for each delete. The worker posts through
		// the field, so the handler most recently stored here receives the reply.
		myHandlerCancel = new MyHandlerCancel();
		Myfavoritebean bean = (Myfavoritebean) favoriteListAdapter
				.getItem(selectedPosition);

		// Each worker copies these fields when it is built, so a second delete within its
		// one-second sleep sends its own ids.
		cancelshopid = bean.getShopid();
		cancelproductid = bean.getProductid();

		// 取消收藏
		MyThreadCancel mCancel = new MyThreadCancel();
		new Thread(mCancel).start();
		// The row goes from the screen at once, before and regardless of the server's reply.
		myfavoritebeanlist.remove(selectedPosition);
		favoriteListAdapter.notifyDataSetChanged();
		listView1.invalidate();

		return super.onContextItemSelected(item);
	}

	//获取我的收藏商品
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);

			if (!jsonObject.equals("")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");

				// Each load builds a new list and a new adapter, replacing the previous rows.
				myfavoritebeanlist = new ArrayList<Myfavoritebean>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					String logo = jsonObject2.getString("logo");
					String productname = jsonObject2.getString("productname");
					String productid = jsonObject2.getString("productid");
					String shopname = jsonObject2.getString("shopname");
					String shopid = jsonObject2.getString("shopid");
					String discount_fee = jsonObject2.getString("discount_fee");
					String original_fee = jsonObject2.getString("original_fee");

					// Constructor order differs from the read order: logo, productname, shopname,
					// discount_fee, productid, shopid, original_fee. Prices stay strings.
					myfavoritebeanlist.add(new Myfavoritebean(logo,
							productname, shopname, discount_fee, productid,
							shopid, original_fee));
				}

				favoriteListAdapter = new MyfavoriteListAdapter(this,
						myfavoritebeanlist, listView1);
				favoriteListAdapter.refreshData(myfavoritebeanlist);
				listView1.setAdapter(favoriteListAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//取消收藏
	private void jsonDecodeCancel(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// Both keys must be present; a missing one, or a reply that is not JSON, throws and is
			// caught.
			String status = jsonObject.getString("status");
			String result = jsonObject.getString("result");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThreadCancel implements Runnable {
		private final String shopid = cancelshopid, productid = cancelproductid;

		@Override
		public void run() {

			try {
				// Waits one second before the request, like the list fetch.
				Thread.sleep(1000);
				SharedPreferences sp = getSharedPreferences("JuCiGou",
						MODE_PRIVATE);
				String getuserid = sp.getString("userid", "");
				// The ids are appended to the query without encoding.
				String path = HttpUtil.Host + "interface.aspx?op=UnFavorite"
						+ "&userid=" + getuserid + "&shopid=" + shopid
						+ "&productid=" + productid;

				String jsonString1 = HttpUtil.getRequest(path);

				// The reply, null or not, is posted with code 0 for MyHandlerCancel to handle on
				// the main thread.
				myHandlerCancel.sendMessage(myHandlerCancel.obtainMessage(0,
						jsonString1));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {

			try {
				// One-second delay before the request.
				Thread.sleep(1000);
				SharedPreferences sp = getSharedPreferences("JuCiGou",
						MODE_PRIVATE);
				// An empty string is sent when no user id is saved.
				String getuserid = sp.getString("userid", "");
				String path = HttpUtil.Host + "interface.aspx?op=GetFavorite"
						+ "&userid=" + getuserid;
				String jsonString1 = HttpUtil.getRequest(path);

				// Sent even with a null reply, so the spinner still closes; getRequest returns null
				// instead of throwing.
				myHandler.sendMessage(myHandler
						.obtainMessage(0, jsonString1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 is the only one decoded.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			// No timer exists here, so this cancel is the only path that closes the spinner; it
			// runs for every message.
			progressDialog.cancel();
		}
	}
	@SuppressLint("HandlerLeak")
	class MyHandlerCancel extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				// Parsing happens on the main thread; the list was already updated when the delete
				// was chosen.
				jsonDecodeCancel(jsonString);
			}
		}
	}

}
