package com.bribetia.jucigou.bean;

//使用set get 方法
public class Gallerymapbean {
	private String shopid;
	private String shopname;
	private String address;

	public Gallerymapbean() {

	}
	public Gallerymapbean(String shopid, String shopname, String address) {
		this.shopid = shopid;
		this.shopname = shopname;
		this.address = address;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
