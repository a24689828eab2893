/*
 * Parses the "poster" array from a sync response and writes it to the "poster" table with
 * clearAllAndInsert.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.Poster;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterBean extends ReuseResponsebean {
	public ArrayList<Poster> posters;
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		posters = Poster.parse(dataObject.optJSONArray("Poster".toLowerCase()));
	}


	@Override
	public boolean doRealDB(SQLiteDatabase db) {
		// The table name is given in lowercase here.
		DBOperate.clearAllAndInsert(db, "poster", posters);
		return true;
	}

}
