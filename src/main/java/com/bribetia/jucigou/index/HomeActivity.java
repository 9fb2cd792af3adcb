/*
 * Builds a home screen with an ad gallery, a category grid and a product list, all filled from one
 * GetIndexInfo request for the current province, city and region. The region comes from saved
 * preferences if present. Otherwise it comes from a network position sent to GetLocation, or from
 * the default entry of GetOpenCity. Each request runs in a plain Runnable that sleeps one second
 * and posts the reply to a Handler; the Handler parses it on the main thread, sets the shared id
 * fields and may start the next Runnable. A spinner dialog is closed by the index reply or by a
 * ten-second timer, whichever comes first.
 */
package com.bribetia.jucigou.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.GalleryAdapter;
import com.bribetia.jucigou.Adapter.HomeListAdapter;
import com.bribetia.jucigou.Adapter.MyGridViewAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Gallerybean;
import com.bribetia.jucigou.bean.Homebean;
import com.bribetia.jucigou.bean.MyGridViewbean;
import com.bribetia.jucigou.common.FlowIndicator;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.PullToRefreshView;
import com.bribetia.jucigou.common.PullToRefreshView.OnFooterRefreshListener;
import com.bribetia.jucigou.common.PullToRefreshView.OnHeaderRefreshListener;
import com.bribetia.jucigou.common.Utility;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity implements OnHeaderRefreshListener, OnFooterRefreshListener{
	/**
	 * Passed to every adapter as their context.
	 */
	private  Context context =  HomeActivity.this; 
	private String cityid;
	private String cityname;
	private String provinceid;
	/**
	 * Starts empty, so the index URL carries "&regionid=" with no value until a region is
	 * restored, located or picked.
	 */
	private String regionid ="";
	private double latitude;
	private double longitude;
	Location location;
	LocationManager locationManager;
	/**
	 * Number of grid columns that fit across one screen width; jsonDecode divides the screen width
	 * by it.
	 */
	private int NUM = 4; 
	private int hSpacing = 20;
	DisplayMetrics dm; 
	private List<Gallerybean> gallerybeanlist;
	private List<MyGridViewbean> myGridViewbeanlist;
	private List<Homebean> homebeanlist;
	EditText srv1;
	private TextView tvlocal;
	Gallery gallery;
	private String defaultprovinceid;
	private String defaultcityid;
	private String defaultcityname;
	/**
	 * Filled from the GetLocation reply and read by MyHandlerp. It starts empty, which matches
	 * none of the handled values, so a failed parse leads to no index load at all.
	 */
	private String isopen = "";
	GridView gridView;
	ListView listView;
	HorizontalScrollView horizontalScrollView;
	private GalleryAdapter galleryAdapter;
	private MyGridViewAdapter myGridViewAdapter;
	private HomeListAdapter homeListAdapter;
	FlowIndicator mMyView;
	FlowIndicator mMyView2;
	MyHandler myHandler;
	MyHandlera myHandlera;
	MyHandlerp myHandlerp;
	private ProgressDialog progressDialog;
	PullToRefreshView mPullToRefreshView;
	View mGameView;
	/**
	 * Tags the region-picker launch; onActivityResult acts only on replies carrying this code.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 1;
	
    /**
     * Sets up views and listeners and starts the first data load; refresh calls it again with a
     * null bundle, so every step here must tolerate running more than once.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		tvlocal = (TextView) findViewById(R.id.tvlocal);
		myHandler = new MyHandler();
		myHandlerp = new MyHandlerp();
		// Users cannot dismiss the spinner. MyHandler closes it after an index reply, or MyCount
		// closes it after ten seconds.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Runs for 10000 ms with 1000 ms ticks; only onFinish does anything.
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();
		mMyView = (FlowIndicator) findViewById(R.id.myView);
		mMyView2 = (FlowIndicator) findViewById(R.id.myView2);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Mode 0 is private. MyThread writes to this same file, and MyThreadp reads userid from
		// it.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"JuCiGou", 0);
		
		// An empty saved province id means no region has been stored yet, so the location chain
		// runs; otherwise the saved ids and city name are restored and the index loads directly.
		if(sharedPreferences.getString("provinceid", "").equals("")){
			System.out.println("-----------111----------");
			openGPSSettings();
		} else{
			System.out.println("-----------2222----------");
			provinceid=sharedPreferences.getString("provinceid", "");
			cityid=sharedPreferences.getString("cityid", "");
			regionid = sharedPreferences.getString("regionid", "");
			tvlocal.setText(sharedPreferences.getString("cityname", ""));
			MyThread m = new MyThread();
    		new Thread(m).start();
		}    
		
		//图片滚动
		gallery = (Gallery) findViewById(R.id.home_gallery);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ad's image id is sent under the same "getproductid" key as a product-list
				// click, so both open the same detail screen.
				Gallerybean gallerybean = (Gallerybean) parent.getItemAtPosition(position);
				String getproductid = gallerybean.getImageid();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeGoodsInformation.class);
				Bundle b1= new Bundle();
				b1.putString("getproductid", getproductid);				
				intent.putExtras(b1);
				HomeActivity.this.startActivity(intent);
			}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Keeps the indicator dot on the ad currently centred in the gallery.
				mMyView.setSeletion(arg2);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		//搜索页面跳转
		srv1 = (EditText) findViewById(R.id.search);
		srv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		    	intent.setClass(getApplicationContext(), SearchActivity.class);
		    	Bundle b1= new Bundle();
		    	// Appending "" turns a null id into the text "null" when no region has been
		    	// resolved yet.
		    	b1.putString("provinceid", provinceid+"");
				b1.putString("cityid", cityid+"");
				b1.putString("regionid", regionid+"");
		    	intent.putExtras(b1);
				HomeActivity.this.startActivity(intent);
			}
		});
		//行政区域选择
		tvlocal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		    	intent.setClass(getApplicationContext(), LocalActivtiy.class);
		    	Bundle b1= new Bundle();
		    	b1.putString("provinceid", provinceid+"");
				b1.putString("cityid", cityid+"");
				b1.putString("regionid", regionid+"");
				b1.putString("regionname", tvlocal.getText().toString());
		    	intent.putExtras(b1);
		    	// A reply with result code 3 comes back through onActivityResult.
		    	startActivityForResult(intent, REQUEST_CODE);
			}
		});
		//首页分类列表
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		gridView = (GridView)findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Unlike the search screen, the category screen gets the ids as they are (possibly
				// null), plus the tapped position as text and a fixed key of "2".
				MyGridViewbean gridbean = (MyGridViewbean) parent.getItemAtPosition(position);
				String typeid = gridbean.getTypeid();
				String typename = gridbean.getTypename();
				System.out.println(position);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeTypeActivity.class);
				Bundle b1= new Bundle();
				b1.putString("provinceid", provinceid);
				b1.putString("cityid", cityid);
				b1.putString("regionid", regionid);
				b1.putString("typeid", typeid);
				b1.putString("typename", typename);
				b1.putString("position", position+"");
				b1.putString("key", "2");
				intent.putExtras(b1);
				HomeActivity.this.startActivity(intent);
			}
		});
		//控制滚动条的显示与隐藏(可隐藏)
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		// dm must be filled before jsonDecode runs, because the grid sizing in jsonDecode reads it. The
		// handler result only arrives after onCreate returns, so this call is always in time.
		getScreenDen();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Homebean home = (Homebean) parent.getItemAtPosition(position);
				String getproductid = home.getProductid();
				Intent intent = new Intent();
		    	intent.setClass(getApplicationContext(), HomeGoodsInformation.class);
		    	Bundle b1= new Bundle();
		    	b1.putString("getproductid", getproductid);				
		    	intent.putExtras(b1);
		    	HomeActivity.this.startActivity(intent);
			}
		});
	}
	/**
	 * Waits 1000 ms, reloads the screen, then closes the footer spinner.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				refresh();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}
	/**
	 * Same delay and reload as the footer; only the completion call differs.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				refresh();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	/**
	 * Re-runs the whole setup, including a new dialog, timer and handlers. Once a province id has
	 * been saved, it takes the saved-preferences branch and starts MyThread.
	 */
	private void refresh(){
		onCreate(null);
	}
	//获取分辨率
	private void getScreenDen(){
    	// Only widthPixels is used, for sizing the category grid.
    	dm = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(dm);  
	}		
	//获取定位
	private void openGPSSettings() {
        // Only the network provider is checked. If it is enabled, the device position goes to
        // GetLocation; if not, the server's default open city is used.
        LocationManager alm = (LocationManager) this .getSystemService(Context.LOCATION_SERVICE);
        if (alm
              .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
          // Must be assigned before getlocation, which registers its listener on it.
          locationManager = (LocationManager) this .getSystemService(this .LOCATION_SERVICE);
          getlocation();
          MyThreadp mp =new MyThreadp();
			new Thread(mp).start();
        }else{
        	// Created only on this path and before MyThreada starts, because that thread posts to
        	// it.
        	myHandlera = new MyHandlera();
        	MyThreada ma = new MyThreada();
    		new Thread(ma).start();
        }
	}
    //获取地址
	private void getlocation() {
		 // Status callbacks only log. onLocationChanged keeps the first non-null fix and
		 // unregisters itself, so after that latitude and longitude do not change.
		 LocationListener locationListener = new LocationListener() {

	            public void onStatusChanged(String provider, int status, Bundle extras) {
	                System.out.println("onStatusChanged:" + provider);
	            }
	            public void onProviderEnabled(String provider) {
	                System.out.println("onProviderEnabled");
	            }
	            public void onProviderDisabled(String provider) {
	                System.out.println("onProviderDisabled");
	            }
	            public void onLocationChanged(Location newlocation) {
	                if(newlocation != null){
	                    location = newlocation;
	                    latitude = location.getLatitude();
	                    longitude = location.getLongitude();
	                    locationManager.removeUpdates(this);
	                    Log.e("Map", "Location changed : Lat: "
	                                + location.getLatitude() + " Lng: "
	                                + location.getLongitude());
	                }
	            }
	        };
	        // Updates are requested every 1000 ms with no minimum distance. The last known fix
	        // fills latitude and longitude now; the first new fix replaces them and ends the
	        // updates. With neither before GetLocation is sent, both stay 0.0.
	        locationManager.requestLocationUpdates("network", 1000, 0,locationListener);
	        location = locationManager.getLastKnownLocation("network");

	        if(location != null){
	             latitude = location.getLatitude();
	             longitude = location.getLongitude();
	        }
	}
	
	/**
	 * Scans the open-city list. Every entry whose isdefault is "1" sets province, city and label,
	 * and starts its own index load. Two such entries would start two loads, and the screen keeps
	 * whichever reply is handled last. regionid is not touched here, so it stays as it was.
	 */
	private void jsonDecodea(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals("")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						if(jsonObject2.getString("isdefault").equals("1")) {
							provinceid=jsonObject2.getString("provinceid");
							cityid=jsonObject2.getString("cityid");
							cityname=jsonObject2.getString("cityname");
							tvlocal.setText(cityname);
							MyThread m = new MyThread();
				    		new Thread(m).start();
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * When status is "0", only the first result entry is read: the located ids, the server's
	 * fallback city and isopen. Any other status sets isopen to "2" for the built-in fallback. If
	 * parsing throws, isopen keeps its earlier value.
	 */
	private void jsonDecodep(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals("")) {
				if(jsonObject.getString("status").equals("0")){
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
						provinceid=jsonObject2.getString("provinceid");
						cityid=jsonObject2.getString("cityid");
						regionid=jsonObject2.getString("regionid");
						cityname=jsonObject2.getString("cityname");
						defaultprovinceid=jsonObject2.getString("defaultprovinceid");
						defaultcityid=jsonObject2.getString("defaultcityid");
						defaultcityname=jsonObject2.getString("defaultcityname");
						isopen=jsonObject2.getString("isopen");
				} else {
					isopen = "2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//首页JSON解析
	private void jsonDecode(String jsonContent) {
		// Each of the three sections is parsed and bound in turn inside one try, so a missing key
		// stops at that point. For example, a reply without typelist still shows the gallery but
		// leaves the grid and list unchanged.
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals("")) {
				jsonObject.getString("status");
				// result is read as text and parsed again, which works whether the server sends a
				// nested object or a JSON string holding one.
				String result = jsonObject.getString("result");
				JSONObject jsonObject1 = new JSONObject(result);
				//图片引用地址
				JSONArray jsonArray = jsonObject1.getJSONArray("adlist");
				gallerybeanlist = new ArrayList<Gallerybean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						String pic = jsonObject2.getString("pic");
						String productid = jsonObject2.getString("productid");
						gallerybeanlist.add(new Gallerybean(pic,productid));
				}
				//加载图片展示
				galleryAdapter = new GalleryAdapter(context, gallerybeanlist, gallery);
				galleryAdapter.refreshData(gallerybeanlist);
	        	gallery.setAdapter(galleryAdapter);
	        	// One indicator dot per ad image; the onItemSelected listener in onCreate moves the dot.
	        	mMyView.setCount(galleryAdapter.getCount());
	        	//类型引用地址
	        	JSONArray jsonArray1 = jsonObject1.getJSONArray("typelist");
	        	myGridViewbeanlist = new ArrayList<MyGridViewbean>();
	        	for (int i = 0; i < jsonArray1.length(); i++) {
				    JSONObject jsonObject3 = (JSONObject) jsonArray1.opt(i);
					String typeid = jsonObject3.getString("typeid");
					String typename = jsonObject3.getString("typename");
					String typepic = jsonObject3.getString("pic");
					myGridViewbeanlist.add(new MyGridViewbean(typeid, typename, typepic));
	        	}
	        	//加载类型展示
	        	myGridViewAdapter = new MyGridViewAdapter(context, myGridViewbeanlist, gridView);
	        	myGridViewAdapter.refreshData(myGridViewbeanlist);
	        	// Categories are laid out in two rows, so columns is half the count rounded up: 7
	        	// gives 4 and 10 gives 5.
	        	int count = myGridViewAdapter.getCount();
	            int columns = 0;
				if (count % 2 == 0) {
					columns = count / 2 ;
				} else {
					columns = (count / 2 ) + 1;
				}	
				// Three or fewer take one row, so the grid is as many quarters wide as there are
				// categories.
				if (count <= 3) {
					columns = count;
				}
	        	gridView.setAdapter(myGridViewAdapter);   
	            LinearLayout.LayoutParams params;
	            // Width is multiplied before dividing to keep integer precision. On a 1080 px
	            // screen with 5 columns this gives 1350 px, wider than the screen, so the
	            // HorizontalScrollView scrolls; each column is 270 px.
	            params = new LinearLayout.LayoutParams(dm.widthPixels*columns/NUM, LinearLayout.LayoutParams.WRAP_CONTENT);
	            gridView.setLayoutParams(params);  
	            gridView.setColumnWidth(dm.widthPixels/NUM);
	            // With NO_STRETCH the columns keep the quarter-screen width instead of spreading
	            // to fill the layout.
	            gridView.setStretchMode(GridView.NO_STRETCH);
	            if(count <= 3){
	            	gridView.setNumColumns(count);
	            	 mMyView2.setCount(1);
	            }else{
	            	gridView.setNumColumns(columns);
	            	 // One indicator page per four columns, rounded up: 2 to 4 columns give 1, and 5
	            	 // to 8 give 2.
	            	 mMyView2.setCount((columns + 3) / 4);
	            }
				//产品引用地址
	            JSONArray jsonArray2 = jsonObject1.getJSONArray("productlist");
	            homebeanlist = new ArrayList<Homebean>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					    JSONObject jsonObject4 = (JSONObject) jsonArray2.opt(i);
					    String productname = jsonObject4.getString("productname");
					    String productid = jsonObject4.getString("productid");
					    String logo = jsonObject4.getString("logo");
					    String original_fee = jsonObject4.getString("original_fee");
					    String discount_fee = jsonObject4.getString("discount_fee");
					    String bookfee = jsonObject4.getString("bookfee");
					    String content = jsonObject4.getString("content");
					    String bookcount = jsonObject4.getString("bookcount");
					    String clickcount = jsonObject4.getString("clickcount");
					    String recommend = jsonObject4.getString("recommend");
					    System.out.println(recommend);
					    homebeanlist.add(new Homebean(logo, bookfee, clickcount,productid,recommend, original_fee, discount_fee, content,productname,bookcount));
		        }
				//加载产品展示
				HomeListAdapter listadapter = new HomeListAdapter(context, homebeanlist, listView);
				listadapter.refreshData(homebeanlist);
				listView.setAdapter(listadapter); 
				Utility.setListViewHeightBasedOnChildren(listView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only result code 3 from the region picker changes anything. It takes the picked ids and
	 * label, then reloads; MyThread also saves them, so they are restored on the next launch.
	 * Other result codes leave the region unchanged.
	 */
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // 判断请求码是否相等  根据请求的Code决定相应操作 
        if(requestCode == REQUEST_CODE){ 
            // 判断结果码是否相等  这里是目标Activity提供的结果码 
            if(resultCode == 3){ 
            	provinceid=data.getExtras().getString("getprovinceid2");
            	cityid=data.getExtras().getString("getcityid2");
            	regionid=data.getExtras().getString("getregionid2");
            	tvlocal.setText(data.getExtras().getString("regionname2"));
            	MyThread m = new MyThread();
        		new Thread(m).start();
            } 
        } 
    } 
    
    /**
     * Closes the spinner ten seconds after each onCreate, even when no index reply ever arrives.
     */
    public class MyCount extends CountDownTimer{ 
        /** 
         * millisInFuture 表示倒计时的总毫秒数，例如 millisInFuture=1000 表示1秒
         * countDownInterval 表示每隔多少毫秒调用一次 onTick() 方法
         */ 
        public MyCount(long millisInFuture,long countDownInterval){ 
            super(millisInFuture,countDownInterval); 
        } 
        @Override 
        public void onFinish() { 
        	progressDialog.cancel();
        } 
        @Override 
        public void onTick(long millisUntilFinished) { 
        } 
}
	/**
	 * Handles the GetOpenCity reply. It is created in openGPSSettings on the main thread, so
	 * handleMessage runs there too.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandlera extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodea(jsonString);
			}
		}
	}
	/**
	 * Acts on isopen after parsing. "1" loads the located city. "0" switches to the server's
	 * fallback city and loads it once the dialog is confirmed. "2" uses built-in ids and name. Any
	 * other value starts no load.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandlerp extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
				if(isopen.equals("1")){
					tvlocal.setText(cityname);
					MyThread m = new MyThread();
		    		new Thread(m).start();
				} else if(isopen.equals("0")){
					// regionid is cleared because the fallback names only a province and a city.
					provinceid = defaultprovinceid;
					cityid = defaultcityid;
					regionid ="";
					tvlocal.setText(defaultcityname);
					new AlertDialog.Builder(HomeActivity.this)
					.setTitle("提示")
					.setMessage("当前城市暂未开通，将定位到默认城市："+defaultcityname)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							MyThread m = new MyThread();
				    		new Thread(m).start();
						}
					}).show();
				} else if(isopen.equals("2")){
					// Built-in fallback used when GetLocation does not report status "0"; the
					// index loads only after the user confirms.
					provinceid = "35";
					cityid = "3505";
					regionid ="";
					defaultcityname = "湖州";
					tvlocal.setText(defaultcityname);
					new AlertDialog.Builder(HomeActivity.this)
					.setTitle("提示")
					.setMessage("当前城市暂未开通，将定位到默认城市："+defaultcityname)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							MyThread m = new MyThread();
				    		new Thread(m).start();
						}
					}).show();
				}
			}
		}
	}
	// 在主线程中处理消息
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * cancel runs for every message, whether or not the JSON parses, so any posted reply ends
		 * the spinner.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			} 
			progressDialog.cancel();
		}
	}
	// 创建一个新的线程
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {		
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences(
						"JuCiGou", 0);
				Editor editor = sharedPreferences.edit();
				editor.putString("provinceid", provinceid);
				editor.putString("cityid", cityid);
				editor.putString("regionid", regionid);
				// Callers set the label before starting this thread, so the saved city name
				// matches the ids being requested.
				editor.putString("cityname", tvlocal.getText().toString());
				editor.commit();
				System.out.println("----------");
				System.out.println(provinceid);
				String path = "";
				path = HttpUtil.Host + "interface.aspx?op=GetIndexInfo"
				+ "&provinceid=" + provinceid
				+ "&cityid="
				+ cityid
				+ "&regionid="+ regionid; 
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
			
				if (jsonString != null) {
					myHandler.sendMessage(myHandler.obtainMessage(0,
							jsonString));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Posts the reply even when it is null; jsonDecodea's catch then handles any failure to parse
	 * it.
	 */
	class MyThreada implements Runnable {
		@Override
		public void run() {
			try {		
				Thread.sleep(1000);
				String path = HttpUtil.Host + "Interface.aspx?op=GetOpenCity";
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
			
				myHandlera.sendMessage(myHandlera.obtainMessage(0,
							jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends the saved userid, plus longitude and latitude read after the one-second pause, so a
	 * fix that arrives within that second is included; with no fix, both are 0.0.
	 */
	class MyThreadp implements Runnable {
		@Override
		public void run() {
			try {		
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences(
						"JuCiGou", 0);
				String getuserid = sharedPreferences.getString("userid", "");
				String path = HttpUtil.Host + "Interface.aspx?op=GetLocation"
				+ "&userid=" + getuserid
				+ "&longitude="
				+ longitude
				+ "&latitude="+ latitude; 
				System.out.println(path);
				String jsonString = HttpUtil.getRequest(path);			
					myHandlerp.sendMessage(myHandlerp.obtainMessage(0,
							jsonString));
			} catch (Exception e) {
				
			}
		}
	}
}
