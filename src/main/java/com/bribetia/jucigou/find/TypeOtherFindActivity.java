/*
 * Lists the sub-categories of the one top-level category named by the "typeid1" and "typename1"
 * extras. It fetches the same GetProductType tree as TypeFindActivity, through a worker thread
 * that sleeps one second and posts the JSON to MyHandler. MyHandler calls jsonDecode on the UI
 * thread, and jsonDecode keeps only the matching category's "sub" array. Tapping a row, or the
 * header text for the whole category, finishes with result code 2 and the extras subtypeid1,
 * subtypename1 and gettypeid1, which TypeFindActivity relays. The back image finishes with no
 * result.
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
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.TypeotherListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Typeotherbean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeOtherFindActivity extends Activity {
	private Context context = this;
	private String gettypename, gettypeid;
	//二级分类数据
	private String subtypename, subtypeid;
	private String getprovinceid1, getcityid1, getregionid1, regionname1;

	private TypeotherListAdapter typeotherbeanListAdapter;
	private List<Typeotherbean> typeotherbeanlist;
	private ListView listView1;

	private TextView type;
	private ImageView fanhui;
	MyHandler myHandler; // 消息处理器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_two);
		// 取前一个activity1中传过来的值
		gettypeid = this.getIntent().getExtras().getString("typeid1");
		gettypename = this.getIntent().getExtras().getString("typename1");

		// 找控件
		type = (TextView) this.findViewById(R.id.type);
		// The header shows the parent name. Tapping it picks the whole category.
		type.setText(gettypename);
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A sub-type id of "0" marks the whole parent category, and its name becomes "全部"
				// plus the parent name.
				intent.putExtra("subtypeid1", "0");
				intent.putExtra("subtypename1", "全部" + gettypename);
				intent.putExtra("gettypeid1", gettypeid);
				setResult(2, intent);
				finish();
			}
		});

		listView1 = (ListView) this.findViewById(R.id.smalltypelistview);
		listView1
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Typeotherbean type = (Typeotherbean) parent
								.getItemAtPosition(position);
						subtypeid = type.getSubtypeid();
						subtypename = type.getSubtypename();
							Intent intent = new Intent();
							intent.putExtra("subtypeid1", subtypeid);
							intent.putExtra("subtypename1", subtypename);
							intent.putExtra("gettypeid1", gettypeid);
							// Result 2 is what TypeFindActivity.onActivityResult requires before
							// it relays the choice.
							setResult(2, intent);
							finish();
					}
				});

		myHandler = new MyHandler();
		// 创建子线程对象
		MyThread m = new MyThread();
		// 创建子线程并启动
		new Thread(m).start();

		fanhui = (ImageView) this.findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	/**
	 * Entries are matched to gettypeid by String.equals, so "5" and "05" do not match. If no entry
	 * matches, no adapter is set and the list stays empty. If several entries share the id, their
	 * subs pile into the same list, and the last adapter shows them all.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			typeotherbeanlist = new ArrayList<Typeotherbean>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String typeid = jsonObject2.getString("typeid");
				// The "sub" array is read only for the matching entry, so other entries may lack
				// it without error.
				if (typeid.equals(gettypeid)) {
					JSONArray jsonArray2 = jsonObject2.getJSONArray("sub");
					for (int x = 0; x < jsonArray2.length(); x++) {
						JSONObject jsonObject3 = (JSONObject) jsonArray2
								.opt(x);
						subtypeid = jsonObject3.getString("subtypeid");
						subtypename = jsonObject3.getString("subtypename");
						typeotherbeanlist.add(new Typeotherbean(subtypeid,
								subtypename));
					}
					TypeotherListAdapter listAdapter = new TypeotherListAdapter(
							this, typeotherbeanlist, listView1);
					listAdapter.refreshData(typeotherbeanlist);
					listView1.setAdapter(listAdapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// 网络延迟
				Thread.sleep(1000);
				String path = HttpUtil.Host + "interface.aspx?op=GetProductType";
				String jsonString1 = HttpUtil.getRequest(path);
				// Message code 0 carries the raw response in obj. MyHandler ignores any other
				// code.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
