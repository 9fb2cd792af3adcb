/*
 * Adds no fields or methods and has only the five-argument constructor, which passes its arguments
 * in order.
 */
package com.bribetia.jucigou.shopbean;

/**
 * A line of a merchant's traded order: the same fields as a line of an untraded one.
 */
public class Businessorderhavedetailbean extends Businessordedetailbean {

	public Businessorderhavedetailbean(String productname, String price, String booktype, String bookcount, String booktypename) {
		super(productname, price, booktype, bookcount, booktypename);
	}
}
