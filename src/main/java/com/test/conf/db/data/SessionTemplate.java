/*
 * Describes a session template: its id, conference id, name, linked item template id, and the list
 * of field definitions attached through setFields. Field lookups scan that list for the first
 * entry with a matching fid. getContent uses the fields to pick which session contents a list
 * should show.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;
import com.test.conf.db.data.base.BaseTemplate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTemplate extends DBData implements BaseTemplate {
	public long stid;
	public long cid;
	public String name;
	/**
	 * 对应的ItemTemplate的id
	 */
	public long itid;
	/**
	 * Stays null until setFields is called; getName and getField then return null.
	 */
	public ArrayList<SessionTemplateFields> fields;
	/**
	 * Read by Session when building its item adapter; not set by the parsers here.
	 */
	public ItemTemplate itemTemplate;
	public SessionTemplate() {
	}

	public static SessionTemplate parse(JSONObject json) {
		if (json == null) return null;
		SessionTemplate out = new SessionTemplate();
		out.stid = json.optLong("stid");
		out.cid = json.optLong("cid");
		out.name = json.optString("name");
		out.itid = json.optLong("itid");
		return out;
	}

	/**
	 * A null or empty array gives null rather than an empty list.
	 */
	public static ArrayList<SessionTemplate> parse(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) return null;
		int len = jsonArray.length();
		ArrayList<SessionTemplate> out = new ArrayList<SessionTemplate>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			SessionTemplate data = parse(json);
			out.add(data);
		}
		return out;
	}

	public SessionTemplate(Cursor cur, SQLiteDatabase db) {
		super(cur, db);
		success = parse(cur);
	}

	public boolean parse(Cursor cur) {
		if (cur == null) return false;
		stid = SQL.GetLong(cur, "stid");
		cid = SQL.GetLong(cur, "cid");
		name = SQL.GetString(cur, "name");
		itid = SQL.GetLong(cur,"itid");
		return true;
	}

	/**
	 * Uses the no-argument constructor, so the inherited cursor constructor and the success flag
	 * are not set.
	 */
	public static SessionTemplate parseStatic(Cursor cursor) {
		if(cursor == null)
			return null;
		SessionTemplate template = new SessionTemplate();
		template.parse(cursor);
		return template;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues out = new ContentValues(4);
		out.put("stid", stid);
		out.put("cid", cid);
		out.put("name", name);
		out.put("itid", itid);
		return out;
	}

	@Override
	public String getName(int fid) {
		// Returns the first field whose fid matches, or null if none does.
		if (fields == null) return null;
		for (SessionTemplateFields f : fields) {
			if (f != null && f.fid == fid) {
				return f.name;
			}
		}
		return null;
	}
	
	public void setFields(ArrayList<SessionTemplateFields> fs){
		this.fields = fs;
	}
	public SessionTemplateFields getField(int fid) {
		if (fields == null) return null;
		for (SessionTemplateFields f : fields) {
			if (f != null && f.fid == fid) {
				return f;
			}
		}
		return null;
	}
	public ArrayList<SessionTemplateContent> getContent(HashMap<Integer, SessionTemplateContent> templateContents, boolean loadDetail){
		// templateContents must not be null. With loadDetail true every value is kept, null ones
		// too. Otherwise only contents whose field is known and not a detail field stay. Example:
		// fields 1 (not detail) and 2 (detail) with contents for fids 1, 2 and 3 keep only fid 1.
		ArrayList<SessionTemplateContent> content = new ArrayList<SessionTemplateContent>(templateContents.size());
		if(loadDetail){
			content.addAll(templateContents.values());
		} else {
			for(SessionTemplateContent c : templateContents.values()){
				if(c == null) continue;
				SessionTemplateFields f = getField(c.fid);
				if((f != null) && (!f.is_detail)){
					content.add(c);
				}
			}
		}
		return content;
	}
}
