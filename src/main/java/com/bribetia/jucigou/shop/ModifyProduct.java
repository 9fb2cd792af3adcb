/*
 * Loads one product's details from the shop server, fills an edit form with them, lets the user
 * change the category, prices, booking, delivery and sale options, end date and logo, and sends
 * everything back as an EditProduct request. onCreate shows a spinner and starts MyThread, whose
 * JSON reply reaches jsonDecode on the main thread through MyHandler. A logo change goes through
 * the gallery or camera, the crop activity, a temporary JPEG file and MyThreadp's multipart
 * upload, and the upload's result replaces logo. The submit button checks four fields and starts
 * MyThreadb, whose reply MyHandlerb passes to jsonDecodeb. Fields such as typeid, subtypeid, logo,
 * dateTime and the three choice codes are shared by the loader, the listeners and the submit
 * thread.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyProduct extends Activity{
	/**
	 * Id handed to showDialog by the end-date row and matched in onCreateDialog.
	 */
	public static final int DATE_DIALOG_ID = 0;
	MyHandler myHandler;
	private EditText discountfee;
	private EditText originalfee;
	private EditText introduction;
	
	private int intYear;
	private int intMonth;
	private int intDay;
	private TextView time;
	private TextView timeother;
	/**
	 * Chosen end date as "year-month-day" without zero padding; null means no end date, and
	 * MyThreadb then sends end instead.
	 */
	private String dateTime;
	
	private EditText youxiaoq;//有效期
	private EditText getproductname;//获得产品名称
	private EditText youxiq;
	/**
	 * Logo value sent unencoded in the edit URL; it is first set by jsonDecode and later replaced
	 * by each successful upload in jsonDecodep.
	 */
	private String logo;
	private String path;
	/**
	 * Booking choice code, "1" or "2"; it keeps the server's value unless the user checks a button
	 * in group.
	 */
	private String getbooktype;//获得预约方式
	/**
	 * Delivery choice code, "1", "2" or "3", set by jsonDecode and by groupjiaoyi.
	 */
	private String getdeliverytype;//配送方式
	/**
	 * Sale state code, "1" or "0", set by jsonDecode and by groupshifoushangjia.
	 */
	private String getissale;
	/**
	 * Filled from the server reply in jsonDecode; MyThread reads its own local productid from the
	 * intent extras instead.
	 */
	private String productid;//产品id
	private String typeid;//分类id
	private String subtypeid;//子id
	/**
	 * Same file the camera writes through EXTRA_OUTPUT, which savePicToSdcard overwrites with the
	 * cropped image and post uploads.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory() + "/temp.jpg";
	private Button btima;
	private Button cancel;
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	// 拍照和裁剪取得的照片
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	/**
	 * Result code set when the edit succeeds.
	 */
	public static final int RESULT_CODE = 1;
	private ProgressDialog progressDialog;
	/**
	 * Equal to Activity.RESULT_CANCELED, so a cancelled picker, camera or crop skips all image
	 * handling.
	 */
	public static final int NONE = 0;
	public static final int REQUEST_CODE = 1;
	private Context context = this;

	LinearLayout endtime;
	private TextView onetype;
	private TextView twotype;
	private TextView henggang;
	private Button shangjia;
	private Button xiajia;
	private Button button1;
	private Button button2;
	private Button shangjiapeisong;
	private Button liangzhejianke;
	private Button daodianjiaoyi;
	LinearLayout ltype;
	LinearLayout ivlogo;
	private ImageView iv1;
	RadioGroup group;
	RadioGroup groupjiaoyi;
	RadioGroup groupshifoushangjia;
	private TextView tv2;
	MyHandlerb myHandlerb;
	/**
	 * Order matches the cases in the btima dialog: index 0 opens the gallery, index 1 the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	MyHandlerp myHandlerp;
	/**
	 * Date the server uses for "no end date": jsonDecode turns it into a null dateTime, and
	 * MyThreadb sends it whenever dateTime is null.
	 */
	private String end = "1900-01-01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_product);
		// The spinner cannot be dismissed by the user; MyHandler cancels it after the detail
		// reply, or MyCount after ten seconds, whichever comes first.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false); 
		progressDialog.setCancelable(false);
		progressDialog.show();
		// 10000 ms total with 1000 ms ticks; only onFinish acts, so the spinner still closes when
		// MyThread fails and never sends a message.
		MyCount mc = new MyCount(10000,1000);
		mc.start();
		
		button1 = (Button)findViewById(R.id.button1);
		button2 = (Button)findViewById(R.id.button2);
		liangzhejianke = (Button)findViewById(R.id.liangzhejianke);
		shangjiapeisong = (Button)findViewById(R.id.shangjiapeisong);
		daodianjiaoyi = (Button)findViewById(R.id.daodianjiaoyi);
		shangjia = (Button)findViewById(R.id.shangjia);
		xiajia = (Button)findViewById(R.id.xiajia);
		youxiaoq = (EditText)findViewById(R.id.youxiaoq);
		twotype = (TextView)findViewById(R.id.twotype);
		henggang = (TextView)findViewById(R.id.henggang);
		onetype = (TextView)findViewById(R.id.onetype);
		getproductname = (EditText)findViewById(R.id.productname);
		discountfee = (EditText)findViewById(R.id.discountfee);
		originalfee = (EditText)findViewById(R.id.originalfee);
		introduction = (EditText)findViewById(R.id.introduction);
		time = (TextView)findViewById(R.id.time);
		timeother = (TextView)findViewById(R.id.timeother);
		// Built on the main thread before the loader starts, so replies are handled on the main
		// looper and run may already use it.
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
		
		BtnOnClickListener mDateBtnLis = new BtnOnClickListener(DATE_DIALOG_ID);   
		endtime = (LinearLayout)findViewById(R.id.endtime);
		endtime.setOnClickListener(mDateBtnLis);
		cancel = (Button)findViewById(R.id.cancel);
		// Clears the end date; with dateTime null the next submit sends the end date that means
		// long-term validity.
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancel.setTextColor(Color.WHITE);
				cancel.setBackgroundResource(R.drawable.shape_product_yes);
				time.setText("");
				timeother.setText("为空表示长期有效");
				dateTime = null;
			}
		});
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv1.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the screen without sending any edits.
				finish();
			}
		});
		ltype = (LinearLayout)findViewById(R.id.ltype);
		// Opens ShopType for a category; onActivityResult accepts its answer only when it returns
		// with result code 2.
		ltype.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ShopType.class);
				startActivityForResult(intent, REQUEST_CODE);
				
			}
		});
		myHandlerp = new MyHandlerp();
		btima = (Button)findViewById(R.id.btima);
		btima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ModifyProduct.this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//这里item是根据选择的方式
						switch (which) {
						case 0:
							// Gallery pick; the chosen image's URI comes back under PHOTOZOOM and
							// is passed on to the crop step.
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									IMAGE_UNSPECIFIED);
							startActivityForResult(intent, PHOTOZOOM);
							
							break;
						case 1:
							// The camera writes the full photo to temp.jpg, so the result intent
							// may carry no data; onActivityResult handles PHOTOHRAPH before its
							// null check.
							Intent intent1 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent1.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(
											Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							startActivityForResult(intent1, PHOTOHRAPH);
							break;
						default:
							break;
						}
					}
				})
				
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	group = (RadioGroup) findViewById(R.id.group);
		
		// Each of the three group listeners resets every button to lblue, then whitens the checked
		// one and records its code.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) { 
				button1.setTextColor(getResources().getColor(R.color.lblue));
				button2.setTextColor(getResources().getColor(R.color.lblue));
				switch (checkedId) {
				case R.id.button1:
					button1.setTextColor(Color.WHITE);
					getbooktype = "1";
					break;
				case R.id.button2:
					button2.setTextColor(Color.WHITE);
					getbooktype = "2";
					break;
				default:
					break;
				}
			}
		});	
	
	groupjiaoyi = (RadioGroup) findViewById(R.id.groupjiaoyi);
	
	groupjiaoyi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			daodianjiaoyi.setTextColor(getResources().getColor(R.color.lblue));
			shangjiapeisong.setTextColor(getResources().getColor(R.color.lblue));
			liangzhejianke.setTextColor(getResources().getColor(R.color.lblue));
			switch (checkedId) {
			case R.id.daodianjiaoyi:
				daodianjiaoyi.setTextColor(Color.WHITE);
				getdeliverytype = "1";
				break;
			case R.id.shangjiapeisong:
				shangjiapeisong.setTextColor(Color.WHITE);
				getdeliverytype = "2";
				break;
			case R.id.liangzhejianke:
				liangzhejianke.setTextColor(Color.WHITE);
				getdeliverytype = "3";
				break;
			default:
				break;
			}
		}
	});		
	
	groupshifoushangjia = (RadioGroup) findViewById(R.id.groupshifoushangjia);
	
	groupshifoushangjia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			shangjia.setTextColor(getResources().getColor(R.color.lblue));
			xiajia.setTextColor(getResources().getColor(R.color.lblue));
			switch (checkedId) {
			case R.id.shangjia:
				shangjia.setTextColor(Color.WHITE);
				getissale = "1";
				break;
			case R.id.xiajia:
				xiajia.setTextColor(Color.WHITE);
				getissale = "0";
				break;
			default:
				break;
			}
		}
	});		
	myHandlerb = new MyHandlerb();
	tv2 = (TextView)findViewById(R.id.tv2);
	tv2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checks category, name, original price and discount price in that order, shows only
			// the first one that is empty, and does not check that the prices are numbers.
			if(onetype.getText().toString().equals("")){
				new AlertDialog.Builder(ModifyProduct.this).setTitle("提示").setMessage("请选择对应类别")
				   .setPositiveButton("确定",
				     new DialogInterface.OnClickListener() {
				      public void onClick(
				        DialogInterface dialoginterface,
				        int i) {
				
				      }
				     }).show();
			}else if(getproductname.getText().toString().equals("")){
				new AlertDialog.Builder(ModifyProduct.this).setTitle("提示").setMessage("请输入产品名称")
				   .setPositiveButton("确定",
				     new DialogInterface.OnClickListener() {
				      public void onClick(
				        DialogInterface dialoginterface,
				        int i) {
				
				      }
				     }).show();
			}else if(originalfee.getText().toString().equals("")){
				new AlertDialog.Builder(ModifyProduct.this).setTitle("提示").setMessage("请输入产品原价")
				   .setPositiveButton("确定",
				     new DialogInterface.OnClickListener() {
				      public void onClick(
				        DialogInterface dialoginterface,
				        int i) {
				
				      }
				     }).show();
			}else if(discountfee.getText().toString().equals("")){
				new AlertDialog.Builder(ModifyProduct.this).setTitle("提示").setMessage("请输入产品折后价")
				   .setPositiveButton("确定",
				     new DialogInterface.OnClickListener() {
				      public void onClick(
				        DialogInterface dialoginterface,
				        int i) {
				
				      }
				     }).show();
			}else{
			System.out.println("dateTime:"+dateTime);
			MyThreadb mb = new MyThreadb();
			new Thread(mb).start();
				
			}
		}
	});
	
	// onCreate finishes before any queued reply is handled, so dateTime still holds its initial
	// null here; jsonDecode sets the hint again from bookendtime.
	if(dateTime!=null){
		timeother.setText("");
	}else{
		timeother.setText("为空表示长期有效!");
	}	
		}

	/**
	 * With showDialog the dialog is built on first use only, so the picker starts at the date of
	 * the first opening and later keeps the last choice.
	 */
	@Override  
    protected Dialog onCreateDialog(int id) {  
		final Calendar ca = Calendar.getInstance();   
		int mYear = ca.get(Calendar.YEAR);  //设置默认显示时间
		int mMonth = ca.get(Calendar.MONTH);    
		int mDay = ca.get(Calendar.DAY_OF_MONTH);   
        Dialog dialog = null;  
        switch (id) {  
        case DATE_DIALOG_ID:  
            /** 设置日期对话框 */  
            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {  
                @Override  
                public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth) {  
                    // DatePicker months count from 0: picking day 5 of the third month gives month
                    // 2 and stores "year-3-5".
                    dateTime=year+ "-" + (month+1) + "-" + dayOfMonth ; 
                    time.setText(dateTime);
                    timeother.setText("");
                }  
            };  
            dialog = new DatePickerDialog(      // 绑定监听器  
                this,   
                dateListener,   
                mYear, mMonth, mDay  
            );  
            break;  
        default:  
            break;  
        }  
        return dialog;          
    }  
    
    /**
     * Keeps a dialog id and opens that managed dialog on click, which leads to onCreateDialog.
     */
    private class BtnOnClickListener implements View.OnClickListener {   
        private int dialogId = 0;   
        public BtnOnClickListener(int id) {   
                super();   
                this.dialogId = id;   
        }   
         public void onClick(View v) {   
                ModifyProduct.this.showDialog(dialogId);    
        	}   
}  
    /**
     * Main-thread handler for the detail reply: what 0 carries the JSON string, and the spinner is
     * cancelled whatever the message.
     */
    @SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		// 作为主线程


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 接收消息
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
			progressDialog.cancel();
		}
	}
