/*
 * Pairs a product id with its display name; both are plain strings with no checks.
 */
package com.bribetia.jucigou.shopbean;

//使用set get 方法
public class Productnamebean {
	private String productid;
	private String productname;

	public Productnamebean() {
		super();
	}
	/**
	 * Takes the id first, unlike Shoptypebean, which takes the name first.
	 */
	public Productnamebean(String productid, String productname) {
		super();
		this.productid = productid;
		this.productname = productname;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
}
