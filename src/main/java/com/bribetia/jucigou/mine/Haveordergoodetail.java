/*
 * Shows one order's details, taking the header values from Intent extras set by Haveordergood.
 * onCreate loads the confirmation-code image through AsyncImageLoader, starts MyThread, and fills
 * the text views from the extras. MyThread fetches the line items from GetOrderDetail by orderid
 * and posts them to MyHandler, whose jsonDecode builds beans and a new adapter. Tapping a line
 * item opens HomeGoodsInformation with its product id. The extras must be present, and
 * deliverytype must be numeric or onCreate throws.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.HaveordergooddetailListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Haveordergooddetailbean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Haveordergoodetail extends Activity {
	private ImageView imageView;
	private Context context = this;
	private TextView tv03, tv05, tv07, tv09, tv11, tv13;
	MyHandler myHandler;
	private List<Haveordergooddetailbean> haveordergooddetailbeanlist;
	private HaveordergooddetailListAdapter haveordergooddetailListAdapter;
	private ListView listView1;
	private String getproductid;
	private ImageView iv1;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_order_good_detail);
		listView1 = (ListView) findViewById(R.id.listview01);
		myHandler = new MyHandler();
		Bundle bundle0 = this.getIntent().getExtras();
		String confirmCodeImg = bundle0.getString("confirmcodeimg");
		// loadImage runs before the request, so the image may appear before the item list.
		loadImage(confirmCodeImg, R.id.iv02);
		MyThread m = new MyThread();
		// The text views below are filled before any response is handled, because the handler's
		// message can only run after onCreate returns to the main looper, and the thread also
		// sleeps one second first.
		new Thread(m).start();
		listView1.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Haveordergooddetailbean haveordergood = (Haveordergooddetailbean) parent
						.getItemAtPosition(position);
				// Kept in a field, then passed on under the key "getproductid" that the next
				// screen reads.
				getproductid = haveordergood.getProductid();
				Intent intent = new Intent();
				intent.setClass(Haveordergoodetail.this.getApplicationContext(),
						HomeGoodsInformation.class);
				Bundle b = new Bundle();
				b.putString("getproductid", getproductid);
				intent.putExtras(b);
				startActivity(intent);

			}
		});
		tv03 = (TextView) findViewById(R.id.tv03);
		Bundle bundle1 = this.getIntent().getExtras();
		String orderNo = bundle1.getString("orderno");
		tv03.setText(orderNo);
		tv05 = (TextView) findViewById(R.id.tv05);
		Bundle bundle2 = this.getIntent().getExtras();
		String shopName = bundle2.getString("shopname");
		tv05.setText(shopName);
		tv07 = (TextView) findViewById(R.id.tv07);
		Bundle bundle3 = this.getIntent().getExtras();
		String totalFee = bundle3.getString("totalfee");
		tv07.setText(totalFee);
		tv09 = (TextView) findViewById(R.id.tv09);
		Bundle bundle4 = this.getIntent().getExtras();
		String sign = bundle4.getString("sign");
		tv09.setText(sign);
		tv11 = (TextView) findViewById(R.id.tv11);
		Bundle bundle5 = this.getIntent().getExtras();
		String deliveryType = bundle5.getString("deliverytype");
		// parseInt throws on a null or non-numeric value, which ends onCreate with an exception.
		// Values other than 1 or 2 leave tv11 with whatever text the layout gives it.
		int type = Integer.parseInt(deliveryType);
		if (type == 1) {
			tv11.setText("到店交易");
		} else if (type == 2) {
			tv11.setText("送货上门");
		}
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Haveordergoodetail.this.finish();

			}
		});
	}

	/**
	 * The drawable comes back synchronously when it is cached; otherwise the callback sets it
	 * later, and a null drawable is ignored in both paths. The callback writes to the imageView
	 * field, which is reassigned on each call, so it targets the view from the most recent call.
	 */
	private void loadImage(final String url, int image) {
		final AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		imageView = (ImageView) findViewById(image);
		Drawable cachedImage = asyncImageLoader.loadDrawable(context, url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {

						if (imageDrawable != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		}
	}

	private void jsonDecode(String s) {
		String booktype1 = null;
		String bookfee = null;
		// A fresh list each time, so a decode never appends to earlier results.
		haveordergooddetailbeanlist = new ArrayList<Haveordergooddetailbean>();
		try {
			JSONObject jsonObject = new JSONObject(s);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				String productname = jsonObject2.getString("productname");
				String price = jsonObject2.getString("price");
				String booktype = jsonObject2.getString("booktype");
				String productid = jsonObject2.getString("productid");
				// booktype 1 takes bookfee from the JSON; 2 and 3 get their own labels with an
				// empty fee. A non-numeric booktype throws into the catch, and nothing is
				// displayed.
				int booktypeint = Integer.parseInt(booktype);
				if (booktypeint == 1) {
					booktype1 = "订金预约";
					bookfee = jsonObject2.getString("bookfee");
				} else if (booktypeint == 2) {
					booktype1 = "免费预约";
					bookfee = "";
				} else if (booktypeint == 3) {
					booktype1 = "电话资讯";
					bookfee = "";
				}
				String bookcount = jsonObject2.getString("bookcount");
				haveordergooddetailbeanlist.add(new Haveordergooddetailbean(
						productname, price, booktype1, bookfee, bookcount,
						productid));
			}
			// The adapter is built and filled only after every item has parsed, so one bad entry
			// leaves the list empty.
			HaveordergooddetailListAdapter haveorderListAdapter = new HaveordergooddetailListAdapter(
					Haveordergoodetail.this, haveordergooddetailbeanlist,
					listView1);
			haveorderListAdapter.refreshData(haveordergooddetailbeanlist);
			listView1.setAdapter(haveorderListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 0) {
				String s = (String) msg.obj;
				jsonDecode(s);
			}
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				// Extras are read again on this thread; a missing orderid is concatenated as the
				// text "null" in the URL.
				Bundle bundle6 = getIntent().getExtras();
				String orderid = bundle6.getString("orderid");
				String path = HttpUtil.Host + "interface.aspx?op=GetOrderDetail"
						+ "&orderid=" + orderid;
				String s = HttpUtil.getRequest(path);
				// The response is posted without a null check, so jsonDecode must cope with
				// whatever getRequest returns.
				myHandler.sendMessage(myHandler.obtainMessage(0, s));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
