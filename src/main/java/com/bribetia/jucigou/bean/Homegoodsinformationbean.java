package com.bribetia.jucigou.bean;

//使用set get 方法
public class Homegoodsinformationbean {
	private String productimg;

	public Homegoodsinformationbean() {

	}
	public String getProductimg() {
		return productimg;
	}
	public void setProductimg(String productimg) {
		this.productimg = productimg;
	}
}
