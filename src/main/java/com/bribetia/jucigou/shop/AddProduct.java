/*
 * Collects a new product's details from a form and submits them to the shop server, after the user
 * has picked a category and uploaded a picture. The picture goes through a chooser dialog, then
 * gallery or camera, then a crop activity. The cropped bitmap is saved to tmpImage, MyThreadp
 * uploads it on a worker thread, and MyHandlerp on the main thread stores the returned "result" in
 * logo and shows it. Submitting starts from the tv2 click: fields are checked in order, MyThread
 * builds a query URL, and MyHandler reads the response status. The settings typeid, subtypeid,
 * issale, deliverytype, dateTime and logo are fields written by the UI and read by the worker
 * threads. Submission is refused while logo is still "0", so the upload has to finish first.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
import org.json.JSONObject;

public class AddProduct extends Activity{
	/**
	 * ltype opens the category activity and endtime opens the date dialog; the ivlogo id is what
	 * loadImage looks up for the preview.
	 */
	LinearLayout ltype,endtime,ivlogo;
	RadioGroup groupjiaoyi,groupshifoushangjia;
	private ImageView iv1;
	/**
	 * Set to 1 by the shangjia button or 0 by the xiajia button, and sent as the issale parameter.
	 */
	int issale = 1;
	/**
	 * Both ids stay "1" until the category activity returns result code 2 with "typeid2" and
	 * "subtypeid2".
	 */
	private String typeid = "1";
	private String subtypeid = "1";
	/**
	 * Never changed in this class, so the booktype parameter is always 1.
	 */
	int booktype = 1;
	/**
	 * 1, 2 or 3 for daodianjiaoyi, shangjiapeisong or liangzhejianke, written by the groupjiaoyi
	 * listener.
	 */
	int deliverytype = 1;
	private int intYear;
	private int intMonth;
	private int intDay;
	/**
	 * Null until a date is picked or cancel is pressed. Null leaves out bookendtime entirely,
	 * while "" from cancel sends an empty bookendtime value.
	 */
	private String dateTime;
	private Button btima, cancel;
	private TextView time,timeother;
	private Button shangjia, xiajia, daodianjiaoyi, shangjiapeisong,liangzhejianke;
	private LinearLayout imageView;
	public static final int DATE_DIALOG_ID = 0;
	/**
	 * Kept as a Context reference to this activity for the image loader call in loadImage.
	 */
	private Context context = this;
	/* 下面是需要提交的内容 */
	private String bookendtime,logo ="0";
	private TextView tvtype;
	private TextView onetype;
	private EditText productname, originalfee, discountfee, introduction,youxiaoq;
	private TextView henggang;
	private TextView tv2;

	/* 请求码 */
	public static final int NONE = 0;
	/**
	 * The photo request codes (4 camera, 2 gallery, 3 crop) differ from REQUEST_CODE 1, so
	 * onActivityResult can tell the four flows apart.
	 */
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public final static int REQUEST_CODE = 1;
	/**
	 * Returned to the calling activity on a successful add, before finishing.
	 */
	public final static int RESULT_CODE = 1;
	/**
	 * The order matters: index 0 starts the gallery intent and index 1 the camera intent in the
	 * chooser's switch.
	 */
	private String[] items={"选择本地图片", "拍照"};
	/**
	 * Written by the MyThread worker when it builds the submit URL.
	 */
	private String path;
	/**
	 * The same file the camera writes to through EXTRA_OUTPUT. It is later overwritten by the
	 * cropped bitmap and read by the upload.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory() + "/temp.jpg"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_product);
		
		
		// All views are looked up here, before any listener below can use them.
		productname = (EditText) this.findViewById(R.id.productname);// 产品名称
		originalfee = (EditText) this.findViewById(R.id.originalfee);// 原价
		discountfee = (EditText) this.findViewById(R.id.discountfee);// 折后价
		introduction = (EditText) this.findViewById(R.id.introduction);// 商品说明
		youxiaoq=(EditText) this.findViewById(R.id.youxiaoq);
		tvtype = (TextView) this.findViewById(R.id.twotype);// 获取类型
		henggang = (TextView) this.findViewById(R.id.henggang);
		onetype = (TextView) this.findViewById(R.id.onetype);
		liangzhejianke = (Button) this.findViewById(R.id.liangzhejianke);
		shangjiapeisong = (Button) this.findViewById(R.id.shangjiapeisong);
		daodianjiaoyi = (Button) this.findViewById(R.id.daodianjiaoyi);
		time = (TextView) this.findViewById(R.id.time);
		timeother = (TextView) this.findViewById(R.id.timeother);
		shangjia = (Button) this.findViewById(R.id.shangjia);
		xiajia = (Button) this.findViewById(R.id.xiajia);
		
		System.out.println(deliverytype);
		System.out.println(issale);
		
		
		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes without setResult, so the caller receives the default cancelled result.
				AddProduct.this.finish();
			}
		});
		
		
		
		// A click on endtime calls showDialog(DATE_DIALOG_ID), which reaches onCreateDialog the
		// first time. Later clicks reuse the managed dialog instead of creating a new one.
		View.OnClickListener dateBtnListener = new BtnOnClickListener(
				AddProduct.DATE_DIALOG_ID);
		endtime = (LinearLayout) this.findViewById(R.id.endtime);
		endtime.setOnClickListener(dateBtnListener);

		// Created on the main thread before any upload can start, so its handleMessage runs on the
		// UI thread.
		myHandlerp=new MyHandlerp();
		btima = (Button) this.findViewById(R.id.btima);
		btima.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(AddProduct.this).setTitle("设置头像")
						.setItems(items, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								   switch (which) {
						            case 0:
						                // The gallery result comes back under PHOTOZOOM, and its
						                // URI is sent straight on to cropping.
						                Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
						                intentFromGallery.setDataAndType(
						                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
						                startActivityForResult(intentFromGallery, PHOTOZOOM);
						                break;
						            case 1:

						                Intent intentFromCapture = new Intent(
						                        MediaStore.ACTION_IMAGE_CAPTURE);
						                // The camera writes the full photo into temp.jpg, and
						                // onActivityResult reads it back from tmpImage.
						                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						                        Uri.fromFile(new File(Environment
						                                .getExternalStorageDirectory(), "temp.jpg")));

						                startActivityForResult(intentFromCapture, PHOTOHRAPH);
						                break;
						        }
								
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						}).show();
				
			}
		});

		cancel = (Button) this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel.setTextColor(Color.WHITE);
				cancel.setBackgroundResource(R.drawable.shape_product_yes);
				time.setText("");
				timeother.setText("为空表示长期有效!");
				// dateTime is set to "" rather than null, so the submit URL still carries
				// bookendtime, with an empty value.
				dateTime="";
				
			}
		});

		ltype = (LinearLayout) this.findViewById(R.id.ltype);
		ltype.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ShopType.class);
				// The category activity's reply is only used when its result code is 2.
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		groupjiaoyi = (RadioGroup) this.findViewById(R.id.groupjiaoyi);
		groupjiaoyi
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// All three buttons are reset to lblue first, then only the checked one
						// turns white, so exactly one stands out.
						daodianjiaoyi.setTextColor(getResources().getColor(
								R.color.lblue));
						shangjiapeisong.setTextColor(getResources().getColor(
								R.color.lblue));
						liangzhejianke.setTextColor(getResources().getColor(
								R.color.lblue));

						switch (checkedId) {
						case R.id.daodianjiaoyi:
							daodianjiaoyi.setTextColor(Color.WHITE);
							deliverytype = 1;
							break;
						case R.id.shangjiapeisong:
							shangjiapeisong.setTextColor(Color.WHITE);
							deliverytype = 2;
							break;
						case R.id.liangzhejianke:
							liangzhejianke.setTextColor(Color.WHITE);
							deliverytype = 3;
							break;
						}
						System.out.println(deliverytype);
						System.out.println(issale);
					}
				});

		groupshifoushangjia = (RadioGroup) this
				.findViewById(R.id.groupshifoushangjia);
		groupshifoushangjia
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Same reset-then-highlight pattern as above, for the two listing buttons.
						shangjia.setTextColor(getResources().getColor(
								R.color.lblue));
						xiajia.setTextColor(getResources()
								.getColor(R.color.lblue));

						switch (checkedId) {
						case R.id.shangjia:
							shangjia.setTextColor(Color.WHITE);
							issale = 1;
							break;
						case R.id.xiajia:
							xiajia.setTextColor(Color.WHITE);
							issale = 0;
							break;
						}
						System.out.println(deliverytype);
						System.out.println(issale);
					}

				});
		// Created here on the main thread, so submit responses posted from MyThread are handled on
		// the UI thread.
		myHandler = new MyHandler();
		tv2 = (TextView) this.findViewById(R.id.tv2);
		tv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in a fixed order and only the first empty field raises an alert. Only
				// an exact empty string fails, so whitespace-only input passes.
				if (onetype.getText().toString().equals("")) {
					new AlertDialog.Builder(AddProduct.this).setTitle("提示")
							.setMessage("请选择对应类别").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
											
										}
									}).show();
				} else if (productname.getText().toString().equals("")) {
					new AlertDialog.Builder(AddProduct.this).setTitle("提示")
							.setMessage("请输入产品名称").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).show();
				} else if (originalfee.getText().toString().equals("")) {
					new AlertDialog.Builder(AddProduct.this).setTitle("提示")
							.setMessage("请输入产品原价").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).show();
				}
				else if (discountfee.getText().toString().equals("")) {
					new AlertDialog.Builder(AddProduct.this).setTitle("提示")
							.setMessage("请输入产品折后价").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).show();
				}else  if (introduction.getText().toString().equals("")) {
					new AlertDialog.Builder(AddProduct.this).setTitle("提示")
							.setMessage("请输入产品介绍").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).show();
				}else if(logo.equals("0")){
					new AlertDialog.Builder(AddProduct.this).setTitle("提示")
					.setMessage("请上传图片").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface,
										int i) {
								}
							}).show();
					
				} else {
					// The network request runs on a separate thread, and its result comes back
					// through myHandler.
					MyThread m = new MyThread();
					new Thread(m).start();
				}
			}

		});
	}

	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DATE_DIALOG_ID gets a null dialog.
		Dialog dialog = null;
		Calendar calendar = Calendar.getInstance();
		switch (id) {

		case DATE_DIALOG_ID:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				// 选择日期后的回调
				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int month, int dayOfMonth) {
					System.out.println("dcf");
					// DatePicker months start at 0, so month 2 is written as 3, with no zero
					// padding on month or day.
					dateTime = year + "-" + (month + 1) + "-" + dayOfMonth;
					time.setText(dateTime);
					timeother.setText("");
				}
			};
			// The picker opens at today's date, taken from the Calendar created above.
			dialog = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * Opens whichever managed dialog id it was built with.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View v) {
			showDialog(dialogId);
		}
	}

	
	/* 添加产品 */
	MyHandler myHandler;

	/**
	 * Only messages with what 0 are handled, and their obj is taken to be the server's response
	 * string.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}

	/**
	 * Acts only when "status" is "0". Any other status, or a parse failure, just prints, and the
	 * form stays open.
	 */
	private void jsonDecode(String jsonContent) {
		try {
			JSONObject json = new JSONObject(jsonContent);
			String status = json.getString("status");
			System.out.println(status);
			if (status.equals("0")) {
						new AlertDialog.Builder(this)
								.setTitle("提示")
								.setMessage("添加成功")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialoginterface,
													int i) {
												Intent intent=new Intent();
												// setResult is called before finish so the caller's
												// onActivityResult receives RESULT_CODE.
												AddProduct.this.setResult(RESULT_CODE, intent);
												AddProduct.this.finish();	
											}
										}).show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	
	

	/**
	 * Runs off the main thread. It reads the form, builds the AddProduct URL and passes the
	 * response to myHandler as message 0.
	 */
	class MyThread implements Runnable {
		public void run() {
			try {
				Thread.sleep(1000);
				// A missing shopuserid falls back to "", which sends an empty userid.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"JuCiGou", Activity.MODE_PRIVATE);
				String name = productname.getText().toString();
				String getshopuserid = sharedPreferences.getString(
						"shopuserid", "");
				String original_fee = originalfee.getText().toString();
				String discount_fee = discountfee.getText().toString();
				// "\r\n" is replaced first so that a CRLF pair becomes one <br> rather than two.
				// For example, "a\r\nb" becomes "a<br>b".
				String content = introduction.getText().toString()
						.replaceAll("\r\n", "<br>").replaceAll("\r", "<br>")
						.replaceAll("\n", "<br>");
				String memo=youxiaoq.getText().toString()
						.replaceAll("\r\n", "<br>").replaceAll("\r", "<br>")
						.replaceAll("\n", "<br>");
				
				// The two URLs are identical except that a non-null dateTime appends bookendtime.
				// Only name, content and memo are UTF-8 URL-encoded; the fees, ids, logo and date
				// are added as typed.
				if(dateTime!=null){
					path = HttpUtil.Host
							+ "ShopInterface.aspx?op=AddProduct"
							+ "&userid=" + getshopuserid + "&typeid=" + typeid
							+ "&subtypeid=" + subtypeid + "&productname="
							+ URLEncoder.encode(name, "utf-8") + "&logo=" + logo + "&original_fee="
							+ original_fee + "&discount_fee=" + discount_fee
							+ "&booktype=" + booktype + "&issale=" + issale
							+ "&content=" + URLEncoder.encode(content, "utf-8")+ "&memo=" 
							+ URLEncoder.encode(memo, "utf-8")+ "&deliverytype="+ deliverytype+ "&bookendtime="+ dateTime;
				}else{
					path = HttpUtil.Host
							+ "ShopInterface.aspx?op=AddProduct"
							+ "&userid=" + getshopuserid + "&typeid=" + typeid
							+ "&subtypeid=" + subtypeid + "&productname="
							+ URLEncoder.encode(name, "utf-8") + "&logo=" + logo + "&original_fee="
							+ original_fee + "&discount_fee=" + discount_fee
							+ "&booktype=" + booktype + "&issale=" + issale
							+ "&content=" + URLEncoder.encode(content, "utf-8")+ "&memo=" 
							+ URLEncoder.encode(memo, "utf-8")+ "&deliverytype="+ deliverytype;
				}
				
				
				// The response string is passed on as message 0, and jsonDecode then parses it on
				// the UI thread.
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);
				myHandler.sendMessage(myHandler
						.obtainMessage(0, jsonString));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The category reply is checked before the cancelled-result return below, and it reads
		// data without a null check.
		if (requestCode == REQUEST_CODE && resultCode == 2) {
			onetype.setText(data.getExtras().getString("gettypename2"));
			tvtype.setText(data.getExtras().getString("typename2"));
			henggang.setText("—");
			// These ids replace the defaults used in the submit URL.
			typeid = data.getExtras().getString("typeid2");
			subtypeid = data.getExtras().getString("subtypeid2");
		}
		   // NONE is 0, the value of Activity.RESULT_CANCELED, so a cancelled camera, gallery or
		   // crop stops here.
		   if (resultCode == NONE) 
	            return;
	        
	        //拍照
	        if (requestCode == PHOTOHRAPH) 
	        {
	            //设置文件保存路径这里放在根目录下
	            File picture = new File(tmpImage);
	            // Handled before the null-data return below, because the photo is read from
	            // tmpImage and not from data.
	            startPhotoZoom(Uri.fromFile(picture));
	        }

	        if (data == null) 
	            return;
	        
	        //读取相册缩放图片
	        if (requestCode == PHOTOZOOM) 
	        {
	            // The gallery's chosen image URI goes to the same crop step as camera photos.
	            startPhotoZoom(data.getData());
	        }
	        //处理结果
	        if (requestCode == PHOTORESOULT) 
	        {
	        	   // With return-data set to true, the crop activity returns the bitmap in the
	        	   // "data" extra.
	        	   Bundle extras = data.getExtras();
		            if (extras != null) 
		            {
		            	Bitmap photo = extras.getParcelable("data"); 
		            	if (photo == null)
		            		return;
		                ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
		                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);// (0 - 100)压缩文件  
		                
		                // Overwrites tmpImage, so the upload sends the 64x64 crop and not the
		                // original photo.
		                savePicToSdcard(photo,tmpImage);
		                
		                  // The upload runs on its own thread and reports back through myHandlerp.
		                  MyThreadp mp=new MyThreadp();
			   			  new Thread(mp).start();
		            }    
	        }            
	        
	        super.onActivityResult(requestCode, resultCode, data);
	    }   
	
	
	
	
	   //裁剪图片方法实现
    public void startPhotoZoom(Uri uri) 
    {
        // Requests a square 1:1 crop scaled to 64 by 64 pixels, returned as a bitmap under
        // PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        //设置裁剪
        intent.putExtra("crop", "true");
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", true);
        
        startActivityForResult(intent, PHOTORESOULT);
    }
	
	
	/**保存本地的方法*/
	private String savePicToSdcard(Bitmap bitmap,String filePath) {
		if (bitmap != null) {
			File destFile = new File(filePath);
			try {
				OutputStream stream = new FileOutputStream(destFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
			} catch (IOException e) {
				filePath = "";
			}

		}

		return filePath;
	}
	
	/* 使用httpcomponents 以 multipart 方式上传图片文件 */
	public String post(String pathToOurFile, String urlServer) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("img", cbFile);
		httppost.setEntity(mpEntity);
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		String json = "";
		if (resEntity != null) {
			json = EntityUtils.toString(resEntity, "utf-8");
		}
		if (resEntity != null) {
			// Consumes the entity before shutting down the connection manager. Each call builds
			// its own client, so shutting it down affects nothing else.
			resEntity.consumeContent();
		}
		httpclient.getConnectionManager().shutdown();
		return json;
	}
	
	
	/**
	 * Uploads tmpImage to the UploadPic operation for the stored shopuserid. If any exception
	 * occurs, no message is sent, so logo keeps its previous value.
	 */
	class MyThreadp implements Runnable {
		public void run() {
			try {
				Thread.sleep(1000);
			
				SharedPreferences sharedPreferences = getSharedPreferences(
						"JuCiGou", Activity.MODE_PRIVATE);
				String getshopuserid = sharedPreferences.getString(
						"shopuserid", "");
				String path = HttpUtil.Host
						+ "ShopInterface.aspx?op=UploadPic" + "&userid="
						+ getshopuserid;
				// Runs after onActivityResult has saved the cropped bitmap to tmpImage.
				String jsonString = post(tmpImage, path);
				System.out.println(jsonString);	

				myHandlerp.sendMessage(myHandlerp
						.obtainMessage(0, jsonString));
			} catch (Exception e) {
			}
		}

	}

	
	MyHandlerp myHandlerp;

	@SuppressLint("HandlerLeak")
	class MyHandlerp extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}
	}

	/**
	 * The "result" value is used both as the logo parameter on submit and as the preview URL. If
	 * the key is missing, the exception is caught and logo is left unchanged.
	 */
	private void jsonDecodep(String jsonContent) {
		try {
			JSONObject json = new JSONObject(jsonContent);
			logo = json.getString("result");
			System.out.println(logo);
			loadImage(logo, R.id.ivlogo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Applies whichever drawable it gets, the one returned directly or the one passed to the
	 * callback, as the background of the layout with this id. A null from either leaves the
	 * background as it was.
	 */
	private void loadImage(final String url, final int imageid) {
		final AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// The field is reassigned on every call, and the callback reads the field rather than a
		// local.
		imageView = (LinearLayout) this.findViewById(imageid);
		Drawable cacheImage = asyncImageLoader.loadDrawable(context,url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) { 
							imageView.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (cacheImage != null) {
			imageView.setBackgroundDrawable(cacheImage);
		}
	}
	

}
