/*
 * Wraps one SQLite connection that subclasses open and close with a given database name and
 * version. open() builds a DatabaseHelper and asks it for a readable or writable database. close()
 * releases the database, the helper and every cursor handed out by the instance Query, so each
 * open() should be paired with close(). The static Query and Update work on any SQLiteDatabase
 * passed in and report failure as null or -1 instead of throwing. A cursor from the static Query
 * is not tracked, so the caller must close it.
 */
package com.test.conf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public abstract class SqlAdapterBaseClass {
	private static final String TAG = "SqlAdapterBaseClass";
	protected Context mContext;

	protected String mDBName;
	protected int mDBVersion;

	protected SQLiteDatabase mSqliteDatabse = null;
	protected DatabaseHelper mDatabseHelper = null;
	
	/**
	 * First cursor returned by the instance Query; any later ones go to mCursors.
	 */
	private Cursor mCursor = null;
	/**
	 * additional cursors, kept so that close() can close all of them
	 */
	private ArrayList<Cursor> mCursors = null;

	public SqlAdapterBaseClass(Context con, String dbName, int dbVersion) {
		mContext = con;
		mDBName = dbName;
		mDBVersion = dbVersion;
	}

	public SQLiteDatabase getDB() {
		return mSqliteDatabse;
	}

	/*
	 * open database connection
	 */
	public boolean open() {
		return open(true);
	}

	/**
	 * Returns at once when a connection already exists, so a later open(false) reuses the handle
	 * opened earlier, in whatever mode it was opened. On a null database or any exception it calls
	 * close() to drop the helper just built, leaving both fields null so the next call starts
	 * over.
	 */
	public boolean open(boolean justRead) {
		if (mDatabseHelper != null && mSqliteDatabse != null) {
			return true;
		}

		mDatabseHelper = new DatabaseHelper(mContext, mDBName, mDBVersion);
		try {
			if (justRead) {
				mSqliteDatabse = mDatabseHelper.getReadableDatabase();
			} else {
				mSqliteDatabse = mDatabseHelper.getWritableDatabase();
			}
			if (mSqliteDatabse == null) {
				close();
				return false;
			}
		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
			close();
			return false;
		}

		return true;
	}

	/**
	 * close The Active Database Connection
	 */
	public void close() {
		// Each resource is closed in its own try block, so a failure on one still lets the others
		// close; the fields are nulled so open() can build a new connection.
		try
		{
			if (mSqliteDatabse != null)
			{
				mSqliteDatabse.close();
				mSqliteDatabse = null;
			}
		}
		catch (Exception e) {
			LogTool.e("Database", "Fail to close sql connection:1");
		}
		
		try
		{
			if (mDatabseHelper != null)
			{
				mDatabseHelper.close();
				mDatabseHelper = null;
			}
		}
		catch (Exception e) {
			LogTool.e("Database", "Fail to close sql connection:2");
		}
		
		try
		{
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}
		}
		catch(Exception e) {
			LogTool.e("Database", "Fail to close sql cursor:1");
		}
		
		if( mCursors != null ) {
			for(Cursor c : mCursors) {
				try {
					c.close();
				}
				catch(Exception e) {
					LogTool.e("Database", "Fail to close sql cursor:2");
				}
			}
			mCursors = null;
		}
	}

	/**
	 * Returns null when the query throws, or, with closeCursorWhenCountZero set, when the query
	 * has no rows (that cursor is closed first). In that mode a non-null result has at least one
	 * row.
	 */
	public static Cursor Query(SQLiteDatabase db, String sql, String[] selectArgus, boolean closeCursorWhenCountZero) {
		Cursor cs = null;
		try {
			cs = db.rawQuery(sql, selectArgus);
			if (cs == null) {
				return null;
			}
			if( closeCursorWhenCountZero ) {
				int count = cs.getCount();
				if (count <= 0) {
					cs.close();
					return null;
				}
			}
		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
			return null;
		}
		return cs;
	}
	
	public static Cursor Query(SQLiteDatabase db, String sql, String[] selectArgus) {
		return Query(db, sql, selectArgus, true );
	}

	public static int Update(SQLiteDatabase db, String table, ContentValues cv, String whereClause, String[] whereArgs) {
		// Stays -1 when update throws, so callers can tell a failure from 0 rows matched.
		int count = -1;
		try {
			count = db.update(table, cv, whereClause, whereArgs);
		} catch (Exception e) {
			Log.e(TAG, "Fail to update:" + e.getMessage());
		}

		return count;
	}

	public Cursor Query(String table, String[] columns, String where, String[] selectArgus, String groupBy, String having, String orderBy, boolean closeCursorWhenCountZero ) {
		if (mSqliteDatabse == null)
			return null;
		
		Cursor cs = mSqliteDatabse.query(table, columns, where, selectArgus, groupBy, having, orderBy);
			
		if( closeCursorWhenCountZero ) {
			int count = cs.getCount();
			if (count == 0) {
				cs.close();
				return null;
			}
		}
		// Cursors are recorded only here, not in the static Query, so that close() can close them.
		if( mCursor == null ) {
			mCursor = cs;
		}
		else {
			if( mCursors == null ) {
				mCursors = new ArrayList<Cursor>(1);
			}
			mCursors.add(cs);
		}
		return cs;
	}
}
