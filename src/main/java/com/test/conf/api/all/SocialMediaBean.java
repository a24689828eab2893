/*
 * Parses the "socialmedia" array from a sync response and writes it to the "SocialMedia" table
 * with clearAllAndInsert.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.SocialMedia;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMediaBean extends ReuseResponsebean {
	/**
	 * Package-private and filled only by init.
	 */
	ArrayList<SocialMedia> socialMedias;
	
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		socialMedias = SocialMedia.parse(dataObject.optJSONArray("SocialMedia".toLowerCase()));
	}

	@Override
	public boolean doRealDB(SQLiteDatabase db) {
		DBOperate.clearAllAndInsert(db, "SocialMedia", socialMedias);
		return true;
	}


}
