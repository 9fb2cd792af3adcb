// Stands in for the Umeng social SDK's request type (com.umeng.socialize.controller.RequestType),
// which is not available here.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
