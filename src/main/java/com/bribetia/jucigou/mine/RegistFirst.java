/*
 * First registration step. A four-digit code is made once per activity instance and sent to the
 * server with the entered phone number through SendVerifyCode on a background thread. MyHandler
 * hands the reply to jsonDecode on the main thread. A "0" status opens RegistSecond with the phone
 * and the same code; any other status shows a dialog saying the username is wrong or already
 * exists.
 */
package com.bribetia.jucigou.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.HttpUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegistFirst extends Activity {

	private Button bt1 ;
	MyHandler myHandler;
	private EditText phone;
	private ImageView iv1;
	/**
	 * Initialized when the activity object is constructed, before onCreate, so every send from
	 * this instance reuses the same code, and only a new instance gets a new one.
	 */
	int result = createNumber();
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_first);
		
		// 创建Handler
		myHandler = new MyHandler();
		
		phone = (EditText)findViewById(R.id.et1);
				
		bt1 = (Button)findViewById(R.id.bt1);
		bt1.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; any other text is sent as typed.
				if (phone.getText().toString().equals("")) {
					new AlertDialog.Builder(RegistFirst.this).setTitle("提示")
					.setMessage("请输入手机号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {}
						}).show();
				} else {
					// 创建线程
					RegistFirst.MyThread m = new MyThread();
					// 启动线程
					new Thread(m).start();
				}
			}
		});
		
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistFirst.this.finish();
			}
		});
	}
	
	private void jsonDecode(String jsonContent) {
		String phoneNumber = phone.getText().toString();
		// The code passed on is the same value sent to the server, so RegistSecond receives the
		// code to compare against.
		String verifyCode = String.valueOf(result);
		System.out.println(phoneNumber);

		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			String status = jsonObject.getString("status");
			System.out.println(status);
			// This activity is not finished on success, so pressing back from RegistSecond returns
			// here.
			if (status.equals("0")) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), RegistSecond.class);
				Bundle b = new Bundle();
				b.putString("phone", phone.getText().toString());
				b.putString("verifycode", verifyCode);
				intent.putExtras(b);
				startActivity(intent);
			} else {
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("用户名输入有误或已存在")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface, int i) {

					}
				}).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 生成四位互不相同且首位不为0的验证码
	private int createNumber()
    {
        // Draws digits 0–9 one at a time; only the first accepted digit must be non-zero, and
        // later draws are kept only if not already used. The draw on the pass that finds four
        // digits is discarded. Results range from 1023 to 9876.
        List<Integer> randomList = new ArrayList<Integer>();
        
        SecureRandom random = new SecureRandom();
        
        int count = 0;
         
        int result = 0;
         
        while(true)
        {
             
            int randomNumber = random.nextInt(10);
             
            if(count==0)
            {
                // A zero is rejected for the leading digit, so the code always has four digits.
                if(randomNumber!=0)
                {
                    randomList.add(randomNumber);
                    
                    count++;
                }
                continue;
            }
             
            if(count==4)
            {
                // Digits are combined in draw order; for example, draws 0, 7, 7, 2, 9, 2, 4 keep
                // 7, 2, 9, 4 and give 7294.
                int thousands = randomList.get(0)*1000;
                
                int hundreds = randomList.get(1)*100;
                 
                int tens = randomList.get(2)*10;
                 
                int units = randomList.get(3);
                 
                result = units+tens+hundreds+thousands;
                break;
            }
            
            // Repeated digits are skipped, so all four digits differ.
            if(!randomList.contains(randomNumber))
            {
                randomList.add(randomNumber);
                
                count++;
            }
        }
        return result;
    }
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = msg.what;
			if (num == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}
		}
	}
	
	
	/**
	 * After a one-second sleep, reads the phone number from the field and sends it with the code
	 * as a decimal number. Exceptions are only printed, so nothing is posted and no dialog
	 * appears.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				String phoneNumber = phone.getText().toString();
				
				// 拼接URL
				String path = HttpUtil.Host + "interface.aspx?op=SendVerifyCode"
						+"&phone="+phoneNumber +"&verifycode="+ result;
				String jsonString = HttpUtil.getRequest(path);
				System.out.println(path);

				// 通过Handler向UI主线程发送消息
				myHandler.sendMessage(myHandler.obtainMessage(0, jsonString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
