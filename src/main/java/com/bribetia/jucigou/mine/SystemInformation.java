/*
 * Lists the system notices. onCreate shows a spinner that can't be dismissed and starts MyThread.
 * MyThread requests GetNotice and posts the reply to MyHandler. MyHandler fills the list through
 * jsonDecode and then closes the spinner. The request carries no user id, so every user sees the
 * same list.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bribetia.jucigou.Adapter.SysteminformationListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Systeminformationbean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息: the notices of GetNotice, newest first; a tap shows the title and the content.
 */
public class SystemInformation extends Activity {

	/**
	 * Not cancelable, so MyHandler's cancel() is its only dismissal.
	 */
	private ProgressDialog progressDialog;
	private ListView listView1;
	private SysteminformationListAdapter systeminformationListAdapter;
	private List<Systeminformationbean> systeminformationbeanlist;
	ImageView iv1;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_information);
		progressDialog = new ProgressDialog(SystemInformation.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 转轮样式
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		listView1 = (ListView) findViewById(R.id.lv01);
		myHandler = new MyHandler();

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Systeminformationbean bean = (Systeminformationbean) parent.getItemAtPosition(position);
				// 内容中的<br>换行
				new AlertDialog.Builder(SystemInformation.this).setTitle(bean.getTitle())
						.setMessage(bean.getContent().replace("<br>", "\n"))
						.setPositiveButton("确定", null).show();
			}
		});

		MyThread m = new MyThread();
		new Thread(m).start();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemInformation.this.finish();
			}
		});
	}

	/**
	 * Reads only the "result" array and ignores any status. Each call builds a new list and
	 * adapter. A missing key throws before setAdapter, so the list keeps its earlier content.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			systeminformationbeanlist = new ArrayList<Systeminformationbean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				systeminformationbeanlist.add(new Systeminformationbean(jsonObject2.getString("noticeid"),
						jsonObject2.getString("title"), jsonObject2.getString("content"),
						jsonObject2.getString("createtime")));
			}
			systeminformationListAdapter = new SysteminformationListAdapter(this,
					systeminformationbeanlist, listView1);
			listView1.setAdapter(systeminformationListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// Waits one second before requesting the notices.
				Thread.sleep(1000);
				String path = HttpUtil.Host + "interface.aspx?op=GetNotice";
				String jsonString1 = HttpUtil.getRequest(path);
				// what 0 is the only code MyHandler decodes.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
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
			// Runs for every message, so a reply that fails to parse still closes the dialog. If
			// the request throws, nothing is posted and the dialog stays open.
			progressDialog.cancel();
		}
	}
}
