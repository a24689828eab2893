/*
 * Represents a notification for a conference, keyed by nid and cid, with title, body, an operate
 * code with its param, and a read flag. It moves between JSON, a database row, ContentValues and
 * an insert statement. Its creation time is reported through TimeItem.getTime.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.MyDate;
import com.test.conf.db.SQL;
import com.test.conf.db.data.base.TimeItem;
import com.test.conf.tool.TimeTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends DBData implements TimeItem {

	public long nid;
	public long cid;
	public String title;
	public MyDate ctime;
	public String content;
	public int operate;
	public String param;
	/**
	 * Stored and loaded with the rest of the row, but left out of toSql.
	 */
	public boolean read;

	public static Notification parse(JSONObject data) {
		Notification d = null;
		if (data == null)
			return d;

		d = new Notification();
		d.nid = data.optLong("nid");
		d.cid = data.optLong("cid");
		d.title = data.optString("title");
		d.ctime = getMyDateFromServer(data, "ctime");
		d.content = data.optString("content");
		d.operate = data.optInt("operate");
		d.param = data.optString("param");
		// optBoolean gives false for a missing key, so an absent flag reads as unread.
		d.read = data.optBoolean("read");
		return d;
	}

	/**
	 * Null or empty input gives null rather than an empty list.
	 */
	public static ArrayList<Notification> parse(JSONArray datas)
			throws JSONException {
		if (datas == null || datas.length() == 0)
			return null;
		int len = datas.length();
		ArrayList<Notification> result = new ArrayList<Notification>(len);
		for (int i = 0; i < len; i++) {
			JSONObject jd = datas.getJSONObject(i);
			Notification d = parse(jd);
			result.add(d);
		}
		return result;
	}

	public Notification() {

	}

	public Notification(Cursor c, SQLiteDatabase database) {
		super(c, database);
		success = parse(c);
	}

	public boolean parse(Cursor c) {
		boolean result = true;
		if (c == null)
			return false;

		nid = SQL.GetLong(c, "nid");
		cid = SQL.GetLong(c, "cid");
		title = SQL.GetString(c, "title");
		// ctime is stored as a long and turned back into a MyDate by TimeTool.getLocalDate.
		ctime = TimeTool.getLocalDate(SQL.GetLong(c, "ctime"));
		content = SQL.GetString(c, "content");
		operate = SQL.GetInt(c, "operate");
		param = SQL.GetString(c, "param");
		// Unlike ItemTemplateFields, read is loaded here without an explicit default.
		read = SQL.GetBool(c, "read");

		return result;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(8);
		cv.put("nid", nid);
		cv.put("cid", cid);
		cv.put("title", title);
		cvput(cv, "ctime", ctime);
		cv.put("content", content);
		cv.put("operate", operate);
		cv.put("param", param);
		cv.put("read", read);
		return cv;
	}

	/**
	 * Title, content and param sit inside quotes in the template, and escape only doubles quotes
	 * within them. Example: title Hi "all" gives "Hi ""all""".
	 */
	public static String toSql(long nid, long cid, String title, long ctime,
			String content, int operate, String param) {
		return String
				.format("insert into Notification(nid,  cid,  title, ctime, content, operate, param )  VALUES(%d, %d, \"%s\", %d, \"%s\", %d,\"%s\");",
						nid, cid, escape(title), ctime, escape(content), operate, escape(param));
	}

	// Doubles quotes so the value stays inside its SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	@Override
	public long getTime() {
		// Returns -1 when ctime is unset.
		return ctime!=null ?ctime.getTime():-1;
	}
}
