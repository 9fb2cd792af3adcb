// Stands in for the Umeng social SDK's service factory
// (com.umeng.socialize.controller.UMServiceFactory), which is not available here.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	/**
	 * Needs no Context, since callers run it in a field initializer. Each call gives a new
	 * service.
	 */
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
