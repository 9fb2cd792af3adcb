// Stands in for the configuration object that the Umeng social SDK's UMSocialService.getConfig()
// returns; the SDK is not available here. The WeChat settings are only kept.
package com.umeng.socialize.controller;

import android.app.Activity;

public class SocialConfig {
	private WXPlatformHandler wxHandler;
	private WXPlatformHandler wxCircleHandler;

	public WXPlatformHandler supportWXPlatform(Activity activity, String appId, String contentUrl) {
		wxHandler = new WXPlatformHandler(appId, contentUrl);
		return wxHandler;
	}

	public WXPlatformHandler supportWXCirclePlatform(Activity activity, String appId, String contentUrl) {
		wxCircleHandler = new WXPlatformHandler(appId, contentUrl);
		return wxCircleHandler;
	}
}
