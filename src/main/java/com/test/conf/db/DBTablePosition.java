/*
 * Reads Position rows: one row by pid from a database passed in by the caller, all rows or the
 * rows of one floor plan through the overloads that take no db, and name searches.
 */
package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.Position;

import java.util.ArrayList;

public class DBTablePosition extends ConfSqlAdapterBaseClass {
	public final static String TABLE_NAME = "Position";

	public DBTablePosition(Context con) {
		super(con);
	}

	public static Position getPosition(SQLiteDatabase db, long pid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db, Position.class,
				"pid=?", new String[] { String.valueOf(pid) });
	}

	/**
	 * Only rows whose fpid equals the given id are returned.
	 */
	public static ArrayList<Position> getAllPositionsInFloorPlan(long fpid) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, Position.class, "fpid=?",
				new String[] { String.valueOf(fpid) });
	}

	public static ArrayList<Position> getAllPositions() {
		return DBLoadAll.loadAllDatas(TABLE_NAME, Position.class, null, null);
	}
	
	/**
	 * The name matches when it contains searchWords as a substring, and no ORDER BY is applied.
	 */
	public static ArrayList<Position> search(SQLiteDatabase db, String searchWords) {
		String sql = "SELECT * FROM "+TABLE_NAME+" WHERE (name like ?)";
		return DBLoadAll.loadAllDatasRawQuery(db, Position.class, sql,
				new String[] { "%" + searchWords + "%" });
	}
}
