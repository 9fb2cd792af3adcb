/*
 * Keeps orders in a local SQLite table, orderinfo in the jucigou.od file. Each row holds an order
 * number, a delivery type, a sign, an address, and product id and quantity strings. As with the
 * cart store, open() must run before any other call, since od is null until then, and close()
 * releases and nulls the handle. Reads turn cursors into Order arrays through ConvertToOrder. The
 * single-row lookup, update and delete all match on the orderno column.
 */
package com.bribetia.jucigou.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 订单本地数据库
 * */
public class OrderAdapter {
	//数据库相关属性
	private static final String OD_NAME = "jucigou.od"; //数据库文件名
	private static final String OD_TABLE = "orderinfo"; //数据表名
	private static final int OD_VERSION = 1;  //数据库版本
	
	public static final String KEY_ORDERNO = "orderno";
	public static final String KEY_DELIVERYTYPE = "deliverytype";
	public static final String KEY_SIGN = "sign";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_PRODUCTID_ARR = "productid_arr";
	public static final String KEY_QUANTITY_ARR = "quantity_arr";


	//数据库初始化语句
	private static class ODOpenHelper extends SQLiteOpenHelper {

		//获得数据库
		public ODOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);					
		}
		
		//数据库的建表语句
		private static final String OD_CREATE =
			"create table "+ 
		    OD_TABLE + " (" +
		    KEY_ORDERNO + " text , "+
		    KEY_SIGN + " text, "+
		    KEY_ADDRESS + " text,"+
		    KEY_DELIVERYTYPE + " integer,"+
		    KEY_PRODUCTID_ARR + " text,"+
		    KEY_QUANTITY_ARR + " text);";		

		@Override
		public void onCreate(SQLiteDatabase od) {
			//数据库不存在时创建
			od.execSQL(OD_CREATE);
		}
		
		/**
		 * Any version change drops the order table and recreates it empty, so saved orders are
		 * discarded.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _od, int oldVersion, int newVersion) {
			//版本更新时，舍弃原有数据
			_od.execSQL("DROP TABLE IF EXISTS " + OD_TABLE);
			onCreate(_od);
		}	

	}

	
	//代码中的全局变量	
	private SQLiteDatabase od;
	private final Context context;
	private ODOpenHelper odOpenHelper;
	
	public OrderAdapter(Context _context) {
		this.context = _context;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (od != null){
			od.close();
			od = null;
		}		
	}
	 
	/**
	 * 打开数据库
	 * @throws SQLiteException
	 */
	public void open() throws SQLiteException {
		// Each open builds a new helper; if no writable handle can be had, a read-only one is used
		// instead, and writes may then fail.
		odOpenHelper = new ODOpenHelper(context, OD_NAME, null, OD_VERSION);
		try {
			od = odOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			od = odOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 插入数据
	 * @param order 订单对象
	 * */
	public long insert(Order order) {
		ContentValues newValues = new ContentValues();
		//赋值
		newValues.put(KEY_ORDERNO, order.orderno);
		newValues.put(KEY_DELIVERYTYPE, order.deliverytype);
		newValues.put(KEY_SIGN, order.sign);
		newValues.put(KEY_ADDRESS, order.address);
		newValues.put(KEY_PRODUCTID_ARR, order.productid_arr);
		newValues.put(KEY_QUANTITY_ARR, order.quantity_arr);
		
		return od.insert(OD_TABLE, null, newValues);
	}
    
	/**查询所有数据*/
	public Order[] queryAllData() {
		Cursor results = od.query(OD_TABLE,
				new String[] { KEY_ORDERNO,KEY_DELIVERYTYPE,KEY_SIGN,KEY_ADDRESS,KEY_PRODUCTID_ARR,KEY_QUANTITY_ARR,KEY_QUANTITY_ARR },
				null, null, null, null, null);
		return ConvertToOrder(results);
    }
    
	/**按给定的id查询*/
	public Order[] queryOneData(long id) {
		Cursor results = od.query(OD_TABLE,
				new String[] { KEY_ORDERNO,KEY_DELIVERYTYPE,KEY_SIGN,KEY_ADDRESS,KEY_PRODUCTID_ARR,KEY_QUANTITY_ARR,KEY_QUANTITY_ARR },
				KEY_ORDERNO + "=" + id,null, null, null, null);
		return ConvertToOrder(results);
	}
    
	/**游标转换为Order数组*/
	private Order[] ConvertToOrder(Cursor cursor) {
		int resultCounts = cursor.getCount();
		// Null, not an empty array, means no matching orders; the cursor is closed before
		// returning on both paths.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		Order[] orders = new Order[resultCounts];
		for (int i = 0; i < resultCounts; i++) {
			orders[i] = new Order();
			orders[i].orderno = cursor.getString(cursor.getColumnIndex(KEY_ORDERNO));
			orders[i].deliverytype = cursor.getInt(cursor.getColumnIndex(KEY_DELIVERYTYPE));
			orders[i].sign = cursor.getString(cursor.getColumnIndex(KEY_SIGN));
			orders[i].address = cursor.getString(cursor.getColumnIndex(KEY_ADDRESS));
			orders[i].productid_arr = cursor.getString(cursor.getColumnIndex(KEY_PRODUCTID_ARR));
			orders[i].quantity_arr = cursor.getString(cursor.getColumnIndex(KEY_QUANTITY_ARR));
			// Advancing once per row keeps the cursor in step with the loop index, and the loop is
			// bounded by the count read above.
			cursor.moveToNext();
		}
		cursor.close();
		return orders;
	}
    
	/**删除所有数据*/
	public long deleteAllData() {
		return od.delete(OD_TABLE, null, null);
	}
    
	/**删除一条数据*/
	public long deleteOneData(long id) {
		// Uses the same orderno matching as queryOneData; every row with that order number is
		// removed, and the count of deleted rows is returned.
		return od.delete(OD_TABLE, KEY_ORDERNO + "=" + id, null);
	}

	public long updateOneData(long id,Order order){
		ContentValues updateValues = new ContentValues();
		//赋值
		updateValues.put(KEY_ORDERNO, order.orderno);
		updateValues.put(KEY_DELIVERYTYPE, order.deliverytype);
		updateValues.put(KEY_SIGN, order.sign);
		updateValues.put(KEY_ADDRESS, order.address);
		updateValues.put(KEY_PRODUCTID_ARR, order.productid_arr);
		updateValues.put(KEY_QUANTITY_ARR, order.quantity_arr);
		// All six columns are overwritten on each matched row, so any field left null in order
		// becomes null in the table; returns the number of rows updated.
		return od.update(OD_TABLE, updateValues, KEY_ORDERNO + "=" + id, null);
	}

	


}
