/*
 * Lists a shop's reviews, loading one page per GetComment request. MyThread builds the request
 * from the shared page field and posts the response to MyHandler, which clears the adapter when
 * page is 1 and then has jsonDecode append the rows. Pulling down resets page to 1, and pulling up
 * advances page only when the last response set hasNext to "1". The progress dialog is cancelled
 * by the first handled message or by MyCount after ten seconds, whichever comes first.
 */
package com.bribetia.jucigou.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetia.jucigou.Adapter.DataAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Homerevierbean;
import com.bribetia.jucigou.common.HttpUtil;
import com.bribetia.jucigou.common.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家点评: the reviews of the shop of extra "shopid" (GetComment), newest first, 10 a page.
 */
public class HomeReview extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	MyHandler myHandler;
	PullToRefreshView mPullToRefreshView;
	private ProgressDialog progressDialog;
	private ListView listview;
	private DataAdapter dataAdapter;
	private List<Homerevierbean> homerevierbeanlist;
	private ImageView fanhui;
	/**
	 * hasNext is "1" when more pages exist.
	 */
	private String shopid, hasNext = "0";
	/**
	 * MyThread reads this when it builds the URL, and MyHandler and jsonDecode read it to decide
	 * whether to clear the list and reset the footer, so it must be set before a thread starts.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_review);

		myHandler = new MyHandler();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据加载中，请稍后....");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Ten-second limit, ticking every second; a failed request sends no handler message, so in
		// that case this timer is what cancels the dialog.
		MyCount mc = new MyCount(10000, 1000);
		mc.start();

		shopid = getIntent().getExtras().getString("shopid");
		homerevierbeanlist = new ArrayList<Homerevierbean>();
		listview = (ListView) findViewById(R.id.listview);
		// DataAdapter.getItem gives the position, not the bean; the rows need no click.
		dataAdapter = new DataAdapter(this, homerevierbeanlist);
		listview.setAdapter(dataAdapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// 返回
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MyThread mr = new MyThread();
		new Thread(mr).start();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// hasNext stays "0" until a response says otherwise, so a pull before then only
				// completes the footer.
				if (hasNext.equals("1")) {
					page = page + 1;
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
				// Page 1 makes MyHandler clear the list before the new rows arrive.
				page = 1;
				MyThread mr = new MyThread();
				new Thread(mr).start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	private void jsonDecode(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			hasNext = jsonObject.getString("hasNext");// 是否有下一页 1：有
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.opt(i);
				// The server sends line breaks as <br> tags, and they are turned into newlines for
				// display.
				String commentcontent = item.getString("commentcontent").replaceAll("<br>", "\n");
				dataAdapter.addItem(new Homerevierbean(item.getString("commentuser"), commentcontent,
						item.getString("commentlevel"), item.getString("commenttime")));
			}
			dataAdapter.notifyDataSetChanged();
			// Visibility and the footer are decided only from the first page: 7 rows hide the
			// footer and 10 rows show it, and later pages change neither.
			if (page == 1) {
				mPullToRefreshView.setVisibility(jsonArray.length() == 0 ? View.GONE : View.VISIBLE);
				// A first page of fewer than 10 rows is all there is: no pull-up load is offered.
				if (jsonArray.length() < 10) {
					mPullToRefreshView.setfooterhidden();
				} else {
					mPullToRefreshView.setfootervisible();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (page == 1) {
					// Clearing here, just before decoding, keeps the old rows on screen until the
					// refreshed page arrives.
					dataAdapter.clear();
				}
				jsonDecode((String) msg.obj);
			}
			progressDialog.cancel();
		}
	}

	class MyThread implements Runnable {
		public void run() {
			try {
				Thread.sleep(1000);
				String url = HttpUtil.Host + "interface.aspx?op=GetComment" + "&shopid=" + shopid + "&page=" + page;
				System.out.println(url);
				String content = HttpUtil.getRequest(url);
				if (content != null) {
					myHandler.sendMessage(myHandler.obtainMessage(0, content));
				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 计时器，10秒后取消进度条
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			progressDialog.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
