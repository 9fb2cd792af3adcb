/*
 * Holds one system notice as four strings: notice id, title, content and creation time. They are
 * set together by the sole constructor and individually by setters.
 */
package com.bribetia.jucigou.bean;

//系统消息  使用set get 方法
public class Systeminformationbean {

	private String noticeid;

	private String createtime;

	private String title;

	private String content;

	/**
	 * Order is noticeid, title, content, createtime. With no empty constructor, every instance
	 * starts with all four values supplied.
	 */
	public Systeminformationbean(String noticeid,String title,String content,String createtime ) {
		this.noticeid = noticeid;
		this.createtime = createtime;
		this.title = title;
		this.content = content;
	}



	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getNoticeid() {
		return noticeid;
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