/**
 * Main-thread handler that passes the EditProduct reply to jsonDecodeb; it does not touch the
 * spinner.
 */
@SuppressLint("HandlerLeak")
	class MyHandlerb extends Handler {
		// 作为主线程


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 接收消息
				String jsonString = (String) msg.obj;
				jsonDecodeb(jsonString);
			}
		}
	}
/**
 * Main-thread handler that passes the upload reply to jsonDecodep.
 */
@SuppressLint("HandlerLeak")
	class MyHandlerp extends Handler {
		// 作为主线程


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 接收消息
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}
	}
	/**
	 * Waits one second, then fetches GetProductDetail using the shop user id from the "JuCiGou"
	 * preferences and the productid extra.
	 */
	class MyThread implements Runnable {

		@SuppressWarnings("deprecation")
		public void run() {
			try {
				// 线程休眠1秒
				Thread.sleep(1000);
				SharedPreferences share = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE); 
				String getshopuserid = share.getString("shopuserid","");
				// With no extras the next line throws; the catch only prints it, no message is
				// sent, and MyCount closes the spinner later.
				Bundle bundle = getIntent().getExtras();
				String productid = bundle.getString("productid");
				String path = HttpUtil.Host+ "ShopInterface.aspx?op=GetProductDetail"
						+ "&userid="+getshopuserid+ "&productid="+productid;
				String jsonString = HttpUtil.getRequest(path);
				// A null reply means the request failed; the user gets a toast and the form stays
				// empty.
				if (jsonString != null) {
					myHandler.sendMessage(myHandler.obtainMessage(0,jsonString));
				}
				else{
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
		}

	}
	/**
	 * Sends the whole form as one EditProduct GET request; only name, content and memo are
	 * URL-encoded, and every other value is appended as it stands.
	 */
	class MyThreadb implements Runnable {

		@SuppressWarnings("deprecation")
		public void run() {
			try {
				// 线程休眠1秒
				Thread.sleep(1000);
				SharedPreferences share = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE); 
				String name = getproductname.getText().toString();
				String getshopuserid = share.getString("shopuserid","");
				String original_fee = originalfee.getText().toString();
				String discount_fee = discountfee.getText().toString();
				// \r\n is replaced first so a Windows line break becomes one <br>, not two:
				// "a\r\nb" gives "a<br>b", and a lone \r or \n becomes <br> too.
				String content = introduction.getText().toString().replaceAll("\r\n", "<br>").replaceAll("\r", "<br>").replaceAll("\n", "<br>");
				String memo = youxiaoq.getText().toString().replaceAll("\r\n", "<br>").replaceAll("\r", "<br>").replaceAll("\n", "<br>");
				// bookendtime is the picked date, or end when no date is set.
				if(dateTime!=null){
					 path = HttpUtil.Host+ "ShopInterface.aspx?op=EditProduct"
							+ "&userid="+getshopuserid+ "&productid="+productid+ "&typeid="+typeid+ "&subtypeid="+subtypeid+ "&productname="+URLEncoder.encode(name, "utf-8")+ "&logo="+logo+ "&original_fee="+original_fee+ "&discount_fee="+discount_fee+ "&booktype="+getbooktype+ "&issale="+getissale+ "&content="+URLEncoder.encode(content, "utf-8")+ "&memo="+URLEncoder.encode(memo, "utf-8")+ "&deliverytype="+getdeliverytype+ "&bookendtime="+dateTime;
				}else{
					path = HttpUtil.Host+ "ShopInterface.aspx?op=EditProduct"
							+ "&userid="+getshopuserid+ "&productid="+productid+ "&typeid="+typeid+ "&subtypeid="+subtypeid+ "&productname="+URLEncoder.encode(name, "utf-8")+ "&logo="+logo+ "&original_fee="+original_fee+ "&discount_fee="+discount_fee+ "&booktype="+getbooktype+ "&issale="+getissale+ "&content="+URLEncoder.encode(content, "utf-8")+ "&memo="+URLEncoder.encode(memo, "utf-8")+ "&deliverytype="+getdeliverytype+ "&bookendtime="+end;
				}
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				// The reply is passed on even when null; any parse failure then ends in
				// jsonDecodeb's catch and the user sees nothing.
				myHandlerb.sendMessage(myHandlerb.obtainMessage(0,jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Waits one second, then uploads tmpImage to UploadPic; any exception is dropped silently,
	 * which leaves logo unchanged.
	 */
	class MyThreadp implements Runnable {

		@SuppressWarnings("deprecation")
		public void run() {
			try {
				// 线程休眠1秒
				Thread.sleep(1000);
	
				SharedPreferences share = getSharedPreferences(
						"JuCiGou", MODE_PRIVATE); 
				String getshopuserid = share.getString("shopuserid","");
				String path = HttpUtil.Host+ "ShopInterface.aspx?op=UploadPic"
						+ "&userid="+getshopuserid;
				String jsonString = post(tmpImage, path);
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0,jsonString));
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Status "0" shows the success dialog, whose button returns RESULT_CODE and closes the screen;
	 * any other status shows nothing.
	 */
	private void jsonDecodeb(String jsonContent){
		try{
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			System.out.println(status);
			if(status.equals("0")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("成功")
				   .setPositiveButton("确定",
				     new DialogInterface.OnClickListener() {
				      public void onClick(
				        DialogInterface dialoginterface,
				        int i) {
				      Intent intent = new Intent();
				      setResult(RESULT_CODE, intent);
					  finish();
				      }
				     }).show();
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Handles three flows: category choice from ShopType, image source (gallery or camera), and
	 * the crop result that triggers the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ShopType answers with result code 2 and the extras typeid2, subtypeid2, gettypename2 and
		// typename2.
		if (requestCode == REQUEST_CODE
				&& resultCode == 2) {
			onetype.setText(data.getExtras().getString(
					"gettypename2"));
			twotype.setText(data.getExtras().getString(
					"typename2"));
			henggang.setText("—");
			typeid = data.getExtras().getString(
					"typeid2");
			subtypeid=data.getExtras().getString(
					"subtypeid2");
			
		}
		// A category result (code 2) also passes here, but its request code matches no image case.
		if (resultCode != NONE) {
			
			
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				File picture = new File(tmpImage);
				
				
				startPhotoZoom(Uri.fromFile(picture));
			}

			if (data == null)
				return;

			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo == null)
						return;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);// (0-100)压缩文件
					// The file must be written before the upload thread starts, because that
					// thread reads tmpImage from disk.
					savePicToSdcard(photo, tmpImage);

					MyThreadp mp = new MyThreadp();
					new Thread(mp).start();
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 64×64 pixels and returned inline; the
	 * answer comes back as PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG and returns the path, or "" if writing fails; a null
	 * bitmap returns the path without writing.
	 */
	private String savePicToSdcard(Bitmap mBitmap, String strFileName) {
		if (mBitmap != null) {
			File fileTemp = new File(strFileName);// 在此处指定图片路径

			FileOutputStream foutput;
			try {
				foutput = new FileOutputStream(fileTemp);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput);
				foutput.flush();
				foutput.close();
			} catch (IOException e) {
				strFileName = "";
			}
		}
		return strFileName;
	}
	/**
	 * Posts the file as the multipart part "img" over HTTP/1.1 with a new client, reads the body
	 * as UTF-8 ("" when there is none), then shuts the client down; errors go to the caller.
	 */
	public String post(String pathToOurFile, String urlServer) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);

		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("img", cbFile);

		httppost.setEntity(mpEntity);
		HttpResponse response = httpclient.execute(httppost);

		HttpEntity resEntity = response.getEntity();
		String json = "";
		// 判断返回值是否得到
		if (resEntity != null) {
			json = EntityUtils.toString(resEntity, "utf-8");
		}
		// 消耗掉实体
		if (resEntity != null) {
			resEntity.consumeContent();
		}
		httpclient.getConnectionManager().shutdown();
		return json;
	}
	/**
	 * The reply's "result" becomes the new logo, so the next submit sends it, and the logo area is
	 * reloaded from it.
	 */
	private void jsonDecodep(String jsonContent){
		try{
			JSONObject jsonObject = new JSONObject(jsonContent);
			logo= jsonObject.getString("result");
			System.out.println(logo);
			loadImage(logo, R.id.ivlogo);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reads only the first element of "result"; a missing key throws and stops the filling, so the
	 * fields set before it keep their new values.
	 */
	private void jsonDecode(String jsonContent){
		try{
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
			productid = jsonObject2.getString("productid");
			String productname = jsonObject2.getString("productname");
			logo = jsonObject2.getString("logo");
			typeid = jsonObject2.getString("typeid");
			subtypeid = jsonObject2.getString("subtypeid");
			String typename = jsonObject2.getString("typename");
			String subtypename = jsonObject2.getString("subtypename");
			String booktype = jsonObject2.getString("booktype");
			String deliverytype = jsonObject2.getString("deliverytype");
			String content = jsonObject2.getString("content");
			// Undoes the <br> encoding from MyThreadb: content gets \r\n and memo gets \n.
			content=content.replaceAll("<br>", "\r\n");
			String memo = jsonObject2.getString("memo").replaceAll("<br>", "\n");
			String original_fee = jsonObject2.getString("original_fee");
			String discount_fee = jsonObject2.getString("discount_fee");
			String bookendtime = jsonObject2.getString("bookendtime");
			
			// A bookendtime of "1900-01-01" clears the date and sets dateTime to null; any other
			// value is shown and sent back as it is unless the user picks a new one.
			if(bookendtime.equals(end)){
				time.setText("");
				timeother.setText("为空表示长期有效");
				System.out.println("45646562+6");
				dateTime = null;
				
			}else{
				time.setText(bookendtime);
				timeother.setText("");
				dateTime = bookendtime;
			}
			
			String issale = jsonObject2.getString("issale");
			getproductname.setText(productname);
			// The radio groups are not checked here; these codes keep the server values until the
			// user taps a button.
			getbooktype = booktype;
			getdeliverytype = deliverytype;
			originalfee.setText(original_fee);
			discountfee.setText(discount_fee);
			getissale = issale;
			
			onetype.setText(typename);

			twotype.setText(subtypename);
			henggang.setText("—");
			loadImage(logo, R.id.ivlogo);
			introduction.setText(content);
			youxiaoq.setText(memo);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Field, not local, so the loader callback writes to the view looked up by the latest
	 * loadImage call.
	 */
	private LinearLayout imageView;

	//加载图片
	private void loadImage(String url, int pId) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		imageView = (LinearLayout) findViewById(pId);
		
		Drawable cachedImage = asyncImageLoader.loadDrawable(context,url,
				new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable,
					String imageUrl) {
						if(imageDrawable != null){
							imageView.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			imageView.setBackgroundDrawable(cachedImage);
		}
	}
	/**
	 * Ten-second fallback timer started in onCreate; onFinish closes the loading spinner, and
	 * onTick does nothing.
	 */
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
