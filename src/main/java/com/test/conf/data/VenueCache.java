/*
 * Keeps the building list in static fields, loaded once from DBCall and indexed by building id and
 * by room id; clearAllCache drops all three so that the next call reloads them. Rooms, positions
 * and floor plans are fetched from DBCall on every call, and the room positions of a floor plan
 * are linked to the rooms of their building.
 */
package com.test.conf.data;

import com.test.conf.DBCall;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.FloorPlan;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VenueCache {
	private static ArrayList<Building> mAllBuildings = null;
	private static Map<Long, Building> mMapBuildings = null;
	private static Map<Long, Room> mMapRooms = null;

	public static void clearAllCache() {
		mAllBuildings = null;
		mMapBuildings = null;
		mMapRooms = null;
	}

	public static ArrayList<Building> getAllBuildings() {
		// Loads only while the list is null. A null result from DBCall leaves the maps null, so
		// the next call tries again.
		if (mAllBuildings == null) {
			mAllBuildings = DBCall.getAllBuildings();

			if (mAllBuildings != null) {
				int buildingSize = mAllBuildings.size();
				mMapBuildings = new HashMap<Long, Building>(buildingSize);
				// Sized on a guess of about three rooms per building. This only affects the
				// initial capacity.
				mMapRooms = new HashMap<Long, Room>(buildingSize * 3);

				ArrayList<Room> rooms;
				for (Building b : mAllBuildings) {
					if (b == null) {
						continue;
					}

					mMapBuildings.put(b.bid, b);

					rooms = b.rooms;
					if (rooms != null) {
						for (Room room : rooms) {
							if (room != null) {
								mMapRooms.put(room.rid, room);
							}
						}
					}
				}
			}
		}

		return mAllBuildings;
	}

	public static Building getBuilding(long bid) {
		// Called for its side effect of filling mMapBuildings, which stays null until a load
		// succeeds.
		getAllBuildings();
		return mMapBuildings == null ? null : mMapBuildings.get(bid);
	}

	public static Room getRoom(long rid) {
		return DBCall.getRoom(rid);
	}

	public static Position getPosition(long pid) {
		return DBCall.getPosition(pid);
	}

	public static ArrayList<FloorPlan> getAllFloorPlansInBuilding(long bid) {
		return DBCall.getFloorPlansInBuilding(bid);
	}

	public static ArrayList<Position> getAllPositionsInFloorPlan(long bid,
			long fpid) {
		ArrayList<Position> positions = DBCall.getAllPositionsInFloorPlan(fpid);
		if (positions != null) {
			HashMap<Long, Position> mapPositions = new HashMap<Long, Position>(
					positions.size());
			Position position;
			// only room positions (type 1) are linked to rooms
			for (Position pos : positions) {
				if (pos != null && pos.type == Position.TYPE_ROOM) {
					mapPositions.put(pos.pid, pos);
				}
			}

			// The Room objects come from the cached building, so a position's room field points at
			// the shared cached instance.
			Building building = VenueCache.getBuilding(bid);
			if (building != null && building.rooms != null) {
				for (Room room : building.rooms) {
					// Matches each room to its position through the room's pid. Rooms whose pid is
					// not a room-type position in this floor plan are left unlinked.
					position = mapPositions.get(room.pid);
					if (position != null) {
						position.room = room;
					}
				}
				return positions;
			}
		}

		return positions;
	}
}
