/*
 * Stores shopping cart entries in a local SQLite table, cartinfo in jucigou.db, with one row per
 * entry holding a product id, a count and a shop id. Callers must call open() before any query or
 * write, since db stays null until then, and close() afterwards; close nulls the handle so that
 * open can be called again. Reads go through ConvertToGood, which turns a cursor into a Good array
 * and closes it. The single-row query, update and delete all match rows on productid.
 */
package com.bribetia.jucigou.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 商品购物车本地数据库
 * */
public class DBAdapter { 
	public static final String KEY_PRODUCTID = "productid";
	public static final String KEY_COUNT = "count";
	public static final String KEY_SHOPID = "shopid";
	
	
	//数据库相关属性
	private static final String DB_NAME = "jucigou.db"; //数据库文件名
	private static final String DB_TABLE = "cartinfo"; //数据表名
	private static final int DB_VERSION = 1;  //数据库版本
	
	//数据库初始化语句
	private static class DBOpenHelper extends SQLiteOpenHelper {

		//获得数据库
		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);					
		}
		
		//数据库的建表语句
		private static final String DB_CREATE =
			"create table "+ 
		    DB_TABLE + " (" +
		    KEY_PRODUCTID + " integer , "+
		    KEY_COUNT + " text, "+
		    KEY_SHOPID + " text);";
		

		
		@Override
		public void onCreate(SQLiteDatabase db) {
			//数据库不存在时创建
			db.execSQL(DB_CREATE);
		}
		
		/**
		 * Raising DB_VERSION makes the helper call this, which drops the cart table and recreates
		 * it empty, so stored cart rows are lost.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
			//版本更新时，舍弃原有数据
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
		}	

	}

	
	//代码中的全局变量	
	private SQLiteDatabase db;
	private final Context context;
	private DBOpenHelper dbOpenHelper;
	
	public DBAdapter(Context _context) {
		this.context = _context;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (db != null){
			db.close();
			db = null;
		}		
	}
	 
	/**
	 * 打开数据库
	 * @throws SQLiteException
	 */
	public void open() throws SQLiteException {
		// If a writable handle cannot be opened, a read-only one is used instead, so later
		// inserts, updates and deletes may then fail.
		dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 插入数据
	 * @param good 商品对象
	 * */
	public long insert(Good good) {
		ContentValues newValues = new ContentValues();
		//赋值
		newValues.put(KEY_PRODUCTID, good.productid);
		newValues.put(KEY_COUNT, good.count);
		newValues.put(KEY_SHOPID, good.shopid);
		// Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
		return db.insert(DB_TABLE, null, newValues);
	}
    
	/**查询所有数据*/
	public Good[] queryAllData() {
		Cursor results = db.query(DB_TABLE,
				new String[] { KEY_PRODUCTID,KEY_COUNT,KEY_SHOPID },
				null, null, null, null, null);
		return ConvertToGood(results);
    }
    
	/**按给定的id查询*/
	public Good[] queryOneData(long id) {
		Cursor results = db.query(DB_TABLE,
				new String[] { KEY_PRODUCTID,KEY_COUNT,KEY_SHOPID},
				KEY_PRODUCTID + "=" + id,null, null, null, null);
		return ConvertToGood(results);
	}
    
	/**游标转换为Good数组*/
	private Good[] ConvertToGood(Cursor cursor) {
		int resultCounts = cursor.getCount();
		// When no rows match, the method returns null rather than an empty array, so callers must
		// check for null; the cursor is closed on both paths.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		Good[] goods = new Good[resultCounts];
		for (int i = 0; i < resultCounts; i++) {
			goods[i] = new Good();
			goods[i].productid = cursor.getInt(cursor.getColumnIndex(KEY_PRODUCTID));
			goods[i].count = cursor.getString(cursor.getColumnIndex(KEY_COUNT));
			goods[i].shopid = cursor.getString(cursor.getColumnIndex(KEY_SHOPID));
			cursor.moveToNext();
		}
		cursor.close();
		return goods;
	}
    
	/**删除所有数据*/
	public long deleteAllData() {
		return db.delete(DB_TABLE, null, null);
	}
    
	/**删除一条数据*/
	public long deleteOneData(long id) {
		// The table has no key, so every row with this productid is removed; returns the number of
		// rows deleted.
		return db.delete(DB_TABLE, KEY_PRODUCTID + "=" + id, null);
	}

	public long updateOneData(long id,Good good){
		ContentValues updateValues = new ContentValues();
		//赋值
		updateValues.put(KEY_PRODUCTID, good.productid);
		updateValues.put(KEY_COUNT, good.count);
		updateValues.put(KEY_SHOPID, good.shopid);
		
		// Overwrites all three columns of each row with this productid, and can change the
		// productid itself; returns the number of rows affected.
		return db.update(DB_TABLE, updateValues, KEY_PRODUCTID + "=" + id, null);
	}

	


}
