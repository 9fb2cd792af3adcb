/*
 * Updates the user's sex with a single tap. tv4 starts MyThread, which sends sex "1", and tv5
 * starts MyThreadnv, which sends sex "2". Both send EditUserInfo with the user id and stored
 * nickname from the "JuCiGou" preferences. The reply is posted to a Handler whose decoder, on
 * status "0", returns RESULT_CODE and closes the screen.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Sexchange extends Activity {

	private TextView tv1,tv4,tv5;
	  MyHandler myHandler;
	  MyHandlernv myHandlernv;
	/**
	 * Returned to the caller when the server reports status "0".
	 */
	public static final int RESULT_CODE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_change);
		
		// 创建Handler
		myHandler = new MyHandler();
		myHandlernv = new MyHandlernv();
		
		tv1 = (TextView)findViewById(R.id.tv1);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sexchange.this.finish();
			}
		});
		
		tv4 = (TextView)findViewById(R.id.tv4);
		// Each tap starts a separate request, so repeated taps send several; the first "0" reply
		// finishes the activity.
		tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建线程
				  MyThread m = new MyThread();
				// 启动线程
				  new Thread(m).start();
			}
		});
		
		tv5 = (TextView)findViewById(R.id.tv5);
		tv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建线程
				MyThreadnv mnv = new MyThreadnv();
				// 启动线程
				new Thread(mnv).start();
			}
		});
		
	}
	
	/**
	 * Runs on the main thread via MyHandler. A non-"0" status or unparsable reply leaves the
	 * screen open without a message.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Intent intent = new Intent();
				Sexchange.this.setResult(RESULT_CODE, intent);
				Sexchange.this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts the same as jsonDecode: status "0" returns RESULT_CODE and finishes, anything else is
	 * ignored.
	 */
	private void jsonDecodenv(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Intent intent = new Intent();
				Sexchange.this.setResult(RESULT_CODE, intent);
				Sexchange.this.finish();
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
			int num = msg.what;
			if (num == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandlernv extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = msg.what;
			if (num == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodenv(jsonString);
			}
		}
	}
	
	
	
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				// Reads stored values after a one-second sleep, off the main thread; missing keys
				// become empty strings in the URL.
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou",Context.MODE_PRIVATE);
				String getuserid = sharedPreferences.getString("userid", "");
				String getsex = "1";
				// The stored nickname is sent along with the new sex, URL-encoded as UTF-8 so
				// non-ASCII names stay intact.
				String nickname = sharedPreferences.getString("nickname", "");
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=EditUserInfo"
						+"&userid="+getuserid +"&nickname="+ URLEncoder.encode(nickname, "UTF-8") +"&sex="+getsex;
				String jsonString = HttpUtil.getRequest(path);
				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	class MyThreadnv implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				// Same steps as MyThread except for the sex value.
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou",Context.MODE_PRIVATE);
				String getuserid = sharedPreferences.getString("userid", "");
				String getsex = "2";
				String nickname = sharedPreferences.getString("nickname", "");
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=EditUserInfo"
						+"&userid="+getuserid +"&nickname="+ URLEncoder.encode(nickname, "UTF-8") +"&sex="+getsex;
				// The reply is posted to myHandler, so it is decoded by jsonDecode.
				String jsonString = HttpUtil.getRequest(path);
				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
