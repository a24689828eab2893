/*
 * Reads the first conference row with a connection of its own, returning null when the table is
 * empty or an error occurs.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.Conference;

public class DBTableConference extends ConfSqlAdapterBaseClass {

	public static final String TABLE_NAME = "conference";

	public DBTableConference(Context con) {
		super(con);
	}
	
	public static Conference getConference() {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, Conference.class,
				null, null);
	}

}
