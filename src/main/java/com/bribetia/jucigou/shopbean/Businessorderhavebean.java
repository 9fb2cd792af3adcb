/*
 * Carries the same twelve string fields, getters, setters and constructor order as
 * Businessorderbean. It declares no supertype other than Object, so an instance of one class
 * cannot be passed where the other is expected. Values are stored exactly as given, with no
 * validation or conversion.
 */
package com.bribetia.jucigou.shopbean;

public class Businessorderhavebean {
	private String orderid;
	private String createtime;
	private String orderno;
	private String totalfee;
	private String deliverytype;
	private String sign;
	private String address;
	private String isconfirm;
	private String nickname;
	private String phone;
	private String userbookfee;
	private String shopbookfee;
	/**
	 * Every field stays null until a setter assigns it.
	 */
	public Businessorderhavebean() {
		super();
	}
	/**
	 * Parameter order differs from the field order: orderno and totalfee come before createtime,
	 * phone comes before nickname, and userbookfee comes before shopbookfee. Since all twelve
	 * parameters are Strings, the compiler cannot catch arguments that have been swapped.
	 */
	public Businessorderhavebean(String orderid,String orderno, String totalfee,
			String createtime,String deliverytype,String sign,String address,String isconfirm,String phone, String nickname,
			String userbookfee, String shopbookfee) {
		super();
		this.orderid = orderid;
		this.createtime = createtime;
		this.orderno = orderno;
		this.totalfee = totalfee;
		this.deliverytype = deliverytype;
		this.sign = sign;
		this.address = address;
		this.isconfirm = isconfirm;
		this.phone = phone;
		this.nickname = nickname;
		this.userbookfee = userbookfee;
		this.shopbookfee = shopbookfee;
	}
	
	public String getDeliverytype() {
		return deliverytype;
	}
	public void setDeliverytype(String deliverytype) {
		this.deliverytype = deliverytype;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getAddress() {
		return address;
	}
	/**
	 * Writes the field that getAddress reads.
	 */
	public void setAddressn(String address) {
		this.address = address;
	}
	public String getIsconfirm() {
		return isconfirm;
	}
	public void setIsconfirm(String isconfirm) {
		this.isconfirm = isconfirm;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}
	public String getTotalfee() {
		return totalfee;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getShopbookfee() {
		return shopbookfee;
	}
	public void setShopbookfee(String shopbookfee) {
		this.shopbookfee = shopbookfee;
	}
	public String getUserbookfee() {
		return userbookfee;
	}
	public void setUserbookfee(String userbookfee) {
		this.userbookfee = userbookfee;
	}
	
}
