/*
 * Holds one room record (id, name, address, info, position id and building id) read from server
 * JSON or a SQLite row. It is written back as ContentValues or as a literal insert statement. The
 * position, floor plan and building links are not filled by the parsers and must be attached by
 * the caller. The room name is what Position.getName shows for a linked room.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Room extends DBData implements BuildingOrPositionOrRoom{
	public long rid;
	public String room;
	public String address;
	public String info;
	public long pid;
	public long bid;
	public Position position;
	public FloorPlan floorPlan;
	public Building building;
	public Room() {
	}

	/**
	 * Missing keys give 0 for the ids and an empty string for the text fields.
	 */
	public static Room parse(JSONObject json) {
		if (json == null) return null;
		Room out = new Room();
		out.rid = json.optLong("rid");
		out.room = json.optString("room");
		out.address = json.optString("address");
		out.info = json.optString("info");
		out.pid = json.optLong("pid");
		out.bid = json.optLong("bid");
		return out;
	}

	/**
	 * A null or empty array gives null rather than an empty list.
	 */
	public static ArrayList<Room> parse(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) return null;
		int len = jsonArray.length();
		ArrayList<Room> out = new ArrayList<Room>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Room data = parse(json);
			out.add(data);
		}
		return out;
	}

	public Room(Cursor cur, SQLiteDatabase db) {
		super(cur, db);
		// The parse result is kept in the inherited success flag.
		success = parse(cur);
	}

	public boolean parse(Cursor cur) {
		if (cur == null) return false;
		rid = SQL.GetLong(cur, "rid");
		room = SQL.GetString(cur, "room");
		address = SQL.GetString(cur, "address");
		info = SQL.GetString(cur, "info");
		pid = SQL.GetLong(cur, "pid");
		bid = SQL.GetLong(cur, "bid");

		return true;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues out = new ContentValues(5);
		out.put("rid", rid);
		out.put("room", room);
		out.put("address", address);
		out.put("info", info);
		out.put("pid", pid);
		out.put("bid", bid);
		return out;
	}

	public static String toSql(long rid, String room, String address, String info, long pid, long bid) {
		// Text goes inside double quotes after escape doubles any embedded quote, so a"b becomes
		// "a""b"; a null value is printed by %s as the word null inside the quotes.
		return String.format("insert into Room(rid, room, address, info, pid, bid) VALUES(%d,\"%s\",\"%s\",\"%s\",%d,%d);",
				rid, escape(room), escape(address), escape(info), pid, bid);
	}

	// Doubles the quotes so the value stays inside its quoted SQL literal
	private static String escape(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	@Override
	public String getName(){
		// May be null when read from a row whose room column is empty.
		return room;
	}
	
	@Override
	public int getType() {
		return TYPE_ROOM;
	}
}
