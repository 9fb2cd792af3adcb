package com.bribetia.jucigou.bean;

//使用set get 方法
public class Localbean {
	private String provinceid;
	private String cityid;
	private String isdefault;
	private String cityname;

	public Localbean() {

	}
	public Localbean(String provinceid, String cityid, String isdefault, String cityname) {
		this.provinceid = provinceid;
		this.cityid = cityid;
		this.isdefault = isdefault;
		this.cityname = cityname;
	}
	public String getProvinceid() {
		return provinceid;
	}
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
