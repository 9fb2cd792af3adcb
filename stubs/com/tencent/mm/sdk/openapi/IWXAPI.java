// Stands in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI), which is not
// available here. Callers only declare a field of this type.
package com.tencent.mm.sdk.openapi;

/**
 * Declares none of the SDK's methods, such as registerApp or sendReq.
 */
public interface IWXAPI {
}
