package com.bribetia.jucigou.bean;

//使用set get 方法
public class Imagallerybean {
	private String imageurl;

	public Imagallerybean() {

	}
	public Imagallerybean(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
