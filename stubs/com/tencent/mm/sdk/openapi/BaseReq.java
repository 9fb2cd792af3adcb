// Stands in for the WeChat SDK's request (com.tencent.mm.sdk.openapi.BaseReq), which is not
// available here.
package com.tencent.mm.sdk.openapi;

/**
 * Concrete here, unlike the SDK's BaseReq, which is abstract and declares getType.
 */
public class BaseReq {
	public String transaction;
}
