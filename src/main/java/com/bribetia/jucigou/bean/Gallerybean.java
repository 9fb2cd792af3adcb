package com.bribetia.jucigou.bean;

//使用set get 方法
public class Gallerybean {
	private String imageurl;
	private String imageid;

	public Gallerybean() {

	}
	/**
	 * imageurl is the picture, imageid the product id it opens.
	 */
	public Gallerybean(String imageurl, String imageid) {
		this.imageurl = imageurl;
		this.imageid = imageid;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getImageid() {
		return imageid;
	}
	public void setImageid(String imageid) {
		this.imageid = imageid;
	}
}
