package com.bribetia.jucigou.bean;

//使用set get 方法
public class Haveordergooddetailbean {
	private String productname;
	private String price;
	private String booktype;
	private String bookfee;
	private String bookcount;
	private String productid;

	public Haveordergooddetailbean() {

	}
	/**
	 * booktype holds the display label the caller passes, not the numeric type.
	 */
	public Haveordergooddetailbean(String productname, String price, String booktype, String bookfee, String bookcount, String productid) {
		this.productname = productname;
		this.price = price;
		this.booktype = booktype;
		this.bookfee = bookfee;
		this.bookcount = bookcount;
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBooktype() {
		return booktype;
	}
	public void setBooktype(String booktype) {
		this.booktype = booktype;
	}
	public String getBookfee() {
		return bookfee;
	}
	public void setBookfee(String bookfee) {
		this.bookfee = bookfee;
	}
	public String getBookcount() {
		return bookcount;
	}
	public void setBookcount(String bookcount) {
		this.bookcount = bookcount;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
}
