package com.bribetia.jucigou.bean;

//使用set get 方法
public class Typeotherbean {
	private String subtypeid;
	private String subtypename;

	public Typeotherbean() {

	}
	public Typeotherbean(String subtypeid, String subtypename) {
		this.subtypeid = subtypeid;
		this.subtypename = subtypename;
	}
	public String getSubtypeid() {
		return subtypeid;
	}
	public void setSubtypeid(String subtypeid) {
		this.subtypeid = subtypeid;
	}
	public String getSubtypename() {
		return subtypename;
	}
	public void setSubtypename(String subtypename) {
		this.subtypename = subtypename;
	}
}
