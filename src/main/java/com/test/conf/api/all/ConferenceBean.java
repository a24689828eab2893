/*
 * Parses the single conference object from a sync response and stores it in the "conference" table
 * through DBOperate.clearAllAndInsert.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.Conference;

import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceBean extends ReuseResponsebean {
	public Conference conference;
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		// Uses optJSONObject on "conference", which gives null when the key is absent.
		conference = Conference.parse(dataObject.optJSONObject("Conference".toLowerCase()));
	}


	@Override
	public boolean doRealDB(SQLiteDatabase db) {
		// The table name is given in lowercase here.
		DBOperate.clearAllAndInsert(db, "conference", conference);
		return true;
	}

}
