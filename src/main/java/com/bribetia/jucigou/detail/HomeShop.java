/*
 * Shows one shop from a single GetShopDetail request. MyThread fetches it, MyHandler passes the
 * text to jsonDecode on the UI thread, and jsonDecode fills the header, rating image, logo and
 * product grid. The response also sets tel and the one Mapbean that the phone and map clicks use
 * later, so before it arrives tel is null and the map receives an empty array. Product taps open
 * HomeGoodsInformation with extra "getproductid", and the review area opens HomeReview with this
 * shopid. MyCount cancels the progress dialog after ten seconds if no message has done so.
 */
package com.bribetia.jucigou.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.Adapter.HomeshopbeanListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Homeshopbean;
import com.bribetia.jucigou.bean.Mapbean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.Pingjiaxx;
import com.bribetia.jucigou.find.MapActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺详情: the shop of extra "shopid" (GetShopDetail) with its products on sale.
 */
public class HomeShop extends Activity {

	/**
	 * Held for AsyncImageLoader, which receives it from inside jsonDecode.
	 */
	private Context context = this;
	MyHandler myHandler;
	private ProgressDialog progressDialog;
	/**
	 * Prefix of the tel: URI built for the call intent.
	 */
	private static final String Phone_calling = "tel:";
	private String shopid = null;
	private String tel = null;
	private GridView gridview1;
	private List<Homeshopbean> homeshopbeanlist;
	private HomeshopbeanListAdapter homeshopbeanListAdapter;
	// The map gets this shop alone, as a one-element list.
	private List<Mapbean> mapbeanlist;
	TextView tv8, tv08, tv09, telephone;
	ImageView iv1, imageView1, iv101;
	LinearLayout map, pingjia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shop);

		myHandler = new MyHandler();
		// 圆形进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// Started before the dialog is shown at the end of onCreate, so its ten seconds run from
		// here.
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();

		shopid = getIntent().getExtras().getString("shopid");
		mapbeanlist = new ArrayList<Mapbean>();
		homeshopbeanlist = new ArrayList<Homeshopbean>();

		tv8 = (TextView) findViewById(R.id.tv8);
		tv08 = (TextView) findViewById(R.id.tv08);
		tv09 = (TextView) findViewById(R.id.tv09);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		iv101 = (ImageView) findViewById(R.id.iv101);

		// 店铺商品, 点击跳转至商品详情
		gridview1 = (GridView) findViewById(R.id.gridview1);
		homeshopbeanListAdapter = new HomeshopbeanListAdapter(this, homeshopbeanlist, gridview1);
		gridview1.setAdapter(homeshopbeanListAdapter);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast expects the adapter to return Homeshopbean items; only the product id
				// is passed on.
				Homeshopbean obj = (Homeshopbean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeGoodsInformation.class);
				Bundle b = new Bundle();
				b.putString("getproductid", obj.getProductlistproductid());
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// 跳转到点评列表
		pingjia = (LinearLayout) findViewById(R.id.pingjia);
		pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeReview.class);
				Bundle b = new Bundle();
				b.putString("shopid", shopid);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// 地图
		map = (LinearLayout) findViewById(R.id.map);
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MapActivity.class);
				// toArray gives an Object[], which is Serializable; MapActivity reads it back as
				// Object[] and casts each element to Mapbean.
				intent.putExtra("list", (Serializable) mapbeanlist.toArray());
				startActivity(intent);
			}
		});

		// 拨打电话
		telephone = (TextView) findViewById(R.id.telephone);
		telephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(HomeShop.this)
						.setTitle("是否呼叫?")
						.setMessage("Tel: " + tel)
						.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								// ACTION_CALL places the call directly, so the confirmation dialog
								// above is the only prompt.
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(Phone_calling + tel)));
							}
						})
						.setNegativeButton("取消", null).show();
			}
		});

		// 返回
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressDialog.show();
		MyThread m = new MyThread();
		new Thread(m).start();
	}

	// Handler中解析json
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.getString("status").equals("0")) {
				// Any status other than "0" means the shop is treated as missing, and the activity
				// closes when the alert button is pressed.
				new AlertDialog.Builder(this).setTitle("提示").setMessage("商家不存在,请重新选择")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								finish();
							}
						}).show();
				return;
			}
			JSONObject jsonObject2 = (JSONObject) jsonObject.getJSONArray("result").opt(0);
			String shopname = jsonObject2.getString("shopname");
			String address = jsonObject2.getString("address");
			// Kept in the field because the telephone click reads it later.
			tel = jsonObject2.getString("tel");
			tv8.setText(shopname);
			tv08.setText(address);
			tv09.setText(jsonObject2.getString("shopnotice"));
			telephone.setText(tel);
			// 店铺评价等级
			iv101.setImageResource((int) Pingjiaxx.GetLevelImg(jsonObject2.getString("shopcommentlevel")));
			// Only one entry is added per response, so the map shows just this shop.
			mapbeanlist.add(new Mapbean(shopid, jsonObject2.getString("longitude"),
					jsonObject2.getString("latitude"), shopname, address));
			// 异步读取店铺logo
			Drawable cachedImage = new AsyncImageLoader().loadDrawable(context, jsonObject2.getString("logo"),
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null) {
								imageView1.setImageDrawable(imageDrawable);
							}
						}
					});
			// A drawable already cached is shown at once; otherwise the callback sets it when
			// loading ends, and a null result leaves the image unchanged.
			if (cachedImage != null) {
				imageView1.setImageDrawable(cachedImage);
			}

			// Products are nested inside the shop object, and each becomes a grid bean in response
			// order.
			JSONArray jsonArray = jsonObject2.getJSONArray("productlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.opt(i);
				homeshopbeanlist.add(new Homeshopbean(item.getString("productid"), item.getString("shopid"),
						item.getString("productname"), item.getString("logo"), item.getString("original_fee"),
						item.getString("discount_fee"), item.getString("bookcount"), item.getString("clickcount")));
			}
			homeshopbeanListAdapter.refreshData(homeshopbeanlist);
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
				jsonDecode((String) msg.obj);
			}
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				String path = HttpUtil.Host + "interface.aspx?op=GetShopDetail&shopid=" + shopid;
				System.out.println(path);
				String jsonString1 = HttpUtil.getRequest(path);
				// A null response means the request failed; the toast is posted to the UI thread
				// and no handler message is sent, so MyCount ends the dialog.
				if (jsonString1 != null) {
					myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
				} else {
					// Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 计时器，10秒后取消进度条
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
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
}
