/*
 * Shows the regions of one city and returns the picked region to LocalActivtiy. onCreate reads the
 * province, city and region values passed in. MyThread then fetches the same open-city JSON as the
 * previous screen, and MyHandler hands it to jsonDecode on the main thread. jsonDecode keeps only
 * the entry whose cityid matches the incoming cityid1 and lists that entry's "subregion" items. A
 * tap sends back the incoming province and city plus the tapped region's id and name under result
 * code 3.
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

import com.bribetia.jucigou.Adapter.LocalotherListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Localotherbean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalOtherActivity extends Activity
{
	private Context context = this;
	private String regiond;
	private String regionname;
	private String gettypeid;
	private String gettypename;
	private String getsubtypeid;
	private String getprovinceid1;
	private String getcityid1;
	private String getregionid1;
	private String regionname1;
	private ListView listView1;
	private List<Localotherbean> localotherbeanlist;
	private LocalotherListAdapter localotherbeanListAdapter;
	MyHandler myHandler;
	private ImageView fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_two);
		// The launching intent must carry extras. These keys end in "1", matching the keys
		// LocalActivtiy puts into its bundle.
		getprovinceid1 = getIntent().getExtras().getString("provinceid1");// 获得省份
		getcityid1 = getIntent().getExtras().getString("cityid1");// 获得城市
		getregionid1 = getIntent().getExtras().getString("regionid1");
		regionname1 = getIntent().getExtras().getString("regionname1");

		listView1 = (ListView) findViewById(R.id.diqulistview);
		// 点击地区后把选择结果返回上一级界面
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Localotherbean localother = (Localotherbean) parent
						.getItemAtPosition(position);
				// Overwrites the regiond and regionname fields, which jsonDecode last set from the
				// final subregion entry.
				regiond = localother.getRegiond();
				regionname = localother.getRegionname();
				Intent intent = new Intent();
				intent.putExtra("getprovinceid1", getprovinceid1);
				intent.putExtra("getcityid1", getcityid1);
				intent.putExtra("getregionid1", regiond);
				intent.putExtra("getregionname1", regionname);
				// Result code 3 matches the check in LocalActivtiy.onActivityResult. The incoming
				// regionid1 is not returned; the tapped region replaces it.
				setResult(3, intent);
				finish();// 此处一定要调用finish()方法

			}
		});
		
		
		// Must be assigned before MyThread starts below, because the worker posts to it.
		myHandler = new MyHandler();
		 //定义返回按钮
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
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
			JSONArray jsonArray = new JSONObject(jsonContent)
					.getJSONArray("result");
			localotherbeanlist = new ArrayList<Localotherbean>();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				String cityid = jsonObject2.getString("cityid");				
				// If cityid1 is null or no entry matches, no adapter is set and the list stays
				// empty. The list is created once outside the loop. Several matching entries would
				// therefore add their subregions to one list, and each match would set a new
				// adapter over it.
				if(cityid.equals(getcityid1))
				{				
					JSONArray jsonArray2 = jsonObject2.getJSONArray("subregion");				
					for(int x = 0; x < jsonArray2.length(); x++)
					{
						JSONObject jsonObject3 = (JSONObject) jsonArray2.opt(x);		
						// Each subregion object must hold "regiond" and "regionname". A missing
						// key throws and ends parsing at that point.
						regiond = jsonObject3.getString("regiond");
						regionname = jsonObject3.getString("regionname");	
						localotherbeanlist.add(new Localotherbean(regiond,  regionname));									
					}
					//刷新适配器的值
					LocalotherListAdapter  listAdapter = new LocalotherListAdapter(
							this, localotherbeanlist, listView1);
					//刷新listview
					listAdapter.refreshData(localotherbeanlist); 
					listView1.setAdapter(listAdapter);
					
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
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
				Thread.sleep(1000);
				String path;				
				// 获取服务器上的数据
				path = HttpUtil.Host + "interface.aspx?op=GetOpenCity";
				String jsonString1 = HttpUtil.getRequest(path);
				myHandler.sendMessage(myHandler.obtainMessage(0, 
						 jsonString1));
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}
}
