/*
 * Lists the shop's orders that are still unconfirmed and opens a detail screen for the row tapped.
 * onCreate shows a spinner the user cannot dismiss, starts a ten-second countdown, wires the back
 * button and row clicks, then starts a worker thread. The thread waits one second and requests all
 * orders for the stored shop user id. It then either posts the response to the handler or shows a
 * network error toast on the main thread. The handler parses the response, keeps only rows whose
 * isconfirm is "0", and closes the spinner; if no message arrives, the countdown closes it after
 * ten seconds.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shopAdapter.BusinessorderListAdapter;
import com.bribetia.jucigou.shopbean.Businessorderbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessOrderList extends Activity {
	private ListView listView1;

	private Context context = this;

	private BusinessorderListAdapter businessorderListAdapter;

	private List<Businessorderbean> businessorderbeanlist;

	MyHandler myHandler;

	private ImageView fanhui;
	
	 private ProgressDialog progressDialog ; 

	private AsyncImageLoader asyncImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_order_list);
		// Set as not cancelable, so only the handler or the countdown below ends this dialog.
		progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        progressDialog.setMessage("数据加载中，请稍后....");  
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        //计时器
        MyCount myCount=new MyCount(10000, 1000);
        myCount.start();

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myHandler = new MyHandler();
		listView1 = (ListView) findViewById(R.id.listview1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean comes from the adapter, so the extras below carry that order's parsed
				// JSON values.
				Businessorderbean orderbean = (Businessorderbean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						BusinessOrderListdetail.class);
				Bundle bundle = new Bundle();
				// 传递订单号
				String orderno = orderbean.getOrderno();
				// 传递总价格
				String totalfee = orderbean.getTotalfee();

				String orderid = orderbean.getOrderid();

				String deliverytype = orderbean.getDeliverytype();
				// 传递签名信息
				String sign = orderbean.getSign();

				// 传递昵称信息
				String nickname = orderbean.getNickname();

				// 传递电话信息
				String phone = orderbean.getPhone();

				String shopbookfee = orderbean.getShopbookfee();
				String userbookfee = orderbean.getUserbookfee();

				String isconfirm = orderbean.getIsconfirm();

				// 传递地址信息
				String address = orderbean.getAddress();

				// Eleven string extras are passed under lowercase keys; the detail screen reads
				// them by these exact names and parses isconfirm as an integer.
				bundle.putString("orderid", orderid);
				bundle.putString("orderno", orderno);
				bundle.putString("totalfee", totalfee);
				bundle.putString("deliverytype", deliverytype);
				bundle.putString("sign", sign);
				bundle.putString("address", address);
				bundle.putString("nickname", nickname);
				bundle.putString("phone", phone);
				bundle.putString("shopbookfee", shopbookfee);
				bundle.putString("userbookfee", userbookfee);
				bundle.putString("isconfirm", isconfirm);
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		MyThread myThread = new MyThread();
		new Thread(myThread).start();
	}
	public class MyCount extends CountDownTimer{

		public  MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			progressDialog.cancel();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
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
			// Closes the spinner for any message, including one whose JSON fails to parse.
			progressDialog.cancel();
		}
	}

	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);

			JSONArray jsonArray = jsonObject.getJSONArray("result");

			// A new list is built on each call, so results are never appended to earlier ones.
			businessorderbeanlist = new ArrayList<Businessorderbean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String isconfirmString = jsonObject2.getString("isconfirm");
				// Keeps only unconfirmed orders, where isconfirm is exactly the string "0"; for
				// example "1" is skipped.
				if (isconfirmString.equals("0")) {
					String orderno = jsonObject2.getString("orderno");

					String totalfee = jsonObject2.getString("totalfee");

					String orderid = jsonObject2.getString("orderid");

					String createtime = jsonObject2.getString("createtime");

					String deliverytype = jsonObject2.getString("deliverytype");

					String sign = jsonObject2.getString("sign");

					String address = jsonObject2.getString("address");

					String isconfirm = jsonObject2.getString("isconfirm");

					String nickname = jsonObject2.getString("nickname");

					String phone = jsonObject2.getString("phone");

					String userbookfee = jsonObject2.getString("userbookfee");

					String shopbookfee = jsonObject2.getString("shopbookfee");

					// Arguments are positional and must follow the bean constructor's order, with
					// phone before nickname and userbookfee before shopbookfee.
					businessorderbeanlist.add(new Businessorderbean(orderid,
							orderno, totalfee, createtime, deliverytype, sign,
							address, isconfirm, phone, nickname, userbookfee,
							shopbookfee));
				}

				// This sits inside the loop, so a new adapter is set after every element, each
				// holding the filtered rows so far; an empty result array sets no adapter and
				// leaves the list as it was.
				BusinessorderListAdapter businessorder = new BusinessorderListAdapter(
						this, businessorderbeanlist, listView1);
				businessorder.refreshData(businessorderbeanlist);
				listView1.setAdapter(businessorder);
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
				SharedPreferences sharedPreferences2 = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				// Falls back to an empty string when no shop user id is stored; the request is
				// still sent with it.
				String getshopuserid = sharedPreferences2.getString("shopuserid", "");
				StringBuilder path = new StringBuilder(HttpUtil.Host)
						.append("ShopInterface.aspx?op=GetOrder").append(
								"&userid=").append(getshopuserid);

				String response = HttpUtil.getRequest(path.toString());
				// A null response posts no message, so the spinner stays until the countdown
				// finishes, while the toast is shown through runOnUiThread.
				if (response != null) {

					Message message = myHandler.obtainMessage(0, response);
					myHandler.sendMessage(message);
				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
