package com.bribetia.jucigou.bean;

/**
 * Serializable because CommentActivity passes an array of these to MapActivity in an Intent.
 */
public class Mapbean implements java.io.Serializable {
	private String shopid;
	private String longitude;
	private String latitude;
	private String shopname;
	private String address;

	public Mapbean() {

	}
	public Mapbean(String shopid, String longitude, String latitude, String shopname, String address) {
		this.shopid = shopid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.shopname = shopname;
		this.address = address;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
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
