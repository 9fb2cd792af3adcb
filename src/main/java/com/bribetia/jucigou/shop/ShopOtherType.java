/*
 * Shows the subtypes of one product type, chosen by the caller through the "typeid1" and
 * "typename1" extras, and returns the picked subtype and its parent type to the caller with result
 * code 2. The full type tree is fetched on a background thread and parsed on the main thread
 * through MyHandler. The parse keeps only the "sub" entries of the type whose id matches. The back
 * image closes the screen without setting a result.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shopAdapter.ShopothertypeListAdapter;
import com.bribetia.jucigou.shopbean.Shopothertypebean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOtherType extends Activity {


	private Context context = this;
	private ImageView fanhui;
	private ListView listView1;
	MyHandler myHandler;
	private List<Shopothertypebean> shopothertypebeanlist;
	private ShopothertypeListAdapter shoptypeotherListAdapter;
	private String gettypeid;
	private String gettypename;
	private String subtypeid;
	private String subtypename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.small_type);
		
		 Bundle getbundle = this.getIntent().getExtras(); 		
		 // Set here in onCreate before the load thread starts, so jsonDecode can compare each
		 // type's id against it.
		 gettypeid = getbundle.getString("typeid1");
		 gettypename = getbundle.getString("typename1");

		// ListView的item选择
		listView1 = (ListView) findViewById(R.id.smalltypelistview);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Shopothertypebean othertype = (Shopothertypebean) adapterView
						.getItemAtPosition(position);
				// jsonDecode also writes these fields as loop temporaries; at this point they take
				// the tapped row's values just before being returned.
				subtypeid = othertype.getSubtypeid();
				subtypename = othertype.getSubtypename();

				Intent intent = new Intent();	
				intent.putExtra("subtypeid1", subtypeid);
				intent.putExtra("subtypename1", subtypename);
				// The keys are not symmetric: the parent id goes out as "gettypeid1" and its name
				// as "gettypename", next to "subtypeid1" and "subtypename1", and the caller must
				// read these exact keys.
				intent.putExtra("gettypeid1", gettypeid);
				intent.putExtra("gettypename", gettypename);
				//setResult(resultCode, data);的data参数原来就是你新建的Intent对象
				setResult(2,intent);
				finish();

			}
		});
		

		// Created on the main thread before the thread starts, because the thread reads this field
		// after its one-second sleep.
		myHandler = new MyHandler();

		MyThread m = new MyThread();
		new Thread(m).start();

		// 退出
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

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
				// No user id is sent, so every user gets the same type tree.
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=GetProductType";
			
			String jsonString1 = HttpUtil.getRequest(path);
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// Created once, outside the loop: if several types share the matching id, their sub
			// entries all collect here; if none matches, no adapter is set and the list stays
			// empty.
			shopothertypebeanlist = new ArrayList<Shopothertypebean>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String typeid = jsonObject2.getString("typeid");
				
				// Example: with gettypeid "3" and a result of [{typeid "3", sub [A, B]}, {typeid
				// "5", sub [C]}], only A and B become rows; a null gettypeid never matches, since
				// equals is called on typeid.
				if (typeid.equals(gettypeid)) {
					
				JSONArray jsonArray2 = jsonObject2.getJSONArray("sub");

				for (int x = 0; x < jsonArray2.length(); x++) {
					JSONObject jsonObject3 = (JSONObject) jsonArray2.opt(x);
					subtypeid = jsonObject3.getString("subtypeid");
					subtypename = jsonObject3.getString("subtypename");

					Shopothertypebean shopothertypebean = new Shopothertypebean(
							subtypeid, subtypename);
					shopothertypebeanlist.add(shopothertypebean);

				}
				// Rebuilt after each matching type, so the last adapter holds every sub entry
				// collected so far.
				shoptypeotherListAdapter = new ShopothertypeListAdapter(this,
						shopothertypebeanlist,listView1);
				shoptypeotherListAdapter.refreshData(shopothertypebeanlist);
				listView1.setAdapter(shoptypeotherListAdapter);
				
				
			}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	


	
}
