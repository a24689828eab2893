/*
 * Fetches a single Page row by its cid through DBLoadSingle.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.Page;

public class DBTablePage extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "Page";

	public DBTablePage(Context con) {
		super(con);
	}

	public static Page getPage(long cid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, Page.class, "cid=?", new String[] { String
				.valueOf(cid) });
	}
}
