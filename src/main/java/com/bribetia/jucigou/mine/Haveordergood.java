/*
 * Lists the current user's confirmed orders and opens the detail screen for a tapped one. onCreate
 * shows a non-cancelable spinner, starts a 10 s MyCount as a fallback that dismisses it, and
 * starts MyThread. MyThread reads the stored userid and calls GetOrder. A non-null response goes
 * to MyHandler, which runs jsonDecode and then dismisses the spinner; a null response only shows a
 * toast. jsonDecode keeps the entries whose isconfirm is "1" and installs a new adapter. A tap
 * copies the order's fields into a Bundle for Haveordergoodetail.
 */
package com.bribetia.jucigou.mine;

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

import com.bribetia.jucigou.Adapter.HaveordergooddetailListAdapter;
import com.bribetia.jucigou.Adapter.HaverdergoodListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Haveordergoodbean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Haveordergood extends Activity {
	private ListView listView1;
	private ProgressDialog progressDialog;
	private Context context = this;
	private List<Haveordergoodbean> haveordergoodbeanlist;
	MyHandler myHandler;
	private HaveordergooddetailListAdapter haveordergoodListAdapter;
	ImageView iv1;
	private AsyncImageLoader asyncImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_order_good);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// 10000 ms with 1000 ms ticks; onTick does nothing, so the only effect is onFinish
		// dismissing the spinner after 10 s. That matters on the null-response path, where the
		// handler never receives a message.
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();
		listView1 = (ListView) findViewById(R.id.listview01);
		myHandler = new MyHandler();
		listView1.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The cast assumes the adapter installed in jsonDecode hands back
				// Haveordergoodbean items.
				Haveordergoodbean order1 = (Haveordergoodbean) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(Haveordergood.this.getApplicationContext(),
						Haveordergoodetail.class);
				Bundle b1 = new Bundle();
				String orderno = order1.getOrderno();
				String shopname = order1.getShopname();
				String totalfee = order1.getTotalfee();
				String orderid = order1.getOrderid();
				String deliverytype = order1.getDeliverytype();
				String sign = order1.getSign();
				String confirmcode = order1.getConfirmcode();
				String confirmcodeimg = order1.getConfirmcodeimg();
				// These keys must match the ones Haveordergoodetail reads; deliverytype in
				// particular is parsed there as an integer.
				b1.putString("orderno", orderno);
				b1.putString("shopname", shopname);
				b1.putString("totalfee", totalfee);
				b1.putString("orderid", orderid);
				b1.putString("deliverytype", deliverytype);
				b1.putString("sign", sign);
				b1.putString("confirmcode", confirmcode);
				b1.putString("confirmcodeimg", confirmcodeimg);
				intent.putExtras(b1);
				startActivity(intent);

			}

		});
		// The list stays empty until the handler installs an adapter, at least one second later
		// because of the sleep in MyThread.
		MyThread m = new MyThread();
		new Thread(m).start();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Haveordergood.this.finish();

			}
		});
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 0) {
				String s = (String) msg.obj;
				jsonDecode(s);
			}
			// This runs for every delivered message, whether or not decoding succeeded, so the
			// spinner always closes once a response arrives.
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				// With no stored userid, the default "" is used and the request goes out with an
				// empty userid parameter.
				String getuserid = sharedPreferences.getString("userid", "");

				String path = HttpUtil.Host + "interface.aspx?op=GetOrder"
						+ "&userid=" + getuserid;
				String s = HttpUtil.getRequest(path);
				// Only a non-null body reaches the handler, so this branch leaves the spinner to
				// MyCount.
				if (s != null) {
					myHandler.sendMessage(myHandler.obtainMessage(0, s));
				} else {
					// Toasts must be shown from the UI thread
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

	private void jsonDecode(String s) {
		{
			try {
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.equals("")) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					// The list is rebuilt on every decode, and each call creates a fresh adapter
					// rather than updating an old one.
					haveordergoodbeanlist = new ArrayList<Haveordergoodbean>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(j);
						String isconfirm = jsonObject2.getString("isconfirm");
						// Only confirmed orders become rows; three entries with isconfirm "1",
						// "0", "1" give two rows. getString throws on any missing field, which
						// aborts the whole decode before setAdapter, so no rows are shown at all.
						if (isconfirm.equals("1")) {
							String shopname = jsonObject2.getString("shopname");
							String orderno = jsonObject2.getString("orderno");
							String totalfee = jsonObject2.getString("totalfee");
							String orderid = jsonObject2.getString("orderid");
							String shopid = jsonObject2.getString("shopid");
							String createtime = jsonObject2
									.getString("createtime");
							String deliverytype = jsonObject2
									.getString("deliverytype");
							String sign = jsonObject2.getString("sign");
							String address = jsonObject2.getString("address");
							String confirmcodeimg = jsonObject2
									.getString("confirmcodeimg");
							String totalbookfee = jsonObject2
									.getString("totalbookfee");
							// This reads the same key checked above, so it is always "1" here.
							String isconfirm1 = jsonObject2
									.getString("isconfirm");
							String confirmcode = jsonObject2
									.getString("confirmcode");
							haveordergoodbeanlist
									.add(new Haveordergoodbean(orderid,
											orderno, shopid, shopname,
											totalfee, createtime, deliverytype,
											sign, address, totalbookfee,
											isconfirm1, confirmcode,
											confirmcodeimg));
						}

					}
					HaverdergoodListAdapter order1ListAdapter = new HaverdergoodListAdapter(
							Haveordergood.this, haveordergoodbeanlist,
							listView1);
					// The adapter is filled before being attached, so the list draws the complete
					// data in one pass.
					order1ListAdapter.refreshData(haveordergoodbeanlist);
					listView1.setAdapter(order1ListAdapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			progressDialog.cancel();
		}

		@Override
		public void onTick(long arg0) {
		}
	}

}
