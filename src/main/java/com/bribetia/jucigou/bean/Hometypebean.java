/*
 * Holds one product entry as ten strings covering deposit, logo, click and booking counts,
 * recommend flag, original and unit prices, description and name. It matches Homebean field for
 * field and method for method. Values are stored exactly as passed, with no parsing or checks.
 */
package com.bribetia.jucigou.bean;

//使用set get 方法
public class Hometypebean {
	private String bookfee;
	
	private String logo;

	private String clickcount;

	private String productid;

	private String recommend;
	
	private String original_fee;
	
	private String discount_fee;
	
	private String content;
	
	private String productname;
	
	private String bookcount;


	/**
	 * Leaves all ten fields null until setters run.
	 */
	public Hometypebean() {

	}
	/**
	 * Takes logo first and bookfee second, not the field order. Every parameter is a String, so a
	 * swapped pair compiles and fills the wrong fields.
	 */
	public Hometypebean(String logo,String bookfee,String 
			clickcount,String productid,String recommend,String original_fee,
			String discount_fee,String content,String productname,String bookcount) {
		
		this.bookfee = bookfee;
		this.logo = logo;
		this.clickcount = clickcount;
		this.productid = productid;
		this.recommend = recommend;
		this.original_fee = original_fee;
		this.discount_fee = discount_fee;
		this.content = content;
		this.productname = productname;
		this.bookcount = bookcount;
	}


	public String getBookcount() {
		return bookcount;
	}


	public void setBookcount(String bookcount) {
		this.bookcount = bookcount;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getDiscount_fee() {
		return discount_fee;
	}


	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}


	public String getOriginal_fee() {
		return original_fee;
	}


	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}


	public String getRecommend() {
		return recommend;
	}


	public void setRecommend(String recommend) {
		this.recommend = recommend;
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



	public String getBookfee() {
		return bookfee;
	}

	public void setBookfee(String bookfee) {
		this.bookfee = bookfee;
	}

	public String getClickcount() {
		return clickcount;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * This overload takes a String, stores it in logo and returns nothing. Apart from the
	 * constructor, it is the only member that changes logo.
	 */
	public void getLogo(String logo) {
		this.logo = logo;
	}


}
