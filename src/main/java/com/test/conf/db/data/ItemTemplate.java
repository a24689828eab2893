/*
 * Describes an item template, keyed by itid and tied to cid, built from JSON or a database row and
 * written back as ContentValues. Its field definitions are handed in through setFields. The
 * template then answers field names by fid and caches the subset of fields not marked is_detail.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.test.conf.db.SQL;
import com.test.conf.db.data.base.BaseTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemTemplate extends DBData implements BaseTemplate{

	public long itid;
	public String name;
	public long cid;
	
	private ArrayList<ItemTemplateFields> fields;
	/**
	 * Cache derived from fields; null means it is not yet built or there are no fields.
	 */
	private ArrayList<ItemTemplateFields> notDetailfields = null;
	
	public static ItemTemplate parse(JSONObject data){
		ItemTemplate d = null;
		if(data == null) return d;
		
		d = new ItemTemplate();
		d.itid = data.optLong("itid");
		d.name = data.optString("name");
		d.cid = data.optLong("cid");
		
		return d;
	}
	public static ArrayList<ItemTemplate> parse(JSONArray datas) throws JSONException{
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<ItemTemplate> result = new ArrayList<ItemTemplate>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			ItemTemplate d = parse(jd);
			result.add(d);
		}
		return result;
	}

	/**
	 * Clears the cache before rebuilding so an earlier subset is never kept. Later changes made to
	 * the list passed in are not reflected in the cache.
	 */
	public void setFields(ArrayList<ItemTemplateFields> fields){
		this.fields = fields;
		this.notDetailfields = null;
		getNotDetailFields();
	}
	
	/**
	 * With fields null it returns null and leaves the cache unbuilt, so a later setFields still
	 * fills it. Null entries are skipped.
	 */
	public ArrayList<ItemTemplateFields> getNotDetailFields() {
		if(this.notDetailfields == null){
			if(this.fields == null){
				return null;
			}
			int len = this.fields.size();
			this.notDetailfields = new ArrayList<ItemTemplateFields>(len);
			for(ItemTemplateFields field : this.fields){
				if(field == null) continue;
				if(!field.is_detail){
					this.notDetailfields.add(field);
				}
			}
		}
		return this.notDetailfields;
	}


	
	public ItemTemplate(){
		
	}
	/**
	 * Unlike Item, this builds a fresh instance instead of filling the current one, and returns
	 * null for a null cursor.
	 */
	public static ItemTemplate parse(Cursor c) {
		if(c == null) return null;
		ItemTemplate item = new ItemTemplate();
		item.itid = SQL.GetLong(c, "itid");
		item.name = SQL.GetString(c, "name");
		item.cid = SQL.GetLong(c, "cid");
		return item;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(3);
		cv.put("itid", itid);
		cv.put("name", name);
		cv.put("cid", cid);
		return cv;
	}
	
	
	@Override
	public String getName(int fid){
		// Linear search in which the first field with a matching fid wins. Null comes back when
		// fields are unset or none match.
		if(fields == null) return null;
		for(ItemTemplateFields field : this.fields){
			if(field == null) continue;
			if(field.fid == fid){
				return field.name;
			}
		}
		return null;
	}
	
}
