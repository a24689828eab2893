/*
 * Base for the table records: subclasses supply getContentValues and set success when they parse a
 * cursor, and the static helpers convert server timestamps in seconds to MyDate.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.MyDate;

import org.json.JSONObject;

public abstract class DBData {
	protected boolean success = false;
	

	public DBData() {
		
	}
	
	public DBData(Cursor cs, SQLiteDatabase db) {
		
	}
	
	public abstract ContentValues getContentValues();
	
	public static MyDate getMyDateFromServer(JSONObject object, String key) {
		return getMyDateFromServer(object.optLong(key));
	}
	
	// server time stamps are in seconds
	public static MyDate getMyDateFromServer(long timeStamp) {
		// Converts seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
		return new MyDate(timeStamp * 1000 );
	}
	
	protected void cvput(ContentValues cv, String dbName, MyDate date ) {
		if( date != null) {
			cv.put(dbName, date.getTime());
		}
	}
}
