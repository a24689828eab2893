/*
 * Holds one contact entry of a conference, keyed by conid and cid with an orderid, and converts it
 * between server JSON, a cursor, ContentValues and a literal insert statement. JSON fields use opt
 * getters, so missing keys read as 0 or empty text.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends DBData {

	public long conid;
	public long cid;
	public String title;
	public String content;
	public int orderid;
	
	public Contact() {
	}

	public static Contact parse(JSONObject object) {
		if( object == null ) {
			return null;
		}
		Contact data = new Contact();
		data.conid = object.optLong("conid");
		data.cid = object.optLong("cid");
		data.title = object.optString("title");
		data.content = object.optString("content");
		data.orderid = object.optInt("orderid");
		
		return data;
	}
	
	/**
	 * Returns null for a null or empty array, and otherwise one Contact per element, in array
	 * order.
	 */
	public static ArrayList<Contact> parse(JSONArray array) throws JSONException {
		if( array == null || array.length() == 0 )
			return null;
		
		int count = array.length();
		ArrayList<Contact> datas = new ArrayList<Contact>(count);
		for(int i = 0; i < count; i++ ) {
			JSONObject object = array.getJSONObject(i);
			Contact data = parse(object);
			datas.add(data);
		}
		return datas;
	}

	public Contact(Cursor cs, SQLiteDatabase db) {
		super(cs, db);
		
		success = parse(cs );
	}
	/**
	 * Returns false only for a null cursor, leaving the fields unchanged; the constructor stores
	 * the result in success.
	 */
	public boolean parse(Cursor cs) {
		if( cs == null ) {
			return false;
		}
		conid = SQL.GetLong(cs, "conid");
		cid = SQL.GetLong(cs, "cid");
		title = SQL.GetString(cs, "title");
		content = SQL.GetString(cs, "content");
		orderid = SQL.GetInt(cs, "orderid");
		return true;
	}
	
	@Override
	public ContentValues getContentValues() {

		ContentValues cv = new ContentValues(5);
		cv.put("conid", conid);
		cv.put("cid", cid);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("orderid", orderid);
		return cv;
	}

	public static String toSql(long conid, long cid, String title, String content, int orderid) {
		// Text goes through quote, so O'Brien becomes 'O''Brien', and a null title is written as
		// the string 'null'.
		return String.format("insert into Contact(conid, cid, title, content, orderid ) "
							+ " VALUES(%d, %d, %s, %s,%d);",
							conid, cid, quote(title), quote(content), orderid );

	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
