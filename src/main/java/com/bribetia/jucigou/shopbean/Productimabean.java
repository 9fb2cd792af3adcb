/*
 * Carries one product picture row as strings: picture id, picture name, the product it belongs to,
 * and the picture URL. Values are not checked.
 */
package com.bribetia.jucigou.shopbean;

//使用set get 方法
public class Productimabean {
	private String imageid;
	private String imagename;
	private String productname;
	private String imageurl;

	public Productimabean() {
		super();
	}
	/**
	 * Order is imageid, imagename, productname, imageurl. All are Strings, so swapped arguments
	 * still compile.
	 */
	public Productimabean(String imageid, String imagename, String productname, String imageurl) {
		super();
		this.imageid = imageid;
		this.imagename = imagename;
		this.productname = productname;
		this.imageurl = imageurl;
	}
	public String getImageid() {
		return imageid;
	}
	public void setImageid(String imageid) {
		this.imageid = imageid;
	}
	public String getImagename() {
		return imagename;
	}
	public void setImagename(String imagename) {
		this.imagename = imagename;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
