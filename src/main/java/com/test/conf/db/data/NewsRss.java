/*
 * Records a feed URL registered for a conference, keyed by rid and cid, and converts it between
 * JSON, a database row, ContentValues and an insert statement.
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

public class NewsRss extends DBData{

	public long rid;
	public long cid;
	public String url;
	
	
	
	public static NewsRss parse(JSONObject data){
		NewsRss d = null;
		if(data == null) return d;
		
		d = new NewsRss();
		d.rid = data.optLong("rid");
		d.cid = data.optLong("cid");
		// optString gives an empty string, not null, for a missing url.
		d.url = data.optString("url");
		
		return d;
	}
	/**
	 * Null or empty input gives null rather than an empty list.
	 */
	public static ArrayList<NewsRss> parse(JSONArray datas) throws JSONException{
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<NewsRss> result = new ArrayList<NewsRss>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			NewsRss d = parse(jd);
			result.add(d);
		}
		return result;
	}
	
	
	public NewsRss(){
		
	}
	/**
	 * Loads from the cursor's current row after the superclass constructor; success mirrors parse,
	 * which fails only for a null cursor.
	 */
	public NewsRss(Cursor c, SQLiteDatabase database) {
		super(c, database);
		success = parse(c);
	}
	
	
	public boolean parse(Cursor c) {
		boolean result = true;
		if(c == null) return false;
		
		rid = SQL.GetLong(c, "rid");
		cid = SQL.GetLong(c, "cid");
		url = SQL.GetString(c, "url");
		
		return result;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(3);
		cv.put("rid", rid);
		cv.put("cid", cid);
		cv.put("url", url);
		return cv;
	}
	
	public static String toSql(long rid, long cid, String url){
		// Unlike News, the quotes around the url are part of the template, and escape only doubles
		// inner quotes. Example: rid 4, cid 2 and url a"b give VALUES(4, 2, "a""b").
		return String.format("insert into NewsRss(rid, cid, url)  VALUES(%d, %d, \"%s\");", rid, cid, escape(url));
	}

	// Doubles quotes so the value stays inside its SQL string literal
	private static String escape(String value){
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
}
