/*
 * Shows the signed-in user's profile summary (nickname, balance, avatar and a sex icon) and links
 * to the order, favorites and message screens. onCreate shows a spinner that cannot be cancelled
 * by the user, starts a 10-second MyCount timer, and starts a MyThread worker. The worker reads
 * the user id from the "JuCiGou" preferences, requests the user info and posts the JSON text to
 * MyHandler. On the main thread, MyHandler runs jsonDecode, which fills the views and starts the
 * avatar load through loadImage, then closes the spinner. Coming back from PersonInformation with
 * its RESULT_CODE runs the same worker again.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineActivity extends Activity {
	ImageView iv01;
	ImageView iv08;
	ImageView iv11;
	ImageView iv3;
	ImageView iv5;
	ImageView iv8;
	/**
	 * Request code used when opening PersonInformation; onActivityResult must see this value
	 * before it reloads.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Closed by whichever comes first: MyHandler after a reply arrives, or MyCount after 10
	 * seconds. A null reply never reaches the handler, so then only the timer closes it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Context handed to the image loader in loadImage.
	 */
	private Context context = MineActivity.this;
	private TextView tv007;
	private TextView tv03;
	private TextView tv1;
	private ImageView iv1;
	private ImageView iv001;
	RelativeLayout personinfo;
	/**
	 * Target of the most recent loadImage call. The async callback reads this field rather than a
	 * local, so it sets whichever view the latest call stored.
	 */
	private ImageView imageView;
	MyHandler myHandler;
	LinearLayout nottradingorders;
	LinearLayout yestradingorders;
	LinearLayout myfav;
	LinearLayout sysinfo;
	LinearLayout pushinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.mine);		
		progressDialog = new ProgressDialog(MineActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 转轮样式
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false); // 是否操作ondermined样式
		progressDialog.setCancelable(false);
		progressDialog.show();	  
		// Must be assigned before MyThread starts, because the worker posts to this field.
		// Creating it here on the main thread makes its messages run on the main thread.
		myHandler = new MyHandler();
		
		// 超过10秒以上，自动关闭加载框
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();
		
		// The network call runs off the main thread. The click listeners below are set while it
		// sleeps for its first second.
		MyThread m = new MyThread();
		new Thread(m).start();
	
	   personinfo=(RelativeLayout) findViewById(R.id.personinfo);
	   // Opened for a result so that onActivityResult can refetch the profile after it is edited.
	   personinfo.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MineActivity.this,
					PersonInformation.class);
			MineActivity.this
			.startActivityForResult(intent, REQUEST_CODE);
			
		}
	   });
		
		nottradingorders=(LinearLayout) findViewById(R.id.nottradingorders);
		nottradingorders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,
						OrderGood.class);
				MineActivity.this.startActivity(intent);
				
			}
		});
		
		myfav=(LinearLayout) findViewById(R.id.myfav);
		myfav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,
						MyFavorites.class);
				MineActivity.this.startActivity(intent);
				
			}
		});
		
		sysinfo=(LinearLayout) findViewById(R.id.sysinfo);
		sysinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,
						SystemInformation.class);
				MineActivity.this.startActivity(intent);
				
			}
		});
		
		yestradingorders=(LinearLayout) findViewById(R.id.yestradingorders);
		yestradingorders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,
						Haveordergood.class);
				MineActivity.this.startActivity(intent);
				
			}
		});
		
		pushinfo=(LinearLayout) findViewById(R.id.pushinfo);
		pushinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,
						ShopInformation.class);
				MineActivity.this.startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Expects {"result":[{...}]} and reads only the first element's nickname, logo, sex and
	 * accountfee. Input that is not JSON, or a missing key, throws and is caught below, leaving
	 * the views as they were.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals("")) {

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// opt(0) gives null on an empty array; the next getString then throws, and the
				// catch below handles it.
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
				String nickname = jsonObject2.getString("nickname");
				String logo = jsonObject2.getString("logo");
				String sex = jsonObject2.getString("sex");
				String accountfee = jsonObject2.getString("accountfee");
				tv03 = (TextView) findViewById(R.id.tv03);
				tv03.setText(nickname);

				tv1 = (TextView) findViewById(R.id.tv1);
				// The same nickname is shown in two views.
				tv1.setText(nickname);
				tv007 = (TextView) findViewById(R.id.tv007);
				tv007.setText(accountfee);

				// logo is treated as an image URL and loaded asynchronously into R.id.iv1.
				loadImage(logo, R.id.iv1);

				// sex is parsed as a float: "1" gives 1.0 and the boy icon, "2" the girl icon, and
				// any other number leaves iv001 unchanged. A non-numeric value throws after the
				// texts are already set.
				Float i = Float.valueOf(sex);
				if (i == 1) {
					// 性别 1：男 2女
					iv001 = (ImageView) findViewById(R.id.iv001);
					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_bind_boy);
					iv001.setImageDrawable(drawable);
				} else if (i == 2) {
					iv001 = (ImageView) findViewById(R.id.iv001);
					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_bind_girl);
					iv001.setImageDrawable(drawable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载图片
	private void loadImage(final String imageUrl, int imageid1) {
		// A new loader is made on each call. loadDrawable returns a cached drawable at once, or
		// null and later calls imageLoaded.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		imageView = (ImageView) findViewById(imageid1);
		Drawable cachedImage = asyncImageLoader.loadDrawable(context, imageUrl,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// 如果加载的图片不存在得到的是drawable是null,因此要过滤一下

						if (imageDrawable != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}
				});
		// 如果缓存之中存在,直接显示
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only PersonInformation.RESULT_CODE triggers a reload, and the reload does not show
	    // the spinner again.
	    if (requestCode == REQUEST_CODE && resultCode == PersonInformation.RESULT_CODE) {
	    	MyThread m = new MyThread();
			new Thread(m).start();

	    }
	    	
	    }
	
	class MyThread implements Runnable {
		@Override
		public void run() {

			try {
				// Every fetch, reloads included, waits one second before the request.
				Thread.sleep(1000);
				SharedPreferences sp = getSharedPreferences("JuCiGou",
						MODE_PRIVATE);
				// Falls back to an empty string when no id is saved; the request is still sent
				// with an empty userid.
				String getuserid = sp.getString("userid", "");
				String path = HttpUtil.Host + "interface.aspx?op=GetUserInfo"
						+ "&userid=" + getuserid;
				String jsonString1 = HttpUtil.getRequest(path);

				// A null reply skips the handler and shows a toast instead, leaving the spinner to
				// MyCount.
				if (jsonString1 != null) {
					System.out.println("2222222222222222");

					// Code 0 is the only one MyHandler decodes; obj carries the raw JSON text.
					myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
				} else {

					// Toast 只能在主线程中显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT)
									.show();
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
			// Only code 0 is decoded, but the spinner is closed for every message.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			progressDialog.cancel();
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
			// Closes the spinner after 10 seconds when no reply has reached MyHandler.
			progressDialog.cancel();

		}

		@Override
		public void onTick(long millisUntilFinished) {				
		
		}
  }
}
