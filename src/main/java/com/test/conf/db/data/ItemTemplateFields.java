/*
 * Defines one field of an item template: its itid, its fid, display name, order, width and whether
 * it is a detail field. Rows come from JSON or a cursor and go back out as ContentValues.
 * ItemTemplate filters these by is_detail and looks names up by fid.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.test.conf.db.SQL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemTemplateFields extends DBData{

	public long itid;
	public int fid;
	public String name;
	public int orderid;
	public boolean is_detail;
	public int width;
	
	
	
	public static ItemTemplateFields parse(JSONObject data){
		ItemTemplateFields d = null;
		if(data == null) return d;
		
		d = new ItemTemplateFields();
		d.itid = data.optLong("itid");
		d.fid = data.optInt("fid");
		d.name = data.optString("name");
		d.orderid = data.optInt("orderid");
		// optBoolean gives false when the key is missing, which matches the default used on the
		// cursor path.
		d.is_detail = data.optBoolean("is_detail");
		d.width = data.optInt("width");
		
		return d;
	}
	/**
	 * Null or empty input gives null rather than an empty list.
	 */
	public static ArrayList<ItemTemplateFields> parse(JSONArray datas) throws JSONException{
		if(datas == null || datas.length() ==0) return null;
		int len = datas.length();
		ArrayList<ItemTemplateFields> result = new ArrayList<ItemTemplateFields>(len);
		for(int i=0; i<len; i++){
			JSONObject jd = datas.getJSONObject(i);
			ItemTemplateFields d = parse(jd);
			result.add(d);
		}
		return result;
	}
	
	
	public static ItemTemplateFields parse(Cursor c) {
		if(c == null) return null;
		ItemTemplateFields item = new ItemTemplateFields();
		item.itid = SQL.GetLong(c, "itid");
		item.fid = SQL.GetInt(c, "fid");
		item.name = SQL.GetString(c, "name");
		item.orderid = SQL.GetInt(c, "orderid");
		// Falls back to false, so ItemTemplate.getNotDetailFields keeps a field whose row has no
		// usable value.
		item.is_detail = SQL.GetBool(c, "is_detail", false);
		item.width = SQL.GetInt(c, "width");
		return item;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(6);
		cv.put("itid", itid);
		cv.put("fid", fid);
		cv.put("name", name);
		cv.put("orderid", orderid);
		cv.put("is_detail", is_detail);
		cv.put("width", width);
		return cv;
	}

}
