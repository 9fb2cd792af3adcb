/*
 * Lists the top-level product categories from the server and passes a picked one on to
 * TypeOtherFindActivity, then relays that screen's answer back to its own caller. onCreate wires
 * the list and buttons, then starts a worker that waits one second, fetches the GetProductType
 * JSON and posts it to MyHandler. MyHandler runs on the UI thread and hands the text to
 * jsonDecode, which fills the list. Picking a row opens the second screen with request code 2.
 * When that screen returns result 2, onActivityResult renames its extras and finishes this screen
 * with result 2 too.
 */
package com.bribetia.jucigou.find;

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
import android.widget.RelativeLayout;

import com.bribetia.jucigou.Adapter.TypeoneListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Typeonebean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeFindActivity extends Activity {
	private Context context = this;
	private String gettypename, gettypeid, getsubtypeid;
	private String gettypeid1, subtypeid1, subtypename1;
	private String getprovinceid, getprovinceid1, getcityid, getcityid1,
			getregionid, getregionid1, getregionname, regionname1;
	private String typename, typeid;
	private String subtypeid;
	private TypeoneListAdapter typeoneListAdapter;
	private List<Typeonebean> typeonebeanlist;
	private ListView listView1;
	private RelativeLayout alltype;
	private ImageView fanhui;
	public final static int RESULT_CODE = 1;

	MyHandler myHandler; // 消息处理器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_one);
		// 取前一个activity1中传过来的值
		gettypeid = this.getIntent().getExtras().getString("typeid");
		gettypename = this.getIntent().getExtras().getString("typename");
		getsubtypeid = this.getIntent().getExtras().getString("subtypeid");

		// 一级类型的listview
		listView1 = (ListView) this.findViewById(R.id.typelistview);

		listView1
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row's item comes from the adapter that jsonDecode sets, so there are
						// no rows to click until the response has arrived.
						Typeonebean type = (Typeonebean) parent
								.getItemAtPosition(position);
						typename = type.getTypename();
						typeid = type.getTypeid();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								com.bribetia.jucigou.find.TypeOtherFindActivity.class);
						Bundle b1 = new Bundle();
						b1.putString("typeid1", typeid);
						b1.putString("typename1", typename);
						intent.putExtras(b1);
						// This request code 2 is the one onActivityResult checks for.
						startActivityForResult(intent, 2);// 返回2，点击成功进入第三个页面，不成功一直待第二页面。
					}
				});

		// The handler is built on the main thread, so its messages run on the UI thread where the
		// ListView may be changed. It must exist before the worker starts, because run() posts to
		// it.
		myHandler = new MyHandler();
		// 创建子线程对象
		MyThread m = new MyThread();
		// 创建子线程并启动
		new Thread(m).start();

		// 全部服务类型需要（找父亲）
		alltype = (RelativeLayout) findViewById(R.id.alltype);
		alltype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("typeid", "0");
				intent.putExtra("subtypeid", "0");
				intent.putExtra("typename", "全部类别");
				// RESULT_CODE with both ids "0" tells the caller this is the
				// all-categories choice. Code 2 is kept for a concrete sub-type.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});

		// 返回圆圈
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Expects {"result":[{"typeid":..,"typename":..},...]} and builds a new list on each call. Any
	 * parse error is caught and printed, so the list simply stays as it was. The loop also
	 * overwrites the typeid and typename fields that the click handler writes.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			typeonebeanlist = new ArrayList<Typeonebean>();// 列表对象，存放一级类别的所有数据

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				typeid = jsonObject2.getString("typeid");
				typename = jsonObject2.getString("typename");
				typeonebeanlist.add(new Typeonebean(typename, typeid));// 一个typeonebeanlist加了几条数据
			}

			TypeoneListAdapter listAdapter = new TypeoneListAdapter(this,
					typeonebeanlist, listView1);
			listAdapter.refreshData(typeonebeanlist);
			listView1.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 2. If the second screen's back image is used, it finishes without
		// setResult, so resultCode arrives as RESULT_CANCELED and this screen stays open.
		if (requestCode == 2 && resultCode == 2) {// 能过到第三个Activity
			// 取下一个activity返回的值
			subtypeid1 = data.getExtras().getString("subtypeid1");
			subtypename1 = data.getExtras().getString("subtypename1");
			gettypeid1 = data.getExtras().getString("gettypeid1");

			Intent intent = new Intent();
			// Keys gain the suffix 2. typename2 carries the sub-type name, for example "全部" plus
			// the parent name when the whole category was chosen.
			intent.putExtra("typeid2", gettypeid1);
			intent.putExtra("subtypeid2", subtypeid1);
			intent.putExtra("typename2", subtypename1);
			setResult(2, intent);
			finish(); // 此处一定注意需要finish()，否则你会发现你从第三个页面back回来的时候又到了该页面
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 0 is the only code MyThread sends.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}

	// 获取所有数据
	class MyThread implements Runnable {
		public void run() {
			try {
				// 网络延迟
				Thread.sleep(1000);
				String path = HttpUtil.Host + "interface.aspx?op=GetProductType";
				String jsonString1 = HttpUtil.getRequest(path);
				// obtainMessage(0, json) puts the response body in msg.obj, which handleMessage
				// casts back to String.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
