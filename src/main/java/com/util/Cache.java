/*
 * Plain holder for an index row: numeric id, picture key and local file path. Setters do no
 * checking; fields start as 0 and null.
 */
package com.util;

/**
 * One row of CacheHandler's index: a picture key and the local file that holds it.
 */
public class Cache {

	private int id;
	private String picture;
	private String local;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}
}
