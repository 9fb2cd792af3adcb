/*
 * Holds one cart line as twelve strings: product and shop ids and names, logo, prices, delivery
 * and booking type, deposit, total deposit and count. The twelve-argument constructor is the only
 * way to build it, and setters replace single values afterward. Nothing is parsed, so count and
 * fees remain text and any total must be computed by the caller.
 */
package com.bribetia.jucigou.bean;

//使用set get方法
public class Shoppingcartbean {
	private String productid;
	
	private String shopid;

	private String productname;

	private String logo;
	
	private String original_fee;
	
	private String discount_fee;
	
	private String deliverytype;
	
	private String bookfee;
	
	private String booktype;
	
	private String totalbookfee;
	
	private String shopname;
	
	private String count;


	/**
	 * Parameter order is productid, shopid, productname, logo, original_fee, discount_fee,
	 * booktype, bookfee, shopname, deliverytype, count, totalbookfee, which differs from the field
	 * order. Since every parameter is a String, a swapped pair compiles and misfiles values.
	 */
	public Shoppingcartbean(String productid,String shopid,String productname,String
			logo,String original_fee,String discount_fee,String booktype,String 
			bookfee,String shopname,String deliverytype,String count ,String totalbookfee) {
		this.productid = productid;
		this.shopid = shopid;
		this.productname = productname;
		this.logo = logo;
		this.original_fee = original_fee;
		this.discount_fee = discount_fee;
		this.deliverytype = deliverytype;
		this.bookfee = bookfee;
		this.booktype = booktype;
		this.totalbookfee = totalbookfee;
		this.shopname = shopname;
		this.count = count;

	}
	
	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOriginal_fee() {
		return original_fee;
	}

	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}

	public String getDiscount_fee() {
		return discount_fee;
	}

	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}

	public String getDeliverytype() {
		return deliverytype;
	}

	public void setDeliverytype(String deliverytype) {
		this.deliverytype = deliverytype;
	}

	public String getBookfee() {
		return bookfee;
	}

	public void setBookfee(String bookfee) {
		this.bookfee = bookfee;
	}

	public String getBooktype() {
		return booktype;
	}

	public void setBooktype(String booktype) {
		this.booktype = booktype;
	}

	public String getTotalbookfee() {
		return totalbookfee;
	}

	/**
	 * totalbookfee is stored independently of bookfee and count, so setting either of those does
	 * not update it.
	 */
	public void setTotalbookfee(String totalbookfee) {
		this.totalbookfee = totalbookfee;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
