/*
 * Describes a content page of a conference, keyed by cid and pid. Its type selects between a web
 * view of url and a text-and-image view using text and pic. It converts between JSON, a database
 * row, ContentValues and an insert statement, and offers a field-by-field equality check.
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

public class Page extends DBData {

	public long cid;
	public long pid;
	public int type;
	public String url;
	public String text;
	public String pic;

	/**
	 * Known values for the type field.
	 */
	public static int TYPE_WEBVIEW=0;
	public static int TYPE_TEXT_IMG=1;
	public static Page parse(JSONObject data) {
		Page d = null;
		if (data == null)
			return d;

		d = new Page();
		d.cid = data.optLong("cid");
		d.pid = data.optLong("pid");
		d.type = data.optInt("type");
		d.url = data.optString("url");
		d.text = data.optString("text");
		d.pic = data.optString("pic");
		return d;
	}

	/**
	 * Null or empty input gives null rather than an empty list.
	 */
	public static ArrayList<Page> parse(JSONArray datas) throws JSONException {
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<Page> result = new ArrayList<Page>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			Page d = parse(jd);
			result.add(d);
		}
		return result;
	}

	public Page() {

	}

	public Page(Cursor c, SQLiteDatabase database) {
		super(c, database);
		success = parse(c);
	}

	/**
	 * Compares all six fields, with strings going through isEqualString. As an overload with a
	 * Page parameter, it does not replace equals(Object).
	 */
	public boolean equals(Page p) {
		if(cid!=p.cid)return false;
		if(pid!=p.pid)return false;
		if(type!=p.type)return false;
		if(!isEqualString(url, p.url))return false;
		if(!isEqualString(text, p.text))return false;
		if(!isEqualString(pic, p.pic))return false;
		return true;
	}
	/**
	 * Null-aware string comparison: two nulls are equal, a single null is not, and otherwise
	 * String.equals decides.
	 */
	public static boolean isEqualString(String s1,String s2) {
		if(s1==null||s2==null){
			if(s1==null&&s2==null){
				return true;
			}else{
				return false;
			}
		}
		return s1.equals(s2);
	}
	
	public boolean parse(Cursor c) {
		boolean result = true;
		if (c == null)
			return false;

		cid = SQL.GetLong(c, "cid");
		pid = SQL.GetLong(c, "pid");
		type = SQL.GetInt(c, "type");
		url = SQL.GetString(c, "url");
		text = SQL.GetString(c, "text");
		// pic goes through GetImageUrl, like the News pictures, while url and text are plain
		// strings.
		pic=SQL.GetImageUrl(c, "pic");

		return result;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(6);
		cv.put("cid", cid);
		cv.put("pid", pid);
		cv.put("type", type);
		cv.put("url", url);
		cv.put("text", text);
		cv.put("pic", pic);
		return cv;
	}

	/**
	 * All three strings are quoted by the template, and escape only doubles inner quotes. Example:
	 * text say "hi" becomes "say ""hi""".
	 */
	public static String toSql(long cid, long pid, int type, String url,String text,String pic) {
		return String
				.format("insert into Page(cid, pid, type, url,  text,  pic)  VALUES(%d, %d, %d, \"%s\",\"%s\",\"%s\");",
						cid, pid, type, escape(url),escape(text),escape(pic));
	}

	// Doubles quotes so the value stays inside its SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}
}
