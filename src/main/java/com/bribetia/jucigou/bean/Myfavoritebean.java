/*
 * Holds one favorited product with its shop: image, name, shop name and id, product id, and
 * original and discount prices, all as unparsed strings.
 */
package com.bribetia.jucigou.bean;

//使用set get 方法
public class Myfavoritebean {
	private String productname;
	
	private String shopname;

	private String original_fee;

	private String shopid;

	private String productid;
	
	private String discount_fee;
	
	private String productimg;


	/**
	 * Leaves all seven fields null.
	 */
	public Myfavoritebean() {

	}
	/**
	 * Image comes first, then product name, shop name, discount fee, product id, shop id and
	 * original fee. Every parameter is a String, so a swapped argument compiles and fills the
	 * wrong field.
	 */
	public Myfavoritebean(String productimg,String productname,String shopname,
			String discount_fee,String productid,String shopid,String original_fee) {
		
		this.productname = productname;
		this.shopname = shopname;
		this.discount_fee = discount_fee;
		this.productid = productid;
		this.shopid = shopid;
		this.original_fee = original_fee;
		this.productimg = productimg;
	}



	public String getShopname() {
		return shopname;
	}



	public void setShopname(String shopname) {
		this.shopname = shopname;
	}



	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}

	/**
	 * Sole reader of discount_fee.
	 */
	public String geDiscount_fee() {
		return discount_fee;
	}

	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}

	public String getOriginal_fee() {
		return original_fee;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopid() {
		return shopid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductid() {
		return productid;
	}


	public String getProductimg() {
		return productimg;
	}


	public void setProductimg(String productimg) {
		this.productimg = productimg;
	}



}
