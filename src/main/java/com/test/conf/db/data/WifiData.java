/*
 * Describes one Wi-Fi reading (cid, wpid, bssid, ssid, signal level) and converts it both ways
 * between JSON, a database cursor and ContentValues. The gen methods serialise single readings or
 * lists for sending. WifiDataLevelComparator sorts readings strongest level first. The copy
 * constructor duplicates the five data fields.
 */
package com.test.conf.db.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.conf.db.SQL;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiData extends DBData {

	public WifiData() {
	}

	/**
	 * Null json gives null; missing keys become 0 or empty strings.
	 */
	public static WifiData parse(JSONObject json) {
		WifiData data = null;
		do {
			if (json == null)
				break;

			data          = new WifiData();
			data.cid      = json.optLong("cid");
			data.wpid     = json.optLong("wpid");
			data.bssid    = json.optString("bssid");
			data.ssid     = json.optString("ssid");
			data.level    = json.optInt("level");
			
		} while (false);

		return data;
	}
	
	/**
	 * Any exception is logged and turns the result into null, including the NullPointerException a
	 * null data raises on its first field read.
	 */
	public static JSONObject gen(WifiData data) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("cid"     , data.cid    );
			json.put("wpid"    , data.wpid   );
			json.put("bssid"   , data.bssid  );
			json.put("ssid"    , data.ssid );
			json.put("level"   , data.level);
			
		} catch (Exception e) {LogTool.e("WifiData: gen:" + e + ":" + e.getMessage()); json = null;}
		return json;
	}

	/**
	 * A null list gives null, and an empty list gives an empty array. Entries whose gen returns
	 * null are skipped, so the array can be shorter than the list.
	 */
	public static JSONArray gen(ArrayList<WifiData> wifilist) {
		JSONArray jArr = null;
		do {
			if (wifilist == null)
				break;
			
			jArr = new JSONArray();
			for (WifiData p : wifilist) {
				JSONObject json = gen(p);
				if (json != null) 	jArr.put(json);
			}
		} while (false);
		return jArr;
	}
	
	/**
	 * Returns null for null or empty arrays; a non-object element throws JSONException.
	 */
	public static ArrayList<WifiData> parse(JSONArray jArr)
			throws JSONException {
		if (jArr == null || jArr.length() == 0)
			return null;

		int len = jArr.length();
		ArrayList<WifiData> datas = new ArrayList<WifiData>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = jArr.getJSONObject(i);
			WifiData data = parse(json);
			datas.add(data);
		}
		return datas;
	}

	/**
	 * Copies the five data fields only; wifiPosition is not copied, and a null src throws.
	 */
	public WifiData(WifiData src) {
		cid       = src.cid;
		wpid      = src.wpid;
		bssid     = src.bssid;
		ssid      = src.ssid;
		level     = src.level;
	}
	
	public WifiData(Cursor cursor, SQLiteDatabase dataBase) {
		super(cursor, dataBase);
		success = parse(cursor);
	}

	/**
	 * compare negates fromSmallToLarge, so higher levels sort first. Levels -40 and -70 give 1
	 * from fromSmallToLarge and -1 from compare, placing -40 ahead. After negation a null o1
	 * compares higher and sorts after.
	 */
	public static class WifiDataLevelComparator implements Comparator<WifiData> {
		@Override
		public int compare(WifiData o1, WifiData o2) {
			int ret = fromSmallToLarge(o1, o2);
			ret = -ret;
			return ret;
		}
		
		public int fromSmallToLarge(WifiData o1, WifiData o2) {
			if (o1 == null) {
				return -1;
			}
			else if (o2 == null) {
				return 1;
			}
			else if (o1.level < o2.level) {
				return -1;
			}
			else if (o1.level > o2.level) {
				return 1;
			}
			else {
				return 0;
			}
		}
		
	}
	
	/**
	 * Returns false only for a null cursor and reads the current row by column name.
	 */
	public boolean parse(Cursor cursor) {
		boolean ret = false;
		do {
			if (cursor == null)
				break;
			
			cid   	   = SQL.GetLong(cursor, "cid");
			wpid 	   = SQL.GetLong(cursor, "wpid");
			bssid 	   = SQL.GetString(cursor, "bssid");
			ssid 	   = SQL.GetString(cursor, "ssid");
			level      = SQL.GetInt(cursor, "level");
			
			ret = true;
		} while (false);
		return ret;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues(5);
		cv.put("cid",    cid);
		cv.put("wpid",   wpid);
		cv.put("bssid",  bssid);
		cv.put("ssid",   ssid);
		cv.put("level",  level);
		return cv;
	}
	
	@Override
	public String toString() {
		// A tab-separated line holding all five data fields.
		return String.format("cid:%d,\t wpid:%d,\t bssid:%s,\t ssid:%s,\t level:%d", 
				cid, wpid, bssid, ssid, level);
	}

	public long cid;
	public long wpid;
	public String bssid;
	public String ssid;
	public int level;
	
	public WifiPosition wifiPosition;
}
