/*
 * Holds one comment entry with its author, text, level and time, plus a total count and a
 * more-pages marker carried alongside the entry.
 */
package com.bribetia.jucigou.bean;

//评论列表   使用set get 方法
public class  Homerevierbean {
	private String totalcount;
	private String commentcontent;
	private String commentlevel;
	private String commenttime;
	private String commentuser;
	private String hasNext;

	/**
	 * The only constructor sets just the four comment fields. totalcount and hasNext stay null
	 * until their setters run, so readers of those two must handle null. The arguments start with
	 * the user, not the content.
	 */
	public Homerevierbean(String commentuser, String commentcontent, String commentlevel, String commenttime){
		this.commentcontent = commentcontent;
		this.commentlevel = commentlevel;
		this.commenttime = commenttime;
		this.commentuser = commentuser;	
	}

	/**
	 * hasNext is a String, not a boolean, and the class never interprets its value.
	 */
	public String getHasNext() {
		return hasNext;
	}

	public void setHasNext(String hasNext) {
		this.hasNext = hasNext;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getCommentcontent() {
		return commentcontent;
	}

	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	public String getCommentlevel() {
		return commentlevel;
	}

	public void setCommentlevel(String commentlevel) {
		this.commentlevel = commentlevel;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public String getCommentuser() {
		return commentuser;
	}

	public void setCommentuser(String commentuser) {
		this.commentuser = commentuser;
	}
}
