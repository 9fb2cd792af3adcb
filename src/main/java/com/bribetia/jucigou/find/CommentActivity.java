/*
 * Shows a paged list of nearby shops fetched from a server interface, filtered by location or
 * saved city and region, product type and subtype, search text and distance. Every request runs a
 * MyThread on a worker thread, which builds the GetNearShop URL from the activity's fields at run
 * time and posts the response to MyHandler on the main thread; MyHandler clears the list on page 1
 * and lets jsonDecode append rows and rebuild the map list. The type popup fetches a category tree
 * through MyThreada, MyHandlera and jsonDecodea, whose clicks set typeid and subtypeid; the
 * distance popup sets distance. Each filter change resets page to 1 before starting a request,
 * because the worker reads page and filters only when it runs, about one second later.
 */
package com.bribetia.jucigou.find;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.jucigou.Adapter.FindListAdapter;
import com.bribetia.jucigou.Adapter.MyAdapter;
import com.bribetia.jucigou.Adapter.SubAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Findbean;
import com.bribetia.jucigou.bean.Mapbean;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.PullToRefreshView;
import com.bribetia.jucigou.detail.HomeShop;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends ListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView listView1,listview1,subListView,listview2;
	LinearLayout lbt,lbt2;
	private TextView btsearch,type,typename2;
	private EditText edsearch;
	private DisplayMetrics dm;
	PullToRefreshView mPullToRefreshView;
	/**
	 * hasNext is "1" when the last response reported another page; isbylocation is "1" when the
	 * network provider is on and "0" when cityid and regionid from preferences are used instead;
	 * an empty distance sends no limit.
	 */
	private String hasNext = "0", isbylocation,cityid="",regionid="",distance="";
	/**
	 * One-based page number. Page 1 makes MyHandler clear the list, and any larger page appends to
	 * it.
	 */
	private int page = 1;
	/**
	 * Coordinates stay 0.0 until a fix arrives, and are sent as that text in the URL.
	 */
	private double latitude;
	private double longitude;
	private String latitudeshop;
	private String longitudeshop;
	public static final int REQUEST_CODE = 1; 
	public static final int RESULT_CODE = 1; 
	MyHandler myHandler;
	MyHandlera myHandlera;
	private ArrayList<String> list;   
	private List<Findbean> findbeanlist;	
	private List<Mapbean> mapbeanlist;
	private FindListAdapter findListAdapter;
	private ProgressDialog progressDialog;
	PopupWindow popupWindow;
	/**
	 * typeid and subtypeid of "0" mean all types. shopid holds the last shop parsed by jsonDecode.
	 */
	private String shopid,searchkey="",typeid="0",subtypeid="0";
	private Context context=this;
	/**
	 * Filled by jsonDecodea: products[i][j] and productsid[i][j] are the name and id of subtype j
	 * under type i, and productsname[i] and producttypeid[i] describe type i itself.
	 */
	String [][] products;String [][] productsid;String[] productsname;String[] producttypeid;
	LocationManager locationManager;
	Location location;
	private MyAdapter myAdapter; private SubAdapter subAdapter; 
	String[] typenames=new String[]{};	
	/**
	 * Index of the type whose subtypes show when the type popup opens. It changes only when a
	 * subtype is chosen under another type.
	 */
	int id=0;
	private TextView tvmap,tvtype;			
	/**
	 * Positions 0 to 4 map to the distance values "", "0.5", "1", "2" and "5" in the lbt2 item
	 * handler.
	 */
	String[] items = new String[] { "全部", "0.5公里", "1公里", "2公里", "5公里"};		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.find);
		 dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm); 
         progressDialog = new ProgressDialog(this); 
 		 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
 		 progressDialog.setMessage("数据加载中，请稍后....");
 		 progressDialog.setIndeterminate(false);
 		 progressDialog.setCancelable(false);
 		 // The dialog cannot be cancelled by the user. MyHandler closes it when a response
 		 // arrives, and MyCount closes it after 10 seconds.
 		 progressDialog.show();		 		 
	     // Starts the first request. myHandler is assigned just below, and the worker sleeps one
	     // second before it posts to it.
	     openGPSSettings();//判断网络定位是否可用			     				     					
		 myHandler = new MyHandler();
		 myHandlera = new MyHandlera();
		 // Closes the dialog after 10 seconds even when no response ever arrives, for example when
		 // the worker only shows its network toast.
		 MyCount mc = new MyCount(10000, 1000); 
         mc.start(); 
         mapbeanlist = new ArrayList<Mapbean>();          
		 findbeanlist = new ArrayList<Findbean>();		 		
         listView1 = (ListView) findViewById(android.R.id.list);                            		 		 
		 findListAdapter = new FindListAdapter(this, findbeanlist, listView1); 
		 setListAdapter(findListAdapter);			
		 mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
		 mPullToRefreshView.setOnFooterRefreshListener(this);
		 listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			   // The clicked row's bean supplies the shop id, which HomeShop receives as the
			   // "shopid" extra.
			   Findbean obj = (Findbean)(parent.getItemAtPosition(position));
			   String getshopid=obj.getShopid();
			    	Intent intent = new Intent();
					intent.setClass(getApplicationContext(),HomeShop.class);							
					Bundle b1 = new Bundle();									    
					b1.putString("shopid",getshopid);//跟进主键 
					intent.putExtras(b1);	
					startActivity(intent);		
			}
		});		 
		 tvmap=(TextView) findViewById(R.id.tvmap);
		 tvmap.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),MapActivity.class);	
				// mapbeanlist is replaced on every response, so the map gets the shops of the most
				// recently loaded page only. An Object array is Serializable, so the cast holds.
				intent.putExtra("list",(Serializable) mapbeanlist.toArray());
				startActivity(intent);	
			}		 			 
		 });
		 edsearch=(EditText) findViewById(R.id.edsearch);
		 btsearch=(TextView) findViewById(R.id.btsearch);
		 btsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// A new search keeps the current type and distance filters but restarts at page 1
				// with its own dialog and 10-second timer.
				searchkey=edsearch.getText().toString();                					
				page=1;
				MyThread mr = new MyThread();    					
				new Thread(mr).start();				
				progressDialog = new ProgressDialog(CommentActivity.this); 
		 		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		 		progressDialog.setMessage("数据加载中，请稍后....");
		 		progressDialog.setIndeterminate(false);
		 		progressDialog.setCancelable(false);
		 		progressDialog.show();   
		 		MyCount mc = new MyCount(10000, 1000); 
                mc.start(); 
			}
		});
		 type = (TextView) findViewById(R.id.typename);		 
		 lbt = (LinearLayout) findViewById(R.id.lbt);	
		 lbt.setOnClickListener(new View.OnClickListener() {		
					public void onClick(View v) { 												     				   	
						 	View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupw, null);
							// The popup is full screen width and 700 pixels tall. Its two lists
							// stay empty until MyHandlera delivers the category tree.
							popupWindow =new PopupWindow(findViewById(R.id.mainLayout),dm.widthPixels,700);		    	
							popupWindow.setContentView(contentView);	
														
							listview1=(ListView)contentView.findViewById(R.id.listView);	
							
							subListView = (ListView) contentView.findViewById(R.id.subListView);						
												
					    	// The category tree is fetched again each time the popup opens.
					    	// jsonDecodea needs listview1 and subListView, which are assigned just
					    	// above.
					    	MyThreada ma = new MyThreada();    					
							new Thread(ma).start();	
																					
						       popupWindow.setFocusable(true);
							   // Together with setFocusable, a background drawable lets a touch
							   // outside the popup dismiss it.
							   popupWindow.setBackgroundDrawable(new BitmapDrawable());
							   popupWindow.update();
							   popupWindow.showAsDropDown(lbt);			  
					}
		 	  });				 					
		  typename2=(TextView) findViewById(R.id.typename2);		 
		  lbt2 = (LinearLayout) findViewById(R.id.lbt2);	
		  lbt2.setOnClickListener(new View.OnClickListener() {		
					 public void onClick(View v) { 												     				   	
						 	View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupw_two, null);
							popupWindow =new PopupWindow(findViewById(R.id.mainLayout2),dm.widthPixels,500);		    	
							popupWindow.setContentView(contentView);	
														
							listview2=(ListView)contentView.findViewById(R.id.listview_one);							
						    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.listview_two_item,R.id.tv11, items);
						    listview2.setAdapter(adapter);		
																							
						       popupWindow.setFocusable(true);
							   popupWindow.setBackgroundDrawable(new BitmapDrawable());
							   popupWindow.update();
							   popupWindow.showAsDropDown(lbt2);			    
							   
						     listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View arg1, int p,long id) {
									 // For example, p = 2 sets distance to "1" and shows the label
									 // at items[2].
									 if (p == 0){
										 distance=""; 									  
									       }else if(p == 1){
									    	   distance="0.5";      
									        }else if(p == 2){
									        distance="1";            
									        }else if(p == 3){
									        distance="2";        
									        }else if(p == 4){
									        distance="5";
								        }
									 typename2.setText(items[(p)]);
									 SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", MODE_PRIVATE);
									 // Restores subtypeid to the value MyThread saved with the
									 // previous request. It is empty if nothing has been saved yet.
									 subtypeid=sharedPreferences.getString("getsubtypeid", "");
									 // A distance change keeps the type filters and search text,
									 // and restarts from page 1.
									 page=1;
									 MyThread mr = new MyThread();    					
									 new Thread(mr).start();	
									 
									 popupWindow.dismiss();												
								}
							});
				   }		
			  });	
	}
	 @Override
	     public boolean onTouchEvent(MotionEvent event) {
	     	// A touch on the activity outside its views closes any open popup and clears the
	     	// reference.
	     	if (popupWindow != null && popupWindow.isShowing()) {
	     		popupWindow.dismiss();
	     		popupWindow=null;
	     	}   	
	     	return super.onTouchEvent(event);
	     }
  
	private void openGPSSettings() { 
		LocationManager alm= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is checked. When it is on, requests search by coordinates;
		// when it is off, they search by the saved city and region.
		if (alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) { 
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
			getlocation();
			 isbylocation="1";///是否按位置，0:否;1:是	
		  
			MyThread ms = new MyThread();    					
			new Thread(ms).start();				
        }else {  		 
      	 isbylocation="0";///是否按位置，0:否;1:是
      	 SharedPreferences sharedPreferences = getSharedPreferences("JuCiGou", MODE_PRIVATE);	
		 cityid=sharedPreferences.getString("cityid", "");
		 regionid=sharedPreferences.getString("regionid", "");

		 MyThread mr = new MyThread();    					
		 new Thread(mr).start();				         
        }
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay, the next page is requested only if the last response set
		// hasNext to "1". For example, with page 2 and hasNext "0", page stays 2 and no request
		// starts. The footer is marked complete at once, before any data arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {	
				if (hasNext.equals("1")){
					page=page+1;
					MyThread mr = new MyThread();    					
					new Thread(mr).start();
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
				// A pull-down reloads page 1 with the current filters. MyHandler then clears the
				// list before decoding.
				page=1;
				MyThread mr = new MyThread();    					
				new Thread(mr).start();										
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	private void getlocation() {    
		     // The first non-null fix updates the shared coordinates and removes this listener, so
		     // later requests keep that position.
		     LocationListener locationListener = new LocationListener(){               
		    	       public void onLocationChanged(Location location) {                   // Called when a new location is found by the network location provider.                
		    	            if (location != null) {   
		    	                CommentActivity.this.location = location;   
		    	                latitude = location.getLatitude();
		    	                longitude = location.getLongitude();
		    	                locationManager.removeUpdates(this);
		    	                Log.e("Map","Location changed : Lat: " + CommentActivity.this.location.getLatitude()   
		    	                + " Lng: "   + CommentActivity.this.location.getLongitude());   
		    	                }               
		    	           }               
		    	       
		    	       public void onStatusChanged(String provider, int status, Bundle extras) {                   
		    	       System.out.println("onStatusChanged:" + provider);               
		    	           }               
		    	           public void onProviderEnabled(String provider) {                   
		    	          System.out.println("onProviderEnabled");              
		    	          }               
		    	          public void onProviderDisabled(String provider) {                  
		    	        System.out.println("onProviderDisabled");               }      
		    	          
		    	           };	     
		  // 实时更新网络定位状态	     
	     	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,1000, 0, locationListener);	     	
	     	
	     	// This last known fix fills latitude and longitude now; the listener's first fix
	     	// replaces them and ends the updates. With neither, the coordinates stay 0.0.
	     	location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);//网络定位获取位置信息
	     	if (location != null) {
	     		  latitude = location.getLatitude() ;              
	     		  longitude =location.getLongitude() ;                     	         		     			          
	     			}	     			 		
	}
	/**
	 * Parses a shop page. It reads hasNext and the result array, adds a Findbean row to the
	 * adapter for each element, and puts a Mapbean into a fresh mapbeanlist. If a key is missing,
	 * getString throws and the catch ends the loop, so rows added before it stay in the list.
	 */
	private void jsonDecode(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.equals("")) {
				hasNext = jsonObject.getString("hasNext");// 是否有下一页 1：有
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// Replaced rather than cleared, so the map list mirrors only this response.
				mapbeanlist=new ArrayList<Mapbean>();
				for (int i = 0; i < jsonArray.length(); i++) {				
					JSONObject jsonObjecta = (JSONObject) jsonArray.opt(i);
					String logo = jsonObjecta.getString("logo");
					String shopname = jsonObjecta.getString("shopname");	
					String shopcommentlevel = jsonObjecta.getString("shopcommentlevel");	
					String content0 = jsonObjecta.getString("content");	
					String address = jsonObjecta.getString("address");
					shopid = jsonObjecta.getString("shopid");
					longitudeshop = jsonObjecta.getString("longitude");
					latitudeshop = jsonObjecta.getString("latitude");
					String bookcount = jsonObjecta.getString("bookcount");
					String clickcount = jsonObjecta.getString("clickcount");
					String recommend = jsonObjecta.getString("recommend");
					String distanceother = jsonObjecta.getString("distance");
					mapbeanlist.add(new Mapbean(shopid,longitudeshop,latitudeshop,shopname,address));
					// Rows are appended. Clearing for page 1 already happened in MyHandler before
					// this call.
					findListAdapter.addItem(new Findbean(shopid,shopname,logo,longitudeshop,latitudeshop,clickcount,bookcount,shopcommentlevel,address,content0,recommend,distanceother));
				}		
				findListAdapter.notifyDataSetChanged();
				// Visibility is decided only on the first page. An empty result hides the whole
				// refresh view, and fewer than 6 rows hides the footer; for example, 4 rows hide
				// the footer and 6 rows show it.
				if (page==1){
					if (jsonArray.length()==0){
						mPullToRefreshView.setVisibility(View.GONE);
					}else{
						mPullToRefreshView.setVisibility(View.VISIBLE);
					}
					if (jsonArray.length()<6){
						mPullToRefreshView.setfooterhidden();
					}else{
						mPullToRefreshView.setfootervisible();
					}
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 						
	}
	
	/**
	 * Turns the category response into parallel arrays: type names and ids per index i, and
	 * subtype names and ids per [i][j]. It then binds the type list, highlighting index id, and
	 * the subtype list for that type. Any parse failure is caught and leaves the popup lists
	 * unbound.
	 */
	private void jsonDecodea(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray json=jsonObject.getJSONArray("result");									
        	list=new ArrayList<String>(); 
        	products= new String[json.length()][];
        	productsid= new String[json.length()][];
        	productsname= new String[json.length()];
        	producttypeid= new String[json.length()];
			for(int i=0;i<json.length();i++)	{					
				JSONObject item= (JSONObject) json.opt(i);
				String typename = item.getString("typename");
				String gettypeid = item.getString("typeid");
				productsname[i]=typename;
				producttypeid[i]=gettypeid;
				list.add(typename);
				JSONArray json1=item.getJSONArray("sub");		
				products[i]= new String[json1.length()];
				productsid[i]= new String[json1.length()];
				
				for(int j=0;j<json1.length();j++){
					JSONObject item1= (JSONObject) json1.opt(j);
					String subtypename = item1.getString("subtypename");
					// A local, so loading the menu leaves the user's filter in the field as it is.
					String subtypeid = item1.getString("subtypeid");
					products[i][j]=subtypename;	
					productsid[i][j]=subtypeid;
				}
			 
			}
			// typenames keeps the type names in response order, so a list position equals its
			// index in the arrays.
			typenames=list.toArray(new String[json.length()]);		
			myAdapter=new  MyAdapter(getApplicationContext(), typenames);   	       	
	        listview1 .setAdapter(myAdapter);
	        myAdapter.setSelectedPosition(id);
			myAdapter.notifyDataSetInvalidated();
			subAdapter= new SubAdapter(getApplicationContext(),products,id);       	
	        subListView.setAdapter(subAdapter);    
	        
		     subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
					                    	                                                                                         				              
					// Uses the type shown when the popup opened. typeid is left unchanged here, so
					// it stays as chosen earlier.
					subtypeid=productsid[CommentActivity.this.id][position];
					if(position==0){
					   	type.setText(products[CommentActivity.this.id][position]);       
					 }else{
						type.setText(products[CommentActivity.this.id][position]);
					}        
					
					if (edsearch.getText().toString().equals("")){
						searchkey="";
					}
									
					page=1;
					MyThread mr = new MyThread();    					
					new Thread(mr).start();									

					popupWindow.dismiss();										
				}
			});
	        
	        
	        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,final int typeposition, long id) {	   
					// Position 0 is taken as "all": both ids reset to "0", a request starts, and
					// the popup closes. The code below still rebinds the subtype list for that
					// position.
					if(typeposition==0){  
						   typeid="0";
						   subtypeid="0";
						   type.setText(productsname[typeposition]);
						   if (edsearch.getText().toString().equals("")){
								searchkey="";
						   }
										
						   page=1;
						   MyThread mr = new MyThread();    					
						   new Thread(mr).start();									

						   popupWindow.dismiss();
					}     
					// Highlights the tapped type and shows its subtypes. No filter changes until a
					// subtype is tapped.
					myAdapter.setSelectedPosition(typeposition);
					myAdapter.notifyDataSetInvalidated();   
					subAdapter = new SubAdapter(getApplicationContext(), products,typeposition);
					
					subListView.setAdapter(subAdapter);
					
					subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
							                    	         
							 if(position==0){	                       				   	                            
								   	type.setText(products[typeposition][position]);
								}else{
									type.setText(products[typeposition][position]);
							 }	
							 // typeid and id are stored only when a subtype is chosen, so browsing
							 // types without choosing leaves the current filter as it was.
							 typeid=producttypeid[typeposition];
							 CommentActivity.this.id=typeposition;	
							 subtypeid=productsid[typeposition][position];
											 											 
							 if (edsearch.getText().toString().equals("")){
								searchkey="";
							 }
							 
							 popupWindow.dismiss();
							 
							 page=1;
							 MyThread mr = new MyThread();    					
							 new Thread(mr).start();									
						}
					});	        
					
				}  
			});			        					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only onFinish acts: it cancels whichever dialog progressDialog refers to when the timer
	 * ends.
	 */
	public class MyCount extends CountDownTimer {   
		 public MyCount(long millisInFuture, long countDownInterval) { 
		  super(millisInFuture, countDownInterval); }

		 @Override
		 public void onFinish() {
		  progressDialog.cancel();
		 }
		
		 @Override  
		 public void onTick(long millisUntilFinished) {
		 } 
		}
   @SuppressLint("HandlerLeak")
   class MyHandler extends Handler{
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		// The worker posts only non-null content, always with what 0. The dialog is cancelled
		// whatever the message.
		if(msg.what==0){	
			if (page==1){				
				findListAdapter.clear();									
			}
			String jsonString=(String) msg.obj;	
			jsonDecode(jsonString);		
		}		
		progressDialog.cancel();	
	}
}		
	@SuppressLint("HandlerLeak")
	class MyHandlera extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what-0 message carries the category JSON, which jsonDecodea parses and binds into
			// the popup.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodea(jsonString);
			}			
		}
	}	
	class MyThread implements Runnable {
		public void run() {					
			try {
				// The one-second delay also gives onCreate time to assign myHandler and
				// findListAdapter before a response is posted.
				Thread.sleep(1000);
				
				SharedPreferences sharedPreferences1 = getSharedPreferences("JuCiGou", MODE_PRIVATE);	   			 
 			    SharedPreferences.Editor editor1 = sharedPreferences1.edit();
 			    // Saves the current subtypeid, which the distance popup restores before its own
 			    // request.
 			    editor1.putString("getsubtypeid", subtypeid);
 				editor1.commit();
				
			  	// \r\n is replaced first, so a Windows line break becomes a single "<br>"; for
			  	// example, "a\r\nb" becomes "a<br>b", not "a<br><br>b".
			  	searchkey=searchkey.replaceAll("\r\n","<br>");                     
			    searchkey=searchkey.replaceAll("\r","<br>");                   
			    searchkey=searchkey.replaceAll("\n","<br>");  							  
				// Only searchkey is URL-encoded. The other fields are appended as they are, with
				// the doubles in Java's default text form.
				String url=HttpUtil.Host+"interface.aspx?op=GetNearShop"+"&isbylocation="+isbylocation+"&longitude="+longitude+"&latitude="+latitude+"&cityid="+cityid+"&regionid="+regionid+"&typeid="+typeid+"&subtypeid="+subtypeid+"&searchkey="+URLEncoder.encode(searchkey,"utf-8")+"&distance="+distance+"&page="+page;	
				String content = HttpUtil.getRequest(url);	
				System.out.println(url);
				// On a null response no message is posted, so the dialog stays up until MyCount
				// ends it.
				if (content != null) {
					System.out.println("2222222222222222");					
					myHandler.sendMessage(myHandler.obtainMessage(0, content));				 					
				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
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
	class MyThreada implements Runnable {
		public void run() {					
			try {
				Thread.sleep(0);   					                   					
				String url=HttpUtil.Host+"interface.aspx?op=GetProductType2";	
				String content = HttpUtil.getRequest(url);	
				System.out.println(url);
				// The content is posted even when null. jsonDecodea's parse then throws inside its
				// try, so the popup lists stay unfilled.
				myHandlera.sendMessage(myHandlera.obtainMessage(0, content));				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
