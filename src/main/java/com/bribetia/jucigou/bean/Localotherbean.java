/*
 * Pairs a region identifier with its display name, both plain strings set by the two-argument
 * constructor or by the setters.
 */
package com.bribetia.jucigou.bean;

/**
 * other 使用set get 方法
 *
 */
public class Localotherbean {
	private String regiond;

	private String regionname;


	public Localotherbean() {

	}
	public Localotherbean(String regiond,String regionname) {
		
		this.regiond = regiond;
		this.regionname = regionname;
	}

	public String getRegiond() {
		return regiond;
	}


	/**
	 * Sole setter for regiond.
	 */
	public void setRediond(String regiond) {
		this.regiond = regiond;
	}


	public String getRegionname() {
		return regionname;
	}


	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

}
