/*
 * Shows a paged, pull-to-refresh list of products for one region and category, with a search box,
 * a two-level category popup and a sort popup. Each user action sets shared fields (page, typeid,
 * subtypeid, searchkey, ord) and starts a MyThread. That thread builds a query from those fields
 * on a background thread and hands the JSON reply to MyHandler on the main thread, where page 1
 * replaces the list and later pages append to it. The category popup loads its menu through
 * MyThreada and MyHandlera, and jsonDecodea attaches the menu's click listeners. The progress
 * dialog is closed by MyHandler, or by MyCount after ten seconds.
 */
package com.bribetia.jucigou.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.Adapter.HometypeListAdapter;
import com.bribetia.jucigou.Adapter.MyAdapter;
import com.bribetia.jucigou.Adapter.SubAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Hometypebean;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.PullToRefreshView;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页的列表项
 * 
 */
public class HomeTypeActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 屏幕分辨率
	 */
	private DisplayMetrics dm;

	private TextView type;

	private MyAdapter myAdapter;

	PopupWindow popupWindow;

	private ProgressDialog progressDialog;

	private ProgressDialog progressDialog1;

	private ImageView fanhui;

	// 上拉下拉的控件
	PullToRefreshView mPullToRefreshView;

	private HometypeListAdapter hometypeListAdapter;

	private Context context = this;

	private List<Hometypebean> hometypebeanlist;

	private SubAdapter subAdapter;

	private ListView listView1;

	private ListView subListView;

	private EditText edsearch;

	private TextView btsearch;

	/**
	 * Last submitted search text. It is copied from the box only when the search button is
	 * pressed, and is sent URL-encoded with every list request.
	 */
	private String searchkey = "";

	private String getprovinceid, getcityid, getregionid, typeid, typename,
			position;

	/**
	 * Server flag from the last list reply; "1" lets a footer pull load the next page. It starts
	 * at "0", so a footer pull before the first reply loads nothing.
	 */
	private String hasNext = "0";

	/**
	 * subtypeid starts empty and is sent that way until a subtype is chosen. recommend holds the
	 * value for each item while jsonDecode builds its bean.
	 */
	private String recommend, subtypeid = "";

	/**
	 * 1-based page of the next request. Setting it back to 1 makes MyHandler clear the list before
	 * the reply is decoded.
	 */
	private int page = 1;

	MyHandler myHandler;

	MyHandlera myHandlera;

	private ArrayList<String> list;

	ListView listView;

	private ListView listView2;

	LinearLayout lbt, lbt2;

	private TextView typename2;

	/**
	 * Parallel tables filled by jsonDecodea: row i of products holds the subtype names of category
	 * i, and the same cell of productsid holds the matching id.
	 */
	String[][] products, productsid;

	/**
	 * productsname and producttypeid are indexed like the category rows; typenames is what the
	 * first-level menu displays.
	 */
	String[] productsname, producttypeid, typenames = {};

	String[] items = { "最新发布", "人气高低", "价格高低" };

	/**
	 * Category row taken from the intent's "position" extra; jsonDecodea preselects this row or
	 * the one after it.
	 */
	int id;

	/**
	 * Sort code sent as &ord. It stays 0 until a sort item is picked, then equals the item index
	 * plus one.
	 */
	int ord;

	/**
	 * The intent's "key" extra. "2" shifts the initial menu selection down one row, and picking a
	 * subtype after choosing a category row sets it to "0".
	 */
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_type);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 接收传值过来省份的id
		Bundle bundle2 = getIntent().getExtras();
		getprovinceid = bundle2.getString("provinceid");
		// 接收传值过来城市的id
		Bundle bundle3 = getIntent().getExtras();
		getcityid = bundle3.getString("cityid");
		// 接收传值过来区域的id
		Bundle bundle4 = getIntent().getExtras();
		getregionid = bundle4.getString("regionid");
		// 接收传值过来typeid的id
		Bundle bundle5 = getIntent().getExtras();
		typeid = bundle5.getString("typeid");
		// 接收传值过来的typename的名字
		Bundle bundle6 = getIntent().getExtras();
		typename = bundle6.getString("typename");
		// 接收传值过来的position
		Bundle bundle7 = getIntent().getExtras();
		position = bundle7.getString("position");

		// The "position" extra must be a decimal integer string, or Integer.valueOf throws here.
		id = Integer.valueOf(getIntent().getExtras().getString("position"));

		key = getIntent().getExtras().getString("key");

		// 显示传值过来的分类名称
		type = (TextView) findViewById(R.id.typename);
		type.setText(typename);

		typename2 = (TextView) findViewById(R.id.typename2);

		myHandler = new MyHandler();
		myHandlera = new MyHandlera();
		progressDialog = new ProgressDialog(HomeTypeActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false); // 设置进度条是否为不明确
		progressDialog.setCancelable(false); // 设置进度条是否可以按退回键取消
		// Shown before the first fetch starts. MyHandler cancels it when a reply arrives, and
		// MyCount cancels it after 10 s otherwise.
		progressDialog.show();
		MyCount mc = new MyCount(10000, 1000);
		mc.start();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		hometypebeanlist = new ArrayList<Hometypebean>();
		listView = (ListView) findViewById(android.R.id.list);
		// jsonDecode adds rows through the adapter's addItem, and MyHandler empties it with clear.
		hometypeListAdapter = new HometypeListAdapter(context,
				hometypebeanlist, listView);
		listView.setAdapter(hometypeListAdapter);

		// 给列表加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens the detail screen with the tapped bean's product id under the
				// "getproductid" extra.
				Hometypebean homebean = (Hometypebean) parent
						.getItemAtPosition(position);
				String getproductid = homebean.getProductid();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						HomeGoodsInformation.class);

				Bundle bundle = new Bundle();
				bundle.putString("getproductid", getproductid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// 返回
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// 线程
		MyThread m = new MyThread();
		// The first load uses the intent's region and type ids, page 1, an empty search key, an
		// empty subtype and ord 0.
		new Thread(m).start();

		// 搜索框
		edsearch = (EditText) findViewById(R.id.edsearch);
		btsearch = (TextView) findViewById(R.id.btsearch);
		btsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this button copies the box into searchkey. Later menu choices reuse that
				// value unless the box has been emptied.
				searchkey = edsearch.getText().toString();
				page = 1;

				// 线程
				MyThread m = new MyThread();
				// page is already 1 when the thread starts, so the reply replaces the list instead
				// of extending it.
				new Thread(m).start();
				progressDialog = new ProgressDialog(HomeTypeActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("数据加载中，请稍后....");
				progressDialog.setIndeterminate(false); // 设置进度条是否为不明确
				progressDialog.setCancelable(false); // 设置进度条是否可以按退回键取消
				progressDialog.show();
				MyCount mc = new MyCount(10000, 1000);
				mc.start();
			}

		});

		lbt = (LinearLayout) findViewById(R.id.lbt);
		lbt.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.popupw, null);
				// The popup spans the screen width and is 700 pixels tall. Its two list views go
				// into fields because jsonDecodea fills them later, when the category reply
				// arrives.
				popupWindow = new PopupWindow(findViewById(R.id.mainLayout),
						dm.widthPixels, 700);

				popupWindow.setContentView(contentView);

				listView1 = (ListView) contentView.findViewById(R.id.listView);
				subListView = (ListView) contentView
						.findViewById(R.id.subListView);

				MyThreada ma = new MyThreada();
				// The category tree is fetched again each time the popup opens; MyHandlera passes
				// the reply to jsonDecodea on the main thread.
				new Thread(ma).start();

				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
				popupWindow.showAsDropDown(lbt);
			}
		});

		lbt2 = (LinearLayout) findViewById(R.id.lbt2);
		lbt2.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.popupw_two, null);
				popupWindow = new PopupWindow(findViewById(R.id.mainLayout2),
						dm.widthPixels, 300);

				popupWindow.setContentView(contentView);
				listView2 = (ListView) contentView
						.findViewById(R.id.listview_one);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, R.layout.listview_two_item, R.id.tv11, items);
				listView2.setAdapter(adapter);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();

				popupWindow.showAsDropDown(lbt2);

				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Maps the list position to the server's sort code: 最新发布 gives 1, 人气高低
						// gives 2, 价格高低 gives 3.
						ord = position + 1;
						page = 1;
						typename2.setText(items[position]);
						// The value used by the last fetch is read back from preferences before
						// sorting.
						SharedPreferences sharedPreferences = getSharedPreferences(
								"JuCiGou", Context.MODE_PRIVATE);
						subtypeid = sharedPreferences.getString("subtypeid", "");
						// 线程
						MyThread m = new MyThread();
						// Reloads from page 1 with the new order and the restored subtype filter.
						new Thread(m).start();
						popupWindow.dismiss();
					}
				});

			}
		});

	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
  
		        // Any touch that reaches the activity closes an open popup. Clearing the field
		        // means a later touch skips this step until a popup is opened again.
		        if (popupWindow != null && popupWindow.isShowing()) {  
		  
		            popupWindow.dismiss();  
		  
		            popupWindow = null;  
		  
		        }  
		  
		        return super.onTouchEvent(event);  
		  
		    }  
	  
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a one-second delay, page+1 is loaded only if the last reply set hasNext to
				// "1". The footer is completed either way, so its indicator stops.
				if (hasNext.equals("1")) {
					page = page + 1;
					// 线程
					MyThread m = new MyThread();
					new Thread(m).start();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to page 1 makes MyHandler clear the list before decoding, which gives
				// a full reload with the current filters.
				page = 1;
				// 线程
				MyThread m = new MyThread();
				new Thread(m).start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 解析商品列表数据
	 * 
	 * @param jsonContent 服务器返回的json字符串
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals("")) {
				// Kept in the field so onFooterRefresh can decide whether another page exists.
				hasNext = jsonObject.getString("hasNext");
				// 拿到一个数组对象
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// 得到数组里面的元素
				for (int i = 0; i < jsonArray.length(); i++) {
					// 得到一个下标转成一个json对象
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

					String logo = jsonObject2.getString("logo");
					String bookfee = jsonObject2.getString("bookfee");
					String clickcount = jsonObject2.getString("clickcount");
					String productid = jsonObject2.getString("productid");
					// An empty recommend string is stored as "0", so each bean carries a value.
					if (jsonObject2.getString("recommend").equals("")) {
						recommend = "0";
					} else {
						recommend = jsonObject2.getString("recommend");
					}
					String original_fee = jsonObject2.getString("original_fee");
					String discount_fee = jsonObject2.getString("discount_fee");
					String content = jsonObject2.getString("content");
					String productname = jsonObject2.getString("productname");
					String bookcount = jsonObject2.getString("bookcount");

					hometypeListAdapter.addItem(new Hometypebean(logo, bookfee,
							clickcount, productid, recommend, original_fee,
							discount_fee, content, productname, bookcount));
				}
				hometypeListAdapter.notifyDataSetChanged();
				// 第一页时控制列表和底部的显示
				if (page == 1) {
					if (jsonArray.length() == 0) {
						mPullToRefreshView.setVisibility(View.GONE);
					} else {
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					if (jsonArray.length() < 5) {
						mPullToRefreshView.setfooterhidden();
					} else {
						mPullToRefreshView.setfootervisible();
					}
				}
			}
		} catch (Exception e) {
			// A missing key or malformed reply is printed and stops decoding; rows added before
			// the failure stay in the adapter.
			e.printStackTrace();
		}
	}

	/**
	 * 解析分类数据并填充弹出的分类菜单
	 * 
	 * @param jsonContent 服务器返回的json字符串
	 */
	private void jsonDecodea(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// 拿到一个数组对象
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// New arrays are made on each menu load, sized to the number of categories in the
			// reply.
			list = new ArrayList<String>();
			productsname = new String[jsonArray.length()];
			producttypeid = new String[jsonArray.length()];
			products = new String[jsonArray.length()][];
			productsid = new String[jsonArray.length()][];

			// 得到数组里面的元素
			for (int i = 0; i < jsonArray.length(); i++) {
				// 得到一个下标转成一个json对象
				JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
				String typename = jsonObject1.getString("typename");
				String gettypeid = jsonObject1.getString("typeid");
				productsname[i] = typename;
				producttypeid[i] = gettypeid;
				list.add(typename);
				// Each category's "sub" array becomes one row of products and productsid, so the
				// rows can differ in length.
				JSONArray jsonArray1 = jsonObject1.getJSONArray("sub");
				products[i] = new String[jsonArray1.length()];
				productsid[i] = new String[jsonArray1.length()];
				for (int j = 0; j < jsonArray1.length(); j++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray1.opt(j);
					String subtypename = jsonObject2.getString("subtypename");
					// A local, so loading the menu leaves the user's filter in the field as it is.
					String subtypeid = jsonObject2.getString("subtypeid");
					products[i][j] = subtypename;
					productsid[i][j] = subtypeid;

				}

			}
			typenames = list.toArray(new String[jsonArray.length()]);
			myAdapter = new MyAdapter(getApplicationContext(), typenames);
			listView1.setAdapter(myAdapter);

			// With key "2" the preselected row is one past the intent position: position "3"
			// selects row 4 instead of row 3. The sub list shows the subtypes of that same row.
			if (key.equals("2")) {
				myAdapter.setSelectedPosition(id + 1);
				myAdapter.notifyDataSetInvalidated();
				subAdapter = new SubAdapter(getApplicationContext(), products,
						id + 1);
				subListView.setAdapter(subAdapter);
			} else {
				myAdapter.setSelectedPosition(id);
				myAdapter.notifyDataSetInvalidated();
				subAdapter = new SubAdapter(getApplicationContext(), products,
						id);
				subListView.setAdapter(subAdapter);
			}

			// 二级
			subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// The row index comes from subAdapter.firstposition and the column from the
					// tapped position. Only subtypeid changes here; typeid keeps its earlier
					// value.
					subtypeid = productsid[subAdapter.firstposition][position];
					page = 1;

					if (position == 0) {
						type.setText(products[subAdapter.firstposition][position]);
					} else {
						type.setText(products[subAdapter.firstposition][position]);
					}

					// A non-empty box keeps the previously submitted searchkey; only an empty box
					// clears it.
					if (edsearch.getText().toString().equals("")) {
						searchkey = "";

					}

					// 线程
					MyThread m = new MyThread();
					new Thread(m).start();

					popupWindow.dismiss();

				}
			});

			// 一级
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int typeposition, long arg3) {

					// Row 0 resets to all types: typeid "0", no subtype, and it fetches at once
					// and closes the popup. The code below still runs for this row.
					if (typeposition == 0) {
						typeid = "0";
						subtypeid = "";
						page = 1;
						type.setText(productsname[typeposition]);

						if (edsearch.getText().toString().equals("")) {
							searchkey = "";

						}

						// 线程
						MyThread m = new MyThread();
						new Thread(m).start();
						key = "0";
						popupWindow.dismiss();
					}
					// For every row, including 0, the highlight moves and the sub list is rebuilt
					// for that row. This replaces the sub-list listener set earlier.
					myAdapter.setSelectedPosition(typeposition);
					myAdapter.notifyDataSetInvalidated();
					subAdapter = new SubAdapter(getApplicationContext(),
							products, typeposition);
					subListView.setAdapter(subAdapter);

					// 二级
					subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							if (position == 0) {
								type.setText(products[typeposition][position]);
							} else {

								type.setText(products[typeposition][position]);
							}

							// Unlike the first sub-list listener, this one also takes typeid and
							// id from the chosen category. Setting key to "0" makes the next menu
							// load preselect id without the shift.
							typeid = producttypeid[typeposition];
							id = typeposition;
							subtypeid = productsid[typeposition][position];
							page = 1;

							if (edsearch.getText().toString().equals("")) {
								searchkey = "";

							}
							key = "0";
							// 线程
							MyThread m = new MyThread();
							new Thread(m).start();

							popupWindow.dismiss();

						}
					});

				}
			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/****
	 * 定义一个倒计时的内部类
	 */
	public class MyCount extends CountDownTimer {
		/**
		 * Created with 10000 ms in total and 1000 ms ticks. Only onFinish acts, closing whatever
		 * dialog progressDialog refers to at that moment.
		 */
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

	// 定义一个handler
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 carries the reply string from MyThread. Clearing for page 1 happens here,
			// just before decoding, so old rows stay visible while the request runs.
			if (msg.what == 0) {
				if (page == 1) {
					hometypeListAdapter.clear();
				}
				// 得到传回的数据进行解析
				String getmessage = (String) msg.obj;
				jsonDecode(getmessage);
			}
			// The dialog is cancelled for every message, including any that is not message 0.
			progressDialog.cancel();
		}
	}

	// 定义一个handler
	@SuppressLint("HandlerLeak")
	class MyHandlera extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 得到传回的数据进行解析
				String getmessage = (String) msg.obj;
				jsonDecodea(getmessage);
			}
		}
	}

	/**
	 * 线程
	 * 
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// Each list request waits one second before it starts.
				Thread.sleep(1000);
				// subtypeid is saved under "subtypeid" before every request; the sort menu's
				// handler reads it back from there.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"JuCiGou", Context.MODE_PRIVATE);
				// 实例化Editor对象
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// 存入数据
				editor.putString("subtypeid", subtypeid);
				// 提交修改
				editor.commit();
				// "\r\n" is replaced first so it becomes a single "<br>". For example, "a\r\nb"
				// becomes "a<br>b", not "a<br><br>b".
				searchkey = searchkey.replaceAll("\r\n", "<br>");
				searchkey = searchkey.replaceAll("\r", "<br>");
				searchkey = searchkey.replaceAll("\n", "<br>");
				// Query built from the current fields. For example, page 2 sorted by price ends in
				// "&page=2&ord=3".
				String path = HttpUtil.Host + "interface.aspx?op="
						+ "GetLocationProduct" + "&provinceid="
						+ getprovinceid + "&cityid=" + getcityid
						+ "&regionid=" + getregionid + "&typeid=" + typeid
						+ "&searchkey="
						+ URLEncoder.encode(searchkey, "utf-8") + "&subtypeid="
						+ subtypeid + "&page=" + page + "&ord=" + ord;
				String jsonString1 = HttpUtil.getRequest(path);
				System.out.println(path);
				// A null reply is treated as a network failure. Otherwise the JSON string goes to
				// MyHandler as message 0.
				if (jsonString1 != null) {
					System.out.println("2222222222222222");
					myHandler.sendMessage(myHandler.obtainMessage(0,
							jsonString1));
				} else {
					progressDialog.cancel();
					// Toast只能在主线程显示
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
	};

	class MyThreada implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(0);
				String path = HttpUtil.Host + "interface.aspx?op="
						+ "GetProductType2";
				// Fetches the whole category tree with no parameters. The reply goes to MyHandlera
				// as message 0, whether or not it is null.
				String jsonString1 = HttpUtil.getRequest(path);
				System.out.println(path);

				myHandlera
						.sendMessage(myHandlera.obtainMessage(0, jsonString1));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
