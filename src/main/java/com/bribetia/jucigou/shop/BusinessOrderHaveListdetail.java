/*
 * Shows one order's header fields, taken from the launching Intent's extras, and a list of its
 * line items fetched from the server. onCreate fills the text views, creates the handler and then
 * starts a worker thread. The thread waits one second, requests the order detail for the stored
 * shop user id and the order id extra, and posts the raw response to the handler. The handler runs
 * on the main thread, parses the JSON and sets a fresh adapter on the list view. The handler and
 * list view must both be assigned before the thread starts, because the thread posts to one and
 * the parser fills the other.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shopAdapter.BusinessorderhavedetailListAdapter;
import com.bribetia.jucigou.shopbean.Businessorderhavedetailbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessOrderHaveListdetail extends Activity {
	private ListView listView1;

	/**
	 * Holds this activity so the parsing code can hand it to the list adapter as its context.
	 */
	private Context context = this;

	private BusinessorderhavedetailListAdapter businessorderhavedetailListAdapter;

	private List<Businessorderhavedetailbean> businessorderhavedetailbeanlist;

	MyHandler myHandler;

	private ImageView iv1;

	private TextView tv03;

	private TextView tv05;

	private TextView tv07;

	private TextView tv09;

	private TextView tv11;

	private TextView tvshop;

	private TextView tv13;

	private TextView tvtelphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_have_order_detail);

		// 商铺单号
		tv03 = (TextView) findViewById(R.id.tv03);
		// Each extra comes from Bundle.getString, which yields null for a missing key; the equals
		// calls below on sign and deliverytype would then throw, so the caller must supply every
		// key.
		String orderNo = getIntent().getExtras().getString("orderno");
		tv03.setText(orderNo);

		// 昵称
		tv05 = (TextView) findViewById(R.id.tv05);
		String nickName = getIntent().getExtras().getString("nickname");
		tv05.setText(nickName);

		// 商铺价格
		tv07 = (TextView) findViewById(R.id.tv07);
		String totalFee = getIntent().getExtras().getString("totalfee");
		tv07.setText(totalFee);

		// 签名
		tv09 = (TextView) findViewById(R.id.tv09);
		String sign = getIntent().getExtras().getString("sign");
		if (sign.equals("")) {
			tv09.setText("");
		} else {
			tv09.setText(sign);
		}

		// 订单类型
		tv11 = (TextView) findViewById(R.id.tv11);
		String deliveryType = getIntent().getExtras().getString("deliverytype");
		if (deliveryType.equals("")) {
			tv11.setText("");
		} else {
			tv11.setText(deliveryType);
		}
		System.out.println(getIntent().getExtras().getString("isconfirm"));

		tvshop = (TextView) findViewById(R.id.tvshop);
		String isConfirm = getIntent().getExtras().getString("isconfirm");

		// Example: an isconfirm of "1" parses to 1 and shows the confirmed label; any other number
		// keeps the layout's text, and a non-numeric or missing value throws NumberFormatException
		// out of onCreate.
		int confirmState = Integer.parseInt(isConfirm);
		if (confirmState == 0) {
			tvshop.setText("商铺未确认");
		} else if (confirmState == 1) {
			tvshop.setText("商铺已确认");
		}

		// 地址
		System.out.println(getIntent().getExtras().getString("address"));
		tv13 = (TextView) findViewById(R.id.tv13);
		String address = getIntent().getExtras().getString("address");
		tv13.setText(address);

		// 用户电话
		System.out.println(getIntent().getExtras().getString("phone"));
		tvtelphone = (TextView) findViewById(R.id.tvtelphone);
		String phone = getIntent().getExtras().getString("phone");
		tvtelphone.setText(phone);

		// finish当前页面
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created on the main thread, so its messages are handled there, where changing views is
		// allowed.
		myHandler = new MyHandler();
		listView1 = (ListView) findViewById(R.id.listview);
		MyThread myThread = new MyThread();
		new Thread(myThread).start();

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 0, the code the worker thread sends, is parsed.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}

	private void jsonDecode(String jsonContent){
		// The list is replaced on each parse rather than appended to, so a second response does
		// not duplicate rows.
		businessorderhavedetailbeanlist = new ArrayList<Businessorderhavedetailbean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");

			// Every element must be an object with all five keys; one missing key throws
			// JSONException, skips the adapter step and leaves the list blank.
			for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					String productname = jsonObject2.getString("productname");

					String price = jsonObject2.getString("price");
					
					String booktype = jsonObject2.getString("booktype");

					String bookcount = jsonObject2.getString("bookcount");

					String booktypename = jsonObject2.getString("booktypename");
					System.out.println(booktypename);

					businessorderhavedetailbeanlist
							.add(new Businessorderhavedetailbean(productname,
									price, booktype, bookcount, booktypename));
				
				
			}

			// The adapter is built from the finished list and set last, so the view receives all
			// items at once.
			BusinessorderhavedetailListAdapter orderdetail = new BusinessorderhavedetailListAdapter(
					context, businessorderhavedetailbeanlist, listView1);
			orderdetail.refreshData(businessorderhavedetailbeanlist);
			listView1.setAdapter(orderdetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// Waits one second before the request; this runs off the main thread, so neither
				// the delay nor the network call blocks the UI.
				Thread.sleep(1000);
				String orderid = getIntent().getExtras().getString("orderid");
				SharedPreferences sharedPreferences2 = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				// Falls back to an empty string when no shop user id is stored, and the request is
				// still sent with it.
				String getshopuserid = sharedPreferences2.getString(
						"shopuserid", "");
				// Example: shop user id 7 and order id 42 give Host immediately followed by
				// ShopInterface.aspx?op=GetOrderDetail&userid=7&orderid=42.
				StringBuilder path = new StringBuilder(HttpUtil.Host).append(
						"ShopInterface.aspx?op=GetOrderDetail").append(
						"&userid=").append(getshopuserid).append("&orderid=")
						.append(orderid);
				String response = HttpUtil.getRequest(path.toString());
				// The response is posted as is with code 0, the only code the handler parses.
				Message message = myHandler.obtainMessage(0, response);
				myHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
