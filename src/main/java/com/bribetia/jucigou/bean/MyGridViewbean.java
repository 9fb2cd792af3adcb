package com.bribetia.jucigou.bean;

//使用set get 方法
public class MyGridViewbean {
	private String typeid;
	private String typename;
	private String pic;

	public MyGridViewbean() {

	}
	public MyGridViewbean(String typeid, String typename, String pic) {
		this.typeid = typeid;
		this.typename = typename;
		this.pic = pic;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
