/*
 * Opens the named SQLite database file at the given version. Both lifecycle callbacks only log the
 * database name, so no tables are created or altered here.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{

	String mDBName = null;

	public DatabaseHelper(Context context, String dbName, int dbVersion){
		super(context, dbName, null, dbVersion);
		mDBName = dbName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("SQLiteOpenHelper", "onCreate:" + mDBName);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("SQLiteOpenHelper", "onUpgrade:" + mDBName);
	}

}
