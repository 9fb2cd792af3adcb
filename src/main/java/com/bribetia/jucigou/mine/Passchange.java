/*
 * Lets the logged-in user set a new password. Tapping tv2 checks that both fields are filled and
 * equal before starting MyThread. MyThread sends EditPass with the user id from the "JuCiGou"
 * preferences and the new password. The reply reaches jsonDecode on the main thread through
 * MyHandler, and a "0" status shows a success dialog whose OK button returns RESULT_CODE and
 * closes the screen.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Passchange extends Activity {

	private ImageView iv1;
	private TextView tv2;
	private EditText et1,et2;
	MyHandler myHandler;
	/**
	 * Returned to the calling activity only after a successful change and the user's OK.
	 */
	public static final int RESULT_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_change);
		
		// 创建Handler
		myHandler = new MyHandler();
		
		
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Passchange.this.finish();
			}
		});
		
		et1 = (EditText)findViewById(R.id.et1);
		et2 = (EditText)findViewById(R.id.et2);
		
		tv2 = (TextView)findViewById(R.id.tv2);
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: first field empty, then second field empty, then mismatch,
				// each with its own dialog. For example, "abc" and "abd" shows the mismatch dialog
				// and sends nothing. Only equal, non-empty entries start the request.
				if (et1.getText().toString().equals("")) {
					new AlertDialog.Builder(Passchange.this).setTitle("提示")
							.setMessage("请输入密码")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface, int i) {}
								}).show();				
				} else if (et2.getText().toString().equals("")) {
					new AlertDialog.Builder(Passchange.this).setTitle("提示")
					.setMessage("请再次输入密码")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {}
						}).show();
					
				} else {
					String password = et1.getText().toString();
					if (et2.getText().toString().equals(password)) {
						// 创建线程
						Passchange.MyThread m = new MyThread();
						// 启动线程
						new Thread(m).start();
					} else {
						new AlertDialog.Builder(Passchange.this).setTitle("提示")
						.setMessage("两次输入密码不一致")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {}
							}).show();
					}
				}
			}
		});
	}
	
	/**
	 * Runs on the main thread via MyHandler. A non-"0" status or a parse error shows nothing, and
	 * the screen stays open.
	 */
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				// The activity finishes only from the dialog's OK button, so the user sees the
				// success message first.
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("修改成功，请保管好你的密码")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						Intent intent = new Intent();
						Passchange.this.setResult(RESULT_CODE, intent);
						Passchange.this.finish();
					}
				}).show();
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
	
	
	/**
	 * Sleeps one second, then does the blocking request off the main thread. Exceptions are only
	 * printed, so a failed request leaves the user with no dialog.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
				// If no user id is stored, an empty string is sent.
				String getuserid = sharedPreferences.getString("userid", "");
				// Reads the second field, which matched the first when the button was tapped.
				String newPassword = et2.getText().toString(); 
				
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=EditPass"
						+"&userid="+getuserid +"&pass="+ URLEncoder.encode(newPassword, "UTF-8");
				String jsonString = HttpUtil.getRequest(path);
				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
