/*
 * Loads the current user's profile with GetUserInfo on MyThread and shows it through MyHandler and
 * jsonDecode, which also saves nickname and sex to the JuCiGou preferences. The sex and password
 * rows start Sexchange and Passchange under the same request code. When either returns result code
 * 1, the profile is fetched again and this activity sets its own result to 1 so its caller can
 * refresh. The progress dialog is shown only on the first load; later reloads run without it.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息: nickname, sex and balance from GetUserInfo; nickname and sex are stored for
 * Sexchange. Sexchange and Passchange return 1 after a change: the profile reloads and then
 * returns 1 itself, so MineActivity reloads too.
 */
public class PersonInformation extends Activity {

	/**
	 * Shared by both child activities, so onActivityResult cannot tell which one returned; both
	 * lead to the same reload.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 1;
	private ProgressDialog progressDialog;
	private TextView nickname, sex, balance, changpass;
	private ImageView iv1;
	MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_information);
		progressDialog = new ProgressDialog(PersonInformation.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 转轮样式
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		myHandler = new MyHandler();

		nickname = (TextView) findViewById(R.id.nickname);
		balance = (TextView) findViewById(R.id.balance);

		// 修改性别
		sex = (TextView) findViewById(R.id.sex);
		sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonInformation.this, Sexchange.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		// 修改密码
		changpass = (TextView) findViewById(R.id.changpass);
		changpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonInformation.this, Passchange.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonInformation.this.finish();
			}
		});

		MyThread m = new MyThread();
		new Thread(m).start();
	}

	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
			String getnickname = jsonObject2.getString("nickname");
			String getsex = jsonObject2.getString("sex");
			nickname.setText(getnickname);
			// 性别 1：男 2女
			if (getsex.equals("1")) {
				sex.setText("男");
			} else if (getsex.equals("2")) {
				sex.setText("女");
			} else {
				sex.setText("未设置");
			}
			balance.setText(jsonObject2.getString("accountfee"));
			SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("nickname", getnickname);
			// Stored as the raw code, not the label.
			editor.putString("sex", getsex);
			// commit writes synchronously, so the values are saved before this method returns.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a plain back press, changes nothing.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			// The result is set before the reload finishes, so the caller refreshes even if this
			// reload fails.
			PersonInformation.this.setResult(RESULT_CODE, new Intent());
			MyThread m = new MyThread();
			new Thread(m).start();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences sp = getSharedPreferences("JuCiGou", MODE_PRIVATE);
				// The default is an empty string when no userid is stored, and the request is
				// still sent with it.
				String getuserid = sp.getString("userid", "");
				String path = HttpUtil.Host + "interface.aspx?op=GetUserInfo"
						+ "&userid=" + getuserid;
				String jsonString1 = HttpUtil.getRequest(path);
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
			progressDialog.cancel();
		}
	}
}
