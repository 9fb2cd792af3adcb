/*
 * Hosts four tabs, HOME, COMMENT, SAVE and MORE, in a TabHost that is switched by a RadioGroup of
 * four buttons rather than by tab indicators. The SAVE tab opens SaveActivity when no user id is
 * stored and MineActivity when one is. The user id is checked when the tab is built and again each
 * time its button is picked. Page analytics go through MobclickAgent, with page start and end
 * reported by hand. Back needs two presses within 2000 ms to close the activity.
 */
package com.bribetia.jucigou;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.bribetia.jucigou.find.CommentActivity;
import com.bribetia.jucigou.index.HomeActivity;
import com.bribetia.jucigou.mine.MineActivity;
import com.bribetia.jucigou.mine.SaveActivity;
import com.bribetia.jucigou.more.MoreActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity{
	public static int REQUEST_CODE = 1;
	private TabHost host;
	RadioGroup group;
	 private Button button1, button2, button3,button4;
	 LinearLayout li_group;
	 private SharedPreferences sharedPreferences;
	 /**
	  * User id read from the "JuCiGou" preferences; an empty string means no user is stored.
	  */
	 private String getuserid;
	 private DisplayMetrics dm;
	 private final String mPageName = "MainActivity";
	 private Context mContext = this;
	 /**
	  * Intent for SaveActivity, used as SAVE tab content when there is no user id.
	  */
	 private Intent intent;
	 private TabHost.TabSpec spec3;
	 private Intent intentmine;
	/**
	 * Time in ms of the last back press that showed the prompt. It starts at 0, so the first press
	 * always prompts.
	 */
	long mExitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);
		// 读取线上参数
		MobclickAgent.updateOnlineConfig(this);
		System.out.println("--------------");
		dm = new DisplayMetrics();
		// The screen metrics are read here so that the bar height below can be derived from the
		// screen width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		host = this.getTabHost();
		
		button1=(Button) findViewById(R.id.button1);
		button2=(Button) findViewById(R.id.button2);
		button3=(Button) findViewById(R.id.button3);
		button4=(Button) findViewById(R.id.button4);
		 intent = new Intent();
		intent.setClass(getApplicationContext(),
				SaveActivity.class);  
		Bundle bundle=new Bundle();
		bundle.putString("mode", "false");
		intent.putExtras(bundle); 
		
		intentmine = new Intent();
		intentmine.setClass(getApplicationContext(),
				MineActivity.class);  
		
		// The tag strings given to newTabSpec must match those passed to setCurrentTabByTag in the
		// listener.
		TabHost.TabSpec spec1 = host.newTabSpec("HOME").setIndicator("HOME"); 
		spec1.setContent(new Intent(MainActivity.this, HomeActivity.class));
		host.addTab(spec1);

		TabHost.TabSpec spec2 = host.newTabSpec("COMMENT")
		.setIndicator("COMMENT");
		spec2.setContent(new Intent(MainActivity.this, CommentActivity.class));
		host.addTab(spec2);
		//SAVE
		 spec3 = host.newTabSpec("SAVE").setIndicator("SAVE");
		 // The "userid" default of "" makes a missing key take the SaveActivity branch.
		 sharedPreferences=getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
		 getuserid=sharedPreferences.getString("userid", "");
		 if (getuserid.equals("")) {
			 spec3.setContent(intent);
		} else {
			spec3.setContent(intentmine); 
		}
		host.addTab(spec3);

		TabHost.TabSpec spec4 = host.newTabSpec("MORE").setIndicator("MORE");
		spec4.setContent(new Intent(MainActivity.this, MoreActivity.class));
		host.addTab(spec4);
		group = (RadioGroup) findViewById(R.id.group);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) group.getLayoutParams(); //取控件group当前的布局参数
		// Each of the four buttons gets a quarter of the width, and the bar height is 5/8 of that
		// quarter, in integer arithmetic: a width of 1080 gives 1080/4=270, times 5 is 1350,
		// divided by 8 is 168; a width of 720 gives 112.
		linearParams.height = dm.widthPixels/4*5/8;
		
		group.setLayoutParams(linearParams); //使设置好的布局参数应用到控件group中
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//调用相应的选项卡
						button1.setBackgroundResource(R.drawable.tab_index_one);
						button2.setBackgroundResource(R.drawable.icon_map_locate);
						button3.setBackgroundResource(R.drawable.tab_mine_noselect);
						button4.setBackgroundResource(R.drawable.tab_more);
						switch (checkedId) {
						case R.id.button1:
							button1.setBackgroundResource(R.drawable.tab_index_one_select);
							host.setCurrentTabByTag("HOME");
							break;
						case R.id.button2:
							button2.setBackgroundResource(R.drawable.icon_map);
							host.setCurrentTabByTag("COMMENT");
							break;
						case R.id.button3:
							button3.setBackgroundResource(R.drawable.tab_mine_select);
							 // The preferences are read again on each press, so a user id stored
							 // after startup changes which intent is set on the SAVE spec.
							 sharedPreferences=getSharedPreferences("JuCiGou", Context.MODE_PRIVATE);
							 getuserid=sharedPreferences.getString("userid", "");
							 	if (getuserid.equals("")) {
								 spec3.setContent(intent);
							} else {
								spec3.setContent(intentmine); 
							}
							host.setCurrentTabByTag("SAVE");
							break;
						case R.id.button4:
							button4.setBackgroundResource(R.drawable.tab_more_select);
							host.setCurrentTabByTag("MORE");
							break;
						}
					
			}
		});
}

	public void onResume() {
		super.onResume();
		// Page start and end are reported by hand under mPageName, paired between onResume and
		// onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every BACK event, down and up, is consumed. Only the first ACTION_DOWN with no repeat
		// counts, so holding the key does not count as a second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitOnSecondBackPress();
				
			}
			
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void exitOnSecondBackPress() {
		// A press more than 2000 ms after the last prompt shows the prompt again and restarts the
		// timer; a press within 2000 ms finishes. For example, presses at t and t+1500 exit, while
		// presses at t and t+2500 prompt twice.
		if(System.currentTimeMillis() - mExitTime > 2000){ 
            Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show(); 
            mExitTime = System.currentTimeMillis(); 
        } else { 
        finish(); 
        } 
	}
}
