/*
 * Shows one product's detail page. onCreate wires the click handlers, shows a spinner and starts
 * MyThread, which fetches the product JSON on a background thread and posts it to MyHandler so
 * jsonDecode can fill the views on the main thread. jsonDecode also stores productid, shopid, tel,
 * logo and the picture list in fields that the later click handlers read (gallery, call, order,
 * share, favorite), so those handlers see null until the first response is decoded. Favorite and
 * unfavorite follow the same thread-then-handler pattern, each with its own handler class.
 * Returning from the login screen with the expected result code fetches the detail again.
 */
package com.bribetia.jucigou.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.Adapter.ImagalleryListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Imagallerybean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.Pingjiaxx;
import com.bribetia.jucigou.mine.SaveActivity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 * 
 */
public class HomeGoodsInformation extends Activity {

	static final int DRAG = 1;
	static final int NONE = 0;
	static final int ZOOM = 2;

	/**
	 * Captures the activity so the anonymous listeners and inner classes can inflate layouts,
	 * build dialogs and load images without writing HomeGoodsInformation.this.
	 */
	private Context context = this;
	Gallery gallery;
	MyHandler myHandler;
	MyHandlerSC myHandlerSC;
	MyHandlerCancel myHandlerCancel;
	private ImagalleryListAdapter imagalleryListAdapter;
	private List<Imagallerybean> imagallerybeanlist;
	ScrollView myScrollView;
	private ProgressDialog progressDialog;
	TextView textView1, tv8, tv09, tv33, tv34, tv35, tv13,
			tv08, tv010, tv05, tv06, tv04, tv03, time, tv2, telephone, tv14,tv014;

	RelativeLayout assess, layoutpiclist, layoutpj, layoutm, layoutmemo;
	private static final String Phone_calling = "tel:";
	private String getproductid = null;
	private String shopid = null;
	/**
	 * Set by jsonDecode by splitting the response's comma-separated picture list; stays null while
	 * that field is empty, and the gallery then shows only the logo.
	 */
	private String productpiclist[] = null;
	/**
	 * Rebuilt on every gallery open as the logo followed by each product picture, in order.
	 */
	String[] list;
	RelativeLayout shop;

	private String tel = null;
	private String logo = null;
	private String shopname = null;
	private String productname = null;
	private String productid = null;

	Dialog dialog;
	public static final int REQUEST_CODE = 1; // 跳转后 返回的标示符
	// 使用integer保存收藏标识
	private int count = 0;
	int mode = 0;

	ImageView imageView;

	private Button bt1;
	ImageView iv1, iv2, iv3, vi4, vi5, iv014;
	private ImageView iv101;
	TextView vt001, vt4, vt5;

