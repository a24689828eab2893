package com.test.conf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.data.FloorPlan;

import java.util.ArrayList;

public class DBTableFloorPlan extends ConfSqlAdapterBaseClass {

	public static final String TABLE_NAME = "FloorPlan";

	public DBTableFloorPlan(Context con) {
		super(con);
	}

	/**
	 * Uses the caller's open database. Returns null when no row has this fpid.
	 */
	public static FloorPlan getFloorPlan(SQLiteDatabase db,
			long fpid) {
		return DBLoadSingle.loadSingleDatas(TABLE_NAME, db,
				FloorPlan.class, null, "fpid=?",
				new String[] { String.valueOf(fpid) }, null, null, null);
	}

	/**
	 * Opens its own connection and matches bid on the bid column. Returns null when the
	 * building has no floor plans.
	 */
	public static ArrayList<FloorPlan> getAllFloolPlansInBuilding(
			long bid) {
		return DBLoadAll.loadAllDatas(TABLE_NAME, FloorPlan.class,
				"bid = ?", new String[] { String.valueOf(bid) });
	}
}
