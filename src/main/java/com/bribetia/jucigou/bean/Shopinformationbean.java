/*
 * Holds one shop message as four strings: sender id, title, content and creation time. All four
 * are set by the sole constructor and can be replaced by setters, so every instance starts with
 * supplied values.
 */
package com.bribetia.jucigou.bean;

//使用set get 方法
public class Shopinformationbean {
	private String sendid;
	
	private String createtime;

	private String title;

	private String content;

	/**
	 * Argument order is sendid, title, content, createtime, so createtime comes last although it
	 * is the second field.
	 */
	public Shopinformationbean(String sendid,String title,String content,String createtime ) {
		this.sendid = sendid;
		this.createtime = createtime;
		this.title = title;
		this.content = content;
	}



	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSendid() {
		return sendid;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
