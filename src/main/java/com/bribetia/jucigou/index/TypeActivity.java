/*
 * Shows the top-level product categories fetched from the server and lets the user open one
 * category's subcategories or choose all categories. onCreate reads the category and region values
 * from the launching intent, wires the back, list and "all" clicks, and starts a background
 * thread. That thread's JSON reply goes through MyHandler on the main thread to jsonDecode, which
 * builds the list adapter. Picking a row starts TypeOtherActivity with request code 2. When that
 * screen returns result code 2, onActivityResult passes its extras on to this screen's caller
 * under keys ending in "2", also with result code 2.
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
import android.widget.RelativeLayout;

import com.bribetia.jucigou.Adapter.TypeoneListAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Typeonebean;
import com.bribetia.jucigou.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶部分类下面的TOP类别
 * 
 */
public class TypeActivity extends Activity {
	private ListView listView1;
	/**
	 * Created in onCreate before the worker thread starts, because MyThread.run posts its result
	 * to it.
	 */
	MyHandler myHandler;
	private TypeoneListAdapter typeoneListAdapter;
	private List<Typeonebean> typeonebeanlist;
	// 子项点击item传过来的id和类型名称
	private String typeid, typename;
	// 从首页的上一层传过来的类别id
	private String gettypeid, getsubtypeid, gettypename, getregionname,
			getprovinceid, getcityid, getregionid;
	//从二级下传递过来的值
	private String gettypeid1, subtypeid1, regionname1,
	getprovinceid1, getcityid1, getregionid1, subtypename1;
	private ImageView fanhui;
	private Context context = this;
	private RelativeLayout alltype;

	/**
	 * Returned only by the "all" row. Subcategory picks come back with result code 2, so the
	 * caller can tell the two outcomes apart by resultCode alone.
	 */
	public final static int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_one);

		// 接收顶部传过来的分类值开始
		gettypeid = getIntent().getExtras().getString("typeid");
		// Every value is read from the same extras bundle. The region values are kept only so they
		// can be passed to the child screen or returned to the caller unchanged.
		gettypename = getIntent().getExtras().getString("typename");
		getsubtypeid = getIntent().getExtras().getString("subbtypeid");
		getprovinceid = getIntent().getExtras().getString("provinceid");
		getcityid = getIntent().getExtras().getString("cityid");
		getregionid = getIntent().getExtras().getString("regionid");
		getregionname = getIntent().getExtras().getString("regionname");

		// 接收顶部传过来的分类值结束
		myHandler = new MyHandler();
		// 点击回退

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The list has no adapter until jsonDecode runs, so rows can only be clicked after the
		// server reply has been parsed.
		listView1 = (ListView) findViewById(R.id.typelistview);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row is a Typeonebean, because jsonDecode builds the adapter from a list of
				// those beans.
				Typeonebean type = (Typeonebean) parent.getItemAtPosition(position);
				// 将产品编号传给子窗口
				typename = type.getTypename();
				typeid = type.getTypeid();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), TypeOtherActivity.class);

				// The region values go to the child unchanged so that it can return them in its
				// result, which onActivityResult then forwards.
				Bundle b1 = new Bundle();
				b1.putString("typeid1", typeid);
				b1.putString("typename1", typename);
				b1.putString("provinceid1", getprovinceid);
				b1.putString("cityid1", getcityid);
				b1.putString("regionid1", getregionid);
				b1.putString("regionname1", getregionname);
				
				intent.putExtras(b1);
				
				// Request code 2 is the value onActivityResult checks before it forwards anything.
				startActivityForResult(intent, 2);
				
			}
		});
		// Starts the category load. myHandler already exists at this point, so the worker's
		// message always has a target.
		MyThread m = new MyThread();
		new Thread(m).start();
		// 点击全部跳转首页无条件检索
		alltype = (RelativeLayout) findViewById(R.id.alltype);
		alltype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("typeid", "0");
				intent.putExtra("subtypeid", "0");
				intent.putExtra("typename", "全部类别");
				intent.putExtra("provinceid", getprovinceid);
				intent.putExtra("cityid", getcityid);
				intent.putExtra("regionid", getregionid);
				intent.putExtra("regionname", getregionname);

				setResult(RESULT_CODE, intent);
				finish();

			}
		});

	}

	class MyThread implements Runnable {

		@Override
		public void run() {

			String path;
			try {
				// Waits one second before the HTTP request, so the list always appears at least a
				// second after the screen opens.
				Thread.sleep(1000);
				path = HttpUtil.Host + "interface.aspx?op=GetProductType";
				String jsonString;
				jsonString = HttpUtil.getRequest(path);// 返回的是一个json串
				// Sends what 0 with the raw JSON string as obj. If any step throws, nothing is
				// sent and the list stays empty.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@SuppressLint("HandlerLeak") 
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only messages with what 0 carry JSON; any other message is ignored.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}

		}
	}

	// JSON解析
	private void jsonDecode(String jsonContent) {

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// Builds a fresh list on each call. The typeid and typename fields are overwritten
			// while parsing and are set again when a row is clicked.
			typeonebeanlist = new ArrayList<Typeonebean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				
				typeid = jsonObject2.getString("typeid");
				typename = jsonObject2.getString("typename");
				Typeonebean typeonebean = new Typeonebean(typename, typeid);
				typeonebeanlist.add(typeonebean);
			}
			// The adapter is created only after the loop ends, so a parse error on any entry
			// leaves the list without an adapter.
			typeoneListAdapter = new TypeoneListAdapter(TypeActivity.this,
					typeonebeanlist, listView1);
			typeoneListAdapter.refreshData(typeonebeanlist);
			listView1.setAdapter(typeoneListAdapter);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 子传送过来的数据

		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			System.out.println("requestCode2="+requestCode+"resultCode2="+resultCode);
			// Forwards only a subcategory pick, which is request 2 answered with result 2. Any
			// other result, such as the child finishing without a result, leaves this screen open.
			if(((requestCode == 2)) && (((resultCode == 2))) )
			{
				System.out.println("123456");
				// These keys match the extras that TypeOtherActivity puts into its result intent.
				getprovinceid1 = data.getExtras().getString("getprovinceid1");
				getcityid1 = data.getExtras().getString("getcityid1");
				getregionid1 = data.getExtras().getString("getregionid1");
				regionname1= data.getExtras().getString("getregionname1");
				subtypeid1= data.getExtras().getString("subtypeid1");
				subtypename1 = data.getExtras().getString("subtypename1");
				gettypeid1 = data.getExtras().getString("gettypeid1");
				Intent intent = new Intent();
				// typename2 carries the subcategory name. For example, tapping the child's header
				// sends "全部" followed by the category name.
				intent.putExtra("typeid2", gettypeid1);
				intent.putExtra("subtypeid2", subtypeid1);
				intent.putExtra("typename2", subtypename1);
				intent.putExtra("getprovinceid2", getprovinceid1);
				intent.putExtra("getcityid2", getcityid1);
				intent.putExtra("getregionid2", getregionid1);
				intent.putExtra("regionname2", regionname1);
				// setResult has to come before finish so that the caller receives the forwarded
				// values.
				setResult(2, intent);
	    		finish();
				
			}
			
		}
	
}
