/*
 * Shows the current shop user's product images in a list, loaded from the server on a background
 * thread and handed back through a main-thread Handler that parses the reply into a new adapter. A
 * spinner dialog opens at start and closes when the load Handler gets a message, or when a
 * ten-second countdown ends if none arrives. Long-pressing a row offers a single delete action.
 * That action removes the row at once and sends the delete request on its own thread, whose reply
 * is only parsed and printed. The list and adapter fields are replaced on each successful load and
 * then used by position in the delete path.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.bribetia.jucigou.shopAdapter.ProductimaListAdapter;
import com.bribetia.jucigou.shopbean.Productimabean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductImaList extends Activity {

	private Context context = this;
	private ImageView iv1;
	private ProgressDialog progressDialog;
	private ListView listView1;
	MyHandler myHandler;
	MyHandlerDelete myHandlerDelete;
	private List<Productimabean> productimabeanlist;
	private ProductimaListAdapter productimaListAdapter;
	private String deleteimaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productimalist);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回键取消
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The timer runs for 10000 ms with 1000 ms ticks, and onTick does nothing, so its only
		// effect is onFinish closing the dialog after ten seconds, for example when the fetch
		// returned null and no message was sent.
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();

		// Built on the main thread, so handleMessage runs there and may touch views; it must exist
		// before the load thread starts, because that thread reads this field after its sleep.
		myHandler = new MyHandler();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listview);
		
		// 注册一个listView的上下文菜单
		listView1.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("产品图片列表管理");
				menu.add(0, 0, 0, "删除");
				
			}
		});				

		MyThread m = new MyThread();
		new Thread(m).start();

	}
	
    @Override  
    public boolean onContextItemSelected(MenuItem item) {
    	// The menu has one item, so its id is not checked; position is the adapter index of the
    	// long-pressed row.
    	AdapterView.AdapterContextMenuInfo  menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	int position = menuInfo.position;
    	System.out.println("position:"+position);
    	
    	myHandlerDelete = new MyHandlerDelete();
    	// Rows exist only after jsonDecode has set the adapter and the list, so both fields are
    	// set whenever this runs.
    	Productimabean productimabean = (Productimabean) productimaListAdapter.getItem(position);
		// Each delete thread copies this field when it is built, so a second delete within its
		// one-second sleep sends its own id.
		deleteimaid = productimabean.getImageid();
		
    	MyThreadDelete mDelete = new MyThreadDelete();
		new Thread(mDelete).start();
		
		// The row leaves the local list before the server answers; the request's outcome is only
		// printed by jsonDecodeCancel.
		productimabeanlist.remove(position);
		productimaListAdapter.notifyDataSetChanged();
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
			// Called on every message, so the dialog closes whether or not parsing succeeded.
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
				// Reads the id stored under "shopuserid" in the private "JuCiGou" preferences; if
				// the key is absent, the getString default goes into the query.
				String getshopuserid = jucigou_userInfo.getString("shopuserid",
						"");
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=GetProductImage"
						+ "&userid=" + getshopuserid;
				
			String jsonString1 = HttpUtil.getRequest(path);
				// A null response sends no message, so the dialog stays up until MyCount finishes.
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
		private final String imgid = deleteimaid;

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences jucigou_userInfo = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE);
				String getshopuserid = jucigou_userInfo.getString("shopuserid",
						"");
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=DelProductImage"
						+ "&userid=" + getshopuserid + "&imgid=" + imgid;
				
			String jsonString1 = HttpUtil.getRequest(path);
				// The reply is sent even when it is null; jsonDecodeCancel then fails to parse it
				// and only prints the trace.
				myHandlerDelete.sendMessage(myHandlerDelete.obtainMessage(0,
						jsonString1));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Expects a "result" array of items with imageid, imagename, productname and imageurl strings;
	 * a missing key throws into the catch before the adapter is built, so the view keeps its
	 * previous adapter, which on the first load means none.
	 */
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// A new list is made on each load, so a reload replaces the earlier rows rather than
			// appending to them.
			productimabeanlist = new ArrayList<Productimabean>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String imageid = jsonObject2.getString("imageid");
				String imagename = jsonObject2.getString("imagename");
				String productname = jsonObject2.getString("productname");
				String imageurl = jsonObject2.getString("imageurl");

				Productimabean productimabean = new Productimabean(imageid,
						imagename, productname, imageurl);
				productimabeanlist.add(productimabean);

			}
			productimaListAdapter = new ProductimaListAdapter(this,
					productimabeanlist,listView1);
			productimaListAdapter.refreshData(productimabeanlist);
			listView1.setAdapter(productimaListAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void jsonDecodeCancel(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// Only the "status" value is printed; nothing in the UI changes.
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
			// This can run after MyHandler has already closed the dialog; cancelling a dialog that
			// is not showing has no further effect.
			progressDialog.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

}