	/**
	 * Share service set up for WeChat and WeChat Moments in onCreate and opened by the iv2 click
	 * handler.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_goos_information);

		// Created on the main thread before any worker starts, so messages MyThread sends through
		// it are handled on the UI thread where views may be touched.
		myHandler = new MyHandler();

		// 圆形进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// 计时器
		MyCount myCount = new MyCount(10000, 1000);
		myCount.start();

		tv014 = (TextView) findViewById(R.id.tv014);
		vi4 = (ImageView) findViewById(R.id.vi4);
		vi5 = (ImageView) findViewById(R.id.vi5);
		vt4 = (TextView) findViewById(R.id.vt4);
		vt5 = (TextView) findViewById(R.id.vt5);

		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View imgEntryView = LayoutInflater.from(context).inflate(
						R.layout.img_gallery, null);
				gallery = (Gallery) imgEntryView.findViewById(R.id.ima_gallery);

				gallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.cancel();
					}
				});
				// 设置appadapter
				imagallerybeanlist = new ArrayList<Imagallerybean>();

				// Puts the logo first, then the pictures. Example: pictures {"a","b"} are copied
				// into a length-3 array {"a","b",null}; list[0] becomes the logo and the loop
				// shifts the pictures up, giving {logo,"a","b"}.
				if (productpiclist != null) {
					list = Arrays.copyOf(productpiclist,
							productpiclist.length + 1);
					list[0] = logo;
					for (int x = 0; x < productpiclist.length; x++) {
						list[x + 1] = productpiclist[x];
					}
					for (int i = 0; i < list.length; i++) {
						String productpiclistimg = list[i];
						imagallerybeanlist.add(new Imagallerybean(
								productpiclistimg));
					}
					imagalleryListAdapter = new ImagalleryListAdapter(context,
							imagallerybeanlist, gallery);
					imagalleryListAdapter.refreshData(imagallerybeanlist);
					gallery.setAdapter(imagalleryListAdapter);

				} else {

					imagallerybeanlist.add(new Imagallerybean(logo));
					// 设置appadapter
					imagalleryListAdapter = new ImagalleryListAdapter(context,
							imagallerybeanlist, gallery);
					imagalleryListAdapter.refreshData(imagallerybeanlist);
					gallery.setAdapter(imagalleryListAdapter);
				}

				// The item click listener set above reads the dialog field only when an item is
				// tapped, so assigning it here, after the listener, is still in time.
				dialog = new Dialog(context, R.style.mydialog);

				dialog.setContentView(imgEntryView);
				WindowManager.LayoutParams lay = dialog.getWindow()
						.getAttributes();
				// Stretches the dialog to the full screen width and to the height below the top of
				// the visible window frame.
				setParams(lay);
				dialog.show();

			}

		});

		// 点击收藏做相应的后台操作
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty userid in these preferences is treated as not logged in; the same check
				// guards the order button.
				SharedPreferences shared = getSharedPreferences("JuCiGou",
						Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");
				if (userid.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeGoodsInformation.this);
					builder.setTitle("提示");
					builder.setMessage("请登录后在操作");
					builder.setPositiveButton("登录",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),
											SaveActivity.class);
									Bundle b1 = new Bundle();
									b1.putString("mode", "true");
									intent.putExtras(b1);
									// Started for a result so that onActivityResult can reload the
									// detail once login succeeds.
									startActivityForResult(intent, REQUEST_CODE);

								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
								}
							});
					builder.show();

				} else {
					// Taps alternate between two states: the first tap raises count to 1 and sends
					// a favorite request, the next raises it to 2, sends an unfavorite request and
					// resets it to 0. count starts at 0 each time the activity is created.
					count++;
					if (count == 1) {
						iv3.setImageResource(R.drawable.common_navi_bar_icon_favorite_on_rest);
						// Created here on the main thread before its worker starts, because
						// MyThreadSC sends its reply through this field.
						myHandlerSC = new MyHandlerSC();
						MyThreadSC msc = new MyThreadSC();
						new Thread(msc).start();

					} else if (count == 2) {
						iv3.setImageResource(R.drawable.common_navi_bar_icon_favorite_off_rest);
						myHandlerCancel = new MyHandlerCancel();
						MyThreadCancel mCancel = new MyThreadCancel();
						new Thread(mCancel).start();
						count = 0;
					}
				}

			}
		});

		// 给原价添加划线
		tv06 = (TextView) findViewById(R.id.tv06);
		// ORing in the strike-through flag keeps the paint's existing flags, such as
		// anti-aliasing, instead of replacing them.
		tv06.getPaint().setFlags(tv06.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// 跳转至店铺详情
		shop = (RelativeLayout) findViewById(R.id.shop);
		shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeShop.class);
				Bundle b = new Bundle();
				// shopid comes from jsonDecode, so a tap before the detail has loaded passes null.
				b.putString("shopid", shopid);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// 跳转到点评列表
		assess = (RelativeLayout) findViewById(R.id.assess);
		assess.setOnClickListener(new View.OnClickListener() {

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

		// 拨打电话
		telephone = (TextView) findViewById(R.id.telephone);
		telephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomeGoodsInformation.this);
				builder.setPositiveButton("呼叫",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface,
									int i) {
								// tel is taken from the decoded response. ACTION_CALL dials at
								// once instead of opening the dialer, and Android requires the
								// CALL_PHONE permission for it.
								Uri callUri = Uri.parse(Phone_calling + tel);
								Intent in = new Intent(
										Intent.ACTION_CALL, callUri);
								startActivity(in);
							}
						})
						.setTitle("是否呼叫?")
						.setMessage("Tel: " + tel)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});

		// 获取产品id,跳转至下一个页面
		bt1 = (Button) findViewById(R.id.bt1);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences shared = getSharedPreferences("JuCiGou",
						Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");

				if (userid.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeGoodsInformation.this);
					builder.setTitle("提示");
					builder.setMessage("请登录后在操作");
					builder.setPositiveButton("登录",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),
											SaveActivity.class);
									Bundle b1 = new Bundle();
									b1.putString("mode", "true");
									intent.putExtras(b1);
									startActivityForResult(intent, REQUEST_CODE);

								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
								}
							});
					builder.show();

				} else {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							GoodsOrder.class);
					Bundle b = new Bundle();
					// Passes the productid returned by the server, not the getproductid extra that
					// launched this screen.
					b.putString("id", productid);
					intent.putExtras(b);
					startActivity(intent);
				}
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

		String appID = "YOUR_WX_APP_ID";
		String contentUrl = "http://www.shop.example/wap/download.aspx";
		// Registers both WeChat platforms with the same app id and content link; each gets its own
		// title setter.
		mController
				.getConfig()
				.supportWXPlatform(HomeGoodsInformation.this, appID, contentUrl)
				.setWXTitle("优选商城");
		mController
				.getConfig()
				.supportWXCirclePlatform(HomeGoodsInformation.this, appID, contentUrl)
				.setCircleTitle("优选商城");

		// 调用友盟分享
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content is set at click time, so the product name is whichever one the
				// latest response stored.
				mController.setShareMedia(new UMImage(context,
						R.drawable.ic_launcher));
				mController.setShareContent("产品名：" + productname);
				mController.openShare(HomeGoodsInformation.this, false);
			}
		});

		// 启动线程
		progressDialog.show();
		MyThread m = new MyThread();
		new Thread(m).start();
	}

	// 设置dialog的宽高
	private void setParams(WindowManager.LayoutParams lay) {
		// Height is the screen height minus the top of the visible window area. Example: with a
		// 1920 px tall screen and a frame top of 75 px, lay.height is 1845 and lay.width is the
		// full screen width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
	}

	// Handerl中解析json
	@SuppressLint("ResourceAsColor")
	private void jsonDecode(String jsonContent) {
		// Expects an object with "status" and a "result" array whose first element holds the
		// product. getString throws when a key is missing; the catch below then only prints it, so
		// the views set before that key keep their new text and the rest keep their old text.
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals("")) {
				// AlertDialog.show returns immediately, so the fields below are still read while
				// the dialog is up; confirming the dialog closes the activity.
				if (!jsonObject.getString("status").equals("0")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示").setMessage("产品不存在,请重新选择")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}

							}).show();
				}

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// opt returns null for an empty array, so the next getString throws and lands in
				// the catch.
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
				productid = jsonObject2.getString("productid");
				productname = jsonObject2.getString("productname");
				String clickcount = jsonObject2.getString("clickcount");
				String bookcount = jsonObject2.getString("bookcount");

				String original_fee = jsonObject2.getString("original_fee");
				String discount_fee = jsonObject2.getString("discount_fee");
				String bookfee = jsonObject2.getString("bookfee");

				shopname = jsonObject2.getString("shopname");
				String address = jsonObject2.getString("address");
				String shopnotice = jsonObject2.getString("shopnotice");
				String memo = jsonObject2.getString("memo");

				shopid = jsonObject2.getString("shopid");

				String commentuser = jsonObject2.getString("commentuser");

				String commenttime = jsonObject2.getString("commenttime");

				String commentcontent = jsonObject2
						.getString("commentcontent");

				String commentlevel = jsonObject2.getString("commentlevel");
				String content = jsonObject2.getString("content");
				String commentcount = jsonObject2.getString("commentcount");
				String bookendtime = jsonObject2.getString("bookendtime");
				logo = jsonObject2.getString("logo");
				String deliverytype = jsonObject2.getString("deliverytype");

				// 将productpicklist字符串进行截取
				if (!jsonObject2.getString("productpiclist").equals("")) {
					productpiclist = jsonObject2.getString("productpiclist")
							.split("\\,");

				}

				time = (TextView) findViewById(R.id.time);
				// When bookendtime equals this literal, the time view keeps its layout text.
				if (!bookendtime.equals("长期有效")) {
					time.setText(bookendtime);
				}

				tel = jsonObject2.getString("tel");
				telephone.setText(tel);

				// 异步读取图片
				loadImage(logo, R.id.imageView1);

				// A deliverytype of "1" greys out vi5/vt5 and "2" greys out vi4/vt4; any other
				// value leaves both as in the layout.
				if (deliverytype.equals("1")) {
					vi5.setImageResource(R.drawable.icon_no);
					vt5.setTextColor(getResources().getColor(R.color.zi2));
				} else if (deliverytype.equals("2")) {
					vi4.setImageResource(R.drawable.icon_no);
					vt4.setTextColor(getResources().getColor(R.color.zi2));
				}
				// 活动标题
				tv2 = (TextView) findViewById(R.id.tv2);
				tv2.setText(productname);

				// 全款
				tv03 = (TextView) findViewById(R.id.tv03);
				tv03.setText(discount_fee);

				// 原价
				tv06 = (TextView) findViewById(R.id.tv06);
				tv06.setText(original_fee);

				// 定金
				vt001 = (TextView) findViewById(R.id.vt001);
				vt001.setText(bookfee);

				// 店铺名称、地址
				tv8 = (TextView) findViewById(R.id.tv8);
				tv8.setText(shopname);
				tv08 = (TextView) findViewById(R.id.tv08);
				tv08.setText(address);

				tv09 = (TextView) findViewById(R.id.tv09);
				tv09.setText(shopnotice);

				tv010 = (TextView) findViewById(R.id.tv010);
				// The server marks line breaks with <br>; a plain TextView shows those tags as
				// literal text, so they are turned into newlines.
				tv010.setText(memo.replaceAll("<br>", "\n"));

				// 服务介绍
				textView1 = (TextView) findViewById(R.id.textView1);
				textView1.setText(content.replaceAll("<br>", "\n"));

				// 点评用户
				tv13 = (TextView) findViewById(R.id.tv13);
				tv13.setText(commentuser);

				// 点评时间
				tv33 = (TextView) findViewById(R.id.tv33);
				tv33.setText(commenttime);

				// 点评内容
				commentcontent = commentcontent.replaceAll("<br>", "\r\n");
				tv35 = (TextView) findViewById(R.id.tv35);
				tv35.setText(commentcontent);

				// 总评论数
				if (commentcount.equals("0")) {
					tv14 = (TextView) findViewById(R.id.tv14);
					tv14.setVisibility(View.INVISIBLE);
					tv014.setText("暂无点评");
				} else {
					tv014.setText(commentcount);
				
				}

				// 显示总体评论等级
				iv101 = (ImageView) findViewById(R.id.iv101);
				// Pingjiaxx.GetLevelImg maps the level string to a value that is cast to int and
				// used as a drawable resource id.
				iv101.setImageResource((int) Pingjiaxx.GetLevelImg(commentlevel));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 异步读取图片
	private void loadImage(String imageUrl, int imageid) {

		// A new loader is built on each call. loadDrawable either returns a drawable at once or
		// later calls imageLoaded; both paths set the image only when the drawable is non-null.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		imageView = (ImageView) findViewById(imageid);

		// 加载图片回掉接口
		Drawable cachedImage = asyncImageLoader.loadDrawable(context, imageUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							imageView.setImageDrawable(imageDrawable);
						}

					}

				});
		// Covers the immediate-return path; when the image must be fetched, the callback above
		// sets it later.
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		}

	}

	// 重写onActivityResult回调,接受返回参数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the login screen started with REQUEST_CODE, ending with
		// SaveActivity.RESULT_CODE, refetches. The new request reads the userid saved by the
		// login, and the spinner is not shown again for it.
		if (requestCode == REQUEST_CODE && resultCode == SaveActivity.RESULT_CODE) {
			MyThread m = new MyThread();
			new Thread(m).start();
		}
	}

	// 点击收藏后解析json
	private void jsonDecodeSC(String jsonContent) {
		// Parses the favorite reply. A null or malformed string throws JSONException or
		// NullPointerException, which is caught and printed.
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			String result = jsonObject.getString("result");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 点击取消收藏返回的json
	private void jsonDecodeCancel(String jsonContent) {
		// Parses the unfavorite reply; as in jsonDecodeSC, parse failures are caught and printed.
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			String result = jsonObject.getString("result");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通过hanlder方式实现点击收藏
	@SuppressLint("HandlerLeak")
	class MyHandlerSC extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 处理msg......
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodeSC(jsonString);
			}

		}
	}

	// 通过hanlder方式实现取消收藏
	@SuppressLint("HandlerLeak")
	class MyHandlerCancel extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 处理msg......
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodeCancel(jsonString);
			}

		}
	}

	// 使用handler消息传递
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 处理msg......
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			// Runs for every message, whatever its what value, so the spinner closes once the
			// reply has been handled.
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// Waits one second before the request; the spinner is already showing during this
				// wait.
				Thread.sleep(1000);
				SharedPreferences shared = getSharedPreferences("JuCiGou",
						Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");
				// Reads the product id from the launching intent's extras; if there are no extras,
				// the call throws, the catch prints it, and only MyCount closes the spinner.
				getproductid = getIntent().getExtras().getString("getproductid");

				// 请求数据的URL地址
				String path = HttpUtil.Host + "interface.aspx?op=GetProductDetail"
						+ "&userid=" + userid + "&productid=" + getproductid;
				// Prints the full request URL, including the userid, to standard output.
				System.out.println(path);
				String jsonString1 = HttpUtil.getRequest(path);

				// HttpUtil.getRequest returning null is treated as a network failure: a toast is
				// shown and nothing is posted to myHandler, so the spinner waits for MyCount.
				if (jsonString1 != null) {
					myHandler.sendMessage(myHandler
							.obtainMessage(0, jsonString1));

				} else {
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

	}

	// 点击收藏
	class MyThreadSC implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences shared = getSharedPreferences("JuCiGou",
						Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");
				// 请求数据的URL地址
				String path = HttpUtil.Host + "interface.aspx?op=Favorite"
						+ "&userid=" + userid + "&shopid=" + shopid
						+ "&productid=" + productid;
				String jsonString1 = HttpUtil.getRequest(path);

				// Sends the reply even when it is null; jsonDecodeSC then fails to parse it and
				// prints the exception.
				myHandlerSC.sendMessage(myHandlerSC.obtainMessage(0,
						jsonString1));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 点击取消收藏
	class MyThreadCancel implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences shared = getSharedPreferences("JuCiGou",
						Context.MODE_PRIVATE);
				String userid = shared.getString("userid", "");
				// 请求数据的URL地址
				String path = HttpUtil.Host + "interface.aspx?op=UnFavorite"
						+ "&userid=" + userid + "&shopid=" + shopid
						+ "&productid=" + productid;
				String jsonString1 = HttpUtil.getRequest(path);

				// As with favoriting, a null reply is still sent and handled by the parse failure
				// in jsonDecodeCancel.
				myHandlerCancel.sendMessage(myHandlerCancel.obtainMessage(0,
						jsonString1));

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
			// Also runs when MyHandler has already cancelled the spinner; cancelling a dialog that
			// is no longer showing has no further effect.
			progressDialog.cancel();
		}

		/**
		 * Each tick is ignored; only the end of the ten-second countdown matters.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

}
