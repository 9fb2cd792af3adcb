/*
 * Shows the user's orders whose isconfirm field is "0" and opens a detail screen for a tapped one.
 * onCreate shows a spinner, starts a 10-second MyCount timer and starts MyThread. MyThread fetches
 * the orders for the stored user id and posts the JSON to MyHandler. On the main thread, MyHandler
 * runs jsonDecode to rebuild the list and adapter, then closes the spinner. A tap copies eight
 * fields of the order into a Bundle and opens Ordergooddetail for a result. When it returns
 * Ordergooddetail.RESULT_CODE, the same fetch runs again and replaces the rows.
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

import com.bribetia.jucigou.Adapter.OrdergoodListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Ordergoodbean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未交易订单
 */
public class OrderGood extends Activity{
	/**
	 * Request code for Ordergooddetail, checked in onActivityResult.
	 */
	public static final int REQUEST_CODE = 1;
	private ListView listView1;
	MyHandler myHandler;
	private OrdergoodListAdapter ordergoodListAdapter;
	private List<Ordergoodbean> ordergoodbeanlist;
	private ProgressDialog progressDialog;
	private AsyncImageLoader asyncImageLoader;
	private Context context = OrderGood.this;
	ImageView iv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_good);
		//弹框
		progressDialog = new ProgressDialog(OrderGood.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 转轮样式
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false); // 是否操作ondermined样式
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// 超过10秒以上，自动关闭加载框
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();
		
		listView1 = (ListView) findViewById(R.id.listview01);	
		myHandler = new MyHandler();

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {				
				// The bean shown at the tapped position, taken from the adapter.
				Ordergoodbean order1 = (Ordergoodbean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(
						OrderGood.this.getApplicationContext(),
						Ordergooddetail.class);
				// Only the eight values below are passed; shopid, createtime, address and
				// totalbookfee are not.
				Bundle b1 = new Bundle();
				
				String orderno = order1.getOrderno();
				String shopname = order1.getShopname();
				String totalfee = order1.getTotalfee();
				String orderid = order1.getOrderid();
				String deliverytype = order1.getDeliverytype();
				String sign = order1.getSign();
				String confirmcode = order1.getConfirmcode();
				String confirmcodeimg = order1.getConfirmcodeimg();
				
				b1.putString("orderno", orderno);
				b1.putString("shopname", shopname);
				b1.putString("totalfee", totalfee);
				b1.putString("orderid", orderid);
				b1.putString("deliverytype", deliverytype);
				b1.putString("sign", sign);
				b1.putString("confirmcode", confirmcode);
				b1.putString("confirmcodeimg", confirmcodeimg);
				
				intent.putExtras(b1);
				
				// Opened for a result so a returned RESULT_CODE can trigger a reload.
				OrderGood.this.startActivityForResult(intent,REQUEST_CODE);
			}
		});
		
		MyThread m = new MyThread();
		new Thread(m).start();
		
	    iv1=(ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderGood.this.finish();
			}
		});
	}
	
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);

			if (!jsonObject.equals("")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
			
				ordergoodbeanlist = new ArrayList<Ordergoodbean>();
				
				// Orders are kept only when isconfirm equals "0". For example, three orders marked
				// "0", "1" and "0" give two rows. A kept order missing any key throws and abandons
				// the whole list, so the adapter is not replaced.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					
					String isconfirm = jsonObject2.getString("isconfirm");
					
					// Unconfirmed orders are the only ones read further, so other orders need no
					// more keys than isconfirm.
					if(isconfirm.equals("0")){
						String shopname = jsonObject2.getString("shopname");
						String orderno = jsonObject2.getString("orderno");
						String totalfee = jsonObject2.getString("totalfee");
						String orderid = jsonObject2.getString("orderid");
						String shopid = jsonObject2.getString("shopid");
						String createtime = jsonObject2.getString("createtime");
						String deliverytype = jsonObject2.getString("deliverytype");
						String sign = jsonObject2.getString("sign");
						String address = jsonObject2.getString("address");
						String confirmcodeimg = jsonObject2.getString("confirmcodeimg");
						String totalbookfee = jsonObject2.getString("totalbookfee");
						// Read again for the bean; its value is always "0" here.
						String isconfirm1 = jsonObject2.getString("isconfirm");
						String confirmcode = jsonObject2.getString("confirmcode");

						// Constructor order: orderid, orderno, shopid, shopname, totalfee,
						// createtime, deliverytype, sign, address, totalbookfee, isconfirm,
						// confirmcode, confirmcodeimg.
						ordergoodbeanlist.add(new Ordergoodbean(orderid,orderno,shopid, shopname, totalfee,createtime,
								deliverytype,sign,address,totalbookfee,isconfirm1,confirmcode,confirmcodeimg));
					}
				}
				
				// A new adapter on every load, so a reload after the detail screen shows the fresh
				// list.
				ordergoodListAdapter = new OrdergoodListAdapter(this,
						ordergoodbeanlist,listView1);
				ordergoodListAdapter.refreshData(ordergoodbeanlist);
				listView1.setAdapter(ordergoodListAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

		 class MyThread implements Runnable {
			@Override
			public void run() {
				
			    try {
					// Waits one second before each fetch, reloads included.
					Thread.sleep(1000);
					SharedPreferences sp = getSharedPreferences("JuCiGou",
							MODE_PRIVATE);
					// An empty string is sent when no user id is saved.
					String getuserid = sp.getString("userid", "");
					String path = HttpUtil.Host
							+ "interface.aspx?op=GetOrder" + "&userid="
							+ getuserid;
					String jsonString1 = HttpUtil.getRequest(path);
					if (jsonString1 != null) {
						// Code 0 carries the raw JSON for jsonDecode on the main thread.
						myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
					} else {
						// Toast 只能在主线程中显示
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
		@SuppressLint("HandlerLeak")
		class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 0 is the only one decoded.
				if (msg.what == 0) {
					String jsonString = (String) msg.obj;
					jsonDecode(jsonString);
				}
				// Runs for every message that arrives, whether or not it decoded.
				progressDialog.cancel();
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Any other result leaves the list unchanged.
		    if (requestCode == REQUEST_CODE && resultCode == Ordergooddetail.RESULT_CODE) {
		    	// The reload uses the same worker and handler but does not show the spinner again.
		    	MyThread m = new MyThread();
				new Thread(m).start();

		    }
		    	
		    }
		
		/** 
		 * 定义一个倒计时的内部类 
		 */  
		public class MyCount extends CountDownTimer {  
			public MyCount(long millisInFuture, long countDownInterval) {  
				super(millisInFuture, countDownInterval);  
			}  
			
			@Override  
			public void onFinish() {// 计时完毕时触发  
				// Closes the spinner once 10 seconds have passed from onCreate.
				progressDialog.cancel();
				
			}  
			
			@Override  
			public void onTick(long millisUntilFinished) {  // 计时过程显示				
			}  
			


		} 
}
