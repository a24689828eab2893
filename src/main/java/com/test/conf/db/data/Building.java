/*
 * Holds one building row and moves it between server JSON, a database cursor, ContentValues and a
 * literal insert statement. JSON parsing reads each field with opt getters, so absent keys become
 * 0, empty strings or NaN instead of failing. The cursor constructor reads the row through the SQL
 * helpers and stores parse's result in the inherited success flag. Rooms are attached afterwards
 * through addRoom, which accepts only rooms whose bid matches this building.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Building extends DBData implements BuildingOrPositionOrRoom{
	
	public long bid;
	public long cid;
	public String name;
	public String country;
	public String city;
	public String address;
	public double lon;
	public double lat;
	public String tel;
	public String website;
	public String info;
	public String banner;
	
	public ArrayList<Room> rooms = null;
	
	public Building() {
	}

	public static Building parse(JSONObject object) {
		if( object == null ) {
			return null;
		}
		Building data = new Building();
		data.bid = object.optLong("bid");
		data.cid = object.optLong("cid");
		data.name = object.optString("name");
		data.country = object.optString("country");
		data.city = object.optString("city");
		data.address = object.optString("address");
		data.lon = object.optDouble("lon");
		data.lat = object.optDouble("lat");
		data.tel = object.optString("tel");
		data.website = object.optString("website");
		data.info = object.optString("info");
		data.banner = object.optString("banner");
		return data;
	}
	
	/**
	 * Accepts a key whose value is either an array or a single object. The name is lower-cased
	 * before lookup; an array goes to parse(JSONArray), and a lone object is wrapped in a
	 * one-element list. Returns null when the key is absent, holds neither form, or holds an empty
	 * array.
	 */
	public static ArrayList<Building> parseSmart(JSONObject buildings, String name) throws JSONException {
		name = name.toLowerCase();
		JSONArray array = buildings.optJSONArray(name);
		if( array != null )
			return parse(array);
		
		JSONObject object = buildings.optJSONObject(name);
		Building building = parse(object);
		if( building == null ) {
			return null;
		}
		ArrayList<Building> result = new ArrayList<Building>(1);
		result.add(building);
		return result;
	}
	
	/**
	 * Returns null, not an empty list, for a null or empty array; getJSONObject throws
	 * JSONException if an element is not an object.
	 */
	public static ArrayList<Building> parse(JSONArray array) throws JSONException {
		if( array == null || array.length() == 0 )
			return null;
		
		int count = array.length();
		ArrayList<Building> datas = new ArrayList<Building>(count);
		for(int i = 0; i < count; i++ ) {
			JSONObject object = array.getJSONObject(i);
			Building data = parse(object);
			datas.add(data);
		}
		return datas;
	}
	public Building(Cursor cs, SQLiteDatabase db) {
		super(cs, db);
		
		success = parse(cs );
	}
	public boolean parse(Cursor cs) {
		if( cs == null ) {
			return false;
		}
		
		bid = SQL.GetLong(cs, "bid");
		cid = SQL.GetLong(cs, "cid");
		name = SQL.GetString(cs, "name");
		country = SQL.GetString(cs, "country");
		city = SQL.GetString(cs, "city");
		address = SQL.GetString(cs, "address");
		lon = SQL.GetDouble(cs, "lon");
		lat = SQL.GetDouble(cs, "lat");
		tel = SQL.GetString(cs, "tel");
		website = SQL.GetString(cs, "website");
		info = SQL.GetString(cs, "info");
		banner = SQL.GetImageUrl(cs, "banner");
		return true;
	}

	@Override
	public ContentValues getContentValues() {
		// Twelve keys, one per column; a null string field is put as a null value for that column.
		ContentValues cv = new ContentValues(12);
		cv.put("bid", bid);
		cv.put("cid", cid);
		cv.put("name", name);
		cv.put("country", country);
		cv.put("city", city);
		cv.put("address", address);
		cv.put("lon", lon);
		cv.put("lat", lat);
		cv.put("tel", tel);
		cv.put("website", website);
		cv.put("info", info);
		cv.put("banner", banner);
		return cv;
	}

	public static String toSql(long bid, long cid, String name, String country,
			String city, String address, double lon, double lat, String tel,
			String website, String info, String banner) {
		// Locale.US keeps '.' as the decimal separator in %f, which prints six decimals, so lon
		// 116.4 is written as 116.400000 in the statement.
		return String.format(Locale.US, "insert into Building(bid, cid, name, country, city, address, lon, lat, tel, website, info, banner ) "
							+ " VALUES(%d,%d,%s,%s,%s,%s,%f,%f,%s,%s,%s,%s);",
							bid, cid, quote(name), quote(country), quote(city), quote(address), lon, lat,
							quote(tel), quote(website), quote(info), quote(banner) );
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles inner quotes, e.g. O'Hare
	 * becomes 'O''Hare'. A null value passes through String.valueOf and is written as the text
	 * 'null'.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public void addRoom(Room room) {
		if( room == null ) {
			return;
		}
		// A room from another building is logged and dropped, so addRoom never adds a room of
		// another building.
		if( room.bid != bid ) {
			LogTool.e(this, "Fail to add this room: wrong building id:" + room.bid);
			return;
		}
		if( rooms == null ) {
			rooms = new ArrayList<Room>(5);
		}
		rooms.add(room);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getType() {
		return TYPE_BUILDING;
	}
}
