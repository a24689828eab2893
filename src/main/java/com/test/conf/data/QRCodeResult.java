/*
 * Converts a Position to and from JSON text for QR codes. genQRCode writes six position fields
 * into a JSONObject. parseQRCode reads them back into a new Position, fills a missing name from
 * the database, and also keeps every top-level key as a string in datas.
 */
package com.test.conf.data;

import com.test.conf.DBCall;
import com.test.conf.db.data.Position;
import com.test.conf.tool.LogTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeResult {
	public Position position;
	public long rid;
	public Map<String, String> datas;

	/**
	 * Returns null instead of throwing if any put fails, so callers must handle a missing code.
	 */
	public static String genQRCode(Position position) {
		String json = null;
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("pid", position.pid);
			jobject.put("fpid", position.fpid);
			jobject.put("x", position.x);
			jobject.put("y", position.y);
			jobject.put("name", position.name);
			jobject.put("type", position.type);
			json = jobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			LogTool.e("QRCodeResult:" + e + ":" + e.getMessage());
		}
		return json;
	}

	/**
	 * Absent numeric fields become -1 and an absent name becomes null, so a code holding only
	 * {"pid":5} still parses.
	 */
	public static QRCodeResult parseQRCode(String json) {
		if (json == null) {
			return null;
		}

		QRCodeResult result = null;
		try {
			JSONObject jobject = new JSONObject(json);
			result = new QRCodeResult();
			Position position = new Position();
			position.pid = jobject.optLong("pid", -1);
			position.fpid = jobject.optLong("fpid", -1);
			position.x = jobject.optDouble("x", -1);
			position.y = jobject.optDouble("y", -1);
			position.name = jobject.optString("name", null);
			position.type = jobject.optInt("type", -1);
			// A code that carries a pid but no name is looked up in the database; both name and
			// fpid are then taken from the stored row, overriding any fpid in the JSON.
			if (position.pid >= 0 && position.name == null) {//search
				Position storedPosition = DBCall.getPosition(position.pid);
				if (storedPosition != null) {
					position.name = storedPosition.name;
					position.fpid = storedPosition.fpid;
				}
			}
			result.position = position;
			result.rid = jobject.optLong("rid", -1);
			// Holds every top-level key, including pid, x and the rest, with values converted to
			// strings.
			result.datas = new HashMap<String, String>(10);
			@SuppressWarnings("unchecked")
			Iterator<String> keys = jobject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = jobject.optString(key, null);
				result.datas.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Invalid JSON yields null rather than a half-filled result.
			result = null;
			LogTool.e("QRCodeResult", "Fail to parse json:" + json + ":" + e.getMessage());
		}
		return result;
	}
}
