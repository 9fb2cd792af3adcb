package com.bribetia.jucigou.alipay;

/**
 * 说明：商户配置文件，包括合作身份者ＩＤ、商户ＰＩＤ、商户密钥，商户的公钥和私钥
 */

public final class Keys {
	
	//合作伙伴身份ID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	
	// 商户ID
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

	// 商户私钥，pkcs8格式
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";

	// 支付宝公钥
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
}
