/*
 * Searches products by keyword within the province, city and region passed in, and opens a
 * product's details on tap. Tapping the search button with empty text shows a prompt. Otherwise
 * the tap stores the keyword, starts MyThread, shows a blocking spinner and starts a ten-second
 * MyCount. MyThread builds the request URL and posts the server's JSON to MyHandler, which parses
 * it into the list on the main thread and closes the spinner. MyCount also closes the spinner
 * after ten seconds, which covers a request that throws and never sends a message.
 */
package com.bribetia.jucigou.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.SearchListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Searchbean;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.detail.HomeGoodsInformation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity
{
	private Context context = this;
	private EditText edsearch;
	private String provinceid;
	private String cityid;
	private String regionid;
	private String searchkey;
	private String productid;
	private int page;
	private TextView btsearch;
	private ImageView fanhui;
	private ProgressDialog progressDialog;
	MyHandler myHandler;
	private ListView listview;
	private SearchListAdapter searchListAdapter;
	private List<Searchbean> searchbeanlist;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		// The launching intent must carry extras. These three ids are inserted into every search
		// URL.
		provinceid = getIntent().getExtras().getString("provinceid");
		cityid = getIntent().getExtras().getString("cityid");
		regionid = getIntent().getExtras().getString("regionid");
		edsearch = (EditText) findViewById(R.id.edsearch);

		// 定义handler
		myHandler = new MyHandler();

		btsearch = (TextView) findViewById(R.id.btsearch);
		btsearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only exactly empty text is rejected; a keyword made of spaces is still searched.
				if (edsearch.getText().toString().equals(""))
				{
					new AlertDialog.Builder(SearchActivity.this).setTitle("提示")
							.setMessage("请输入您要查询的商品名")
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialoginterface, int i)
								{

								}
							}).show();
				} else
				{
					// 按输入的关键字开始搜索
					searchkey = edsearch.getText().toString();
					// The keyword is kept in a field that MyThread later reads and rewrites on its
					// own thread.
					searchbeanlist = new ArrayList<Searchbean>();
					MyThread m = new MyThread();
					new Thread(m).start();
					// 加载条
					progressDialog = new ProgressDialog(SearchActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("数据加载中，请稍后....");
					progressDialog.setIndeterminate(false);
					// The user cannot cancel the dialog, so it closes only through MyHandler or
					// MyCount.
					progressDialog.setCancelable(false);
					progressDialog.show();
					// 10000 ms total with 1000 ms ticks. onTick does nothing, and onFinish cancels
					// the dialog ten seconds after the tap.
					MyCount myCount = new MyCount(10000, 1000);
					myCount.start();

				}

			}
		});
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Searchbean searchbean = (Searchbean) parent.getItemAtPosition(position);
				String getproductid = searchbean.getProductid();
				// 跳转到商品详情界面
				Intent intent = new Intent();
				// The product id from the tapped Searchbean is passed under "getproductid", and no
				// result is expected back.
				intent.setClass(getApplicationContext(), HomeGoodsInformation.class);
				Bundle b1 = new Bundle();
				b1.putString("getproductid", getproductid);
				intent.putExtras(b1);
				startActivity((intent));
			}
		});
		// 定义返回按钮
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	/**
	 * 解析json
	 * 
	 * @param jsonContent
	 */
	private void jsonDecode(String jsonContent)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (!jsonObject.equals(""))
			{
				// The value is read and not kept. A missing "totalcount" key still throws, and
				// then no list is shown.
				jsonObject.getString("totalcount");// 解析总的条数
				searchbeanlist = new ArrayList<Searchbean>();				
					// Each entry needs "productname" and "productid". After the loop, the
					// productid field holds the last entry's id.
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						String productname = jsonObject2.getString("productname");
						productid = jsonObject2.getString("productid");
						searchbeanlist.add(new Searchbean(productname,productid));
					}
					// 加载适配器
					SearchListAdapter searchadapter = new SearchListAdapter(context,searchbeanlist,listview);
					searchadapter.refreshData(searchbeanlist);
					listview.setAdapter(searchadapter);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public class MyCount extends CountDownTimer
	{

		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		// 每次计时一次就会调用一次
		@Override
		public void onTick(long millisUntilFinished)
		{
		}

		// 倒计时结束就会被调用
		@Override
		public void onFinish()
		{
			progressDialog.cancel();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}

			// Runs for every message, so the spinner closes even when what is not 0.
			progressDialog.cancel();
		}
	}

	/**
	 * 新建线程，请求服务器数据
	 * 
	 */
	class MyThread implements Runnable
	{
		public void run()
		{
			try
			{
				Thread.sleep(1000);
				// The CRLF pair is replaced first so it becomes one "<br>" rather than two. For
				// example, "a\r\nb" gives "a<br>b", and any remaining lone "\r" or "\n" is
				// replaced by the next two lines.
				searchkey = searchkey.replaceAll("\r\n", "<br>");
				searchkey = searchkey.replaceAll("\r", "<br>");
				searchkey = searchkey.replaceAll("\n", "<br>");
				// Only the keyword is URL-encoded, as UTF-8, so "<br>" is sent as "%3Cbr%3E". The
				// three ids are appended as they are.
				String path = HttpUtil.Host + "interface.aspx?op=GetLocationProduct" + "&provinceid=" + provinceid
						+ "&cityid=" + cityid + "&regionid=" + regionid + "&searchkey="
						+ URLEncoder.encode(searchkey, "utf-8");

				// 获取服务器上的数据
				String jsonString1 = HttpUtil.getRequest(path);
				System.out.println(path);
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
			} catch (Exception e)
			{
				// On any failure no message is sent, so only MyCount closes the spinner.
				e.printStackTrace();
			}

		}

	}

}
