package com.bribetia.jucigou.bean;

/**
 * A line of a traded order: the same fields as a line of an untraded one.
 */
public class Haveordergooddetailbean extends Ordergooddetailbean {

	public Haveordergooddetailbean(String productname, String price, String booktype, String bookfee, String bookcount, String productid) {
		super(productname, price, booktype, bookfee, bookcount, productid);
	}
}
