/*
 * Shows a two-pane category picker: the left list holds top-level category names and the right
 * list holds the subcategory names of the selected category. onCreate finds both lists and starts
 * a thread that fetches the category JSON after a one-second pause and posts it to MyHandler.
 * MyHandler runs jsonDecode on the main thread. jsonDecode fills typenames and a jagged products
 * array indexed by category position, then preselects the category given by the "position" extra.
 * After that it rebuilds the right-hand adapter whenever another category is tapped.
 */
package com.bribetia.jucigou.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bribetia.jucigou.Adapter.MyAdapter;
import com.bribetia.jucigou.Adapter.SubAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeOneActivity extends Activity {
	private MyAdapter myAdapter;
	private ArrayList<String> list;// listView的数据源
	private ListView listView, subListView;
	/**
	 * Stays empty until jsonDecode replaces it with the parsed names.
	 */
	String typenames[] = {};// listView的数据源
	private SubAdapter subAdapter;
	MyHandler myHandler;
	/**
	 * products[i] holds the subcategory names of category i, in the same order as typenames.
	 */
	String[][] products;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupw);
		myHandler = new MyHandler();
		listView = (ListView) findViewById(R.id.listView);
		subListView = (ListView) findViewById(R.id.subListView);
		MyThread m = new MyThread();
		new Thread(m).start();

	}

	class MyThread implements Runnable {

		@Override
		public void run() {

			String path;
			try {
				Thread.sleep(1000);
				path = HttpUtil.Host + "interface.aspx?op=GetProductType";
				String jsonString;
				jsonString = HttpUtil.getRequest(path);// 返回的是一个json串
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
				System.out.println(path);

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
			list = new ArrayList<String>();
			// Each row is sized from that category's "sub" array. For example, three categories
			// with 2, 0 and 4 subcategories give rows of length 2, 0 and 4.
			products = new String[jsonArray.length()][];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
				String typename = jsonObject1.getString("typename");
				// The id is not stored, but getString still throws if the key is missing, and that
				// aborts the whole parse.
				jsonObject1.getString("typeid");
				list.add(typename);
				JSONArray jsonArray2 = jsonObject1.getJSONArray("sub");
				products[i] = new String[jsonArray2.length()];
				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray2.opt(j);
					String subtypename = jsonObject2.getString("subtypename");
					jsonObject2.getString("subtypeid");

					products[i][j] = subtypename;
				}

			}
			typenames = list.toArray(new String[jsonArray.length()]);
			myAdapter = new MyAdapter(getApplicationContext(),
					typenames);
			listView.setAdapter(myAdapter);
			Bundle extras = getIntent().getExtras();
			// The extra is a numeric string: "1" selects the second category. A value that is not
			// a number throws after the left list is set, which leaves the right list and the
			// click listener unset.
			int position = Integer.valueOf(extras.getString("position"));
			myAdapter.setSelectedPosition(position);
			myAdapter.notifyDataSetInvalidated();
			subAdapter = new SubAdapter(
					getApplicationContext(), products, position);
			subListView.setAdapter(subAdapter);
			// The listener is attached only after a successful parse, so a tap always indexes an
			// existing products array.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int typeposition, long id) {
					myAdapter
							.setSelectedPosition(typeposition);
					myAdapter.notifyDataSetInvalidated();
					
					subAdapter = new SubAdapter(
							getApplicationContext(), products,
							typeposition);
					subListView.setAdapter(subAdapter);

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
