/*
 * Parses the "page" array from a sync response and writes it to the "Page" table with
 * clearAllAndInsert.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.Page;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageBean extends ReuseResponsebean {
	public ArrayList<Page> pages;
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		pages = Page.parse(dataObject.optJSONArray("Page".toLowerCase()));
	}

	@Override
	public boolean doRealDB(SQLiteDatabase db) {
        // Returns true whatever the write did.
        DBOperate.clearAllAndInsert(db, "Page", pages);
		return true;
	}
}
