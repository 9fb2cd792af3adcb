/*
 * Runs the login form and routes the user by account type. A tap on the login button checks both
 * fields, then MyThread sends the phone and password to the server's Login operation and posts the
 * JSON reply to MyHandler, which calls jsonDecode on the main thread. jsonDecode stores the
 * returned ids in the shared "JuCiGou" preferences that other screens read. The reply's shopuserid
 * decides the branch: a merchant goes to BusinessInfo, and a customer goes to the mode-dependent
 * destination.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shop.BusinessInfo;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录. Extra "mode": "false" in the SAVE tab (a customer login then shows MineActivity),
 * "true" when another screen asks for a login (a customer login returns result 1). A merchant
 * login opens BusinessInfo, whose logout (result 1, extra key 0) brings this form back.
 */
public class SaveActivity extends Activity {

	/**
	 * Request code for BusinessInfo; onActivityResult only clears the form when this code comes
	 * back.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Result handed back to the caller when mode is "true" and a customer logs in.
	 */
	public static final int RESULT_CODE = 1;
	private EditText et1, et2;
	private Button btlogin, bt01;
	private TextView getpassword;
	/**
	 * Compared only with "true", so "false" or any other value leads a customer to MineActivity.
	 */
	private String mode;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The starting intent must carry extras; without them getExtras() returns null and
		// onCreate fails here.
		mode = getIntent().getExtras().getString("mode");

		// 创建Handler
		myHandler = new MyHandler();

		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);

		btlogin = (Button) findViewById(R.id.btlogin);
		btlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, so an empty phone is reported before an empty password. No
				// request is sent until both fields are non-empty. Text made only of spaces counts
				// as filled.
				if (et1.getText().toString().equals("")) {
					alert("请输入手机号");
				} else if (et2.getText().toString().equals("")) {
					alert("请输入密码");
				} else {
					// 创建线程
					MyThread m = new MyThread();
					// 启动线程
					new Thread(m).start();
				}
			}
		});

		// 注册
		bt01 = (Button) findViewById(R.id.bt01);
		bt01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SaveActivity.this, RegistFirst.class);
				startActivity(intent);
			}
		});

		// 忘记密码
		getpassword = (TextView) findViewById(R.id.getpassword);
		getpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SaveActivity.this, Getpassword.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The OK button only closes the dialog.
	 */
	private void alert(String message) {
		new AlertDialog.Builder(SaveActivity.this).setTitle("提示")
				.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {}
				}).show();
	}

	/**
	 * Parses the reply: status "0" is success, and its first "result" element holds the account.
	 * Any other status shows the server's "result" text in an alert. A missing key or bad JSON
	 * throws inside the try and is only printed, so the screen stays as it was.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// opt(0) gives null for an empty array; the next getString then throws into the
				// catch below.
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
				String userid = jsonObject2.getString("userid");
				String shopuserid = jsonObject2.getString("shopuserid");
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// A non-empty shopuserid wins even if userid is also set. The merchant branch
				// stores only shopuserid and leaves any earlier userid in place.
				if (!shopuserid.equals("")) {
					// 商家登录
					editor.putString("shopuserid", shopuserid);
					// commit() writes synchronously, so the next screen already sees the stored
					// id.
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(SaveActivity.this, BusinessInfo.class);
					startActivityForResult(intent, REQUEST_CODE);
				} else {
					editor.putString("userid", userid);
					editor.putString("nickname", jsonObject2.getString("nickname"));
					editor.putString("sex", jsonObject2.getString("sex"));
					editor.commit();
					// mode "true" returns to the screen that asked for the login, with an empty
					// intent as data.
					if (mode.equals("true")) {
						Intent intent = new Intent();
						SaveActivity.this.setResult(RESULT_CODE, intent);
						SaveActivity.this.finish();
					} else {
						// In the SAVE tab: MainActivity shows MineActivity the next time the tab is
						// chosen; until then the login leads there itself.
						Intent intent = new Intent();
						intent.setClass(SaveActivity.this, MineActivity.class);
						startActivity(intent);
					}
				}
			} else {
				alert(jsonObject.getString("result"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any other result, such as a back press from BusinessInfo, leaves the filled fields as they
	 * are.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BusinessInfo's logout: RESULT_CODE with extra key 0. The form is shown again, empty.
		if (requestCode == REQUEST_CODE && resultCode == BusinessInfo.RESULT_CODE && data.getIntExtra("key", -1) == 0) {
			et1.setText("");
			et2.setText("");
		}
	}

	/**
	 * Created in onCreate on the main thread, so messages are handled there, where jsonDecode may
	 * touch views and start activities. Only what 0 is acted on.
	 */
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
				// Waits one second before reading the fields and sending the request.
				Thread.sleep(1000);
				String phone = et1.getText().toString();
				String pass = et2.getText().toString();
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=Login"
						+ "&phone=" + URLEncoder.encode(phone, "UTF-8")
						+ "&pass=" + URLEncoder.encode(pass, "UTF-8");
				String jsonString = HttpUtil.getRequest(path);
				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
