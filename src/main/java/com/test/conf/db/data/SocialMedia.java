/*
 * Represents a social media link row (cid, name, picurl, url, orderid) read from server JSON or a
 * cursor and written as ContentValues or a literal insert. SocialMediaComparator orders lists by
 * orderid. The cursor constructor fills fields via parse(Cursor) and records the result in
 * success.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialMedia extends DBData {

	public SocialMedia() {
	}

	/**
	 * A null object1 compares lower; otherwise a null object2 compares higher. Two non-null
	 * entries compare by orderid ascending, so orderid 3 against 1 returns 1 and 1 sorts first.
	 */
	public static class SocialMediaComparator implements Comparator<SocialMedia>{
		@Override
		public int compare(SocialMedia object1, SocialMedia object2) {
			int res = 0;
			if (object1 == null)      		res = -1;
			else if (object2 == null) 		res = 1;
			else if (object1.orderid < object2.orderid) 	res = -1;
			else if (object1.orderid > object2.orderid) 	res = 1;
			else                      		res = 0;
			return res;
		}
	}

	/**
	 * Returns null only for null json; missing numbers become 0 and missing strings empty.
	 */
	public static SocialMedia parse(JSONObject json) {
		SocialMedia data = null;
		do {
			if (json == null)
				break;
			data = new SocialMedia();
			data.cid = json.optLong("cid");
			data.name = json.optString("name");
			data.picurl = json.optString("picurl");
			data.url = json.optString("url");
			data.orderid = json.optInt("orderid");

		} while (false);
		
		return data;
	}
	
	/**
	 * Null or empty input gives null; a non-object element throws and no list is returned.
	 */
	public static ArrayList<SocialMedia> parse(JSONArray jArr) throws JSONException {
		if (jArr == null || jArr.length() == 0)
			return null;

		int len = jArr.length();
		ArrayList<SocialMedia> datas = new ArrayList<>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jArr.getJSONObject(i);
			SocialMedia data = parse(json);
			datas.add(data);
		}
		return datas;	
	}
	
	public SocialMedia(Cursor cursor, SQLiteDatabase dataBase) {
		super(cursor, dataBase);
		success = parse(cursor);
	}

	/**
	 * Returns false only for a null cursor. picurl goes through SQL.GetImageUrl, while the other
	 * text columns use GetString.
	 */
	public boolean parse(Cursor cursor) {
		boolean ret = false;
		do {
			if (cursor == null)
				break;

			cid = SQL.GetLong(cursor, "cid");
			name = SQL.GetString(cursor, "name");
			picurl = SQL.GetImageUrl(cursor, "picurl");
			url = SQL.GetString(cursor, "url");
			orderid = SQL.GetInt(cursor, "orderid");
			ret = true;
		} while (false);
		return ret;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(5);
		cv.put("cid", cid);
		cv.put("name", name);
		cv.put("picurl", picurl);
		cv.put("url", url);
		cv.put("orderid", orderid);
		return cv;
	}

	public static String toSql(long cid, String name, String picurl, String url, int orderid) {
		
		// The format wraps each text value in "..." itself, and escape doubles inner quotes. A
		// name of Joe "J" becomes "Joe ""J""", and cid and orderid go in through %d.
		return String.format("insert into SocialMedia"
				+ "(cid, name, picurl, url, orderid" + " ) "
				+ " VALUES(%d,\"%s\",\"%s\",\"%s\",%d);",
				cid, escape(name), escape(picurl), escape(url), orderid);
	}

	// Doubles quotes so the value stays inside its "..." literal
	private static String escape(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	public long cid = 0;
	public String name;
	public String picurl;
	public String url;
	public int orderid = 0;
}
