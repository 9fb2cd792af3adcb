/*
 * Plain holder for one row of the orderinfo table, column for column.
 */
package com.bribetia.jucigou.SQLite;

/*
 * 订单类
 * */
public class Order {
public 	 String orderno;
public 	 int    deliverytype;
public 	 String sign;
public 	 String address;
public 	 String productid_arr;
public 	 String quantity_arr;
}
