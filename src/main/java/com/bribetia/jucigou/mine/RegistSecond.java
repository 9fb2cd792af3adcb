/*
 * Checks the entered code against the one passed in extra "verifycode", checks that the two
 * password fields match, then sends Register with extra "phone" and the password on MyThread. The
 * response reaches jsonDecode through MyHandler on the UI thread. Status "0" saves the returned
 * userid to the JuCiGou preferences and closes the screen; any other status shows the server's
 * message in an alert.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册第二步: the code RegistFirst sent (extra "verifycode") and a password, then Register for
 * the extra "phone". On success the new userid is stored, as at login.
 */
public class RegistSecond extends Activity {

	private EditText et1, et2, et3;
	private Button bt1;
	private ImageView iv1;
	private String phone;
	private String verifycode;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_second);
		Bundle b = getIntent().getExtras();
		phone = b.getString("phone");
		verifycode = b.getString("verifycode");

		// 创建Handler
		myHandler = new MyHandler();

		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		et3 = (EditText) findViewById(R.id.et3);

		bt1 = (Button) findViewById(R.id.bt1);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: a wrong code, then an
				// empty password, then a confirmation that differs, as "abc" against "abd" would.
				if (!et1.getText().toString().equals(verifycode)) {
					alert("验证码输入有误");
				} else if (et2.getText().toString().equals("")) {
					alert("请输入密码");
				} else if (!et3.getText().toString().equals(et2.getText().toString())) {
					alert("两次输入密码不一致");
				} else {
					// 创建线程
					MyThread m = new MyThread();
					// 启动线程
					new Thread(m).start();
				}
			}
		});

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistSecond.this.finish();
			}
		});
	}

	/**
	 * Information dialog whose only button just dismisses it; it reports both local validation
	 * errors and server errors.
	 */
	private void alert(String message) {
		new AlertDialog.Builder(RegistSecond.this).setTitle("提示")
				.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {}
				}).show();
	}

	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			// Only status "0" counts as success, and element 0 of its result array holds the new
			// userid.
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// This is the same key that GoodsOrder and PersonInformation read as the current
				// user.
				editor.putString("userid", jsonObject2.getString("userid"));
				editor.commit();
				Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
				RegistSecond.this.finish();
			} else {
				alert(jsonObject.getString("result"));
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
				Thread.sleep(1000);
				String pass = et2.getText().toString();
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=Register"
						+ "&phone=" + phone + "&pass=" + URLEncoder.encode(pass, "UTF-8");
				String jsonString = HttpUtil.getRequest(path);
				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
