/*
 * Writes DBData rows into a table through their getContentValues. The list and single-object
 * methods take an already open database and leave it open, while replaceData and deleteData open
 * and close a ConfSqlAdapterBaseClass of their own. Failures are logged and turned into false or
 * -1 rather than thrown.
 */
package com.test.conf.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.App;
import com.test.conf.db.data.DBData;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class DBOperate {

	/**
	 * Empties the table first, so a null or empty list leaves it empty and returns true.
	 */
	public static <T extends DBData> boolean clearAllAndInsert(SQLiteDatabase db,
			String TABLE_NAME, ArrayList<T> datas) {
		return clearAllAndReplace(db, TABLE_NAME, datas, true);
	}
	
	public static <T extends DBData> boolean replaceAll(SQLiteDatabase db,
			String TABLE_NAME, ArrayList<T> datas) {
		return clearAllAndReplace(db, TABLE_NAME, datas, false);
	}
	/**
	 * With needClear false nothing is deleted and each row replaces the one with the same key.
	 * Insert results are not checked, so only an exception makes this return false.
	 */
	private static <T extends DBData> boolean clearAllAndReplace(SQLiteDatabase db,
			String TABLE_NAME, ArrayList<T> datas, boolean needClear) {
		try {
			if (needClear) {
				// No transaction is begun here, so the delete and each insert commit separately
				// unless the caller wraps the call in one.
				db.delete(TABLE_NAME, null, null);
			}
			if (datas == null || datas.size() == 0) {
				return true;
			}
			int length = datas.size();
			for (int i = 0; i < length; ++i) {
				T data = datas.get(i);
				ContentValues values = data.getContentValues();
				if (values != null) {
					if (needClear) {
						db.insert(TABLE_NAME, null, values);
					} else {
						db.replace(TABLE_NAME, null, values);
					}
				} else {
					LogTool.d("DBOperate", "clearAllAndInsert: null content values");
				}
			}
		} catch (Exception e) {
			LogTool.d("DBOperate",
					"clearAllAndInsert:" + e + "," + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Same clearing rule for one object: a null data still empties the table and returns true.
	 */
	public static <T extends DBData> boolean clearAllAndInsert(SQLiteDatabase db,
			String TABLE_NAME, T data) {
		try {
			db.delete(TABLE_NAME, null, null);
			if (data == null) {
				return true;
			}
			ContentValues values = data.getContentValues();
			if (values != null) {
				db.insert(TABLE_NAME, null, values);
			} else {
				LogTool.d("DBOperate", "clearAllAndInsert: null content values");
			}
		} catch (Exception e) {
			LogTool.d("DBOperate",
					"clearAllAndInsert:" + e + "," + e.getMessage());
			return false;
		}
		return true;
	}
	
	public static boolean replaceData(String TABLE_NAME, ContentValues values) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return false;
			}
			SQLiteDatabase db = adapter.getDB();
			// replace returns the new row id, or -1 on error, so only a non-negative id counts as
			// success.
			long id = db.replace(TABLE_NAME, null, values);
			adapter.close();
			return id >= 0;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Returns the number of rows deleted, or -1 when opening fails or anything throws; a null
	 * whereClause deletes every row.
	 */
	public static int deleteData(String TABLE_NAME, String whereClause, String[] whereArgs) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return -1;
			}
			SQLiteDatabase db = adapter.getDB();
			int nbr = db.delete(TABLE_NAME, whereClause, whereArgs);
			adapter.close();
			return nbr;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return -1;
		}
	}
}
