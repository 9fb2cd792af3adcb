package com.bribetia.jucigou.shopbean;

//使用set get 方法
public class Shopothertypebean {
	private String subtypeid;
	private String subtypename;

	public Shopothertypebean() {
		super();
	}
	public Shopothertypebean(String subtypeid, String subtypename) {
		super();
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
