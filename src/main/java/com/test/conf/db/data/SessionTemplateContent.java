/*
 * Carries one session template content row (sid, fid, content) between server JSON, a database
 * cursor, ContentValues and a literal SQL insert statement. JSON input goes through
 * parse(JSONObject), which parse(JSONArray) applies to each element. The cursor constructor fills
 * the fields through parse(Cursor) and stores the outcome in the inherited success flag.
 * getContentValues and toSql use the same three column names, so a row written either way reads
 * back through parse(Cursor).
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;
import com.test.conf.db.data.base.BaseTemplateContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTemplateContent extends DBData implements BaseTemplateContent {

	public SessionTemplateContent() {
	}

	/**
	 * Builds a new list and leaves the input untouched; null input gives null. Entries survive
	 * only when their content is non-null and still has characters after trimming, so contents
	 * "a", "  " and null keep just "a".
	 */
	public static ArrayList<SessionTemplateContent> filterNullContent(ArrayList<SessionTemplateContent> datas) {
		if (datas == null)	return null;
		ArrayList<SessionTemplateContent> datasNew = new ArrayList<>(datas.size());
		for (SessionTemplateContent data: datas) {
			if (data != null && data.getContent() != null
					&& data.getContent().trim().length() > 0)
				datasNew.add(data);
		}

		return datasNew;
	}
	
	/**
	 * Returns null only for a null json. Missing keys take the optX defaults: 0 for sid and fid,
	 * and an empty string for content, which filterNullContent would later drop.
	 */
	public static SessionTemplateContent parse(JSONObject json) {
		SessionTemplateContent data = null;
		do {
			if (json == null)
				break;
			data = new SessionTemplateContent();
			data.sid = json.optLong("sid");
			data.fid = json.optInt("fid");
			data.content = json.optString("content");

		} while (false);
		
		return data;
	}
	
	/**
	 * A null or empty array yields null rather than an empty list, so callers must check for null.
	 * A non-object element makes getJSONObject throw, and the whole list is lost.
	 */
	public static ArrayList<SessionTemplateContent> parse(JSONArray jArr) throws JSONException {
		if (jArr == null || jArr.length() == 0)
			return null;

		int len = jArr.length();
		ArrayList<SessionTemplateContent> datas = new ArrayList<>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jArr.getJSONObject(i);
			SessionTemplateContent data = parse(json);
			datas.add(data);
		}
		return datas;	
	}
	
	/**
	 * The superclass constructor runs first; then parse(Cursor) reads the cursor's current row, so
	 * the cursor must already be positioned.
	 */
	public SessionTemplateContent(Cursor cursor, SQLiteDatabase dataBase) {
		super(cursor, dataBase);
		success = parse(cursor);
	}

	/**
	 * Returns false only for a null cursor; otherwise each field is read by column name and the
	 * result is true.
	 */
	public boolean parse(Cursor cursor) {
		boolean ret = false;
		do {
			if (cursor == null)
				break;

			sid = SQL.GetLong(cursor, "sid");
			fid = SQL.GetInt(cursor, "fid");
			content = SQL.GetString(cursor, "content");
			
			ret = true;
		} while (false);
		return ret;
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(3);
		cv.put("sid", sid);
		cv.put("fid", fid);
		cv.put("content", content);
		return cv;
	}

	public String thisToSql() {
		return toSql(sid, fid, content);
	}

	/**
	 * A null content is written as SQL NULL.
	 */
	public static String toSql(long sid, int fid, String content) {
		// sid 5, fid 2 and content a"b produce VALUES(5,2,"a""b"); content is placed unformatted
		// because escape already adds the quotes.
		return String.format("insert into SessionTemplateContent"
				+ "(sid, fid, content) "
				+ "VALUES(%d,%d,%s);", 
				sid, fid, escape(content));
	}

	// Doubles quotes and wraps the value in them as a "..." literal; null gives SQL NULL
	private static String escape(String value) {
		return value == null ? "NULL" : "\"" + value.replace("\"", "\"\"") + "\"";
	}

	public long sid;
	public int fid;
	public String content;

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getFid() {
		return fid;
	}
}
