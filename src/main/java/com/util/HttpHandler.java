/*
 * Fetches images with HTTP POST through one static DefaultHttpClient set to 30-second connect and
 * socket timeouts. Each request carries every entry of the shared static Header map. A status-200
 * body is decoded with BitmapFactory; any other status or exception is logged and yields null.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHandler {

	private static final String TAG = "HttpHandler";
	private static HttpClient httpclient;

	private static int connectTimeout = 30 * 1000;
	private static int readTimeout = connectTimeout;

	/**
	 * Shared by all instances and threads: putIntoHeader writes here, and each postForBitmap
	 * copies every entry onto its request.
	 */
	public static Map<String, String> Header = new HashMap<String, String>();

	static {
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				connectTimeout);
		// 设置socket超时
		HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
		httpclient = new DefaultHttpClient(httpParameters);
	}

	/**
	 * 获取返回的图片
	 */
	public Bitmap postForBitmap(String url) {

		Bitmap bitmap = null;
		HttpPost httppost = new HttpPost(url);

		Iterator<Map.Entry<String, String>> it = Header.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> en = it.next();
			final String key = en.getKey();
			httppost.addHeader(key, Header.get(key));
		}

		HttpResponse response;
		try {
			response = httpclient.execute(httppost);

			int res = response.getStatusLine().getStatusCode(); // 获得响应的信息

			// 判断请求是否成功
			if (res == 200) {

				InputStream inputStream = response.getEntity().getContent();

				// decodeStream returns null when the body can't be decoded as an image, so the
				// caller can get null even on status 200.
				bitmap = BitmapFactory.decodeStream(inputStream);

				// 释放资源
				inputStream.close();
			} else {
				Log.e(TAG, url);
				Log.e(TAG, "--------------" + res + "错误--------------");
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
			e.printStackTrace();
		}

		return bitmap;
	}

	public static void putIntoHeader(String key, String value) {
		Header.put(key, value);
	}
}
