/*
 * Plain holder for one cart row, mirroring the cartinfo columns.
 */
package com.bribetia.jucigou.SQLite;

/**商品类*/
public class Good {
public    int productid;
public 	 String count;
public 	 String shopid;
}
