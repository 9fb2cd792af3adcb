/*
 * Describes one product in a shop's listing with eight strings, each field name prefixed with
 * productlist. Fields are set either all at once by the constructor or one by one through setters
 * after the empty constructor, with no parsing or checks.
 */
package com.bribetia.jucigou.bean;

//店铺商品  使用set get 方法


public class Homeshopbean {
	private String productlistbookcount;
	
	private String productlistlogo;

	private String productlistclickcount;

	private String productlistdiscount_fee;
	
	private String productlistoriginal_fee;

	private String productlistproductid;
	
	private String productlistproductname;

	
	private String productlistshopid;


	/**
	 * Leaves all eight fields null.
	 */
	public Homeshopbean() {

	}
	/**
	 * Order is product id, shop id, name, logo, original fee, discount fee, book count, click
	 * count. Every parameter is a String, so a swapped argument compiles and is stored in the
	 * wrong field.
	 */
	public Homeshopbean(String productlistproductid,String productlistshopid,
			String productlistproductname,String productlistlogo,
			String productlistoriginal_fee,String productlistdiscount_fee,
			String productlistbookcount,String productlistclickcount) {
		this.productlistproductid = productlistproductid;
		this.productlistshopid = productlistshopid;
		this.productlistbookcount = productlistbookcount;
		this.productlistclickcount = productlistclickcount;
		this.productlistdiscount_fee = productlistdiscount_fee;
		this.productlistlogo = productlistlogo;
		this.productlistoriginal_fee = productlistoriginal_fee;
		this.productlistproductname = productlistproductname;

	}
	public String getProductlistproductid() {
		return productlistproductid;
	}


	/**
	 * Replaces productlistproductid and is the only writer of that field besides the constructor.
	 */
	public void setProductlistproductlistProductid(String productlistproductid) {
		this.productlistproductid = productlistproductid;
	}


	public String getProductlistproductname() {
		return productlistproductname;
	}


	/**
	 * Writes productlistproductname despite its shorter name, and is the only setter for the
	 * product name.
	 */
	public void setProductname(String productlistproductname) {
		this.productlistproductname = productlistproductname;
	}


	public String getProductlistshopid() {
		return productlistshopid;
	}



	public void setProductlistshopid(String productlistshopid) {
		this.productlistshopid = productlistshopid;
	}



	public String getProductlistlogo() {
		return productlistlogo;
	}



	public void setProductlistlogo(String productlistlogo) {
		this.productlistlogo = productlistlogo;
	}



	public String getProductlistoriginal_fee() {
		return productlistoriginal_fee;
	}



	public void setProductlistoriginal_fee(String productlistoriginal_fee) {
		this.productlistoriginal_fee = productlistoriginal_fee;
	}



	public String getProductlistdiscount_fee() {
		return productlistdiscount_fee;
	}



	public void setProductlistdiscount_fee(String productlistdiscount_fee) {
		this.productlistdiscount_fee = productlistdiscount_fee;
	}



	public String getProductlistbookcount() {
		return productlistbookcount;
	}



	/**
	 * Book and click counts are stored as text, and the class never increments or compares them.
	 */
	public void setProductlistbookcount(String productlistbookcount) {
		this.productlistbookcount = productlistbookcount;
	}



	public String getProductlistclickcount() {
		return productlistclickcount;
	}



	public void setProductlistclickcount(String productlistclickcount) {
		this.productlistclickcount = productlistclickcount;
	}





}
