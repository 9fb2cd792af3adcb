/*
 * Lists the current shop user's products, fetched on a background thread and parsed on the main
 * thread through MyHandler into a new adapter. A spinner dialog opens at start and closes on any
 * load message, or after a ten-second countdown if none arrives. Tapping a row opens ModifyProduct
 * with that product's id. Long-pressing a row offers a single delete action, which removes the row
 * locally and sends the delete request on its own thread; the reply's status is only printed.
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
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shopAdapter.ProductListAdapter;
import com.bribetia.jucigou.shopbean.Productlistbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductList extends Activity {

	private Context context = this;
	private ImageView iv1;
	private ProgressDialog progressDialog;
	private ListView listView1;
	MyHandler myHandler;
	MyHandlerDelete myHandlerDelete;
	private List<Productlistbean> productlistbeanlist;
	private ProductListAdapter productListAdapter;
	private String deleteproductid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productlist);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回键取消
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The timer runs for 10000 ms with 1000 ms ticks, and onTick is empty, so it only closes
		// the dialog after ten seconds, which matters when the fetch returned null and no message
		// reached MyHandler.
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();

		// Created on the main thread before the load thread starts; that thread reads this field
		// once its one-second sleep ends.
		myHandler = new MyHandler();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// ListView的item选择
		listView1 = (ListView) findViewById(R.id.listview);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The item comes from the adapter set in jsonDecode; only its product id is passed
				// on, under the "productid" extra.
				Productlistbean product = (Productlistbean) adapterView
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ModifyProduct.class);
				Bundle b1 = new Bundle();
				String productid = product.getProductid();
				b1.putString("productid", productid);
				intent.putExtras(b1);
				startActivity(intent);
			}
		});
		
		
		// 注册一个listView的上下文菜单
		listView1.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("产品列表管理");
				menu.add(0, 0, 0, "删除");
				
			}
		});		
				

		// The list loads only here in onCreate, so changes made in ModifyProduct appear only when
		// this activity is created again.
		MyThread m = new MyThread();
		new Thread(m).start();

	}
	
    @Override  
    public boolean onContextItemSelected(MenuItem item) {
    	// The menu holds only the delete item, so the item id is not checked; position indexes the
    	// adapter.
    	AdapterView.AdapterContextMenuInfo  menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	int position = menuInfo.position;
    	System.out.println("position:"+position);
    	
    	myHandlerDelete = new MyHandlerDelete();
    	// Rows exist only once jsonDecode has set the adapter and the list, so neither field is
    	// null here.
    	Productlistbean productlistbean = (Productlistbean) productListAdapter.getItem(position);
		// Each delete thread copies this field when it is built, so a second delete within its
		// one-second sleep sends its own id.
		deleteproductid = productlistbean.getProductid();
		
    	MyThreadDelete mDelete = new MyThreadDelete();
		new Thread(mDelete).start();
		
		// The row is removed before the server replies; jsonDecodeCancel only prints the reply's
		// status.
		productlistbeanlist.remove(position);
		productListAdapter.notifyDataSetChanged();
		listView1.invalidate();		
		
        return super.onContextItemSelected(item);  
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
			// Runs for every message, so the dialog closes even when parsing fails.
			progressDialog.cancel();
		}

	}
	

	@SuppressLint("HandlerLeak")
	class MyHandlerDelete extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodeCancel(jsonString);

			}
		}

	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences jucigou_userInfo = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				String getshopuserid = jucigou_userInfo.getString("shopuserid",
						"");
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=GetProduct"
						+ "&userid=" + getshopuserid;
				
			String jsonString1 = HttpUtil.getRequest(path);
				// On a null response no message is sent, so the dialog stays up until MyCount's
				// onFinish.
				if (jsonString1 != null) {
					myHandler.sendMessage(myHandler.obtainMessage(0,
							jsonString1));
				} else {
					// Toast 必须在主线程显示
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

	
	class MyThreadDelete implements Runnable {
		private final String productid = deleteproductid;

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences jucigou_userInfo = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				String getshopuserid = jucigou_userInfo.getString("shopuserid",
						"");
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=DelProduct"
						+ "&userid=" + getshopuserid + "&productid=" + productid;
				
			String jsonString1 = HttpUtil.getRequest(path);
				// A null reply is still sent; jsonDecodeCancel then fails to parse it and only
				// prints the trace.
				myHandlerDelete.sendMessage(myHandlerDelete.obtainMessage(0,
						jsonString1));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each "result" item must carry all seven string keys read below; a missing one throws into
	 * the catch before the adapter is built, so the view keeps whatever adapter it had.
	 */
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			productlistbeanlist = new ArrayList<Productlistbean>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String logo = jsonObject2.getString("logo");
				String productname = jsonObject2.getString("productname");
				String productid = jsonObject2.getString("productid");
				String issale = jsonObject2.getString("issale");
				String shopid = jsonObject2.getString("shopid");
				String discount_fee = jsonObject2.getString("discount_fee");
				String original_fee = jsonObject2.getString("original_fee");

				// The constructor takes its arguments in a different order from the reads above
				// (productid, shopid, productname, logo, discount_fee, original_fee, issale), so
				// keep this order if fields are added.
				Productlistbean productlistbean = new Productlistbean(productid,
						shopid,productname, logo, discount_fee, original_fee,
						issale);
				productlistbeanlist.add(productlistbean);

			}
			// A new adapter is built on each load around the new list, which onContextItemSelected
			// then edits by position.
			productListAdapter = new ProductListAdapter(this,
					productlistbeanlist,listView1);
			productListAdapter.refreshData(productlistbeanlist);
			listView1.setAdapter(productListAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void jsonDecodeCancel(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// Only "status" is read and printed; the UI does not react to it.
			String status = jsonObject.getString("status");
			System.out.println(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// This may run after MyHandler has already closed the dialog; cancelling a dialog that
			// is not showing does nothing more.
			progressDialog.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

}
