/*
 * Tests three pieces of the common package without the shared backend. These are Pingjiaxx's
 * mapping of level strings to star drawables, HttpUtil.getRequest against a throwaway JDK HTTP
 * server and a closed port, and PullToRefreshView's header and footer callbacks driven by
 * synthetic drags. The pull view is built by hand around a three-row ListView and laid out at
 * 480x800, so touch handling has real sizes. The refreshes array counts callbacks per direction
 * across the drags of one test.
 */
package com.bribetia.jucigou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetia.jucigou.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	@Test
	public void levelsMapToStarImages() {
		// In-between levels map to the half step below, as 4.9 gives shopstar45, so only an exact
		// 5 reaches shopstar50.
		assertEquals(R.drawable.shopstar0, Pingjiaxx.GetLevelImg("0"));
		assertEquals(R.drawable.shopstar5, Pingjiaxx.GetLevelImg("0.5"));
		assertEquals(R.drawable.shopstar, Pingjiaxx.GetLevelImg("1"));
		assertEquals(R.drawable.shopstar25, Pingjiaxx.GetLevelImg("2.5"));
		assertEquals(R.drawable.shopstar40, Pingjiaxx.GetLevelImg("4.0"));
		assertEquals(R.drawable.shopstar45, Pingjiaxx.GetLevelImg("4.9"));
		assertEquals(R.drawable.shopstar50, Pingjiaxx.GetLevelImg("5"));
	}

	@Test
	public void getRequestReturnsBodyOnlyFor200() throws Exception {
		// Port 0 lets the system pick a free port; the second 0 takes the default backlog.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "{\"status\":\"0\",\"result\":\"成功\"}".getBytes("utf-8");
				// Only /ok gets 200; other paths answer 500 with the same body, so a null result
				// shows the status is checked, not the body.
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals("{\"status\":\"0\",\"result\":\"成功\"}", HttpUtil.getRequest(host + "ok"));
			assertNull(HttpUtil.getRequest(host + "fail"));
		} finally {
			server.stop(0);
		}
		// Binding and closing a socket yields a port with no listener, so the connection fails and
		// getRequest is expected to return null rather than throw.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertNull(HttpUtil.getRequest("http://127.0.0.1:" + closedPort + "/ok"));
	}

	/**
	 * Index 0 counts header refreshes and index 1 footer refreshes; JUnit makes a new instance per
	 * test, so both start at zero.
	 */
	private final int[] refreshes = new int[2];

	private PullToRefreshView pullView() {
		Context context = RuntimeEnvironment.getApplication();
		PullToRefreshView view = new PullToRefreshView(context, null);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Called by hand, since nothing here is inflated from XML.
		view.onFinishInflate();
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				refreshes[0]++;
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) {
				refreshes[1]++;
			}
		});
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	private void drag(PullToRefreshView view, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first point is DOWN, the last UP and all between MOVE, 20 ms apart at x 100.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
			// Measured and laid out again after every event, so any offsets the drag changed apply
			// before the next event.
			view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
	}

	@Test
	public void pullDownRefreshesHeaderAndHiddenFooterOffersNoLoad() {
		PullToRefreshView view = pullView();
		// A downward drag from y 100 to 500, 400 pixels, gives one header refresh.
		drag(view, 100, 150, 300, 500, 500);
		assertEquals(1, refreshes[0]);
		// Each refresh is completed before the next drag, so the view is not still refreshing when
		// the next pull starts.
		view.onHeaderRefreshComplete();

		drag(view, 600, 550, 300, 100, 100);
		assertEquals(1, refreshes[1]);
		view.onFooterRefreshComplete();

		// After setfooterhidden the same upward drag adds no footer refresh, and the header count
		// stays at one.
		view.setfooterhidden();
		drag(view, 600, 550, 300, 100, 100);
		assertEquals(1, refreshes[1]);
		assertEquals(1, refreshes[0]);
	}
}
