/*
 * Looks up Building rows on a caller-supplied open database by id, as a full list, or by a text
 * search.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.Building;

import java.util.ArrayList;

public class DBTableBuilding extends ConfSqlAdapterBaseClass {

	public static final String TABLE_NAME = "Building";

	public DBTableBuilding(Context con) {
		super(con);
	}

	public static Building getBuilding(SQLiteDatabase db,
			long bid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db,
				Building.class, "bid=?",
				new String[] { String.valueOf(bid) });
	}

	public static ArrayList<Building> getAllBuildings(SQLiteDatabase db) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, db, Building.class, null,
				null);
	}
	
	public static ArrayList<Building> search(SQLiteDatabase db, String searchWords) {
		String querySQL = "SELECT * FROM " + TABLE_NAME + " WHERE "
				+ "(name like ?)"
				+ " OR (country like ?)"
				+ " OR (city like ?)"
				+ " OR (address like ?)";
		// Wrapping in % makes LIKE match the words anywhere, so "art" becomes "%art%". Any % or _
		// typed by the user also acts as a wildcard. The same pattern is bound to all four
		// placeholders.
		String pattern = "%" + searchWords + "%";
		return DBLoadAll.loadAllDatasRawQuery(db, Building.class,
				querySQL, new String[] { pattern, pattern, pattern, pattern });
	}
}
