package com.bribetia.jucigou.bean;

//使用set get 方法
public class Findbean {
	private String shopid;
	private String shopname;
	private String logo;
	private String longitude;
	private String latitude;
	private String clickcount;
	private String bookcount;
	private String shopcommentlevel;
	private String address;
	private String content;
	private String recommend;
	private String distance;

	public Findbean() {

	}
	public Findbean(String shopid, String shopname, String logo, String longitude, String latitude, String clickcount, String bookcount, String shopcommentlevel, String address, String content, String recommend, String distance) {
		this.shopid = shopid;
		this.shopname = shopname;
		this.logo = logo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.clickcount = clickcount;
		this.bookcount = bookcount;
		this.shopcommentlevel = shopcommentlevel;
		this.address = address;
		this.content = content;
		this.recommend = recommend;
		this.distance = distance;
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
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
	public String getClickcount() {
		return clickcount;
	}
	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}
	public String getBookcount() {
		return bookcount;
	}
	public void setBookcount(String bookcount) {
		this.bookcount = bookcount;
	}
	public String getShopcommentlevel() {
		return shopcommentlevel;
	}
	public void setShopcommentlevel(String shopcommentlevel) {
		this.shopcommentlevel = shopcommentlevel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
