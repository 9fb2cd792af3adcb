/*
 * Lists the merchant's confirmed orders and opens a detail screen for the tapped one. On create it
 * shows a non-cancelable spinner with a 10-second timer, and MyThread waits 1 s, requests GetOrder
 * for the stored shopuserid and posts the reply to MyHandler on the main thread. jsonDecode keeps
 * only entries whose isconfirm is "1", builds Businessorderhavebean rows and binds them to
 * listView1 through BusinessorderhavaListAdapter. Tapping a row copies the bean's fields into a
 * Bundle for BusinessOrderHaveListdetail.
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
import com.bribetia.jucigou.shopAdapter.BusinessorderhavaListAdapter;
import com.bribetia.jucigou.shopbean.Businessorderhavebean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//商家界面已交易
public class BusinessOrderHaveList extends Activity{

	private ImageView fanhui;
	MyHandler myHandler;
	private AsyncImageLoader asyncImageLoader;
	private BusinessorderhavaListAdapter businessorderhaveListAdapter;
	private ListView listView1;
	/**
	 * Replaced with a new list on every jsonDecode call.
	 */
	private List<Businessorderhavebean> businessorderbeanhavelist;
	 private ProgressDialog progressDialog;
	 private Context context = this;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.business_have_order_list);
			progressDialog = new ProgressDialog(BusinessOrderHaveList.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("数据加载中，请稍后....");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// 10000 ms total with 1000 ms ticks; onFinish closes the spinner if no reply has done
			// so first.
			MyCount mc = new MyCount(10000, 1000);
			mc.start();
			fanhui = (ImageView)findViewById(R.id.fanhui);
			fanhui.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// Created on the main thread before the worker starts, since the worker posts to it
			// and its handler touches the list view.
			myHandler = new MyHandler();
			listView1 = (ListView) findViewById(R.id.listview1);
			//添加ListView的点击事件
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//1. 获取点击的订单
					Businessorderhavebean orderhavebean = (Businessorderhavebean)parent.getItemAtPosition(position);
				    //2. 跳转到订单详情
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), BusinessOrderHaveListdetail.class);
					//3. 传递数据
					Bundle bundle = new Bundle();
					String orderno = orderhavebean.getOrderno();    //订单号
					String totalfee = orderhavebean.getTotalfee();//金额
					String orderid = orderhavebean.getOrderid();       //订单ID
					String deliverytype = orderhavebean.getDeliverytype();//是否配送
					String sign = orderhavebean.getSign();       //备注
					String nickname = orderhavebean.getNickname();//昵称
					String phone = orderhavebean.getPhone();//电话
					String shopbookfee = orderhavebean.getShopbookfee();//商家所提金额
					String userbookfee = orderhavebean.getUserbookfee();//用户所提金额
					String isconfirm = orderhavebean.getIsconfirm();//确认状态
					String address = orderhavebean.getAddress();//地址 
					// Each Bundle key matches the bean field's name; createtime is not passed to
					// the detail screen.
					bundle.putString("orderno", orderno);
					bundle.putString("totalfee", totalfee);
					bundle.putString("orderid", orderid);
					bundle.putString("deliverytype", deliverytype);
					bundle.putString("sign", sign);
					bundle.putString("address", address);
					bundle.putString("nickname", nickname);
					bundle.putString("phone", phone);
					bundle.putString("shopbookfee", shopbookfee);
					bundle.putString("userbookfee", userbookfee);
					bundle.putString("isconfirm", isconfirm);
					//4. 存储bundle
					intent.putExtras(bundle);
					//5. 启动activity
					startActivity(intent);
				}
			});
			MyThread thread = new MyThread();
			new Thread(thread).start();
		}
//解析JSON
		private void jsonDecode(String jsonContent) {
			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// A fresh list per call, so a second reply replaces the rows instead of adding to
				// them.
				businessorderbeanhavelist = new ArrayList<Businessorderhavebean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					String isconfirm = object.getString("isconfirm");
					// Only "1" passes; for example, entries with isconfirm "0", "1", "1" give two
					// rows, and any other value is skipped.
					if(isconfirm.equals("1")){
					    String orderno = object.getString("orderno");    //订单号
					    String totalfee = object.getString("totalfee");//总金额
					    String orderid = object.getString("orderid");       //订单ID	
					    String createtime = object.getString("createtime");      //下单时间
					    String deliverytype = object.getString("deliverytype");//是否配送
					    String sign = object.getString("sign");//留言
					    String address = object.getString("address");//地址
					    String isconfirms = object.getString("isconfirm");//是否确认
					    String nickname = object.getString("nickname");//昵称
					    String phone = object.getString("phone");//电话
					    String userbookfee = object.getString("userbookfee");//用户所提金额
					    String shopbookfee = object.getString("shopbookfee");//商家所提金额
	                    businessorderbeanhavelist.add(new Businessorderhavebean(orderid, orderno, totalfee, createtime, deliverytype, sign, address, isconfirms, phone, nickname, userbookfee, shopbookfee));
					}
					// The adapter is rebuilt and set once per array element, so after the last
					// element the list shows every kept entry; an empty array sets no adapter and
					// leaves the list as it was.
					BusinessorderhavaListAdapter businessorderhaveListAdapter = new BusinessorderhavaListAdapter(BusinessOrderHaveList.this, businessorderbeanhavelist, listView1);
					businessorderhaveListAdapter.refreshData(businessorderbeanhavelist);
					listView1.setAdapter(businessorderhaveListAdapter);
				}
				
			} catch (Exception e) {
				// A missing key in a confirmed entry stops parsing here; the adapter set on
				// earlier iterations stays, with the rows kept so far.
				e.printStackTrace();
			}
		}
		@SuppressLint("HandlerLeak")
		class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					String infomation = (String) msg.obj;
					jsonDecode(infomation);
				}
				// The spinner closes for any message, whether or not it carried a reply.
				progressDialog.cancel();
			}
		}
		/**
		 * Sleeps 1 s and then requests GetOrder off the main thread; shopuserid falls back to an
		 * empty string when none is stored.
		 */
		class MyThread implements Runnable {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou",
							MODE_PRIVATE);
					String shopuserid = sharedPreferences.getString("shopuserid", "");
					String path = HttpUtil.Host + "ShopInterface.aspx?op=GetOrder"
							+ "&userid="+shopuserid;

					String result = HttpUtil.getRequest(path);     // 获取订单信息
					// A null reply only shows a toast, so the spinner stays until the 10-second
					// timer ends.
					if (null != result) {
						// 发送消息
						myHandler.sendMessage(myHandler.obtainMessage(0, result));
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
		/**
		 * onTick does nothing; onFinish only closes the spinner.
		 */
		public class MyCount extends CountDownTimer {
			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				progressDialog.cancel();
			}
		}
}
