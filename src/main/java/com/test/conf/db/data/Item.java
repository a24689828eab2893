/*
 * Models an agenda item of a session, identified by the pair sid and iid, and carries it between
 * three forms: a server JSON object, a database row read through a Cursor, and ContentValues or a
 * literal insert statement for writing back. Template contents are attached one at a time through
 * addTemplateContent, which keeps only those whose sid and iid match and keys them by fid. They
 * are later read back singly, or wrapped in an adapter for display. Start and end dates come from
 * the linked session, so session must be set before those calls return anything but null.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.activity.agenda.adapter.AgendaSessionTemplateContentAdapter;
import com.test.conf.data.MyDate;
import com.test.conf.db.SQL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item extends DBData implements SessionOrItem{

	public long sid;
	public int iid;
	public String title;
	
	/**
	 * Set from outside this class; the date getters read through it.
	 */
	public Session session;
	/**
	 * Created by the first accepted content, so null means none has been added. A second content
	 * with the same fid replaces the first.
	 */
	public HashMap<Integer, ItemTemplateContent>templateContents;
	
	public static Item parse(JSONObject data){
		Item d = null;
		if(data == null) return d;
		
		d = new Item();
		d.sid = data.optLong("sid");
		d.iid = data.optInt("iid");
		d.title = data.optString("title");
		return d;
	}
	/**
	 * Returns null, not an empty list, for a null or empty array; an element that is not an object
	 * makes getJSONObject throw.
	 */
	public static ArrayList<Item> parse(JSONArray datas) throws JSONException{
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<Item> result = new ArrayList<Item>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			Item d = parse(jd);
			result.add(d);
		}
		return result;
	}
	
	public Item(){
		
	}
	/**
	 * Fills the fields from the cursor's current row after the superclass constructor runs;
	 * success records what parse returned.
	 */
	public Item(Cursor c, SQLiteDatabase database) {
		super(c, database);
		success = parse(c);
	}

	public boolean parse(Cursor c) {
		boolean result = true;
		if(c == null) return false;
		
		sid = SQL.GetLong(c, "sid");
		iid = SQL.GetInt(c, "iid");
		title = SQL.GetString(c, "title");
		
		return result;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(3);
		cv.put("sid", sid);
		cv.put("iid", iid);
		cv.put("title", title);
		return cv;
	}
	

	/**
	 * Adds the content only if it belongs to this item.
	 */
	public boolean addTemplateContent(ItemTemplateContent content){
		boolean result = false;
		if(content != null && content.sid == this.sid && content.iid == this.iid){
			result = true;
			if(templateContents == null){
				templateContents = new HashMap<Integer, ItemTemplateContent>(2);
			}
			templateContents.put(content.fid, content);
		}
		return result;
	}
	
	public ItemTemplateContent getItemTemplateContent(int fid){
		return templateContents == null ? null : templateContents.get(fid);
	}
	
	/**
	 * Returns null when no content was ever added. The list follows the map's value order, which
	 * is not tied to fid order.
	 */
	public AgendaSessionTemplateContentAdapter<ItemTemplate, ItemTemplateContent> getItemTemplateContentAdapter(Context context, ItemTemplate totalTemplate){
		AgendaSessionTemplateContentAdapter<ItemTemplate, ItemTemplateContent> adapter = null;
		if(templateContents == null) return adapter;
		ArrayList<ItemTemplateContent> datas = null;
		int len = templateContents.size();
		datas = new ArrayList<ItemTemplateContent>(len);
		datas.addAll(templateContents.values());
		adapter = new AgendaSessionTemplateContentAdapter<ItemTemplate, ItemTemplateContent>(context, totalTemplate);
		adapter.setDatas(datas);

		return adapter;
	}
	
	
	public String thisToSql(){
		return toSql(sid, iid, title);
	}
	
	/**
	 * Example: sid 3, iid 7 and title a"b give VALUES(3,7,"a""b"), while a null title gives an
	 * unquoted NULL.
	 */
	public static String toSql(long sid, int iid, String title){
		return String.format("insert into Item(sid, iid, title) VALUES(%d,%d,%s);", sid, iid, escape(title));
	}

	// Doubles quotes and wraps the value in them as an SQL string literal; null gives SQL NULL
	private static String escape(String value){
		return value == null ? "NULL" : "\"" + value.replace("\"", "\"\"") + "\"";
	}
	
	@Override
	public String getText() {
		return title;
	}

	@Override
	public int getType() {
		return TYPE_CONF_ITEM;
	}

	@Override
	public MyDate getStartDate() {
		return session == null ? null : session.getStartDate();
	}

	@Override
	public MyDate getEndDate() {
		return session == null ? null : session.getEndDate();
	}

	@Override
	public boolean isSession() {
		return false;
	}
	@Override
	public long getSid() {
		return sid;
	}
	@Override
	public int getIid() {
		return iid;
	}
}
