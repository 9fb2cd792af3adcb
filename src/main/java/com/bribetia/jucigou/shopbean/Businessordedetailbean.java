/*
 * Holds one line of a merchant's order as strings: product name, price, book type and its name,
 * and count. Values are stored unchanged and unchecked, so numbers stay as text.
 */
package com.bribetia.jucigou.shopbean;

//使用set get 方法
public class Businessordedetailbean {
	private String productname;
	private String price;
	private String booktype;
	private String bookcount;
	private String booktypename;

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public Businessordedetailbean() {
		super();
	}
	/**
	 * Argument order: name, price, type, count, type name. Every argument is a String, so swapped
	 * arguments still compile.
	 */
	public Businessordedetailbean(String productname, String price, String booktype, String bookcount, String booktypename) {
		super();
		this.productname = productname;
		this.price = price;
		this.booktype = booktype;
		this.bookcount = bookcount;
		this.booktypename = booktypename;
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
	public String getBookcount() {
		return bookcount;
	}
	public void setBookcount(String bookcount) {
		this.bookcount = bookcount;
	}
	public String getBooktypename() {
		return booktypename;
	}
	public void setBooktypename(String booktypename) {
		this.booktypename = booktypename;
	}
}
