package com.bribetia.jucigou.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * 服务器地址, ends with "/". The system property jucigou.host, read once here, overrides it.
	 */
	public static String Host = System.getProperty("jucigou.host", "http://localhost:8080/");

	/**
	 * GET of a complete URL, used as given (callers encode their own parameters). Returns the body
	 * decoded as UTF-8, or null when the request fails or the status is not 200.
	 */
	public static String getRequest(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和socket超时, as com.util.HttpHandler does
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse response = httpclient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
}
