/*
 * Keeps one process-wide map of named values, reached through getSession and read, written or
 * dropped by key.
 */
package com.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One key/value store for the whole process, shared by the image loading tasks.
 */
public class Session {

	private static final Session session = new Session();
	/**
	 * ConcurrentHashMap throws NullPointerException on a null key or value.
	 */
	private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

	public static Session getSession() {
		return session;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void remove(String key) {
		values.remove(key);
	}
}
