/*
 * Passes both arguments, id first, straight to Typeotherbean and adds no state.
 */
package com.bribetia.jucigou.shopbean;

import com.bribetia.jucigou.bean.Typeotherbean;

/**
 * A sub-type row of the merchant's type picker: the same fields as the customer's Typeotherbean.
 */
public class Shopothertypebean extends Typeotherbean {

	public Shopothertypebean(String subtypeid, String subtypename) {
		super(subtypeid, subtypename);
	}
}
