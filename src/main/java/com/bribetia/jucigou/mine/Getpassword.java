/*
 * Requests a password reset for a phone number and reports the server's answer in a dialog. A
 * button tap with an empty field shows an alert; otherwise MyThread runs off the main thread,
 * calls the GetPass endpoint with the phone, and hands the raw response to MyHandler with what 0.
 * The handler runs on the main thread, where jsonDecode reads "status" and shows either the
 * success or the error alert. Any parse failure is printed and swallowed, so no dialog appears.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Getpassword extends Activity {
	private EditText edphone;
	private ImageView fanhui;
	private Button getpassword;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_password);
		edphone = (EditText) findViewById(R.id.edphone);
		// Created in onCreate on the main thread, so its messages run on the main looper, which
		// lets jsonDecode build dialogs.
		myHandler = new MyHandler();
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Getpassword.this.finish();

			}
		});
		getpassword = (Button) findViewById(R.id.getpassword);
		getpassword.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exactly empty text is rejected; a field holding just spaces is still sent
				// to the server.
				if (edphone.getText().toString().equals("")) {
					new AlertDialog.Builder(Getpassword.this).setTitle("提示")
							.setMessage("请输入手机号")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									}).show();

				} else {
					// Every tap starts its own thread, so repeated taps send repeated requests.
					MyThread m = new MyThread();
					new Thread(m).start();
				}

			}
		});
	}

	/**
	 * A status of exactly "0" shows the success alert and prints "result"; any other status shows
	 * the error alert. A missing key or unparsable text jumps to the catch and shows nothing.
	 */
	private void jsonDecode(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String status = jsonObject.getString("status");
			if(status.equals("0"))
			{
				String result = jsonObject.getString("result");
				System.out.println(result);
				new AlertDialog.Builder(Getpassword.this).setTitle("提示")
				.setMessage("密码已发送至手机，请查收").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {

							}
						}).show();
			}
			else
			{
				System.out.println(status);
				new AlertDialog.Builder(Getpassword.this).setTitle("提示")
				.setMessage("手机号输入有误，请重新输入").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {

							}
						}).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				String phone=edphone.getText().toString();
				System.out.println(phone);
				// The phone is URL-encoded so characters like '+' or '&' do not break the query
				// string; for example "+86 1" becomes "%2B86+1".
				String path = HttpUtil.Host+"interface.aspx?op=GetPass"+"&phone="+URLEncoder.encode(phone, "UTF-8");
				String s = HttpUtil.getRequest(path);
				myHandler.sendMessage(myHandler.obtainMessage(0, s));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 0 is the only code MyThread sends; any other message is ignored.
			if (msg.what == 0) {
				String s = (String) msg.obj;
				jsonDecode(s);
			}
		}
	}
}
