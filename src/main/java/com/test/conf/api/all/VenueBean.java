/*
 * Parses the venue section of a sync response (buildings, floor plans, rooms, positions and two
 * wifi lists) and writes it to SQLite. Each list is read from the JSON object under its lowercased
 * type name. doRealDB rewrites the four layout tables unconditionally. It then writes each wifi
 * table only when its own list is non-null and non-empty, and clears VenueCache last.
 */
package com.test.conf.api.all;

import android.database.sqlite.SQLiteDatabase;

import com.test.conf.api.common.ReuseResponsebean;
import com.test.conf.data.VenueCache;
import com.test.conf.db.DBOperate;
import com.test.conf.db.DBTableWifiDataAndPosition;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;
import com.test.conf.db.data.WifiData;
import com.test.conf.db.data.WifiPosition;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields stay null until init runs.
 */
public class VenueBean extends ReuseResponsebean {
	ArrayList<Building> buildings;
	ArrayList<FloorPlan> floorPlans;
	ArrayList<Room> rooms;
	ArrayList<Position> positions;
	ArrayList<WifiData> wifiDatas;
	ArrayList<WifiPosition> wifiPositions;
	
	@Override
	public void init(JSONObject dataObject) throws JSONException {
		buildings = Building.parse(dataObject.optJSONArray("Building".toLowerCase()));
		// The lookup key is lowercased, so "FloorPlan" becomes "floorplan".
		floorPlans = FloorPlan.parse(dataObject.optJSONArray("FloorPlan".toLowerCase()));
		rooms = Room.parse(dataObject.optJSONArray("Room".toLowerCase()));
		positions = Position.parse(dataObject.optJSONArray("Position".toLowerCase()));
		wifiDatas = WifiData.parse(dataObject.optJSONArray("WifiData".toLowerCase()));
		wifiPositions = WifiPosition.parse(dataObject.optJSONArray("WifiPosition".toLowerCase()));
	}

	@Override
	public boolean doRealDB(SQLiteDatabase db) {
		// These four tables are passed to clearAllAndInsert even when their list is empty or null.
		DBOperate.clearAllAndInsert(db, "Building", buildings);
		DBOperate.clearAllAndInsert(db, "FloorPlan", floorPlans);
		DBOperate.clearAllAndInsert(db, "Room", rooms);
		DBOperate.clearAllAndInsert(db, "Position", positions);
		// Wifi tables are only replaced when new data was received
		if(wifiDatas!=null && wifiDatas.size()>0)DBOperate.clearAllAndInsert(db, DBTableWifiDataAndPosition.TABLE_WIFI_DATA, wifiDatas);
		// Checked apart from wifiDatas. A response with wifi data but no wifi positions rewrites
		// only the TABLE_WIFI_DATA table.
		if(wifiPositions!=null && wifiPositions.size()>0)DBOperate.clearAllAndInsert(db, DBTableWifiDataAndPosition.TABLE_WIFI_POSITION, wifiPositions);
		
		// Cleared after all writes, so later venue reads do not come from the cache built before
		// them.
		VenueCache.clearAllCache();
		return true;
	}

	

}
