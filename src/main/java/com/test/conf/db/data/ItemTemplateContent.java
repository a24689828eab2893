/*
 * Holds one value of an item's template field, addressed by sid, iid and fid. It converts between
 * JSON, a database row, ContentValues and an insert statement. Item.addTemplateContent accepts it
 * only when sid and iid match the item, and fid keys it there and matches the field definitions in
 * ItemTemplateFields.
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

public class ItemTemplateContent extends DBData implements BaseTemplateContent{

	public long sid;
	public int iid;
	public int fid;
	public String content;
	
	
	
	
	
	/**
	 * Returns a new list holding only non-null entries with non-blank content, and leaves the
	 * input list as it is. Example: content of three spaces trims to length 0 and is dropped,
	 * while " x " is kept untrimmed. Null input gives null.
	 */
	public static ArrayList<ItemTemplateContent> filterNullContent(ArrayList<ItemTemplateContent> datas){
		if(datas == null) return null;
		ArrayList<ItemTemplateContent> datasNew = new ArrayList<ItemTemplateContent>(datas.size());
		for(ItemTemplateContent data : datas){
			if(data == null) continue;
			if(data.getContent() == null || data.getContent().trim().length() <=0) continue;
			datasNew.add(data);
		}
		return datasNew;
	}
	
	public static ItemTemplateContent parse(JSONObject data){
		ItemTemplateContent d = null;
		if(data == null) return d;
		
		d = new ItemTemplateContent();
		d.sid = data.optLong("sid");
		d.iid = data.optInt("iid");
		d.fid = data.optInt("fid");
		// optString yields an empty string when the key is absent, and filterNullContent later
		// treats that as blank.
		d.content = data.optString("content");
		
		return d;
	}
	/**
	 * Null or empty input gives null rather than an empty list.
	 */
	public static ArrayList<ItemTemplateContent> parse(JSONArray datas) throws JSONException{
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<ItemTemplateContent> result = new ArrayList<ItemTemplateContent>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			ItemTemplateContent d = parse(jd);
			result.add(d);
		}
		return result;
	}
	
	
	public ItemTemplateContent(){
		
	}
	/**
	 * Loads from the cursor's current row after the superclass constructor; success is false only
	 * when the cursor is null.
	 */
	public ItemTemplateContent(Cursor c, SQLiteDatabase database) {
		super(c, database);
		success = parse(c);
	}

	public boolean parse(Cursor c) {
		boolean result = true;
		if(c == null) return false;
		
		sid = SQL.GetLong(c, "sid");
		iid = SQL.GetInt(c, "iid");
		fid = SQL.GetInt(c, "fid");
		content = SQL.GetString(c, "content");
		
		return result;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(4);
		cv.put("sid", sid);
		cv.put("iid", iid);
		cv.put("fid", fid);
		cv.put("content", content);
		return cv;
	}

	public String thisToSql(){
		return toSql(sid, iid, fid, content);
	}
	
	/**
	 * Example: sid 1, iid 2, fid 5 and a null content give VALUES(1,2,5,NULL).
	 */
	public static String toSql(long sid, int iid, int fid, String content){
		return String.format("insert into ItemTemplateContent(sid, iid, fid, content) VALUES(%d,%d,%d,%s);", sid, iid, fid, escape(content));
	}

	// Doubles quotes and wraps the value in them as an SQL string literal; null gives SQL NULL
	private static String escape(String value){
		return value == null ? "NULL" : "\"" + value.replace("\"", "\"\"") + "\"";
	}
	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getFid() {
		return fid;
	}
}
