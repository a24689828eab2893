/*
 * Holds one poster record (ids, picture, ordering value) that can be built from server JSON or a
 * SQLite row and written back as ContentValues. Reading a row takes the picture through
 * SQL.GetImageUrl, whereas JSON parsing keeps the raw string.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poster extends DBData {
	public long pid;
	public long cid;
	public String pic;
	public int orderid;
	public long nid;

	public Poster() {
	}

	/**
	 * Missing keys give 0 for the numbers and an empty string for pic.
	 */
	public static Poster parse(JSONObject json) {
		if (json == null) return null;
		Poster out = new Poster();
		out.pid = json.optLong("pid");
		out.cid = json.optLong("cid");
		out.pic = json.optString("pic");
		out.orderid = json.optInt("orderid");
		out.nid = json.optLong("nid");
		return out;
	}

	/**
	 * A null or empty array gives null rather than an empty list.
	 */
	public static ArrayList<Poster> parse(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) return null;
		int len = jsonArray.length();
		ArrayList<Poster> out = new ArrayList<Poster>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Poster data = parse(json);
			out.add(data);
		}
		return out;
	}

	public Poster(Cursor cur, SQLiteDatabase db) {
		super(cur, db);
		// The boolean from parse is not stored in success here, unlike the other row constructors.
		parse(cur);
	}

	public boolean parse(Cursor cur) {
		if (cur == null) return false;
		pid = SQL.GetLong(cur, "pid");
		cid = SQL.GetLong(cur, "cid");
		// Goes through GetImageUrl rather than GetString, so the stored value may differ from the
		// column text.
		pic = SQL.GetImageUrl(cur, "pic");
		orderid = SQL.GetInt(cur, "orderid");
		nid = SQL.GetLong(cur, "nid");
		return true;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues out = new ContentValues(5);
		out.put("pid", pid);
		out.put("cid", cid);
		out.put("pic", pic);
		out.put("orderid", orderid);
		out.put("nid", nid);
		return out;
	}

}
