/*
 * Shows one order's details: the header fields come straight from the launching intent's extras,
 * and the item list is fetched on a background thread and parsed on the main thread. MyThread
 * waits one second, requests GetOrderDetail for the "orderid" extra, and posts the raw reply with
 * what 0 to MyHandler. MyHandler passes it to jsonDecode, which builds the beans and attaches the
 * list adapter. Confirming the cancel dialog runs MyThreadOrder, whose reply goes through
 * MyHandlerOrder to jsonDecodeOrder; only a "0" status returns RESULT_CODE and closes the screen.
 * Tapping an item opens HomeGoodsInformation for that product.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.OrdergooddetailListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Ordergooddetailbean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ordergooddetail extends Activity {
	private ListView listView1;
	private List<Ordergooddetailbean> ordergooddetailbeanlist;
	private OrdergooddetailListAdapter ordergooddetailListAdapter;
	private TextView tv01,tv03,tv07,tv09,tv11,tv13,tv05;
	private ImageView iv1,imageView;
	private String getproductid;
	/**
	 * Created in onCreate before MyThread starts, so it is always set when the thread posts the
	 * detail reply.
	 */
	Ordergooddetail.MyHandler myHandler;
	public static final int RESULT_CODE = 1;
	/**
	 * Assigned only when the user confirms cancellation, right before MyThreadOrder starts; that
	 * thread is the only sender to it.
	 */
	MyHandlerOrder myHandlerOrder;
	/**
	 * Overwritten by each parsed item, so after jsonDecode it holds the booktype of the last item.
	 */
	private int booktypeValue;
	private Context context = this;
	private String imageUrl;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_good_detail);
		listView1 = (ListView) findViewById(R.id.listview01);
		// 创建Handler
		myHandler = new MyHandler();
		// 获取传递过来的图片地址
		imageUrl = this.getIntent().getExtras()
				.getString("confirmcodeimg");
		// The confirmation-code image URL also arrives as an intent extra and is shown in iv02
		// independently of the network request below.
		loadImage(imageUrl,R.id.iv02);
		// 创建线程
		Ordergooddetail.MyThread m = new MyThread();
		// 启动线程
		new Thread(m).start();
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // The cast holds because the adapter set in jsonDecode is backed by the
				 // Ordergooddetailbean list.
				 Ordergooddetailbean  ordergood = (Ordergooddetailbean)parent.getItemAtPosition(position);
				 getproductid = ordergood.getProductid();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeGoodsInformation.class);
				Bundle b = new Bundle();
				b.putString("getproductid", getproductid);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		tv03 = (TextView) findViewById(R.id.tv03);
		String orderNo = this.getIntent().getExtras().getString("orderno");
		tv03.setText(orderNo);
		
		tv05 = (TextView) findViewById(R.id.tv05);
		String shopName = this.getIntent().getExtras().getString("shopname");
		tv05.setText(shopName);

		tv07 = (TextView) findViewById(R.id.tv07);
		String totalFee = this.getIntent().getExtras().getString("totalfee");
		tv07.setText(totalFee);

		tv09 = (TextView) findViewById(R.id.tv09);
		String sign = this.getIntent().getExtras().getString("sign");
		tv09.setText(sign);

		tv13 = (TextView) findViewById(R.id.tv13);
		String confirmCode = this.getIntent().getExtras().getString("confirmcode");
		tv13.setText(confirmCode);

		tv11 = (TextView) findViewById(R.id.tv11);
		String deliveryType = this.getIntent().getExtras().getString("deliverytype");
		// A missing or non-numeric "deliverytype" extra makes parseInt throw NumberFormatException
		// here, outside any try block.
		int i = Integer.parseInt(deliveryType);
		// 1 shows in-store transaction and 2 shows home delivery; any other number leaves tv11
		// with its layout text.
		if (i == 1) {
			tv11.setText("到店交易");
		} else if (i == 2) {
			tv11.setText("送货上门");
		}

		tv01 = (TextView)findViewById(R.id.tv01);
		tv01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Ordergooddetail.this);
				builder.setTitle("提示");
				builder.setMessage("确认取消订单？");
				// Only the positive button starts the cancel request; the negative button just
				// lets the dialog close.
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						// 创建Handler
						myHandlerOrder = new MyHandlerOrder();
						// 创建线程
						Ordergooddetail.MyThreadOrder mOrder = new MyThreadOrder();
						// 启动线程
						new Thread(mOrder).start();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});
		
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ordergooddetail.this.finish();
			}
		});
	}
	
	/**
	 * Expects {"result":[...]} where each item has productname, price, booktype, productid and
	 * bookcount, plus bookfee when booktype is 1. A missing key or a non-numeric booktype jumps to
	 * the catch before the adapter is set, so the list stays as it was and no message is shown.
	 */
	private void jsonDecode(String jsonContent) {
		//订单内商品名称
		String  productname;
		//商品单价
		String price ;
		//预约类型
		String  booktype = null ;
		String booktype1 = null ;
		//订金预约	金额
		String bookfee=null;
		//商品数量
		String bookcount;
		//商品ID
		String productid;
		
		// A fresh list is made on every call, so items from an earlier reply are never mixed in.
		ordergooddetailbeanlist = new ArrayList<Ordergooddetailbean>();
		try{
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject2 = (JSONObject)jsonArray.opt(i);
				productname = jsonObject2.getString("productname");
				price = jsonObject2.getString("price");
				booktype = jsonObject2.getString("booktype");
				productid = jsonObject2.getString("productid");
				// Maps booktype 1 to deposit reservation with its bookfee, 2 to free reservation,
				// and 3 to phone inquiry, each with an empty fee. For example, "2" gives the
				// free-reservation label and bookfee "". Other values keep the label and fee of
				// the previous item, or null for the first, because the variables live outside the
				// loop.
				booktypeValue = Integer.parseInt(booktype);
				if(booktypeValue == 1 ){
					booktype1 = "订金预约"; 
					bookfee = jsonObject2.getString("bookfee");
				}else if(booktypeValue == 2){
					booktype1 = "免费预约";
					bookfee = "";
				}else if(booktypeValue == 3){
					booktype1 = "电话资讯"; 
					bookfee = "";
				}
				bookcount = jsonObject2.getString("bookcount");
				Ordergooddetailbean orderbean = new Ordergooddetailbean(productname, price, booktype1, bookfee, bookcount,productid);
		    	ordergooddetailbeanlist.add(orderbean);
			}
			// The adapter is given the list in its constructor and again through refreshData
			// before it is attached.
			OrdergooddetailListAdapter orderListAdapter = new OrdergooddetailListAdapter(this, ordergooddetailbeanlist, listView1);
			orderListAdapter.refreshData(ordergooddetailbeanlist);
			listView1.setAdapter(orderListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = msg.what;
			// Both background runnables send only what 0, so this is the sole case that does work.
			if (num == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}
	
	
	/**
	 * Runs off the main thread. The one-second sleep and the blocking HTTP call happen here, and
	 * the result comes back only through myHandler. On any exception nothing is posted, and the
	 * list stays empty.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				//获取传递过来的ID
				String orderid = Ordergooddetail.this.getIntent().getExtras()
						.getString("orderid");
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=GetOrderDetail"
						+"&orderid="+ orderid;
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * A status of "0" hands RESULT_CODE with an empty intent back to the caller and then finishes.
	 * Any other status, or unparsable JSON, leaves the screen open with no feedback.
	 */
	private void jsonDecodeOrder(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			if(status.equals("0")){
				Intent intent = new Intent();
				Ordergooddetail.this.setResult(RESULT_CODE, intent);
				Ordergooddetail.this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandlerOrder extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = msg.what;
			if (num == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodeOrder(jsonString);
			}
		}
	}
	
	/**
	 * Follows the same sleep, request and post pattern as MyThread, but calls OrderCancel for the
	 * same "orderid" extra and reports to myHandlerOrder.
	 */
	class MyThreadOrder implements Runnable{
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				//获取传过来的orderID
				String orderid = Ordergooddetail.this.getIntent()
				                .getExtras().getString("orderid");
				System.out.println(orderid);
				//拼接URL
				String path = HttpUtil.Host+"Interface.aspx?op=OrderCancel"
							  +"&orderid="+orderid;
				String jsonString = HttpUtil.getRequest(path);
				myHandlerOrder.sendMessage(myHandlerOrder.obtainMessage(0, jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The loader may return a cached drawable at once, set below, or deliver it later through the
	 * callback; in both paths a null drawable is ignored. The callback writes to the imageView
	 * field, which holds the view found by the latest call.
	 */
	private void loadImage(final String path , int imageid){
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		imageView = (ImageView)findViewById(imageid);
		Drawable cachedImage = asyncImageLoader.loadDrawable(context,path,
		new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null){
				imageView.setImageDrawable(imageDrawable);}
			}
		});
		if(cachedImage != null){
			imageView.setImageDrawable(cachedImage);
		}
	}
}
