/*
 * Adding a picture needs three values, each checked before the request: productid from
 * ProductSelect, a non-empty title, and logo. Picture steps chain through onActivityResult: a
 * gallery or camera result goes to the crop activity, and the cropped bitmap is written to
 * tmpImage. MyThreadp uploads that file; MyHandlerp stores the returned URL in logo and shows it.
 * MyThread then sends AddProductImage, and MyHandler closes the screen after a success dialog.
 */
package com.bribetia.jucigou.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//添加产品图片: 选择产品(ProductSelect), 输入标题, 拍照或选图后上传(UploadPic), 再提交(AddProductImage)
public class AddProductima extends Activity {
	private ImageView iv1;
	private TextView tv2, productimaname;
	private EditText biaoti;
	private Button btima;
	private LinearLayout imageView;
	/**
	 * Used by loadImage as the loader's context.
	 */
	private Context context = this;
	/**
	 * productid stays null until ProductSelect returns. logo "0" means no picture has been
	 * uploaded yet.
	 */
	private String productid, logo = "0";

	/* 请求码: ProductSelect 用 REQUEST_CODE, 与图片的请求码不同 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public final static int REQUEST_CODE = 1;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private String[] items = { "选择本地图片", "拍照" };
	/**
	 * One path serves as camera output, crop save target and upload source, so each new picture
	 * overwrites the last.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory() + "/temp.jpg";
	MyHandler myHandler;
	MyHandlerp myHandlerp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_product_imag);
		myHandler = new MyHandler();
		myHandlerp = new MyHandlerp();
		biaoti = (EditText) findViewById(R.id.biaoti);// 标题
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		productimaname = (TextView) findViewById(R.id.productimaname);
		productimaname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProductSelect.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		btima = (Button) findViewById(R.id.btima);
		btima.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(AddProductima.this).setTitle("设置图片")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which 0 is the first item, the local gallery; any other choice
								// opens the camera.
								if (which == 0) {
									Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
									startActivityForResult(intent, PHOTOZOOM);
								} else {
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// With EXTRA_OUTPUT the camera writes the picture to tmpImage,
									// so its result intent may carry no data.
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpImage)));
									startActivityForResult(intent, PHOTOHRAPH);
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checked in order: product, then title, then picture. For example, with nothing
				// picked, only "请选择产品" shows.
				if (productid == null) {
					alert("请选择产品");
				} else if (biaoti.getText().toString().equals("")) {
					alert("请输入标题");
				} else if (logo.equals("0")) {
					alert("请上传图片");
				} else {
					new Thread(new MyThread()).start();
				}
			}
		});
	}

	private void alert(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ProductSelect 返回 RESULT_CODE 1 和 productid, productname
		if (requestCode == REQUEST_CODE && resultCode == ProductSelect.RESULT_CODE) {
			productid = data.getStringExtra("productid");
			productimaname.setText(data.getStringExtra("productname"));
		}
		// A cancelled gallery, camera or crop ends here for every request code.
		if (resultCode == NONE)
			return;
		// 拍照: 相机已写入 tmpImage
		if (requestCode == PHOTOHRAPH)
			startPhotoZoom(Uri.fromFile(new File(tmpImage)));
		if (data == null)
			return;
		if (requestCode == PHOTOZOOM)
			startPhotoZoom(data.getData());
		// The crop returns the bitmap inline as "data" because return-data is true. Saving it then
		// starts the upload.
		if (requestCode == PHOTORESOULT && data.getExtras() != null) {
			Bitmap photo = data.getExtras().getParcelable("data");
			savePicToSdcard(photo, tmpImage);
			new Thread(new MyThreadp()).start();
		}
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 64×64 and returned inline rather than as a file. The
		// result comes back as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Writes JPEG at quality 100 over filePath. An IOException is only printed, and the upload
	 * that follows sends whatever file is there.
	 */
	private void savePicToSdcard(Bitmap bitmap, String filePath) {
		try {
			OutputStream stream = new FileOutputStream(new File(filePath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* multipart 方式上传图片文件, 同 AddProduct */
	public String post(String pathToOurFile, String urlServer) throws Exception {
		// Sends the file as one multipart part named "img". Returns the body read as UTF-8, or ""
		// when there is no entity. A new client is made per call and shut down after it. Errors
		// propagate to the calling thread.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlServer);
		MultipartEntity mpEntity = new MultipartEntity();
		mpEntity.addPart("img", new FileBody(new File(pathToOurFile)));
		httppost.setEntity(mpEntity);
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		String json = resEntity == null ? "" : EntityUtils.toString(resEntity, "utf-8");
		httpclient.getConnectionManager().shutdown();
		return json;
	}

	// 上传图片
	class MyThreadp implements Runnable {
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", Activity.MODE_PRIVATE);
				// shopuserid comes from the merchant login; it is "" if none is stored.
				String path = HttpUtil.Host + "ShopInterface.aspx?op=UploadPic" + "&userid="
						+ sharedPreferences.getString("shopuserid", "");
				// post() runs on this worker thread, and its reply goes to myHandlerp as what 0.
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0, post(tmpImage, path)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 添加产品图片
	class MyThread implements Runnable {
		public void run() {
			try {
				Thread.sleep(1000);
				SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", Activity.MODE_PRIVATE);
				// Only the title is URL-encoded; productid and logo are inserted as they are.
				String path = HttpUtil.Host + "ShopInterface.aspx?op=AddProductImage" + "&userid="
						+ sharedPreferences.getString("shopuserid", "") + "&productid=" + productid
						+ "&imagename=" + URLEncoder.encode(biaoti.getText().toString(), "utf-8")
						+ "&imageurl=" + logo;
				myHandler.sendMessage(myHandler.obtainMessage(0, HttpUtil.getRequest(path)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * Only status "0" shows the dialog; any other status or a parse error shows nothing and
		 * keeps the screen open.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				if (json.getString("status").equals("0")) {
					new AlertDialog.Builder(AddProductima.this).setTitle("提示").setMessage("添加成功")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									// The screen closes only after the user confirms the success
									// dialog.
									finish();
								}
							}).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandlerp extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Any returned result replaces "0" and so satisfies tv2's picture check. If
				// parsing fails, logo keeps its previous value.
				logo = new JSONObject((String) msg.obj).getString("result");
				loadImage(logo, R.id.ivlogo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A cached drawable is set at once; otherwise the callback sets it when loading finishes. Both
	 * paths use the imageView field, which each call reassigns.
	 */
	private void loadImage(String url, int imageid) {
		imageView = (LinearLayout) findViewById(imageid);
		Drawable cacheImage = new AsyncImageLoader().loadDrawable(context, url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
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
