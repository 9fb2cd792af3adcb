/*
 * Carries one product entry as strings: logo, deposit, click and booking counts, list and unit
 * prices, description and name. It is filled either by the ten-argument constructor or by setters
 * after the empty constructor, and values are kept as given without parsing or validation.
 */
package com.bribetia.jucigou.bean;

public class Homebean {
	private String bookfee;//定金
	
	private String logo;

	private String clickcount;//点击次数

	private String productid;

	private String recommend;//推荐标记(0-3)
	
	private String original_fee;//原价
	
	private String discount_fee;//单价
	
	private String content;//细则描述
	
	private String productname;//产品名称
	
	private String bookcount;


	/**
	 * Leaves all ten fields null.
	 */
	public Homebean() {

	}
	/**
	 * Takes logo first and bookfee second, unlike the field order. Every parameter is a String, so
	 * a swapped pair compiles and lands in the wrong fields.
	 */
	public Homebean(String logo,String bookfee,String 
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
	 * This overload takes a String, assigns it to logo and returns nothing. Apart from the
	 * constructor, it is the only member that changes logo.
	 */
	public void getLogo(String logo) {
		this.logo = logo;
	}


}
