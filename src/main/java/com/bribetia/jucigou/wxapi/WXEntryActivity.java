/*
 * Handles callbacks from the WeChat SDK through IWXAPIEventHandler. An incoming request is logged
 * and the activity closes at once. A share response is turned into a long toast chosen by its
 * error code, and then the activity finishes.
 */
package com.bribetia.jucigou.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	IWXAPI api;

	@Override
	public void onReq(BaseReq req) {

		System.out.println("&&&&&&&&&&&&&");
		System.out.println("resp=" + req.transaction);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {

		System.out.println("&&&&&&&&&&&&&");
		System.out.println("resp=" + resp.errCode);

		// Auth-denied and any unlisted code show the same failure message, so only success and
		// user cancel get their own toasts.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 分享成功

			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 分享被取消
			Toast.makeText(this, "分享被取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// 分享拒绝
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
}
