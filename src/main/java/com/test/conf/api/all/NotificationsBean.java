/*
 * Parses the "notification" array and writes it with clearAllAndInsert when clearAll is true, or
 * with replaceAll otherwise.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.db.DBOperate;
import com.test.conf.db.data.Notification;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsBean extends ReuseResponsebean {
	public ArrayList<Notification> datas;
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		datas = Notification.parse(dataObject.optJSONArray("Notification".toLowerCase()));
	}

	/**
	 * Single-argument form, which uses replaceAll.
	 */
	@Override
	public boolean doRealDB(SQLiteDatabase db){
		return doRealDB(db, false);
	}
	
	/**
	 * AllBean calls this with true during a full sync.
	 */
	public boolean doRealDB(SQLiteDatabase db, boolean clearAll) {
		if(clearAll) DBOperate.clearAllAndInsert(db, "Notification", datas);
		else DBOperate.replaceAll(db, "Notification", datas);
		return true;
	}
}
