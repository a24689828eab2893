/*
 * Loads at most one DBData object from a query, mirroring the list loader. Overloads without a
 * database open and close their own ConfSqlAdapterBaseClass on App.CONTEXT, while overloads with
 * one run the query directly. All of them end in parseSingleCursor, which builds the object by
 * reflection from the first row. Any error, a missing constructor or an empty result comes back as
 * null after being logged.
 */
package com.test.conf.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.App;
import com.test.conf.db.data.DBData;
import com.test.conf.tool.LogTool;

import java.lang.reflect.Constructor;

public class DBLoadSingle {

	/**
	 * Returns a single object built from the first result row. It opens and
	 * closes its own adapter and returns null when opening fails.
	 */
	public static <T extends DBData> T loadSingleDatasRawQuery(
			Class<T> cClass, String sql, String[] selectedArgs) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			SQLiteDatabase db = adapter.getDB();
			T data = loadSingleDatasRawQuery(db, cClass, sql,
					selectedArgs);
			adapter.close();
			return data;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return null;
		}
	}
	/**
	 * Runs sql with its ? placeholders bound to selectedArgs in order, and leaves the database
	 * open for the caller.
	 */
	public static <T extends DBData> T loadSingleDatasRawQuery(
			SQLiteDatabase db, Class<T> cClass, String sql,
			String[] selectedArgs) {
		try {
			Cursor cursor = db.rawQuery(sql, selectedArgs);
			return parseSingleCursor(cursor, db, cClass);
		} catch (Exception e) {
			LogTool.d("loadSingleDatasRawQuery", e.getMessage());
			return null;
		}
	}
	
	public static <T extends DBData> T loadSingleDatas(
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
			T data = loadSingleDatas(TABLE_NAME, db, cClass, columns,
					selection, selectionArgs, groupBy, having, orderBy);
			adapter.close();
			return data;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Opens its own adapter and delegates to the overload below, so every column is read and no
	 * grouping or ordering is applied.
	 */
	public static <T extends DBData> T loadSingleDatas(
			String TABLE_NAME, Class<T> cClass,
			String selection, String[] selectionArgs) {
		try {
			ConfSqlAdapterBaseClass adapter = new ConfSqlAdapterBaseClass(
					App.CONTEXT);
			if (!adapter.open()) {
				return null;
			}
			SQLiteDatabase db = adapter.getDB();
			T data = loadSingleDatas(TABLE_NAME, db, cClass, selection,
					selectionArgs);
			adapter.close();
			return data;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
			return null;
		}
	}

	public static <T extends DBData> T loadSingleDatas(
			String TABLE_NAME, SQLiteDatabase db, Class<T> cClass,
			String selection, String[] selectionArgs) {
		return loadSingleDatas(TABLE_NAME, db, cClass, null, selection,
				selectionArgs, null, null, null);
	}

	/**
	 * Without an orderBy, the row used is whichever one the database yields first, so callers
	 * matching more than one row should order or narrow the selection.
	 */
	public static <T extends DBData> T loadSingleDatas(
			String TABLE_NAME, SQLiteDatabase db, Class<T> cClass,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		try {
			Cursor cursor = db.query(TABLE_NAME, columns, selection,
					selectionArgs, groupBy, having, orderBy);
			return parseSingleCursor(cursor, db, cClass);
		} catch (Exception e) {
			LogTool.d("DBLoadAll", e.getMessage());
			return null;
		}
	}

	/**
	 * Requires cClass to have a public (Cursor, SQLiteDatabase) constructor. Only the first row is
	 * read. The cursor is closed on every path, including when the constructor throws, in which
	 * case null is returned.
	 */
	public static <T extends DBData> T parseSingleCursor(Cursor cursor,
			SQLiteDatabase db, Class<T> cClass) {
		if (cursor == null) {
			return null;
		}
		try {
			int count = cursor.getCount();
			// Checked before the reflection lookup so an empty result skips it.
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
			T result = null;
			try {
				if (cursor.moveToNext()) {
					result = ccConstructor.newInstance(cursor, db);
				}
			} catch (Exception e) {
				LogTool.d("DBLoadAll", e.getMessage());
			}
			cursor.close();
			return result;
		} catch (Exception e) {
			LogTool.d("DBLoadAll", e.getMessage());
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}
}
