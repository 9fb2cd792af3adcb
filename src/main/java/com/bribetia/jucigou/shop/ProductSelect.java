/*
 * Lets the user pick one of the shop user's products and returns its id and name to the calling
 * activity as a result. The product list is fetched on a background thread after a one-second
 * delay and parsed on the main thread through MyHandler into a new adapter. Tapping a row sets the
 * result and closes the screen; the back image closes it without setting one.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shopAdapter.ProductnameListAdapter;
import com.bribetia.jucigou.shopbean.Productnamebean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSelect extends Activity {


	private Context context = this;
	private ImageView fanhui;
	private ListView listView1;
	MyHandler myHandler;
	private List<Productnamebean> productnamebeanlist;
	private ProductnameListAdapter productnameListAdapter;
	/**
	 * The value is 1, the same as Activity.RESULT_FIRST_USER, so a caller can tell a pick from
	 * RESULT_CANCELED (0), which it gets when the screen closes through the back image or the back
	 * key.
	 */
	public static final int RESULT_CODE = 1;  //声明一个返回值常量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_select);

		// Created on the main thread before the load thread starts, so the parsing in
		// handleMessage can set the adapter on the list view.
		myHandler = new MyHandler();

		// 退出
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// ListView的item选择
		listView1 = (ListView) findViewById(R.id.bigtypelistview);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Productnamebean productbean = (Productnamebean) adapterView
						.getItemAtPosition(position);
				String productid = productbean.getProductid();
				String productname = productbean.getProductname();

				Intent intent = new Intent();	
				intent.putExtra("productid", productid);
				// The caller must read the returned Intent under these exact keys, "productid" and
				// "productname".
				intent.putExtra("productname", productname);				
				//setResult(resultCode, data);的data参数原来就是你新建的Intent对象
				setResult(RESULT_CODE,intent);
				finish();
			}
		});
		
		
		MyThread m = new MyThread();
		new Thread(m).start();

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

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences jucigou_userInfo = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				String getshopuserid = jucigou_userInfo.getString("shopuserid",
						"");
				// This is the GetProduct query the product list screen also sends, keyed by the id
				// stored under "shopuserid" in the "JuCiGou" preferences.
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=GetProduct"
						+ "&userid=" + getshopuserid;
			
			String jsonString1 = HttpUtil.getRequest(path);
				// Sent even when the response is null; jsonDecode then fails inside its try, the
				// list stays empty and no message is shown.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads only productname and productid from each "result" item; any parse error leaves the
	 * view without an adapter.
	 */
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			productnamebeanlist = new ArrayList<Productnamebean>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String productname = jsonObject2.getString("productname");
				String productid = jsonObject2.getString("productid");

				Productnamebean productnamebean = new Productnamebean(productid, productname);
				productnamebeanlist.add(productnamebean);

			}
			productnameListAdapter = new ProductnameListAdapter(this,
					productnamebeanlist,listView1);
			productnameListAdapter.refreshData(productnamebeanlist);
			listView1.setAdapter(productnameListAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	


	
}
