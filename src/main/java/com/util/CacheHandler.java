/*
 * Keeps a SQLite index that maps a picture key to a local file path, with an update_time used for
 * expiry. The one-argument constructor opens a writable database and at once purges rows older
 * than seven days, deleting their files through FileHandler. The methods that query or write use
 * the db field, which only that constructor sets. queryByPicture refreshes update_time on each
 * hit, and insert relies on it to skip duplicates.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class CacheHandler extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	private Context context;

	/**
	 * id is an integer primary key, so SQLite assigns it on insert, and update_time defaults to
	 * the insert time, so rows written by insert get a timestamp without setting one.
	 */
	private static final String SQL = "create table i5suoi_cache_1018(id integer primary key, picture varchar(50) not null, local varchar(50) not null, update_time datetime DEFAULT CURRENT_TIMESTAMP)";
	private static final int VERSION = 1;

	public CacheHandler(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public CacheHandler(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * Order matters here: context must be set before deleteCachesOverdue passes it to FileHandler,
	 * and db must be open before the purge queries it.
	 */
	public CacheHandler(Context context) {
		this(context, "i5suoi_cache_1018", VERSION);
		this.context = context;
		db = this.getWritableDatabase();
		this.deleteCachesOverdue();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts only when no row exists for the picture; the lookup also refreshes the existing
	 * row's update_time.
	 */
	public void insert(Cache cache) {

		Cache temp = this.queryByPicture(cache.getPicture());

		if (temp == null) {
			ContentValues value = new ContentValues();
			value.put("picture", cache.getPicture());
			value.put("local", cache.getLocal());
			db.insert("i5suoi_cache_1018", null, value);
		}
	}

	public void update(Cache cache) {
		ContentValues value = new ContentValues();
		value.put("picture", cache.getPicture());
		value.put("local", cache.getLocal());
		value.put("update_time", StringHandler.formatDate(new Date()));

		db.update("i5suoi_cache_1018", value, "id=?",
				new String[] { cache.getId() + "" });
	}

	public void updateTime(Cache cache) {
		ContentValues value = new ContentValues();
		value.put("update_time", StringHandler.formatDate(new Date()));
		db.update("i5suoi_cache_1018", value, "id=?",
				new String[] { cache.getId() + "" });
	}

	/**
	 * The cutoff is now minus 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms. Files go first because the
	 * rows hold their paths; the row delete then uses the same cutoff, comparing update_time as
	 * text against StringHandler.formatDate output.
	 */
	public void deleteCachesOverdue() {
		Date date = new Date();
		date.setTime(date.getTime() - 1000L * 60L * 60L * 24L * 7L);
		Cursor cursor = db.query("i5suoi_cache_1018", new String[] { "local" },
				"update_time<?",
				new String[] { StringHandler.formatDate(date) }, null, null,
				null);
		FileHandler fh = new FileHandler(context);
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex("local"));
			fh.deleteFile(path);
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();

		db.delete("i5suoi_cache_1018", "update_time<?",
				new String[] { StringHandler.formatDate(date) });
	}

	public void deleteAllCaches() {
		Cursor cursor = db.query("i5suoi_cache_1018", new String[] { "local" },
				null, new String[] {}, null, null, null);
		FileHandler fh = new FileHandler(context);
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex("local"));
			fh.deleteFile(path);
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();

		db.delete("i5suoi_cache_1018", null, new String[] {});
	}

	/**
	 * Reads only the first matching row and returns null on a miss. A hit also rewrites
	 * update_time to now, which keeps entries that are read often out of the seven-day purge.
	 */
	public Cache queryByPicture(String picture) {
		Cursor cursor = db.query(
				"i5suoi_cache_1018",
				new String[] { "id", "picture", "local", "update_time" },
				"picture=?", new String[] { picture }, null, null, null);

		Cache cache = null;
		if (cursor.moveToNext()) {

			cache = new Cache();

			cache.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cache.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
			cache.setLocal(cursor.getString(cursor.getColumnIndex("local")));
			// 时间更新
			this.updateTime(cache);
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return cache;
	}

	/**
	 * The row is removed by id and the file by local path, so cache must carry both.
	 */
	public void delete(Cache cache) {

		db.delete("i5suoi_cache_1018", "id=?",
				new String[] { cache.getId() + "" });

		new FileHandler(context).deleteFile(cache.getLocal());
	}

	public void close() {
		db.close();
	}
}
