/*
 * Holds one order as thirteen strings covering ids, shop, fees, time, delivery, sign, address,
 * confirmation state, code and code image. It can be built empty and filled by setters, or built
 * by passing every value to the long constructor. Nothing is parsed or checked, so fee and flag
 * values stay text. Its shape and accessors match Haveordergoodbean.
 */
package com.bribetia.jucigou.bean;

//订单  使用set get 方法

public class Ordergoodbean {
	private String shopname;
	private String orderid;
	private String orderno;
	private String totalfee;
	private String createtime;
	private String shopid;
	private String deliverytype;
	private String sign;
	private String address;
	private String totalbookfee;
	private String isconfirm;
	private String confirmcode;
	private String confirmcodeimg;

	/**
	 * Every field stays null until set.
	 */
	public Ordergoodbean() {

	}
	
	/**
	 * Parameter order is orderid, orderno, shopid, shopname, totalfee, createtime, deliverytype,
	 * sign, address, totalbookfee, isconfirm, confirmcode, confirmcodeimg. Since every parameter
	 * is a String, swapping two arguments still compiles and silently misfiles values.
	 */
	public Ordergoodbean(String orderid, String orderno, String shopid, String shopname, 
			String totalfee,String createtime, String deliverytype,String sign,
			String address,String totalbookfee,String isconfirm,String confirmcode,String confirmcodeimg) {
		this.orderid = orderid;
		this.createtime = createtime;
		this.orderno = orderno;
		this.shopname = shopname;
		this.shopid = shopid;
		this.totalfee = totalfee;
		this.deliverytype = deliverytype;
		this.sign = sign;
		this.address = address;
		this.isconfirm = isconfirm;
		this.confirmcode = confirmcode;
		this.totalbookfee = totalbookfee;
		this.confirmcodeimg = confirmcodeimg;
		
	}

	
	public String getConfirmcode() {
		return confirmcode;
	}



	public void setConfirmcode(String confirmcode) {
		this.confirmcode = confirmcode;
	}



	public String getTotalbookfee() {
		return totalbookfee;
	}



	public void setTotalbookfee(String totalbookfee) {
		this.totalbookfee = totalbookfee;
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
	 * Only setter for address after construction.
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



	public String getConfirmcodeimg() {
		return confirmcodeimg;
	}



	public void setConfirmcodeimg(String confirmcodeimg) {
		this.confirmcodeimg = confirmcodeimg;
	}



	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopname() {
		return shopname;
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

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopid() {
		return shopid;
	}
}
