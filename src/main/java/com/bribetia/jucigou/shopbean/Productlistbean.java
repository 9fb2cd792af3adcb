/*
 * Stores one product entry as seven strings: its ids, name, logo, two fees and a sale flag. A
 * getter and setter exist for each field. Nothing is validated or converted, so fee values keep
 * whatever text format they were given in.
 */
package com.bribetia.jucigou.shopbean;

public class Productlistbean {
	private String productname;
	private String productid;
	private String shopid;
	private String logo;
	private String original_fee;
	private String discount_fee;
	private String issale;
	/**
	 * All seven fields start as null.
	 */
	public Productlistbean() {
		super();
	}
	/**
	 * The order is productid, shopid, productname, logo, discount_fee, original_fee, issale.
	 * Because both fees are Strings, passing them in the wrong order compiles and swaps the stored
	 * values.
	 */
	public Productlistbean(String productid, String shopid,String productname,
			String logo, String discount_fee, String original_fee,String issale) {
		super();
		this.productname = productname;
		this.productid = productid;
		this.shopid = shopid;
		this.original_fee = original_fee;
		this.discount_fee = discount_fee;
		this.logo = logo;
		this.issale = issale;
	}
	public String getIssale() {
		return issale;
	}
	public void setIssale(String issale) {
		this.issale = issale;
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
	
}
