/*
 * Represents a Wi-Fi position row (cid, wpid, fpid, x, y, creation time). It is parsed from server
 * JSON or a cursor and written as JSON or ContentValues. JSON carries ctime in seconds, which gen
 * derives from the MyDate milliseconds; reading goes through DBData.getMyDateFromServer. The
 * cursor constructor fills fields through parse(Cursor) and stores the result in success.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.data.MyDate;
import com.test.conf.db.SQL;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiPosition extends DBData {

	public WifiPosition() {
	}

	/**
	 * Null json gives null. A missing x or y comes back from optDouble as NaN, and the float cast
	 * keeps it NaN.
	 */
	public static WifiPosition parse(JSONObject json) {
		WifiPosition data = null;
		do {
			if (json == null)
				break;

			data       	 = new WifiPosition();
			data.cid     = json.optLong("cid");
			data.wpid    = json.optLong("wpid");
			data.fpid    = json.optLong("fpid");
			data.x       = (float) json.optDouble("x");
			data.y       = (float) json.optDouble("y");
			data.ctime   = DBData.getMyDateFromServer(json, "ctime");
		} while (false);

		return data;
	}
	
	/**
	 * The ctime line divides milliseconds by 1000 and truncates, so 1500123 ms becomes 1500. A
	 * null data or null ctime throws inside the try, and the exception is logged and returns null.
	 */
	public static JSONObject gen(WifiPosition data) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("cid" , data.cid );
			json.put("wpid", data.wpid);
			json.put("fpid", data.fpid);
			json.put("x"   , data.x   );
			json.put("y"   , data.y   );
			json.put("ctime"   , data.ctime.getMilliseconds() / 1000L);
		} catch (Exception e) {LogTool.e("WifiData: gen:" + e + ":" + e.getMessage()); json = null;}
		return json;
	}

	/**
	 * Null input gives null; entries that fail gen are left out of the array.
	 */
	public static JSONArray gen(ArrayList<WifiPosition> wifilist) {
		JSONArray jArr = null;
		do {
			if (wifilist == null)
				break;
			
			jArr = new JSONArray();
			for (WifiPosition p : wifilist) {
				JSONObject json = gen(p);
				if (json != null) 	jArr.put(json);
			}
		} while (false);
		return jArr;
	}
	
	/**
	 * Returns null for null or empty input; a non-object element throws JSONException.
	 */
	public static ArrayList<WifiPosition> parse(JSONArray jArr)
			throws JSONException {
		if (jArr == null || jArr.length() == 0)
			return null;

		int len = jArr.length();
		ArrayList<WifiPosition> datas = new ArrayList<WifiPosition>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jArr.getJSONObject(i);
			WifiPosition data = parse(json);
			datas.add(data);
		}
		return datas;
	}

	public WifiPosition(Cursor cursor, SQLiteDatabase dataBase) {
		super(cursor, dataBase);
		success = parse(cursor);
	}

	/**
	 * Returns false only for a null cursor; ctime is rebuilt as a MyDate by SQL.getMyDate.
	 */
	public boolean parse(Cursor cursor) {
		boolean ret = false;
		do {
			if (cursor == null)
				break;

			cid   	   = SQL.GetLong(cursor, "cid");
			wpid 	   = SQL.GetLong(cursor, "wpid");
			fpid 	   = SQL.GetLong(cursor, "fpid");
			x 	       = SQL.GetFloat(cursor, "x");
			y 	       = SQL.GetFloat(cursor, "y");
			
			ctime = SQL.getMyDate(cursor, "ctime");					
			ctime = SQL.getMyDate(cursor, "ctime");					
			
			ret = true;
		} while (false);
		return ret;
	}

	@Override
	public ContentValues getContentValues() {
		// ctime must be non-null here, because getTime is called on it directly.
		ContentValues cv = new ContentValues(5);
		cv.put("cid",    cid);
		cv.put("wpid",   wpid);
		cv.put("fpid",   fpid);
		cv.put("x",      x);
		cv.put("y",      y);
		cv.put("ctime", ctime.getTime());
		return cv;
	}

	/**
	 * cid and wpid start at -1, while fpid, x and y start at zero.
	 */
	public long cid = -1;
	public long wpid = -1;
	public long fpid;
	public float x;
	public float y;
	public MyDate ctime;
}
