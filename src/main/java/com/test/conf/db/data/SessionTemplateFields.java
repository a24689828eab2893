/*
 * Maps a session template field row (stid, fid, name, orderid, is_detail) from server JSON or a
 * database cursor and back to ContentValues. Unlike the sibling records, the cursor reader is
 * static and returns a fresh object instead of filling this one.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.test.conf.db.SQL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTemplateFields extends DBData {

	public SessionTemplateFields() {
	}

	/**
	 * Null json gives null; absent keys fall back to 0, an empty name or false through the optX
	 * calls.
	 */
	public static SessionTemplateFields parse(JSONObject json) {
		SessionTemplateFields data = null;
		do {
			if (json == null)
				break;
				
			data = new SessionTemplateFields();
			data.stid = json.optLong("stid");
			data.fid = json.optInt("fid");
			data.name = json.optString("name");
			data.orderid = json.optInt("orderid");
			data.is_detail = json.optBoolean("is_detail");
				
		} while (false);
			
		return data;
	}
		
	/**
	 * Null or empty arrays give null, not an empty list; any non-object element throws
	 * JSONException.
	 */
	public static ArrayList<SessionTemplateFields> parse(JSONArray jArr) throws JSONException {
		if (jArr == null || jArr.length() == 0)
			return null;
	
		int len = jArr.length();
		ArrayList<SessionTemplateFields> datas = new ArrayList<>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jArr.getJSONObject(i);
			SessionTemplateFields data = parse(json);
			datas.add(data);
		}
		return datas;	
	}

	/**
	 * Returns null for a null cursor and otherwise a new instance built from the current row.
	 * is_detail is read with false passed to SQL.GetBool as the extra argument.
	 */
	public static SessionTemplateFields parse(Cursor cursor) {

		SessionTemplateFields item = null;
		do {
			if (cursor == null)
				break;

			item = new SessionTemplateFields();
			item.stid = SQL.GetLong(cursor, "stid");
			item.fid = SQL.GetInt(cursor, "fid");
			item.name = SQL.GetString(cursor, "name");
			item.orderid  = SQL.GetInt(cursor, "orderid" );
			item.is_detail = SQL.GetBool(cursor, "is_detail", false);
		} while (false);
		return item;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(5);
		cv.put("stid" , stid );
		cv.put("fid"  , fid  );
		cv.put("name",  name  );
		cv.put("orderid", orderid );
		cv.put("is_detail", is_detail);
		return cv;
	}

	/**
	 * These defaults hold for objects made by the no-argument constructor until a parse fills
	 * them.
	 */
	public long stid = 0;
	public int fid = 0;
	public String name;
	public int orderid = 0;
	public boolean is_detail = false;
}
