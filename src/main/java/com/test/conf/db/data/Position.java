/*
 * Holds one map point (ids, x/y coordinates, name and kind) read from server JSON or a SQLite row,
 * and writes it back as ContentValues or as an insert statement. The room, building, floor plan
 * and accuracy fields are never filled by the parsers here and must be set by the caller. getName
 * prefers the linked room's name over the point's own name. getFloorPlanImagePixelAccuracy turns
 * the accuracy into image pixels using the floor plan's scale.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import com.test.conf.db.SQL;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Position extends DBData implements BuildingOrPositionOrRoom{
	public final static int TYPE_DEFAULT = 0;
	public final static int TYPE_ROOM = 1;
	public final static int TYPE_PASSAGEWAY = 2;

	public long pid = -1;
	public long fpid = -1;
	public double x;
	public double y;
	public String name;
	public int type = TYPE_DEFAULT;
	public Room room;
	public Building building;
	public FloorPlan floorPlan;
	/**
	 * Keeps -1 until a caller sets it; getFloorPlanImagePixelAccuracy divides it as is, so an
	 * unset value gives a negative pixel figure.
	 */
	public float accuracy = -1;//精确程度m
	public Position() {
	}

	/**
	 * Missing keys give 0 for pid, fpid and type, so the -1 field defaults are overwritten with 0;
	 * a missing name becomes an empty string.
	 */
	public static Position parse(JSONObject json) {
		if (json == null) return null;
		Position out = new Position();
		out.pid = json.optLong("pid");
		out.fpid = json.optLong("fpid");
		out.x = json.optDouble("x", 0);
		out.y = json.optDouble("y", 0);
		out.name = json.optString("name");
		out.type = json.optInt("type");
		return out;
	}

	/**
	 * A null or empty array gives null, not an empty list; an element that is not an object makes
	 * getJSONObject throw.
	 */
	public static ArrayList<Position> parse(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) return null;
		int len = jsonArray.length();
		ArrayList<Position> out = new ArrayList<Position>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			Position data = parse(json);
			out.add(data);
		}
		return out;
	}

	public Position(Cursor cur, SQLiteDatabase db) {
		super(cur, db);
		// The parse result is kept in the inherited success flag.
		success = parse(cur);
	}

	public boolean parse(Cursor cur) {
		if (cur == null) return false;
		pid = SQL.GetLong(cur, "pid");
		fpid = SQL.GetLong(cur, "fpid");
		x = SQL.GetDouble(cur, "x");
		y = SQL.GetDouble(cur, "y");
		name = SQL.GetString(cur, "name");
		type = SQL.GetInt(cur, "type");

		return true;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues out = new ContentValues(6);
		out.put("pid", pid);
		out.put("fpid", fpid);
		out.put("x", x);
		out.put("y", y);
		out.put("name", name);
		out.put("type", type);
		return out;
	}

	public static String toSql(long pid, long fpid, double x, double y, String name, int type) {
		// Locale.US keeps '.' as the decimal mark, and %f rounds to six places, so x = 1.5 is
		// written as 1.500000.
		return String.format(Locale.US, "insert into Position(pid, fpid, x, y, name, type) VALUES(%d,%d,%f,%f,\"%s\",%d);",
				pid, fpid, x, y, escape(name), type);
	}

	// Doubles the quotes so the value stays inside its quoted SQL literal
	private static String escape(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * Example: accuracy 3 m with distanceeachpixel 0.5 gives 6 pixels; with no floor plan or a
	 * non-positive scale the result is -1.
	 */
	public float getFloorPlanImagePixelAccuracy() {
		if (floorPlan == null) return -1;
		if (floorPlan.distanceeachpixel <= 0) return -1;
		return accuracy / floorPlan.distanceeachpixel;
	}

	public boolean isRoom() {
		return type == TYPE_ROOM;
	}
	
	@Override
	public String getName(){
		// A linked room with a name wins; otherwise the point's own name is returned, which may be
		// null.
		if((room != null) &&(room.room != null)){
			return room.room;
		}
		return name;
	}
	
	public PointF getPos(){
		// The doubles are narrowed to float for the graphics API, so precision beyond float is
		// lost.
		return new PointF((float)this.x, (float)this.y);
	}
	
	@Override
	public int getType() {
		return TYPE_POSITION;
	}

}
