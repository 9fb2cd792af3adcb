/*
 * Shows a list of product types fetched from the server and relays a sub-type choice back to the
 * screen that opened it. onCreate starts MyThread, which waits one second, requests the type list
 * over HTTP and posts the JSON text to MyHandler on the UI thread. jsonDecode turns that text into
 * Shoptypebean rows and installs a new ShoptypeListAdapter. Tapping a row opens ShopOtherType for
 * result. When that screen answers with result code 2, its extras are copied into this screen's
 * own result and the screen finishes.
 */
package com.bribetia.jucigou.shop;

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

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.shopAdapter.ShoptypeListAdapter;
import com.bribetia.jucigou.shopbean.Shoptypebean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopType extends Activity{
	
	private ListView listView1 ;
	
	private ImageView fanhui;
	
	/**
	 * Created in onCreate on the main thread, so handleMessage runs on the UI thread. It must
	 * exist before MyThread runs, because the worker posts through it.
	 */
	MyHandler myHandler;
	
	private List<Shoptypebean> shoptypebeanlist;
	
	/**
	 * These are shared scratch fields. jsonDecode overwrites them with every parsed row, and a
	 * click overwrites them again with the tapped row before they are sent on.
	 */
	private String typeid;
	private String typename;
	
	private String subtypeid1;
	private String subtypename1;
	
	private String gettypeid1;
	private String gettypename1;
	
	
	private ShoptypeListAdapter shoptypeListAdapter;
	/** 返回结果码*/
	public static final int RESULT_CODE = 1;
	
	private Context context =this;
	
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.big_type);
		myHandler = new MyHandler();
		MyThread m = new MyThread();
		new Thread(m).start();
		
		fanhui=(ImageView)findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShopType.this.finish();
			}
		});
		
		listView1=(ListView) findViewById(R.id.bigtypelistview);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter returns the Shoptypebean stored at that position, so the tapped
				// row's own id and name are forwarded.
				Shoptypebean typebean = (Shoptypebean) parent.getItemAtPosition(position);
				typename = typebean.getTypename();
				typeid = typebean.getTypeid();
				
				// 启动Activity
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(), ShopOtherType.class);
				Bundle b1 = new Bundle();
	            b1.putString("typeid1", typeid);  
	            b1.putString("typename1", typename);  
	            intent.putExtras(b1);
				// Request code 2 is the value onActivityResult checks for before relaying a
				// result.
				startActivityForResult(intent, 2);
				
			}
			
		});
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// MyThread only ever sends what 0, with the response string as obj.
				if (msg.what == 0){	
					String jsonString = (String) msg.obj;
					jsonDecode(jsonString);
				}
				
			}
	}
		
	class MyThread implements Runnable {
		
	    public void run(){
	    	
	    	try{
	    		
				Thread.sleep(1000);
				
				StringBuilder str = new StringBuilder();//定义变长字符串
				str.append(HttpUtil.Host);
				str.append("ShopInterface.aspx?op=GetProductType");
				
				String path= str.toString(); 
				
				String jsonString1 = HttpUtil.getRequest(path);
				
				// The view work must happen on the UI thread, so the result is handed over rather
				// than decoded here. The message waits in the main queue until onCreate has
				// returned, so listView1 is already assigned when it is handled.
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString1));
					
			}catch(Exception e){
				// On any failure no message is sent, so the list simply stays empty.
				e.printStackTrace();
			}
			    		
			}
			
		}
	
	 private void jsonDecode(String jsonContent) 
	 {
		try 
		{
			// For example, {"result":[{"typeid":"3","typename":"Food"}]} yields one
			// Shoptypebean("Food","3"); note that the constructor takes the name first.
			JSONObject jsonObject = new JSONObject(jsonContent);
			final JSONArray jsonArray = jsonObject.getJSONArray("result");
			shoptypebeanlist = new ArrayList<Shoptypebean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = (JSONObject) jsonArray.opt(i);
				typeid = jsonObject.getString("typeid");
				typename = jsonObject.getString("typename");

				shoptypebeanlist.add(new Shoptypebean(typename,typeid));
			}
			// Each decode builds a fresh list and a fresh adapter, so a repeated response replaces
			// the rows instead of appending to them.
			ShoptypeListAdapter typeListAdapter = new ShoptypeListAdapter(
					this, shoptypebeanlist,listView1);
			typeListAdapter.refreshData(shoptypebeanlist);
			listView1.setAdapter(typeListAdapter);
		} 
		catch (Exception e)
		{
			// A missing "result" array, a missing key or a non-object element aborts the whole
			// decode, and no adapter is set.
			e.printStackTrace();
		}
	 }
	 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 
		 // Any other pair is ignored and this screen stays open, for example when the child is
		 // closed without setting result code 2.
		 if(requestCode == 2 && resultCode == 2){
			 subtypeid1 = data.getExtras().getString("subtypeid1");
			 subtypename1 = data.getExtras().getString("subtypename1");
			 gettypeid1 = data.getExtras().getString("gettypeid1");
			 gettypename1 = data.getExtras().getString("gettypename");
			 
			 Intent intent = new Intent();
			 intent.putExtra("typeid2", gettypeid1);
			 intent.putExtra("subtypeid2", subtypeid1);
	         intent.putExtra("typename2", subtypename1);
	         intent.putExtra("gettypename2", gettypename1);
	         // The caller receives result code 2 with the keys typeid2, subtypeid2, typename2 and
	         // gettypename2.
	         setResult(2,intent);
	         finish();
		 }
	 }
	
}
