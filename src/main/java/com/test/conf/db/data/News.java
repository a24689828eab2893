/*
 * Represents a news entry of a conference, keyed by nid and cid, with title, body, pictures, topic
 * and view count. It converts between a server JSON object, a database row, ContentValues and an
 * insert statement. Its creation time is exposed through TimeItem.getTime. From JSON the time is
 * read by getMyDateFromServer. In the database it is a long that TimeTool.getLocalDate turns back
 * into a MyDate.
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

public class News extends DBData implements TimeItem{

	public long nid;
	public long cid;
	public String title;
	public MyDate ctime;
	public String content;
	public String pic;
	public String piclow;
	public String topic;
	public int views;
	
	public static News parse(JSONObject data){
		News d = null;
		if(data == null) return d;
		
		d = new News();
		d.nid = data.optLong("nid");
		d.cid = data.optLong("cid");
		d.title = data.optString("title");
		d.ctime = getMyDateFromServer(data, "ctime");
		d.content = data.optString("content");
		d.pic = data.optString("pic");
		d.piclow = data.optString("piclow");
		d.topic = data.optString("topic");
		d.views = data.optInt("views");
		return d;
	}
	/**
	 * Null or empty input gives null rather than an empty list.
	 */
	public static ArrayList<News> parse(JSONArray datas) throws JSONException{
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<News> result = new ArrayList<News>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			News d = parse(jd);
			result.add(d);
		}
		return result;
	}
	
	
	public News(){
		
	}
	public News(Cursor c, SQLiteDatabase database) {
		super(c, database);
		success = parse(c);
	}
	
	
	public boolean parse(Cursor c) {
		boolean result = true;
		if(c == null) return false;
		
		nid = SQL.GetLong(c, "nid");
		cid = SQL.GetLong(c, "cid");
		title = SQL.GetString(c, "title");
		// The column is read as a long and converted by TimeTool.getLocalDate.
		ctime = TimeTool.getLocalDate(SQL.GetLong(c, "ctime"));
		content = SQL.GetString(c, "content");
		// Pictures are read with GetImageUrl, not GetString like the other text columns.
		pic = SQL.GetImageUrl(c, "pic");
		piclow = SQL.GetImageUrl(c, "piclow");
		topic = SQL.GetString(c, "topic");
		views = SQL.GetInt(c, "views");
		
		return result;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(9);
		cv.put("nid", nid);
		cv.put("cid", cid);
		cv.put("title", title);
		cvput(cv, "ctime", ctime);
		cv.put("content", content);
		cv.put("pic", pic);
		cv.put("piclow", piclow);
		cv.put("topic", topic);
		cv.put("views", views);
		return cv;
	}
	/**
	 * Builds a literal insert without the views column, and ctime goes in as the raw number
	 * passed. Example: a null pic becomes an unquoted NULL, and title x"y becomes "x""y".
	 */
	public static String toSql(long nid, long cid,
			String title, long ctime, String content, String pic, String piclow,
			String topic){
		return String.format("insert into News(nid,  cid,  title, ctime,  content, pic, piclow,  topic )  VALUES(%d, %d, %s, %d, %s,%s,%s,%s);", 
				nid,  cid,  escape(title), ctime,  escape(content), escape(pic), escape(piclow),  escape(topic) );
	}

	// Doubles quotes and wraps the value in them as an SQL string literal; null gives SQL NULL
	private static String escape(String value){
		return value == null ? "NULL" : "\"" + value.replace("\"", "\"\"") + "\"";
	}
	@Override
	public long getTime() {
		// A missing ctime yields -1 instead of throwing.
		return ctime!=null ?ctime.getTime():-1;
	}
}
