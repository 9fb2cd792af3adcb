// Stands in for the Umeng social SDK's share service
// (com.umeng.socialize.controller.UMSocialService), which is not available here. openShare hands
// the share text to Android's own share sheet instead of Umeng's panel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private SocialConfig config = new SocialConfig();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService() {
	}

	public SocialConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * The image is kept; the share sheet sends only the text.
	 */
	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}

	/**
	 * The flag is ignored; the chooser is started on the given activity.
	 */
	public void openShare(Activity activity, boolean flag) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}
}
