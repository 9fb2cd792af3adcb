package com.bribetia.jucigou.shopbean;

//使用set get 方法
public class Shoptypebean {
	private String typename;
	private String typeid;

	public Shoptypebean() {
		super();
	}
	/**
	 * The name comes before the id.
	 */
	public Shoptypebean(String typename, String typeid) {
		super();
		this.typename = typename;
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
