/*
 * Passes the name first, then the id, to Typeonebean and adds no state.
 */
package com.bribetia.jucigou.shopbean;

import com.bribetia.jucigou.bean.Typeonebean;

/**
 * A type row of the merchant's type picker: the same fields as the customer's Typeonebean.
 */
public class Shoptypebean extends Typeonebean {

	public Shoptypebean(String typename, String typeid) {
		super(typename, typeid);
	}
}
