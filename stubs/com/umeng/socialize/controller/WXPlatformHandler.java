// Stands in for the WeChat handler that the Umeng social SDK's supportWXPlatform and
// supportWXCirclePlatform return; the SDK is not available here. It only keeps the values.
package com.umeng.socialize.controller;

public class WXPlatformHandler {
	private String appId;
	private String contentUrl;
	private String wxTitle;
	private String circleTitle;

	WXPlatformHandler(String appId, String contentUrl) {
		this.appId = appId;
		this.contentUrl = contentUrl;
	}

	public void setWXTitle(String wxTitle) {
		this.wxTitle = wxTitle;
	}

	public void setCircleTitle(String circleTitle) {
		this.circleTitle = circleTitle;
	}
}
