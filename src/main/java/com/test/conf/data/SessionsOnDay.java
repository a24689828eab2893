/*
 * Holds one day's sessions split into per-room buckets of SessionsOnDayRoom. Buckets appear in the
 * order their rooms are first added. Index-based getters return null or "[null]" when the index is
 * out of range.
 */
package com.test.conf.data;

import com.test.conf.db.data.Session;

import java.util.ArrayList;
import java.util.HashSet;

public class SessionsOnDay {

	public MyDate date;
	/**
	 * A bucket's position here is the room index that getRoom and getSessionsOnDayRooms use.
	 */
	public ArrayList<SessionsOnDayRoom> sessionsOnDayRooms = new ArrayList<SessionsOnDayRoom>(3);

	public int getRoomsSize() {
		return sessionsOnDayRooms.size();
	}

	public SessionsOnDayRoom getSessionsOnDayRooms(int index) {
		if (index < 0 || index >= sessionsOnDayRooms.size())
			return null;

		return sessionsOnDayRooms.get(index);
	}

	public String getRoom(int index) {
		if (index < 0 || index >= sessionsOnDayRooms.size())
			return "[null]";

		SessionsOnDayRoom sodr = sessionsOnDayRooms.get(index);
		return sodr.room == null ? "[null]" : sodr.room;
	}

	public SessionsOnDay(MyDate date) {
		this.date = date;
	}

	/**
	 * Keeps only buckets whose room is in the set, in their existing order. The kept buckets are
	 * the same objects as in this day, not copies.
	 */
	public SessionsOnDay filter(HashSet<String> roomsHashSet) {
		SessionsOnDay sodNew = new SessionsOnDay(this.date);
		for (SessionsOnDayRoom sodr : sessionsOnDayRooms) {
			if (roomsHashSet.contains(sodr.room)) {
				sodNew.sessionsOnDayRooms.add(sodr);
			}
		}
		return sodNew;
	}

	/**
	 * Searches the existing buckets linearly for the room, treating null as a room of its own. A
	 * new bucket is created, stamped with this day's date, only when no bucket matches.
	 */
	public void addSession(Session session) {
		for (SessionsOnDayRoom so : sessionsOnDayRooms) {
			if (so.room == null) {
				if (session.room == null) {
					so.addSession(session);
					return;
				}
			} else if (so.room.equals(session.room)) {
				so.addSession(session);
				return;
			}
		}

		SessionsOnDayRoom soNew = new SessionsOnDayRoom(date, session.room);
		soNew.addSession(session);
		sessionsOnDayRooms.add(soNew);
	}

	/**
	 * Widens one span across every day using each day's per-room span, skipping null days and days
	 * without a span. It returns null when both bounds still equal TimeDuration's invalid
	 * constants.
	 */
	public static TimeDuration getStartAndEndTime(ArrayList<SessionsOnDay> sod) {
		if (sod == null)
			return null;

		TimeDuration td = new TimeDuration();
		for (SessionsOnDay sessionsOnDay : sod) {
			if (sessionsOnDay == null)
				continue;
			TimeDuration tdCur = SessionsOnDayRoom.getStartAndEndTime(sessionsOnDay.sessionsOnDayRooms);
			if (tdCur == null)
				continue;
			if (td.startTime > tdCur.startTime)
				td.startTime = tdCur.startTime;
			if (td.endTime < tdCur.endTime)
				td.endTime = tdCur.endTime;
		}

		if (td.startTime == TimeDuration.INVALID_START_TIME && td.endTime == TimeDuration.INVALID_END_TIME) {
			return null;
		}

		return td;
	}
}
