/*
 * Shows the header of one order from the extras that the order list screen passes, and loads its
 * line items from the server into a list. onCreate fills the text views and the confirmation
 * label, then creates the handler and starts a worker thread. The thread sleeps one second,
 * requests GetOrderDetail for the stored shop user id and the order id extra, and posts the
 * response with code 0. The handler runs on the main thread and parses the items into a new
 * adapter.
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
import com.bribetia.jucigou.shopAdapter.BusinessorderdetailListAdapter;
import com.bribetia.jucigou.shopbean.Businessordedetailbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessOrderListdetail extends Activity {
	private ListView listView1;

	/**
	 * Holds this activity so the parser can give it to the adapter.
	 */
	private Context context = this;

	private BusinessorderdetailListAdapter businessorderdetailListAdapter;

	private List<Businessordedetailbean> businessordedetailbeanlist;

	MyHandler myHandler;

	private ImageView iv1;

	private TextView tv03;

	private TextView tv05;

	private TextView tv07;

	private TextView tv09;

	private TextView tv11;

	private TextView tvshop;

	private TextView tv13, tvtelphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_order_detail);

		// 商铺单号
		tv03 = (TextView) findViewById(R.id.tv03);
		// Values come from the order list's bundle; a missing key gives null, and the equals calls
		// below on sign and deliverytype would then throw.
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
		// 商铺状态
		System.out.println(getIntent().getExtras().getString("isconfirm"));

		tvshop = (TextView) findViewById(R.id.tvshop);
		String isConfirm = getIntent().getExtras().getString("isconfirm");

		// isconfirm must be a decimal integer string: 0 and 1 pick the unconfirmed and confirmed
		// labels, other numbers keep the layout's text, and non-numeric input throws
		// NumberFormatException. The order list forwards only "0" rows, so launches from it show
		// the unconfirmed label.
		int confirmState = Integer.parseInt(isConfirm);
		if (confirmState == 0) {
			tvshop.setText("商铺未确认");
		} else if (confirmState == 1) {
			tvshop.setText("商铺已确认");
		}

		// 地址
		tv13 = (TextView) findViewById(R.id.tv13);
		String address = getIntent().getExtras().getString("address");
		tv13.setText(address);

		// 客户电话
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
		// The handler and list view are assigned before the thread starts, because the thread
		// posts to the handler and the parser fills the list.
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
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}

	private void jsonDecode(String jsonContent) {
		// Reset before parsing, so each response replaces any earlier rows.
		businessordedetailbeanlist = new ArrayList<Businessordedetailbean>();
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");

			// Every item needs all five keys; a missing one throws JSONException, the catch block
			// prints it, and no adapter is set.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String productname = jsonObject2.getString("productname");

				String price = jsonObject2.getString("price");

				String booktype = jsonObject2.getString("booktype");

				String bookcount = jsonObject2.getString("bookcount");

				String booktypename = jsonObject2.getString("booktypename");
				System.out.println(booktypename);

				businessordedetailbeanlist
						.add(new Businessordedetailbean(productname, price,
								booktype, bookcount, booktypename));
			}

			// Set after the loop, so the list view receives every item at once.
			BusinessorderdetailListAdapter orderdetail = new BusinessorderdetailListAdapter(
					context, businessordedetailbeanlist, listView1);
			orderdetail.refreshData(businessordedetailbeanlist);
			listView1.setAdapter(orderdetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// A one-second delay on the worker thread before the network call, leaving
				// onCreate and the UI free.
				Thread.sleep(1000);
				// 订单ID
				String orderid = getIntent().getExtras().getString("orderid");
				SharedPreferences sharedPreferences2 = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				String getshopuserid = sharedPreferences2.getString("shopuserid", "");
				// Example: shop user id 7 and order id 42 give Host followed by
				// ShopInterface.aspx?op=GetOrderDetail&userid=7&orderid=42.
				StringBuilder path = new StringBuilder(
						HttpUtil.Host).append(
						"ShopInterface.aspx?op=GetOrderDetail").append(
						"&userid=").append(getshopuserid).append("&orderid=")
						.append(orderid);
				String response = HttpUtil.getRequest(path.toString());
				// Posted with code 0, the only code the handler parses, whatever the response
				// holds.
				Message message = myHandler.obtainMessage(0, response);
				myHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
