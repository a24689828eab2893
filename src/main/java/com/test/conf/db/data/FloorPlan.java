/*
 * Holds one floor plan of a building, with its picture, display order and scale, and converts it
 * between server JSON, a cursor, ContentValues and a literal insert statement. None of these paths
 * fills the building field, which stays null unless it is set directly.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorPlan extends DBData{
	
	public long fpid;
	public long bid;
	public String pic;
	public String name;
	public int orderid;
	/**
	 * Defaults to -1 when built with the empty constructor; both parse paths overwrite it.
	 */
	public float distanceeachpixel = -1;
	
	public Building building;

	public FloorPlan() {
	}

	public static FloorPlan parse(JSONObject object) {
		if( object == null ) {
			return null;
		}
		FloorPlan data = new FloorPlan();
		data.fpid = object.optLong("fpid");
		data.bid = object.optLong("bid");
		data.pic = object.optString("pic");
		data.name = object.optString("name");
		data.orderid = object.optInt("orderid");
		// optDouble returns NaN for a missing key, so an absent scale becomes NaN rather than the
		// -1 default.
		data.distanceeachpixel = (float)object.optDouble("distanceeachpixel");
		return data;
	}
	
	public static ArrayList<FloorPlan> parse(JSONArray array) throws JSONException {
		if( array == null || array.length() == 0 )
			return null;
		
		int count = array.length();
		ArrayList<FloorPlan> datas = new ArrayList<FloorPlan>(count);
		for(int i = 0; i < count; i++ ) {
			JSONObject object = array.getJSONObject(i);
			FloorPlan data = parse(object);
			datas.add(data);
		}
		return datas;
	}
	public FloorPlan(Cursor cs, SQLiteDatabase db) {
		super(cs, db);
		
		success = parse(cs );
	}
	/**
	 * Returns false only for a null cursor; pic is read through GetImageUrl rather than GetString.
	 */
	public boolean parse(Cursor cs) {
		if( cs == null ) {
			return false;
		}
		fpid = SQL.GetLong(cs, "fpid");
		bid = SQL.GetLong(cs, "bid");
		pic = SQL.GetImageUrl(cs, "pic");
		name = SQL.GetString(cs, "name");
		orderid = SQL.GetInt(cs, "orderid");
		distanceeachpixel = SQL.GetFloat(cs, "distanceeachpixel");
		return true;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(6);
		cv.put("fpid", fpid);
		cv.put("bid", bid);
		cv.put("pic", pic);
		cv.put("name", name);
		cv.put("orderid", orderid);
		cv.put("distanceeachpixel", distanceeachpixel);
		return cv;
	}

	public static String toSql(long fpid, long bid, String pic, String name, int orderid, float distanceeachpixel) {
		// Locale.US fixes '.' as the separator in %f, so a scale of 0.05 is written as 0.050000.
		return String.format(Locale.US, "insert into FloorPlan(fpid, bid, pic, name, orderid, distanceeachpixel ) "
							+ " VALUES(%d,%d,%s,%s,%d, %f);",
							fpid, bid, quote(pic), quote(name), orderid, distanceeachpixel );
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
