/*
 * Keeps key/value settings in the Setting table, reading through a short-lived adapter and writing
 * through DBOperate.replaceData. Boolean settings are layered on the string methods and stored as
 * the strings "1" and "0".
 */
package com.test.conf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.App;
import com.test.conf.tool.LogTool;

public class DBTableSetting extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "Setting";

	public DBTableSetting(Context con) {
		super(con);
	}

	/**
	 * Falls back to valueDefault when the adapter will not open, no row has the key, or an
	 * exception occurs; on the normal path the cursor and the adapter are both closed.
	 */
	public static String getSetting(String key, String valueDefault) {
		try {
			DBTableSetting dt = new DBTableSetting(App.CONTEXT);
			if (!dt.open()) {
				return valueDefault;
			}
			SQLiteDatabase db = dt.getDB();
			String value = valueDefault;
			Cursor cs = db.query(TABLE_NAME, null, "key=?", new String[] { key }, null, null, null);
			if (cs != null) {
				if (cs.moveToNext()) {
					value = SQL.GetString(cs, "value", valueDefault);
				}
				cs.close();
			}
			dt.close();
			return value;
		} catch (Exception e) {
			LogTool.e("getAllFloolPlansInBuilding:" + e.getMessage());
		}
		return valueDefault;
	}

	public static boolean storeSetting(String key, String value) {
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("key", key);
		contentValues.put("value", value);
		return DBOperate.replaceData(TABLE_NAME, contentValues);
	}

	/**
	 * Any stored value other than "0" reads as true, so "yes" or "2" both give true. A missing key
	 * yields the default, encoded as "1" or "0" and decoded again.
	 */
	public static boolean getSetting(String key, boolean valueDefault) {
		String strDefault = "0";
		if (valueDefault) {
			strDefault = "1";
		}
		String value = getSetting(key, strDefault);
		if (value.equals("0")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Writes the flag in the same "1"/"0" form that getSetting(String, boolean) decodes.
	 */
	public static boolean storeSetting(String key, boolean value) {
		if (value) {
			return storeSetting(key, "1");
		}
		return storeSetting(key, "0");
	}
}
