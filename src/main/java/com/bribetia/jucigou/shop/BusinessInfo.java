/*
 * Shows the merchant home screen, with its balance and logo, and lets the merchant confirm orders
 * by scanning a code. On create it shows a non-cancelable spinner and starts a 10-second timer;
 * after a 1-second pause, MyThread fetches the shop info for the stored shopuserid and posts the
 * reply to MyHandler on the main thread. MyHandler fills in the balance and logo, and the spinner
 * closes when either the handler or the timer gets there first. A successful scan stores the
 * scanned text in the result field and starts MyThreadp, which sends an order-confirmation request
 * and passes the reply to MyHandlerp to show a success or failure dialog. The other buttons open
 * product and order screens, and exit clears the saved login and returns RESULT_CODE to the
 * caller.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

//商家界面
public class BusinessInfo extends Activity {
	public static final int SCAN_CODE=1;
	private TextView tvname;
	private TextView jine;
	//扫描二维码
	private String result;
	/**
	 * Filled by jsonDecode from the first entry of the server's result array.
	 */
	private String shopid;
	RelativeLayout saosao;
	LinearLayout yestradingorders;
	private Button addproductima;
	private ImageView fanhui; //返回
	private Button addproduct;
	LinearLayout productimalist;
	private Button exit;
	LinearLayout nottradingorders;
	private Context context = this;
	/**
	 * Kept as a field so the image-loader callback in loadImage can reach the layout whose
	 * background it sets.
	 */
	private LinearLayout imageView;
	 private ProgressDialog progressDialog;
		MyHandler myHandler;
		MyHandlerp myHandlerp;
	LinearLayout productlist;   //产品列表
	LinearLayout logoimage;
	/**
	 * Tags the scanner launch so onActivityResult can recognise its reply.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 1;
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_info);
		
	    progressDialog = new ProgressDialog(BusinessInfo.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Runs for 10000 ms with 1000 ms ticks; only onFinish acts, closing the spinner after 10 s
		// even if the server reply never arrives.
		MyCount mc = new MyCount(10000, 1000);
		mc.start();
		// Both handlers are created here on the main thread, so their handleMessage runs there and
		// may touch views; they must exist before the worker starts, because run posts to
		// myHandler.
		myHandler = new MyHandler();
		myHandlerp = new MyHandlerp();
		MyThread thread = new MyThread();
		new Thread(thread).start();
		fanhui = (ImageView)findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		//开始扫描二维码
        saosao = (RelativeLayout)findViewById(R.id.saosao);
        saosao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BusinessInfo.this,CaptureActivity.class);
				// The scanned text comes back through onActivityResult under REQUEST_CODE.
				startActivityForResult(intent, REQUEST_CODE);
				
			}
		});
		addproduct = (Button)findViewById(R.id.addproduct);
		addproduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        Intent intent = new Intent();
		        intent.setClass(BusinessInfo.this, AddProduct.class);
		    	startActivity(intent);
			}
		});
		productlist = (LinearLayout)findViewById(R.id.productlist);
		productlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        Intent intent = new Intent();
		        intent.setClass(BusinessInfo.this, ProductList.class);
		    	startActivity(intent);			}
		});	
		nottradingorders = (LinearLayout)findViewById(R.id.nottradingorders);
		nottradingorders.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent();
			        intent.setClass(BusinessInfo.this, BusinessOrderList.class);
			    	startActivity(intent);
			}
		});		
		yestradingorders= (LinearLayout)findViewById(R.id.yestradingorders);
		yestradingorders.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent();
			        intent.setClass(BusinessInfo.this, BusinessOrderHaveList.class);
			    	startActivity(intent);				
			}
		});
		productimalist = (LinearLayout)findViewById(R.id.productimalist);
		productimalist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent();
			        intent.setClass(BusinessInfo.this, ProductImaList.class);
			    	startActivity(intent);
			}
		});
		addproductima = (Button)findViewById(R.id.addproductima);
		addproductima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent();
			        intent.setClass(BusinessInfo.this, AddProductima.class);
			    	startActivity(intent);				
			}
		});
		exit = (Button)findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder ab = new AlertDialog.Builder(BusinessInfo.this);
				ab.setTitle("提示");
				ab.setMessage("确定要退出登录吗？");
				ab.setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int n){
						  // Clearing the whole "JuCiGou" file also removes shopuserid, which every
						  // request on this screen reads.
						  SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou",
				                  Activity.MODE_PRIVATE);
				          SharedPreferences.Editor editor = sharedPreferences.edit();
				          editor.clear();
				          editor.commit();
				          Intent intent = new Intent();
				          intent.putExtra("key", 0);
				          // RESULT_CODE with extra key=0 tells the launching activity that the
				          // user logged out.
				          setResult(RESULT_CODE, intent);
				          finish();
				 }
				});
				ab.setNegativeButton("取消",new
				 DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface
				 dialog, int which) {
				 }
				});
				ab.show();
			}
		});
      
    }
	//解析第一页的基本信息
	private void jsonDecode(String jsonContent){
		try{
		JSONObject jsonObject = new JSONObject(jsonContent);
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		// Only element 0 of the array is used; an empty array gives null here, and the exception
		// that follows is caught below, leaving the balance and logo unchanged.
		JSONObject object = (JSONObject) jsonArray.opt(0);
		shopid = object.getString("shopid");   //商家id
		String logophoto = object.getString("logo");
		String remianfee = object.getString("remianfee");
		String shopname = object.getString("shopname");
		jine = (TextView)findViewById(R.id.jine);
		jine.setText(remianfee);
		// The logo is drawn as the background of the logoimage layout, not set on an ImageView.
		loadImage(logophoto,R.id.logoimage);
	}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//加载商家图片
	private void loadImage(String photos,int imageid){
		   // A drawable returned at once by loadDrawable is applied below; one delivered later
		   // goes through the callback, and a null from either path keeps the current background.
		   AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	      	imageView = (LinearLayout) findViewById(imageid);
	      	Drawable cachedImage = null;

	      cachedImage = asyncImageLoader.loadDrawable(
	      context, photos,
	    	 new AsyncImageLoader.ImageCallback() {
	        public void imageLoaded(Drawable imageDrawable,
	      String imageUrl) {
	      if (null != imageDrawable) {
	    	  imageView.setBackgroundDrawable(imageDrawable);
	      }
	      }
	      });
	      if (null != cachedImage) {
	      imageView.setBackgroundDrawable(cachedImage);
	       }
		}
     /**
      * Runs off the main thread and sleeps 1 s before requesting; shopuserid falls back to an
      * empty string when none is stored. A null reply only shows a toast, so the spinner stays
      * until the 10-second timer ends.
      */
     class MyThread implements Runnable {
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou",
							MODE_PRIVATE);
					String shopuserid = sharedPreferences.getString("shopuserid", "");   //商家getid
					String path = HttpUtil.Host + "ShopInterface.aspx?op=GetShopInfo"
							+ "&userid="+shopuserid;      //商家界面个人信息
					
					String result = HttpUtil.getRequest(path);
					if (null != result) {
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
			}}
	/**
	 * Builds an OrderConfirm request from the scanned text, URL-encoded as UTF-8, with
	 * String.valueOf turning a null result into "null". Any exception here ends the thread without
	 * posting, so no dialog appears.
	 */
	class MyThreadp implements Runnable {     //扫描二维码
		@Override
		public void run() {
			try {
				
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou",
						MODE_PRIVATE);
				String shopuserid = sharedPreferences.getString("shopuserid", "");
				// 扫描内容不可信，编码后再拼入请求
				String path = HttpUtil.Host + "ShopInterface.aspx?op=OrderConfirm"
						+ "&orderid="+URLEncoder.encode(String.valueOf(result), "UTF-8")+"&userid="+shopuserid;
				
				
				String result2 = HttpUtil.getRequest(path);
				System.out.println(path);
			    // The reply is posted even when null; jsonDecodep then fails to parse it and shows
			    // nothing.
			    myHandlerp.sendMessage(myHandlerp.obtainMessage(0, result2));
				} catch (Exception e) {

			}
		}}
		@SuppressLint("HandlerLeak")
		class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what 0 carries a reply, but the spinner is cancelled for any message.
				if (msg.what == 0) {
					String infomation = (String) msg.obj;
					jsonDecode(infomation);
					
				}
				progressDialog.cancel();
			}
		}
		@SuppressLint("HandlerLeak")
		class MyHandlerp extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					String infomation2 = (String) msg.obj;
					jsonDecodep(infomation2);
				
				}
			}
		}
		/**
		 * Its onTick does nothing; it exists only so onFinish can close the spinner.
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
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case REQUEST_CODE: //判断来源
				System.out.println(requestCode);
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the scanner is expected to supply the text under the "result"
					// extra; it is stored before MyThreadp starts so the thread sees it.
					result = data.getStringExtra("result");
					MyThreadp mythreadp = new MyThreadp();
					new Thread(mythreadp).start();
				} else 	if (resultCode == Activity.RESULT_CANCELED)  {
					System.out.println("扫描失败");
				}
				break;
			default:
				break;
			}
			
		}
		private void jsonDecodep(String jsonContent){
			try{
			JSONObject jsonObject = new JSONObject(jsonContent);
			// getString throws when "status" is missing, so no dialog appears in that case.
			String status = jsonObject.getString("status");
			System.out.println(status);
			// Only the exact string "0" counts as success; for example, "1" or "-1" both show the
			// failure dialog.
			if(status.equals("0")){
				AlertDialog.Builder ab = new AlertDialog.Builder(BusinessInfo.this);
        		ab.setTitle("提示");
        		ab.setMessage("扫描成功");
        		ab.setPositiveButton("确定",new DialogInterface.OnClickListener(){
        			public void onClick(DialogInterface arg0, int n){
        				
        			}
        		});
        		ab.show();
			}else{
				AlertDialog.Builder ab = new AlertDialog.Builder(BusinessInfo.this);
        		ab.setTitle("提示");
        		ab.setMessage("扫描失败");
        		ab.setPositiveButton("确定",new DialogInterface.OnClickListener(){
        			public void onClick(DialogInterface arg0, int n){
        				
        			}
        		});
        		ab.show();
			}
			
			
			
		}catch(Exception e)
			{
				e.printStackTrace();
			}
		}		
}
