/*
 * Lets the user pick a city from the server's open-city list and passes the region chosen on the
 * next screen back to whatever started this one. onCreate reads the incoming province, city,
 * region id and region name. It then starts MyThread, which fetches the list off the main thread
 * and hands the raw JSON to MyHandler. The handler runs jsonDecode on the main thread, and
 * jsonDecode fills the ListView. Tapping a city starts LocalOtherActivity with request code 3, and
 * onActivityResult forwards that screen's answer under renamed keys before finishing.
 */
package com.bribetia.jucigou.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bribetia.jucigou.Adapter.LocalListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Localbean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalActivtiy extends Activity
{
	private Context context = this;
	private String provinceid;
	private String cityid;
	private String isdefault;
	private String gettypeid;
	private String gettypename;
	private String getsubtypeid;
	private String getprovinceid;
	private String getcityid;
	private String getregionid;
	private String typeid;
	private String typename;
	private String getregionname;
	private String getprovinceid1;
	private String getcityid1;
	private String gettypeid1;
	private String getregionid1;
	private String regionname1;
	private String subtypeid1;
	private String subtypename1;
	private ListView listView1;
	private List<Localbean> localbeanlist;
	private LocalListAdapter localListAdapter;
	MyHandler myHandler;
    private ImageView fanhui;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local);
		// The launching intent must carry an extras bundle. The region id and name read here are
		// later passed unchanged to LocalOtherActivity.
		getprovinceid = getIntent().getExtras().getString("provinceid");// 获得省份
		getcityid = getIntent().getExtras().getString("cityid");// 获得城市
		getregionid = getIntent().getExtras().getString("regionid");
		getregionname = getIntent().getExtras().getString("regionname");// 获得地区
			
		// Created on the main thread, so its messages are handled there. It must exist before
		// MyThread starts at the end of onCreate, because the worker sends to it.
		myHandler = new MyHandler();
		listView1 = (ListView) findViewById(R.id.dqlistview);
		// 点击城市后进入地区选择界面
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
					// The item is the Localbean built in jsonDecode for this row. Its ids
					// overwrite the provinceid and cityid fields, which jsonDecode last set from
					// the final JSON entry.
					Localbean local = (Localbean) parent
							.getItemAtPosition(position);
					provinceid = local.getProvinceid();					
					cityid = local.getCityid();	
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							LocalOtherActivity.class);
					Bundle b1 = new Bundle();
					b1.putString("provinceid1", provinceid);
					b1.putString("cityid1", cityid);	
					b1.putString("regionid1", getregionid);
					b1.putString("regionname1", getregionname);
					intent.putExtras(b1);
					// Request code 3 is the value onActivityResult checks for. The region id and
					// name forwarded here are the ones this screen received, not a new choice.
					startActivityForResult(intent, 3);	
			}
		});
		
		 //定义返回按钮
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishing here sets no result, so the caller sees a cancelled result.
				finish();
			}
		});
		MyThread m = new MyThread();
		new Thread(m).start();
	}
	//解析地区列表
	private void jsonDecode(String jsonContent)
	{
		try
		{
			// Expects an object with a "result" array whose entries each have provinceid, cityid,
			// cityname and isdefault. A missing key throws and is caught below, and no adapter is
			// set.
			JSONArray jsonArray = new JSONObject(jsonContent)
					.getJSONArray("result");
			localbeanlist = new ArrayList<Localbean>();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					provinceid = jsonObject2.getString("provinceid");
					cityid = jsonObject2.getString("cityid");
					String cityname = jsonObject2.getString("cityname");
					isdefault = jsonObject2.getString("isdefault");
					localbeanlist.add(new Localbean(provinceid, cityid, isdefault, cityname));									
			}
			//刷新适配器的值
			LocalListAdapter  localList = new LocalListAdapter(
					this, localbeanlist, listView1);
			//刷新listview
			localList.refreshData(localbeanlist); 
			// jsonDecode runs on the main thread through MyHandler, so setting the adapter
			// directly is allowed.
			listView1.setAdapter(localList);			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * 回调函数，根据请求码进行对应的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		System.out.println("requestCode2="+requestCode+  
				"resultCode2="+resultCode);
		//地区选择返回值，转交给上一级界面
        if (requestCode == 3 && resultCode == 3)
        {    
        	// Reached only when LocalOtherActivity returned code 3 for a picked region. A back
        	// press there returns a cancelled code, and this screen stays open. Keys move from
        	// "getprovinceid1" to "getprovinceid2", and the name moves from "getregionname1" to
        	// "regionname2".
        	getprovinceid1 = data.getExtras().getString("getprovinceid1");
        	getcityid1 = data.getExtras().getString("getcityid1");
        	getregionid1 = data.getExtras().getString("getregionid1");
        	regionname1 = data.getExtras().getString("getregionname1");	
        		Intent intent = new Intent();
				intent.putExtra("getprovinceid2",getprovinceid1);
				intent.putExtra("getcityid2", getcityid1);
				intent.putExtra("getregionid2", getregionid1);
				intent.putExtra("regionname2", regionname1);
				// Result code 3 is passed on so the caller can apply the same check.
				setResult(3, intent);
				finish();//此处一定要调用finish()方法
        }
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Only a message with what 0, sent by MyThread, carries a JSON string in obj.
			if (msg.what == 0)
			{
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			} 
		}
	}
	/**
	 * 新建线程，获取开通城市数据
	 * 
	 */
	class MyThread implements Runnable
	{
		public void run()
		{
			try
			{
				// Delays the request by one second before fetching.
				Thread.sleep(1000);
				String path;				
				// 获取服务器上的数据
				path = HttpUtil.Host + "interface.aspx?op=GetOpenCity";
				String jsonString1 = HttpUtil.getRequest(path);
				myHandler.sendMessage(myHandler.obtainMessage(0, 
						 jsonString1));
			} catch (Exception e)
			{
				// On any failure no message is sent, so the list stays empty.
				e.printStackTrace();
			}

		}

	}

}
