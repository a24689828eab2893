/*
 * Groups the sessions held in one room on one date and reduces them to the earliest start and
 * latest end, in minutes of the day (hours * 60 + minutes), held in a TimeDuration. The instance
 * method scans its own sessions, and the static method merges the spans of several groups.
 */
package com.test.conf.data;

import com.test.conf.db.data.Session;

import java.util.ArrayList;

public class SessionsOnDayRoom {
	public ArrayList<Session> sessions = new ArrayList<Session>(10);
	public String room;
	public MyDate date;

	public SessionsOnDayRoom(MyDate dateSession, String roomSession) {
		date = dateSession;
		room = roomSession;
	}

	public int getSessionSize() {
		return sessions == null ? 0 : sessions.size();
	}

	public Session getSession(int index) {
		return index < 0 || index >= getSessionSize() ? null : sessions
				.get(index);
	}

	public void addSession(Session session) {
		sessions.add(session);
	}

	/**
	 * Widens one span over every non-null group, so spans 540–600 and 570–720 merge into 540–720.
	 */
	public static TimeDuration getStartAndEndTime(
			ArrayList<SessionsOnDayRoom> sodr) {
		if (sodr == null) {
			return null;
		}
		TimeDuration td = new TimeDuration();
		TimeDuration tdCur;
		for (SessionsOnDayRoom sessionsOnDayRoom : sodr) {
			if (sessionsOnDayRoom != null) {
				tdCur = sessionsOnDayRoom.getStartAndEndTime();
				if (tdCur != null) {
					if (td.startTime > tdCur.startTime) {
						td.startTime = tdCur.startTime;
					}
					if (td.endTime < tdCur.endTime) {
						td.endTime = tdCur.endTime;
					}
				}
			}
		}
		// Null only when both bounds stayed unset. If just one bound was found, the other keeps
		// its sentinel.
		return td.startTime == TimeDuration.INVALID_START_TIME
				&& td.endTime == TimeDuration.INVALID_END_TIME ? null : td;
	}

	public TimeDuration getStartAndEndTime() {
		int sessionsSize = sessions.size();
		long s = TimeDuration.INVALID_START_TIME;
		long e = TimeDuration.INVALID_END_TIME;

		Session session;
		int sCur, eCur;
		for (int i = 0; i < sessionsSize; i++) {
			session = sessions.get(i);

			// Sessions without a start or end time are skipped for that bound only. A start of
			// 9:30 counts as 570.
			if (session.starttime != null) {
				sCur = session.starttime.getHours() * 60
						+ session.starttime.getMinutes();
				if (s > sCur) {
					s = sCur;
				}
			}

			if (session.endtime != null) {
				eCur = session.endtime.getHours() * 60
						+ session.endtime.getMinutes();
				if (e < eCur) {
					e = eCur;
				}
			}
		}

		TimeDuration td;
		// One bound may still hold its sentinel here, and TimeDuration's getters then return -1
		// for it.
		if (s == TimeDuration.INVALID_START_TIME
				&& e == TimeDuration.INVALID_END_TIME) {
			td = null;
		} else {
			td = new TimeDuration();
			td.startTime = s;
			td.endTime = e;
		}

		return td;
	}
}
