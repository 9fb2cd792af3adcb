package com.bribetia.jucigou.bean;

//使用set get 方法
public class Typeonebean {
	private String typename;
	private String typeid;

	public Typeonebean() {

	}
	/**
	 * The name comes before the id, the reverse of Typeotherbean.
	 */
	public Typeonebean(String typename, String typeid) {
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
