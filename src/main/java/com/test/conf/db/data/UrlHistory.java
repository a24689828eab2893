/*
 * Holds one URL history row (url, title, addTime) that is read from a database cursor and written
 * back as ContentValues; it has no JSON path.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;

public class UrlHistory extends DBData {

	public UrlHistory() {
	}

	/**
	 * The superclass constructor runs before parse(Cursor), and the parse outcome is kept in
	 * success.
	 */
	public UrlHistory(Cursor cursor, SQLiteDatabase dataBase) {
		super(cursor, dataBase);
		success = parse(cursor);
	}

	/**
	 * Returns false only for a null cursor; it reads the row the cursor currently points at.
	 */
	public boolean parse(Cursor cursor) {
		boolean ret = false;
		do {
			if (cursor == null)
				break;

			url = SQL.GetString(cursor, "url");
			title = SQL.GetString(cursor, "title");
			addTime = SQL.GetLong(cursor, "addTime");
			ret = true;
		} while (false);
		return ret;
	}

	@Override
	public ContentValues getContentValues() {
		// Its three keys match the column names read in parse, so a saved row reads back the same.
		ContentValues cv = new ContentValues(3);
		cv.put("url", url);
		cv.put("title", title);
		cv.put("addTime", addTime);
		return cv;
	}

	public String url;
	public String title;
	public long addTime = 0;
}
