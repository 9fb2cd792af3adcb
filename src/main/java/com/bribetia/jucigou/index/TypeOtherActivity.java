/*
 * Lists the subcategories of one category chosen on the previous screen and returns the user's
 * pick to that screen. onCreate reads the category id and name and the region values under keys
 * ending in "1", shows the category name as a header, and wires the clicks. The worker thread then
 * fetches the full category JSON. MyHandler hands it to jsonDecode, which keeps only the entry
 * whose typeid equals the received id. The header and each row both finish with result code 2 and
 * the same set of extras, which TypeActivity.onActivityResult reads.
 */
package com.bribetia.jucigou.index;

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
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.TypeotherListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Typeotherbean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶部类别的子类别
 * 
 */
public class TypeOtherActivity extends Activity {
	private ListView listView1;
	private TextView type;
	MyHandler myHandler;
	private TypeotherListAdapter typeotherbeanListAdapter;
	private List<Typeotherbean> typeotherbeanlist;
	/**
	 * Overwritten while jsonDecode parses and again when a row is clicked. Only the value set by
	 * the click is sent back.
	 */
	private String subtypename;
	private String gettypename, gettypeid, subtypeid;
	private String getprovinceid1, getcityid1, getregionid1, regionname1;
	private ImageView fanhui;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_two);

		// 接收顶部类别传过来的类别id和类别名称
		gettypeid = getIntent().getExtras().getString("typeid1");
		gettypename = getIntent().getExtras().getString("typename1");
		getprovinceid1 = getIntent().getExtras().getString("provinceid1");
		getcityid1 = getIntent().getExtras().getString("cityid1");
		getregionid1 = getIntent().getExtras().getString("regionid1");
		regionname1 = getIntent().getExtras().getString("regionname1");

		// 点击回退

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//点击全部跳转public type&subtype search
		type = (TextView) findViewById(R.id.type);
		// The header shows the category name received from TypeActivity.
		type.setText(gettypename);

		// Tapping the header means choosing every subcategory of this category: it sends subtype
		// id "0" and the name "全部" followed by the category name.
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("subtypeid1", "0");
				intent.putExtra("subtypename1", "全部"
						+ gettypename);
				// 类型的id从一级传过来不变
				intent.putExtra("gettypeid1", gettypeid);
				intent.putExtra("getprovinceid1", getprovinceid1);
				intent.putExtra("getcityid1", getcityid1);
				intent.putExtra("getregionid1", getregionid1);
				intent.putExtra("getregionname1", regionname1);

				// Result code 2 is the value TypeActivity requires before it forwards these
				// extras.
				setResult(2, intent);
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.smalltypelistview);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row is a Typeotherbean, because jsonDecode builds the adapter from a list
				// of those beans.
				Typeotherbean subtype = (Typeotherbean) parent
						.getItemAtPosition(position);
				// 将产品编号传给主窗口
				subtypeid = subtype.getSubtypeid();
				subtypename = subtype.getSubtypename();
				Intent intent = new Intent();
				intent.putExtra("subtypeid1", subtypeid);
				intent.putExtra("subtypename1", subtypename);
				intent.putExtra("gettypeid1", gettypeid);
				intent.putExtra("getprovinceid1", getprovinceid1);
				intent.putExtra("getcityid1", getcityid1);
				intent.putExtra("getregionid1", getregionid1);
				intent.putExtra("getregionname1", regionname1);

				setResult(2, intent);
				finish();

			}
		});

		// Created after the click listeners are set but before the thread starts, because the
		// thread posts to it.
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();

	}

	class MyThread implements Runnable {

		@Override
		public void run() {

			String path;
			try {
				// Waits one second before requesting the same category endpoint that the other
				// screens call.
				Thread.sleep(1000);
				path = HttpUtil.Host + "interface.aspx?op=GetProductType";
				String jsonString;
				jsonString = HttpUtil.getRequest(path);// 返回的是一个json串
				// Sends the JSON with what 0. Any failure is only printed, and the list stays
				// empty.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));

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

			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}

		}
	}

	// JSON解析
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			typeotherbeanlist = new ArrayList<Typeotherbean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String typeid = jsonObject2.getString("typeid");

				// Compares the ids as strings. If no entry matches, no adapter is ever set and the
				// list stays empty.
				if (typeid.equals(gettypeid)) {

					JSONArray jsonArray2 = jsonObject2
							.getJSONArray("sub");

					for (int x = 0; x < jsonArray2.length(); x++) {
						JSONObject jsonObject3 = (JSONObject) jsonArray2
								.opt(x);

						subtypeid = jsonObject3.getString("subtypeid");

						subtypename = jsonObject3.getString("subtypename");

						Typeotherbean typeotherbean = new Typeotherbean(
								subtypeid, subtypename);
						typeotherbeanlist.add(typeotherbean);
					}
					// The adapter is built inside the match branch, so only a matching category's
					// subtypes are ever shown.
					typeotherbeanListAdapter = new TypeotherListAdapter(
							TypeOtherActivity.this, typeotherbeanlist,
							listView1);
					typeotherbeanListAdapter
							.refreshData(typeotherbeanlist);
					listView1.setAdapter(typeotherbeanListAdapter);

				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
