// Stands in for the WeChat SDK's response (com.tencent.mm.sdk.openapi.BaseResp), which is not
// available here.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;

	/**
	 * Lacks the SDK's other codes, such as ERR_COMM and ERR_SENT_FAILED.
	 */
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}
}
