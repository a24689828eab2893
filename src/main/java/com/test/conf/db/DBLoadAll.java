/*
 * Turns query results into lists of DBData subclasses built by reflection. Overloads that take no
 * database open a ConfSqlAdapterBaseClass on App.CONTEXT, delegate to the matching overload that
 * takes one, then close it. The inner overloads catch their own exceptions, so the close is
 * reached on query failures too. Every path ends in parseCursor. Errors are logged and become
 * null, and so does a query with no rows, so a null result does not tell failure from emptiness.
 */
package com.test.conf.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.App;
import com.test.conf.db.data.DBData;
import com.test.conf.tool.LogTool;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class DBLoadAll {

	public static <T extends DBData> ArrayList<T> loadAllDatasRawQuery(
			SQLiteDatabase db, Class<T> cClass, String sql,
			String[] selectedArgs) {
		try {
			Cursor cursor = db.rawQuery(sql, selectedArgs);
			return parseCursor(cursor, db, cClass);
		} catch (Exception e) {
			LogTool.d("loadAllDatasRawQuery", e.getMessage());
			return null;
		}
	}

	public static <T extends DBData> ArrayList<T> loadAllDatasRawQuery(
			Class<T> cClass, String sql, String[] selectedArgs) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			SQLiteDatabase db = adapter.getDB();
			ArrayList<T> data = loadAllDatasRawQuery(db, cClass, sql,
					selectedArgs);
			adapter.close();
			return data;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return null;
		}
	}

	public static <T extends DBData> ArrayList<T> loadAllDatas(
			String TABLE_NAME, Class<T> cClass, String selection,
			String[] selectionArgs) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			SQLiteDatabase db = adapter.getDB();
			ArrayList<T> data = loadAllDatas(TABLE_NAME, db, cClass, selection,
					selectionArgs);
			adapter.close();
			return data;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return null;
		}
	}

	public static <T extends DBData> ArrayList<T> loadAllDatas(
			String TABLE_NAME, Class<T> cClass, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			SQLiteDatabase db = adapter.getDB();
			ArrayList<T> data = loadAllDatas(TABLE_NAME, db, cClass, columns,
					selection, selectionArgs, groupBy, having, orderBy);
			adapter.close();
			return data;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Null columns selects every column, and null groupBy, having and orderBy leave rows in
	 * whatever order the database returns them.
	 */
	public static <T extends DBData> ArrayList<T> loadAllDatas(
			String TABLE_NAME, SQLiteDatabase db, Class<T> cClass,
			String selection, String[] selectionArgs) {
		return loadAllDatas(TABLE_NAME, db, cClass, null, selection,
				selectionArgs, null, null, null);
	}

	public static <T extends DBData> ArrayList<T> loadAllDatas(
			String TABLE_NAME, SQLiteDatabase db, Class<T> cClass,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		try {
			Cursor cursor = db.query(TABLE_NAME, columns, selection,
					selectionArgs, groupBy, having, orderBy);
			return parseCursor(cursor, db, cClass);
		} catch (Exception e) {
			LogTool.d("DBLoadAll", e.getMessage());
			return null;
		}
	}

	/**
	 * Needs cClass to declare a public constructor taking (Cursor, SQLiteDatabase), since
	 * getConstructor finds public ones only. Each object is built while the cursor sits on its
	 * row, and the cursor is closed on every path.
	 */
	public static <T extends DBData> ArrayList<T> parseCursor(Cursor cursor,
			SQLiteDatabase db, Class<T> cClass) {
		if (cursor == null) {
			return null;
		}
		try {
			int count = cursor.getCount();
			// An empty result yields null rather than an empty list.
			if (count == 0) {
				cursor.close();
				return null;
			}

			Constructor<T> ccConstructor = null;
			try {
				ccConstructor = cClass.getConstructor(Cursor.class,
						SQLiteDatabase.class);
			} catch (Exception e) {
				e.printStackTrace();
				LogTool.d("DBLoadAll", e.getMessage());
			}

			if (ccConstructor == null) {
				cursor.close();
				return null;
			}
			// Sized to count so adding every row never grows the list.
			ArrayList<T> datas = new ArrayList<T>(count);
			// A row whose constructor throws ends the loop but keeps the rows built before it:
			// with five rows and a failure on the third, the list holds two.
			try {
				while (cursor.moveToNext()) {
					T bean = ccConstructor.newInstance(cursor, db);
					if (bean != null) {
						datas.add(bean);
					}
				}
			} catch (Exception e) {
				LogTool.d("DBLoadAll", e.getMessage());
			}
			cursor.close();
			return datas;
		} catch (Exception e) {
			LogTool.d("DBLoadAll", e.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}
}
