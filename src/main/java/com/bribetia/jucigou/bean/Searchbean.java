package com.bribetia.jucigou.bean;

//使用set get 方法
public class Searchbean {
	private String productname;
	private String productid;

	public Searchbean() {

	}
	public Searchbean(String productname, String productid) {
		this.productname = productname;
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
}
