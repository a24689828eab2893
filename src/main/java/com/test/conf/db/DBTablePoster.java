/*
 * Returns every row of the poster table in ascending orderid order, using DBLoadAll.
 */
package com.test.conf.db;

import android.content.Context;

import com.test.conf.db.data.Poster;

import java.util.ArrayList;

public class DBTablePoster extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "poster";

	public DBTablePoster(Context con) {
		super(con);
	}

	public static ArrayList<Poster> getPosters() {
		return DBLoadAll.loadAllDatas(TABLE_NAME, Poster.class, null, null, null, null, null,
				"orderid ASC");
	}
}
