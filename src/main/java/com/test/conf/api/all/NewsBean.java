/*
 * Parses the "news" array and stores it in one of two ways. doRealDB(db, true) uses
 * clearAllAndInsert. The plain override, or passing false, uses replaceAll.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.News;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsBean extends ReuseResponsebean {
	public ArrayList<News> news;
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		news = News.parse(dataObject.optJSONArray("News".toLowerCase()));
	}

	/**
	 * Single-argument form, which takes the replaceAll path.
	 */
	@Override
	public boolean doRealDB(SQLiteDatabase db){
		return doRealDB(db, false);
	}
	/**
	 * AllBean passes true during a full sync.
	 */
	public boolean doRealDB(SQLiteDatabase db, boolean clearAll) {
        if(clearAll) DBOperate.clearAllAndInsert(db, "News", news);
        else DBOperate.replaceAll(db, "News", news);
		return true;
	}
	
}
